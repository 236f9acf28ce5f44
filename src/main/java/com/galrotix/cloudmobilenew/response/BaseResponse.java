/*
 * Carries the common fields that CoopFileResponse, FileListResponse and the other response classes
 * inherit: success flag, message and result code, session, user and token ids, paging counts,
 * timestamp, request id and error details. Every field is a plain getter and setter pair with no
 * checks, and subclasses add their own payload beside these.
 */
package com.galrotix.cloudmobilenew.response;

public class BaseResponse {
	private boolean success;
	private String message;
	/**
	 * Starts at 0, so a response that never had it set reads 0.
	 */
	private int resultCode = 0;
	private String sessionId;
	private String userId;

	/**
	 * totalCount, pageSize and pageCount are stored as given; nothing here derives one from
	 * another.
	 */
	private int totalCount;
	private int pageSize;
	private long timestamp;
	private String requestId;
	private int pageCount;

	private String token;

	private String errorMessage;
	private String detail;
	private String extra;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Named getSuccess rather than isSuccess, so code looking up the boolean accessor must use
	 * this name.
	 */
	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public int getResultCode() {
		return resultCode;
	}
}
