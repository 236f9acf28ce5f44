/*
 * Keeps one login's user name, password, server address and token, plus a loggedIn flag that
 * starts false and changes only through setLoggedIn.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class LoginSession implements Serializable {
    private String token;
    private String userName;
    private String password;
    private String serverUrl;
    /**
     * Setting the token does not flip this flag; a caller must call setLoggedIn itself.
     */
    private boolean loggedIn=false;

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }


}
