/*
 * Fetches the unconsolidated document with one POST and fills the caller's CoopFileResponse from
 * the first element of the reply's data array. The file detail comes from that element's
 * fileObject, and the collaboration record comes from its fileInfo when fileInfo is present. The
 * Handler receives what=3 with the response once the body parses, or what=2 with an error text or
 * value.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;

class UnfiledDocsTask implements Runnable{
	final CloudApi helper;
	private final String url;
	private final LinkedHashMap params;
	private final CoopFileResponse document;
	private final Handler handler;
	UnfiledDocsTask(CloudApi helper,String url,LinkedHashMap params,CoopFileResponse document,Handler handler){
		this.helper=helper;
		this.url=url;
		this.params=params;
		this.document=document;
		this.handler=handler;
	}
	@Override
	public void run() {
		ApiResult result=helper.postRequest(url, params);
		AppLog.log("获取未整合文档返回结果-->"+"reslut==="+result.getMessage()+"code==="+result.getCode()+"exception==="+result.getData());
		if(result.getCode()==200){
			try {
				// A body that is not a JSON object throws and becomes what=2 in the catch.
				JSONObject json=new JSONObject(result.getMessage());
				document.setMessage(json.optString("msg"));
				document.setSuccess(json.optBoolean("success"));
				if(json.optBoolean("success")){
					// Three guards run in turn: data is not JSON null, data is an array, and its
					// element 0 is an object. An empty array fails the last guard, so the detail
					// and the record stay unset.
					if(!"null".equals(json.optString("data")) && json.optJSONArray("data")!=null && json.optJSONArray("data").optJSONObject(0)!=null){
						// Only element 0 is read; any further elements in data are ignored.
						document.setFileDetail(document.parseFileDetail(json.optJSONArray("data").optJSONObject(0).optJSONObject("fileObject")));
						// fileInfo is optional: when it is JSON null it reads as "null" and the
						// record is left unchanged.
						if(!"null".equals(json.optJSONArray("data").optJSONObject(0).optString("fileInfo"))){
							document.setCoopRecord(document.parseCoopRecord(json.optJSONArray("data").optJSONObject(0).optJSONObject("fileInfo")));
						}
					}
				}
				Message msg=new Message();
				// what=3 is sent even when success is false or the guards skipped parsing.
				msg.what=3;
				msg.obj=document;
				handler.sendMessage(msg);
				return;
			} catch (JSONException e) {
				Message msg=new Message();
				msg.what=2;
				msg.obj="json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
		}else if(result.getCode()==-1){
			Message msg=new Message();
			msg.what=2;
			// Code -1 forwards getData unchanged.
			msg.obj=result.getData();
			handler.sendMessage(msg);
			return;
		}else{
			Message msg=new Message();
			msg.what=2;
			// Other statuses become text, for example 页面404错误.
			msg.obj="页面"+result.getCode()+"错误";
			handler.sendMessage(msg);
			return;
		}
	}

}
