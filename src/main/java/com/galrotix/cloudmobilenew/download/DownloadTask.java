/*
 * Runs one file download as threadCount byte ranges. Each range is saved as a ThreadDownloadInfo
 * row and fetched by its own DownloadThread. start2 either prepares a new local file and ranges or
 * loads the stored ranges, and startThreads then launches one thread per range. The status field,
 * shared with the threads, guards against launching twice and marks a pause.
 */
package com.galrotix.cloudmobilenew.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrotix.cloudmobilenew.util.AppLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务管理
 */
public class DownloadTask {
	/**
	 * Starts at 1; startThreads sets 2 and pause sets 3, and isDownloading is true only at 2.
	 */
	public int status = 1;// 任务状态：2 下载中，3 已暂停

	private Context context;

	String url;
	TransferDao dao;
	String savePath;
	String fileName;
	int threadCount;
	String userId;

	int fileSize;
	/**
	 * Written as the status of the file record that prepareFiles builds, so 1 means running and 2
	 * means queued.
	 */
	int priority;

	List<ThreadDownloadInfo> infos;// 存放下载信息类的集合

	Handler handler = null;// 刷新Activity界面

	public DownloadTask(String url, String savePath, String fileName,
			int threadCount, Context context, Handler handler, String userId,
			int fileSize, int priority) {
		this.context = context;
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
		this.threadCount = threadCount;
		this.userId = userId;
		this.fileSize = fileSize;
		this.priority = priority;
		this.handler = handler;
		// Each task opens its own store connection; closeDb closes it when the task is dropped.
		dao = new TransferDao(context);
		ensureSaveDir();
	}

	/**
	 * 根据保存路径，创建目录
	 */
	private void ensureSaveDir() {
		File dir = new File(this.savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 准备文件，如果文件不存在，则检测是否存在同名文件或重命名
	 */

	private void prepareFiles(int ifPrepared) {
		try {
			AppLog.log("fileSize===" + fileSize);
			// 本地访问文件
			File file = null;
			file = new File(savePath + "/" + fileName);
			if (file.exists()) {
				// A same-size file is deleted and recreated; a file of another size keeps its
				// place, and the new one takes the first free numbered name. For example, if
				// "a.txt" and "a.txt(1)" exist, the loop ends with i=3 and the name becomes
				// "a.txt(2)".
				if (fileSize != file.length()) {
					int i = 1;
					// 文件存在，取一个未被占用的编号
					do {
						file = new File(savePath + "/" + fileName + "(" + i
								+ ")");
						i++;
					} while (file.exists());
					fileName += "(" + (i - 1) + ")";
				} else {
					file.delete();
				}
			}
			file.createNewFile();
			RandomAccessFile randout = new RandomAccessFile(savePath + "/"
					+ fileName, "rwd");

			// Pre-sizing the file lets each thread write at its own offset.
			randout.setLength(fileSize);
			randout.close();

			infos = new ArrayList<ThreadDownloadInfo>();
			// The last range takes the remainder. For example, fileSize 10 with 3 threads gives
			// range 3 and spans [0,2], [3,5] and [6,9].
			int range = fileSize / threadCount;
			int i = 0;
			for (; i < threadCount - 1; i++) {
				ThreadDownloadInfo info = new ThreadDownloadInfo(i, i * range,
						(i + 1) * range - 1, 0, url, userId);
				infos.add(info);
			}
			ThreadDownloadInfo info = new ThreadDownloadInfo(i, i * range,
					fileSize - 1, 0, url, userId);
			infos.add(info);

			// 插入数据库
			dao.insertDownloadInfos(infos);
			DownloadInfo fileInfo = new DownloadInfo();
			fileInfo.setCompleteSize(0);
			fileInfo.setFileName(fileName);
			fileInfo.setFileSize(fileSize);
			fileInfo.setProgress(0);
			fileInfo.setSaveDir(savePath);
			fileInfo.setUrlString(url);
			fileInfo.setStatus(priority);
			fileInfo.setKey(userId);
			// Only prepare=1 posts the prepared message; the handler's own start2(2) call relies
			// on this to avoid looping.
			if (ifPrepared == 1) {
				Message msgEnd = new Message();
				msgEnd.what = 0;
				msgEnd.arg1 = 1;
				msgEnd.obj = fileInfo;
				handler.sendMessage(msgEnd);
			}
		} catch (Exception e) {
			DownloadInfo fileInfo = dao.findFileInfo(url, userId);
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = fileInfo;
			handler.sendMessage(msg);
			if (fileInfo != null) {
				if (fileInfo.getStatus() != 4) {
					fileInfo.setStatus(3);
					dao.updateFileStatus(fileInfo);
				}
			}
		}
	}

	/**
	 * 判断是否是第一次下载
	 */
	private boolean hasRecord(String urlString, String userId) {
		// Returns true when the store reports no range rows, so start2 treats true as a first
		// download.
		return this.dao.isDownloadAbsent(urlString, userId);
	}

	/**
	 * 准备下载后台线程
	 */
	private void startPreparing(int prepare) {
		// DownloadInitializer runs off the calling thread for downloads whose size is not yet
		// known.
		new Thread(new DownloadInitializer(this, prepare)).start();
	}

	/**
	 * 下载子线程
	 */
	public void startThreads() {
		// Without ranges nothing starts, so start2 must have run first.
		if (this.infos != null) {
			Log.v("TAG", "download()------->infos != null");
			// A second call while status is 2 returns, so each range gets at most one thread.
			if (this.status == 2)
				return;
			this.status = 2;
			for (ThreadDownloadInfo info : infos) {
				// 每段启动一个下载线程
				new DownloadThread(this, info.getThreadId(),
						info.getStartPos(), info.getEndPos(),
						info.getCompleteSize(), url, info.getKey()).start();
			}
		}
	}

	public void start2(int prepare) {
		if (hasRecord(url, userId)) {
			// A known size is prepared right away on the calling thread; a size of 0 or less goes
			// to the background initializer.
			if (fileSize > 0) {
				prepareFiles(prepare);
			} else {
				startPreparing(prepare);
			}
		} else {
			// 如果不是第一次下载，即数据库存在下载信息
			// 则从数据库读取相关信息，初始化infos列表
			infos = dao.getDownloadInfos(url, userId);
			int size = 0;
			int completeSize = 0;
			for (ThreadDownloadInfo info : infos) {
				completeSize += info.getCompleteSize();
				size += (info.getEndPos() - info.getStartPos() + 1);
			}
		}
	}

	/**
	 * 删除下载时传入
	 */

	public void updateRecord(String urlString, String key) {
		dao.deleteDownloadInfo(urlString, key);
	}

	/**
	 * 判断是否正在下载
	 */
	public boolean isDownloading() {
		return this.status == 2;
	}

	/**
	 * 停止下载
	 */
	public void pause() {
		// Only sets the flag; a running thread must see status 3 to stop.
		this.status = 3;
	}

	/**
	 * Service停止时关闭数据库连接
	 */
	public void closeDb() {
		this.dao.close();
	}

}
