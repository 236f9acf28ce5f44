/*
 * Performs one POST through CloudApi and reports the result to a Handler from the calling thread,
 * which must not be the main thread. On code 200 the body's msg and success go into the caller's
 * BaseResponse, posted with what 11. A parse failure, code -1 or any other code post what 10.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class TransferTask implements Runnable {
    private final LinkedHashMap params;
    final CloudApi service;

    private final Handler handler;
    /**
     * Supplied by the caller and mutated here; the handler gets this same instance back as the
     * message object.
     */
    private final BaseResponse result;
    private final String url;

    TransferTask(CloudApi api, String url, LinkedHashMap params, BaseResponse result, Handler handler) {
        this.service = api;
        this.params = params;
        this.handler = handler;
        this.result = result;
        this.url = url;
    }

    @Override
    public void run() {
        ApiResult apiResult = service.postRequest(url, params);
        AppLog.log("中转返回结果-->reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode()
                + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200) {
            // 解析json的变量
            try {
                JSONObject json = new JSONObject(apiResult.getMessage());
                result.setMessage(json.optString("msg"));
                // A missing success key reads as false, so what 11 can still carry an unsuccessful
                // result, and the handler has to check getSuccess().
                result.setSuccess(json.optBoolean("success"));
                Message message = new Message();
                message.what = 11;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 10;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }

        } else if (apiResult.getCode() == -1) {
            Message message = new Message();
            message.what = 10;
            // The -1 branch forwards the ApiResult's data as is, so the message object for what 10
            // is not always a String.
            message.obj = apiResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 10;
            // For any other code the text includes the code value itself, for example 404.
            message.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
