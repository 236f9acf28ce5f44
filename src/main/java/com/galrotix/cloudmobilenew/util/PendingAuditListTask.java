/*
 * Posts params to url, parses the reply's data array into items awaiting review on the given
 * ApprovalParser, and reports to the Handler. what 1 carries the model after any parsable reply,
 * and what 0 carries an error string or the result's data. It fills setApprovals through parseList
 * the same way the application-list task does, and on success false the earlier approvals stay on
 * the model.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ApprovalParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审核列表
 */
class PendingAuditListTask implements Runnable {
    final CloudApi client;
    private final String url;
    private final LinkedHashMap params;
    private final ApprovalParser model;
    private final Handler handler;

    PendingAuditListTask(CloudApi client, String url, LinkedHashMap params, ApprovalParser model, Handler handler) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult reslut = client.postRequest(url, params);
        AppLog.log("获取待审核列表返回结果-->reslut===" + reslut.getMessage() + "code===" + reslut.getCode()
                + "exception===" + reslut.getData());
        if (reslut.getCode() == 200) {
            try {
                JSONObject json = new JSONObject(reslut.getMessage());
                model.setMessage(json.optString("msg"));
                model.setSuccess(json.optBoolean("success"));
                // msg and success are already on the model, and what 1 is sent below whether or
                // not this holds.
                if (json.optBoolean("success")) {
                    // A JSON null data value gives the text "null" and an empty list; an absent
                    // data key gives an empty string and reaches parseList with null.
                    if (!"null".equals(json.optString("data"))) {
                        model.setApprovals(model.parseList(json.optJSONArray("data")));
                    } else {
                        model.setApprovals(new ArrayList());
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
            // A code of 502 sends 页面502错误.
            message.obj = "页面" + reslut.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
