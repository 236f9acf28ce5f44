/*
 * Submits a remote-login request through CloudApi and reports the result to a Handler. run logs
 * the raw ApiResult. For code 200 it sets success and msg on the given BaseResponse from the JSON
 * body and sends it as what 1. A JSONException, code -1 or any other code sends what 0.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteLoginTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    private final Handler handler;

    RemoteLoginTask(final CloudApi manager, String url, LinkedHashMap params, BaseResponse callback, Handler handler) {
        super();
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult result = manager.postRequest(url, params);
        AppLog.log("远程登录返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                // A missing success key reads as false, so a body without it is reported under
                // what 1 as an unsuccessful login.
                callback.setSuccess(jsonObject.optBoolean("success"));
                callback.setMessage(jsonObject.optString("msg"));
                Message message = new Message();
                message.what = 1;
                message.obj = callback;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 0;
                // The obj on this path is a fixed String, while the code -1 path forwards
                // result.getData().
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (result.getCode() == -1) {
            Message message = new Message();
            message.what = 0;
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            // For example, code 302 yields "页面302错误".
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
