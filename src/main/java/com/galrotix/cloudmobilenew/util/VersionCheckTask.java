/*
 * Asks the server whether a newer app version exists and posts the answer to a Handler. run sends
 * params through cloudApi.postRequest. On code 200 it parses the reply text as JSON and posts the
 * filled BaseResponse as what=5. A JSON parse error or any other code posts what=4 with a text in
 * obj.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * 版本检测任务
 */
class VersionCheckTask implements Runnable{
    final CloudApi cloudApi;
    private final String url; 
    private final LinkedHashMap params; 
	private final BaseResponse result;
	private final Handler handler;
    VersionCheckTask(CloudApi cloudApi,String url,LinkedHashMap params,BaseResponse result,Handler handler) {
        this.cloudApi=cloudApi;
        this.url=url;
        this.params=params;
        this.result=result;
        this.handler=handler;
    }
    @Override
    public void run() {
    	ApiResult obj=cloudApi.postRequest(url, params);
    	AppLog.log("获取新版本返回结果-->reslut==="+obj.getMessage()+"code==="+obj.getCode()+"exception==="+obj.getData());
		if(obj.getCode()==200){
			try {
			   JSONObject jo=new JSONObject(obj.getMessage());
			   this.result.setMessage(jo.optString("msg"));
			   this.result.setSuccess(jo.optBoolean("success"));
			   // When success is true, the success flag is replaced by data.isHasNew, so for the
			   // handler it means a new version exists. userId carries the download address, built
			   // as protocol + contextPath + "/" + data.url.
			   if(jo.optBoolean("success")){
				   JSONObject jdata = jo.optJSONObject("data");
				   this.result.setSuccess(jdata.optBoolean("isHasNew"));
				   this.result.setUserId(ServerConfig.protocol+cloudApi.contextPath+"/"+jdata.optString("url"));
			   }
			   Message msg = new Message();
			   msg.what=5;
			   msg.obj=result;
			   this.handler.sendMessage(msg);
			}catch(JSONException e){
			   Message msg = new Message();
			   msg.what=4;
			   msg.obj="json解析异常";
			   this.handler.sendMessage(msg);
			   e.printStackTrace();
			}
		}else if(obj.getCode()==-1){
		   Message msg = new Message();
		   msg.what=4;
		   msg.obj=obj.getData();
		   this.handler.sendMessage(msg);
		}else{
		   Message msg = new Message();
		   msg.what=4;
		   msg.obj="页面"+obj.getCode()+"错误";
		   this.handler.sendMessage(msg);
		}
    }
}
