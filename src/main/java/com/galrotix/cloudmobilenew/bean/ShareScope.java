package com.galrotix.cloudmobilenew.bean;

/**
 * Constants are lower-case, so name() and valueOf use exactly these spellings.
 */
public enum ShareScope {
    person,// 个人空间
    my,// 我的共享
    other,// 其他人分享
    all// 所有共享
}
