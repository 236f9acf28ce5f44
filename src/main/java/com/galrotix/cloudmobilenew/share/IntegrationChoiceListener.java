/*
 * Acts on the submit dialog's choice, closing the dialog first in every case. Choice 1 resubmits
 * the already integrated version of the document through CloudApi and reports a failed fetch or a
 * missing record by toast. Choice 2 opens OtherFileActivity with type 0 for the first selected
 * document. Any other value only closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.lib.StorageTypeListener;
import com.galrotix.cloudmobilenew.main.OtherFileActivity;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

class IntegrationChoiceListener implements StorageTypeListener {

	final CollabFileFragment fragment;
	private final CoopFileResponse info;

	IntegrationChoiceListener(CollabFileFragment fragment, CoopFileResponse integeration) {
		this.fragment = fragment;
		info = integeration;
	}

	@Override
	public void onSelect(int which) {

		fragment.submitDialog.dismiss();

		switch (which) {

		case 1:

			fragment.exitSelectionMode();

			// Selection mode is left before this check, so a null or failed response still clears
			// the selection.
			if (info == null || !info.getSuccess()) {

				Toast.makeText(fragment.activity, "获取已整合版本失败", Toast.LENGTH_SHORT).show();

				return;
			}

			// A successful response with no coop record falls through to the no-integrated-version
			// toast below.
			if (info.getCoopRecord() != null) {

				fragment.activity.showLoadingDialog();

				CloudApi.getInstance(fragment.activity).submitDocByIntegrator(
						info.getCoopRecord().getMd5(),
						info.getCoopRecord().getPath(),
						info.getFileDetail().getFileName(),
						info.getCoopRecord().getOwnerName(),
						info.getFileDetail().getId(), "2",
						fragment.messageHandler);

				return;
			}

			Toast.makeText(fragment.activity, "没有已整合版本", Toast.LENGTH_SHORT).show();

			break;

		case 2:

			// The selection is rebuilt from the adapter's selected flags. Only the first selected
			// item's label and file name are passed on.
			List<FileResult> selecteds = new ArrayList<FileResult>();

			for (int i = 0; i < fragment.fileAdapter.getCount(); i++) {

				if (((FileResult) fragment.fileAdapter.getItem(i)).isSelected()) {
					selecteds.add(((FileResult) fragment.fileAdapter.getItem(i)));
				}
			}

			if (selecteds.size() == 0) {
				Toast.makeText(fragment.activity, "没有选中的协作文档", Toast.LENGTH_SHORT).show();
				return;
			}

			fragment.exitSelectionMode();

			Intent i = new Intent(fragment.activity, OtherFileActivity.class);

			i.putExtra("coopId", fragment.info.getShareId());

			i.putExtra("type", 0);

			i.putExtra("integeration", fragment.info.getReceiver().getUserId());

			i.putExtra("oldFileId", selecteds.get(0).getLabel());

			i.putExtra("oldFileName", selecteds.get(0).getFile().getFileName());

			fragment.startActivity(i);
			fragment.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		}
	}
}
