/*
 * Serializable holder for a project's details, filled field by field through setters rather than
 * by a JSON factory. Its two parse methods turn user JSON into Notice objects by reusing Notice's
 * general fields: parseUser maps one user object and parseUsers maps a whole array. Neither parse
 * method reads or writes this instance's fields, so their results reach members or viewers only if
 * a caller passes them to setMembers or setViewers. Most fields have only setters here; a few have
 * getters as well.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No explicit serialVersionUID, so the JVM derives one from the class shape; adding or removing a
 * field changes it.
 */
public class ProjectDetail implements Serializable {
    private String id;
    private String name;
    private String code;
    private String description;
    private String startDate;
    private String endDate;
    private String ownerId;
    private int status;
    private String leader;
    private String createTime;
    private String updateTime;
    private String creator;
    private String modifier;
    private String remark;
    private String statusName;
    private List<String> memberIds;
    private boolean editable;
    private boolean deletable;
    private boolean visible;
    private boolean archived;
    private boolean open;
    private boolean shared;
    private boolean finished;
    private boolean locked;
    private boolean pinned;
    private boolean starred;
    private String tag;
    private String attachmentPath;
    private String url;
    private String icon;
    private String color;
    private String level;
    private String category;
    private String type;
    private String source;
    private List<Notice> members;//项目参与人
    private List<Notice> viewers;//项目浏览者

    /**
     * Maps "userId" to id, "userName" to title, "name" to content and "showName" to time. Each key
     * is read with optString and no has() check, so a missing key becomes an empty string:
     * {"userId":"7","userName":"ab"} gives id "7", title "ab", and empty content and time. The
     * object must not be null.
     */
    public Notice parseUser(JSONObject object) {
        Notice projectDetail = new Notice();
        projectDetail.setId(object.optString("userId"));
        projectDetail.setTitle(object.optString("userName"));
        projectDetail.setContent(object.optString("name"));
        projectDetail.setTime(object.optString("showName"));
        return projectDetail;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns a new list, empty for null or empty input; otherwise one Notice per index in array
     * order, with each element taken by optJSONObject and mapped by parseUser.
     */
    public List<Notice> parseUsers(JSONArray jsonArray) {
        List<Notice> projectDetails = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return projectDetails;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            projectDetails.add(parseUser(jsonArray.optJSONObject(i)));
        }
        return projectDetails;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * here.
     */
    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the given list reference; getMembers returns the same object.
     */
    public void setMembers(List<Notice> members) {
        this.members = members;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the given list reference, as setMembers does.
     */
    public void setViewers(List<Notice> viewers) {
        this.viewers = viewers;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isStarred() {
        return starred;
    }

    /**
     * Returns the stored list itself, or null until setMembers has been called.
     */
    public List<Notice> getMembers() {
        return members;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public boolean isEditable() {
        return editable;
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

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
