/*
 * Fetches one task's details with the params posted to url and hands them to a Handler inside an
 * ApproverDataManager. run posts through CloudApi. On code 200 it copies msg and success from the
 * JSON body; if success is true, it also builds a Task from the data object via Task.fromJson,
 * then sends what 5. Parse errors, code -1 and other codes send what 4.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.bean.Task;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;

import org.json.JSONException;
import org.json.JSONObject;

class TaskDetailTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final ApproverDataManager callback;
    private final Handler handler;

    TaskDetailTask(final CloudApi manager, String url, LinkedHashMap params, ApproverDataManager callback, Handler handler) {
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
        AppLog.log("根据taskId获取任务详情返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                if (jsonObject.optBoolean("success")) {
                    // optString gives "null" for an explicit JSON null; in that case an empty new
                    // Task is stored, so the receiver finds a blank Task rather than none.
                    if (!"null".equals(jsonObject.optString("data"))) {
                        callback.setTask(Task.fromJson(jsonObject.optJSONObject("data")));
                    } else {
                        callback.setTask(new Task());
                    }
                }
                Message message = new Message();
                // what 5 marks a parsed response; with success false the task on the callback is
                // left unchanged.
                message.what = 5;
                message.obj = callback;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 4;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (result.getCode() == -1) {
            Message message = new Message();
            message.what = 4;
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 4;
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
