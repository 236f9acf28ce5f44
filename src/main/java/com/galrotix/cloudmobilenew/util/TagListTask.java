/*
 * Fetches the tag list through CloudApi and builds LoginSession items for it: a leading 全部标签
 * entry, then one per tag, each marked loggedIn when it counts as selected. A null filter selects
 * every entry; otherwise only entries whose name appears in the filter are selected. The items and
 * the server's msg and success go onto the caller's ItemListHolder. A parsed body sends what=1
 * with that holder, and failures send what=0 with an error value.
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

import com.galrotix.cloudmobilenew.bean.LoginSession;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ItemListHolder;

class TagListTask implements Runnable {
    final CloudApi httpsRequest;
    private final String path;// 请求路径
    private final LinkedHashMap params;// 请求参数集合
    /**
     * Caller-owned holder that this task fills and then sends as the message object.
     */
    private final ItemListHolder result;
    private final Handler handler;// 请求回调
    /**
     * Names of the selected tags, compared against the password field of each item; a null list
     * means all are selected.
     */
    private final List tagFilter;

    TagListTask(CloudApi httpsRequest, String path, LinkedHashMap params,
                ItemListHolder result, List tagFilters, Handler handler) {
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
        AppLog.log("获取标签返回结果-->" + "reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200) {
            try {
                JSONObject dataJO = new JSONObject(apiResult.getMessage());
                result.setMessage(dataJO.optString("msg"));
                result.setSuccess(dataJO.optBoolean("success"));
                // With success false, setItems is skipped and the holder keeps its previous items,
                // but what=1 is still sent.
                if (dataJO.optBoolean("success")) {
                    JSONArray dataJA = dataJO.optJSONArray("data");
                    List<LoginSession> fileList = new ArrayList<>();
                    // A synthetic first entry whose password holds the 全部标签 text. It is selected
                    // only when the filter is null or contains that same text.
                    LoginSession all =new LoginSession();
                    all.setPassword("全部标签");
                    if (tagFilter==null){//如果没有标签过滤器,默认选中
                        all.setLoggedIn(true);
                    }else{
                        //但是如果有标签过滤器
                        //循环判断出此标签是否被选中
                        for (int j = 0; j < tagFilter.size(); j++) {
                            if (((String) tagFilter.get(j)).equals(all.getPassword())) {
                                all.setLoggedIn(true);
                            }
                        }
                    }
                    fileList.add(all);
                    // A null or missing data array leaves the list with just the 全部标签 entry.
                    for (int i = 0; dataJA != null && i < dataJA.length(); i++) {
                        LoginSession file = new LoginSession();

                        // LoginSession fields are used as storage: token holds the tag id,
                        // password the labelName, userName the userId and serverUrl the ctime. The
                        // filter match reads password.
                        file.setToken(dataJA.optJSONObject(i).optString("id"));//标签的id
                        file.setPassword(dataJA.optJSONObject(i).optString("labelName"));
                        file.setUserName(dataJA.optJSONObject(i).optString("userId"));
                        file.setServerUrl(dataJA.optJSONObject(i).optString("ctime"));
                        if (tagFilter==null){//如果没有标签过滤器,默认选中
                            file.setLoggedIn(true);
                        }else{
                            //但是如果有标签过滤器
                            //循环判断出此标签是否被选中
                            for (int j = 0; j < tagFilter.size(); j++) {
                                if (((String) tagFilter.get(j)).equals(file.getPassword())) {
                                    file.setLoggedIn(true);
                                }
                            }
                        }
                        // Entries keep the server's order after the leading 全部标签 entry.
                        fileList.add(file);

                    }
                    result.setItems(fileList);
                }
                // Sent for every parsed body, with the same holder instance that was passed in.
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
            Message messageTagList7 = new Message();
            messageTagList7.what = 0;
            messageTagList7.obj = apiResult.getData();
            handler.sendMessage(messageTagList7);
        } else {
            Message messageTagList4 = new Message();
            messageTagList4.what = 0;
            messageTagList4.obj = "页面" + apiResult.getCode() + "错误";
            handler.sendMessage(messageTagList4);
        }
        //endregion
    }
}
