/*
 * Posts the given params to url via CloudApi.postRequest and copies the JSON reply's msg and
 * success fields into the caller's BaseResponse. A parsed reply is sent to the Handler as what=3,
 * and each failure as what=2 with a String or the ApiResult's data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class VerifySecurityQuestionTask2 implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final BaseResponse result;
    private final Handler handler;

    VerifySecurityQuestionTask2(CloudApi manager, String url, LinkedHashMap params,
            BaseResponse result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult ret = manager.postRequest(url, params);
        AppLog.log("验证密保问题返回结果-->reslut===" + ret.getMessage() + "code===" + ret.getCode()
                + "exception===" + ret.getData());
        // Status 200 with success false is still a what=3 message, and the caller reads the flag
        // from the result.
        if (ret.getCode() == 200) {//请求成功
            try {
                // Parsing is the only step that can throw JSONException, because the opt* getters
                // give defaults for missing keys.
                JSONObject o = new JSONObject(ret.getMessage());
                result.setMessage(o.optString("msg"));
                result.setSuccess(o.optBoolean("success"));
                Message message = new Message();
                message.what = 3;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 2;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }

        } else if (ret.getCode() == -1) {//请求出错
            // Code -1 forwards the error data from ApiResult; other codes become text such as
            // 页面404错误.
            Message message = new Message();
            message.what = 2;
            message.obj = ret.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            message.obj = "页面" + ret.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
