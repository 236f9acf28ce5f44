/*
 * Fetches the consolidated documents from sub-collaborations with one POST, parses the JSON into
 * the caller's FileInfoParser and reports through the Handler. Its codes are 11 for a parsed reply
 * and 10 for any failure, which keeps them apart from the 0 to 9 that the other tasks in this
 * package send.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.FileInfoParser;

class FetchSubCollabDocsTask implements Runnable{
	final CloudApi helper;
	private final String url;
	private final LinkedHashMap params;
	private final FileInfoParser docList;
	private final Handler handler;

	FetchSubCollabDocsTask(CloudApi helper,String url,LinkedHashMap params,FileInfoParser docList,Handler handler){
		this.helper=helper;
		this.url=url;
		this.params=params;
		this.docList=docList;
		this.handler=handler;
	}
	@Override
	public void run() {
		ApiResult result=helper.postRequest(url, params);
		AppLog.log("获取来自子协作的整合文档返回结果-->"+"reslut==="+result.getMessage()+"code==="+result.getCode()+"exception==="+result.getData());
		if(result.getCode()==200){
			try {
				// Throws JSONException if the body is not a JSON object; the catch then sends
				// what=10.
				JSONObject json=new JSONObject(result.getMessage());
				// Both values are written before success is tested, so on success false the file
				// list keeps its earlier contents.
				docList.setMessage(json.optString("msg"));
				docList.setSuccess(json.optBoolean("success"));
				if(json.optBoolean("success")){
					// The text "null" is what optString returns for a JSON null data field, and
					// that case sets an empty list.
					if(!"null".equals(json.optString("data"))){
						docList.setFiles(docList.parseList(json.optJSONArray("data")));
					}else{
						docList.setFiles(new ArrayList());
					}
				}
				
				// what=11 is sent for every parsed body, whether success is true or false.
				Message msg=new Message();
				msg.what=11;
				msg.obj=docList;
				handler.sendMessage(msg);
				return;
			} catch (JSONException e) {
				Message msg=new Message();
				msg.what=10;
				msg.obj="json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			
		}else if(result.getCode()==-1){
			Message msg=new Message();
			msg.what=10;
			// Code -1 passes getData through, the value logged as exception.
			msg.obj=result.getData();
			handler.sendMessage(msg);
			return;
		}else{
			Message msg=new Message();
			msg.what=10;
			// Other codes become text such as 页面404错误 for 404.
			msg.obj="页面"+result.getCode()+"错误";
			handler.sendMessage(msg);
			return;
		}
		
	}
}
