/*
 * Collects paging, sorting, keyword, filter and text criteria for one search request as a
 * serializable bean; values pass through setters and getters unchanged.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class SearchQuery implements Serializable {

    /**
     * pageIndex and pageSize default to 0 and accept any int, negatives included; whether the
     * index counts from 0 or 1 is not fixed here.
     */
    private int pageIndex;
    private int pageSize;
    private String sortField;
    private String sortOrder;
    private String keyword;
    private String filter;
    /**
     * title, subtitle and tag start as empty strings, so their getters return "" before being set,
     * whereas keyword, filter, sortField and sortOrder return null.
     */
    private String title="";
    private String subtitle="";
    private String tag = "";

    public String getSubtitle() {
        return subtitle;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The parameter is named name but is stored as sortField.
     */
    public void setSortField(String name) {
        this.sortField = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setSortOrder(String order) {
        this.sortOrder = order;
    }

    public String getSortField() {
        return sortField;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilter() {
        return filter;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }
}
