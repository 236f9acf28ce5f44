/*
 * Receives the destination picked in the child-document dialog. Cancelling only closes the dialog.
 * Picking an item closes it, shows the loading dialog, and submits the collaboration to that
 * document through CloudApi, which reports back on the fragment's messageHandler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.lib.ItemActionListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 选择协作发送路径的回调事件
 */
class CoopSendListener implements ItemActionListener {

	final CollabFileFragment fragment;
	private final String key;

	CoopSendListener(CollabFileFragment fragment, String type) {
		this.fragment = fragment;
		key = type;
	}

	@Override
	public void onAction() {

		// 关闭选择目录的对话框
		fragment.childDocsDialog.dismiss();

	}

	/**
	 * 选择了协作文档发送的地点
	 */
	@Override
	public void onItemAction(FileInfo2 infos) {

		// 关闭选择目录的对话框
		fragment.childDocsDialog.dismiss();

		// 提交发送请求
		fragment.activity.showLoadingDialog();

		CloudApi.getInstance(fragment.activity).submitCooperInterDoc(
				fragment.info.getShareId(), "", infos.getId(), "0",
				infos.getFileName(), key,
				fragment.messageHandler);
	}

}
