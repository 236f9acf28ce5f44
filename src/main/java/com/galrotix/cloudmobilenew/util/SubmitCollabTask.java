/*
 * Posts a collaboration submission and copies msg and success from the JSON reply into the
 * caller's BaseResponse. The Handler gets what=7 with that object when the body parses, and what=6
 * with an error text or value on a parse failure, on code -1 or on any other status.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class SubmitCollabTask implements Runnable{
	final CloudApi helper;
	private final String url;
	private final LinkedHashMap params;
	private final BaseResponse result;
	private final Handler handler;
	SubmitCollabTask(CloudApi helper,String url,LinkedHashMap params,BaseResponse result,Handler handler){
	   this.helper=helper;
	   this.url=url;
	   this.params=params;
	   this.result=result;
	   this.handler=handler;
	}
	@Override
	public void run() {
		// reslut is the ApiResult from the request, and the result field is the BaseResponse that
		// receives the parsed values.
		ApiResult reslut=helper.postRequest(url, params);
		AppLog.log("提交协作返回结果-->"+"reslut==="+reslut.getMessage()+"code==="+reslut.getCode()+"exception==="+reslut.getData());
		if(reslut.getCode()==200){
			try {
				// A body that is not a JSON object throws here and is reported as what=6.
				JSONObject json=new JSONObject(reslut.getMessage());
				result.setMessage(json.optString("msg"));
				result.setSuccess(json.optBoolean("success"));
				// what=7 does not imply success; the success flag set just above carries that.
				Message msg=new Message();
				msg.what=7;
				msg.obj=result;
				handler.sendMessage(msg);
				return;
			} catch (JSONException e) {
				Message msg=new Message();
				msg.what=6;
			    msg.obj="json解析异常";
			    handler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
		}else if(reslut.getCode()==-1){
			Message msg=new Message();
			msg.what=6;
			// With code -1 the obj is getData, the value the log labels exception.
			msg.obj=reslut.getData();
			handler.sendMessage(msg);
			return;
		}else{
			Message msg=new Message();
			msg.what=6;
			// Any other status is sent as text, for example 页面404错误 for 404.
			msg.obj="页面"+reslut.getCode()+"错误";
			handler.sendMessage(msg);
			return;
		}
	}
}
