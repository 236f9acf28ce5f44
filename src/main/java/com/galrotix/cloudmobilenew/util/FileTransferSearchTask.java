/*
 * Runs a file-transfer search request and delivers the parsed share list to a Handler. run posts
 * url and params through CloudApi and logs the raw ApiResult. On code 200 it fills the
 * ShareListParser with msg and success, adds the share list from the data array when success is
 * true, and sends what 1. Every failure path sends what 0 with a String or the result data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ShareListParser;

import org.json.JSONException;
import org.json.JSONObject;

class FileTransferSearchTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final ShareListParser callback;
    private final Handler handler;

    FileTransferSearchTask(final CloudApi manager, String url, LinkedHashMap params, ShareListParser share, Handler handler) {
        super();
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.callback = share;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult result = manager.postRequest(url, params);
        AppLog.log("文件传送搜索返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                // The list is only touched when success is true; with success false the parser
                // keeps whatever shares it already held.
                if (jsonObject.optBoolean("success")) {
                    // optString turns an explicit JSON null in data into the text "null", so that
                    // case gets an empty list instead of a parse call.
                    if (!"null".equals(jsonObject.optString("data"))) {
                        callback.parse(jsonObject.optJSONArray("data"));
                    } else {
                        callback.setShares(new ArrayList());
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
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }

}
