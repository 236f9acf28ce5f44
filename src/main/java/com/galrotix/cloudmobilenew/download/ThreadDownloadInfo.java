/*
 * Describes one download segment: its thread index, the inclusive byte range startPos to endPos,
 * how many of its bytes are done, and the url and key naming the file it belongs to. Values are
 * set only through the constructor, since the class has no setters.
 */
package com.galrotix.cloudmobilenew.download;

public class ThreadDownloadInfo {
	private int threadId;// 线程id
	private int startPos;
	private int endPos;
	private int completeSize;
	private String urlString;
	private String key;

	public ThreadDownloadInfo() {
	}

	public ThreadDownloadInfo(int threadId,
							  int startPos,
							  int endPos,
							  int completeSize,
							  String urlString,
							  String key) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.urlString = urlString;
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getUrlString() {
		return urlString;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	@Override
	public String toString() {
		return "ThreadDownloadInfo [threadId=" + threadId + ", startPos=" + startPos
				+ ", endPos=" + endPos + ", completeSize=" + completeSize + ", urlString="
				+ urlString + "]";
	}
}
