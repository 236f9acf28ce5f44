/*
 * Posts a search to path, maps each entry of the reply's data array into a TransferTask with a
 * nested FileInfo, keeps only entries that match the given ShareScope, and delivers the caller's
 * StatusItemResponse through the Handler. Parsed replies go out as what 3 with the result. Parse
 * errors, code -1 and other codes go out as what 2 with a String or the client's error data. The
 * scope given to the constructor decides which entries survive, so one reply yields different
 * lists for my, person and other. Items are set only when the server reports success.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;

class ShareFolderSearchTask extends Object implements Runnable {
	final CloudApi client;
	private final Handler handler;
	private final String path;
	private final StatusItemResponse result;
	private final LinkedHashMap params;
	private final ShareScope scope;

	ShareFolderSearchTask(CloudApi client, String path, LinkedHashMap params,
			StatusItemResponse result, ShareScope scope, Handler handler) {
		this.client = client;
		this.path = path;
		this.params = params;
		this.result = result;
		this.scope = scope;
		this.handler = handler;
	}

	public void run() {
		ApiResult reslut = client.postRequest(path, params);
		// the response body carries site passwords, so it is not logged
		AppLog.log("共享同步文件夹下搜索返回结果-->code===" + reslut.getCode() + "exception===" + reslut.getData());
		// success
		if (reslut.getCode() == 200) {
			try {
				JSONObject success = new JSONObject(reslut.getMessage());
				result.setMessage(success.optString("msg"));
				result.setSuccess(success.optBoolean("success"));
				if (success.optBoolean("success")) {
					JSONArray array = success.optJSONArray("data");
					List<TransferTask> list = new ArrayList<TransferTask>();
					// A missing data array means zero passes, so an empty list is still stored on
					// the result.
					for (int i = 0; array != null && i < array.length(); i++) {
						TransferTask bean = new TransferTask();
						// Each entry is expected to carry fileObject and fileShareEntity objects,
						// since the chained lookups read them without checks. The setter names do
						// not match the keys: fileType goes to progress, id to fileName, size to
						// totalBytes and mtime to remoteId, so consumers must read the bean with
						// this mapping.
						bean.setProgress(array.optJSONObject(i)
								.optJSONObject("fileObject").optInt("fileType"));
						bean.setTag(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("hash"));
						bean.setFileName(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("id"));
						bean.setTotalBytes(array.optJSONObject(i)
								.optJSONObject("fileObject").optLong("size"));
						bean.setRemoteId(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("mtime"));
						bean.setFilePath(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("fileName"));
						bean.setSavePath(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("ctime"));
						bean.setSourceUrl(array.optJSONObject(i).optString(
								"sourceId"));
						bean.setUrl(array.optJSONObject(i).optString("shareId"));
						// Both keys hold JSON arrays read with optString, which stores their JSON
						// text; targetDir may be overwritten below for the my scope.
						bean.setTargetDir(array.optJSONObject(i).optString(
								"fileSharePermissionViews"));
						bean.setFileId(array.optJSONObject(i).optString(
								"fileSharePermissionList"));

						
						bean.setTempPath(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("fileExt"));
						bean.setTitle(array.optJSONObject(i).optString("siteId"));
						bean.setRemark(array.optJSONObject(i).optString(
								"siteUrl"));
						bean.setOwner(array.optJSONObject(i).optString(
								"siteManager"));
						bean.setUserId(array.optJSONObject(i).optString(
								"sitePassWd"));

						bean.setMd5(array.optJSONObject(i).optString(
								"permission"));
						bean.setSpeed(array.optJSONObject(i).optInt(
								"setPermissionStatus"));

						// otherType and fileShareEntity.useType land in errorCode and priority,
						// the two values the scope switch tests.
						bean.setErrorCode(array.optJSONObject(i).optInt(
								"otherType"));
						bean.setPriority(array.optJSONObject(i)
								.optJSONObject("fileShareEntity")
								.optInt("useType"));
						bean.setState(array.optJSONObject(i)
								.optJSONObject("fileShareEntity")
								.optInt("status"));
						// The FileInfo takes owner and location data: ownerId in hash, ownerType
						// in size, parentId in ext and path in url.
						FileInfo config = new FileInfo();
						config.setHash(array.optJSONObject(i)
								.optJSONObject("fileObject").optString("ownerId"));
						config.setSize(array.optJSONObject(i)
								.optJSONObject("fileObject")
								.optInt("ownerType"));
						config.setExt(array.optJSONObject(i)
								.optJSONObject("fileObject")
								.optString("parentId"));
						config.setUrl(array.optJSONObject(i).optString("path"));
						config.setThumbnail(array.optJSONObject(i)
								.optString("fileIdPath"));
						config.setPreview(array.optJSONObject(i)
								.optString("creatorId"));
						bean.setConfig(config);

						// Runs for every entry before filtering, so entries that are later dropped
						// are logged too.
						AppLog.log("tag===" + array.optJSONObject(i)
								.optJSONArray("fileSharePermissionList"));
						// Requires a non-null scope, because switching on a null enum throws
						// NullPointerException, which the JSONException handler does not catch.
						switch (scope) {
						case my:
							// contains tests the literal text [[] and not a pattern; my keeps
							// entries with otherType 0 and a permission list text without it.
							if (bean.getErrorCode() == 0
									&& bean.getFileId() != null
									&& !bean.getFileId().contains("[[]")) {
								// replaceAll takes a regex, so every [{ becomes { and every }]
								// becomes }: [{"a":1}] turns into {"a":1}, and [{"a":1},{"b":2}]
								// into {"a":1},{"b":2}.
								bean.setTargetDir(bean
										.getFileId()
										.replaceAll("\\[\\{", "\\{")
										.replaceAll("\\}\\]", "\\}"));
								list.add(bean);
							}
							break;
						case person:
							// person takes the remaining otherType 0 entries: no permission list
							// text, or text that contains [[].
							if (bean.getErrorCode() == 0
									&& (bean.getFileId() == null || bean
											.getFileId().contains("[[]"))) {
								list.add(bean);
							}
							break;
						case other:
							// other keeps entries whose otherType is non-zero and whose useType is
							// 2; any other scope value adds nothing.
							if (bean.getErrorCode() != 0
									&& bean.getPriority() == 2) {
								list.add(bean);
							}
							break;
						default:
							break;
						}
					}
					// Replaces the result's items with the filtered list, which may be empty.
					result.setItems(list);
				}
				Message msg = new Message();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
		// exception
		else if (reslut.getCode() == -1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = reslut.getData();
			handler.sendMessage(msg);
		}
		// error
		else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "页面" + reslut.getCode() + "错误";
			handler.sendMessage(msg);
		}
	}
}
