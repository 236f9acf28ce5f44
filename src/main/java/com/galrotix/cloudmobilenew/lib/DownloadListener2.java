/*
 * Listener receiving a task's integer progress and a completion result keyed by task id.
 */
package com.galrotix.cloudmobilenew.lib;

import com.galrotix.cloudmobilenew.download.DownloadInfo;

/** 下载进度回调 */
public interface DownloadListener2 {
	void onProgress(DownloadInfo task, int progress);
	void onComplete(String taskId, String result);
}
