/*
 * Turns workspace JSON into ShareDetail objects and hands nested users, files and string arrays to
 * ShareDetail's own helpers. parseList applies parse across an array in order. The workspaces
 * field is set only by setWorkspaces.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.ShareDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkspaceParser extends BaseResponse {
    List<ShareDetail> workspaces;


    /**
     * Keys and setters differ by name: "creator" becomes the sharer, "integeration" the receiver,
     * "readers" the shared users and "editors" the recipients. A nested value is passed as null
     * when it is absent or of the wrong JSON type. "child" is read as a boolean and is false when
     * missing.
     */
    public ShareDetail parse(JSONObject obj) {
        ShareDetail file = new ShareDetail();

        file.setShareId(obj.optString( "id"));

        file.setShareName(obj.optString( "name"));

        file.setShareCode(obj.optString( "description"));

        file.setSharer(file.parseUser(obj.optJSONObject( "creator")));

        file.setReceiver(file.parseUser(obj.optJSONObject( "integeration")));

        file.setSharedUsers(file.parseUsers(obj.optJSONArray( "readers")));

        file.setRecipients(file.parseUsers(obj.optJSONArray( "editors")));

        file.setCreateTime(obj.optString( "contentPath"));

        file.setNote(obj.optString( "state"));

        file.setExpireDate(obj.optString( "createTime"));

        file.setAccessCode(obj.optString( "updateTime"));

        file.setLink(obj.optString( "closedTime"));

        file.setFiles(file.parseFiles(obj.optJSONArray( "files")));

        file.setFileIds(file.parseStrings(obj.optJSONArray( "fileStates")));

        file.setRootPath(obj.optString("pathId"));

        file.setRemark(obj.optString( "currentUserType"));

        file.setEnabled(obj.optBoolean( "child"));

        return file;
    }

    public List<ShareDetail> parseList(JSONArray objs) {
        List<ShareDetail> files = new ArrayList<>();

        // A null or empty array gives an empty list rather than null.
        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setWorkspaces(List<ShareDetail> workspaces) {
        this.workspaces = workspaces;
    }

    public List<ShareDetail> getWorkspaces() {
        return workspaces;
    }
}
