/*
 * Builds FileResult objects from co-op file JSON; parseList calls parse for each array entry and
 * returns an empty list for a null or empty array.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FileResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoopFileParser extends BaseResponse {
    List<FileResult> coopFiles;


    /**
     * The nested "fileObject", null when it is absent or not an object, is converted by the
     * FileResult's own parseFileInfo. isChild, envSize and inteStatus are stored as the page
     * number, page size and total, read as ints and 0 when absent.
     */
    public FileResult parse(JSONObject obj) {
        FileResult file = new FileResult();

        file.setFileKey(obj.optString("id"));

        file.setLabel(obj.optString("coopFileId"));

        file.setFile(file.parseFileInfo(obj.optJSONObject("fileObject")));

        file.setPageNo(obj.optInt("isChild"));

        file.setPageSize(obj.optInt("envSize"));

        file.setTotal(obj.optInt("inteStatus"));

        file.setSortField(obj.optString("endFileStatus"));

        return file;
    }

    public List<FileResult> parseList(JSONArray objs) {
        List<FileResult> files = new ArrayList<>();

        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setCoopFiles(List<FileResult> coopFiles) {
        this.coopFiles = coopFiles;
    }

    public List<FileResult> getCoopFiles() {
        return coopFiles;
    }
}
