/*
 * Applies the label request's reply to the owning LabelSelectDialog. A message with what 0 carries
 * text to show, and what 1 carries an ItemListHolder.
 */
package com.galrotix.cloudmobilenew.lib;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.ItemListHolder;

class LabelDialogHandler extends Handler {

	final LabelSelectDialog owner;

	LabelDialogHandler(LabelSelectDialog owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Shows the text and closes the dialog.
			case 0:
				Toast.makeText(owner.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				owner.dismiss();
				break;
			case 1:
				ItemListHolder holder=(ItemListHolder)msg.obj;
				// On success the list is replaced, not appended, so a repeated reply leaves no
				// duplicates. On failure the dialog closes and then shows the server message.
				if (holder.getSuccess()){
					owner.adapter.clear();
					owner.adapter.addAll(holder.getItems());
					owner.adapter.notifyDataSetChanged();
				}else {
					owner.dismiss();
					Toast.makeText(owner.context, holder.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

}
