/*
 * Turns server JSON into a cooperation record (FileItem) and a file detail (FileInfo2) and holds
 * one of each. The parse methods only build and return objects, so a caller must pass the result
 * to setCoopRecord or setFileDetail before the getters can see it. Missing keys come back as "" or
 * 0 because only the opt accessors are used.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.bean.FileItem;

import org.json.JSONObject;

public class CoopFileResponse extends BaseResponse {
	private FileItem coopRecord;
	private FileInfo2 fileDetail;

	public FileItem parseCoopRecord(JSONObject obj) {
		FileItem fi = new FileItem();

		// Keys are stored through setters of other names, such as id to title, status to size and
		// coopId to md5, so read each value back through the getter that matches its setter.
		fi.setTitle(obj.optString("id"));

		fi.setPath(obj.optString("userId"));
		fi.setOwnerName(obj.optString("fileId"));
		fi.setSize(obj.optInt("status"));
		fi.setPermission(obj.optInt("integerationStatus"));

		fi.setStatus(obj.optInt("childStatus"));
		fi.setFileKind(obj.optInt("userPermission"));
		fi.setMd5(obj.optString("coopId"));
		fi.setDepth(obj.optInt("endFileStatus"));
		fi.setRemark(obj.optString("ctime"));
		fi.setCount(obj.optInt("updateType"));

		return fi;
	}

	public void setCoopRecord(FileItem coopRecord) {
		this.coopRecord = coopRecord;
	}

	public void setFileDetail(FileInfo2 fileDetail) {
		this.fileDetail = fileDetail;
	}

	public FileInfo2 parseFileDetail(JSONObject obj) {
		FileInfo2 fd = new FileInfo2();

		// Unlike parseCoopRecord, each key here goes to the setter of the same name.
		fd.setId(obj.optString("id"));
		fd.setParentId(obj.optString("parentId"));
		fd.setOwnerType(obj.optString("ownerType"));
		fd.setOwnerId(obj.optString("ownerId"));
		fd.setFileType(obj.optString("fileType"));
		fd.setFileName(obj.optString("fileName"));
		fd.setGalrotixFileName(obj.optString("galrotixFileName"));
		// size and versionFileSize use optLong, while historyNum is read as text.
		fd.setSize(obj.optLong("size"));
		fd.setHash(obj.optString("hash"));
		fd.setCtime(obj.optString("ctime"));
		fd.setMtime(obj.optString("mtime"));
		fd.setVersionNum(obj.optInt("versionNum"));
		fd.setVersionDesc(obj.optString("versionDesc"));
		fd.setVersionSourceId(obj.optString("versionSourceId"));
		fd.setVersionCreatorName(obj.optString("versionCreatorName"));
		fd.setPdfFileSourceId(obj.optString("pdfFileSourceId"));
		fd.setHtmlFileSourceId(obj.optString("htmlFileSourceId"));
		fd.setVersionFileSize(obj.optLong("versionFileSize"));
		fd.setFileExt(obj.optString("fileExt"));
		fd.setHistoryNum(obj.optString("historyNum"));
		fd.setDelHistory(obj.optInt("delHistory"));
		fd.setOperateUserName(obj.optString("operateUserName"));
		fd.setDepartId(obj.optString("departId"));
		fd.setOriginalOwnerType(obj.optString("originalOwnerType"));
		fd.setRecyleObj(obj.optString("recyleObj"));

		return fd;
	}

	public FileItem getCoopRecord() {
		return coopRecord;
	}

	public FileInfo2 getFileDetail() {
		return fileDetail;
	}
}
