/*
 * Fills yunpan_item rows from FileInfo items: getId is the title and the source of the extension,
 * getName is the second line, and a getVersion of 0 marks an entry drawn as a folder. Such entries
 * get the folder icon, no size and no selection icon, even in select mode. Other entries get an
 * extension icon and a size taken from getTimestamp. getView caches views in a YunpanViewHolder
 * tag, and bindView resets each view because rows are recycled.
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
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class YunpanAdapter extends ArrayAdapter<FileInfo> {

	private Context context;
	private boolean selectMode = false;

	public YunpanAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(int position, YunpanViewHolder holder) {

		String name = getItem(position).getId();

		holder.title.setText(name);
		holder.time.setText(getItem(position).getName());

		// The version check comes first, so a version-0 entry named 'a.pdf' still gets the folder
		// icon. There is no .zip branch, so 'x.zip' gets nofiletype.
		if (getItem(position).getVersion() == 0) {
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else if (name.contains(".doc")) {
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

		// Select mode hides the selection icon on version-0 rows, so only the other entries show
		// it.
		if (selectMode) {
			if(getItem(position).getVersion()==0){
				holder.selectedIcon.setVisibility(View.GONE);
			}
			else {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		if (getItem(position).getVersion() == 0) {
			holder.length.setVisibility(View.GONE);
		} else {
			holder.length.setVisibility(View.VISIBLE);
			// getTimestamp is passed to formatFileSize as the byte count shown in the length
			// field.
			holder.length.setText(CommonUtils.formatFileSize(getItem(position).getTimestamp()));
		}

		// isFolder, not getVersion, sets the selected state, and both branches write it for
		// recycled rows.
		if (getItem(position).isFolder()) {
			holder.container.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
	}

	/**
	 * Rebinds the visible rows so the new mode shows at once.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YunpanViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yunpan_item, null);
			holder = new YunpanViewHolder(this);
			holder.length = (TextView) convertView.findViewById(R.id.yunpan_item_length);
			holder.icon = (ImageView) convertView.findViewById(R.id.yunpan_item_icon);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.yunpan_item_selected);
			holder.time = (TextView) convertView.findViewById(R.id.yunpan_item_time);
			holder.title = (TextView) convertView.findViewById(R.id.yunpan_item_title);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.yunpan_item);
			convertView.setTag(holder);
		} else {
			holder = (YunpanViewHolder) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}
}
