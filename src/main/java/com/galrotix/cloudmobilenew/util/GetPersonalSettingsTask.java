/*
 * Loads the user's personal settings through the owner's postRequest and passes them to a Handler.
 * run logs only the code and data, then branches on the code. On 200 it parses the body and copies
 * msg and success into the caller's VersionHolder. When success is true, it builds a UserBrief
 * from the data object and attaches it with setVersion. The holder is then sent with what=3. JSON
 * syntax errors, code -1 and any other code send what=2 with a String reason.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.UserBrief;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.VersionHolder;

//获取个人设置
class GetPersonalSettingsTask implements Runnable {
    private final String path;
    private final LinkedHashMap params;
    final CloudApi owner;
    /**
     * Shared with the caller and sent as the Message obj. Its version is replaced only on a
     * success reply.
     */
    private final VersionHolder result;
    private final Handler handler;

    GetPersonalSettingsTask(CloudApi paramCloudApi, String paramString,
                            LinkedHashMap paramBareTypedOutputList, VersionHolder paramBaseResponse,
                            Handler paramHandler) {
        this.owner = paramCloudApi;
        this.path = paramString;
        this.params = paramBareTypedOutputList;
        this.result = paramBaseResponse;
        this.handler = paramHandler;
    }

    @Override
    public void run() {
        Message localMessage;
        ApiResult localApiResult = owner.postRequest(this.path,this.params);
        // the response body carries password fields, so it is not logged
        AppLog.log("获取个人设置信息返回结果-->code===" + localApiResult.getCode() + "exception==="
                + localApiResult.getData());
        if (localApiResult.getCode() == 200) {
            try {
                JSONObject localJSONObject = new JSONObject(
                        localApiResult.getMessage());
                this.result.setMessage(localJSONObject.optString("msg"));
                this.result.setSuccess(localJSONObject.optBoolean("success"));
                if (localJSONObject.optBoolean("success")) {
                    // Success must come with a data object, since it is read without a null check
                    // and only JSONException is caught.
                    JSONObject jsonObject = localJSONObject.optJSONObject("data");
                    UserBrief userBrief = new UserBrief();
                    // Several keys land in setters with unrelated names. email goes to realName,
                    // mobile to lastLogin, name to email, password to orgName, securePassword to
                    // loginName and birthday to nickName. The int keys lockingSpacer,
                    // lockingSpacerTime, secureType and sex go to sortNo, roleType, enabled and
                    // status. Code reading the UserBrief must follow this mapping.
                    userBrief.setRealName(jsonObject.optString("email"));
                    // optInt gives 0 for a missing or non-numeric value, so 0 here cannot be told
                    // apart from an absent key.
                    userBrief.setSortNo(jsonObject.optInt("lockingSpacer"));
                    userBrief.setRoleType(jsonObject.optInt("lockingSpacerTime"));
                    userBrief.setLastLogin(jsonObject.optString("mobile"));
                    userBrief.setEmail(jsonObject.optString("name"));
                    userBrief.setOrgName(jsonObject.optString("password"));
                    userBrief.setAvatarUrl(jsonObject.optString("portrait"));
                    userBrief.setLoginName(jsonObject.optString("securePassword"));
                    userBrief.setEnabled(jsonObject.optInt("secureType"));
                    userBrief.setStatus(jsonObject.optInt("sex"));
                    userBrief.setPhone(jsonObject.optString("tel"));
                    userBrief.setNickName(jsonObject.optString("birthday"));
                    this.result.setVersion(userBrief);
                }
                localMessage = new Message();
                // 3 is sent for any parsed body, including one whose success is false.
                localMessage.what = 3;
                localMessage.obj = this.result;
                this.handler.sendMessage(localMessage);
            } catch (JSONException localJSONException) {
                localMessage = new Message();
                localMessage.what = 2;
                localMessage.obj = "json解析异常";
                this.handler.sendMessage(localMessage);
                localJSONException.printStackTrace();
            }
        } else if (localApiResult.getCode() == -1) {
            localMessage = new Message();
            localMessage.what = 2;
            localMessage.obj = localApiResult.getData();
            this.handler.sendMessage(localMessage);
        } else {
            localMessage = new Message();
            localMessage.what = 2;
            // Other status codes are folded into text, for example 404 gives 页面404错误.
            localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
            this.handler.sendMessage(localMessage);
        }
    }
}
