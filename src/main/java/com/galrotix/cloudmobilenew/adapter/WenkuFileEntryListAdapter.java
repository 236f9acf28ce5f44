/*
 * Lists FileNode2 entries by reading their wrapped file object for name, time, size and type. Rows
 * whose file type is "0" are folders, drawn without the info line and with an icon chosen by node
 * type; other rows get an icon by name extension. A selection flag toggled by setSelectMode shows
 * the marker on every row except those of node type 0, and each row's highlight follows its
 * isSelected flag.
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
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class WenkuFileEntryListAdapter extends ArrayAdapter<FileNode2> {

	private Context context;

	public WenkuFileEntryListAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Read by bindView for every row; changed only through setSelectMode, which also forces a
	 * rebind.
	 */
	private boolean editMode = false;

	/**
	 * Name, time, size and type all come from getFileObject, while node type and selection come
	 * from the FileNode2 itself.
	 */
	private void bindView(int position, WenkuFileEntryViewHolder holder) {

		String title = getItem(position).getFileObject().getFileName();

		holder.title.setText(title);
		holder.time.setText(getItem(position).getFileObject().getMtime());
		holder.length.setText(CommonUtils.formatFileSize(getItem(position)
				.getFileObject().getSize()));

		// Comparing from the literal sends a null file type to the else branch; folder rows hide
		// the info line holding time and size.
		if ("0".equals(getItem(position).getFileObject().getFileType())) {
			holder.info.setVisibility(View.GONE);
			// Node type 0 marks a folder still awaiting approval
			if (getItem(position).getNodeType() != 0) {
				holder.icon.setImageResource(R.drawable.normal_folder);
			} else {
				holder.icon.setImageResource(R.drawable.pending_approval_folder);
			}
		} else {
			holder.info.setVisibility(View.VISIBLE);

			// The first substring match wins, case-sensitively: "plan.docx" gets the doc icon and
			// "notes.txt.pdf" gets txt because txt is tested first.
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

		// In selection mode a node type 0 row hides its marker, so only rows of other node types
		// show one; outside selection mode all rows hide it.
		if (editMode) {
			if (getItem(position).getNodeType() == 0) {
				holder.selectedIcon.setVisibility(View.GONE);
			} else {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		// Highlight follows isSelected regardless of node type or mode, so selection state must be
		// kept on the items themselves.
		if (getItem(position).isSelected()) {
			holder.container.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
	}

	/**
	 * notifyDataSetChanged makes the list rebind visible rows so the marker rule above applies at
	 * once.
	 */
	public void setSelectMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WenkuFileEntryViewHolder holder = null;
		// A null convertView means no row is available for reuse; the child views are looked up
		// once here and reached later through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wenku_filelist_item, null);
			holder = new WenkuFileEntryViewHolder(this);
			holder.length = (TextView) convertView
					.findViewById(R.id.wenku_filelist_item_length);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.wenku_filelist_item_icon);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.wenku_filelist_item_selected);
			holder.time = (TextView) convertView
					.findViewById(R.id.wenku_filelist_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.wenku_filelist_item_title);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.wenku_filelist_item);
			holder.info = (LinearLayout) convertView
					.findViewById(R.id.wenku_filelist_item_info);
			convertView.setTag(holder);
		} else {
			holder = (WenkuFileEntryViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

}
