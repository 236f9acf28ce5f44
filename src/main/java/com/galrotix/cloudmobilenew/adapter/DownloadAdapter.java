/*
 * Binds DownloadInfo rows to the download_item layout for a download list. getView inflates a row
 * once and caches its views in a DownloadViewHolder stored as the view tag. bindView then fills
 * the name, icon, size and progress, status text and click listener from the item at that
 * position. setEditMode flips a shared flag and asks for a full redraw, which swaps the action
 * icon and the status icon on every row. Each bind also opens a TransferDao, passes it the item
 * and closes it.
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
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class DownloadAdapter extends ArrayAdapter<DownloadInfo> {
	/**
	 * Kept for inflating rows, loading drawables and opening TransferDao.
	 */
	Context context;

	public DownloadAdapter(Context context) {
		super(context, 0);
		this.context = context;

	}

	/**
	 * Refills every view of a new or recycled row, so each branch sets both the visible and the
	 * hidden state. A status outside 1 to 3 leaves the status text, icon and progress drawable
	 * from the item the row showed before.
	 */
	private void bindView(DownloadViewHolder holder, final int position) {

		String name = getItem(position).getFileName();

		// 设置文件图标
		if ("0".equals(getItem(position).getHash())) {
			// A hash of "0" marks a folder entry: it gets the folder icon, and its name is shown
			// with every ".zip" removed, so "docs.zip" displays as "docs".
			holder.icon.setImageResource(R.drawable.normal_folder);
			holder.sizeText.setText(name.replace(".zip", ""));
		} else {
			// Extensions are matched with contains in this order and the first hit wins, so
			// "report.doc.pdf" gets the doc icon and "a.docx" also matches ".doc".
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
			} else if (name.contains(".zip")) {
				holder.icon.setImageResource(R.drawable.zip);
			} else if (name.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
			holder.sizeText.setText(name);
		}
		// 是否显示下载后面的开关按钮
		if (editMode) {
			holder.actionIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
		} else {
			holder.actionIcon.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
		}

		// The DAO is created per bind and closed right after updateFileSelect, so the object is
		// never reused across rows.
		TransferDao transferDao = new TransferDao(context);

		// The row and action icon highlight follow getRunning, read fresh from the item on each
		// bind.
		if (getItem(position).getRunning()) {
			holder.itemLayout.setSelected(true);
			holder.actionIcon.setSelected(true);
		} else {
			holder.itemLayout.setSelected(false);
			holder.actionIcon.setSelected(false);
		}
		transferDao.updateFileSelect(getItem(position));

		transferDao.close();

		// Shows completed size over total size, each formatted by CommonUtils.formatFileSize, in
		// the speed field.
		String Size = CommonUtils.formatFileSize(getItem(position)
				.getCompleteSize())
				+ "/"
				+ CommonUtils.formatFileSize(getItem(position).getFileSize());
		holder.speedText.setText(Size);
		holder.progressBar.setProgress(getItem(position).getProgress());
		// 判断下载列表条目的下载状态（1，正在下载，2，等待，3，暂停）
		switch (getItem(position).getStatus()) {
		case 1:
			holder.statusText.setText("正在下载");
			holder.statusIcon.setImageResource(R.drawable.dowload_item_stop);
			holder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.download_start_progressbar));
			break;
		case 2:
			holder.statusText.setText("等待下载");
			holder.statusIcon.setImageResource(R.drawable.dowload_item_stop);
			holder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.download_start_progressbar));
			break;
		case 3:
			holder.statusText.setText("已暂停");
			holder.statusIcon.setImageResource(R.drawable.download_item_start);
			holder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.download_stop_progressbar));
			break;

		}
		// 添加按钮响应事件监听器
		holder.statusIcon.setOnClickListener(new DownloadClickListener(this,
				position, holder, name));

	}

	/**
	 * Read by bindView for every row; only setEditMode changes it.
	 */
	private boolean editMode = false;

	/**
	 * notifyDataSetChanged makes the list call getView again for visible rows, which is how the
	 * new mode reaches rows already on screen.
	 */
	public void setEditMode(boolean isEdit) {
		this.editMode = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new DownloadViewHolder(this);
			// 初始化界面
			convertView = LayoutInflater.from(context).inflate(
					R.layout.download_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.download_item_icon);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.download_item_btn);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.download_item_progressbar);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.download_item_name);
			holder.speedText = (TextView) convertView
					.findViewById(R.id.download_item_size);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.download_item_tips);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.download_item);
			holder.actionIcon = (ImageView) convertView
					.findViewById(R.id.download_item_selected);

			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

}
