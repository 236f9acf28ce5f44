/*
 * Models one node in a file tree or library view: identifiers, path, node type, permission data,
 * site and share details, a nested FileInfo2 and a ShareRecord2, plus a selected flag. The static
 * parse builds a node from one JSONObject, and parseList applies parse to each element of a
 * JSONArray. parse copies a value only when its key is present, so absent keys keep Java defaults
 * (null, 0 or false) instead of the empty strings optString would give.
 */
package com.galrotix.cloudmobilenew.bean;

import com.galrotix.cloudmobilenew.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileNode2 implements Serializable{
    private FileInfo2 fileObject;
    private String nodeId;
    private String libId;
    /**
     * parentNodeId links a node to its parent only by value, and nothing here resolves or checks
     * it.
     */
    private String parentNodeId;
    private int nodeType;

    private String otherType;
    private String path;
    private String fileIdPath;

    /**
     * permission holds one string, while permissionList holds the entries of a JSON array. parse
     * fills them from separate keys.
     */
    private String permission;
    private List<String> permissionList;

    /**
     * Several fields here are filled with optString even when the JSON value is an array or
     * object. In that case the field holds the value's JSON text rather than a parsed structure.
     */
    private String fileSharePermissionList;

    private String creatorId;
    private String labelName;
    private String labelId;
    /**
     * permissionStatus is filled from the JSON key setPermissionStatus, not from permissionStatus.
     */
    private int permissionStatus;
    private String useType;

    private String fileShareEntity;
    private String siteId;
    private String siteUrl;
    private String sitePassWd;
    private String siteManager;

    private String shareId;
    private String fileSharePermissionViews;
    private String outerLinkInfo;
    private ShareRecord2 fftRelationInfo;

    /**
     * parse never sets selected, so every parsed node starts unselected until setSelected is
     * called.
     */
    private boolean selected;

    private String sourceId;

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FileInfo2 getFileObject() {
        return fileObject;
    }
    public String getPermission() {
        return permission;
    }
    public String getNodeId() {
        return nodeId;
    }
    public int getNodeType() {
        return nodeType;
    }
    public String getPath() {
        return path;
    }

    public ShareRecord2 getFftRelationInfo() {
        return fftRelationInfo;
    }


    /**
     * json must be non-null, because every step begins with json.has.
     */
    public static FileNode2 parse(JSONObject json){
        FileNode2 fileNode  = new FileNode2();
        if(json.has("fileObject")){
            // The nested value goes through FileInfo2.fromJson. optJSONObject hands it null when
            // the value is present but is not an object.
            fileNode.setFileObject(FileInfo2.fromJson(json.optJSONObject("fileObject")));
        }
        if(json.has("permission")){
            fileNode.setPermission(json.optString("permission"));
        }
        if(json.has("nodeId")){
            fileNode.setNodeId(json.optString("nodeId"));
        }
        if(json.has("libId")){
            fileNode.setLibId(json.optString("libId"));
        }
        if(json.has("parentNodeId")){
            fileNode.setParentNodeId(json.optString("parentNodeId"));
        }
        if(json.has("nodeType")){
            // optInt turns a non-numeric value into 0.
            fileNode.setNodeType(json.optInt("nodeType"));
        }
        if(json.has("otherType")){
            fileNode.setOtherType(json.optString("otherType"));
        }
        if(json.has("path")){
            fileNode.setPath(json.optString("path"));
        }
        if(json.has("fileIdPath")){
            fileNode.setFileIdPath(json.optString("fileIdPath"));
        }
        if(json.has("permissionList")){
            // A present key always yields a list, possibly empty. A JSON null value, whose
            // optString form is "null", gives an empty list rather than null.
            List<String> permissionList = new ArrayList<>();
            if(!"null".equals(json.optString("permissionList"))){
                // Any other value is expected to be a JSON array. Each item is converted with
                // optString, so a number such as 7 is stored as "7".
                for(int i = 0 ; i < json.optJSONArray("permissionList").length() ; i++){
                    permissionList.add(json.optJSONArray("permissionList").optString(i));
                }
            }
            fileNode.setPermissionList(permissionList);
        }
        if(json.has("fileSharePermissionList")){
            fileNode.setFileSharePermissionList(json.optString("fileSharePermissionList"));
        }
        if(json.has("creatorId")){
            fileNode.setCreatorId(json.optString("creatorId"));
        }
        if(json.has("labelName")){
            fileNode.setLabelName(json.optString("labelName"));
        }
        if(json.has("labelId")){
            fileNode.setLabelId(json.optString("labelId"));
        }
        if(json.has("setPermissionStatus")){
            fileNode.setPermissionStatus(json.optInt("setPermissionStatus"));
        }
        if(json.has("useType")){
            fileNode.setUseType(json.optString("useType"));
        }
        if(json.has("fileShareEntity")){
            fileNode.setFileShareEntity(json.optString("fileShareEntity"));
        }
        if(json.has("siteId")){
            fileNode.setSiteId(json.optString("siteId"));
        }
        if(json.has("siteUrl")){
            fileNode.setSiteUrl(json.optString("siteUrl"));
        }
        if(json.has("sitePassWd")){
            fileNode.setSitePassWd(json.optString("sitePassWd"));
        }
        if(json.has("siteManager")){
            fileNode.setSiteManager(json.optString("siteManager"));
        }
        if(json.has("shareId")){
            fileNode.setShareId(json.optString("shareId"));
        }
        if(json.has("fileSharePermissionViews")){
            fileNode.setFileSharePermissionViews(json.optString("fileSharePermissionViews"));
        }
        if(json.has("outerLinkInfo")){
            fileNode.setOuterLinkInfo(json.optString("outerLinkInfo"));
        }
        if(json.has("fftRelationInfo")){
            // When StringUtils.isEmpty reports the text empty, a new ShareRecord2 is stored
            // instead of leaving the field null. Otherwise the object value is handed to
            // ShareRecord2.fromJson.
            if(!StringUtils.isEmpty(json.optString("fftRelationInfo"))){
                fileNode.setFftRelationInfo(ShareRecord2.fromJson(json.optJSONObject("fftRelationInfo")));
            } else {
                fileNode.setFftRelationInfo(new ShareRecord2());
            }
        }
        if(json.has("sourceId")){
            fileNode.setSourceId(json.optString("sourceId"));
        }
        return fileNode;
    }
    /**
     * Returns a fresh list: empty for a null or zero-length array, otherwise one parsed node per
     * element, in array order.
     */
    public static List<FileNode2> parseList(JSONArray array){
        List<FileNode2> result = new ArrayList<>();
        if(array == null || array.length() ==0){
            return result;
        }
        for(int i = 0; i < array.length(); i++){
            result.add(parse(array.optJSONObject(i)));
        }
        return result;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setFftRelationInfo(ShareRecord2 fftRelationInfo) {
        this.fftRelationInfo = fftRelationInfo;
    }

    public void setFileObject(FileInfo2 fileObject) {
        this.fileObject = fileObject;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileIdPath(String fileIdPath) {
        this.fileIdPath = fileIdPath;
    }

    public void setFileSharePermissionList(String fileSharePermissionList) {
        this.fileSharePermissionList = fileSharePermissionList;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setPermissionStatus(int permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setFileShareEntity(String fileShareEntity) {
        this.fileShareEntity = fileShareEntity;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSitePassWd(String sitePassWd) {
        this.sitePassWd = sitePassWd;
    }

    public void setSiteManager(String siteManager) {
        this.siteManager = siteManager;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setFileSharePermissionViews(String fileSharePermissionViews) {
        this.fileSharePermissionViews = fileSharePermissionViews;
    }

    public void setOuterLinkInfo(String outerLinkInfo) {
        this.outerLinkInfo = outerLinkInfo;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
