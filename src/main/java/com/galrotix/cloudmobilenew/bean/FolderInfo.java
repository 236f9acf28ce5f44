/*
 * Describes one folder node with identity, owner, creation time, tree level, count and selection
 * state, plus a list of KeyValue3 children, as a serializable bean of setters and a few getters.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.List;

public class FolderInfo implements Serializable {

    private String id;
    private String name;
    private String path;
    private String owner;
    private String createTime;
    private String remark;
    private int count;
    /**
     * level and count default to 0, and selected defaults to false.
     */
    private int level;
    /**
     * children is null until setChildren runs; the setter keeps the caller's list object itself,
     * so later changes to that list show through getChildren.
     */
    private List<KeyValue3> children;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChildren(List<KeyValue3> children) {
        this.children = children;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setCount(int count) {
        this.count = count;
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

    public List<KeyValue3> getChildren() {
        return children;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
