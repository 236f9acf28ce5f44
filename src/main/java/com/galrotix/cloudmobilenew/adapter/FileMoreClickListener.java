/*
 * Forwards a tap on a row's more icon to FileListAdapter3.showConfirmDialog, using the position
 * fixed when the row was bound.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

class FileMoreClickListener implements View.OnClickListener {
	final FileListAdapter3 adapter;
	private final int position;

	FileMoreClickListener(FileListAdapter3 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		adapter.showConfirmDialog(position);

	}
}
