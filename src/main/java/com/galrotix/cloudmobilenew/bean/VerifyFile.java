/*
 * Maps JSON objects to beans holding a file's verification status, comment and related ids;
 * fromJsonArray turns an array into a list through fromJson, and Task.fromJson calls it for its
 * file list.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyFile implements Serializable {

	private String id;
	private String projectId;
	private String taskId;
	private String fileId;
	private String fileName;
	private int verifyStatus;
	private String verifyComment;
	private String verifyUserId;

	/**
	 * jsonObject must not be null, since has is called on it; keys that are absent leave the field
	 * at its default, null or 0, and optInt falls back to 0 when a present value cannot be read as
	 * a number.
	 */
	public static VerifyFile fromJson(JSONObject jsonObject) {
		VerifyFile verifyFile = new VerifyFile();
		if (jsonObject.has("id")) {
			verifyFile.setId(jsonObject.optString("id"));
		}
		if (jsonObject.has("projectId")) {
			verifyFile.setProjectId(jsonObject.optString("projectId"));
		}
		if (jsonObject.has("taskId")) {
			verifyFile.setTaskId(jsonObject.optString("taskId"));
		}
		if (jsonObject.has("fileId")) {
			verifyFile.setFileId(jsonObject.optString("fileId"));
		}
		if (jsonObject.has("fileName")) {
			verifyFile.setFileName(jsonObject.optString("fileName"));
		}
		if (jsonObject.has("verifyStatus")) {
			verifyFile.setVerifyStatus(jsonObject.optInt("verifyStatus"));
		}
		if (jsonObject.has("verifyComment")) {
			verifyFile.setVerifyComment(jsonObject.optString("verifyComment"));
		}
		if (jsonObject.has("verifyUserId")) {
			verifyFile.setVerifyUserId(jsonObject.optString("verifyUserId"));
		}
		return verifyFile;
	}


	/**
	 * Returns an empty list, never null, for a null or empty array; otherwise elements go through
	 * fromJson in order, and each must be a JSON object, since optJSONObject yields null otherwise
	 * and fromJson calls has on it.
	 */
	public static List<VerifyFile> fromJsonArray(JSONArray jsonArray) {
		List<VerifyFile> result = new ArrayList<>();
		if (jsonArray == null || jsonArray.length() == 0) {
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			result.add(fromJson(jsonArray.optJSONObject(i)));
		}
		return result;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setVerifyComment(String verifyComment) {
		this.verifyComment = verifyComment;
	}

	public void setVerifyUserId(String verifyUserId) {
		this.verifyUserId = verifyUserId;
	}
}
