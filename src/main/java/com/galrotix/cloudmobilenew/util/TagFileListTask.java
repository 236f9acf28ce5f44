/*
 * Fetches tagged documents through CloudApi, builds a FileInfo for each JSON entry and, when a tag
 * filter list is given, keeps only documents whose labelName holds one of those tags. The kept
 * list and the server's msg and success go onto the caller's EntryListResponse. Whenever the body
 * parses, the Handler gets what=1 with that result. A parse error, code -1 or any other code gets
 * what=0 with an error value.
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

class TagFileListTask implements Runnable {
    final CloudApi httpsRequest;
    private final String path;// 请求路径
    private final LinkedHashMap params;// 请求参数集合
    private final EntryListResponse result;// 请求结果
    /**
     * A null filter keeps every document. A non-null list keeps only matches, so an empty list
     * keeps none. Its items are cast to String when compared.
     */
    private final List tagFilter;

    private final Handler handler;// 请求回调

    TagFileListTask(CloudApi httpsRequest, String path, LinkedHashMap params,
                    EntryListResponse result, List tagFilters, Handler handler) {
        this.httpsRequest = httpsRequest;
        this.path = path;
        this.params = params;
        this.result = result;
        this.tagFilter=tagFilters;
        this.handler = handler;
    }


    @Override
    public void run() {
        //region
        ApiResult apiResult = httpsRequest.postRequest(path, params);
        AppLog.log("获取标签文档返回结果-->" + "reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200) {
            try {
                JSONObject dataJO = new JSONObject(apiResult.getMessage());
                result.setMessage(dataJO.optString("msg"));
                result.setSuccess(dataJO.optBoolean("success"));
                // With success false, the entries on result are left untouched, yet what=1 is
                // still sent.
                if (dataJO.optBoolean("success")) {
                    JSONArray dataJA = dataJO.optJSONArray("data");
                    // A missing data array is swapped for an empty one, so entries become an empty
                    // list rather than staying unset.
                    if (dataJA == null) {
                        dataJA = new JSONArray();
                    }
                    List<FileInfo> fileList = new ArrayList<>();
                    for (int i = 0; i < dataJA.length(); i++) {
                        FileInfo file = new FileInfo();

                        // Keys map to setters by a fixed scheme that does not match the names. For
                        // example, size goes to timestamp, lockType to count and fileName to id.
                        // Readers of these entries must follow it.
                        file.setVersion(dataJA.optJSONObject(i).optInt("fileType"));
                        file.setLabel(dataJA.optJSONObject(i).optString("hash"));
                        file.setPath(dataJA.optJSONObject(i).optString("id"));
                        // labelId goes into remark and labelName into mime. The filter below reads
                        // mime.
                        file.setRemark(dataJA.optJSONObject(i).optString("labelId"));
                        file.setMime(dataJA.optJSONObject(i).optString("labelName"));//tag名称
                        file.setTimestamp(dataJA.optJSONObject(i).optLong("size"));//大小
                        file.setCount(dataJA.optJSONObject(i).optInt("lockType"));
                        file.setOwner(dataJA.optJSONObject(i).optString("mtime"));//修改时间
                        file.setId(dataJA.optJSONObject(i).optString("fileName"));//文件名
                        file.setHash(dataJA.optJSONObject(i).optString("ownerId"));
                        file.setSize(dataJA.optJSONObject(i).optInt("ownerType"));//类型
                        file.setExt(dataJA.optJSONObject(i).optString("parentId"));//父项id
                        file.setName(dataJA.optJSONObject(i).optString("ctime"));//创建时间
                        if (tagFilter==null){//如果没有标签过滤器,直接将此文档添加进去
                            fileList.add(file);
                        }else{
                            //但是如果有标签过滤器
                            r:for (int k = 0; k < tagFilter.size(); k++){
                                // With a filter present, a document with an empty labelName can
                                // never match, so it is dropped.
                                if (!StringUtils.isEmpty(file.getMime())){
                                    // labelName holds comma-separated tags. For example,
                                    // "work,home" splits into ["work","home"], and a filter
                                    // ["home"] matches its second part.
                                    String[] mimeArr = file.getMime().split(",");
                                    for (int j = 0; j < mimeArr.length; j++) {
                                        if (((String)tagFilter.get(k)).equals(mimeArr[j])) {
                                            fileList.add(file);
                                            // break r stops at the first match, so a document
                                            // whose several tags all pass the filter is still
                                            // added only once.
                                            break r;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The filtered list keeps the server's order.
                    result.setEntries(fileList);
                }
                // Success code 1 pairs with failure code 0 below.
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            } catch (JSONException e) {
                Message messageList1 = new Message();
                messageList1.what = 0;
                messageList1.obj = "json解析异常";
                handler.sendMessage(messageList1);
                e.printStackTrace();
            }
        } else if (apiResult.getCode() == -1) {// 服务器异常
            Message messageTagFileList7 = new Message();
            messageTagFileList7.what = 0;
            messageTagFileList7.obj = apiResult.getData();
            handler.sendMessage(messageTagFileList7);
        } else {
            Message messageTagFileList4 = new Message();
            messageTagFileList4.what = 0;
            messageTagFileList4.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(messageTagFileList4);
        }
        //endregion
    }
}
