/*
 * Holds one node with name, id, owner, creation time, path, remark, type and a selection flag as a
 * serializable bean whose accessors store and return values unchanged.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class NodeInfo implements Serializable {

    private String name;
    private String id;
    private String owner;
    /**
     * createTime is stored as the string given, with no parsing.
     */
    private String createTime;
    private String path;
    private String remark;
    /**
     * selected is false on a new node; within this class setSelected and isSelected are its only
     * writer and reader.
     */
    private boolean selected;
    /**
     * type is a free string, null until setType runs.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRemark() {
        return remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
