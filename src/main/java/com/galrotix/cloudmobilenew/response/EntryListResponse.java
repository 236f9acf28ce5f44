/*
 * Adds a list of FileInfo entries to the BaseResponse fields; it stays null until setEntries is
 * called.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FileInfo;

import java.util.List;

public class EntryListResponse extends BaseResponse {
	List<FileInfo> entries;

	public void setEntries(List<FileInfo> entries) {
		this.entries = entries;
	}

	public List<FileInfo> getEntries() {
		return entries;
	}
}
