/*
 * A serializable description of one share. It covers the shared file (id, type, path, name, size),
 * where the share is reached (site name, target and share URLs, link), who made it and when, and
 * its access rules: password, download flag, members, expiry, access counts and an enabled flag.
 * It holds values only; no field is derived from another and nothing is validated.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.List;

public class ShareRecord implements Serializable {

    private String shareId;
    private String shareName;
    private String fileId;
    private String fileType;
    private String filePath;
    private int shareType;
    private String siteName;
    private String fileName;
    private String targetUrl;
    private String shareUrl;
    private String link;
    private String createTime;
    private String updateTime;
    private String note;
    private String passWord;
    private String creator;
    private String ownerName;
    private String depart;
    /**
     * allowDownload and enabled default to false until their setters run.
     */
    private boolean allowDownload;
    /**
     * fileSize is a string, so a size arrives as text and is neither parsed nor checked.
     */
    private String fileSize;
    /**
     * setMembers keeps the given list reference, so changes made later through that list are seen
     * by this object.
     */
    private List<String> members;
    /**
     * expireTime is a string with no format check.
     */
    private String expireTime;
    /**
     * maxCount and accessCount are plain ints. Nothing here compares them or stops accessCount
     * from passing maxCount.
     */
    private int maxCount;
    private int accessCount;
    private boolean enabled;
    private String remark;
    /**
     * createdMillis is a long set on its own, not derived from the createTime string, so the two
     * can disagree.
     */
    private long createdMillis;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setCreatedMillis(long createdMillis) {
        this.createdMillis = createdMillis;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getShareId() {
        return shareId;
    }

    public void setAccessCount(int accessCount) {
        this.accessCount = accessCount;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getFileId() {
        return fileId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getNote() {
        return note;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
