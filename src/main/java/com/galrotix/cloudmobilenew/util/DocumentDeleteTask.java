/*
 * Sends a delete-document request for a work item via CloudApi.postRequest and hands the result to
 * a Handler. run logs message, code and data first. On a 200 result it copies the JSON body into
 * the caller's BaseResponse and sends it as what 9. A JSONException, code -1 or another code
 * instead sends what 8, whose obj is a String or the result's data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DocumentDeleteTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    private final Handler handler;

    DocumentDeleteTask(final CloudApi manager, String url, LinkedHashMap params, BaseResponse callback, Handler handler) {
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
        AppLog.log("工作项目删除文档返回结果-->reslut===" + result.getMessage() + "code==="  + result.getCode() + "exception===" +
                result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                Message message = new Message();
                message.what = 9;
                // what 9 is sent whether the server's success flag is true or false, so the
                // receiver must check the flag set just above.
                message.obj = callback;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 8;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (result.getCode() == -1) {
            Message message = new Message();
            message.what = 8;
            // Code -1 passes result.getData() through unchanged as obj; this is the same value
            // logged after "exception===".
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 8;
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }

}
