/*
 * Fetches all notices from the server and hands them to a Handler as MemberInfo items. run sends
 * the request through CloudApi.postRequest and logs the raw result. On HTTP 200 it fills "msg" and
 * "success" into the supplied ItemsResponse. When success is true it also turns the "data" array
 * into a list of MemberInfo objects, then sends the result with what 13. A body that is not a JSON
 * object, a code of -1, or any other status each send one message with what 12.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ItemsResponse;

/**
 * 获取全部通知异步任务
 */
class GetAllNoticesTask implements Runnable {
    final CloudApi manager;
    private final String url;//地址
    private final LinkedHashMap params;//参数
    private final ItemsResponse result;//内容
    private final Handler handler;

    /**
     * Stores references only; the ItemsResponse passed in is filled and sent as the success
     * message object.
     */
    GetAllNoticesTask(CloudApi manager, String url, LinkedHashMap params, ItemsResponse result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult httpResult = manager.postRequest(url, params);
        AppLog.log("获取全部通知返回结果-->reslut===" + httpResult.getMessage() + "code===" + httpResult.getCode() + "exception===" + httpResult.getData());
        if (httpResult.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(httpResult.getMessage());
                result.setMessage(json.optString("msg"));
                result.setSuccess(json.optBoolean("success"));
                // Items are set only when success is true; on false the result keeps whatever item
                // list it already held and still goes out with what 13.
                if (json.optBoolean("success")) {
                    List<MemberInfo> memberInfos = new ArrayList<MemberInfo>();
                    // A data value whose string form is "null" skips parsing and leaves an empty
                    // list. A missing or non-array data makes optJSONArray return null, and the
                    // jec != null guard then also yields an empty list.
                    if (!("null").equals(json.optString("data"))) {
                        JSONArray jec = json.optJSONArray("data");
                        for (int h = 0; jec != null && h < jec.length(); h++) {
                            // Each notice is mapped onto MemberInfo's general fields: id to code,
                            // noticeId to ownerId, read to enabled, createTime to path, title to
                            // both id and name, and type is fixed to "tongzhi".
                            MemberInfo info = new MemberInfo();
                            info.setCode(jec.optJSONObject(h).optString("id"));
                            info.setOwnerId(jec.optJSONObject(h).optString("noticeId"));
                            info.setEnabled(jec.optJSONObject(h).optBoolean("read"));
                            info.setPath(jec.optJSONObject(h).optString("createTime"));
                            info.setId(jec.optJSONObject(h).optString("title"));
                            info.setName(jec.optJSONObject(h).optString("title"));
                            info.setType("tongzhi");
                            //通知特有属性
                            info.setDescription(jec.optJSONObject(h).optString("siteId"));
                            info.setReadOnly(jec.optJSONObject(h).optBoolean("current"));
                            info.setRemark(jec.optJSONObject(h).optString("senderSiteId"));
                            info.setOwner(jec.optJSONObject(h).optString("senderSiteUrl"));
                            info.setHidden(jec.optJSONObject(h).optBoolean("hasAttach"));
                            memberInfos.add(info);
                        }
                    }
                    // The list is replaced, never appended to, so each run reflects only this
                    // reply.
                    result.setItems(memberInfos);
                }
                Message message = new Message();
                message.what = 13;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message message = new Message();
                message.what = 12;
                message.obj = "json解析异常";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        } else if (httpResult.getCode() == -1) {
            Message message = new Message();
            message.what = 12;
            // A -1 code forwards getData() as the message object.
            message.obj = httpResult.getData();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 12;
            // Other statuses become text such as "页面404错误".
            message.obj = "页面" + httpResult.getCode() + "错误";
            handler.sendMessage(message);
        }
    }
}
