/*
 * Fetches the notice count and reports it to a Handler through a BaseResponse. run sends the
 * request through CloudApi.postRequest and logs the raw result. On HTTP 200 it copies "msg",
 * "success" and the integer "data" into the result and sends it with what 11. A body that is not a
 * JSON object, a code of -1, or any other status each send one message with what 10.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * 获取消息数量异步任务
 */
class NoticeCountTask implements Runnable {
    final CloudApi manager;
    private final String url;//地址
    private final LinkedHashMap params;//参数
    private final BaseResponse result;//内容
    private final Handler handler;

    /**
     * Only keeps references; the BaseResponse is filled in place when run executes.
     */
    NoticeCountTask(CloudApi manager, String url, LinkedHashMap params, BaseResponse result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult httpResult = manager.postRequest(url, params);
        AppLog.log("获取通知数量返回结果-->reslut===" + httpResult.getMessage() + "code===" + httpResult.getCode() + "exception===" + httpResult.getData());
        if (httpResult.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(httpResult.getMessage());
                result.setMessage(json.optString("msg"));
                result.setSuccess(json.optBoolean("success"));
                // The count travels in resultCode; for a body {"success":true,"msg":"","data":3}
                // it becomes 3, and a missing or non-numeric "data" gives 0.
                result.setResultCode(json.optInt("data"));
                Message message = new Message();
                // what 11 is sent for every parsed body, so a 0 count and a failed reply look
                // alike apart from the success flag.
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
        } else if (httpResult.getCode() == -1) {
            Message message = new Message();
            message.what = 10;
            // A -1 code forwards getData() as the message object.
            message.obj = httpResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 10;
            // Other codes become text such as "页面404错误".
            message.obj = "页面" + httpResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
