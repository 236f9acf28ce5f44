/*
 * A serializable holder for one file's metadata: name, path, owner, size, type, times, hash,
 * version and history counters, permission numbers and free-text notes. It does no parsing or
 * checking. Each field is read and written only through its own getter and setter, and nothing
 * ties one field to another. Because it is Serializable, an instance can go through standard Java
 * serialization as long as every field stays a serializable type.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class FileAttributes implements Serializable{
    private String name;
    private String path;
    private String ownerId;
    /**
     * size is an int, so it holds at most 2147483647. FileListResult passes a long from optLong to
     * FileInfo2.setSize instead.
     */
    private int size;
    private int type;
    /**
     * Times are kept as plain strings, and no format is checked or parsed here.
     */
    private String createTime;
    private String modifyTime;
    private String hash;
    private String ext;
    /**
     * versionNum, versionSize, historyNum and delHistory are independent ints with no range
     * checks, so negative values pass through unchanged.
     */
    private int versionNum;
    private int versionSize;
    private String creatorName;
    private String sourceId;
    /**
     * description, remark and tag start as empty strings rather than null, so a fresh object
     * returns "" from their getters until a setter runs. A setter can still store null.
     */
    private String description = "";
    private String remark = "";
    private String tag = "";
    private int historyNum;
    private String recycleObj;
    private int delHistory;
    private int originalOwnerType;
    private String shareInfo;
    /**
     * permissionMask and permissionCount are stored as given, and the class does not derive one
     * from the other.
     */
    private int permissionMask;
    private int permissionCount;
    /**
     * timestamp starts at 0, the same as the default for a long, and stays 0 until setTimestamp is
     * called.
     */
    private long timestamp = 0L;

    public long getTimestamp() {
        return timestamp;
    }

    public void setPermissionMask(int permissionMask) {
        this.permissionMask = permissionMask;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getPermissionMask() {
        return permissionMask;
    }

    public void setPermissionCount(int permissionCount) {
        this.permissionCount = permissionCount;
    }

    public void setRecycleObj(String recycleObj) {
        this.recycleObj = recycleObj;
    }

    public int getPermissionCount() {
        return permissionCount;
    }

    public void setDelHistory(int delHistory) {
        this.delHistory = delHistory;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setOriginalOwnerType(int originalOwnerType) {
        this.originalOwnerType = originalOwnerType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRecycleObj() {
        return recycleObj;
    }

    public void setHistoryNum(int historyNum) {
        this.historyNum = historyNum;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getDelHistory() {
        return delHistory;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getTag() {
        return tag;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getOriginalOwnerType() {
        return originalOwnerType;
    }

    public void setVersionSize(int versionSize) {
        this.versionSize = versionSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHistoryNum() {
        return historyNum;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDescription() {
        return description;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getHash() {
        return hash;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getExt() {
        return ext;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public int getVersionSize() {
        return versionSize;
    }
}
