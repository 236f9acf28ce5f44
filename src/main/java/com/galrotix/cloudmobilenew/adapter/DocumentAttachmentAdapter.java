/*
 * Shows each FileResult as a row with the file name, modification time, formatted size and a type
 * icon, along with a selection marker. getView inflates a row only when none is offered for
 * recycling, caches its views in a FileViewHolder stored as the tag, and bindItem fills them in.
 * One adapter-wide flag, set through setSelectionMode, shows or hides the checkbox on every row,
 * while each item's isSelected drives the selected state of that row and its checkbox.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.util.CommonUtils;

/**
 * A simple adapter to attachments, with an optional selection mode.
 */
public class DocumentAttachmentAdapter extends ArrayAdapter<FileResult> {
	/**
	 * Starts as false, so the checkbox stays hidden until setSelectionMode(true) is called.
	 */
	private boolean selectionMode = false;

	private Context context;

	public DocumentAttachmentAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindItem(int position, FileViewHolder holder) {
		String fileName = getItem(position).getFile().getFileName();
		holder.titleView.setText(fileName);
		holder.timeView.setText(getItem(position).getFile().getMtime());
		holder.sizeView.setText(CommonUtils.formatFileSize(getItem(position).getFile().getSize()));
		// Set on every bind, so a recycled row shows the info area no matter what state it was
		// left in.
		holder.extraLayout.setVisibility(View.VISIBLE);

		// The icon comes from a substring test in this order, and the first match wins. "a.docx"
		// contains ".doc" and gets the doc icon, and "x.txt.pdf" gets the txt icon because ".txt"
		// is tested before ".pdf". Case matters.
		if (fileName.contains(".doc")) {
			holder.icon.setImageResource(R.drawable.doc);
		} else if (fileName.contains(".xls")) {
			holder.icon.setImageResource(R.drawable.xls);
		} else if (fileName.contains(".ppt")) {
			holder.icon.setImageResource(R.drawable.ppt);
		} else if (fileName.contains(".txt")) {
			holder.icon.setImageResource(R.drawable.txt);
		} else if (fileName.contains(".jpg")) {
			holder.icon.setImageResource(R.drawable.jpg);
		} else if (fileName.contains(".mp3")) {
			holder.icon.setImageResource(R.drawable.mp3);
		} else if (fileName.contains(".pdf")) {
			holder.icon.setImageResource(R.drawable.pdf);
		} else if (fileName.contains(".rar")) {
			holder.icon.setImageResource(R.drawable.rar);
		} else if (fileName.contains(".rmvb")) {
			holder.icon.setImageResource(R.drawable.rmvb);
		} else {
			holder.icon.setImageResource(R.drawable.nofiletype);
		}
		
		
		// Both branches are needed because recycled rows keep their last visibility.
		if(this.selectionMode){
			holder.checkbox.setVisibility(View.VISIBLE);
		}else{
			holder.checkbox.setVisibility(View.GONE);
		}
	
		// The row and the checkbox are both reset on each bind, so a recycled row never keeps
		// another item's selection.
		if (getItem(position).isSelected()) {
			holder.itemLayout.setSelected(true);
			holder.checkbox.setSelected(true);
		} else {
			holder.itemLayout.setSelected(false);
			holder.checkbox.setSelected(false);
		}
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Asks the list to rebind its visible rows, so the checkbox visibility changes right away
		// and not only as rows scroll.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).
					inflate(R.layout.wendang_fujian_item, null);
			holder = new FileViewHolder(this);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.wendang_fujian_item_length);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.wendang_fujian_item_icon);
			holder.checkbox = (ImageView)convertView
					.findViewById(R.id.wendang_fujian_item_selected);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.wendang_fujian_item_time);
			holder.titleView = (TextView) 
					convertView.findViewById(R.id.wendang_fujian_item_title);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.wendang_fujian_item);
			holder.extraLayout = (LinearLayout) convertView
					.findViewById(R.id.wendang_fujian_item_info);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}

		bindItem(position, holder);
		return convertView;
	}
}
