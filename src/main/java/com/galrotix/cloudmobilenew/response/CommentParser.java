/*
 * Maps comment JSON onto AppInfo objects, one per object, and collects them in array order; the
 * comments field is set only through setComments.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser extends  BaseResponse {
    List<AppInfo> comments;


    /**
     * Keys and setters do not match by name: "relatedId" is stored as the name, "content" as the
     * url and "discussShowName" as the version, and a missing moduleType gives a count of 0.
     */
    public AppInfo parse(JSONObject obj) {
        AppInfo file = new AppInfo();

        file.setId(obj.optString( "id"));

        file.setName(obj.optString( "relatedId"));

        file.setCount(obj.optInt( "moduleType"));

        file.setUrl(obj.optString( "content"));

        file.setIcon(obj.optString( "discussUserId"));

        file.setDescription(obj.optString( "createTime"));

        file.setVersion(obj.optString( "discussShowName"));

        return file;
    }

    public List<AppInfo> parseList(JSONArray objs) {
        List<AppInfo> files = new ArrayList<>();

        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setComments(List<AppInfo> comments) {
        this.comments = comments;
    }

    public List<AppInfo> getComments() {
        return comments;
    }
}
