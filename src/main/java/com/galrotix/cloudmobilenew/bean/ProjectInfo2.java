/*
 * Holds one project record with id, code, name, description, numeric type, creator and updater
 * data, deletion marks, url, paths, sort order, enabled value and count as a serializable bean;
 * setters store and getters return values unchanged.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class ProjectInfo2 implements Serializable {

    private String id;
    private String code;
    private String name;
    private String description;
    /**
     * type is an int, 0 until setType runs; no set of allowed values is checked here.
     */
    private int type;
    private String remark;
    private String creator;
    private String createTime;
    private String updateBy;
    private String updateTime;
    /**
     * deleteFlag and deleteTime are strings stored as given; they are independent fields, so
     * setting one does not change the other.
     */
    private String deleteFlag;
    private String deleteTime;
    private String url;
    /**
     * path and parentPath are separate strings; the bean does not derive one from the other.
     */
    private String path;
    private String parentPath;
    /**
     * sortOrder defaults to 0 and accepts any int.
     */
    private int sortOrder;
    /**
     * enabled is an int rather than a boolean, default 0, so any integer can be stored; the code
     * gives no meaning to particular values.
     */
    private int enabled;
    private int count;

    public String getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreator() {
        return creator;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public int getCount() {
        return count;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }
}
