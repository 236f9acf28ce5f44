/*
 * Logs in to XMPP when the connection has no user, as the first task path at the server host with
 * the first task name. On success it cancels the retry timer and shows notifications for offline
 * file-share messages. It then requests group chats, adds the service as a chat listener and
 * registers the network receiver. On failure it schedules LoginRetryTask after retryIntervalMs.
 */
package com.galrotix.cloudmobilenew.service;

import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

class LoginTask implements Runnable {

	final ConnecService connecService;

	LoginTask(ConnecService svc) {
		connecService = svc;
	}

	@Override
	public void run() {
		// 检查连接
		String server = AppHelper.getServerHost(connecService);
		// A non-null user means the connection is already logged in, so nothing runs.
		if (XmppManager.getInstance(connecService).getConnection().getUser() == null) {
			if (XmppManager.getInstance(connecService).login(
					AppHelper.getFirstTaskPath(connecService)
							+ "@" + server, AppHelper.getFirstTaskName(connecService))) {
				// 成功登陆
				AppLog.log("登錄成功");
				connecService.reconnectTimer.cancel();
				// 处理离线消息：获取离线消息，检索是否有离线的文件消息，若有，则弹出提示
				List<Message> offlineMessages = XmppManager.getInstance(
						connecService).getOfflineMessages();
				for (int i = 0; i < offlineMessages.size(); i++) {
					AppLog.log("离线消息");
					if (connecService.isFileShareMessage(offlineMessages.get(i))) {
						connecService.showFileNotification(offlineMessages.get(i)
								.getSubject());
					}
				}

				// 获取群聊信息
				CloudApi.getInstance(connecService.getApplicationContext())
						.getMyDisGroups(connecService.connectHandler);

				XmppManager
						.getInstance(connecService.getApplicationContext())
						.getConnection()
						.getChatManager()
						.addChatListener(connecService);
				// 注册网络广播
				connecService.registerNetworkReceiver();
			} else {
				AppLog.log("重新登錄");

				// 登陆失败，稍后重新尝试登陆
				try {
					// Timer.schedule throws IllegalStateException on a cancelled timer, hence the
					// catch. NetworkChangeReceiver supplies a fresh timer.
					connecService.reconnectTimer.schedule(
							new LoginRetryTask(connecService),
							connecService.retryIntervalMs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
