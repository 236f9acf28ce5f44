/*
 * Keeps one static Smack XMPPConnection: connect returns it while it is connected, and otherwise
 * builds a fresh configuration and connection to the given host and port. The offline-message
 * manager is cached and tied to whichever connection existed when it was first requested.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Build;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.OfflineMessageManager;

public class XmppConnector {
	private static ConnectionConfiguration config = null;
	private static XMPPConnection connection = null;

	private static OfflineMessageManager offlineManager = null;

	// 提前加载 ReconnectionManager 类
	static {
		try {
			// Loads the class so that its static setup runs before any connection exists.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取xmpp服务器连接，没有可用连接时新建
	 */
	public static XMPPConnection connect(String hostName, int port) {
		XMPPConnection conn = null;
		// Reuses the old connection only while it is connected. The returned connection may still
		// be unconnected, because createConnection only prints its failures.
		if ((connection != null) && (connection.isConnected())) {
			AppLog.log("老连接");
			conn = connection;
		} else {
			createConnection(hostName, port);
			conn = connection;
		}

		return conn;
	}

	/**
	 * 获取离线消息管理实例
	 */
	public static OfflineMessageManager getOfflineMessageManager() {
		// Bound to the current connection; a new connection drops it (createConnection), and a
		// call before any connect passes null.
		if (offlineManager == null)
			offlineManager = new OfflineMessageManager(connection);
		return offlineManager;
	}

	/**
	 * 创建连接
	 * 
	 * @param hostName
	 *            服务主机名
	 * @param port
	 *            服务端口
	 */
	private static void createConnection(String hostName, int port) {
		try {
			// 连接到服务器
			config = new ConnectionConfiguration(hostName, port);
			config.setSendPresence(false);
			// This timeout is global in Smack and applies to every connection, not only the one
			// built here.
			SmackConfiguration.setPacketReplyTimeout(5000);
			config.setReconnectionAllowed(true);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
			config.setSASLAuthenticationEnabled(true);
			config.setReconnectionAllowed(true);
			
			config.setDebuggerEnabled(false);
			config.setSelfSignedCertificateEnabled(false);

			// Registers SASL PLAIN at index 0, its highest preference.
			SASLAuthentication.supportSASLMechanism("PLAIN", 0);

			// API 14 and later read the system CA store, while older versions use a BKS file taken
			// from the trustStore property or from the JRE's cacerts.bks.
			if (Build.VERSION.SDK_INT >= 14) {
				config.setTruststoreType("AndroidCAStore");
				config.setTruststorePassword(null);
				config.setTruststorePath(null);
			} else {
				config.setTruststoreType("BKS");
				String path = System.getProperty("javax.net.ssl.trustStore");
				if (path == null)
					path = System.getProperty("java.home") + File.separator
							+ "etc" + File.separator + "security"
							+ File.separator + "cacerts.bks";
				config.setTruststorePath(path);
			}
			AppLog.log("新建连接");
			// The field is replaced before connect(), so a failed connect leaves an unconnected
			// object and the next connect call retries with a new one.
			connection = new XMPPConnection(config);
			offlineManager = null;

			connection.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
