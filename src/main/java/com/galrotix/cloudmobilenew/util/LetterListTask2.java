/*
 * Fetches a list of letters with a POST on the calling thread and turns each entry of data.list
 * into a MemberInfo held in the shared ItemsResponse. A 200 reply that parses is sent to the
 * Handler as message 3 with the holder, whatever its success flag. Parse errors, code -1 and other
 * statuses go out as message 2 with a text in obj.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ItemsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LetterListTask2 implements Runnable{

	final CloudApi manager;
	private final String requestUrl;
	private final LinkedHashMap params;
	private final ItemsResponse holder;
	private final Handler handler;


	LetterListTask2(CloudApi cloudApi, String url,
			LinkedHashMap params, ItemsResponse holder, Handler handler) {
		this.manager = cloudApi;
		this.requestUrl = url;
		this.params = params;
		this.holder = holder;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult result = manager.postRequest(requestUrl, params);
		AppLog.log("获取消息提醒返回结果-->reslut==="+result.getMessage()+"code==="+result.getCode()+"exception==="+result.getData());
		if(result.getCode() == 200) {
			try {	
				JSONObject json = new JSONObject(result.getMessage());
				holder.setMessage(json.optString("msg"));
				holder.setSuccess(json.optBoolean("success"));
				if(json.optBoolean("success")) {
					JSONArray data = json.optJSONObject("data").optJSONArray("list");
					List<MemberInfo> items = new ArrayList<MemberInfo>();
					// The letter fields are stored through MemberInfo setters with unrelated names
					// (code, status, name, updateTime, createTime, path, id), so anyone reading
					// the list must use the same mapping.
					for(int j=0;j<data.length();j++) {
						MemberInfo item = new MemberInfo();
						item.setCode(data.optJSONObject(j).optString("id"));
						item.setStatus(data.optJSONObject(j).optString("letterId"));
						item.setName(data.optJSONObject(j).optString("letterContent"));
						item.setUpdateTime(data.optJSONObject(j).optString("letterReceiverAddress"));
						// A readFlag of 0 becomes enabled false and any other value becomes true;
						// a missing readFlag reads as 0 and so as unread.
						item.setEnabled(data.optJSONObject(j).optInt("readFlag") == 0 ? false : true);
						item.setCreateTime(data.optJSONObject(j).optString("letterSender"));	
						// sendTime is formatted by CommonUtils.formatTimeMillis before it is
						// stored in the path slot.
						item.setPath(CommonUtils.formatTimeMillis((data.optJSONObject(j).optString("sendTime"))));
						item.setId(data.optJSONObject(j).optString("letterSubject"));
						item.setType("task");
						items.add(item);
					}
					holder.setItems(items);
				}

				Message msg = new Message();
				// Message 3 also goes out when success is false, with an empty item list left
				// untouched and the server message set.
				msg.what = 3;	
				msg.obj = holder;
				handler.sendMessage(msg);

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 2;	
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
			}				
		} else if(result.getCode() == -1) {
			Message msg = new Message();
			msg.what = 2;
			// With code -1 the error text travels in getData instead of an HTTP status.
			msg.obj = result.getData();
			handler.sendMessage(msg);	
		}else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "页面"+result.getCode()+"错误";
			handler.sendMessage(msg);
		}
	}
}
