/*
 * Caches the four views of a file_item row for FileListAdapter3, stored as the row's tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder3 {
	final FileListAdapter3 adapter;
	TextView name;
	TextView content;
	TextView manager;
	ImageView more;

	FileViewHolder3(FileListAdapter3 adapter) {
		super();
		this.adapter = adapter;
	}
}
