/*
 * A serializable summary of one user: login, real and nick names, phone, email, organization name,
 * sort number, avatar URL, last login, status, role and enabled value. It holds values only, with
 * no checks and no derived fields.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class UserBrief implements Serializable {
    private String loginName;
    private String realName;
    private String nickName;//用户自定义昵称
    private String phone;
    private String email;
    private String orgName;//累属组织机构

    /**
     * sortNo is a plain int, and this class does no sorting with it.
     */
    private int sortNo;
    private String avatarUrl;
    /**
     * lastLogin is kept as a string with no format check.
     */
    private String lastLogin;
    private int status;//当前状态

    /**
     * status and roleType are plain ints that default to 0, and no value is checked here.
     */
    private int roleType;//机构角色
    /**
     * enabled is an int rather than a boolean, so it defaults to 0 until set. The class gives no
     * meaning to any particular value.
     */
    private int enabled;//是否有效

    public String getNickName() {
        return nickName;
    }
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRoleType() {
        return roleType;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getStatus() {
        return status;
    }
    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLoginName() {
        return loginName;
    }
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPhone() {
        return phone;
    }
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEmail() {
        return email;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public int getSortNo() {
        return sortNo;
    }
    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public int getEnabled() {
        return enabled;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public String getLastLogin() {
        return lastLogin;
    }
}
