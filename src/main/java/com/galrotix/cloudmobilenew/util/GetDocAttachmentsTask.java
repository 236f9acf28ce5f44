/*
 * Fetches a document's attachments and delivers them to a Handler inside a FileInfoParser. run
 * sends the request through CloudApi.postRequest and logs the raw result. On HTTP 200 it fills
 * "msg" and "success" into the parser. When success is true it also converts "data" with the
 * parser's parseList into the file list. It then sends the parser with what 1, while a body that
 * is not a JSON object, a code of -1, or any other status sends what 0 with a String or the
 * result's data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.FileInfoParser;

/**
 * 获取文档附件异步任务
 */
class GetDocAttachmentsTask implements Runnable {
    final CloudApi manager;
    private final String url;//地址
    private final LinkedHashMap params;//参数
    private final FileInfoParser result;//内容
    private final Handler handler;

    /**
     * The FileInfoParser is both the parser and the result object handed to the handler.
     */
    GetDocAttachmentsTask(CloudApi manager, String url, LinkedHashMap params, FileInfoParser result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult httpResult = manager.postRequest(url, params);
        AppLog.log("获取文档附件返回结果-->reslut===" + httpResult.getMessage() + "code===" + httpResult.getCode() + "exception===" + httpResult.getData());
        if (httpResult.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(httpResult.getMessage());
                result.setMessage(json.optString("msg"));
                result.setSuccess(json.optBoolean("success"));
                // The files are only replaced when success is true; otherwise the previous list
                // stays and what 1 is still sent.
                if (json.optBoolean("success")) {
                    // optString returns "null" as text for this case, so the string comparison is
                    // what detects it before parseList is reached.
                    if (!("null").equals(json.optString("data"))) {
                        JSONArray jec = json.optJSONArray("data");
                        result.setFiles(result.parseList(jec));//结果解析为list
                    } else {
                        result.setFiles(new ArrayList());//结果数量为null直接添加一个空队列
                    }
                }
                // Sent after every successful parse of the body, whatever the server's success
                // flag says.
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 0;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (httpResult.getCode() == -1) {
            Message message = new Message();
            message.what = 0;
            // A -1 code forwards getData() unchanged.
            message.obj = httpResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            // Other statuses become text, for example "页面500错误".
            message.obj = "页面" + httpResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
