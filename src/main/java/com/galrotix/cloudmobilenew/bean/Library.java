/*
 * Holds one library record built by fromJson, which copies each known key into its field through
 * the matching setter. A missing key leaves the field at its Java default, null for strings and 0
 * for ints, and unknown keys are ignored. Strings are read with optString and ints with optInt, so
 * a numeric string such as "3" becomes 3 and non-numeric text becomes 0.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 公共文库
 *
 */
public class Library implements Serializable {
    private String id;//公共文库ID
    private String libName;//公共文库名称
    private String comment;//公共文库说明
    private int companyType;
    private int libStatus;
    /**
     * relationStatus is kept as a string here, while LibraryNode reads the same key as an int.
     */
    private String relationStatus;
    private int auditType;
    private int viewType;
    private String createDate;
    private String libNodeId;//公共文库树形结构id
    private String managerId;
    private String managerName;
    private String orgId;
    private String recycleId;
    private String parentId;
    private String classesId;
    private String classesName;
    private String discussionGroupId;

    /**
     * json must be non-null. The has() guard matters for strings: without it, optString would
     * store an empty string for a missing key, whereas here the field stays null, so absent and
     * empty stay distinguishable. has() is also true for a key mapped to JSON null, so such a key
     * still reaches the setter.
     */
    public static Library fromJson(JSONObject json) {
        Library library = new Library();
        if(json.has("id")) {
            library.setId(json.optString("id"));
        }
        if(json.has("libName")) {
            library.setLibName(json.optString("libName"));
        }
        if(json.has("comment")) {
            library.setComment(json.optString("comment"));
        }
        // optInt coerces values: {"libStatus":"2"} gives 2, while {"libStatus":"abc"} gives 0, the
        // same as a missing key.
        if(json.has("libStatus")) {
            library.setLibStatus(json.optInt("libStatus"));
        }
        if(json.has("relationStatus")) {
            library.setRelationStatus(json.optString("relationStatus"));
        }
        if(json.has("createDate")) {
            library.setCreateDate(json.optString("createDate"));
        }
        if(json.has("libNodeId")) {
            library.setLibNodeId(json.optString("libNodeId"));
        }
        if(json.has("managerId")) {
            library.setManagerId(json.optString("managerId"));
        }
        if(json.has("managerName")) {
            library.setManagerName(json.optString("managerName"));
        }
        if(json.has("orgId")) {
            library.setOrgId(json.optString("orgId"));
        }
        if(json.has("recycleId")) {
            library.setRecycleId(json.optString("recycleId"));
        }
        if(json.has("parentId")) {
            library.setParentId(json.optString("parentId"));
        }
        // companyType, auditType and viewType follow the same optInt rules, so 0 may mean missing,
        // non-numeric or a real zero.
        if(json.has("companyType")) {
            library.setCompanyType(json.optInt("companyType"));
        }
        if(json.has("auditType")) {
            library.setAuditType(json.optInt("auditType"));
        }
        if(json.has("classesId")) {
            library.setClassesId(json.optString("classesId"));
        }
        if(json.has("classesName")) {
            library.setClassesName(json.optString("classesName"));
        }
        if(json.has("discussionGroupId")) {
            library.setDiscussionGroupId(json.optString("discussionGroupId"));
        }
        if(json.has("viewType")) {
            library.setViewType(json.optInt("viewType"));
        }
        // A Library is returned even when json holds none of the keys, with every field at its
        // default.
        return library;
    }

    public void setLibStatus(int libStatus) {
        this.libStatus = libStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setRelationStatus(String relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setLibNodeId(String libNodeId) {
        this.libNodeId = libNodeId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }
}
