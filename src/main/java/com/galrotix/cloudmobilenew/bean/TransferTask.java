/*
 * Tracks one file transfer: remote and local ids and paths, progress, speed, state, error code,
 * attempt and priority values, size, and a finished flag. It is a plain mutable holder: every
 * value changes only through its setter, and nothing links progress, state and finished, so a
 * caller that marks a task done must update each one. Numeric fields start at 0 and object fields
 * at null.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class TransferTask implements Serializable {
    private String remoteId;
    private String fileId;
    private String fileName;
    private String filePath;
    /**
     * Stored exactly as given with no clamping, so -1 or 150 pass through unchanged.
     */
    private int progress;
    private String url;
    private String savePath;
    /**
     * No constants in this class give meaning to its values; an unset state reads 0, as does
     * errorCode.
     */
    private int state;
    private int speed;
    private int errorCode;
    /**
     * Stored as given; this class neither computes it nor compares it with any file.
     */
    private String md5;
    private String sourceUrl;
    private String mimeType;
    private String title;
    private String remark;
    private String owner;
    private String userId;
    private String tempPath;
    private int priority;
    private String tag;
    /**
     * A long, so counts above 2147483647 fit; progress and speed are int.
     */
    private long totalBytes;
    /**
     * Starts at 0 and changes only through setAttempt; nothing here increments it.
     */
    private int attempt;
    private String extra;
    private int mode;
    /**
     * Holds a FileInfo, a different type from FileInfo2; setConfig stores the reference it is
     * given.
     */
    private FileInfo config;
    private String targetDir;
    /**
     * Independent of progress and state: no progress value sets it, and isFinished stays false
     * until setFinished(true).
     */
    private boolean finished;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setConfig(FileInfo config) {
        this.config = config;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getTargetDir() {
        return targetDir;
    }


    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getProgress() {
        return progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public String getUrl() {
        return url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMd5() {
        return md5;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPriority() {
        return priority;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public FileInfo getConfig() {
        return config;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
