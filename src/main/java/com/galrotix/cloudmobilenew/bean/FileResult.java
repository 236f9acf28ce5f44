/*
 * Pairs one file entry with its listing context: a label, a key, a sort field, paging numbers and
 * a selected flag. parseFileInfo turns a JSON object into a new FileInfo2 but does not store it,
 * so a caller must pass the result to setFile before getFile can return it. Until then getFile
 * returns null, and the int fields start at 0.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class FileResult implements Serializable {
    private String label;
    private String fileKey;
    private FileInfo2 file;
    private String sortField;
    /**
     * total, pageNo and pageSize are stored independently; nothing checks that any of them is
     * positive or that pageNo * pageSize stays within total.
     */
    private int total;
    private int pageNo;
    private int pageSize;
    /**
     * Starts false for each instance; isSelected reports only what setSelected last stored.
     */
    private boolean selected;

    /**
     * Reads no field of this object, so the result depends only on o. It uses the same keys and
     * defaults as FileInfo2.fromJson, so folder stays false.
     */
    public FileInfo2 parseFileInfo(JSONObject o) {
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

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setFile(FileInfo2 file) {
        this.file = file;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public FileInfo2 getFile() {
        return file;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }


}
