/*
 * Keeps an XMPP connection open for file-share alerts. onStart schedules a login retry on a Timer
 * after 500 ms, and connectInBackground runs the login on its own thread. Each new single chat
 * gets a SingleChatListener and each joined room a GroupChatListener. Packets given to
 * processPacket raise a notification when they look like a file share from someone else. onDestroy
 * unregisters the network receiver, removes the chat listener and disconnects.
 */
package com.galrotix.cloudmobilenew.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.CloudMobileApplication;
import com.galrotix.cloudmobilenew.bean.ListItem;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.StringUtils;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.net.URLDecoder;
import java.util.List;
import java.util.Timer;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ConnecService extends Service implements ChatManagerListener,
		ConnectionListener, PacketListener {
	private NotificationManager notificationManager;
	private Notification notification;
	Timer reconnectTimer;
	int retryIntervalMs = 5 * 1000;
	Handler connectHandler = new ConnectServiceHandler(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	final void connectInBackground() {
		Thread connectionThread = new Thread(new LoginTask(this));
		connectionThread.start();
	}

	/**
	 * The manager and the notification are created once and then reused, so each call rebuilds the
	 * same notification under id 2. That id keeps it apart from the update download's id 1.
	 * Tapping it opens MainActivity with select set to 1.
	 */
	void showFileNotification(String from) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		long when = System.currentTimeMillis();
		if (notification == null) {
			notification = new Notification(R.drawable.ic_launcher, "星河云通知",
					when);
		}
		notification.defaults |= Notification.DEFAULT_SOUND;
		Context context = getApplicationContext();
		CharSequence contentTitle = "星河云通知";
		CharSequence contentText = StringUtils.isEmpty(from) ? "有人给你发送文件"
				: from + "给你发送了文件";

		// Flags are assigned, not OR-ed, so only auto-cancel stays set; the sound setting lives in
		// defaults, not flags.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.putExtra("select", 1);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
				notificationIntent, 1);

		// recoverBuilder starts from the reused notification, so the settings made above carry
		// into the rebuilt one.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent).build();
		notificationManager.notify(2, notification);
	}

	private BroadcastReceiver networkReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
		// 注销消息接收监听器
		XmppManager.getInstance(getApplicationContext()).getConnection()
				.getChatManager().removeChatListener(this);
		// 断开连接
		XmppManager.getInstance(this).disconnect();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new LoginRetryTask(this), 500);
	}

	/**
	 * Before joining, each item's name is mapped to its code in the application extras. Every room
	 * is joined at "<first task path>@<server host>" with the item's name and description, and a
	 * null result gets no listener.
	 */
	void joinGroupChats(List<ListItem> items) {
		for (int i = 0; i < items.size(); i++) {
			CloudMobileApplication.getInstance().putExtra(
					items.get(i).getName(), items.get(i).getCode());
			MultiUserChat multiUserChat = XmppManager.getInstance(
					getApplicationContext()).joinRoom(
					AppHelper.getFirstTaskPath(this) + "@"
							+ AppHelper.getServerHost(this), items.get(i)
							.getName(), items.get(i).getDescription());
			if (null != multiUserChat) {
				// 添加群聊消息监听器
				multiUserChat.addMessageListener(new GroupChatListener(this));
			}
		}
	}

	/**
	 * Returns true only for a non-null body, a non-error type, a non-empty decoded body that
	 * starts with "[fft:]" after two decodes, and a sender that does not contain the current user
	 * name. Decoding twice accepts a doubly encoded body: "%255Bfft%253A%255D" decodes to
	 * "%5Bfft%3A%5D" and then to "[fft:]".
	 */
	boolean isFileShareMessage(Message message) {
		// Decoded only for the log, before the null-body check.
		String msgXML = URLDecoder.decode(message.toXML());
		AppLog.log("xml:" + msgXML);
		if (message.getBody() == null) {
			return false;
		}
		String msg = URLDecoder.decode(message.getFrom()) + ":"
				+ URLDecoder.decode(message.getBody());
		AppLog.log("消息===" + msg);
		String userName = AppHelper.getFirstTaskUrl(getApplicationContext());
		AppLog.log("userName===" + userName);
		if (message.getType() != Message.Type.error
				&& !StringUtils.isEmpty(URLDecoder.decode(message.getBody())
						.toString())
				&& URLDecoder.decode(URLDecoder.decode(message.getBody()))
						.startsWith("[fft:]")
				&& !URLDecoder.decode(message.getFrom()).contains(userName)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connectionClosed() {
		AppLog.log("关闭连接");
	}

	@Override
	public void connectionClosedOnError(Exception arg0) {
		AppLog.log("连接关闭异常");
		String msg = arg0.getMessage();
		if (msg.equals("stream:error (conflict)")) {
		}
	}

	@Override
	public void reconnectingIn(int arg0) {
	}

	@Override
	public void reconnectionFailed(Exception arg0) {
	}

	@Override
	public void reconnectionSuccessful() {
		AppLog.log("连接成功");
	}

	@Override
	public void processPacket(Packet packet) {
		// The cast assumes this listener only receives message packets; any other packet type
		// throws ClassCastException.
		Message message = (Message) packet;
		AppLog.log("群组消息");
		if (isFileShareMessage(message)) {
			// The subject, not the sender, supplies the name in the notification text.
			showFileNotification(message.getSubject());
		}
	}

	@Override
	public void chatCreated(Chat chat, boolean b) {
		// Every new chat gets a listener, whether it was opened locally or remotely.
		chat.addMessageListener(new SingleChatListener(this));
	}

	/**
	 * networkReceiver is assigned only here, and onDestroy unregisters it.
	 */
	final void registerNetworkReceiver() {
		// 网络广播接收器
		networkReceiver = new NetworkChangeReceiver(this);
		// 监听网络改变事件
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
	}
}
