/*
 * Thin delegates to FileTypeUtils, so matching, opening and digest rules are the same;
 * canOpenInApp takes a whole path, since only the text after its last dot is compared.
 */
package com.galrotix.cloudmobilenew.util;

import android.app.Activity;

import java.io.File;

/**
 * 打开下载完成的文件、计算文件摘要（与 FileTypeUtils 相同的规则）
 */
public class FileUtils {

	/** 应用自身能显示的类型：图片（图片浏览）和视频（视频播放） */
	public static boolean canOpenInApp(String filePath) {
		return FileTypeUtils.isImage(filePath) || FileTypeUtils.isVideo(filePath);
	}

	public static void openFile(Activity activity, String filePath) {
		FileTypeUtils.openFile(activity, filePath);
	}

	/** 文件内容的MD5（32位小写十六进制） */
	public static String getFileDigest(File file) {
		return FileTypeUtils.fileMd5(file.getPath());
	}
}
