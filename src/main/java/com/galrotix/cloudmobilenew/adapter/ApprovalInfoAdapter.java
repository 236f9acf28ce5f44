/*
 * Feeds FileInfo2 items into rows inflated from shenhe_info_tiem that show only each item's file
 * name, underlined. getView inflates a row once and keeps its TextView in an
 * ApprovalInfoViewHolder tag, so recycled rows skip findViewById.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileInfo2;

public class ApprovalInfoAdapter extends ArrayAdapter<FileInfo2> {
	Context context;

	public ApprovalInfoAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalInfoViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.shenhe_info_tiem, null);
			holder = new ApprovalInfoViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.shenhe_info_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ApprovalInfoViewHolder) convertView.getTag();
		}
		// Html.fromHtml turns the <u> wrapper into an underline span, so the name appears
		// underlined rather than with literal tags.
		holder.nameView.setText(Html.fromHtml("<u>"+getItem(position).getFileName()+"</u>"));
		return convertView;
	}
}
