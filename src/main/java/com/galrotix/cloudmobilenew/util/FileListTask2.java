/*
 * Fetches a file listing through CloudApi and turns each JSON entry into a FileInfo, storing the
 * list and the server's msg and success on the caller's EntryListResponse. Whenever the body
 * parses, the Handler gets what=3 with that result, whatever success says. A parse error, code -1
 * or any other code gets what=2 with an error value. Entries are read from a nested fileObject
 * plus a few fields on the outer entry.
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

//获取文件列表
class FileListTask2 implements Runnable {
    final CloudApi httpsRequest;
    private final String path;// 请求路径
    private final LinkedHashMap params;// 请求参数集合
    private final EntryListResponse result;// 请求结果
    private final Handler handler;// 请求回调

    FileListTask2(CloudApi httpsRequest, String path, LinkedHashMap params,
                  EntryListResponse result, Handler handler) {
        this.httpsRequest = httpsRequest;
        this.path = path;
        this.params = params;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        //region
        ApiResult apiResult = httpsRequest.postRequest(path, params);
        AppLog.log("获取文件列表返回结果-->" + "reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200) {
            try {
                JSONObject dataJO = new JSONObject(apiResult.getMessage());
                result.setMessage(dataJO.optString("msg"));
                result.setSuccess(dataJO.optBoolean("success"));
                // When success is false, setEntries is never called, so result keeps whatever
                // entries it already held and the message still goes out as what=3.
                if (dataJO.optBoolean("success")) {
                    JSONArray dataJA = dataJO.optJSONArray("data");
                    List<FileInfo> fileList = new ArrayList<>();
                    // A missing or non-array data ends the loop at once, leaving an empty list
                    // that is still stored on result.
                    for (int i = 0; dataJA != null && i < dataJA.length(); i++) {
                        // Entries without a fileObject are skipped, so the list can be shorter
                        // than the data array.
                        if (dataJA.optJSONObject(i).optJSONObject("fileObject") == null)
                            continue;
                        FileInfo file = new FileInfo();
                        // The JSON keys land in FileInfo setters by a fixed mapping that does not
                        // follow the setter names, such as size into timestamp, fileName into id
                        // and ctime into name. Any code that reads these entries must use this
                        // same mapping.
                        file.setVersion(dataJA.optJSONObject(i).optJSONObject("fileObject").optInt("fileType"));
                        file.setLabel(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("hash"));
                        file.setPath(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("id"));
                        file.setTimestamp(dataJA.optJSONObject(i).optJSONObject("fileObject").optLong("size"));//大小
                        file.setOwner(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("mtime"));//修改时间
                        file.setId(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("fileName"));//文件名
                        file.setHash(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("ownerId"));
                        file.setSize(dataJA.optJSONObject(i).optJSONObject("fileObject").optInt("ownerType"));//类型
                        file.setExt(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("parentId"));//父项id
                        file.setName(dataJA.optJSONObject(i).optJSONObject("fileObject").optString("ctime"));//创建时间
                        // These four values come from the outer entry, not from fileObject: path
                        // goes to url, fileIdPath to thumbnail, creatorId to preview and sourceId
                        // to location.
                        file.setUrl(dataJA.optJSONObject(i).optString("path"));//全路径
                        file.setThumbnail(dataJA.optJSONObject(i).optString("fileIdPath"));//全路径id号
                        file.setPreview(dataJA.optJSONObject(i).optString("creatorId"));//创建人
                        file.setLocation(dataJA.optJSONObject(i).optString("sourceId"));
                        fileList.add(file);
                    }
                    // The list keeps the server's order, minus the skipped entries.
                    result.setEntries(fileList);
                }
                // Success message code 3, paired with failure code 2 below.
                Message message = new Message();
                message.what = 3;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message messageList = new Message();
                messageList.what = 2;
                messageList.obj = "json解析异常";
                handler.sendMessage(messageList);
                e.printStackTrace();
            }
        } else if (apiResult.getCode() == -1) {// 服务器异常
            Message messageList6 = new Message();
            messageList6.what = 2;
            messageList6.obj = apiResult.getData();
            handler.sendMessage(messageList6);
        } else {
            Message messageList3 = new Message();
            messageList3.what = 2;
            messageList3.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(messageList3);
        }
        //endregion
    }
}
