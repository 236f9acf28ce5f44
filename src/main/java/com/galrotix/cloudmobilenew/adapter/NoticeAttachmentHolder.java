/*
 * Caches the name TextView of one NoticeAttachmentAdapter row for reuse when rows are recycled.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.TextView;

//公告的附件holder
class NoticeAttachmentHolder{
	TextView name;
	final NoticeAttachmentAdapter adapter;
	NoticeAttachmentHolder(NoticeAttachmentAdapter adapter){
		this.adapter = adapter;
	}
}
