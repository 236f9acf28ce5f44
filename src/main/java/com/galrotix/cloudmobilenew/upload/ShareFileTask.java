/*
 * Background job that announces sent files to their receivers; SendFileService.shareToReceivers
 * runs it on its own thread. It builds a key/value list of target id and file id for every file.
 * When targetIds is empty, only the first file is rewritten and sent as a one-to-one XMPP message
 * plus an addMessage record of type 0. When sendKey is empty and there are files, the first file
 * carries the list and goes out once per comma-separated id in targetIds, as a group message plus
 * an addMessage record of type 1. addMessage replies go to the service's sendHandler.
 */
package com.galrotix.cloudmobilenew.upload;

import com.galrotix.cloudmobilenew.bean.KeyValue2;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.StringUtils;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享文件task
 */
class ShareFileTask implements Runnable {

	final SendFileService service;
	/**
	 * A raw list. Every element is cast to ReceiveFileInfo, so any other element type fails at the
	 * cast.
	 */
	private final List receiveFiles;
	private final String targetIds;
	private final String sendKey;

	ShareFileTask(final SendFileService receiveService, final List _receiveFiles,
			final String _targetIds,final String _sendKey) {
		service = receiveService;
		receiveFiles = _receiveFiles;
		targetIds = _targetIds;
		sendKey = _sendKey;
	}

	@Override
	public void run() {
		
		// 向组发送附件消息
		List<KeyValue2> list = new ArrayList<KeyValue2>();

		for (int i = 0; i < receiveFiles.size(); i++) {

			// The key is the target id and the value the file id, one entry per file in list
			// order.
			KeyValue2 kp = new KeyValue2();
			kp.setKey(((ReceiveFileInfo) receiveFiles
					.get(i)).getTargetId());
			kp.setValue(((ReceiveFileInfo) receiveFiles
					.get(i)).getId());
			list.add(kp);

			if (StringUtils.isEmpty(targetIds)) {
				// Only the first file is sent in the one-to-one case, although the list still gets
				// an entry for every file.
				if (i == 0) {

					((ReceiveFileInfo) receiveFiles.get(i)).setFftRelationId(((ReceiveFileInfo) receiveFiles.get(i))
							.getId());

					((ReceiveFileInfo) receiveFiles.get(i)).setId(((ReceiveFileInfo) receiveFiles
							.get(i)).getOuterLinkId());
					((ReceiveFileInfo) receiveFiles.get(i)).setEnterFFTId(((ReceiveFileInfo) receiveFiles
							.get(i)).getFileId());
					// The address is the target id, then "@", the server host and
					// ServerConfig.pathPrefix.
					XmppManager.getInstance(service).sendMessage(
							((ReceiveFileInfo) receiveFiles.get(i)).getTargetId()
									+ "@" + AppHelper.getServerHost(service)
									+ ServerConfig.pathPrefix, AppHelper
									.describeFile(((ReceiveFileInfo) receiveFiles.get(i))));

					CloudApi
							.getInstance(service)
							.addMessage(((ReceiveFileInfo) receiveFiles.get(i))
									.getTargetId(), 0,
									((ReceiveFileInfo) receiveFiles.get(i))
									.getOuterLinkId(),AppHelper
									.describeFile(((ReceiveFileInfo) receiveFiles.get(i))), service.sendHandler);
				}
			}
		}

		if (receiveFiles.size() > 0 && StringUtils.isEmpty(sendKey)) {
			
			((ReceiveFileInfo) receiveFiles.get(0)).setUfkvList(list);
			((ReceiveFileInfo) receiveFiles.get(0)).setFftRelationId(((ReceiveFileInfo) receiveFiles.get(0)).getId());
			((ReceiveFileInfo) receiveFiles.get(0)).setId(((ReceiveFileInfo) receiveFiles.get(0)).getOuterLinkId());
			((ReceiveFileInfo) receiveFiles.get(0)).setEnterFFTId(((ReceiveFileInfo) receiveFiles.get(0)).getFileId());
			// 当发送组消息时，其他人接收的都是一条消息
			String[] groupPersons = targetIds.split(",");

			for (int i = 0; i < groupPersons.length; i++) {

				XmppManager.getInstance(service).sendGroupMessage(
						AppHelper.getFirstTaskPath(service),
						groupPersons[i],
						AppHelper
								.describeFile(((ReceiveFileInfo) receiveFiles.get(0))));

				// The type is 1 here, against 0 in the one-to-one case.
				CloudApi.getInstance(service).addMessage(
						groupPersons[i], 1, ((ReceiveFileInfo) receiveFiles
								.get(0)).getOuterLinkId(), AppHelper
								.describeFile(((ReceiveFileInfo) receiveFiles
										.get(0))), service.sendHandler);
			}
		}
	}
}
