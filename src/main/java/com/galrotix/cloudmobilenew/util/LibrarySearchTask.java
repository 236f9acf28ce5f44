/*
 * Searches the electronic library through CloudApi and passes the result to a Handler. run posts
 * the request and logs it. On code 200 it parses the JSON body into the caller's ShareListParser,
 * fills its share list only when success is true, then sends what 1. JSON errors, code -1 and
 * other codes send what 0 instead.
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

class LibrarySearchTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final ShareListParser callback;
    private final Handler handler;

    LibrarySearchTask(final CloudApi manager, String url, LinkedHashMap params, ShareListParser share, Handler handler) {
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
        AppLog.log("电子文库搜索结果返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                if (jsonObject.optBoolean("success")) {
                    // An explicit JSON null in data reads as the string "null" through optString;
                    // that case stores a fresh empty ArrayList, so the receiver gets an empty
                    // list.
                    if (!"null".equals(jsonObject.optString("data"))) {
                        callback.parse(jsonObject.optJSONArray("data"));
                    } else {
                        callback.setShares(new ArrayList());
                    }
                }
                Message message = new Message();
                // what 1 is sent even when success is false; in that case only msg and success on
                // the parser were updated.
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
            // Other codes, such as 500, become the text "页面500错误".
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }

}
