/*
 * Holds the file-level state of one download as plain fields with accessors: source URL, save
 * folder and name, byte sizes, percent progress, status code, finish time and expected hash.
 * DownloadInitializer fills a fresh instance after sizing the file. DownloadThread reloads it from
 * the dao on every chunk, updates its size, progress, status and finish time, and writes it back.
 */
package com.galrotix.cloudmobilenew.download;

public class DownloadInfo {
	private String key; // key值
	private String urlString; // 下载资源URL
	/**
	 * Total length in bytes; DownloadThread divides the complete size by it to get progress.
	 */
	private int fileSize; // 资源长度
	private int completeSize; // 下载长度
	private String saveDir;// 保存的本地路径
	private String fileName;// 文件名称
	/**
	 * Whole percent, truncated from complete size over file size; DownloadThread stops writing
	 * chunks once the stored value reaches 100.
	 */
	private int progress = 0;// 下载进度
	private int status;// 下载状态
	private String finishTime;// 下载完成的时间
	/**
	 * The default "0" makes DownloadThread skip the MD5 comparison and mark the file status 4 as
	 * soon as it is complete.
	 */
	private String hash = "0";
	private boolean running;
	private boolean pending = false;
	private boolean cancelled = false;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean getRunning() {
		return running;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public int getStatus() {
		return status;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public String getKey() {
		return key;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}

	public String getUrlString() {
		return urlString;
	}

	public int getProgress() {
		return progress;
	}

	public String getFileName() {
		return fileName;
	}

	public String getHash() {
		return hash;
	}

	public String getSaveDir() {
		return saveDir;
	}

	@Override
	public String toString() {
		return "DownloadInfo [fileSize=" + fileSize + ", completeSize=" + completeSize + ", urlString="
				+ urlString + "]";
	}
}
