/*
 * Extends BaseResponse with one FolderInfo value that stays null until setInfo is called.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FolderInfo;

public class ApprovalInfoHolder extends BaseResponse {
    private FolderInfo info;

    public void setInfo(FolderInfo info) {
        this.info = info;
    }

    public FolderInfo getInfo() {
        return info;
    }
}
