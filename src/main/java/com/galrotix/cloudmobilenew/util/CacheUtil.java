/*
 * Measures and clears the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. getCacheSize adds up the bytes found by the recursive getDirSize
 * and turns the total into a two-decimal unit string with formatSize. clearCache hands both
 * directories to deleteRecursively, which deletes every child before the directory that holds it.
 */
package com.galrotix.cloudmobilenew.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

	public static long getDirSize(File dir) {
		long size = 0;
		// Any exception, such as a null directory making listFiles throw, is caught and the sum so
		// far is returned; getDirSize(null) gives 0.
		try {
			File[] files = dir.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size += getDirSize(files[i]);
				} else {

					size += files[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Divides by 1024 until the value drops below 1 at the next unit; for example 1536 bytes
	 * becomes 1.5 KB and returns "1.50KB", while anything under 1024 bytes returns "0K".
	 */
	public static String formatSize(double d) {
		double kiloByte = d / 1024;
		if (kiloByte < 1) {
			return "0K";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}else

		{
			double gigaByte = megaByte / 1024;
			if (gigaByte < 1) {
				BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
				return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString() + "MB";
			}else

			{
				double teraBytes = gigaByte / 1024;
				if (teraBytes < 1) {
					BigDecimal result3 = new BigDecimal(
							Double.toString(gigaByte));
					return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toPlainString() + "GB";
				}

				// Reached only at 1024 GB or more, so every larger size is shown in TB.
				BigDecimal result4 = new BigDecimal(teraBytes);
				return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString() + "TB";
			}

		}

	}

	/**
	 * 获取应用缓存目录的大小
	 * 
	 */
	public static String getCacheSize(Context context) {
		
		long size = getDirSize(context.getCacheDir());
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			size = size + getDirSize(context.getExternalCacheDir());
		}
		
		return formatSize(size);

	}

	/**
	 * 清除缓存
	 * 
	 */
	public static void clearCache(Context context) {
		deleteRecursively(context.getCacheDir());
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			deleteRecursively(context.getExternalCacheDir());
		}
	}

	/**
	 * 递归删除
	 * 
	 */
	private static boolean deleteRecursively(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(dir, children[i]));
				// The first child that cannot be deleted stops the walk and returns false, so
				// later siblings and the parent stay in place.
				if (!success) {
					return false;
				}
			}
		}
		// A directory is deleted only after its children are gone; a null directory returns false.
		return dir != null && dir.delete();
	}

}
