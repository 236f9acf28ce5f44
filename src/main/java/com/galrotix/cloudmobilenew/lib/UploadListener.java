/*
 * Upload callback carrying an event type with its id, and per-task integer progress.
 */
package com.galrotix.cloudmobilenew.lib;

import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;

/** 上传管理器回调 */
public interface UploadListener {
	void onNotify(int eventType, String eventId);
	void onUploadProgress(UploadTaskInfo task, int progress);
}
