/*
 * Holds one library tree node built from JSON by fromJson, with the same rules as
 * Library.fromJson. Each of the twelve known keys is copied only when present, strings through
 * optString and ints through optInt. Absent keys leave null or 0, and unknown keys are ignored.
 * Apart from fromJson, the class exposes only setters, so nothing here reads the values back.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 库节点
 *
 */
public class LibraryNode implements Serializable {
    private int      fileType;//文件类型
    private int      libLevel;
    /**
     * relationStatus is an int here, so a numeric string in JSON is coerced by optInt, and
     * non-numeric text becomes 0.
     */
    private int      relationStatus;
    private int      showManagerType;
    private int      sortOrder;//排序标记
    private String   fileId;
    private String   id;
    private String   libId;
    private String   libNodeName;
    private String   managerId;
    private String   parentId;
    private String   uploadUserId;

    /**
     * json must be non-null. A missing string key such as "id" leaves the field null rather than
     * empty, because optString is reached only after has() succeeds.
     */
    public static LibraryNode fromJson(JSONObject json) {
        LibraryNode libraryNode = new LibraryNode();
        if(json.has("id")) {
            libraryNode.setId(json.optString("id"));
        }
        if(json.has("libNodeName")) {
            libraryNode.setLibNodeName(json.optString("libNodeName"));
        }
        if(json.has("parentId")) {
            libraryNode.setParentId(json.optString("parentId"));
        }
        if(json.has("fileId")) {
            libraryNode.setFileId(json.optString("fileId"));
        }
        // libLevel and sortOrder end up 0 both when the key is missing and when its value is not
        // numeric, so 0 alone cannot tell these cases apart.
        if(json.has("libLevel")) {
            libraryNode.setLibLevel(json.optInt("libLevel"));
        }
        if(json.has("sortOrder")) {
            libraryNode.setSortOrder(json.optInt("sortOrder"));
        }
        if(json.has("libId")) {
            libraryNode.setLibId(json.optString("libId"));
        }
        if(json.has("managerId")) {
            libraryNode.setManagerId(json.optString("managerId"));
        }
        if(json.has("uploadUserId")) {
            libraryNode.setUploadUserId(json.optString("uploadUserId"));
        }
        if(json.has("relationStatus")) {
            libraryNode.setRelationStatus(json.optInt("relationStatus"));
        }
        // fileType is read as an int here, while ShareRecord2 reads its fileType key as a string.
        if(json.has("fileType")) {
            libraryNode.setFileType(json.optInt("fileType"));
        }
        if(json.has("showManagerType")) {
            libraryNode.setShowManagerType(json.optInt("showManagerType"));
        }
        // The method never returns null, and an empty object yields a node with all fields at
        // their defaults.
        return libraryNode;
    }

    public void setLibLevel(int libLevel) {
        this.libLevel = libLevel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLibNodeName(String libNodeName) {
        this.libNodeName = libNodeName;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setShowManagerType(int showManagerType) {
        this.showManagerType = showManagerType;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setUploadUserId(String uploadUserId) {
        this.uploadUserId = uploadUserId;
    }
}
