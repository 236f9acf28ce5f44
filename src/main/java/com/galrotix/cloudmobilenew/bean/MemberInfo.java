/*
 * Holds one member record with id, code, name, type, status, times, remark, path, owner, sort
 * position and four boolean flags as a serializable bean; setters store and getters return each
 * value unchanged, with no validation.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    private String id;
    private String code;
    private String name;
    private String type;
    /**
     * status is a free string with no set of allowed values checked here.
     */
    private String status;
    /**
     * createTime and updateTime are plain strings stored as given; no date format is enforced.
     */
    private String createTime;
    private String updateTime;
    private String remark;
    private String path;
    /**
     * owner and ownerId are separate fields; setting one leaves the other untouched, so callers
     * must fill both to keep them consistent.
     */
    private String owner;
    private String ownerId;
    /**
     * sort defaults to 0, so members never given a position all share 0; the setter accepts any
     * int.
     */
    private int sort;
    /**
     * enabled, deletable, readOnly and hidden are primitives that default to false, so a new
     * member reads as not enabled, not deletable, not read-only and not hidden until setters run.
     */
    private boolean enabled;
    private boolean deletable;
    private boolean readOnly;
    private boolean hidden;
    private String description;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getDescription() {
        return description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public String getCreateTime() {
        return createTime;
    }
}
