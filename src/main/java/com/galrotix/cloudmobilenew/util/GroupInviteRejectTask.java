/*
 * Posts a group-invitation rejection and reports back through a Handler. The constructor keeps the
 * CloudApi, url, params, BaseResponse and Handler. run performs the request and turns the
 * ApiResult into one Message: what 1 with the filled BaseResponse when the code is 200 and the
 * body parses, otherwise what 0.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInviteRejectTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    private final Handler handler;

    GroupInviteRejectTask(final CloudApi manager, String url, LinkedHashMap params, BaseResponse callback, Handler handler) {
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
        AppLog.log("拒绝群组邀请返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                // Both fields come from the JSON body with defaults "" and false, so what 1 means
                // a parsable 200 response arrived, not that the rejection succeeded.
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
            // obj here is whatever getData returns, unlike the fixed String payloads of the other
            // failure paths.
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
