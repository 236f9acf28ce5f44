/*
 * Carries out the commit type chosen for the selected collaboration documents, acting on the first
 * selected item's label. Choice 0 submits that document by editor. Choice 1 looks up its child
 * documents through messageHandler. Choice 2 opens OtherFileActivity with type 1.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.lib.CommitTypeListener;
import com.galrotix.cloudmobilenew.main.OtherFileActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

class SelectedFilesActionListener implements CommitTypeListener {

	final CollabFileFragment fragment;

	SelectedFilesActionListener(CollabFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int choice) {

		List<FileResult> selecteds = new ArrayList<FileResult>();

		for (int i = 0; i < fragment.fileAdapter.getCount(); i++) {

			if (((FileResult) fragment.fileAdapter.getItem(i)).isSelected()) {
				selecteds.add(((FileResult) fragment.fileAdapter.getItem(i)));
			}
		}

		// Checked before the switch, so no choice runs on an empty selection. The dialog and
		// selection mode stay as they are.
		if (selecteds.size() == 0) {
			Toast.makeText(fragment.activity, "没有选中的协作文档", Toast.LENGTH_SHORT).show();
			return;
		}

		switch (choice) {

		case 0:

			fragment.loadingDialog.dismiss();

			fragment.exitSelectionMode();

			fragment.activity.showLoadingDialog();

			CloudApi.getInstance(fragment.activity).submitDocByEditor(
					fragment.info.getShareId(), "", selecteds.get(0).getLabel(), fragment.messageHandler);

			break;

		case 1:

			// Unlike choices 0 and 2, this keeps loadingDialog open and stays in selection mode
			// while the lookup result comes back on messageHandler.
			fragment.activity.showLoadingDialog();

			CloudApi.getInstance(fragment.activity).findChildCooperInterDoc(fragment.info
					.getShareId(), selecteds.get(0).getLabel(), fragment.messageHandler);

			break;

		case 2:

			fragment.loadingDialog.dismiss();

			fragment.exitSelectionMode();

			Intent i = new Intent(fragment.activity, OtherFileActivity.class);

			i.putExtra("coopId", fragment.info.getShareId());

			i.putExtra("type", 1);

			i.putExtra("integeration", fragment.info.getReceiver().getUserId());

			i.putExtra("oldFileId", selecteds.get(0).getLabel());

			i.putExtra("oldFileName", selecteds.get(0).getFile().getFileName());

			fragment.startActivity(i);

			fragment.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		}
	}
}
