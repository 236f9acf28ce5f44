/*
 * Shows FileInfo2 entries as list rows and reuses inflated row views through a tagged holder.
 * getView inflates or recycles a row, and bindView fills it with the name, the modification time
 * and an icon picked from the file type and name. It also sets a check mark whose visibility
 * follows the adapter-wide showCheckbox flag and whose selected state follows isFolder().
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
import com.galrotix.cloudmobilenew.bean.FileInfo2;

public class FileListAdapter extends ArrayAdapter<FileInfo2> {

	private Context context;
	/**
	 * Shared by every row, so false hides the check mark in all of them.
	 */
	private boolean showCheckbox = false;

	public FileListAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
		// Makes the visible rows rebind, so the new flag shows at once.
		notifyDataSetChanged();
	}

	private void bindView(int position, ShareItemViewHolder holder) {
		String name = getItem(position).getFileName();
		holder.title.setText(name);
		holder.time.setText(getItem(position).getMtime());
		// A file type of "0" gets the folder icon; any other value is matched on its name.
		if("0".equals(getItem(position).getFileType())){
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			// Substring tests run in this order and the first hit wins, so "notes.docx" gets the
			// doc icon and "a.pdf.rar" gets the pdf icon.
			if (name.contains(".doc")) {
				holder.icon.setImageResource(R.drawable.doc);
			} else if (name.contains(".xls")) {
				holder.icon.setImageResource(R.drawable.xls);
			} else if (name.contains(".ppt")) {
				holder.icon.setImageResource(R.drawable.ppt);
			} else if (name.contains(".txt")) {
				holder.icon.setImageResource(R.drawable.txt);
			} else if (name.contains(".jpg")) {
				holder.icon.setImageResource(R.drawable.jpg);
			} else if (name.contains(".mp3")) {
				holder.icon.setImageResource(R.drawable.mp3);
			} else if (name.contains(".pdf")) {
				holder.icon.setImageResource(R.drawable.pdf);
			} else if (name.contains(".rar")) {
				holder.icon.setImageResource(R.drawable.rar);
			} else if (name.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
		}
			
		if (showCheckbox) {
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.GONE);
		}

		// The row container and the check mark both take their selected state from isFolder(), so
		// they always match.
		if (getItem(position).isFolder()) {
			holder.container.setSelected(true);
			holder.selected.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selected.setSelected(false);
		}
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ShareItemViewHolder holder = null;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.child_hezuo_item, null);
			holder = new ShareItemViewHolder(this);
			holder.icon = (ImageView) row.findViewById(R.id.child_hezuo_item_icon);
			holder.selected = (ImageView) row.findViewById(R.id.child_hezuo_item_selected);
			holder.time = (TextView) row.findViewById(R.id.child_hezuo_item_time);
			holder.title = (TextView) row.findViewById(R.id.child_hezuo_item_title);
			holder.container = (RelativeLayout) row.findViewById(R.id.child_hezuo_item);
			row.setTag(holder);
		} else {
			// A recycled row carries its holder as the tag, so no findViewById runs on reuse.
			holder = (ShareItemViewHolder) row.getTag();
		}
		bindView(position, holder);
		return row;
	}
}
