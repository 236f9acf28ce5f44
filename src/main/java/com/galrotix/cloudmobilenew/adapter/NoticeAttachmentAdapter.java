/*
 * Lists KeyValue3 items and shows only each item's key as the attachment name. getView inflates a
 * row only when none is offered for recycling, caches its TextView in a NoticeAttachmentHolder
 * kept as the tag, and sets the text on every call.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.KeyValue3;

/**
 * A simple adapter listing attachment names.
 */
public class NoticeAttachmentAdapter extends ArrayAdapter<KeyValue3> {
	Context context;

	public NoticeAttachmentAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeAttachmentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tongzhi_fujian_tiem, null);
			holder = new NoticeAttachmentHolder(this);
			holder.name = (TextView) convertView
					.findViewById(R.id.fujian_item_name);

			convertView.setTag(holder);
		} else {
			holder = (NoticeAttachmentHolder) convertView.getTag();
		}
		// Set outside the inflate branch, so a recycled row always shows the current item and not
		// the item it held before.
		holder.name.setText(getItem(position).getKey());

		return convertView;
	}
}
