/*
 * Loads a work item's file list through CloudApi and delivers it to a Handler inside a
 * NoteListHolder. run posts url and params and logs the result. On code 200 it copies msg and
 * success from the JSON body; when success is true it converts the data array with
 * FileNode.fromJsonArray, then sends what 1. A JSONException, code -1 or another code sends what
 * 0.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.NoteListHolder;

import org.json.JSONException;
import org.json.JSONObject;

class WorkFileListTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final NoteListHolder callback;
    private final Handler handler;

    WorkFileListTask(final CloudApi manager, String url, LinkedHashMap params, NoteListHolder callback, Handler handler) {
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
        AppLog.log("获取工作项目文件列表返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                // Notes are set only when success is true; a false flag leaves the holder's notes
                // as they were.
                if (jsonObject.optBoolean("success")) {
                    // An explicit JSON null in data reads as "null" via optString and becomes an
                    // empty typed list, so the receiver gets a list it can iterate without a null
                    // check.
                    if (!"null".equals(jsonObject.optString("data"))) {
                        callback.setNotes(FileNode.fromJsonArray(jsonObject.optJSONArray("data")));
                    } else {
                        callback.setNotes(new ArrayList<FileNode>());
                    }
                }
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
            Message message = new Message();
            message.what = 0;
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            // For example, code 403 becomes "页面403错误" as obj.
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }

}
