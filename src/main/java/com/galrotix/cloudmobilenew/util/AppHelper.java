/*
 * Static helpers that read the message server address from preferences, check and strip separators
 * from 37-character file codes, test strings for Chinese characters or digits, and read fields
 * from the first row of the transfer table. Host and port both split the same stored "host:port"
 * value and fall back to ServerConfig when it is blank. Each first-task getter opens its own
 * TransferDao, loads every row, closes the DAO, then reads from row 0.
 */
package com.galrotix.cloudmobilenew.util;

import android.content.Context;

import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHelper {

	public static String getServerHost(Context context) {
		String serverHostPort = PrefsHelper.getInstance(context).get(
				"messageServerAddress", String.class).toString();
		// PrefsHelper returns "" for a missing key, and isEmpty also treats the text "null" as
		// blank, so both cases fall back to the ServerConfig default.
		if (!StringUtils.isEmpty(serverHostPort)) {
			String[] ipPort = serverHostPort.split(":");
			String ip = ipPort[0];
			return ip;
		} else
			return ServerConfig.host;
	}

	public static int getServerPort(Context context) {
		String serverHostPort = PrefsHelper.getInstance(context).get(
				"messageServerAddress", String.class).toString();
		if (!StringUtils.isEmpty(serverHostPort)) {
			String[] ipPort = serverHostPort.split(":");
			int port = Integer.valueOf(ipPort[1]);
			return port;
		} else
			return ServerConfig.port;
	}

	/** 描述文件 */
	public static String describeFile(ReceiveFileInfo receiveFileInfo) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[fft:]");
		buffer.append(receiveFileInfo.toString());
		return buffer.toString();
	}

	/**
	 * 验证文件读取码
	 */
	public static boolean isValidFileCode(String fileCode) {
		// Rejects null, empty or "null" text and any length other than 37 before the five marker
		// positions are read.
		if (StringUtils.isEmpty(fileCode) || fileCode.length() != 37) {
			return false;
		}
		char c1 = fileCode.charAt(5);
		char c2 = fileCode.charAt(16);
		char c3 = fileCode.charAt(28);
		char c4 = fileCode.charAt(20);
		char c5 = fileCode.charAt(30);
		StringBuffer buffer = new StringBuffer();
		buffer.append(c1).append(c2).append(c3).append(c4).append(c5);
		if ("galrotix".equals(buffer.toString()))
			return true;

		return false;
	}

	/** 去除分隔符 */
	public static String removeCodeSeparators(String fileCode) {
		StringBuffer buffer = new StringBuffer(fileCode);
		// Deletes from the highest index down so that each smaller index still points at the same
		// character; a 37-character code comes back with 32. The input must be longer than 30
		// characters.
		buffer.deleteCharAt(30);
		buffer.deleteCharAt(28);
		buffer.deleteCharAt(20);
		buffer.deleteCharAt(16);
		buffer.deleteCharAt(5);
		return buffer.toString();
	}

	/**
	 * 字符串 src 包含另外一个字符串 text
	 */
	public static boolean containsText(String text, String src) {
		return src.contains(text);
	}

	/** 是否包含中文或数字 */
	public static boolean containsChineseOrDigit(String str) {
		return (containsChinese(str) || containsDigit(str));
	}

	/** 是否含有中文 */
	public static boolean containsChinese(String str) {
		// Matches one character in the range U+4E00 to U+9FA5, the main CJK ideograph block.
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(str);
		int count = 0;
		while (m.find()) {
			// groupCount() is 0 for this pattern, so each match adds exactly one to count.
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}
		if (count > 0) {
			return true;
		}
		return false;
	}

	/** 是否含有数字 */
	public static boolean containsDigit(String str) {
		boolean flag = false;
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/** 获取下载队列中第一个任务的路径 */
	public static String getFirstTaskPath(Context context) {
		String path = "";
		TransferDao transfer = new TransferDao(context);
		// The DAO is closed right after the rows are loaded, and the returned list is read only
		// after that.
		List<ItemInfo> transfers = transfer.getAllUsers();
		transfer.close();
		// An empty table leaves the default, which is "" here and 0 in getFirstTaskId.
		if (transfers.size() > 0) {
			ItemInfo info = transfers.get(0);
			path = info.getTitle();
		}
		return path;
	}

	public static String getFirstTaskUrl(Context context) {
		String path = "";
		TransferDao transfer = new TransferDao(context);
		List<ItemInfo> transfers = transfer.getAllUsers();
		transfer.close();
		if (transfers.size() > 0) {
			ItemInfo info = transfers.get(0);
			path = info.getCreator();
		}
		return path;
	}

	public static String getFirstTaskName(Context context) {
		String path = "";
		TransferDao transfer = new TransferDao(context);
		List<ItemInfo> transfers = transfer.getAllUsers();
		transfer.close();
		if (transfers.size() > 0) {
			ItemInfo info = transfers.get(0);
			path = info.getName();
		}
		return path;
	}

	public static int getFirstTaskId(Context context) {
		int id = 0;
		TransferDao transfer = new TransferDao(context);
		List<ItemInfo> transfers = transfer.getAllUsers();
		transfer.close();
		if (transfers.size() > 0) {
			ItemInfo info = transfers.get(0);
			id = info.getCount();
		}
		return id;
	}
}
