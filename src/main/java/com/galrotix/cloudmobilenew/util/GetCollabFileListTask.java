/*
 * Fetches the file list of a collaborative writing item and delivers it to a Handler inside a
 * CoopFileParser. run sends the request through CloudApi.postRequest and logs the raw result. On
 * HTTP 200 it fills "msg" and "success" into the parser. When success is true it also converts
 * "data" with the parser's parseList into the coop file list. It then sends the parser with what
 * 1, while a body that is not a JSON object, a code of -1, or any other status sends what 0.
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
import com.galrotix.cloudmobilenew.response.CoopFileParser;

/**
 * 获取协作撰文文件列表异步任务
 */
class GetCollabFileListTask implements Runnable {
    final CloudApi manager;
    private final String url;//地址
    private final LinkedHashMap params;//参数
    private final CoopFileParser result;//内容
    private final Handler handler;

    /**
     * The CoopFileParser passed in both parses the array and holds the result that the handler
     * receives.
     */
    GetCollabFileListTask(CloudApi manager, String url, LinkedHashMap params, CoopFileParser result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult httpResult = manager.postRequest(url, params);
        AppLog.log("协作撰文获取文件列表返回结果-->reslut===" + httpResult.getMessage() + "code===" + httpResult.getCode() + "exception===" + httpResult.getData());
        if (httpResult.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(httpResult.getMessage());
                result.setMessage(json.optString("msg"));
                result.setSuccess(json.optBoolean("success"));
                // A false success leaves the coop file list untouched but still reports what 1.
                if (json.optBoolean("success")) {
                    // When "data" stringifies to "null", parsing is skipped and an empty list is
                    // stored instead.
                    if (!("null").equals(json.optString("data"))) {
                        JSONArray jec = json.optJSONArray("data");
                        result.setCoopFiles(result.parseList(jec));//集合结果转为list
                    } else {
                        // Storing a fresh empty list keeps an earlier call's files from reaching
                        // the handler.
                        result.setCoopFiles(new ArrayList());
                    }
                }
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
            // For code -1 the object is getData() as returned.
            message.obj = httpResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            // Other statuses give text such as "页面404错误".
            message.obj = "页面" + httpResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
