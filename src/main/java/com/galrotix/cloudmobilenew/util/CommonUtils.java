/*
 * Static helpers that format times and byte sizes, size a GridView or ListView so that every item
 * shows without scrolling, check Wi-Fi and external storage, read the app version and produce
 * lowercase hex MD5 digests.
 */
package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class CommonUtils {
	public static String currentTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		return sdf.format(new Date());
	}

	public static String formatFileSize(long size) {
		long mb = 1024 * 1024;
		long gb = 1024 * mb;
		// Picks the largest unit the size reaches, and values above 100 in MB or KB drop the
		// decimal: 1536 gives "1.5 KB" and 157286400 gives "150 MB". Anything under 1024,
		// negatives included, prints as bytes.
		if (size >= gb)
			return String.format("%.1f GB", new Object[] { Float
					.valueOf((float) size / (float) gb) });
		if (size >= mb) {
			float f = (float) size / (float) mb;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB",
					new Object[] { Float.valueOf(f) });
		}
		if (size >= 1024) {
			float f = (float) size / (float) 1024;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB",
					new Object[] { Float.valueOf(f) });
		}
		return String.format("%d B", new Object[] { Long.valueOf(size) });
	}

	public static String formatTimeMillis(String millis) {
		// A null or empty value yields a fixed unknown-time text, while any other non-numeric text
		// throws NumberFormatException from parseLong. The date is rendered in the device's
		// default time zone.
		if (millis == null || "".equals(millis))
			return "时间未知";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = format
				.format(new Date(Long.parseLong(millis)));
		return str;
	}

	/**
	 * 根据行数和行间距设置GridView的高度
	 */
	public static void fitGridViewHeight(GridView gridView) {
		ListAdapter adpter = gridView.getAdapter();
		if (adpter == null)
			return;

		int i = 0;
		int spacing;
		Class<?> clazz = gridView.getClass();
		// Reads GridView's private requested column count and horizontal spacing by reflection; if
		// this fails, spacing falls back to 0.
		try {
			Field numColumnsField = clazz
					.getDeclaredField("mRequestedNumColumns");
			numColumnsField.setAccessible(true);
			i = ((Integer) numColumnsField.get(gridView)).intValue();

			Field spacingField = clazz
					.getDeclaredField("mRequestedHorizontalSpacing");
			spacingField.setAccessible(true);
			spacing = ((Integer) spacingField.get(gridView)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
			spacing = 0;
		}
		int k;
		// Rounds the row count up: 7 items in 3 columns gives 7 % 3 = 1, so k = 2 + 1 = 3 rows.
		if ((adpter.getCount() % i) > 0)
			k = adpter.getCount() / i + 1;
		else
			k = adpter.getCount() / i;

		int l = 0;
		// Item i1 is measured as the height of row i1, and measure(0, 0) leaves both width and
		// height unspecified, so the rows are assumed to match the first k items.
		for (int i1 = 0; i1 < k; i1++) {
			View itemView = adpter.getView(i1, null, gridView);
			itemView.measure(0, 0);
			l += itemView.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = gridView
				.getLayoutParams();
		// Adds the spacing once between each pair of rows, k - 1 gaps in all.
		layoutParams.height = (l + spacing * (k - 1));
		gridView.setLayoutParams(layoutParams);
	}

	public static void fitListViewHeight(ListView listView) {
		ListAdapter adpter = listView.getAdapter();
		if (adpter == null)
			return;
		int i = adpter.getCount();
		int height = 0;
		// Measures every item unconstrained and sums the heights; the divider count is clamped at
		// zero, so an empty adapter gives height 0.
		for (int k = 0; k < i; k++) {
			View itemView = adpter.getView(k, null, listView);
			itemView.measure(0, 0);
			height += itemView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView
				.getLayoutParams();
		layoutParams.height = (height + listView.getDividerHeight()
				* Math.max(0, adpter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null)
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return true;
		return false;
	}

	public static String getExternalStoragePath() {
		String storageState = Environment.getExternalStorageState();
		File directory = null;
		if (storageState.equals(Environment.MEDIA_MOUNTED))
			directory = Environment.getExternalStorageDirectory();
		// Returns "" unless the storage state is mounted.
		return directory == null ? "" : directory.toString();
	}

	/** 获取版本号 */
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;

		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi.versionName;
	}


	public static String md5(String str) {
		MessageDigest md5Digest;
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		// Only the low 8 bits of each char are hashed, so for text beyond U+00FF the result
		// differs from md5Hex, which hashes getBytes() in the default charset.
		char[] chars = str.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = ((byte) chars[i]);
		}
		byte[] digestBytes = md5Digest.digest(bytes);
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < digestBytes.length; j++) {
			int k = 0xFF & digestBytes[j];
			// Pads single-digit bytes, so 0x0A becomes "0a" and every digest is 32 hex characters
			// long.
			if (k < 16)
				buffer.append("0");

			buffer.append(Integer.toHexString(k));
		}
		return buffer.toString();
	}

	public static String md5Hex(String id) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		digest.update(id.getBytes());
		byte[] messageDigest = digest.digest();
		// Create Hex String
		StringBuffer hexString = new StringBuffer();
		for (byte aMessageDigest : messageDigest)
			hexString.append(String.format("%02x", 0xFF & aMessageDigest));
		return hexString.toString();
	}

	public static String nullToEmpty(String string) {
		// Also maps the literal text "null" to "".
		return ( string == null || "null".equals(string)) ? "":string;
	}
}
