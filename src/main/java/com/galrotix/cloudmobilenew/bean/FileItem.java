/*
 * Serializable holder for one file-listing entry whose values arrive through setters. Only the
 * path, owner name and MD5 have getters here, and every other field stays null or 0 until set.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class FileItem implements Serializable {
    private int    count;
    private int    depth;
    /**
     * fileKind, permission and status are int codes with no constants or range checks defined in
     * this class.
     */
    private int    fileKind;
    private int    permission;
    /**
     * size is an int, so a value above 2147483647 cannot be stored as given.
     */
    private int    size;
    private int    status;
    private String remark;
    private String md5;
    private String title;
    private String path;
    private String ownerName;

    public String getPath() {
        return path;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setFileKind(int fileKind) {
        this.fileKind = fileKind;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
