/*
 * Prepares a download before any segment runs. It reads the length from the server, picks a free
 * local name, preallocates the file, and splits the bytes into one ThreadDownloadInfo per thread,
 * which it stores through task.dao. It writes task.fileName, fileSize and infos, which
 * DownloadThread later reads, so it must finish first. Any exception posts what 2 and sets the
 * stored record to status 3 unless it is already 4.
 */
package com.galrotix.cloudmobilenew.download;

import android.os.Message;

import com.galrotix.cloudmobilenew.util.AppLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class DownloadInitializer implements Runnable {
	final DownloadTask task;

	/**
	 * Only the value 1 makes run() post the what 0 message carrying the new DownloadInfo.
	 */
	private final int notifyMode;

	DownloadInitializer(DownloadTask task, int notifyMode) {
		this.task = task;
		this.notifyMode = notifyMode;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(task.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept-Encoding", "identity");// 保证连接里面有Content-Length字段
			conn.setConnectTimeout(5000);
			AppLog.log("encoding===" + conn.getContentEncoding());
			// 获取文件大小
			task.fileSize = conn.getContentLength();
			AppLog.log("fileSize===" + task.fileSize);
			// 同名文件已存在时：大小不同则重命名，大小相同则删除
			File temp = new File(task.savePath + "/" + task.fileName);
			if (temp.exists()) {
				if (task.fileSize != temp.length()) {
					int copyCount = 0;
					// Tries "(1)name", "(2)name" and so on until a name is free; with a.txt and
					// (1)a.txt both taken it settles on (2)a.txt.
					do {
						copyCount++;
						temp = new File(task.savePath + "/" + "(" + copyCount + ")" + task.fileName);
					} while (temp.exists());

					task.fileName = "(" + copyCount + ")" + task.fileName;
				} else {
					temp.delete();
				}
			}
			temp.createNewFile();
			// Sets the length up front so each thread can seek straight to its own offset and
			// write there.
			RandomAccessFile randOut = new RandomAccessFile(task.savePath + "/" + task.fileName, "rwd");
			randOut.setLength(task.fileSize);
			randOut.close();
			conn.disconnect();

			task.infos = new ArrayList<ThreadDownloadInfo>();
			// Integer split: the first threadCount-1 parts get range bytes each and the last takes
			// the remainder, so 10 bytes over 3 threads gives 0-2, 3-5 and 6-9.
			int range = task.fileSize / task.threadCount;
			for (int i = 0; i < task.threadCount - 1; i++) {
				ThreadDownloadInfo info =
						new ThreadDownloadInfo(i, i * range,
											   (i + 1) * range - 1, 0, task.url, task.userId);
				task.infos.add(info);
			}
			ThreadDownloadInfo info =
					new ThreadDownloadInfo(	task.threadCount - 1,
										   (task.threadCount - 1) * range,
										   task.fileSize - 1,
										   0, task.url, task.userId);
			task.infos.add(info);
			task.dao.insertDownloadInfos(task.infos);
			DownloadInfo fileInfo = new DownloadInfo();
			fileInfo.setCompleteSize(0);
			fileInfo.setFileName(task.fileName);
			fileInfo.setFileSize(task.fileSize);
			fileInfo.setProgress(0);
			fileInfo.setSaveDir(task.savePath);
			fileInfo.setUrlString(task.url);
			fileInfo.setStatus(task.priority);
			fileInfo.setKey(task.userId);
			if (notifyMode == 1) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = 1;
				msg.obj = fileInfo;
				task.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			DownloadInfo temp = task.dao.findFileInfo(task.url, task.userId);
			e.printStackTrace();
			// 通知UI线程更新界面
			Message msg = new Message();
			msg.what = 2;
			msg.obj = temp;
			task.handler.sendMessage(msg);
			if (temp != null && temp.getStatus() != 4) {
				temp.setStatus(3);
				task.dao.updateFileStatus(temp);
			}
		}
	}
}
