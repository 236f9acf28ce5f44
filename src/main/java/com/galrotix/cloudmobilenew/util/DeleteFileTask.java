/*
 * Posts a request through CloudApi, copies msg and success from the JSON reply into the caller's
 * BaseResponse and posts the outcome to the Handler. A 200 reply that parses yields what=7 with
 * the filled result object. A parse failure, code -1 or any other code yields what=6 with an error
 * value. The task keeps no state beyond its constructor arguments, so each instance serves one
 * request.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class DeleteFileTask implements Runnable {
    final CloudApi httpsRequest;
    private final String path;// 请求路径
    private final LinkedHashMap params;// 请求参数集合
    private final BaseResponse result;// 请求结果
    private final Handler handler;// 请求回调

    DeleteFileTask(CloudApi httpsRequest, String path, LinkedHashMap params,
                   BaseResponse result, Handler handler) {
        this.httpsRequest = httpsRequest;
        this.path = path;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The call returns its ApiResult synchronously, so run waits for the whole request on
        // whatever thread executes it.
        ApiResult apiResult = httpsRequest.postRequest(path, params);
        AppLog.log("删除文件返回结果-->" + "reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
        // Only 200 reaches the parser. success=false from the server is still sent as what=7, so
        // the receiver has to check the flag set on result.
        if (apiResult.getCode() == 200) {
            try {
                JSONObject dataJO = new JSONObject(apiResult.getMessage());
                result.setMessage(dataJO.optString("msg"));
                result.setSuccess(dataJO.optBoolean("success"));
                Message messageRenameFile = new Message();
                messageRenameFile.what = 7;
                messageRenameFile.obj = result;
                handler.sendMessage(messageRenameFile);
            } catch (JSONException e) {
                Message messageRenameFile1 = new Message();
                messageRenameFile1.what = 6;
                messageRenameFile1.obj = "json解析异常";
                handler.sendMessage(messageRenameFile1);
                e.printStackTrace();
            }
        } else if (apiResult.getCode() == -1) {// 服务器异常
            Message messageRenameFile7 = new Message();
            messageRenameFile7.what = 6;
            messageRenameFile7.obj = apiResult.getData();
            handler.sendMessage(messageRenameFile7);
        } else {
            Message messageRenameFile4 = new Message();
            messageRenameFile4.what = 6;
            messageRenameFile4.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(messageRenameFile4);
        }
    }
}
