/*
 * Maps a JSON object describing a file or folder onto a mutable record, and exposes part of that
 * record through getters. fromJson creates a new instance, reads each key with the lenient opt
 * accessors and passes each value to the matching setter, so a caller gets a populated object in
 * one call. Only String and primitive fields are held, so Java serialization of an instance needs
 * no further types. No setter checks its argument.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class FileInfo2 implements Serializable {

    private String id;
    private String parentId;
    private String ownerType;
    private String ownerId;
    private String fileType;
    private String fileName;
    private String galrotixFileName;
    /**
     * size and versionFileSize are long, so values above 2147483647 fit; versionNum and delHistory
     * are int.
     */
    private long size;
    private String hash;
    /**
     * Both timestamps stay as the raw strings from the JSON; nothing here parses or checks their
     * format.
     */
    private String ctime;
    private String mtime;
    private int versionNum;
    private String versionDesc;
    private String versionSourceId;
    private String versionCreatorName;
    private String pdfFileSourceId;
    private String htmlFileSourceId;
    private long versionFileSize;
    private String fileExt;
    /**
     * Stored as text even when the JSON holds a number, because fromJson reads it with optString:
     * a value of 3 is stored as "3".
     */
    private String historyNum;
    private int delHistory;
    private String operateUserName;
    private String departId;
    private String originalOwnerType;
    private String recyleObj;
    /**
     * fromJson never sets this field, so a parsed instance returns false from isFolder, whatever
     * fileType holds, until setFolder(true) is called.
     */
    private boolean folder;

    /**
     * Missing keys never throw. optString gives an empty string and optInt or optLong gives 0, so an absent
     * "size" reads the same as a zero-byte file. A null o throws NullPointerException on the first
     * call. FileResult.parseFileInfo and ShareDetail.parseFile repeat this mapping key for key, so
     * change all three together.
     */
    public static FileInfo2 fromJson(JSONObject o) {
        // A fresh instance per call means parsed records share no state, and fields not mapped
        // below, such as folder, keep their defaults.
        FileInfo2 f = new FileInfo2();
        f.setId(o.optString("id"));
        f.setParentId(o.optString("parentId"));
        f.setOwnerType(o.optString("ownerType"));
        f.setOwnerId(o.optString("ownerId"));
        f.setFileType(o.optString("fileType"));
        f.setFileName(o.optString("fileName"));
        f.setGalrotixFileName(o.optString("galrotixFileName"));
        // optLong truncates a fractional value, so 12.7 becomes 12; a non-numeric string such as
        // "abc" gives 0.
        f.setSize(o.optLong("size"));
        f.setHash(o.optString("hash"));
        f.setCtime(o.optString("ctime"));
        f.setMtime(o.optString("mtime"));
        // optInt truncates the same way, so 2.9 becomes 2.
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
        // Every copied value is a String or primitive, so later changes to o do not reach the
        // returned object.
        return f;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }


    /**
     * Returns only the flag stored through setFolder; fromJson leaves it false.
     */
    public boolean isFolder() {
        return folder;
    }

    public String getId() {
        return id;
    }


    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setVersionFileSize(long versionFileSize) {
        this.versionFileSize = versionFileSize;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setDelHistory(int delHistory) {
        this.delHistory = delHistory;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getSize() {
        return size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHash() {
        return hash;
    }

    public void setGalrotixFileName(String galrotixFileName) {
        this.galrotixFileName = galrotixFileName;
    }

    public String getMtime() {
        return mtime;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setVersionSourceId(String versionSourceId) {
        this.versionSourceId = versionSourceId;
    }

    public void setVersionCreatorName(String versionCreatorName) {
        this.versionCreatorName = versionCreatorName;
    }

    public void setPdfFileSourceId(String pdfFileSourceId) {
        this.pdfFileSourceId = pdfFileSourceId;
    }

    public void setHtmlFileSourceId(String htmlFileSourceId) {
        this.htmlFileSourceId = htmlFileSourceId;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setHistoryNum(String historyNum) {
        this.historyNum = historyNum;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public void setOriginalOwnerType(String originalOwnerType) {
        this.originalOwnerType = originalOwnerType;
    }

    public void setRecyleObj(String recyleObj) {
        this.recyleObj = recyleObj;
    }
}
