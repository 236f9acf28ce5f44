/*
 * Posts a project status update through repository.postRequest on a worker thread and passes the
 * outcome to the Handler. On HTTP 200 it fills the callback with the server's msg and success and
 * echoes back groupId and progress, then sends what = 1. A JSON error, a -1 result or any other
 * code sends what = 0 with a string.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新项目状态任务
 */
class ProjectStatusTask implements Runnable {
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    /**
     * groupId and progress are not sent by this class; they are only echoed back so the handler
     * knows which item the reply is for.
     */
    private final int groupId;
    private final int progress;
    private final Handler handler;
    final CloudApi repository;
    
    ProjectStatusTask(CloudApi repository, String url, LinkedHashMap params, 
                      BaseResponse callback, int groupId, int progress, Handler handler) {
        this.repository = repository;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.groupId = groupId;
        this.progress = progress;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        ApiResult result = repository.postRequest(url, params);
        AppLog.log("更新项目状态返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        
        if (result.getCode() == 200) {  //表示请求成功
            try {
                JSONObject resObjs = new JSONObject(result.getMessage());
                callback.setMessage(resObjs.optString("msg"));
                callback.setSuccess(resObjs.optBoolean("success"));
                // groupId travels in totalCount and progress in pageSize, so the handler must read
                // those fields to get them back.
                callback.setTotalCount(groupId);
                callback.setPageSize(progress);
                
                Message msg = new Message();
                // Sent whenever the body parses, whatever the server's success flag is; the
                // handler must check the callback's success flag.
                msg.what = 1;
                msg.obj = callback;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "json解析异常";
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        } else {
            // -1 forwards the result's data as the error text; other codes become 页面<code>错误.
            if (result.getCode() == -1) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result.getData();
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "页面" + result.getCode() + "错误";
                handler.sendMessage(msg);
            }
        }
    }
}
