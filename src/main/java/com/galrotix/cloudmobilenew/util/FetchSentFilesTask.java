/*
 * Posts one request for the sent-files list, parses the reply into the caller's ShareLinkParser
 * and notifies the Handler. Each branch of run sends a single Message: what=1 with the filled
 * parser, what=0 with an error text or value.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ShareLinkParser;

    class FetchSentFilesTask implements Runnable{
      final CloudApi helper;
      private  final String url;
      private  final LinkedHashMap params;
      private final ShareLinkParser fileList;
      private final Handler handler;
      FetchSentFilesTask(CloudApi helper,String url,LinkedHashMap params,ShareLinkParser fileList,Handler handler){
    	 this.helper=helper;
    	 this.url=url;
    	 this.params=params;
    	 this.fileList=fileList;
    	 this.handler=handler;
      }
	@Override
	public void run() {
		// The ApiResult code selects the branch: 200 is parsed, -1 forwards getData, and anything
		// else is turned into a status text.
		ApiResult result=helper.postRequest(url, params);
		AppLog.log("获取传送文件返回结果-->"+"reslut==="+result.getMessage()+"code==="+result.getCode()+"exception==="+result.getData());
		if(result.getCode()==200){
			try {
				// JSONException from a body that is not a JSON object goes to the catch below; the
				// opt* reads do not throw.
				JSONObject json=new JSONObject(result.getMessage());
				// msg and success are stored regardless of the outcome, while the share links are
				// replaced only when success is true.
				fileList.setMessage(json.optString("msg"));
				fileList.setSuccess(json.optBoolean("success"));
				if(json.optBoolean("success")){
					// Data that is JSON null reads as "null" here and yields an empty list instead
					// of a parse.
					if(!"null".equals(json.optString("data"))){
						fileList.setShareLinks(fileList.parseList(json.optJSONArray("data")));
					}else{
						fileList.setShareLinks(new ArrayList());
					}
					
				}
				// what=1 also covers replies with success false, so the success flag on the parser
				// decides how the receiver treats it.
				Message msg=new Message();
				msg.what=1;
				msg.obj=fileList;
				handler.sendMessage(msg);
				return;
			} catch (JSONException e) {
				Message msg=new Message();
				msg.what=0;
				msg.obj="json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			
		}else if(result.getCode()==-1){
			Message msg=new Message();
			msg.what=0;
			msg.obj=result.getData();
			handler.sendMessage(msg);
			return;
		}else{
			Message msg=new Message();
			msg.what=0;
			// A status code of 403, for example, is sent as 页面403错误.
			msg.obj="页面"+result.getCode()+"错误";
			handler.sendMessage(msg);
			return;
		}
		
	}
}
