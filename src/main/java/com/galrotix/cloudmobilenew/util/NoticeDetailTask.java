/*
 * Fetches one notice through repository.postRequest on a worker thread, then parses the JSON body
 * into the ApprovalInfoHolder callback. On HTTP 200 it copies msg and success and, when success is
 * true, builds a FolderInfo and its list of attached files; then it sends what = 21 with the
 * callback. JSON errors, a -1 result and other codes all send what = 20 with a string.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.bean.KeyValue3;
import com.galrotix.cloudmobilenew.bean.FolderInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ApprovalInfoHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定公告通知的任务
 */
class NoticeDetailTask implements Runnable {
    private final String url;
    private final LinkedHashMap params;
    private final ApprovalInfoHolder callback;
    private final Handler handler;
    final CloudApi repository;
    
    NoticeDetailTask(CloudApi repository, String url, LinkedHashMap params, 
                     ApprovalInfoHolder callback, Handler handler) {
        this.repository = repository;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        // Going by the branches below, a 200 result holds the response body in message, and a -1
        // result holds error text in data.
        ApiResult result = repository.postRequest(url, params);
        AppLog.log("获取对应公告通知返回结果-->reslut===" + result.getMessage() + "code===" + result.getCode() + "exception===" + result.getData());
        
        if (result.getCode() == 200) {  //表示请求成功
            try {
                // A body that is not a JSON object throws JSONException, which sends what = 20
                // with json解析异常.
                JSONObject resObjs = new JSONObject(result.getMessage());
                callback.setMessage(resObjs.optString("msg"));
                callback.setSuccess(resObjs.optBoolean("success"));
                
                // On server failure only msg and the success flag are set; the callback's info is
                // left as it was.
                if (resObjs.optBoolean("success")) {
                    JSONObject jsondata = resObjs.optJSONObject("data");
                    // JSON keys go into FolderInfo setters with different names: content→path,
                    // createTime→owner, current→selected, delTag→level, noticeType→count,
                    // sender→createTime, showNoticeType→remark, title→name. Readers of the info
                    // must use the same pairing.
                    FolderInfo info = new FolderInfo();
                    info.setPath(jsondata.optString("content")); //content
                    info.setOwner(jsondata.optString("createTime")); //createTime
                    info.setSelected(jsondata.optBoolean("current")); //current
                    info.setLevel(jsondata.optInt("delTag")); //delTag
                    info.setId(jsondata.optString("id")); //id
                    info.setCount(jsondata.optInt("noticeType")); //noticeType
                    info.setCreateTime(jsondata.optString("sender")); //sender
                    info.setRemark(jsondata.optString("showNoticeType")); //showNoticeType
                    info.setName(jsondata.optString("title")); //title
                    JSONArray jsonChild = jsondata.optJSONArray("fileInfos");
                    List<KeyValue3> children = new ArrayList<KeyValue3>();
                    // A missing fileInfos array gives an empty children list rather than null.
                    // Each entry becomes a KeyValue3 with fileName as key and filePath as value.
                    for (int j = 0; jsonChild != null && j < jsonChild.length(); j++) {
                        KeyValue3 item = new KeyValue3();
                        item.setKey(jsonChild.optJSONObject(j).optString("fileName"));
                        item.setValue(jsonChild.optJSONObject(j).optString("filePath"));
                        children.add(item);
                    }
                    info.setChildren(children);
                    callback.setInfo(info);
                }
                
                Message ms = new Message();
                // Sent for both server success and server failure; the handler must check the
                // callback's success flag.
                ms.what = 21;
                ms.obj = callback;
                handler.sendMessage(ms);
            } catch (JSONException e) {
                Message ms = new Message();
                ms.what = 20;
                ms.obj = "json解析异常";
                handler.sendMessage(ms);
                e.printStackTrace();
            }
        } else {
            // -1 forwards the data field as the error text; any other code becomes 页面<code>错误, for
            // example 页面500错误.
            if (result.getCode() == -1) {
                Message ms = new Message();
                ms.what = 20;
                ms.obj = result.getData();
                handler.sendMessage(ms);
            } else {
                Message ms = new Message();
                ms.what = 20;
                ms.obj = "页面" + result.getCode() + "错误";
                handler.sendMessage(ms);
            }
        }
    }
}
