/*
 * Posts a submit-for-review request with params to url and copies the reply's msg and success flag
 * onto the given BaseResponse. The Handler receives what 1 with the model, or what 0 with an error
 * text or the result's data. The reply's data field is not read, and the caller's model instance
 * is filled in place before it is sent.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交审核
 */
class SubmitAuditTask implements Runnable {
    final CloudApi client;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse model;
    private final Handler handler;

    SubmitAuditTask(CloudApi client, String url, LinkedHashMap params, BaseResponse model, Handler handler) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult reslut = client.postRequest(url, params);
        AppLog.log("提交审核返回结果-->reslut===" + reslut.getMessage() + "code===" + reslut.getCode() + "exception===" + reslut.getData());
        if (reslut.getCode() == 200) {
            try {
                JSONObject json = new JSONObject(reslut.getMessage());
                model.setMessage(json.optString("msg"));
                model.setSuccess(json.optBoolean("success"));
                // Sent for any reply that parses as JSON, so success false also arrives as what 1
                // and the receiver reads the flag.
                Message message = new Message();
                message.what = 1;
                message.obj = model;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 0;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (reslut.getCode() == -1) {
            // For -1 the payload is getData, the value the log line shows as the exception.
            Message message = new Message();
            message.what = 0;
            message.obj = reslut.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            // A code of 403 gives 页面403错误.
            message.obj = "页面" + reslut.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
