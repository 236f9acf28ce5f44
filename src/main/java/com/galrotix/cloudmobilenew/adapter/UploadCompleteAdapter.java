/*
 * Renders UploadTaskInfo items into upload_complete_item rows. Each row shows a type icon picked
 * from the file name, the name, the formatted total size and the server id, plus a selection icon
 * that is visible only in edit mode. getView recycles rows through UploadCompleteViewHolder, and
 * bindView fills them. Binding also writes to storage: every call sets the item's parent id from
 * isResumable and saves it through TransferDao, so scrolling the list issues database updates.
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
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class UploadCompleteAdapter extends ArrayAdapter<UploadTaskInfo> {
	Context context;
	/**
	 * Read on every bind; true shows the selection icon and false hides it with GONE.
	 */
	private boolean editMode = false;
	public UploadCompleteAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(UploadCompleteViewHolder holder, int position) {
		String title = getItem(position).getFileName();
		// Extensions are tested with contains in this order, so the first one found anywhere in
		// the name wins. For example, "a.zip.txt" gets txt because .txt is tested before .zip, and
		// a name with none of these gets nofiletype.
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
		} else if (title.contains(".zip")) {
			holder.icon.setImageResource(R.drawable.zip);
		} else if (title.contains(".rmvb")) {
			holder.icon.setImageResource(R.drawable.rmvb);
		} else {
			holder.icon.setImageResource(R.drawable.nofiletype);
		}
		holder.name.setText(title);
		if (editMode) {
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.GONE);
		}
		
		// A new TransferDao is opened for each bind and closed right after the single update
		// below.
		TransferDao dao = new TransferDao(context);
		// isResumable decides both the row's selected state and the parent id written back: true
		// selects the container and icon and stores "1", false clears them and stores "0".
		// updateUploadType then saves that value.
		if(this.getItem(position).isResumable()){
			holder.container.setSelected(true);
			holder.selected.setSelected(true);
			getItem(position).setParentId("1");
		}else{
			holder.container.setSelected(false);
			holder.selected.setSelected(false);
			getItem(position).setParentId("0");
		}
		dao.updateUploadType(getItem(position));
		dao.close();
		
		// 设置文件大小信息
		String size = CommonUtils.formatFileSize(getItem(position).getTotalSize());
		holder.size.setText(size);
		holder.time.setText(CommonUtils.nullToEmpty(getItem(position).getServerId()));
	}

	/**
	 * 设置进入编辑模式
	 */
	public void setEditMode(boolean editMode) {
		// notifyDataSetChanged makes the visible rows rebind, so the selection icon's visibility
		// follows the new flag; each rebind also repeats the database update.
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadCompleteViewHolder holder;
		if (null == convertView) {
			holder = new UploadCompleteViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.upload_complete_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.upload_complete_item_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.upload_complete_item_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.upload_complete_item_size);
			holder.time = (TextView) convertView
					.findViewById(R.id.upload_complete_item_time);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.upload_item);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.upload_complete_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (UploadCompleteViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
}
