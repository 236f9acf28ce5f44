/*
 * Builds ShareRecord objects from share-link JSON. parse fills one record, including a list of
 * user entries, and parseList runs parse over an array in order. The shareLinks field is held
 * separately, and only setShareLinks changes it.
 */
package com.galrotix.cloudmobilenew.response;

import android.text.TextUtils;

import com.galrotix.cloudmobilenew.bean.ShareRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareLinkParser extends BaseResponse {
    List<ShareRecord> shareLinks;

    /**
     * JSON keys reach setters with unrelated names: "url" goes to setShareName and "readPassword"
     * to setExpireTime. "fileSize" is read as a long into setCreatedMillis, and "hasUpload" as a
     * boolean into setAllowDownload. Absent text keys give empty strings, absent numbers 0 and
     * absent booleans false.
     */
    public ShareRecord parse(JSONObject obj) {
        ShareRecord file = new ShareRecord();

        file.setShareId(obj.optString( "id"));

        file.setShareName(obj.optString( "url"));

        file.setCreator(obj.optString( "count"));

        file.setShareUrl(obj.optString( "floadName"));

        file.setPassWord(obj.optString( "absolutePath"));

        file.setShareType(obj.optInt( "linkType"));

        file.setAccessCount(obj.optInt( "readNumber"));

        file.setExpireTime(obj.optString( "readPassword"));

        file.setRemark(obj.optString( "readValidDate"));

        file.setMaxCount(obj.optInt( "downCount"));

        file.setOwnerName(obj.optString( "downPassword"));

        file.setLink(obj.optString( "downValidDate"));

        file.setDepart(obj.optString( "uploadPassword"));

        file.setSiteName(obj.optString( "uploadValidDate"));

        file.setFilePath(obj.optString( "outerLinkDate"));

        file.setFileType(obj.optString( "sourceUserId"));

        file.setFileId(obj.optString( "fileId"));

        file.setFileName(obj.optString( "parentId"));

        file.setTargetUrl(obj.optString( "cTime"));

        file.setFileSize(obj.optString( "outerType"));

        file.setUpdateTime(obj.optString( "ftpStatus"));

        file.setCreateTime(obj.optString( "vitifyDate"));

        file.setAllowDownload(obj.optBoolean( "hasUpload"));

        file.setNote(obj.optString( "fileType"));

        // members is never null. Entries are copied only when userList's text form is non-empty
        // and not "null", with each array element read as a string, so ["u1","u2"] gives [u1, u2].
        List<String> members = new ArrayList<>();
        if (!TextUtils.isEmpty(obj.optString( "userList")) && !"null".equals(obj.optString( "userList"))) {
            for (int i = 0; i < obj.optJSONArray( "userList").length(); i++) {
                members.add(obj.optJSONArray( "userList").optString(i));
            }
        }
        file.setMembers(members);

        file.setCreatedMillis(obj.optLong( "fileSize"));

        return file;
    }

    public List<ShareRecord> parseList(JSONArray objs) {
        List<ShareRecord> files = new ArrayList<>();

        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setShareLinks(List<ShareRecord> shareLinks) {
        this.shareLinks = shareLinks;
    }

    public List<ShareRecord> getShareLinks() {
        return shareLinks;
    }
}
