/*
 * Lists SelectableFile entries for upload picking, each with a name, an icon and a selection
 * marker. The icon rule depends on the filterType string given at construction: "all" and "word"
 * pick by directory flag and name extension, while "music", "video" and "image" use one fixed icon
 * for every row. getView reuses or builds an UploadFileViewHolder, then bindView sets icon, name,
 * marker visibility and selected state from the item.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.SelectableFile;

public class UploadFileAdapter extends ArrayAdapter<SelectableFile> {

	Context context;
	/**
	 * Compared from the literal in bindView, so null or any other value matches none of the icon
	 * rules and leaves the icon as it was.
	 */
	String filterType = "";

	public UploadFileAdapter(Context context, String filterType) {
		super(context, 0);
		this.context = context;
		this.filterType = filterType;
	}

	/**
	 * Icon first, then name, marker visibility and selected state; name and selection are set on
	 * every call, the icon only when a rule matches.
	 */
	private void bindView(UploadFileViewHolder holder, int position) {

		String title = getItem(position).getName();

		// Icon by file extension when all files or documents are listed
		if ("all".equals(filterType) || "word".equals(filterType)) {
			if (getItem(position).isDirectory()) {
				holder.icon.setImageResource(R.drawable.normal_folder);
			} else {
				// Each extension test also requires isFile, so an entry that is neither a
				// directory nor a file gets no icon from this block.
				if (getItem(position).isFile() && title.contains(".doc")) {
					holder.icon.setImageResource(R.drawable.doc);
				} else if (getItem(position).isFile()
						&& title.contains(".xls")) {
					holder.icon.setImageResource(R.drawable.xls);
				} else if (getItem(position).isFile()
						&& title.contains(".ppt")) {
					holder.icon.setImageResource(R.drawable.ppt);
				} else if (getItem(position).isFile()
						&& title.contains(".txt")) {
					holder.icon.setImageResource(R.drawable.txt);
				} else if (getItem(position).isFile()
						&& title.contains(".jpg")) {
					holder.icon.setImageResource(R.drawable.jpg);
				} else if (getItem(position).isFile()
						&& title.contains(".mp3")) {
					holder.icon.setImageResource(R.drawable.mp3);
				} else if (getItem(position).isFile()
						&& title.contains(".pdf")) {
					holder.icon.setImageResource(R.drawable.pdf);
				} else if (getItem(position).isFile()
						&& title.contains(".rar")) {
					holder.icon.setImageResource(R.drawable.rar);
				} else if (getItem(position).isFile()
						&& title.contains(".rmvb")) {
					holder.icon.setImageResource(R.drawable.rmvb);
				} else if (getItem(position).isFile()) {
					holder.icon.setImageResource(R.drawable.nofiletype);
				}
			}
		}

		// These fixed icons are applied to folders as well as files, since no directory check
		// guards them.
		if ("music".equals(filterType)) {
			holder.icon.setImageResource(R.drawable.mp3);
		}
		if ("video".equals(filterType)) {
			holder.icon.setImageResource(R.drawable.rmvb);
		}
		if ("image".equals(filterType)) {
			holder.icon.setImageResource(R.drawable.jpg);
		}
		holder.name.setText(title);

		// Only plain files show the selection marker; directories hide it but still get their
		// selected state set below.
		if (getItem(position).isFile()) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		// Selection comes from the item's own isSelected flag, so toggling that flag and rebinding
		// updates the row.
		holder.selectedIcon.setSelected(getItem(position).isSelected());
		holder.container.setSelected(getItem(position).isSelected());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UploadFileViewHolder holder = null;
		// A null convertView means no row is available for reuse; the child views are looked up
		// once here and reached later through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.uploadfile_item, null);
			holder = new UploadFileViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.uploadfile_item_icon);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.uploadfile_item_selected);
			holder.name = (TextView) convertView
					.findViewById(R.id.uploadfile_item_name);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.uploadfile_item);
			convertView.setTag(holder);
		} else {
			holder = (UploadFileViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}

}
