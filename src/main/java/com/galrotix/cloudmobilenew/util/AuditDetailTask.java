/*
 * Posts params to url through the CloudApi client, turns the JSON reply into a single approval
 * record on the supplied ApprovalParser, and reports the outcome to the Handler. Message what 1
 * carries the filled model, and what 0 carries an error string or the result's data. The
 * constructor only stores references and run does all the work, so the caller keeps the model and
 * handler and reads the model once the message arrives.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.bean.FileListResult;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ApprovalParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取审核详情
 */
class AuditDetailTask implements Runnable {
    final CloudApi client;
    private final String url;
    private final LinkedHashMap params;
    private final ApprovalParser model;
    private final Handler handler;

    AuditDetailTask(CloudApi client, String url, LinkedHashMap params, ApprovalParser model, Handler handler) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The result's code picks the branch: 200 is parsed as JSON, -1 forwards getData, and any
        // other code becomes a page error text.
        ApiResult reslut = client.postRequest(url, params);
        AppLog.log("获取审核详情返回结果-->reslut===" + reslut.getMessage() + "code===" + reslut.getCode() + "exception===" + reslut.getData());
        if (reslut.getCode() == 200) {
            try {
                JSONObject json = new JSONObject(reslut.getMessage());
                model.setMessage(json.optString("msg"));
                model.setSuccess(json.optBoolean("success"));
                // msg and success are stored before this check, so a reply with success false
                // still goes out as what 1, and the receiver has to test the success flag.
                if (json.optBoolean("success")) {
                    // optString yields the text "null" for a JSON null data value, which stores an
                    // empty FileListResult; a missing data key yields an empty string instead and
                    // goes to parse.
                    if (!"null".equals(json.optString("data"))) {
                        model.setApproval(model.parse(json.optJSONObject("data")));
                    } else {
                        model.setApproval(new FileListResult());
                    }
                }
                Message message = new Message();
                message.what = 1;
                message.obj = model;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 0;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (reslut.getCode() == -1) {
            Message message = new Message();
            message.what = 0;
            message.obj = reslut.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            // A code of 404, for example, sends 页面404错误.
            message.obj = "页面" + reslut.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
