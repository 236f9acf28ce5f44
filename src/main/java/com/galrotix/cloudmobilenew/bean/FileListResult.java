/*
 * Holds one page of a file listing, with paging values such as total, cursors, marker and lastId,
 * plus a list of FileInfo2 items, and turns JSON into FileInfo2 objects. parseFileObjectList walks
 * a JSONArray and hands each element to parseFileObject, which copies keys one by one into a new
 * FileInfo2. Neither parser reads or writes this object's fields, so a parsed list reaches items
 * only through setItems.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListResult implements Serializable {
    private String id;
    private String parentId;
    private String ownerType;
    private int total;
    private String marker;
    private String cursor;
    private String nextCursor;
    private List<FileInfo2> items;
    private String hash;
    private String lastId;
    private int pageCount;
    private String token;


    /**
     * Missing string keys become "" because optString defaults to the empty string, and missing
     * int keys become 0 through optInt. As a result, the string values passed to the setters are
     * never null. json itself must be non-null, since the first step reads from it.
     */
    public FileInfo2 parseFileObject(JSONObject json){
        FileInfo2 fileObject = new FileInfo2();
        fileObject.setId(json.optString("id"));
        fileObject.setParentId(json.optString("parentId"));
        fileObject.setOwnerType(json.optString("ownerType"));

        fileObject.setOwnerId(json.optString("ownerId"));
        fileObject.setFileType(json.optString("fileType"));
        fileObject.setFileName(json.optString("fileName"));
        fileObject.setGalrotixFileName(json.optString("galrotixFileName"));

        // size and versionFileSize go through optLong, so a missing or non-numeric value gives 0.
        fileObject.setSize(json.optLong("size"));
        fileObject.setHash(json.optString("hash"));
        fileObject.setCtime(json.optString("ctime"));
        fileObject.setMtime(json.optString("mtime"));
        fileObject.setVersionNum(json.optInt("versionNum"));

        fileObject.setVersionDesc(json.optString("versionDesc"));
        fileObject.setVersionSourceId(json.optString("versionSourceId"));
        fileObject.setVersionCreatorName(json.optString("versionCreatorName"));
        fileObject.setPdfFileSourceId(json.optString("pdfFileSourceId"));
        fileObject.setHtmlFileSourceId(json.optString("htmlFileSourceId"));
        fileObject.setVersionFileSize(json.optLong("versionFileSize"));
        fileObject.setFileExt(json.optString("fileExt"));
        // historyNum and originalOwnerType are read with optString, so a numeric value such as 3
        // arrives as "3".
        fileObject.setHistoryNum(json.optString("historyNum"));
        fileObject.setDelHistory(json.optInt("delHistory"));
        fileObject.setOperateUserName(json.optString("operateUserName"));
        fileObject.setDepartId(json.optString("departId"));
        fileObject.setOriginalOwnerType(json.optString("originalOwnerType"));
        // The key read is recyleObj, spelled as shown. A payload without that exact key leaves the
        // value as "".
        fileObject.setRecyleObj(json.optString("recyleObj"));
        return fileObject;
    }

    /**
     * Returns a new list in every case. A null or empty array gives an empty list; otherwise the
     * list has one entry per element, in array order. Each element is expected to be a JSON
     * object, because optJSONObject gives null for anything else and parseFileObject reads from
     * its argument at once.
     */
    public List<FileInfo2> parseFileObjectList(JSONArray array){
        List<FileInfo2> list = new ArrayList<>();
        if(array == null || array.length() == 0){
            return list;
        }
        for (int i = 0 ; i < array.length() ; i++){
            list.add(parseFileObject(array.optJSONObject(i)));
        }
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<FileInfo2> items) {
        this.items = items;
    }

    public String getParentId() {
        return parentId;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public int getTotal() {
        return total;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getLastId() {
        return lastId;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public String getId() {
        return id;
    }

    public List<FileInfo2> getItems() {
        return items;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
