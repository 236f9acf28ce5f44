/*
 * A serializable record of one receive task: sender and receiver, title and notes, status, source
 * and target paths, counters for files, bytes and progress, and its ReceiveFileInfo list. The
 * class only stores values. It computes nothing and keeps no field in step with another.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.List;

public class ReceiveTask implements Serializable {
    private String taskId;
    private String title;
    private String note;
    private String remark;
    /**
     * fileCount is set on its own, so a change to files does not update it.
     */
    private int fileCount;
    /**
     * totalSize and transferredSize are longs, so they can hold byte counts above the int range.
     * Nothing here checks that transferredSize stays at or below totalSize.
     */
    private long totalSize;
    /**
     * finished and taskStatus are separate fields, and setting one does not change the other.
     */
    private boolean finished;
    private String sendUserId;
    private String sendUserName;
    private String taskStatus;
    private String receiveUserId;//接收人id
    private String receiveUserName;//接收人姓名
    /**
     * progress is stored as given. It is not computed from transferredSize and totalSize, and it
     * has no range check.
     */
    private int progress;//进度
    private String targetPath;//接收路径
    private String sourcePath;//源路径
    private long transferredSize;//已经传送大小

    /**
     * setFiles stores the list reference itself, so later changes made through that list show up
     * in getFiles.
     */
    private List<ReceiveFileInfo> files;//任务下的文件列表

    public List<ReceiveFileInfo> getFiles() {
        return files;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setFiles(List<ReceiveFileInfo> files) {
        this.files = files;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setTransferredSize(long transferredSize) {
        this.transferredSize = transferredSize;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getProgress() {
        return progress;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getNote() {
        return note;
    }

    public String getRemark() {
        return remark;
    }
}
