/*
 * Fetches one byte segment of a file and writes it in place, resuming after the bytes already
 * saved. For each chunk read it reloads the file record from task.dao and writes only while that
 * record exists and is below 100 percent. It then saves its own byte count and the record's size,
 * progress and status, and posts what 1 to task.handler when the whole percent rises. At
 * completion it can check an MD5 against the response's hash header, and task.status or the record
 * reaching 3 stops the loop.
 */
package com.galrotix.cloudmobilenew.download;

import android.os.Message;

import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
	final DownloadTask task;

	private int threadId;
	private int startPos;
	private int endPos;
	/**
	 * Bytes of this segment already written; both the request range and the file seek start at
	 * startPos plus this.
	 */
	private int completeSize;
	private String url;
	private String key;

	public DownloadThread(	DownloadTask task,
							int threadId,
							int startPos,
							int endPos,
							int completeSize,
							String url,
							String key) {
		this.task = task;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
		this.key = key;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile randOut = null;
		InputStream inStream = null;
		try {

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(4000);
			conn.setRequestProperty("Accept-Encoding", "identity"); // 保证连接里面有Content-Length字段
			// 设置获取实体数据的范围
			conn.setRequestProperty("Range", "bytes=" + (startPos + completeSize) + "-" + endPos);

			// Opened for each segment in "rwd" mode, so every write reaches storage before the
			// next read.
			randOut = new RandomAccessFile(task.savePath + "/" + task.fileName, "rwd");
			randOut.seek(startPos + completeSize);
			// 将要下载的文件写到保存在保存路径下的文件中
			inStream = conn.getInputStream();
			byte[] buffer;
			// Files over 10 MiB (10,485,760 bytes) are read in 1 MiB chunks, smaller ones in 4 KiB
			// chunks.
			if (task.fileSize > 1024 * 1024 * 10) {
				buffer = new byte[1024 * 1024];
			} else {
				buffer = new byte[1024 * 4];
			}
			int length = -1;
			int tempProgress = 0;
			while ((length = inStream.read(buffer)) != -1) {
				DownloadInfo fileInfo = task.dao.findFileInfo(url, key);

				if (fileInfo != null && fileInfo.getProgress() < 100) {
					randOut.write(buffer, 0, length);

					completeSize += length;
					// 通过线程ID、下载URL和key定位要更新的信息
					task.dao.updateDownloadProgress(threadId, completeSize, url, key);
					fileInfo.setCompleteSize(completeSize);
					// Truncated percent of this thread's byte count over the file size; 1536 of
					// 2048 bytes gives 75.
					int progress =
							(int) (((float) fileInfo.getCompleteSize() / fileInfo.getFileSize()) * 100);
					fileInfo.setProgress(progress);

					if (progress == 100 || fileInfo.getFileSize() == fileInfo.getCompleteSize()) {
						AppLog.log("hash===" + conn.getHeaderField("hash") + "\nmd5==="
								+ FileTypeUtils.fileMd5(task.savePath + "/" + task.fileName));
						// A hash of "0" means no check, so the file goes straight to status 4 with
						// a finish time; otherwise a mismatch sets 3, posts what 9 and ends the
						// loop.
						if (!("0".equals(fileInfo.getHash()))) {
							if (conn.getHeaderField("hash")
									.equals(FileTypeUtils.fileMd5(task.savePath + "/" + task.fileName))) {// 相等
								fileInfo.setStatus(4);
								fileInfo.setFinishTime(CommonUtils.currentTimestamp());
							} else {
								// 把任务状态改为失败状态，提示用户文件有问题
								fileInfo.setStatus(3);
								task.dao.updateFileStatus(fileInfo);
								Message msg = new Message();
								msg.what = 9;
								msg.obj = fileInfo;
								task.handler.sendMessage(msg);
								break;
							}
						} else {
							fileInfo.setStatus(4);
							fileInfo.setFinishTime(CommonUtils.currentTimestamp());
						}
					}
					task.dao.updateFileInfo(fileInfo);
					task.dao.updateFileStatus(fileInfo);
					// Posting only when the whole percent rises limits messages to the chunks that
					// raise it, instead of one per chunk.
					if ((progress - tempProgress) > 0) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = fileInfo;
						task.handler.sendMessage(message);
						tempProgress = progress;
					}
				}
				if (task.status == 3 || fileInfo.getStatus() == 3) {
					fileInfo.setStatus(3);
					task.dao.updateFileStatus(fileInfo);
					task.handler.sendEmptyMessage(6);
					break;
				}
			}
			// Whether the stream ended or the loop broke, a record not at status 4 is set to 3.
			DownloadInfo fileInfo = task.dao.findFileInfo(url, key);
			if (fileInfo != null && fileInfo.getStatus() != 4) {
				fileInfo.setStatus(3);
				task.dao.updateFileStatus(fileInfo);
			}
		} catch (Exception e) {
			DownloadInfo fileInfo = task.dao.findFileInfo(url, key);
			if (fileInfo != null && fileInfo.getStatus() != 4) {
				fileInfo.setStatus(3);
				task.dao.updateFileStatus(fileInfo);
			}
			Message msg = new Message();
			msg.what = 3;
			msg.obj = fileInfo;
			task.handler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (randOut != null) {
					randOut.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
				task.dao.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
