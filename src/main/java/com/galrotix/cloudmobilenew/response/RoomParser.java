/*
 * Maps room JSON onto ListItem objects and lists them in array order; the rooms field changes only
 * through setRooms.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomParser extends BaseResponse {
    List<ListItem> rooms;


    /**
     * Each key is stored in a field with a different name: "id" becomes the name, "roomId" the
     * alias, "name" the code, "ownerId" the path and "num" the count, which is 0 when absent.
     * Values must be read back through the matching getters, not by JSON key.
     */
    public ListItem parse(JSONObject obj) {
        ListItem file = new ListItem();

        file.setName(obj.optString( "id"));

        file.setAlias(obj.optString( "roomId"));

        file.setCode(obj.optString( "name"));

        file.setSummary(obj.optString( "description"));

        file.setIcon(obj.optString( "subject"));

        file.setDescription(obj.optString( "password"));

        file.setUrl(obj.optString( "confirmPassword"));

        file.setPath(obj.optString( "ownerId"));

        file.setOwner(obj.optString( "ownerName"));

        file.setCreatedAt(obj.optString( "otherSiteId"));

        file.setUpdatedAt(obj.optString( "otherSiteIp"));

        file.setCount(obj.optInt( "num"));

        file.setEditor(obj.optString( "createTime"));

        file.setRemark(obj.optString( "modifyTime"));

        return file;
    }

    public List<ListItem> parseList(JSONArray objs) {
        List<ListItem> files = new ArrayList<>();

        // A null or empty array returns an empty list.
        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setRooms(List<ListItem> rooms) {
        this.rooms = rooms;
    }

    public List<ListItem> getRooms() {
        return rooms;
    }
}
