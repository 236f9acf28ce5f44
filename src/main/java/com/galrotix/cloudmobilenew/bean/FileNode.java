/*
 * Holds one file or folder entry of a tree as parsed from server JSON, together with flags
 * describing the current user's roles for it. fromJson copies each known key into its field only
 * when the key is present, and fromJsonArray applies fromJson to every element of an array. The
 * authority and editable fields are not read from JSON and are set only through their setters.
 * Only some fields have getters; the rest can be written but are not exposed here.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable without an explicit serialVersionUID, so the JVM derives one from the class shape
 * and any change to its fields alters that value.
 */
public class FileNode implements Serializable{
    private String fileId;
    private String nodeId;//节点id
    private String libId;
    private String nodeType;
    private String fileType;
    private String fileName;
    private int evaCount;
    private int attaCount;
    private String mtime;
    private long fileSize;
    private String managerId;
    /**
     * Not filled by fromJson; it holds whatever setAuthority last stored, or null.
     */
    private Task authority;
    private String permission;
    private int verifyStatus;
    private String verifyComment;
    private String verifyUserId;
    private String submitUserId;
    private int enterLevel;

    /* ----树形属性 begin---- */
    private String id;
    private String pid;
    private String name;
    /**
     * Filled from the JSON key "isParent"; the role flags below likewise come from is-prefixed
     * keys such as "isTaskOwner" and are stored without the prefix.
     */
    private boolean parent;
    /**
     * Null when the key is absent from the JSON, but an empty list when the key is present with no
     * elements, so callers can tell "not sent" from "sent empty".
     */
    private List<String> verifyUserIds;
    private List<String> ownerIds;
    private String taskId;
    private boolean taskOwner;
    private boolean taskVerifyUser;
    private boolean projectOwner;
    private boolean projectMemberCanBrowse;
    private boolean projectBrowser;
    private boolean roleHeadManager;
    private boolean roleProjectViewer;
    /* ----树形属性 end---- */

    private boolean editable;

    /**
     * Every read is guarded by has(), so a missing key keeps the Java default rather than the opt
     * default: without "fileName" the field stays null, not the empty string optString would give,
     * and without "fileSize" it stays 0. The object must not be null, since has is called on it
     * directly.
     */
    public static FileNode fromJson(JSONObject object){
        FileNode explorerFile = new FileNode();
        if(object.has("fileId")){
            explorerFile.setFileId(object.optString("fileId"));
        }
        if(object.has("nodeId")){
            explorerFile.setNodeId(object.optString("nodeId"));
        }
        if(object.has("libId")){
            explorerFile.setLibId(object.optString("libId"));
        }
        if(object.has("nodeType")){
            explorerFile.setNodeType(object.optString("nodeType"));
        }
        if(object.has("fileType")){
            explorerFile.setFileType(object.optString("fileType"));
        }
        if(object.has("fileName")){
            explorerFile.setFileName(object.optString("fileName"));
        }
        // optInt also converts numeric strings such as "3"; a value it cannot convert reads as 0.
        if(object.has("evaCount")){
            explorerFile.setEvaCount(object.optInt("evaCount"));
        }
        if(object.has("attaCount")){
            explorerFile.setAttaCount(object.optInt("attaCount"));
        }
        if(object.has("mtime")){
            explorerFile.setMtime(object.optString("mtime"));
        }
        if(object.has("fileSize")){
            // Read with optLong, so sizes beyond the int range are kept whole.
            explorerFile.setFileSize(object.optLong("fileSize"));
        }
        if(object.has("managerId")){
            explorerFile.setManagerId(object.optString("managerId"));
        }
        if(object.has("permission")){
            explorerFile.setPermission(object.optString("permission"));
        }
        if(object.has("verifyStatus")){
            explorerFile.setVerifyStatus(object.optInt("verifyStatus"));
        }
        if(object.has("verifyComment")){
            explorerFile.setVerifyComment(object.optString("verifyComment"));
        }
        if(object.has("verifyUserId")){
            explorerFile.setVerifyUserId(object.optString("verifyUserId"));
        }
        if(object.has("submitUserId")){
            explorerFile.setSubmitUserId(object.optString("submitUserId"));
        }
        if(object.has("enterLevel")){
            explorerFile.setEnterLevel(object.optInt("enterLevel"));
        }




        // Tree keys: id, pid and name are read from their own keys and are kept apart from fileId,
        // nodeId and fileName.
        if(object.has("id")){
            explorerFile.setId(object.optString("id"));
        }
        if(object.has("pid")){
            explorerFile.setPid(object.optString("pid"));
        }
        if(object.has("name")){
            explorerFile.setName(object.optString("name"));
        }
        // optBoolean also accepts the strings "true" and "false"; any other value reads as false.
        if(object.has("isParent")){
            explorerFile.setParent(object.optBoolean("isParent"));
        }
        // A new list is stored whenever the key exists. If optString renders the value as the text
        // "null" the list stays empty; otherwise each array element is copied with optString, so
        // ["u1","u2"] gives [u1, u2].
        if(object.has("verifyUserIds")){
            List<String> verifyUserIds = new ArrayList<>();
            if (!"null".equals(object.optString("verifyUserIds"))) {
                // Once the value is not the text "null" it must be a JSON array; optJSONArray is
                // looked up again for the loop bound and for each element.
                for (int i = 0; i < object.optJSONArray("verifyUserIds").length(); i++) {
                    verifyUserIds.add(object.optJSONArray("verifyUserIds").optString(i));
                }
            }
            explorerFile.setVerifyUserIds(verifyUserIds);
        }
        // Same list handling as verifyUserIds.
        if(object.has("ownerIds")){
            List<String> ownerIds = new ArrayList<>();
            if (!"null".equals(object.optString("ownerIds"))) {
                for (int i = 0; i < object.optJSONArray("ownerIds").length(); i++) {
                    ownerIds.add(object.optJSONArray("ownerIds").optString(i));
                }
            }
            explorerFile.setOwnerIds(ownerIds);
        }
        if(object.has("taskId")){
            explorerFile.setTaskId(object.optString("taskId"));
        }
        // Each role flag stays false when its key is missing.
        if(object.has("isTaskOwner")){
            explorerFile.setTaskOwner(object.optBoolean("isTaskOwner"));
        }
        if(object.has("isTaskVerifyUser")){
            explorerFile.setTaskVerifyUser(object.optBoolean("isTaskVerifyUser"));
        }
        if(object.has("isProjectOwner")){
            explorerFile.setProjectOwner(object.optBoolean("isProjectOwner"));
        }
        if(object.has("isProjectMemberCanBrowse")){
            explorerFile.setProjectMemberCanBrowse(object.optBoolean("isProjectMemberCanBrowse"));
        }
        if(object.has("isProjectBrowser")){
            explorerFile.setProjectBrowser(object.optBoolean("isProjectBrowser"));
        }
        if(object.has("isRoleHeadManager")){
            explorerFile.setRoleHeadManager(object.optBoolean("isRoleHeadManager"));
        }
        if(object.has("isRoleProjectViewer")){
            explorerFile.setRoleProjectViewer(object.optBoolean("isRoleProjectViewer"));
        }
        return explorerFile;
    }

    /**
     * Returns a new list, empty for a null or empty array; otherwise one node per index in array
     * order, each element taken with optJSONObject and passed to fromJson, so three objects give
     * three nodes in the same order.
     */
    public static List<FileNode> fromJsonArray(JSONArray jsonArray){
        List<FileNode> explorerFiles = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return explorerFiles;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            explorerFiles.add(fromJson(jsonArray.optJSONObject(i)));
        }
        return explorerFiles;
    }

    /**
     * Returns the reference stored by setAuthority, or null if it was never called.
     */
    public Task getAuthority() {
        return authority;
    }

    public void setEvaCount(int evaCount) {
        this.evaCount = evaCount;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setAuthority(Task authority) {
        this.authority = authority;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setVerifyUserIds(List<String> verifyUserIds) {
        this.verifyUserIds = verifyUserIds;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAttaCount(int attaCount) {
        this.attaCount = attaCount;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setOwnerIds(List<String> ownerIds) {
        this.ownerIds = ownerIds;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getFileId() {
        return fileId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setTaskOwner(boolean taskOwner) {
        this.taskOwner = taskOwner;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setTaskVerifyUser(boolean taskVerifyUser) {
        this.taskVerifyUser = taskVerifyUser;
    }

    public void setEnterLevel(int enterLevel) {
        this.enterLevel = enterLevel;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setProjectOwner(boolean projectOwner) {
        this.projectOwner = projectOwner;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProjectMemberCanBrowse(boolean projectMemberCanBrowse) {
        this.projectMemberCanBrowse = projectMemberCanBrowse;
    }

    public String getFileName() {
        return fileName;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setProjectBrowser(boolean projectBrowser) {
        this.projectBrowser = projectBrowser;
    }

    public String getMtime() {
        return mtime;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setRoleHeadManager(boolean roleHeadManager) {
        this.roleHeadManager = roleHeadManager;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setRoleProjectViewer(boolean roleProjectViewer) {
        this.roleProjectViewer = roleProjectViewer;
    }

    public String getPermission() {
        return permission;
    }

    public void setVerifyComment(String verifyComment) {
        this.verifyComment = verifyComment;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyUserId(String verifyUserId) {
        this.verifyUserId = verifyUserId;
    }

    public String getVerifyComment() {
        return verifyComment;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTaskOwner() {
        return taskOwner;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isTaskVerifyUser() {
        return taskVerifyUser;
    }

    public boolean isProjectOwner() {
        return projectOwner;
    }

    public boolean isProjectMemberCanBrowse() {
        return projectMemberCanBrowse;
    }

    public boolean isProjectBrowser() {
        return projectBrowser;
    }

    public boolean isRoleHeadManager() {
        return roleHeadManager;
    }

    public boolean isRoleProjectViewer() {
        return roleProjectViewer;
    }
}
