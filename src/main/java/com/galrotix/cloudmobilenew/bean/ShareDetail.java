/*
 * Describes one share: its ids and code, the sharing and receiving users, the shared files and
 * their ids, and settings such as expiry, access code, link and an enabled flag. Its parse helpers
 * turn JSON arrays into lists of UserInfo, FileInfo2 or String. They return new lists without
 * touching the fields, so a caller passes each result to the matching setter, for example
 * setFiles(parseFiles(arr)).
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDetail implements Serializable {
    private String shareId;
    private String shareName;
    private String shareCode;
    /**
     * A single sharer and receiver sit beside the sharedUsers and recipients lists; nothing keeps
     * the single users in step with the lists.
     */
    private UserInfo sharer;
    private UserInfo receiver;
    /**
     * List fields start null, so getRecipients, getFiles and getFileIds return null until a setter
     * runs, unlike the parse helpers, which never return null.
     */
    private List<UserInfo> sharedUsers;
    private List<UserInfo> recipients;
    private String createTime;
    private String note;
    private String expireDate;
    private String accessCode;
    private String link;
    private List<FileInfo2> files;
    /**
     * Set separately from files, so neither the ids here nor their count need match the files
     * list.
     */
    private List<String> fileIds;
    private String rootPath;
    private String remark;
    private boolean enabled;

    /**
     * Copies only userId and userName and ignores other keys; a missing key gives an empty string,
     * and a null o throws NullPointerException.
     */
    public UserInfo parseUser(JSONObject o) {
        UserInfo u = new UserInfo();
        u.setUserId(o.optString("userId"));
        u.setUserName(o.optString("userName"));
        return u;
    }


    public String getShareId() {
        return shareId;
    }

    public List<UserInfo> parseUsers(JSONArray ra) {
        List<UserInfo> lst = new ArrayList<>();
        // Null and zero-length arrays both return the new empty ArrayList, which stays mutable.
        if (ra == null || ra.length() == 0)
            return lst;
        for (int i = 0; i < ra.length(); i++) {
            // An element that is not an object, such as the string "u1", makes optJSONObject
            // return null and parseUser throw NullPointerException, so one such element ends the
            // whole parse.
            lst.add(parseUser(ra.optJSONObject(i)));
        }
        return lst;
    }

    public void setSharer(UserInfo sharer) {
        this.sharer = sharer;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSharedUsers(List<UserInfo> sharedUsers) {
        this.sharedUsers = sharedUsers;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Leaves folder unset, so every file parsed here reports isFolder false.
     */
    public FileInfo2 parseFile(JSONObject o) {
        FileInfo2 f = new FileInfo2();
        f.setId(o.optString("id"));
        f.setParentId(o.optString("parentId"));
        f.setOwnerType(o.optString("ownerType"));
        f.setOwnerId(o.optString("ownerId"));
        f.setFileType(o.optString("fileType"));
        f.setFileName(o.optString("fileName"));
        f.setGalrotixFileName(o.optString("galrotixFileName"));
        f.setSize(o.optLong("size"));
        f.setHash(o.optString("hash"));
        f.setCtime(o.optString("ctime"));
        f.setMtime(o.optString("mtime"));
        f.setVersionNum(o.optInt("versionNum"));
        f.setVersionDesc(o.optString("versionDesc"));
        f.setVersionSourceId(o.optString("versionSourceId"));
        f.setVersionCreatorName(o.optString("versionCreatorName"));
        f.setPdfFileSourceId(o.optString("pdfFileSourceId"));
        f.setHtmlFileSourceId(o.optString("htmlFileSourceId"));
        f.setVersionFileSize(o.optLong("versionFileSize"));
        f.setFileExt(o.optString("fileExt"));
        f.setHistoryNum(o.optString("historyNum"));
        f.setDelHistory(o.optInt("delHistory"));
        f.setOperateUserName(o.optString("operateUserName"));
        f.setDepartId(o.optString("departId"));
        f.setOriginalOwnerType(o.optString("originalOwnerType"));
        f.setRecyleObj(o.optString("recyleObj"));
        return f;
    }

    public String getShareName() {
        return shareName;
    }

    public List<FileInfo2> parseFiles(JSONArray ra) {
        List<FileInfo2> lst = new ArrayList<>();
        if (ra == null || ra.length() == 0)
            return lst;
        // Output order follows array order: element i becomes list entry i.
        for (int i = 0; i < ra.length(); i++) {
            lst.add(parseFile(ra.optJSONObject(i)));
        }
        return lst;
    }

    public void setReceiver(UserInfo receiver) {
        this.receiver = receiver;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setRecipients(List<UserInfo> recipients) {
        this.recipients = recipients;
    }

    public String getShareCode() {
        return shareCode;
    }

    public List<String> parseStrings(JSONArray ra) {
        List<String> lst = new ArrayList<>();
        if (ra == null || ra.length() == 0)
            return lst;
        for (int i = 0; i < ra.length(); i++) {
            // optString does not fail on any element: a number 42 becomes "42", an object element
            // becomes its JSON text, and duplicates are kept, so ["a","a"] gives two entries.
            lst.add(ra.optString(i));
        }
        return lst;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getFiles.
     */
    public void setFiles(List<FileInfo2> files) {
        this.files = files;
    }

    public UserInfo getSharer() {
        return sharer;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public UserInfo getReceiver() {
        return receiver;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<UserInfo> getRecipients() {
        return recipients;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getNote() {
        return note;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public List<FileInfo2> getFiles() {
        return files;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
