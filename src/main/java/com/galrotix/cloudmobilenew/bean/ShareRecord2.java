/*
 * Holds one share record parsed by fromJson, which tests each of twenty-two known keys with has()
 * and copies the value through the matching setter. Missing keys leave strings null, ints 0 and
 * the boolean false, and unknown keys are ignored. Apart from fromJson, only id and outerLinkId
 * are exposed through getters.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ShareRecord2 implements Serializable {
    /**
     * Read with optBoolean, which also accepts the strings "true" and "false" in any case; any
     * other value gives false.
     */
    private boolean uploadPassWdType;
    /**
     * fileSize is an int, so a JSON size above 2147483647 cannot be held as sent.
     */
    private int     fileSize;
    private int     linkType;
    private int     ownerType;
    private int     receiveType;
    private int     status;
    private String  fileId;//文件id
    private String  fileName;//文件名称
    /**
     * fileType is a string here, while LibraryNode reads its fileType key as an int.
     */
    private String  fileType;//文件类型
    private String  id;
    private String  targetShareId;
    private String  outerLinkId;
    private String  path;
    private String  discussId;
    private String  receiveTime;//接收时间
    private String  sourceId;//共享人、分享人id
    private String  sourceName;//共享人、分享人
    private String  targetFileId;
    private String  targetId;//共享接收人id
    private String  targetName;//目标名称
    private String  targetParentId;//父节点id
    private String  targetParentName;//父节点名称

    /**
     * json must be non-null. A string field stays null, not empty, when its key is absent, so a
     * null check shows which keys were missing.
     */
    public static ShareRecord2 fromJson(JSONObject json) {
        ShareRecord2 sr = new ShareRecord2();
        if(json.has("id")) {
            sr.setId(json.optString("id"));
        }
        if(json.has("outerLinkId")) {
            sr.setOuterLinkId(json.optString("outerLinkId"));
        }
        if(json.has("fileId")) {
            sr.setFileId(json.optString("fileId"));
        }
        if(json.has("sourceName")) {
            sr.setSourceName(json.optString("sourceName"));
        }
        if(json.has("sourceId")) {
            sr.setSourceId(json.optString("sourceId"));
        }
        if(json.has("targetId")) {
            sr.setTargetId(json.optString("targetId"));
        }
        if(json.has("targetName")) {
            sr.setTargetName(json.optString("targetName"));
        }
        if(json.has("receiveTime")) {
            sr.setReceiveTime(json.optString("receiveTime"));
        }
        if(json.has("targetParentId")) {
            sr.setTargetParentId(json.optString("targetParentId"));
        }
        if(json.has("targetParentName")) {
            sr.setTargetParentName(json.optString("targetParentName"));
        }
        if(json.has("targetFileId")) {
            sr.setTargetFileId(json.optString("targetFileId"));
        }
        if(json.has("fileName")) {
            sr.setFileName(json.optString("fileName"));
        }
        // fileSize, receiveType, status, ownerType and linkType use optInt: {"status":"1"} gives
        // 1, while {"status":true} or {"status":"x"} gives 0.
        if(json.has("fileSize")) {
            sr.setFileSize(json.optInt("fileSize"));
        }
        if(json.has("receiveType")) {
            sr.setReceiveType(json.optInt("receiveType"));
        }
        if(json.has("status")) {
            sr.setStatus(json.optInt("status"));
        }
        if(json.has("ownerType")) {
            sr.setOwnerType(json.optInt("ownerType"));
        }
        if(json.has("targetShareId")) {
            sr.setTargetShareId(json.optString("targetShareId"));
        }
        if(json.has("fileType")) {
            sr.setFileType(json.optString("fileType"));
        }
        if(json.has("discussId")) {
            sr.setDiscussId(json.optString("discussId"));
        }
        // {"uploadPassWdType":"TRUE"} gives true, while "1" or the number 1 gives false, because
        // only booleans and the two words are accepted.
        if(json.has("uploadPassWdType")) {
            sr.setUploadPassWdType(json.optBoolean("uploadPassWdType"));
        }
        if(json.has("linkType")) {
            sr.setLinkType(json.optInt("linkType"));
        }
        if(json.has("path")) {
            sr.setPath(json.optString("path"));
        }
        // A record is returned even when json holds none of the keys.
        return sr;
    }

    public String getId() {
        return id;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUploadPassWdType(boolean uploadPassWdType) {
        this.uploadPassWdType = uploadPassWdType;
    }

    public String getOuterLinkId() {
        return outerLinkId;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public void setOuterLinkId(String outerLinkId) {
        this.outerLinkId = outerLinkId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setTargetParentId(String targetParentId) {
        this.targetParentId = targetParentId;
    }

    public void setTargetParentName(String targetParentName) {
        this.targetParentName = targetParentName;
    }

    public void setTargetFileId(String targetFileId) {
        this.targetFileId = targetFileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTargetShareId(String targetShareId) {
        this.targetShareId = targetShareId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
