package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * Posts an inner transfer delete request. Replies to the handler with what 7 and the callback, or
 * with what 6 and an error string.
 */
class TransferInnerDeleteTask implements Runnable {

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
	private final BaseResponse callback;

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
	TransferInnerDeleteTask(final CloudApi owner, final String url,
			final LinkedHashMap params, final BaseResponse callback,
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
		AppLog.log("传送文件内部删除返回结果-->reslut===" + result.getMessage() + "code==="
				+ result.getCode() + "exception===" + result.getData());
		// Only a code 200 body is parsed. Code -1 forwards getData as the message; any other code
		// becomes a page-error string.
		if (result.getCode() == 200) {
			try {
				JSONObject json = new JSONObject(result.getMessage());
				// 设置返回结果
				callback.setMessage(json.optString("msg"));
				callback.setSuccess(json.optBoolean("success"));
				// What 7 is sent whether success is true or false, so the handler must read the
				// callback's success flag.
				Message msg = new Message();
				msg.what = 7;
				msg.obj = callback;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else if (result.getCode() == -1) {

			Message msg = new Message();
			msg.what = 6;
			msg.obj = result.getData();
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = "页面" + result.getCode() + "错误";
			handler.sendMessage(msg);
		}

	}
}
