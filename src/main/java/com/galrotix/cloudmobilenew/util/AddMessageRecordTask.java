/*
 * Posts a message record through CloudApi and reports back through a Handler, with one added step.
 * Whenever the record is not confirmed, the task hands its account, record type, content and title
 * to service.addMessage along with the same handler. That happens on a server reply of success
 * false, on a JSON parse failure, on code -1 and on any other code, each time before this task's
 * own message is posted. Handler codes are 51 with the filled BaseResponse and 50 with a String or
 * the ApiResult's data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class AddMessageRecordTask implements Runnable {
    private final LinkedHashMap params;
    final CloudApi service;
    /**
     * These four fields are used only for the service.addMessage calls; the request itself is
     * built from params alone.
     */
    private final String account;
    private final int recordType;
    private final String content;
    private final String title;
    private final Handler handler;
    private final BaseResponse result;
    private final String url;

    AddMessageRecordTask(CloudApi api, String url, LinkedHashMap params, BaseResponse result
            , String account, int recordType, String content, String title, Handler handler) {
        this.service = api;
        this.params = params;
        this.result = result;
        this.account = account;
        this.recordType = recordType;
        this.content = content;
        this.title = title;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        ApiResult apiResult = service.postRequest(url, params);
        AppLog.log(" 添加消息记录 -->reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode()
                + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200) {
            // 解析json的变量
            try {
                JSONObject json = new JSONObject(apiResult.getMessage());
                result.setSuccess(json.optBoolean("success"));
                result.setMessage(json.optString("msg"));
                // A reply of success false still ends in what 51, so the handler must check
                // getSuccess() rather than rely on the code alone.
                if (!result.getSuccess()) {
                    service.addMessage(account, recordType, content, title, handler);
                }
                Message message = new Message();
                message.what = 51;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                // The JSONObject constructor is the only call here that throws JSONException, when
                // the body is not a JSON object.
                service.addMessage(account, recordType, content, title, handler);
                Message message = new Message();
                message.what = 50;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }

        } else if (apiResult.getCode() == -1) {
            service.addMessage(account, recordType, content, title, handler);
            Message message = new Message();
            message.what = 50;
            message.obj = apiResult.getData();
            handler.sendMessage(message);
        } else {
            service.addMessage(account, recordType, content, title, handler);
            Message message = new Message();
            message.what = 50;
            message.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }


}
