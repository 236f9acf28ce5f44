/*
 * Describes one menu entry with identity, type, labels, parent link, tree level, sort position,
 * icon, color, url and several boolean flags as a serializable bean; setters store each value
 * unchanged and the few getters return it.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class MenuItem implements Serializable {

    private String id;
    private String code;
    private String type;
    private String name;
    private String label;
    /**
     * parentId refers to another entry by id; it is null until set, and nothing here checks that
     * the entry exists or that level matches its depth.
     */
    private String parentId;
    private String remark;
    private String description;
    private String icon;
    private String color;
    /**
     * sort and level default to 0 and accept any int through their setters.
     */
    private int sort;
    private String url;
    private String owner;
    private int level;
    /**
     * The explicit false matches the default; disabled is independent of enabled, so both can be
     * false together unless callers keep them in step.
     */
    private boolean disabled = false;
    /**
     * checked, visible, enabled, hidden and readOnly all start false, so a new item reads as not
     * visible and not enabled until set.
     */
    private boolean checked;
    private boolean visible;
    private boolean enabled;
    private boolean hidden;
    private boolean readOnly;

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getLevel() {
        return level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getSort() {
        return sort;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
