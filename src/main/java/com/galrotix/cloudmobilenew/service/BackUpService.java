/*
 * Background service that uploads phone contacts, and images from chosen folders, to the cloud.
 * onCreate registers a receiver for the imageBackUp action and creates the TransferDao that
 * records uploaded images. It then starts both backups if their preferences are on. Image backup
 * asks the server about the folder at folderIndex; backUpImageFiles then requests uploads for
 * unrecorded images and broadcasts progress. Contact backup uploads a vCard only on first run or
 * when the contact count changes, and any failure retries through contactsHandler.
 */
package com.galrotix.cloudmobilenew.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.bean.ContactInfo;
import com.galrotix.cloudmobilenew.bean.ContactManager;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.ManagedExecutor;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BackUpService extends Service {
	TransferDao uploadChecker;
	/**
	 * Holds the images gathered for the current round; it is replaced with an empty list to stop a
	 * round.
	 */
	List<SelectableFile> backUpFiles;
	String sourceLabel = "来自: " + Build.MODEL;
	/**
	 * Maps a local folder path to a remote folder id and is looked up with each image's parent
	 * path. It is reset whenever image backup starts.
	 */
	HashMap<String, String> folderIdMap = new HashMap<String, String>();
	int totalCount = 0;
	int completeCount = 0;
	boolean autoBackUpRunning = false;
	/**
	 * Sent with every progress broadcast; it holds the non-wifi stop notice when a round is cut
	 * short.
	 */
	String message = "";

	/**
	 * Whether this file exists decides between a first contact upload and a count comparison.
	 */
	private String contactsPath = CommonUtils.getExternalStoragePath()
			+ "/galrotix/cache/contacts.vcf";
	private BroadcastReceiver imageBackUpReceiver;
	List<String> folderPaths = new ArrayList<String>();
	int folderIndex = 0;
	/**
	 * One minute, the wait before the next image round.
	 */
	private final int retryDelay = 1000 * 60;
	Handler contactsHandler = new BackUpHandler(this);
	Handler imageHandler = new BackUpHandler2(this);
	
	/**
	 * Only the two list sizes are compared, so edits that keep the count equal report no change.
	 */
	private boolean isContactCountChanged(List<ContactInfo> readedList, List<ContactInfo> importList) {
		int size1 = readedList.size();
		int size2 = importList.size();
		AppLog.log("size1===" + size1 + "\nsize2===" + size2);
		if (size1 != size2) {
			return true;
		} else {
			return false;
		}
	}

	final void startImageFolderBackUp() {
		PrefsHelper helper2 = PrefsHelper.getInstance(getApplicationContext());
		String paths = helper2.get("autoImageBackupFolder", String.class)
				.toString();
		if (StringUtils.isEmpty(paths)) {
			return;
		}
		ManagedExecutor.getInstance().shutdown();
		backUpFiles = new ArrayList<SelectableFile>();
		// Paths are comma-separated. For example, "/a/Camera,/b/Shots" with folderIndex 0 checks
		// the remote "我的图片,<sourceLabel>,Camera" for the local /a/Camera.
		folderPaths = Arrays.asList(paths.split(","));
		if (folderIndex > -1 && folderIndex < folderPaths.size()) {
			CloudApi.getInstance(getApplicationContext()).checkFilesExist(imageHandler,
							"我的图片" + "," + sourceLabel + ","
									+ (new File(folderPaths.get(folderIndex)))
											.getName(), folderPaths.get(folderIndex));
		}
	}

	/**
	 * Collects images from every configured folder, not just the one at folderIndex, and counts
	 * the already-uploaded ones as complete.
	 */
	final void backUpImageFiles() {
		for (int i = 0; i < folderPaths.size(); i++) {
			backUpFiles.addAll(FileTypeUtils.getImagesInFolder(new File(folderPaths.get(i)),this));
		}
		totalCount = backUpFiles.size();
		completeCount = 0;
		for (int i = 0; i < backUpFiles.size(); i++) {
			// Unrecorded images get an upload request under "我的图片/<sourceLabel>/<parent folder
			// name>", using the folder id mapped from the parent path. completeCount is not raised
			// for them.
			if (!uploadChecker.isImageExists(backUpFiles.get(i))) {
				if (backUpFiles.size() > 0) {
					CloudApi.getInstance(getApplicationContext()).getFileBreakPos2(
									backUpFiles.get(i).getName(),
									folderIdMap.get(backUpFiles.get(i)
											.getParent()), "0", "我的图片"
											+ "/" + sourceLabel + "/"
											+ backUpFiles.get(i).getParentFile().getName(), backUpFiles.get(i)
											.hashCode(), imageHandler, backUpFiles
											.get(i).getPath());
				}
				sendBackUpProgress();
			} else {
				// Off wifi, emptying backUpFiles ends the loop at its next check and makes
				// sendBackUpProgress report a total of 0.
				if (!CommonUtils.isWifiConnected(getApplicationContext())) {
					backUpFiles = new ArrayList<SelectableFile>();
					message = "当前非wifi环境自动停止备份";
					ManagedExecutor.getInstance().shutdown();
				} else {
					message = "";
				}
				completeCount++;
				sendBackUpProgress();
			}
		}
		// Only a round in which every image was already uploaded schedules the next one. Three
		// recorded of three gives 3 == 3. One new image leaves 2 of 3, and a wifi stop leaves at
		// least 1 against 0.
		if (completeCount == totalCount) {
			imageHandler.postDelayed(new BackUpStartTask(this), retryDelay);
		}
	}

	public void startImageBackUpIfEnabled() {
		PrefsHelper helper = PrefsHelper.getInstance(getApplicationContext());
		boolean isEnable = (Boolean) helper.get("autoImageBackup",
				Boolean.class);
		if (isEnable) {
			// Each start clears the folder id map and the folder index, so a round begins from the
			// first folder.
			folderIndex = 0;
			folderIdMap = new HashMap<String, String>();
			autoBackUpRunning = false;
			startImageFolderBackUp();
		}
	}

	public void startContactBackUpIfEnabled() {
		PrefsHelper helper = PrefsHelper.getInstance(getApplicationContext());
		boolean isEnable =(Boolean) helper.get("autoBackup",Boolean.class);
		if (isEnable) {
			backUpContacts();
		}
	}

	/**
	 * Any exception while reading, exporting or starting the upload sends message 0, which reruns
	 * this backup a minute later through BackUpHandler.
	 */
	public void backUpContacts() {
		ContactManager contactManager = ContactManager.getInstance();
		List<ContactInfo> readList = contactManager.readContacts(this);
		try {
			File contactFile = new File(this.contactsPath);
			if (!contactFile.exists()) {
				contactManager.exportVCard(this, readList);
				CloudApi.getInstance(getApplicationContext()).uploadPhoneBackup(
						this.contactsPath, "contacts.vcf", this.contactsHandler);
				AppLog.log("备份1");
			} else {
				// The contacts read back from the earlier export are compared by count with the
				// current ones. An equal count uploads nothing.
				List<ContactInfo> importList = contactManager.importVCard();
				if (isContactCountChanged(readList, importList)) {
					contactManager.exportVCard(this, readList);
					CloudApi.getInstance(getApplicationContext()).uploadPhoneBackup(
							this.contactsPath, "contacts.vcf",
							this.contactsHandler);
					AppLog.log("备份2");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			contactsHandler.sendEmptyMessage(0);
		}
	}

	// 通知进度变化的广播
	public void sendBackUpProgress() {
		// totalCount is recomputed from backUpFiles on every broadcast, which overrides the value
		// set in backUpImageFiles.
		totalCount = backUpFiles.size();
		AppLog.log("totalCount===" + totalCount);
		Intent progressIntent = new Intent();
		progressIntent.setAction("notiCount");
		progressIntent.putExtra("completeCount", completeCount);
		progressIntent.putExtra("totalCount", totalCount);
		progressIntent.putExtra("message", message);
		sendBroadcast(progressIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.log("BackUpService-->onCreate");
		// 注册广播监听器
		imageBackUpReceiver = new BackUpControlReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("imageBackUp");
		registerReceiver(imageBackUpReceiver, intentFilter);
		// Created before the backups begin, because backUpImageFiles consults it for every image.
		uploadChecker = new TransferDao(this);
		// 服务启动时开始备份照片和联系人
		startImageBackUpIfEnabled();
		startContactBackUpIfEnabled();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销接收器
		unregisterReceiver(imageBackUpReceiver);
	}
}
