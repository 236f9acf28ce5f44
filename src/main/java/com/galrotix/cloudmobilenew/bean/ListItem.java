/*
 * Describes one row of a list: name and alias, code, summary and description, icon, url and path,
 * owner and editor, timestamps, a count, a remark, and a selected flag that callers flip with
 * setSelected and read with isSelected. Every field is set on its own; nothing ties alias to name
 * or url to path.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class ListItem implements Serializable {
    private String name;
    private String alias;
    private String code;
    private String summary;
    private String icon;
    private String description;
    private String url;
    private String path;
    private String owner;
    /**
     * Both timestamps are kept as raw strings, so no format or time zone is checked here.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * A primitive int, so an unset count reads 0.
     */
    private int count;
    private String editor;
    private String remark;
    /**
     * Starts false for each new instance, and selection belongs to each object, so two ListItems
     * built from the same data select independently.
     */
    private boolean selected;

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
