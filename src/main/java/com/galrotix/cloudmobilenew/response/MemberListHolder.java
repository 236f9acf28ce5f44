/*
 * Extends BaseResponse with a KeyValue list of members; the field is package-visible and null
 * until setMembers is called.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.KeyValue;

import java.util.List;

public class MemberListHolder extends BaseResponse {

    List<KeyValue> members;

    public void setMembers(List<KeyValue> members) {
        this.members = members;
    }

    public List<KeyValue> getMembers() {
        return members;
    }
}
