package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ItemsResponse;

/**
 * Posts the notice-list request on a worker thread. Replies to the handler with what 13 and the
 * filled callback, or with what 12 and an error string.
 */
class NoticeListTask implements Runnable {

	/**
	 * CloudApi's Owner object
	 */
	final CloudApi owner;

	/**
	 * Api Url, Predefined, private string only readbale
	 */
	private final String url;

	/**
	 * Params that need to be passed, private object only readable
	 */
	private final LinkedHashMap params;

	/**
	 * Response object that is filled with the result, private object only
	 * readable
	 */
	private final ItemsResponse callback;

	/**
	 * Handler that need to be used for sending back asynchronous data, private
	 * object only readable
	 */
	private final Handler handler;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            is the CloudApi object that instanciated this task this is used
	 *            to call some methods from this class
	 * 
	 * @param url
	 *            is the api path
	 * @param params
	 *            request params
	 * @param callback
	 *            is the response object that is filled with the result
	 * @param handler
	 *            is the handler used for asynchroneous data return
	 */
	NoticeListTask(final CloudApi owner, final String url,
			final LinkedHashMap params, final ItemsResponse callback,
			final Handler handler) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.handler = handler;
	}

	/**
	 * Called by the thread
	 * 
	 */
	public void run() {

		final ApiResult result = owner.postRequest(url, params);
		AppLog.log("获取全部公告返回结果-->reslut===" + result.getMessage() + "code==="
				+ result.getCode() + "exception===" + result.getData());
		// Only a code 200 body is parsed. Code -1 forwards getData as the error; any other code
		// becomes a page-error string.
		if (result.getCode() == 200) {
			try {
				JSONObject json = new JSONObject(result.getMessage());
				// 设置返回结果
				callback.setMessage(json.optString("msg"));
				callback.setSuccess(json.optBoolean("success"));
				if (json.optBoolean("success")) {
					List<MemberInfo> sites = new ArrayList<MemberInfo>();
					// optString returns "null" for a JSON null value, so a null data field leaves
					// the list empty instead of parsing it.
					if (!"null".equals(json.optString("data"))) {
						JSONArray jsonSites = json.optJSONArray("data");
						for (int i = 0; jsonSites != null && i < jsonSites.length(); i++) {
							// Notice fields go into MemberInfo's generic setters: id to code,
							// noticeId to ownerId, read to enabled, createTime to path, title to
							// both id and name, siteId to description, current to readOnly,
							// senderSiteId to remark, senderSiteUrl to owner, hasAttach to hidden.
							// Type is fixed to "gonggao".
							MemberInfo member = new MemberInfo();
							member.setCode(jsonSites.optJSONObject(i).optString(
									"id"));
							member.setOwnerId(jsonSites.optJSONObject(i)
									.optString("noticeId"));
							member.setEnabled(jsonSites.optJSONObject(i)
									.optBoolean("read"));
							member.setPath(jsonSites.optJSONObject(i).optString(
									"createTime"));
							member.setId(jsonSites.optJSONObject(i).optString(
									"title"));
							member.setName(jsonSites.optJSONObject(i).optString(
									"title"));
							member.setType("gonggao");
							member.setDescription(jsonSites.optJSONObject(i)
									.optString("siteId"));
							member.setReadOnly(jsonSites.optJSONObject(i)
									.optBoolean("current"));
							member.setRemark(jsonSites.optJSONObject(i)
									.optString("senderSiteId"));
							member.setOwner(jsonSites.optJSONObject(i)
									.optString("senderSiteUrl"));
							member.setHidden(jsonSites.optJSONObject(i)
									.optBoolean("hasAttach"));
							sites.add(member);
						}
					}
					callback.setItems(sites);
				}
				// Also sent when success is false; items are set only when success is true, so the
				// handler must check success.
				Message msg = new Message();
				msg.what = 13;
				msg.obj = callback;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				// A malformed body reports what 12 with a fixed message.
				Message msg = new Message();
				msg.what = 12;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else if (result.getCode() == -1) {

			Message msg = new Message();
			msg.what = 12;
			msg.obj = result.getData();
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = "页面" + result.getCode() + "错误";
			handler.sendMessage(msg);
		}

	}
}
