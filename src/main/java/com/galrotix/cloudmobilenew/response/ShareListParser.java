/*
 * Holds a FileNode2 list. parse replaces it with the result of FileNode2.parseList on the given
 * array, and setShares replaces it directly.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FileNode2;

import java.util.List;

import org.json.JSONArray;

public class ShareListParser extends BaseResponse {

    List<FileNode2> shares;


    public void setShares(List<FileNode2> shares) {
        this.shares = shares;
    }

    public void parse(JSONArray arr) {
        shares = FileNode2.parseList(arr);
    }

    public List<FileNode2> getShares() {
        return shares;
    }

}
