/*
 * Renders UploadTaskInfo items into upload_item rows. Each row has a type icon from the file name,
 * the name, a transferred/total size, a progress bar, a status text and an action button whose
 * look follows the task status. getView recycles rows through UploadViewHolder2, and bindView
 * fills them, attaching an UploadItemClickListener2 that changes the status, saves it and restyles
 * the row. Binding also writes the item's parent id to storage through TransferDao. setEditMode
 * swaps the action button for a selection icon on all visible rows.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class UploadListAdapter extends ArrayAdapter<UploadTaskInfo> {
	Context context;
	/**
	 * Read during every bind; true shows the selection icon and hides the action button, false
	 * does the reverse.
	 */
	private boolean editMode = false;
	public UploadListAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(UploadViewHolder2 holder, int position) {
		String title = getItem(position).getFileName();
		// The first matching extension wins, since contains is tested in order: "clip.mp3.rar"
		// gets the mp3 icon, and unmatched names get nofiletype.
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
			holder.button.setVisibility(View.GONE);
		} else {
			holder.selected.setVisibility(View.GONE);
			holder.button.setVisibility(View.VISIBLE);
		}
		// The DAO lives only for this bind. isResumable sets the selected state and the parent id,
		// "1" or "0", which updateUploadType saves before close.
		TransferDao dao = new TransferDao(context);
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
		String size = CommonUtils.formatFileSize(getItem(position).getTransferredSize()) + "/"
				+ CommonUtils.formatFileSize(getItem(position).getTotalSize());
		// The text is the formatted transferred size and the formatted total size joined by a
		// slash, for example formatFileSize(512) + "/" + formatFileSize(1024).
		holder.size.setText(size);
		// 设置进度条信息
		holder.progress.setProgress(getItem(position).getProgress());
		// 设置按钮信息
		switch (getItem(position).getStatus()) {
		// Status 3 shows the paused text, the start button and the stop-style bar; statuses 2 and
		// 1 show the waiting or uploading text with the stop button and start-style bar. These are
		// the states UploadItemClickListener2 moves between.
		case 3:
			holder.tips.setText("已暂停");
			holder.button
					.setImageResource(R.drawable.upload_item_start);
			holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_stop_progressbar));
			break;
		case 2:
			holder.tips.setText("等待上传");
			holder.button
					.setImageResource(R.drawable.dowload_item_stop);
			holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_start_progressbar));
			break;
		case 1:
			holder.tips.setText("正在上传");
			holder.button.setImageResource(R.drawable.dowload_item_stop);
			holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_start_progressbar));
			
			break;
		// Any other status leaves the tips, button image and bar drawable as the recycled row last
		// had them.
		default:
			break;
		}
		// 设置按钮的点击监听器
		holder.button.setOnClickListener(new UploadItemClickListener2(this, position,
				holder));
	}

	/**
	 * 设置进入编辑模式
	 */
	public void setEditMode(boolean editMode) {
		// Redrawing rebinds the visible rows so the button/selection swap applies at once. Each
		// rebind also attaches a new listener holding that row's current position and holder.
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadViewHolder2 holder;
		// Inflation and view lookups happen only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (null == convertView) {
			holder = new UploadViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.upload_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.upload_item_icon);
			holder.button = (ImageView) convertView
					.findViewById(R.id.upload_item_btn);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.upload_item_progressbar);
			holder.name = (TextView) convertView
					.findViewById(R.id.upload_item_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.upload_item_size);
			holder.tips = (TextView) convertView
					.findViewById(R.id.upload_item_tips);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.upload_item);
			holder.selected=(ImageView)convertView
					.findViewById(R.id.upload_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder2) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
}
