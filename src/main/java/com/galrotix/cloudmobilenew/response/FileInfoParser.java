/*
 * Converts file-metadata JSON into FileInfo2 objects whose setters mirror the JSON key names one
 * to one. parse reads a single object, and parseList runs it over an array and keeps array order,
 * so an array of n objects gives n entries. The files field does not depend on parsing and changes
 * only through setFiles.
 */
package com.galrotix.cloudmobilenew.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileInfoParser extends BaseResponse {

    private List<com.galrotix.cloudmobilenew.bean.FileInfo2> files;

    /**
     * Every key is optional. For input {"id":"7","size":"42"} the result has id "7" and size 42,
     * because numeric strings are converted; other text fields are empty strings, and versionNum,
     * versionFileSize and delHistory are 0.
     */
    public com.galrotix.cloudmobilenew.bean.FileInfo2 parse(JSONObject obj) {
        com.galrotix.cloudmobilenew.bean.FileInfo2 file = new com.galrotix.cloudmobilenew.bean.FileInfo2();

        file.setId(obj.optString( "id"));
        file.setParentId(obj.optString( "parentId"));
        file.setOwnerType(obj.optString( "ownerType"));
        file.setOwnerId(obj.optString( "ownerId"));
        file.setFileType(obj.optString( "fileType"));
        file.setFileName(obj.optString( "fileName"));
        file.setGalrotixFileName(obj.optString( "galrotixFileName"));
        file.setSize(obj.optInt( "size"));
        file.setHash(obj.optString( "hash"));
        file.setCtime(obj.optString( "ctime"));
        file.setMtime(obj.optString( "mtime"));
        file.setVersionNum(obj.optInt( "versionNum"));
        file.setVersionDesc(obj.optString( "versionDesc"));
        file.setVersionSourceId(obj.optString( "versionSourceId"));
        file.setVersionCreatorName(obj.optString( "versionCreatorName"));
        file.setPdfFileSourceId(obj.optString( "pdfFileSourceId"));
        file.setHtmlFileSourceId(obj.optString( "htmlFileSourceId"));
        file.setVersionFileSize(obj.optInt( "versionFileSize"));
        file.setFileExt(obj.optString( "fileExt"));
        file.setHistoryNum(obj.optString( "historyNum"));
        file.setDelHistory(obj.optInt( "delHistory"));
        file.setOperateUserName(obj.optString( "operateUserName"));
        file.setDepartId(obj.optString( "departId"));
        file.setOriginalOwnerType(obj.optString( "originalOwnerType"));
        file.setRecyleObj(obj.optString( "recyleObj"));

        return file;
    }

    public List<com.galrotix.cloudmobilenew.bean.FileInfo2> parseList(JSONArray objs) {
        List<com.galrotix.cloudmobilenew.bean.FileInfo2> files = new ArrayList<>();

        // A null or zero-length array returns a new empty list rather than null, so callers can
        // iterate the result directly.
        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }


    public void setFiles(List<com.galrotix.cloudmobilenew.bean.FileInfo2> files) {
        this.files = files;
    }

    public List<com.galrotix.cloudmobilenew.bean.FileInfo2> getFiles() {
        return files;
    }
}
