package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.ItemInfo;

/**
 * Stores the attachment reference as set. It stays null until setAttachment is called.
 */
public class AttachmentHolder extends BaseResponse {
    private ItemInfo attachment;


    public void setAttachment(ItemInfo attachment) {
        this.attachment = attachment;
    }

    public ItemInfo getAttachment() {
        return attachment;
    }

}
