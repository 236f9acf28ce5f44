/*
 * Fetches the contents of one shared folder with a single POST and converts each element of the
 * data array into a TransferTask plus FileInfo. The field mapping matches the folder list except
 * for two fields noted below. The scope filters then decide which entries are stored on the
 * caller's StatusItemResponse. The outcome goes to the Handler as what 1 with that response or
 * what 0 with an error string.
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

class SharedFolderContentTask implements Runnable {
	final CloudApi cloudApi;
	private final Handler handler;
	private final ShareScope scope;
	private final StatusItemResponse result;
	private final String url;
	private final LinkedHashMap params;
	/**
	 * When set, every scope branch also requires fileType, copied into progress, to be 0.
	 */
	private final boolean foldersOnly;

	SharedFolderContentTask(CloudApi cloudApi, String url, LinkedHashMap params,
			StatusItemResponse result, ShareScope scope, boolean foldersOnly,
			Handler handler) {
		this.cloudApi = cloudApi;
		this.url = url;
		this.params = params;
		this.result = result;
		this.scope = scope;
		this.foldersOnly = foldersOnly;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult apiResult = this.cloudApi.postRequest(this.url, this.params);
		// 返回内容含有外部站点密码，不写入日志
		AppLog.log("获取同步共享文件夹内部内容返回结果-->code===" + apiResult.getCode()
					+ "exception===" + apiResult.getData());
		if (apiResult.getCode() == 200) {
			try {
				JSONObject obj = new JSONObject(apiResult.getMessage());
				this.result.setMessage(obj.optString("msg"));
				this.result.setSuccess(obj.optBoolean("success"));
				// No status is set from the body here, so the response keeps whatever status it
				// already had.
				if(obj.optBoolean("success")){
					// Here data is itself the array, not an object wrapping fileShareViews as in
					// the folder list. A missing one gives no rows.
					JSONArray array = obj.optJSONArray("data");
					List<TransferTask> items = new ArrayList<TransferTask>();
					for (int i = 0; array != null && i < array.length(); i++){
						TransferTask item = new TransferTask();
						item.setFileName(array.optJSONObject(i).optString("fileId"));
						item.setFilePath(array.optJSONObject(i).optString("fileName"));
						item.setProgress(array.optJSONObject(i).optInt("fileType"));
						item.setUrl(array.optJSONObject(i).optString("shareId"));
						item.setTargetDir(array.optJSONObject(i).optString("fileSharePermissionViews"));
						// savePath and totalBytes come from the nested fileObjectView's ctime and
						// size. The folder list instead uses the entry's own cTime and size.
						item.setSavePath(array.optJSONObject(i).optJSONObject("fileObjectView").optString("ctime"));
						item.setState(array.optJSONObject(i).optInt("status"));
						item.setSpeed(array.optJSONObject(i).optInt("setPermissionStatus"));
						// otherType feeds errorCode, otherPermisson feeds md5, and fileType feeds
						// progress; the scope switch tests these copies.
						item.setErrorCode(array.optJSONObject(i).optInt("otherType"));
						item.setMd5(array.optJSONObject(i).optString("otherPermisson"));
						item.setSourceUrl(array.optJSONObject(i).optString("sourceId"));
						item.setMimeType(array.optJSONObject(i).optString("sourceName"));
						item.setTitle(array.optJSONObject(i).optString("otherSiteId"));
						item.setRemark(array.optJSONObject(i).optString("otherSiteURL"));
						item.setOwner(array.optJSONObject(i).optString("otherSiteManager"));
						item.setUserId(array.optJSONObject(i).optString("otherSitePassWd"));
						item.setTempPath(array.optJSONObject(i).optString("fileExt"));
						item.setPriority(array.optJSONObject(i).optInt("useType"));
						item.setTag(array.optJSONObject(i).optString("hash"));
						item.setTotalBytes(array.optJSONObject(i).optJSONObject("fileObjectView").optLong("size"));
						item.setAttempt(array.optJSONObject(i).optInt("lockType"));
						item.setExtra(array.optJSONObject(i).optString("lockUserId"));
						item.setMode(array.optJSONObject(i).optInt("hideType"));
						// The FileInfo is filled key for key like the folder list's and attached
						// through setConfig.
						FileInfo fileinfo = new FileInfo();
						fileinfo.setVersion(array.optJSONObject(i).optJSONObject("fileObjectView").optInt("fileType"));
						fileinfo.setLabel(array.optJSONObject(i).optJSONObject("fileObjectView").optString("hash"));
						fileinfo.setPath(array.optJSONObject(i).optJSONObject("fileObjectView").optString("id"));
						fileinfo.setRemark(array.optJSONObject(i).optJSONObject("fileObjectView").optString("labelId"));
						fileinfo.setMime(array.optJSONObject(i).optJSONObject("fileObjectView").optString("labelName"));
						fileinfo.setTimestamp(array.optJSONObject(i).optJSONObject("fileObjectView").optLong("size"));
						fileinfo.setCount(array.optJSONObject(i).optJSONObject("fileObjectView").optInt("lockType"));
						fileinfo.setOwner(array.optJSONObject(i).optJSONObject("fileObjectView").optString("mtime"));
						fileinfo.setId(array.optJSONObject(i).optJSONObject("fileObjectView").optString("fileName"));
						fileinfo.setHash(array.optJSONObject(i).optJSONObject("fileObjectView").optString("ownerId"));
						fileinfo.setSize(array.optJSONObject(i).optJSONObject("fileObjectView").optInt("ownerType"));
						fileinfo.setExt(array.optJSONObject(i).optJSONObject("fileObjectView").optString("parentId"));
						fileinfo.setName(array.optJSONObject(i).optJSONObject("fileObjectView").optString("ctime"));
						item.setConfig(fileinfo);
						//按照不同类型的共享文件夹 进行分类展示
						switch (this.scope) {
							// Kept when otherType is 0 and the permission views text is "[]" or
							// "", which optString also yields for an absent key.
							case person:
								if(item.getErrorCode()==0&&("[]".equals(item.getTargetDir())||item.getTargetDir()==null||"".equals(item.getTargetDir()))){
									if(foldersOnly){
										if(item.getProgress()==0){//判断添加
											items.add(item);
										}
									}else{
										items.add(item);
									}
								}
								break;
							// This is the complement of person among otherType 0 entries: it needs
							// a non-empty permission views text.
							case my:
								if(item.getErrorCode()==0&&!"[]".equals(item.getTargetDir())&&item.getTargetDir()!=null&&!"".equals(item.getTargetDir()))
								{
									if(foldersOnly){
										if(item.getProgress()==0){//判断添加
											items.add(item);
										}
									}else{
										items.add(item);
									}
								}
								break;
							// Needs a nonzero otherType together with useType 2. For example,
							// otherType 3 with useType 2 is kept, and with useType 0 it is
							// dropped.
							case other:
								if(item.getErrorCode()!=0&&item.getPriority()==2){
									if(foldersOnly){
										if(item.getProgress()==0){//判断添加
											items.add(item);
										}
									}else{
										items.add(item);
									}
								}
								break;
							default:
								// Unlike the folder list, the default scope here keeps every entry
								// unless foldersOnly is set, with no otherType or permission test.
								if(foldersOnly){
									if(item.getProgress()==0){//判断添加
										items.add(item);
									}
								}else{
									items.add(item);
								}
								break;
		                   }
					}
					// Items are replaced only on success. A success false body leaves the result's
					// earlier items and still sends what 1.
					this.result.setItems(items);
				}
				Message message = new Message();
				message.what = 1;
				message.obj = this.result;
				this.handler.sendMessage(message);
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 0;
				message.obj = "json解析异常";
				this.handler.sendMessage(message);
				e.printStackTrace();
			}
		} else if (apiResult.getCode() == -1) {
			Message message = new Message();
			message.what = 0;
			message.obj = apiResult.getData();
			this.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 0;
			message.obj = "页面" + apiResult.getCode() + "错误";
			this.handler.sendMessage(message);
		}
	}
}
