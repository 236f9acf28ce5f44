/*
 * Holds the twelve views of a work_filelist_item row, which WorkFileAdapter looks up once per
 * inflated row and then reuses from the tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WorkFileViewHolder {
	final WorkFileAdapter adapter;
	ImageView icon;
	ImageView selected;
	TextView title;
	TextView user;
	TextView time;
	TextView endTime;
	TextView fileStatus;
	TextView folderStatus;
	TextView progress;
	RelativeLayout item;
	LinearLayout fileLayout;
	LinearLayout folderLayout;

	WorkFileViewHolder(WorkFileAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
