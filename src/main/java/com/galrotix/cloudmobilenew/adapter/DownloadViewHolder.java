/*
 * Holds the views of one download_item row, looked up once in DownloadAdapter.getView and kept as
 * the row's tag so bindView can refill them.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DownloadViewHolder {
	final DownloadAdapter adapter;
	// 文件图标
	ImageView icon;
	ImageView statusIcon;
	ImageView actionIcon;
	// 进度显示
	ProgressBar progressBar;
	TextView sizeText;
	TextView speedText;
	TextView statusText;
	RelativeLayout itemLayout;

	DownloadViewHolder(DownloadAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
