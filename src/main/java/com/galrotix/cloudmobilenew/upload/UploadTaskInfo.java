/*
 * Holds one upload task as UploadService and its handlers store it through TransferDao. taskId is
 * the source File's hashCode and, together with ownerId, identifies the row. status is 1 for the
 * active upload and 2 for a queued one. Status 4 or progress 100 counts as finished. mode chooses
 * between the two CloudApi upload calls.
 */
package com.galrotix.cloudmobilenew.upload;

public class UploadTaskInfo {
	private int status;
	private String serverId;
	private String fileName;

	private long totalSize;
	/**
	 * A percentage from 0 to 100, computed in UploadResultHandler from transferredSize and
	 * totalSize.
	 */
	private int progress = 0;
	private String parentPath;
	private String filePath;
	private String parentId = "0";
	/**
	 * Bytes already on the server, taken from the breakpoint reply.
	 */
	private long transferredSize;
	private int taskId;
	private String ownerId;
	
	private boolean resumable;

	private int mode;
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTotalSize(long totalSize){
		this.totalSize = totalSize;
	}
	
	public void setOwnerId(String ownerId){
		this.ownerId = ownerId;
	}
	
	public void setResumable(boolean resumable){
		this.resumable = resumable;
	}
	public String getOwnerId(){
		return this.ownerId;
	}
	
	public void setProgress(int progress){
		this.progress = progress;
	}
	
	public void setTransferredSize(long transferredSize){
		this.transferredSize = transferredSize;
	}
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	public long getTotalSize(){
		return this.totalSize;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setParentId(String parentId){
		this.parentId = parentId;
	}
	
	public long getTransferredSize(){
		return this.transferredSize;
	}
	
	public void setTaskId(int taskId){
		this.taskId = taskId;
	}
	
	public void setFilePath(String filePath){
		this.filePath = filePath;
	}
	public String getFileName(){
		return this.fileName;
	}
	
	public void setParentPath(String parentPath){
		this.parentPath = parentPath;
	}
	
	public String getParentId(){
		return this.parentId;
	}
	
	public void setServerId(String serverId){
		this.serverId = serverId;
	}
	public String getFilePath(){
		return this.filePath;
	}
	
	public String getParentPath(){
		return this.parentPath;
	}
	public int getProgress(){
		return this.progress;
	}
	public int getStatus() {
		return status;
	}
	public String getServerId() {
		return serverId;
	}
	
	public boolean isResumable(){
		return this.resumable;
	}
	
	public int getTaskId() {
		return taskId;
	}
}
