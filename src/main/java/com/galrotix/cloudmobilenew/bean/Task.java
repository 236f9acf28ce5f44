/*
 * Holds one task, with its dates, document counts, status, owner and checker assignments, linked
 * library node, project and file verification list, and builds it from JSON. fromJson copies each
 * key that is present into a new instance, reading plain values with optString, optInt and
 * optBoolean, id lists through a loop over the JSON array, and nested objects through
 * LibraryNode.fromJson, ProjectInfo.fromJson and VerifyFile.fromJsonArray. fromJsonArray repeats
 * fromJson over an array, and absent keys leave fields at their Java defaults.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Task  implements Serializable {

	private String id;
	private String taskName;
	private String taskDesc;
	private String startDate;
	private String endDate;
	/**
	 * fromJson fills the three document counts and documentCountType from keys of the same names;
	 * no relation between them is checked here.
	 */
	private int documentCount;
	private int existDocumentCount;
	private int uploadedDocumentCount;
	private int documentCountType;
	private int taskStatus;
	/**
	 * complete and taskStatus are stored separately; neither is derived from the other.
	 */
	private boolean complete;
	private int dayCount;
	/**
	 * The id lists are null when their key is absent and an empty list when the value reads as the
	 * text null, so callers may see either.
	 */
	private List<String> ownerIds;
	private List<String> ownerGroupIds;
	/**
	 * The *Objects fields keep whatever text optString returns for their key, which for a nested
	 * array or object is its JSON text; nothing here parses them.
	 */
	private String ownerObjects;

	private String ownerGroupObjects;
	//校核人员
	private List<String> verifyUserIds;
	//校核分组
	private List<String> verifyGroupIds;
	private String verifyObjects;

	private String verifyGroupObjects;

	/**
	 * verifyUserId and verifyUserName are single values kept beside the verifyUserIds list;
	 * fromJson reads each from its own key and does not link them.
	 */
	private String verifyUserId;
	private String verifyUserName;

	private LibraryNode companyLibNode;

	private ProjectInfo project;

	private String taskProgress;

	private String taskOwnerShowName;

	private String verifyUserShowName;

	private List<VerifyFile> verifyFileViewList;

	private String taskPath;

	/**
	 * jsonObject must not be null. Every field is guarded by has, so a missing key leaves null, 0
	 * or false, and a list field stays null rather than empty; optInt falls back to 0 and
	 * optBoolean to false when a value cannot be read as that type.
	 */
	public static Task fromJson(JSONObject jsonObject) {
		Task task = new Task();
		if (jsonObject.has("id")) {
			task.setId(jsonObject.optString("id"));
		}
		if (jsonObject.has("taskName")) {
			task.setTaskName(jsonObject.optString("taskName"));
		}
		if (jsonObject.has("taskDesc")) {
			task.setTaskDesc(jsonObject.optString("taskDesc"));
		}

		if (jsonObject.has("startDate")) {
			task.setStartDate(jsonObject.optString("startDate"));
		}
		if (jsonObject.has("endDate")) {
			task.setEndDate(jsonObject.optString("endDate"));
		}
		if (jsonObject.has("documentCount")) {
			task.setDocumentCount(jsonObject.optInt("documentCount"));
		}
		if (jsonObject.has("existDocumentCount")) {
			task.setExistDocumentCount(jsonObject.optInt("existDocumentCount"));
		}
		if (jsonObject.has("uploadedDocumentCount")) {
			task.setUploadedDocumentCount(jsonObject.optInt("uploadedDocumentCount"));
		}
		if (jsonObject.has("documentCountType")) {
			task.setDocumentCountType(jsonObject.optInt("documentCountType"));
		}
		if (jsonObject.has("taskStatus")) {
			task.setTaskStatus(jsonObject.optInt("taskStatus"));
		}
		if (jsonObject.has("complete")) {
			task.setComplete(jsonObject.optBoolean("complete"));
		}
		if (jsonObject.has("dayCount")) {
			task.setDayCount(jsonObject.optInt("dayCount"));
		}
		if (jsonObject.has("ownerIds")) {
			List<String> ownerIds = new ArrayList<>();
			// The loop runs only when the value's string form is not the text null; otherwise the
			// empty list is still stored, so such a key gives a non-null list. Any other value
			// must be a JSON array, because optJSONArray returns null for other types and length
			// is then called on it.
			if(!"null".equals(jsonObject.optString("ownerIds"))){
				for (int i = 0; i < jsonObject.optJSONArray("ownerIds").length(); i++) {
					ownerIds.add(jsonObject.optJSONArray("ownerIds").optString(i));
				}
			}
			task.setOwnerIds(ownerIds);
		}
		if (jsonObject.has("ownerGroupIds")) {
			List<String> ownerGroupIds = new ArrayList<>();
			// Same handling as ownerIds: an empty list is stored when the value reads as null.
			if(!"null".equals(jsonObject.optString("ownerGroupIds"))) {
				for (int i = 0; i < jsonObject.optJSONArray("ownerGroupIds").length(); i++) {
					ownerGroupIds.add(jsonObject.optJSONArray("ownerGroupIds").optString(i));
				}
			}
			task.setOwnerGroupIds(ownerGroupIds);
		}
		if (jsonObject.has("ownerObjects")) {
			task.setOwnerObjects(jsonObject.optString("ownerObjects"));
		}
		if (jsonObject.has("ownerGroupObjects")) {
			task.setOwnerGroupObjects(jsonObject.optString("ownerGroupObjects"));
		}
		if (jsonObject.has("verifyUserIds")) {
			List<String> verifyUserIds = new ArrayList<>();
			if(!"null".equals(jsonObject.optString("verifyUserIds"))) {
				for (int i = 0; i < jsonObject.optJSONArray("verifyUserIds").length(); i++) {
					verifyUserIds.add(jsonObject.optJSONArray("verifyUserIds").optString(i));
				}
			}
			task.setVerifyUserIds(verifyUserIds);
		}
		if (jsonObject.has("verifyGroupIds")) {
			List<String> verifyGroupIds = new ArrayList<>();
			// Without braces the if guards only the for loop, and setVerifyGroupIds still runs
			// after it, so the result matches the braced blocks above.
			if(!"null".equals(jsonObject.optString("verifyGroupIds")))
				for (int i = 0; i < jsonObject.optJSONArray("verifyGroupIds").length(); i++) {
					verifyGroupIds.add(jsonObject.optJSONArray("verifyGroupIds").optString(i));
				}
			task.setVerifyGroupIds(verifyGroupIds);
		}
		if (jsonObject.has("verifyObjects")) {
			task.setVerifyObjects(jsonObject.optString("verifyObjects"));
		}
		if (jsonObject.has("verifyGroupObjects")) {
			task.setVerifyGroupObjects(jsonObject.optString("verifyGroupObjects"));
		}
		if (jsonObject.has("verifyUserId")) {
			task.setVerifyUserId(jsonObject.optString("verifyUserId"));
		}
		if (jsonObject.has("verifyUserName")) {
			task.setVerifyUserName(jsonObject.optString("verifyUserName"));
		}
		if (jsonObject.has("companyLibNode")) {
			// optJSONObject gives null when the value is not a JSON object, and that null is
			// passed on to LibraryNode.fromJson.
			task.setCompanyLibNode(LibraryNode.fromJson(jsonObject.optJSONObject("companyLibNode")));
		}
		if (jsonObject.has("project")) {
			// Same pattern for the project, through ProjectInfo.fromJson.
			task.setProject(ProjectInfo.fromJson(jsonObject.optJSONObject("project")));
		}
		if (jsonObject.has("taskProgress")) {
			task.setTaskProgress(jsonObject.optString("taskProgress"));
		}
		if (jsonObject.has("taskOwnerShowName")) {
			task.setTaskOwnerShowName(jsonObject.optString("taskOwnerShowName"));
		}
		if (jsonObject.has("verifyUserShowName")) {
			task.setVerifyUserShowName(jsonObject.optString("verifyUserShowName"));
		}
		// The JSON key is verifyFileViewObject, not the field name; VerifyFile.fromJsonArray
		// returns an empty list when optJSONArray yields null, so a present key whose value is not
		// an array gives an empty list.
		if (jsonObject.has("verifyFileViewObject")) {
			task.setVerifyFileViewList(VerifyFile.fromJsonArray(jsonObject.optJSONArray("verifyFileViewObject")));
		}
		if (jsonObject.has("taskPath")) {
			task.setTaskPath(jsonObject.optString("taskPath"));
		}

		return task;
	}


	/**
	 * Returns an empty list, never null, for a null or empty array; each element must be a JSON
	 * object, since optJSONObject returns null otherwise and fromJson then calls has on null.
	 */
	public static List<Task> fromJsonArray(JSONArray jsonArray) {
		List<Task> result = new ArrayList<>();
		if (jsonArray == null || jsonArray.length() == 0) {
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			result.add(fromJson(jsonArray.optJSONObject(i)));
		}
		return result;
	}

	public String getId() {
		return id;
	}

	public void setDocumentCount(int documentCount) {
		this.documentCount = documentCount;
	}

	public void setProject(ProjectInfo project) {
		this.project = project;
	}

	public void setCompanyLibNode(LibraryNode companyLibNode) {
		this.companyLibNode = companyLibNode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOwnerIds(List<String> ownerIds) {
		this.ownerIds = ownerIds;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setExistDocumentCount(int existDocumentCount) {
		this.existDocumentCount = existDocumentCount;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setOwnerGroupIds(List<String> ownerGroupIds) {
		this.ownerGroupIds = ownerGroupIds;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public void setUploadedDocumentCount(int uploadedDocumentCount) {
		this.uploadedDocumentCount = uploadedDocumentCount;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	public void setVerifyUserIds(List<String> verifyUserIds) {
		this.verifyUserIds = verifyUserIds;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setDocumentCountType(int documentCountType) {
		this.documentCountType = documentCountType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setVerifyGroupIds(List<String> verifyGroupIds) {
		this.verifyGroupIds = verifyGroupIds;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setVerifyFileViewList(List<VerifyFile> verifyFileViewList) {
		this.verifyFileViewList = verifyFileViewList;
	}

	public int getDocumentCount() {
		return documentCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public void setOwnerObjects(String ownerObjects) {
		this.ownerObjects = ownerObjects;
	}

	public int getExistDocumentCount() {
		return existDocumentCount;
	}

	public void setOwnerGroupObjects(String ownerGroupObjects) {
		this.ownerGroupObjects = ownerGroupObjects;
	}

	public int getDocumentCountType() {
		return documentCountType;
	}

	public void setVerifyObjects(String verifyObjects) {
		this.verifyObjects = verifyObjects;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setVerifyGroupObjects(String verifyGroupObjects) {
		this.verifyGroupObjects = verifyGroupObjects;
	}

	public ProjectInfo getProject() {
		return project;
	}

	public void setVerifyUserId(String verifyUserId) {
		this.verifyUserId = verifyUserId;
	}

	public String getTaskProgress() {
		return taskProgress;
	}

	public void setVerifyUserName(String verifyUserName) {
		this.verifyUserName = verifyUserName;
	}

	public String getTaskOwnerShowName() {
		return taskOwnerShowName;
	}

	public void setTaskProgress(String taskProgress) {
		this.taskProgress = taskProgress;
	}


	public void setTaskOwnerShowName(String taskOwnerShowName) {
		this.taskOwnerShowName = taskOwnerShowName;
	}

	public void setVerifyUserShowName(String verifyUserShowName) {
		this.verifyUserShowName = verifyUserShowName;
	}

	public void setTaskPath(String taskPath) {
		this.taskPath = taskPath;
	}
}
