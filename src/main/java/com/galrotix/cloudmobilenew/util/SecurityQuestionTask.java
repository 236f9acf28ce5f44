/*
 * Loads a list of security questions. The reply comes through CloudApi.postRequest, each element
 * of its data array becomes a KeyValue, and the list is stored on the caller's MemberListHolder
 * before the holder is sent to the Handler as what=1. Failures are sent as what=0.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.KeyValue;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.MemberListHolder;

class SecurityQuestionTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final MemberListHolder result;
    private final Handler handler;

    SecurityQuestionTask(CloudApi manager, String url, LinkedHashMap params,
            MemberListHolder result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult ret = manager.postRequest(url, params);
        AppLog.log("获取密保问题返回结果-->reslut===" + ret.getMessage() + "code===" + ret.getCode()
                + "exception===" + ret.getData());
        if (ret.getCode() == 200) {//请求成功
            try {
                JSONObject o = new JSONObject(ret.getMessage());
                result.setMessage(o.optString("msg"));
                result.setSuccess(o.optBoolean("success"));
                // The list is replaced only when success is true; otherwise the holder keeps its
                // previous members but is still sent as what=1.
                if (o.optBoolean("success")) {
                    JSONArray ja = o.optJSONArray("data");
                    List<KeyValue> questions = new ArrayList<KeyValue>();
                    // A null data array gives an empty list rather than an error.
                    for (int i = 0; ja != null && i < ja.length(); i++) {
                        KeyValue kv = new KeyValue();
                        // The question text becomes the key and its id the value:
                        // {"id":"7","question":"q"} turns into key q and value 7.
                        kv.setValue(ja.optJSONObject(i).optString("id"));
                        kv.setKey(ja.optJSONObject(i).optString("question"));
                        questions.add(kv);
                    }
                    result.setMembers(questions);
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

        } else if (ret.getCode() == -1) {//请求出错
            // Code -1 passes the ApiResult's error data through; any other non-200 code becomes
            // '页面<code>错误'.
            Message message = new Message();
            message.what = 0;
            message.obj = ret.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            message.obj = "页面" + ret.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
