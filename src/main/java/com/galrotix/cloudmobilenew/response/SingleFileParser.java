/*
 * Converts one file-metadata JSON object into a FileInfo2, with each setter named after the key it
 * reads. parse builds and returns a new object without storing it, and the file field is filled
 * only through setFile. getFile therefore returns a parsed value only after that value has been
 * passed to setFile.
 */
package com.galrotix.cloudmobilenew.response;

import org.json.JSONObject;

public class SingleFileParser extends BaseResponse {

    com.galrotix.cloudmobilenew.bean.FileInfo2 file;

    public com.galrotix.cloudmobilenew.bean.FileInfo2 parse(JSONObject obj) {
        // This local variable shadows the file field, so nothing assigned here reaches getFile.
        com.galrotix.cloudmobilenew.bean.FileInfo2 file = new com.galrotix.cloudmobilenew.bean.FileInfo2();

        file.setId(obj.optString( "id"));
        file.setParentId(obj.optString( "parentId"));
        file.setOwnerType(obj.optString( "ownerType"));
        file.setOwnerId(obj.optString( "ownerId"));
        file.setFileType(obj.optString( "fileType"));
        file.setFileName(obj.optString( "fileName"));
        file.setGalrotixFileName(obj.optString( "galrotixFileName"));
        // size, versionNum, versionFileSize and delHistory are read as ints and are 0 when
        // missing; for {"size":"10"} the size becomes 10.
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

    public void setFile(com.galrotix.cloudmobilenew.bean.FileInfo2 file) {
        this.file = file;
    }

    public com.galrotix.cloudmobilenew.bean.FileInfo2 getFile() {
        return file;
    }
}
