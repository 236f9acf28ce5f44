/*
 * Extends BaseResponse with one TransferProgress value, which setDetail stores and getDetail2
 * returns.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.TransferProgress;

public class ApprovalDetailHolder extends BaseResponse {
    private TransferProgress detail2;

    public void setDetail(TransferProgress detail2) {
        this.detail2 = detail2;
    }

    public TransferProgress getDetail2() {
        return detail2;
    }
}
