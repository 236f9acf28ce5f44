/*
 * Turns approval JSON into FileListResult objects. parse copies one object's fields into a new
 * FileListResult, and parseList applies parse to each array entry in order. Neither method writes
 * the approvals or approval fields, which change only through their setters.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FileListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalParser extends BaseResponse {
    private List<FileListResult> approvals;
    private FileListResult approval;

    /**
     * Each key is stored through a setter with a different name, for example "reason" through
     * setParentId and "status" through setTotal, so values must be read back through the matching
     * getters. Missing text keys become empty strings and missing numbers become 0.
     */
    public FileListResult parse(JSONObject obj) {
        FileListResult file = new FileListResult();

        file.setId(obj.optString("id"));

        file.setParentId(obj.optString("reason"));

        file.setOwnerType(obj.optString("cTime"));

        file.setTotal(obj.optInt("status"));

        file.setMarker(obj.optString("stopReason"));

        file.setCursor(obj.optString("applyUserId"));

        file.setNextCursor(obj.optString("applyUserName"));

        file.setHash(obj.optString("targetUserId"));

        file.setLastId(obj.optString("approvalId"));

        file.setPageCount(obj.optInt("approvalType"));

        file.setToken(obj.optString("deleteType"));

        // A missing or non-array fileObjectList reaches parseFileObjectList as null.
        file.setItems(file.parseFileObjectList(obj.optJSONArray("fileObjectList")));

        return file;
    }

    public List<FileListResult> parseList(JSONArray arr) {

        List<FileListResult> files = new ArrayList<>();

        if (arr == null || arr.length() == 0) {
            return files;
        }

        for (int i = 0; i < arr.length(); i++) {
            files.add(parse(arr.optJSONObject(i)));
        }

        return files;
    }

    public void setApproval(FileListResult approval) {
        this.approval = approval;
    }

    public void setApprovals(List<FileListResult> approvals) {
        this.approvals = approvals;
    }

    public List<FileListResult> getApprovals() {
        return approvals;
    }

    public FileListResult getApproval() {
        return approval;
    }
}
