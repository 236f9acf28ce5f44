/*
 * Posts a task-status change through CloudApi and reports back to a Handler: what 7 on a parsed
 * 200 response, what 6 otherwise. It also takes a status value, which run copies into the
 * BaseResponse after msg and success. This lets the what 7 receiver read back the requested
 * status.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class TaskStatusUpdateTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    private final Handler handler;
    /**
     * Stored only to be echoed back; it is not added to params here.
     */
    private final int status;

    TaskStatusUpdateTask(final CloudApi manager, String url, LinkedHashMap params, BaseResponse callback, int status, Handler
            handler) {
        super();
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.status = status;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult result = manager.postRequest(url, params);
        AppLog.log("更新任务状态返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                // The status travels back through setPageSize, so the handler for what 7 reads it
                // from the page-size property; for example, status 2 arrives as pageSize 2.
                callback.setPageSize(status);
                Message message = new Message();
                message.what = 7;
                message.obj = callback;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 6;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (result.getCode() == -1) {
            Message message = new Message();
            // On -1 and the other failure paths the status is not attached, only the error
            // payload.
            message.what = 6;
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 6;
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
