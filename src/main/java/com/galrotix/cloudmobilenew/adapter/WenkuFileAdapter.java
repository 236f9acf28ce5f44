/*
 * Lists file nodes as rows, reading name, modified time, size and type from each node's file
 * object. A file type of "0" marks a folder, which gets the folder icon and has its info block
 * hidden; any other entry shows the block and gets an icon from the first extension found in its
 * name. Views are looked up once per inflated row and cached in a holder tag, selectMode shows or
 * hides every check icon, and the node's selected flag sets the selected state of the row and its
 * icon.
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

public class WenkuFileAdapter extends ArrayAdapter<FileNode2> {

	private Context context;
	private boolean selectMode = false; // 是否多选模式

	public WenkuFileAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * 显示数据
	 */
	private void bindView(int position, final WenkuFileViewHolder holder) {
		// 设置标题
		String title = getItem(position).getFileObject().getFileName();
		holder.titleText.setText(title);
		holder.timeText.setText(getItem(position).getFileObject().getMtime());
		// Time and size are filled for every node, folders included, before the type check decides
		// what is shown.
		holder.lengthText.setText(CommonUtils.formatFileSize(getItem(position).getFileObject().getSize()));

		// 判断显示图标
		if ("0".equals(getItem(position).getFileObject().getFileType())) {
			// Visibility is set in both branches so a row recycled from a folder does not keep its
			// info block hidden for a file.
			holder.infoLayout.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			holder.infoLayout.setVisibility(View.VISIBLE);
			// Checks run in order with contains, so "a.pdf.doc" gets the doc icon, and a ".zip"
			// name gets the generic icon.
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
		// 判断是否多选模式
		if (selectMode) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		// 判断是否选中
		if (getItem(position).isSelected()) {
			// Row background and check icon always get the same selected state.
			holder.itemLayout.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.itemLayout.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
	}

	/**
	 * 设置多选模式
	 */
	public void setSelectMode(boolean selectMode) {
		// Only the flag is stored; notifyDataSetChanged makes visible rows rebind with the new
		// check icon visibility.
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WenkuFileViewHolder holder;
		if (convertView == null) {
			// A fresh row is inflated and all seven views looked up once, then cached in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.wenku_filelist_item, null);
			holder = new WenkuFileViewHolder(this);
			holder.lengthText = (TextView) convertView.findViewById(R.id.wenku_filelist_item_length);
			holder.icon = (ImageView) convertView.findViewById(R.id.wenku_filelist_item_icon);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.wenku_filelist_item_selected);
			holder.timeText = (TextView) convertView.findViewById(R.id.wenku_filelist_item_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.wenku_filelist_item_title);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.wenku_filelist_item);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.wenku_filelist_item_info);

			convertView.setTag(holder);
		} else {
			holder = (WenkuFileViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

}
