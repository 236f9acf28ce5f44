/*
 * Sends a POST through CloudApi and posts the outcome to a Handler. When the server reports
 * success, the JSON data value and the file's name, size, type and source are packed into the
 * caller's BaseResponse before it is posted with what 21. Parse failures, code -1 and any other
 * code post what 20.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class FileMd5Task implements Runnable {
    private final LinkedHashMap params;
    final CloudApi service;

    private final Handler handler;
    private final BaseResponse result;
    /**
     * These four values take no part in the request; they ride along so the receiver gets them
     * back next to the server's data value.
     */
    private final String fileName;
    private final String fileSize;
    private final String fileType;
    private final String fileSource;
    private final String url;

    FileMd5Task(CloudApi api, String url, LinkedHashMap params, BaseResponse result
            , String fileName, String fileSize, String fileType, String fileSource, Handler handler) {
        this.service = api;
        this.params = params;
        this.handler = handler;
        this.result = result;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.fileSource = fileSource;
        this.url = url;
    }

    @Override
    public void run() {
        ApiResult apiResult = service.postRequest(url, params);
        AppLog.log(" 获取文件md5值-->reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200) {
            // 解析json的变量
            try {
                JSONObject json = new JSONObject(apiResult.getMessage());
                result.setSuccess(json.optBoolean("success"));
                result.setMessage(json.optString("msg"));
                // On success false none of these are set, so the what 21 message carries only msg
                // and success.
                if (result.getSuccess()) {
                    // The file values go into BaseResponse slots named for other things: name in
                    // detail, size in userId, type in token, source in errorMessage, and the
                    // server's data string in extra. Whoever handles what 21 must read them from
                    // these same slots.
                    result.setDetail(fileName);
                    result.setUserId(fileSize);
                    result.setToken(fileType);
                    result.setErrorMessage(fileSource);
                    result.setExtra(json.optString("data"));
                }
                Message message = new Message();
                message.what = 21;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 20;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }

        } else if (apiResult.getCode() == -1) {
            Message message = new Message();
            message.what = 20;
            message.obj = apiResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 20;
            message.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }

}
