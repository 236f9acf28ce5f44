/*
 * Posts the login request and, on a successful reply, copies the data.userInfo fields into an
 * ItemInfo attached to the AttachmentHolder, then sends the holder to the Handler as what=1. The
 * account string comes from the caller, not the reply, and is stored on the same ItemInfo.
 * Failures are sent as what=0 with a String or the ApiResult's error data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.AttachmentHolder;

class LoginTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final AttachmentHolder loginResult;
    /**
     * Stored into the session info through setUrl after a successful login; the reply is never
     * read for it.
     */
    private final String account;
    private final Handler handler;

    LoginTask(CloudApi manager, String url, LinkedHashMap params,
            AttachmentHolder loginResult,String account, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.loginResult = loginResult;
        this.account = account;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult ret = manager.postRequest(url, params);
        // the response body carries the session id, so it is not logged
        AppLog.log("登录返回结果-->code===" + ret.getCode()
                + "exception===" + ret.getData());
        if (ret.getCode() == 200) {//请求成功
            try {
                JSONObject o = new JSONObject(ret.getMessage());
                loginResult.setSuccess(o.optBoolean("success"));
                loginResult.setMessage(o.optString("msg"));
                // The session info is built only when success is true; a false flag still sends
                // what=1 with just success and msg set.
                if (o.optBoolean("success")) {
                    ItemInfo sessionInfo = new ItemInfo();
                    // o is reassigned twice to step from the top-level reply into data and then
                    // into userInfo.
                    o = o.optJSONObject("data");
                    o = o.optJSONObject("userInfo");//sessionId,userId,userName,userRole,
                    // userjc,userRole orgDomain first loginType

                    sessionInfo.setSelected(o.optBoolean("first"));//first
                    // Missing string fields become empty strings and missing flags become false,
                    // because only opt* getters are used.
                    sessionInfo.setUpdateTime(o.optString("orgDomain"));//orgDomain
                    sessionInfo.setCode(o.optString("sessionId"));//sessionId
                    sessionInfo.setTitle(o.optString("userId"));//userId
                    sessionInfo.setCreator(o.optString("userName"));//userName用户名称
                    sessionInfo.setCreateTime(o.optString("userRole"));//userRole用户身份
                    sessionInfo.setName(o.optString("userjc"));//userjc用户简称
                    sessionInfo.setCount(o.optInt("loginType"));//loginType
                    sessionInfo.setUrl(account);
                    loginResult.setAttachment(sessionInfo);
                }
                Message message = new Message();
                message.what = 1;
                message.obj = loginResult;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 0;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }

        } else if (ret.getCode() == -1) {//请求出错
            // Code -1 forwards the ApiResult's error data unchanged.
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
