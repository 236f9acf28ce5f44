/*
 * Lists outgoing transfers (ReceiveTask items) with an icon, name, transferred/total size,
 * progress bar, state text and action button. getFileCount carries the state: 0 is sending, 1 is
 * waiting and 2 is paused, and each state sets its own text, button image and progress drawable.
 * getView caches views in an UploadViewHolder tag and bindView refreshes them. Each bind attaches
 * an UploadItemClickListener that holds the position and holder and changes the state on a tap.
 * setSelectMode swaps the action button for the selection icon on all rows.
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
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class UploadAdapter extends ArrayAdapter<ReceiveTask> {

	/**
	 * This is package-visible because UploadItemClickListener uses it for the DAO, the resources
	 * and the BaseActivity cast.
	 */
	Context context;
	private boolean selectMode = false;

	public UploadAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(UploadViewHolder holder, int position) {
		String name = getItem(position).getSendUserName();
		// The name comes from getSendUserName, and the first contains match wins, so 'a.txt.zip'
		// shows the txt icon.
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

		holder.name.setText(name);

		// In select mode the action button is gone, so taps cannot change a row's state during
		// selection.
		if (selectMode) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
		}
		TransferDao dao = new TransferDao(context);

		// isFinished sets the selected state, and both branches write it because rows are
		// recycled.
		if (getItem(position).isFinished()) {
			holder.container.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
		dao.close();

		// Both sizes go through formatFileSize and are joined with '/', with the transferred size
		// first.
		String size = CommonUtils.formatFileSize(getItem(position).getTransferredSize()) + "/"
				+ CommonUtils.formatFileSize(getItem(position).getTotalSize());
		holder.size.setText(size);
		holder.progressBar.setProgress(getItem(position).getProgress());
		// There is no default branch, so a value other than 0, 1 or 2 leaves the text, button
		// image and drawable as the recycled row had them.
		switch (getItem(position).getFileCount()) {
		case 0:
			// 发送中状态
			holder.tips.setText("正在发送");
			// Sending and waiting both show the stop image, so a tap pauses either one; only the
			// paused state shows the send image.
			holder.actionButton.setImageResource(R.drawable.dowload_item_stop);
			holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.download_start_progressbar));
			break;
		case 1:
			// 等待状态
			holder.tips.setText("等待发送");
			holder.actionButton.setImageResource(R.drawable.dowload_item_stop);
			holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.download_start_progressbar));
			break;
		case 2:
			// 停止状态
			holder.tips.setText("已暂停");
			holder.actionButton.setImageResource(R.drawable.sendfile_send);
			holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.download_stop_progressbar));
			break;

		}
		// A new listener on each bind keeps its position and holder in step with the row now
		// shown.
		holder.actionButton.setOnClickListener(new UploadItemClickListener(this,position,holder));
	}

	/**
	 * Rebinds the visible rows so the mode takes effect.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadViewHolder holder;
		if (convertView == null) {
			holder = new UploadViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.sendfile_send_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.upload_item_icon);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.upload_item_btn);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.upload_item_progressbar);
			holder.name = (TextView) convertView.findViewById(R.id.upload_item_name);
			holder.size = (TextView) convertView.findViewById(R.id.upload_item_size);
			holder.tips = (TextView) convertView.findViewById(R.id.upload_item_tips);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.upload_item);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.upload_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}

		bindView(holder, position);
		return convertView;
	}

}
