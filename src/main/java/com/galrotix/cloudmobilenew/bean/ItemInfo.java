/*
 * Holds one listed item with code, title, name, creator, times, remark, count, path, url and a
 * selection flag as a serializable bean; each accessor stores or returns its field unchanged.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    /**
     * The strings are null until set, so reading them before the bean is filled gives null.
     */
    private String code;
    private String title;
    private String name;
    private String creator;
    /**
     * Both times are kept as strings exactly as set; nothing here parses, formats or compares
     * them.
     */
    private String createTime;
    private String updateTime;
    private String remark;
    /**
     * The explicit 0 equals the int default, so getCount returns 0 until setCount runs.
     */
    private int count = 0;

    private String path;
    private String url;
    /**
     * selected is false on a new instance and changes only through setSelected; isSelected reads
     * it back.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}
