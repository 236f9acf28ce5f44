/*
 * Fetches a file listing through CloudApi.postRequest, turns each object in the reply's data array
 * into a FileInfo, and sends the filled EntryListResponse to the Handler as what=1. Failures go
 * out as what=0 with a String or the ApiResult's error data. When ownedOnly is set, only entries
 * whose fileType is 0 are kept.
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

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

class FileListTask implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final EntryListResponse result;
    /**
     * When true, the loop keeps only entries whose fileType value is 0; when false, every parsed
     * entry is kept.
     */
    private final boolean ownedOnly;
    private final Handler handler;

    FileListTask(CloudApi manager, String url, LinkedHashMap params,
            EntryListResponse result, boolean ownedOnly, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.result = result;
        this.ownedOnly = ownedOnly;
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiResult ret = manager.postRequest(url, params);
        AppLog.log("获取文件列表返回结果-->reslut===" + ret.getMessage() + "code===" + ret.getCode()
                + "exception===" + ret.getData());
        if (ret.getCode() == 200) {//请求成功
            try {
                JSONObject o = new JSONObject(ret.getMessage());
                result.setMessage(o.optString("msg"));
                result.setSuccess(o.optBoolean("success"));
                // setEntries is skipped when success is false, so the result keeps whatever entry
                // list it already had, yet it is still sent as what=1.
                if (o.optBoolean("success")) {
                    JSONArray ja = o.optJSONArray("data");
                    List<FileInfo> entries = new ArrayList<FileInfo>();
                    // A missing or non-array data field makes ja null, so the loop runs zero times
                    // and an empty list is stored.
                    for (int i = 0; ja != null && i < ja.length(); i++) {
                        FileInfo fileInfo = new FileInfo();
                        // Each JSON key goes into the setter on the same line, and keys and setter
                        // names differ, so readers of FileInfo must follow this mapping: fileType
                        // is read back through getVersion() and fileName through getId().
                        fileInfo.setVersion(ja.optJSONObject(i).optInt("fileType"));
                        fileInfo.setLabel(ja.optJSONObject(i).optString("hash"));
                        fileInfo.setPath(ja.optJSONObject(i).optString("id"));
                        fileInfo.setRemark(ja.optJSONObject(i).optString("labelId"));
                        fileInfo.setMime(ja.optJSONObject(i).optString("labelName"));
                        fileInfo.setTimestamp(ja.optJSONObject(i).optLong("size"));
                        fileInfo.setCount(ja.optJSONObject(i).optInt("lockType"));
                        fileInfo.setOwner(ja.optJSONObject(i).optString("mtime"));
                        fileInfo.setId(ja.optJSONObject(i).optString("fileName"));
                        fileInfo.setHash(ja.optJSONObject(i).optString("ownerId"));
                        fileInfo.setSize(ja.optJSONObject(i).optInt("ownerType"));
                        fileInfo.setExt(ja.optJSONObject(i).optString("parentId"));
                        fileInfo.setName(ja.optJSONObject(i).optString("ctime"));
                        fileInfo.setStarred(ja.optJSONObject(i).optBoolean("conversionFlag"));
                        // Example: with ownedOnly true, entries with fileType 0 and 1 give a list
                        // that holds only the first.
                        if (ownedOnly) {
                            if (fileInfo.getVersion() == 0) {
                                entries.add(fileInfo);
                            }
                        } else {
                            entries.add(fileInfo);
                        }
                    }
                    result.setEntries(entries);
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
            // Code -1 is the ApiResult's request-error case, and its data field is forwarded as
            // is.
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
