/*
 * Holds one XMPP connection in a static field that is shared with DisconnectTask and replaced on
 * each getInstance call, using the host and port from AppHelper. login stores the credentials so
 * that sendMessage and sendGroupMessage can log in again when the connection has no user. A failed
 * login sets the connection to null, so later send and join calls return early. getInstance must
 * run before login, and login before any send.
 */
package com.galrotix.cloudmobilenew.util;

import android.content.Context;

import com.galrotix.cloudmobilenew.base.CloudMobileApplication;
import com.galrotix.cloudmobilenew.lib.ChatMessage;
import com.galrotix.cloudmobilenew.lib.MessageType;
import com.galrotix.cloudmobilenew.lib.MucChatRoom;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class XmppManager {
	private static XmppManager instance;
	/**
	 * Static so that DisconnectTask can read it directly; it is the connection in place when that
	 * task runs, not when it was created.
	 */
	static XMPPConnection connection;// 连接
	/**
	 * Set by each login call and reused for automatic re-login; both stay null until login has run
	 * once.
	 */
	private String username;
	private String password;
	/**
	 * Set from AppHelper.getFirstTaskUrl in getInstance; used as the room nickname in joinRoom and
	 * as the sender nickname in chat messages.
	 */
	private static String nickname;

	private XmppManager() {// 单例模式，将构造函数私有化

	}

	public static XmppManager getInstance(Context context) {

		if (instance == null) {
			instance = new XmppManager();
		}

		// Connects again on every call, even when the instance already exists, so each call
		// replaces the shared connection.
		connection = XmppConnector.connect(AppHelper.getServerHost(context),
				AppHelper.getServerPort(context));
		nickname = AppHelper.getFirstTaskUrl(context);
		return instance;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * 先得到聊天室的引用，之后利用sendPacket()发送群组消息
	 * 
	 */
	public void sendGroupMessage(String user, String roomName, String message) {
		if (connection == null) {
			return;
		}

		MucChatRoom chatRoom = new MucChatRoom(connection, roomName + "@conference."+ connection.getServiceName());
		// 用户检测
		if (connection.getUser() == null) {
			// 用户没有登录，则在此登录
			if (login(username, password)) {
				ChatMessage mm = new ChatMessage();
				mm.setBody(message);
				mm.setTo(roomName + "@conference." + connection.getServiceName());
				mm.setType(MessageType.groupchat);
				mm.setFrom(user + "@" + connection.getServiceName());
				// The extra payload is looked up per room from the application object.
				mm.setExtra(CloudMobileApplication.getInstance().getExtra(
						roomName));
				try {
					chatRoom.sendPacket(mm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			ChatMessage mm = new ChatMessage();
			mm.setBody(message);
			mm.setTo(roomName + "@conference." + connection.getServiceName());
			mm.setType(MessageType.groupchat);
			mm.setFrom(user + "@" + connection.getServiceName());
			mm.setExtra(CloudMobileApplication.getInstance().getExtra(
					roomName));
			AppLog.log(mm.toXML());
			try {
				chatRoom.sendPacket(mm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AppLog.log("发送群组消息成功");
	}

	/**
	 * 登录XMPP服务器，登录失败时连接被置空
	 * 
	 */
	public boolean login(String name, String password) {
		boolean loginIsOk = false;
		username = name;
		this.password = password;

		AppLog.log("account===" + name);
		try {
			if (connection != null) {
				connection.login(name, password, "android");
				loginIsOk = true;

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Setting this to null makes sendMessage, sendGroupMessage and joinRoom return at once
			// until getInstance connects again.
			connection = null;

		}
		return loginIsOk;
	}

	/**
	 * 获取离线消息
	 * 
	 */
	public List<Message> getOfflineMessages() {
		AppLog.log("获取离线消息");
		List<Message> list = new ArrayList<Message>();
		boolean read = false;
		try {
			Iterator<Message> iter = XmppConnector.getOfflineMessageManager()
					.getMessages();
			while (iter.hasNext()) {
				Message message = iter.next();
				list.add(message);
			}
			// Set only after the iterator has been fully drained, so the server copies are deleted
			// only when every message was read.
			read = true;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Runs whether or not reading succeeded: announces availability with priority 10, then,
			// only if reading succeeded, deletes the stored offline messages on the server.
			try {
				Presence presence = new Presence(Presence.Type.available);
				presence.setPriority(10);
				// If the connection is null, the exception is caught by the inner try, and the
				// deletion step is skipped as well.
				connection.sendPacket(presence);

				if (read) {
					XmppConnector.getOfflineMessageManager().deleteMessages();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 加入会议室
	 * 
	 * @param rooms
	 *            会议室名称
	 * @param password
	 *            会议室密码
	 */
	public MultiUserChat joinRoom(String user, String rooms, String password) {
		// 判断连接状态
		if (connection == null) {
			return null;
		}

		try {
			// 使用XMPPConnection创建一个MultiUserChat窗口
			MultiUserChat muc = new MultiUserChat(connection, rooms + "@conference." + connection.getServiceName());
			// 不接收历史记录
			DiscussionHistory history = new DiscussionHistory();
			// A limit of zero characters asks the room to send no history when joining.
			history.setMaxChars(0);
			// 用户加入聊天室
			muc.join(nickname, password, history,
					SmackConfiguration.getPacketReplyTimeout());
			AppLog.log("会议室【" + rooms + "】加入成功........");
			return muc;
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.log("会议室【" + rooms + "】加入失败........");
			return null;
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param to
	 * @param text
	 */
	public void sendMessage(String to, String text) {
		AppLog.log("to===" + to);
		AppLog.log("text===" + text);
		if (connection == null) {
			return;
		}
		// 用户检测
		if (connection.getUser() == null) {
			// 用户没有登录，则在此登录
			if (login(username, password)) {
				ChatMessage mm = new ChatMessage();
				// URL-encodes the body with the platform default charset, so "hi there" is sent as
				// "hi+there".
				mm.setBody(URLEncoder.encode(text));
				mm.setTo(to);
				mm.setNickname(nickname);
				mm.setType(MessageType.chat);

				connection.sendPacket(mm);
			}
		} else {
			ChatMessage mm = new ChatMessage();
			mm.setBody(URLEncoder.encode(text));
			mm.setTo(to);
			mm.setNickname(nickname);
			mm.setType(MessageType.chat);

			connection.sendPacket(mm);
		}
		AppLog.log("发送消息成功");
	}

	// 断开连接
	public void disconnect() {

		// Runs on a new thread so the caller does not wait for the disconnect.
		Thread t = new Thread(new DisconnectTask(this));
		t.start();
	}
}
