package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.MemberInfo;

import java.util.List;

/**
 * Carries a MemberInfo list set by the caller. Nothing is parsed here.
 */
public class ItemsResponse extends BaseResponse {
	List<MemberInfo> items;

	public void setItems(List<MemberInfo> items) {
		this.items = items;
	}

	public List<MemberInfo> getItems() {
		return items;
	}
}
