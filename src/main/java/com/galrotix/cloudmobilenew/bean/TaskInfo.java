/*
 * Serializable holder for one file or folder entry with identity, ownership, size, times, links,
 * tags and two boolean flags. Values arrive only through setters, and the no-argument constructor
 * leaves every field at its default: null strings, 0 numbers and false flags. About half the
 * fields also have getters; the rest, such as url and thumbUrl, are only set in this class.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    /**
     * shared and selected both start false, and only selected can be read back, through
     * isSelected.
     */
    private boolean shared;
    private boolean selected;
    private int     count;
    private int     depth;
    /**
     * size is an int, so values above 2147483647 cannot be stored, and getSize returns exactly
     * what was set.
     */
    private int     size;
    private String  createTime;
    private String  extension;
    private String  fileType;
    private String  id;
    private String  md5;
    private String  modifyTime;
    private String  name;
    private String  note;
    /**
     * owner is stored apart from ownerName and ownerId; each is set on its own, and nothing here
     * keeps them consistent.
     */
    private String  owner;
    private String  ownerId;//拥有者id
    private String  ownerName;
    private String  parentId;
    private String  path;
    private String  remark;
    private String  shareUrl;
    private String  tag;
    private String  thumbUrl;//预览图片下载地址
    private String  url;//该文档下载地址

    /**
     * Leaves every field at its default, and callers fill the entry through setters afterwards.
     */
    public TaskInfo() {
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getName() {
        return name;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getSize() {
        return size;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getDepth() {
        return depth;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
