/*
 * Shows FileInfo entries in yunpan_item rows for a file list. getView inflates a row and caches
 * its views in a YunpanViewHolder3 tag. bindView sets the title from getId, the time from getName,
 * an icon, the size text and the selected highlight. A getVersion of 0 marks a folder, which gets
 * a folder icon and no size; isStarred chooses the conversion folder icon, and isFolder drives the
 * highlight. setEditMode shows or hides the selection marker on every row and redraws the list.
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
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.util.CommonUtils;

/**
 * 文件列表适配器
 */
public class YunpanAdapter2 extends ArrayAdapter<FileInfo> {

	private Context context;
	private boolean editMode = false;

	private ActionCallback2 selectListener;

	public YunpanAdapter2(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Every view is set on each call, since rows are recycled between items.
	 */
	private void bindView(int position, YunpanViewHolder3 holder) {
		String fileName = getItem(position).getId();
		boolean IsStarred = getItem(position).isStarred();
		// 设置文件名称
		holder.title.setText(fileName);
		// 设置文件修改时间
		holder.time.setText(getItem(position).getName());
		// 设置图标类型
		if (getItem(position).getVersion() == 0) {
			// Version 0 is the folder case here and again for the size field below; starred
			// folders get conversion_folder.
			if (IsStarred)
				holder.icon.setImageResource(R.drawable.conversion_folder);
			else
				holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			// Extensions are tested with contains in this order, so the first match wins and
			// ".zip" has no icon of its own.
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
		}
		// 判断是否处于编辑模式，是，显示选择图标，否，隐藏选择图标
		if (editMode) {
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.GONE);
		}
		// 判断是否显示显示文件大小，如果是文件夹则不显示长度（version为0，则为文件夹）
		if (getItem(position).getVersion() == 0)
			holder.length.setVisibility(View.GONE);
		else {
			// Folders hide the size; files show getTimestamp, formatted by
			// CommonUtils.formatFileSize, as their size.
			holder.length.setVisibility(View.VISIBLE);
			holder.length.setText(CommonUtils.formatFileSize(getItem(position)
					.getTimestamp()));
		}

		// isFolder sets the highlight of both the row and the marker, read fresh from the item on
		// each bind.
		if (getItem(position).isFolder()) {
			holder.item.setSelected(true);
			holder.selected.setSelected(true);
		} else {
			holder.item.setSelected(false);
			holder.selected.setSelected(false);
		}
	}

	public void setSelectListener(ActionCallback2 selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Rebinding through notifyDataSetChanged applies the new marker visibility to rows already on
	 * screen.
	 */
	public void setEditMode(boolean isEditted) {
		this.editMode = isEditted;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YunpanViewHolder3 holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			// 初始化界面
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yunpan_item, null);
			holder = new YunpanViewHolder3(this);

			holder.length = (TextView) convertView
					.findViewById(R.id.yunpan_item_length);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.yunpan_item_icon);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.yunpan_item_selected);
			holder.time = (TextView) convertView
					.findViewById(R.id.yunpan_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.yunpan_item_title);
			holder.item = (RelativeLayout) convertView
					.findViewById(R.id.yunpan_item);
			convertView.setTag(holder);
		} else {
			holder = (YunpanViewHolder3) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

}
