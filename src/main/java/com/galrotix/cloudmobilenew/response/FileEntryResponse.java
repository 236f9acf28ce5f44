/*
 * Parses an array of file objects into CloudFile items and holds a list of them. parseFileEntries
 * returns its list without storing it, so callers set it through setFileEntries.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.CloudFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileEntryResponse extends BaseResponse {
	List<CloudFile> fileEntries;

	public CloudFile parseFileEntry(JSONObject obj) {
		CloudFile fi = new CloudFile();

		fi.setId(obj.optString("id"));
		// Keys land in setters of other names, such as parentId in name, fileName in shareId and
		// lockType in size.
		fi.setName(obj.optString("parentId"));
		fi.setPath(obj.optString("ownerType"));
		fi.setOwnerName(obj.optString("ownerId"));
		fi.setOwnerId(obj.optString("fileType"));
		fi.setShareId(obj.optString("fileName"));
		// The size key goes to level as an int, so a missing value becomes 0.
		fi.setLevel(obj.optInt("size"));
		fi.setCreateTime(obj.optString("ctime"));
		fi.setModifyTime(obj.optString("mtime"));
		fi.setRemark(obj.optString("labelName"));
		fi.setUrl(obj.optString("labelId"));
		fi.setMd5(obj.optString("hash"));
		fi.setSize(obj.optInt("lockType"));

		return fi;
	}

	public List<CloudFile> parseFileEntries(JSONArray arr) {

		List<CloudFile> lst = new ArrayList<CloudFile>();
		// A null or empty array yields an empty list rather than null.
		if (arr == null || arr.length() == 0) {
			return lst;
		}

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			CloudFile fi = parseFileEntry(obj);
			lst.add(fi);
		}

		return lst;

	}

	public void setFileEntries(List<CloudFile> fileEntries) {
		this.fileEntries = fileEntries;
	}

	public List<CloudFile> getFileEntries() {
		return fileEntries;
	}
}
