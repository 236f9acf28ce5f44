/*
 * Holds the display texts, state flags and size of one field as a serializable bean; each setter
 * stores its argument unchanged and each getter returns the stored value, with no checks and no
 * value derived from another.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

/**
 * 字段配置类
 */
public class FieldConfig implements Serializable {
    // 字段基本信息
    private String title;        // 字段标题
    private String subtitle;     // 字段副标题
    private String summary;      // 字段摘要
    private String footer;       // 字段页脚
    /**
     * caption, hint and tip start as empty strings, so getHint and getTip return "" before a
     * setter runs, while getTitle, getSubtitle, getSummary, getFooter, getLabel and getPlaceholder
     * return null.
     */
    private String caption = ""; // 字段标题说明
    private String hint = "";    // 字段提示
    private String label;        // 字段标签
    private String placeholder;  // 字段占位符
    private String tip = "";     // 字段提示

    // 字段状态
    private Boolean enabled;     // 是否启用
    /**
     * The flags are Boolean wrappers with no default, so each is null until its setter runs,
     * giving three states: null, true and false.
     */
    private Boolean visible;     // 是否可见

    // 字段功能特性
    private Boolean required;    // 是否必填
    private Boolean editable;    // 是否可编辑
    private Boolean multiple;    // 是否多选
    private Boolean sortable;    // 是否可排序
    private Boolean searchable;  // 是否可搜索

    /**
     * Primitive ints default to 0; setWidth and setHeight accept any int, negatives included.
     */
    private int width;           // 字段宽度
    private int height;          // 字段高度

    // Getter 和 Setter 方法

    public Boolean isVisible() {
        return visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * 获取字段是否启用
     *
     * @return 是否启用
     */
    public Boolean isEnabled() {
        // Same null rule as isVisible: null until setEnabled is called, and unboxing null throws.
        return enabled;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * 获取字段是否可编辑
     *
     * @return 是否可编辑
     */
    public Boolean isEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取字段是否必填
     *
     * @return 是否必填
     */
    public Boolean isRequired() {
        // Also null when setRequired was never called; callers treating it as a boolean must
        // handle that case.
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 获取字段是否支持多选
     *
     * @return 是否多选
     */
    public Boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 获取字段是否可搜索
     *
     * @return 是否可搜索
     */
    public Boolean isSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * 获取字段是否可排序
     *
     * @return 是否可排序
     */
    public Boolean isSortable() {
        // Returns null before setSortable runs, like the other Boolean getters here.
        return sortable;
    }

    public void setSortable(Boolean sortable) {
        this.sortable = sortable;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getTip() {
        return tip;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getFooter() {
        return footer;
    }

    public String getLabel() {
        return label;
    }
}
