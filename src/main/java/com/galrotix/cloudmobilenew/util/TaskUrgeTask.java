/*
 * Sends a task urge request through CloudApi and turns the ApiResult into a Handler message. run
 * logs the raw result. Code 200 fills msg and success on the BaseResponse from the JSON body and
 * sends it as what 1. An unparsable body, code -1 or any other code sends what 0 with an error
 * payload.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class TaskUrgeTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    private final Handler handler;

    TaskUrgeTask(final CloudApi manager, String url, LinkedHashMap params, BaseResponse callback, Handler handler) {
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
        AppLog.log("任务催办返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                // Absent keys fall back to "" and false, so a 200 carrying an empty JSON object
                // still sends what 1 with success false.
                callback.setSuccess(jsonObject.optBoolean("success"));
                Message message = new Message();
                message.what = 1;
                message.obj = callback;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 0;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (result.getCode() == -1) {
            // -1 is checked before the catch-all else, so its getData() payload is sent instead of
            // a generic page-error text.
            Message message = new Message();
            message.what = 0;
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
