/*
 * Posts a document-audit request through CloudApi and reports the outcome to a Handler as a
 * Message. The constructor only stores its arguments. run does the request, logs the raw result,
 * then picks one of three paths by ApiResult code. A 200 has its JSON body parsed into the shared
 * BaseResponse and is sent as what 9; a parse failure, code -1 or any other code sends what 8 with
 * a text or data payload.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DocumentAuditTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse callback;
    private final Handler handler;

    DocumentAuditTask(final CloudApi manager, String url, LinkedHashMap params, BaseResponse callback, Handler handler) {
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
        AppLog.log("审核文档返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        if (result.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                // optString and optBoolean fall back to "" and false, so a body lacking msg or
                // success still yields what 9, carrying success false.
                callback.setMessage(jsonObject.optString("msg"));
                callback.setSuccess(jsonObject.optBoolean("success"));
                Message message = new Message();
                message.what = 9;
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
            message.obj = result.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 8;
            // Any other code, for example 404, is reported as the text "页面404错误".
            message.obj = "页面" + result.getCode() + "错误";
            handler.sendMessage(message);
        }
    }

}
