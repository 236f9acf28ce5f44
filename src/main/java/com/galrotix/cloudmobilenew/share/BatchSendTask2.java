/*
 * Queues one download through the activity's download service for each selected file, passing the
 * file's id, name, size and type under the collaboration's share id and folder name. It then posts
 * message 33 to the fragment's messageHandler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileResult;

import java.util.List;

/**
 * 提交下载协作文档的批处理任务
 */
class BatchSendTask2 implements Runnable {

	final CollabFileFragment fragment;
	/**
	 * Raw list. Every element is cast to FileResult in run, so any other element type throws
	 * ClassCastException.
	 */
	private final List selectedFiles;

	BatchSendTask2(CollabFileFragment fragment, List infos) {
		this.fragment = fragment;
		selectedFiles = infos;
	}

	/**
	 * 循环选中的下载协作文档
	 */
	@Override
	public void run() {

		// 循环提交所有下载任务
		for (int i = 0; i < selectedFiles.size(); i++) {

			// 开始协作文档下载
			fragment.activity.startDownloadService(
					fragment.info.getShareId(), "协作撰文/"
							+ fragment.info.getShareName(),
					1,
					((FileResult) selectedFiles.get(i)).getFile().getId(),
					((FileResult) selectedFiles.get(i)).getFile().getFileName(),
					((FileResult) selectedFiles.get(i)).getFile().getId(),
					(int) ((FileResult) selectedFiles.get(i)).getFile().getSize(), 4,
					((FileResult) selectedFiles.get(i)).getFile()
							.getFileType());
		}

		// Sent once after the loop, so the handler is told once per batch rather than once per
		// file.
		fragment.messageHandler.sendEmptyMessage(33);
	}
}
