/*
 * Parses task or file JSON objects into TaskInfo items and picks a permission for each: the item's
 * own value first, then fallbackPermission, then defaultPermission. Both permission fields are
 * read while parsing, so they must be set before parseFile or parseFiles is called. parseFiles
 * returns a new list, empty for a null or empty array, and does not store it in files.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListResponse extends BaseResponse {
	private List<TaskInfo> files;

	private String defaultPermission;
	private String fallbackPermission;

	public TaskInfo parseFile(JSONObject obj) {
		TaskInfo fi = new TaskInfo();

		// Keys go to setters of other names, such as nodeId to name and fileSize to depth, so read
		// values back through the matching getter.
		fi.setId(obj.optString("fileId"));
		fi.setName(obj.optString("nodeId"));
		fi.setParentId(obj.optString("libId"));
		fi.setPath(obj.optString("nodeType"));

		fi.setOwnerName(obj.optString("fileType"));
		fi.setOwnerId(obj.optString("fileName"));
		fi.setSize(obj.optInt("auditType"));
		fi.setCount(obj.optInt("evaCount"));

		fi.setFileType(obj.optString("mtime"));
		fi.setDepth(obj.optInt("fileSize"));
		fi.setModifyTime(obj.optString("managerId"));
		String permission = obj.optString("permission");
		// 优先级：item的permission，其次fallbackPermission，最后defaultPermission
		if ("null".equals(permission) || "".equals(permission) || permission == null) {
			// The literal "null" is tested because optString turns a JSON null into that text.
			permission = fallbackPermission;
		}
		// For example, permission "" with fallback null and default "read" ends as "read"; the
		// chosen value is stored through setCreateTime.
		permission =
				"null".equals(permission) || "".equals(permission) || permission == null
				? defaultPermission
				: permission;
		fi.setCreateTime(permission);
		fi.setRemark(obj.optString("verifyStatus"));
		fi.setExtension(obj.optString("verifyComment"));
		fi.setOwner(obj.optString("verifyUserId"));
		fi.setShareUrl(obj.optString("submitUserId"));
		fi.setNote(obj.optString("enterLevel"));

		fi.setTag(obj.optString("id"));
		fi.setUrl(obj.optString("pid"));
		fi.setThumbUrl(obj.optString("name"));
		fi.setShared(obj.optBoolean("isParent"));
		fi.setMd5(obj.optString("taskId"));
		return fi;
	}

	public List<TaskInfo> parseFiles(JSONArray arr) {
		List<TaskInfo> lst = new ArrayList<>();

		if (arr == null || arr.length() == 0) {
			return lst;
		}

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			TaskInfo fi = parseFile(obj);
			lst.add(fi);
		}

		return lst;
	}

	public void setFiles(List<TaskInfo> files) {
		this.files = files;
	}

	public void setDefaultPermission(String defaultPermission) {
		this.defaultPermission = defaultPermission;
	}

	public void setFallbackPermission(String fallbackPermission) {
		this.fallbackPermission = fallbackPermission;
	}

	public List<TaskInfo> getFiles() {
		return files;
	}

	public String getDefaultPermission() {
		return defaultPermission;
	}
}
