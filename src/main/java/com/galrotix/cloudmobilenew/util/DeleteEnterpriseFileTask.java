/*
 * Posts a request to delete an enterprise file and reports the outcome to a Handler. run sends the
 * request through CloudApi.postRequest and logs the raw result. On HTTP 200 it copies "msg" and
 * "success" into the supplied BaseResponse and sends it with what 7. A body that is not a JSON
 * object, a code of -1, or any other status each send one message with what 6 whose obj is a
 * String or the result's data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * 删除企业文件异步任务
 */
class DeleteEnterpriseFileTask implements Runnable {
    final CloudApi manager;
    private final String url;//地址
    private final LinkedHashMap params;//参数
    private final BaseResponse result;//内容
    private final Handler handler;

    /**
     * Stores references only; the caller's BaseResponse is filled in place by run.
     */
    DeleteEnterpriseFileTask(CloudApi manager, String url, LinkedHashMap params, BaseResponse result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult httpResult = manager.postRequest(url, params);
        AppLog.log("企业文件删除文件返回结果-->reslut===" + httpResult.getMessage() + "code===" + httpResult.getCode() + "exception===" + httpResult.getData());
        if (httpResult.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                // JSONException can only come from this parse; a missing "msg" or "success" falls
                // back to an empty string or false.
                JSONObject json = new JSONObject(httpResult.getMessage());
                result.setMessage(json.optString("msg"));
                result.setSuccess(json.optBoolean("success"));
                Message message = new Message();
                // Parsed replies always use what 7, so server-side failure is visible only through
                // the success flag.
                message.what = 7;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 6;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (httpResult.getCode() == -1) {
            Message message = new Message();
            message.what = 6;
            // With code -1 the object is getData() as is.
            message.obj = httpResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 6;
            // Other statuses give text such as "页面403错误" for a 403.
            message.obj = "页面" + httpResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
