/*
 * Adds a status code and a list of TransferTask items to the BaseResponse fields; callers set
 * both, and nothing here parses them.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.TransferTask;

import java.util.List;

public class StatusItemResponse extends BaseResponse {
	private int status;
	private List<TransferTask> items;

	public void setItems(List<TransferTask> items) {
		this.items = items;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<TransferTask> getItems() {
		return items;
	}

}
