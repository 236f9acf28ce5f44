/*
 * Converts received-file JSON into ReceiveFileInfo objects; setter names match the JSON keys, so
 * each value lands in the field of the same name. parse handles one object, and parseList maps an
 * array to a list of the same length and order. The receiveFiles field is set only by
 * setReceiveFiles.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveFileParser extends BaseResponse {

    List<ReceiveFileInfo> receiveFiles;

    /**
     * fileSize, status and linkType are read as ints, 0 when missing or non-numeric, and every
     * other key is copied as text, with absent keys becoming empty strings. For example,
     * {"fileName":"a.txt"} gives fileName "a.txt", fileSize 0 and an empty targetId.
     */
    public ReceiveFileInfo parse(JSONObject obj) {
        ReceiveFileInfo file = new ReceiveFileInfo();

        file.setId(obj.optString("id"));

        file.setOuterLinkId(obj.optString("outerLinkId"));

        file.setFileId(obj.optString("fileId"));

        file.setSourceName(obj.optString("sourceName"));

        file.setSourceId(obj.optString("sourceId"));

        file.setTargetId(obj.optString("targetId"));

        file.setTargetName(obj.optString("targetName"));

        file.setReceiveTime(obj.optString("receiveTime"));

        file.setTargetParentId(obj.optString("targetParentId"));

        file.setTargetParentName(obj.optString("targetParentName"));

        file.setTargetFileId(obj.optString("targetFileId"));

        file.setFileName(obj.optString("fileName"));

        file.setFileSize(obj.optInt("fileSize"));

        file.setReceiveType(obj.optString("receiveType"));

        file.setStatus(obj.optInt("status"));

        file.setOwnerType(obj.optString("ownerType"));

        file.setTargetShareId(obj.optString("targetShareId"));

        file.setFileType(obj.optString("fileType"));

        file.setDiscussId(obj.optString("discussId"));

        file.setUploadPassWdType(obj.optString("uploadPassWdType"));

        file.setLinkType(obj.optInt("linkType"));

        file.setPath(obj.optString("path"));

        return file;
    }

    public List<ReceiveFileInfo> parseList(JSONArray objs) {
        List<ReceiveFileInfo> files = new ArrayList<>();

        // Returns a new empty list for a null or empty array, so callers never receive null.
        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setReceiveFiles(List<ReceiveFileInfo> receiveFiles) {
        this.receiveFiles = receiveFiles;
    }

    public List<ReceiveFileInfo> getReceiveFiles() {
        return receiveFiles;
    }
}
