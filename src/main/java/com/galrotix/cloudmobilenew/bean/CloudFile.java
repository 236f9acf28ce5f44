/*
 * Serializable holder for one file or folder entry, covering identity, ownership, size, times,
 * MD5, share id and download URL. Values are written through setters and read through the getters
 * present, and any field never set stays null, 0 or false.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class CloudFile implements Serializable {
    /**
     * The boolean is exposed as isFolder/setFolder, so bean-style tools see it as the property
     * folder; it starts false until set.
     */
    private boolean folder;
    /**
     * No range is checked on level, so any int, including negatives, is accepted and returned
     * unchanged by getLevel.
     */
    private int     level;
    /**
     * size is an int, so a value above 2147483647 cannot be stored as given.
     */
    private int     size;
    private String  createTime;
    private String  id;
    private String  md5;
    private String  modifyTime;
    private String  name;
    private String  ownerId;//拥有者id
    private String  ownerName;
    private String  path;
    private String  remark;
    private String  shareId;
    private String  url;//该文档下载地址

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFolder(boolean isFolder) {
        this.folder = isFolder;
    }

    public boolean isFolder() {
        return folder;
    }

    public String getId() {
        return id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLevel() {
        return level;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMd5() {
        return md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
