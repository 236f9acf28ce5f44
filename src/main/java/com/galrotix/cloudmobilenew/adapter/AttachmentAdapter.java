/*
 * Supplies list rows for FileInfo2 items, each showing name, modification time, formatted size and
 * a type icon. getView inflates the row layout once per recycled view, caches its child views in
 * an AttachmentViewHolder stored as the view's tag, and hands that holder to bindView for the
 * requested position. A shared editMode flag, switched through setEditMode, decides whether rows
 * show their selection icon, and switching it rebinds the visible rows.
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
import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class AttachmentAdapter extends ArrayAdapter<FileInfo2> {

	private Context context;

	/**
	 * Resource id 0 is passed because getView inflates its own layout and never uses
	 * ArrayAdapter's default row view.
	 */
	public AttachmentAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Read by bindView for every row; changed only through setEditMode, which also forces a
	 * rebind.
	 */
	private boolean editMode = false;

	/**
	 * Every branch sets every view property, so a recycled row keeps nothing from the item it
	 * showed before.
	 */
	private void bindView(int position, AttachmentViewHolder holder) {

		String title = getItem(position).getFileName();

		holder.title.setText(title);
		holder.time.setText(getItem(position).getMtime());
		holder.length
				.setText(CommonUtils.formatFileSize(getItem(position).getSize()));

		// File type "0" marks a folder
		if ("0".equals(getItem(position).getFileType())) {
			holder.info.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			holder.info.setVisibility(View.VISIBLE);

			// The first substring match anywhere in the name wins, case-sensitively: "plan.docx"
			// gets the doc icon, "notes.txt.pdf" gets txt because txt is tested before pdf, and
			// "SCAN.PDF" falls through to nofiletype.
			if (title.contains(".doc")) {
				holder.icon.setImageResource(R.drawable.doc);
			} else if (title.contains(".xls")) {
				holder.icon.setImageResource(R.drawable.xls);
			} else if (title.contains(".ppt")) {
				holder.icon.setImageResource(R.drawable.ppt);
			} else if (title.contains(".txt")) {
				holder.icon.setImageResource(R.drawable.txt);
			} else if (title.contains(".jpg")) {
				holder.icon.setImageResource(R.drawable.jpg);
			} else if (title.contains(".mp3")) {
				holder.icon.setImageResource(R.drawable.mp3);
			} else if (title.contains(".pdf")) {
				holder.icon.setImageResource(R.drawable.pdf);
			} else if (title.contains(".rar")) {
				holder.icon.setImageResource(R.drawable.rar);
			} else if (title.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
		}

		if (editMode) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		// The highlighted state of both the row and its selection icon follows the item's isFolder
		// flag, not the file type checked above.
		if (getItem(position).isFolder()) {
			holder.container.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for visible rows, so the new flag
	 * shows at once.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentViewHolder holder = null;
		// A null convertView means no row is available for reuse; the child views are looked up
		// once here and reached later through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wendang_fujian_item, null);
			holder = new AttachmentViewHolder(this);
			holder.length = (TextView) convertView
					.findViewById(R.id.wendang_fujian_item_length);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.wendang_fujian_item_icon);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.wendang_fujian_item_selected);
			holder.time = (TextView) convertView
					.findViewById(R.id.wendang_fujian_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.wendang_fujian_item_title);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.wendang_fujian_item);
			holder.info = (LinearLayout) convertView
					.findViewById(R.id.wendang_fujian_item_info);
			convertView.setTag(holder);
		} else {
			holder = (AttachmentViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

}
