/*
 * Runs automatic image backup as a chain of CloudApi calls whose replies return to
 * backUpService.imageHandler. Folder-creation replies fill folderIdMap, then each file goes
 * through authorisation, a break-position lookup and upload. Every message first checks Wi-Fi and
 * the storage-full flag. Either failure shuts down the shared executor, empties backUpFiles and
 * reports progress.
 */
package com.galrotix.cloudmobilenew.service;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.ManagedExecutor;

import java.io.File;
import java.util.ArrayList;

/**
 * 自动备份处理
 */
class BackUpHandler2 extends Handler {

	final BackUpService backUpService;

	BackUpHandler2(BackUpService svc) {
		super();

		backUpService = svc;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 非wifi环境，自动停止备份
		if (!CommonUtils.isWifiConnected(backUpService.getApplicationContext())) {
			backUpService.message = "当前非wifi环境自动停止备份";
			ManagedExecutor.getInstance().shutdown();
			backUpService.backUpFiles = new ArrayList<SelectableFile>();
			backUpService.sendBackUpProgress();
			return;
		} else {
			backUpService.message = "";
		}
		//存储空间不足，自动停止备份
		if (backUpService.autoBackUpRunning) {
			backUpService.message = "存储空间容量不足，不允许上传";
			ManagedExecutor.getInstance().shutdown();
			backUpService.backUpFiles = new ArrayList<SelectableFile>();
			backUpService.sendBackUpProgress();
			return;
		}
		switch (msg.what) {
		case 0:// 失败
			backUpService.message = msg.obj.toString();
			ManagedExecutor.getInstance().shutdown();
			backUpService.backUpFiles = new ArrayList<SelectableFile>();
			backUpService.sendBackUpProgress();
			break;

		case 1:// 存储空间不足
			backUpService.message = msg.obj.toString();
			backUpService.autoBackUpRunning = true;//设置存储空间不足的标志
			ManagedExecutor.getInstance().shutdown();
			backUpService.backUpFiles = new ArrayList<SelectableFile>();
			backUpService.sendBackUpProgress();
			break;

		case 76:// 上传授权成功
		{
			BaseResponse response = (BaseResponse) msg.obj;
			// userId holds the local file path, so the remote folder is 我的图片/sourceLabel/ plus the
			// parent folder name, e.g. /sdcard/DCIM/a.jpg goes under 我的图片/<label>/DCIM.
			File file = new File(response.getUserId());
			CloudApi.getInstance(
					backUpService.getApplicationContext()).getFileBreakPos2(
					file.getName(),
					response.getSessionId(),
					"0",
					"我的图片/" + backUpService.sourceLabel + "/"
							+ file.getParentFile().getName(),
					file.hashCode(), backUpService.imageHandler,
					file.getPath());
			break;
		}

		// On success the file is uploaded with the returned session and timestamp. On failure the
		// break-position request is simply sent again, each time it fails.
		case 77:// 上传文件
			BaseResponse response = (BaseResponse) msg.obj;
			if (response.getSuccess()) {
				File file = new File(response.getUserId());
				CloudApi.getInstance(
						backUpService.getApplicationContext()).uploadFile(
						new File(response.getUserId()),
						backUpService.imageHandler,
						response.getSessionId(),
						response.getTimestamp(),
						"我的图片/" + backUpService.sourceLabel + "/"
								+ file.getParentFile().getName());

			} else {// 失败时重新请求上传
				File file = new File(response.getUserId());
				CloudApi.getInstance(
						backUpService.getApplicationContext()).getFileBreakPos2(
						file.getName(),
						response.getSessionId(),
						"0",
						"我的图片/" + backUpService.sourceLabel + "/"
								+ file.getParentFile().getName(),
						file.hashCode(), backUpService.imageHandler,
						file.getPath());
			}
			break;

		// The folder id is looked up by the file's parent path, so that folder must already have
		// been stored by case 55.
		case 2:// 上传文件
			File file = (File) msg.obj;
			CloudApi.getInstance(backUpService.getApplicationContext()).getFileBreakPos2(
					file.getName(),
					backUpService.folderIdMap.get(file.getParent()), "0",
					"我的图片/" + backUpService.sourceLabel + "/"
							+ file.getParentFile().getName(), file.hashCode(),
					backUpService.imageHandler, file.getPath());
			break;

		case 3:// 上传完成
			File f = (File) msg.obj;
			SelectableFile backedUpFile = new SelectableFile(f);
			backUpService.uploadChecker.insertImageInfo(backedUpFile);
			backUpService.completeCount++;
			backUpService.sendBackUpProgress();

			// The next pass is posted 60000 ms later, and only when the last expected file reports
			// completion.
			if (backUpService.completeCount == backUpService.totalCount) {
				backUpService.imageHandler.postDelayed(new BackUpDelayTask(
						this), 1000 * 60);
			}
			break;

		case 54:// 上传照片创建相应的文件夹
			backUpService.startImageFolderBackUp();
			break;

		case 55:
			BaseResponse folderCreateResponse = (BaseResponse) msg.obj;
			if (folderCreateResponse.getSuccess()) {
				// Keeps the first id recorded for a path, so a repeated reply neither overwrites
				// it nor grows the map.
				if (!backUpService.folderIdMap
						.containsKey(folderCreateResponse.getUserId())) {
					backUpService.folderIdMap.put(
							folderCreateResponse.getUserId(),
							folderCreateResponse.getSessionId());
				}

				backUpService.folderIndex++;
				backUpService.startImageFolderBackUp();

				// With three folder paths, the third distinct success makes the size 3 and starts
				// image upload on a new thread.
				if (backUpService.folderIdMap.size() == backUpService.folderPaths
						.size()) {
					Thread t = new Thread(new UploadCompleteTask(this));
					t.start();
				}
			} else {
				// 重试创建文件夹
				backUpService.startImageFolderBackUp();
			}
			break;

		default:
			break;
		}
	}

}
