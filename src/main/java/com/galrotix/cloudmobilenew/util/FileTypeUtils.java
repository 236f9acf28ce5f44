/*
 * Static helpers for local files whose only state is scanResult. Every type test goes through
 * getExtension and hasType, so names match on the lowercased text after their last dot. Directory
 * listings wrap non-hidden entries in SelectableFile, while media lists come from MediaStore
 * queries. handleDownloadedFile unpacks a folder downloaded as zip and renames its TransferDao
 * record.
 */
package com.galrotix.cloudmobilenew.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 本地文件工具：按扩展名判断文件类型、列出本地文件、计算文件MD5、打开文件、图片显示参数
 */
public class FileTypeUtils {

	/**
	 * Entries are lowercase without the dot, matching getExtension's output; none is empty, so
	 * names without an extension match no type.
	 */
	private static final String[] IMAGE_TYPES = { "jpg", "jpeg", "png", "gif", "bmp" };
	private static final String[] VIDEO_TYPES = { "mp4", "3gp", "avi", "rmvb", "rm", "mkv", "flv", "wmv", "mov", "mpg", "mpeg" };
	private static final String[] DOCUMENT_TYPES = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "pdf" };

	/** 递归筛选文档时找到的文件，离开选择界面时清空 */
	private static final List<SelectableFile> scanResult = new ArrayList<SelectableFile>();

	/** 小写扩展名，没有扩展名时为"" */
	private static String getExtension(String fileName) {
		// Examples: Report.PDF gives pdf, a.tar.gz gives gz, README and a. give an empty string;
		// Locale.US keeps the lowercasing independent of the device language.
		if (fileName == null || fileName.lastIndexOf(".") < 0) {
			return "";
		}
		return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.US);
	}

	private static boolean hasType(String fileName, String[] types) {
		String ext = getExtension(fileName);
		for (String type : types) {
			if (type.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** 是否图片文件（可在图片浏览对话框中预览） */
	public static boolean isImage(String fileName) {
		return hasType(fileName, IMAGE_TYPES);
	}

	/** 是否视频文件（在线播放） */
	public static boolean isVideo(String fileName) {
		return hasType(fileName, VIDEO_TYPES);
	}

	/** 两个文件名的扩展名是否相同 */
	public static boolean isSameType(String fileName, String otherName) {
		// Two names without an extension count as the same type.
		return getExtension(fileName).equals(getExtension(otherName));
	}

	/** 列出目录下的文件和文件夹（不含隐藏文件），文件夹在前 */
	public static List<SelectableFile> getAllFiles(File dir) {
		List<SelectableFile> list = new ArrayList<SelectableFile>();
		// listFiles is null when dir is no readable directory, which yields an empty list.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.isHidden()) {
					list.add(new SelectableFile(file));
				}
			}
		}
		Collections.sort(list, new FolderFirstAscComparator());
		return list;
	}

	/** 列出目录下的文件夹（选择下载路径） */
	public static List<SelectableFile> listDirectories(File dir) {
		List<SelectableFile> list = new ArrayList<SelectableFile>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && !file.isHidden()) {
					list.add(new SelectableFile(file));
				}
			}
		}
		Collections.sort(list, new FolderFirstAscNameComparator());
		return list;
	}

	/** 在目录及其子目录中筛选文档文件，耗时操作，在线程中调用 */
	public static List<SelectableFile> getDocumentFiles(File dir) {
		// The lock spans clearing, the whole walk and the copy, so concurrent scans never mix in
		// scanResult and the returned copy is unaffected by a later clearFileCache.
		synchronized (scanResult) {
			scanResult.clear();
			collectDocuments(dir);
			return new ArrayList<SelectableFile>(scanResult);
		}
	}

	/**
	 * Runs only under the scanResult lock taken by getDocumentFiles; unreadable directories add
	 * nothing.
	 */
	private static void collectDocuments(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A hidden directory is skipped together with everything below it.
			if (file.isHidden()) {
				continue;
			}
			if (file.isDirectory()) {
				collectDocuments(file);
			} else if (hasType(file.getName(), DOCUMENT_TYPES)) {
				scanResult.add(new SelectableFile(file));
			}
		}
	}

	/** 清空上次筛选的结果 */
	public static void clearFileCache() {
		synchronized (scanResult) {
			scanResult.clear();
		}
	}

	/** 查询媒体库中的文件路径，只保留存在的文件 */
	private static List<SelectableFile> queryMedia(Context context, Uri uri) {
		List<SelectableFile> list = new ArrayList<SelectableFile>();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null,
				MediaStore.MediaColumns.DATE_MODIFIED + " desc");
		// A null cursor yields an empty list; rows come newest modified first.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Rows whose file is gone since indexing are dropped, and so are rows without a path.
			if (path != null && new File(path).isFile()) {
				list.add(new SelectableFile(path));
			}
		}
		cursor.close();
		return list;
	}

	public static List<SelectableFile> getMusicFiles(Context context) {
		return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	}

	public static List<SelectableFile> getImageFiles(Context context) {
		return queryMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	public static List<SelectableFile> getVideoFiles(Context context) {
		return queryMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	}

	/** 媒体库中含有图片的文件夹 */
	public static List<SelectableFile> getImageFolders(Context context) {
		// LinkedHashSet drops repeated parents and keeps first-seen order, so folders are ordered
		// by their newest image.
		Set<String> folders = new LinkedHashSet<String>();
		for (SelectableFile image : getImageFiles(context)) {
			folders.add(image.getParent());
		}
		List<SelectableFile> list = new ArrayList<SelectableFile>();
		for (String folder : folders) {
			list.add(new SelectableFile(folder));
		}
		return list;
	}

	/** 文件夹中的图片（不含子文件夹） */
	public static List<SelectableFile> getImagesInFolder(File folder, Context context) {
		List<SelectableFile> list = new ArrayList<SelectableFile>();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !file.isHidden() && isImage(file.getName())) {
					list.add(new SelectableFile(file));
				}
			}
		}
		Collections.sort(list, new FolderFirstDescComparator());
		return list;
	}

	/** 文件内容的MD5（32位小写十六进制），读取失败时为"" */
	public static String fileMd5(String filePath) {
		InputStream in = null;
		try {
			// Any failure, from getInstance through reading, ends in the catch and yields an empty
			// string, which never equals a real digest of 32 characters.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(filePath);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking turns a negative byte into 0 to 255, e.g. -1 becomes ff rather than
				// ffffffff, and %02x pads 10 to 0a, so 16 bytes give 32 characters.
				hex.append(String.format("%02x", 0xFF & b));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 删除文件，文件夹连同其内容一起删除 */
	public static void deleteFile(String path) {
		deleteRecursively(new File(path));
	}

	private static void deleteRecursively(File file) {
		// listFiles is null for a plain file or missing path, which ends the recursion; children
		// go first because File.delete fails on a non-empty directory, and failed deletes are
		// ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * 文件夹以zip下载：解压到保存目录下与文件夹同名的目录，删除zip，并把下载记录的文件名改为文件夹名
	 */
	public static void handleDownloadedFile(String zipPath, String saveDir,
			DownloadInfo info, Context context) throws IOException {
		String folderName = new File(zipPath).getName();
		// 只有文件夹下载（名称为"文件夹名.zip"）需要解压
		if (!folderName.toLowerCase(Locale.US).endsWith(".zip")) {
			return;
		}
		// Example: a zipPath ending in photos.zip, in any letter case, gives folderName photos and
		// target saveDir/photos; other downloads return untouched.
		folderName = folderName.substring(0, folderName.length() - 4);
		File target = new File(saveDir, folderName);
		// The trailing separator makes the prefix test match only paths inside target, not a
		// sibling such as photos2.
		String targetPath = target.getCanonicalPath() + File.separator;
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File out = new File(target, entry.getName());
				// An entry resolving outside target, e.g. through .., stops with an IOException;
				// files already written stay, and the zip and the record are left unchanged.
				if (!out.getCanonicalPath().startsWith(targetPath)) {
					throw new IOException("bad zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parents are created since an archive may list a file without a prior directory
				// entry.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					while ((len = zip.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zip.close();
		}
		target.mkdirs();
		new File(zipPath).delete();
		// The record's name changes only after extraction finished and the zip was deleted.
		info.setFileName(folderName);
		TransferDao dao = new TransferDao(context);
		dao.updateFileName(info);
		dao.close();
	}

	/** 用系统中能打开此类型的应用打开本地文件 */
	public static void openFile(Context context, String filePath) {
		File file = new File(filePath);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				getExtension(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context, such as the application, start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			// file:// 地址在高版本系统上会被拒绝
			Toast.makeText(context, "无法打开此文件", Toast.LENGTH_SHORT).show();
		}
	}

	/** 图片显示参数，cornerRadius为圆角半径（像素），0为直角 */
	public static DisplayImageOptions getDisplayOptions(int cornerRadius) {
		// Images are cached in memory and on disk, turned per their EXIF data, and decoded as
		// RGB_565, two bytes a pixel without alpha.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}
}
