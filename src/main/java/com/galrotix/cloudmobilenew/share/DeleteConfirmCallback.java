/*
 * Listener for the dialog built in TransferFragment.confirmDelete. Confirming dismisses the
 * dialog, shows the loading dialog, deletes every marked item and leaves select mode, while
 * cancelling only leaves select mode and dismisses.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * 删除上传记录，再次确认删除是否继续操作
 * 
 */
class DeleteConfirmCallback implements DeleteListener {

	final TransferFragment fragment;

	DeleteConfirmCallback(TransferFragment uploadFragment) {
		this.fragment = uploadFragment;
	}

	@Override
	public void onConfirm() {
		fragment.dialog.dismiss();
		fragment.activity.showLoadingDialog();
		fragment.deleteSelected();
		fragment.activity.exitSelectMode();
	}

	@Override
	public void onCancel() {
		fragment.activity.exitSelectMode();
		fragment.dialog.dismiss();
	}
}
