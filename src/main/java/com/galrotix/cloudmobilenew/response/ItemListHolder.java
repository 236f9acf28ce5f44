/*
 * Extends BaseResponse with a list of LoginSession items, null until setItems stores a list
 * reference.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.LoginSession;

import java.util.List;

public class ItemListHolder extends BaseResponse {

    private List<LoginSession> items;

    public void setItems(List<LoginSession> items) {
        this.items = items;
    }

    public List<LoginSession> getItems() {
        return items;
    }
}
