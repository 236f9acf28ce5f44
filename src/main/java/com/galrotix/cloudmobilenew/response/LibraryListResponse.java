/*
 * Parses library JSON into ProjectInfo2 objects and keeps only those that pass a status check or a
 * manager check against the user id given to the constructor.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.ProjectInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryListResponse extends BaseResponse {
	private List<ProjectInfo2> libraries;
	private String currentUserId = "";

	public LibraryListResponse(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public ProjectInfo2 parseLibrary(JSONObject obj) {
		ProjectInfo2 lib = new ProjectInfo2();
		lib.setId(obj.optString("id"));
		lib.setName(obj.optString("libName"));
		lib.setCode(obj.optString("comment"));
		lib.setType(obj.optInt("libStatus"));
		lib.setDescription(obj.optString("relationStatus"));
		lib.setRemark(obj.optString("createDate"));
		lib.setCreator(obj.optString("libNodeId"));
		lib.setCreateTime(obj.optString("managerId"));
		lib.setUpdateBy(obj.optString("managerName"));
		lib.setUpdateTime(obj.optString("orgId"));
		lib.setDeleteFlag(obj.optString("recycleId"));
		lib.setDeleteTime(obj.optString("parentId"));
		lib.setSortOrder(obj.optInt("companyType"));
		lib.setCount(obj.optInt("auditType"));
		lib.setPath(obj.optString("classesId"));
		lib.setUrl(obj.optString("classesName"));
		lib.setParentPath(obj.optString("discussionGroupId"));
		lib.setEnabled(obj.optInt("viewType"));

		// A library survives if libStatus is 1 or if managerId, stored through setCreateTime,
		// equals currentUserId. For example, libStatus 0 with a different manager returns null,
		// and a missing libStatus reads as 0.
		if (lib.getType() == 1 || currentUserId.equals(lib.getCreateTime())) {
			return lib;
		} else {
			return null;
		}
	}

	public List<ProjectInfo2> parseLibraries(JSONArray arr) {
		List<ProjectInfo2> lst = new ArrayList<>();
		if (arr == null || arr.length() == 0) {
			return lst;
		}
		for (int i = 0; i < arr.length(); i++) {
			ProjectInfo2 pi = parseLibrary(arr.optJSONObject(i));
			// Nulls from parseLibrary are dropped, so the list can be shorter than the array; the
			// list is returned, not stored.
			if (pi != null) {
				lst.add(pi);
			}
		}

		return lst;
	}

	public void setLibraries(List<ProjectInfo2> libraries) {
		this.libraries = libraries;
	}

	public List<ProjectInfo2> getLibraries() {
		return libraries;
	}
}
