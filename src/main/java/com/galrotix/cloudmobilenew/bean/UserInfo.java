/*
 * Pairs a user's id and name as strings; ShareDetail.parseUser fills both from a JSON object's
 * userId and userName keys.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
