/*
 * Extends BaseResponse with one UserBrief value called version, null until setVersion is called.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.UserBrief;

public class VersionHolder extends BaseResponse {
    private UserBrief version;

    public void setVersion(UserBrief version) {
        this.version = version;
    }

    public UserBrief getVersion() {
        return version;
    }
}
