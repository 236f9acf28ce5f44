/*
 * Loads a task list through repository.postRequest on a worker thread and fills the
 * ApproverDataManager callback with group ids and Task objects parsed from the data object. On
 * HTTP 200 it sends what = 3 with the callback, whatever the server's success flag says. A JSON
 * error, a -1 result or any other code sends what = 2 with a string.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.bean.Task;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取任务详情列表任务
 */
class TaskListTask implements Runnable {
    private final String url;
    private final LinkedHashMap params;
    private final ApproverDataManager callback;
    private final Handler handler;
    final CloudApi repository;
    
    TaskListTask(CloudApi repository, String url, LinkedHashMap params, 
                 ApproverDataManager callback, Handler handler) {
        this.repository = repository;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        ApiResult result = repository.postRequest(url, params);
        AppLog.log("获取任务详情列表返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        
        if (result.getCode() == 200) {  //表示请求成功
            try {
                JSONObject resObjs = new JSONObject(result.getMessage());
                callback.setMessage(resObjs.optString("msg"));
                callback.setSuccess(resObjs.optBoolean("success"));
                
                // When success is false the lists are not touched; only msg and the flag change.
                if (resObjs.optBoolean("success")) {
                    // A JSON null for data reads as the text "null" through optString, so that
                    // case is treated as no data.
                    if (!"null".equals(resObjs.optString("data"))) {
                        // groupIds and tasks are read from the same data object;
                        // ApproverDataManager.parseGroupIds and Task.fromJsonArray turn the arrays
                        // into the callback's lists.
                        callback.setGroupIds(ApproverDataManager.parseGroupIds(resObjs.optJSONObject("data").optJSONArray("groupIds")));
                        callback.setTasks(Task.fromJsonArray(resObjs.optJSONObject("data").optJSONArray("tasks")));
                    } else {
                        // A null data gives empty lists instead of null, so the handler can
                        // iterate them without a check.
                        callback.setGroupIds(new ArrayList<>());
                        callback.setTasks(new ArrayList<>());
                    }
                }
                
                Message ms = new Message();
                // The handler must check the callback's success flag, because this message is sent
                // on server failure too.
                ms.what = 3;
                ms.obj = callback;
                handler.sendMessage(ms);
            } catch (JSONException e) {
                Message ms = new Message();
                ms.what = 2;
                ms.obj = "json解析异常";
                handler.sendMessage(ms);
                e.printStackTrace();
            }
        } else {
            // -1 forwards the result's data as the error text; other codes become 页面<code>错误.
            if (result.getCode() == -1) {
                Message ms = new Message();
                ms.what = 2;
                ms.obj = result.getData();
                handler.sendMessage(ms);
            } else {
                Message ms = new Message();
                ms.what = 2;
                ms.obj = "页面" + result.getCode() + "错误";
                handler.sendMessage(ms);
            }
        }
    }
}
