/*
 * Posts params to path, turns a successful JSON reply's data.list into MemberInfo beans on the
 * caller-supplied ItemsResponse, and reports back through the Handler. The caller builds the task
 * with the shared result object and a handler, then runs it. run() fills that result and sends the
 * same instance in a message with what 3. Every failure path sends what 2 with a String or the
 * client's error data instead, so the receiving handler tells outcomes apart by what alone.
 */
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

class LetterListTask extends Object implements Runnable {
	final CloudApi client;
	private final Handler handler;
	private final String path;
	private final ItemsResponse result;
	private final LinkedHashMap params;

	LetterListTask(CloudApi client, String path, LinkedHashMap params,
			ItemsResponse result, Handler handler) {
		this.client = client;
		this.path = path;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	public void run() {
		// The code on the returned ApiResult picks the branch: 200 parses the body, -1 forwards
		// the client's error data, and any other code becomes a page-error text.
		ApiResult reslut = client.postRequest(path, params);
		AppLog.log("获取所有消息返回结果-->reslut===" + reslut.getMessage() + "code==="
				+ reslut.getCode() + "exception===" + reslut.getData());
		// success
		if (reslut.getCode() == 200) {
			try {
				JSONObject success = new JSONObject(reslut.getMessage());
				result.setMessage(success.optString("msg"));
				result.setSuccess(success.optBoolean("success"));
				// When the server reports success false, items are left untouched, but the result
				// with its message and flag is still sent as what 3.
				if (success.optBoolean("success")) {
					JSONArray array = success.optJSONObject("data").optJSONArray(
							"list");
					List<MemberInfo> list = new ArrayList<MemberInfo>();
					for (int i = 0; i < array.length(); i++) {
						MemberInfo bean = new MemberInfo();
						// The MemberInfo setters do not match the JSON keys: id goes to code,
						// letterContent to name, sendTime to path and letterSubject to id, so
						// readers of these beans must use this same mapping.
						bean.setCode(array.optJSONObject(i).optString("id"));
						bean.setStatus(array.optJSONObject(i).optString(
								"letterId"));
						bean.setName(array.optJSONObject(i).optString(
								"letterContent"));
						bean.setUpdateTime(array.optJSONObject(i).optString(
								"letterReceiverAddress"));
						// readFlag is stored twice: as a boolean (1 gives true, 0 gives false) and
						// as the raw number in sort.
						bean.setEnabled(array.optJSONObject(i)
								.optInt("readFlag") != 0);
						bean.setSort(array.optJSONObject(i).optInt("readFlag"));
						bean.setCreateTime(array.optJSONObject(i).optString(
								"letterSender"));
						bean.setPath(CommonUtils.formatTimeMillis(array
								.optJSONObject(i).optString("sendTime")));
						bean.setId(array.optJSONObject(i).optString(
								"letterSubject"));
						bean.setType("xiaoxi");
						list.add(bean);
					}
					result.setItems(list);
				}
				Message msg = new Message();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
		// exception
		else if (reslut.getCode() == -1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = reslut.getData();
			handler.sendMessage(msg);
		}
		// error
		else {
			Message msg = new Message();
			msg.what = 2;
			// For example, a 500 code yields the text 页面500错误.
			msg.obj = "页面" + reslut.getCode() + "错误";
			handler.sendMessage(msg);
		}
	}
}
