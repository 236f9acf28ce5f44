/*
 * Persists transfer bookkeeping in SQLite through a shared DatabaseManager: per-file download
 * records (file_info), per-thread byte ranges (download_info), upload tasks and their resume
 * parameters (upload_info, upload_para), sent files (send_file_info), scanned images (image_info)
 * and the saved login row (user_login_info). Almost every method first reloads the userId field
 * from the first user_login_info row, then scopes its query to that user, so a login must be saved
 * before those calls or get(0) throws IndexOutOfBoundsException. Writes map bean getters onto
 * columns whose names often differ from the getter, and each read path mirrors that same mapping,
 * so any change to an insert must be repeated in the matching reads. Download rows are matched by
 * url or by downloadFilePath, upload rows by hashCode plus path, send rows by filePath plus md5.
 */
package com.galrotix.cloudmobilenew.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferDao {
	/**
	 * Static empty array used only as a monitor, shared by every instance; only
	 * updateDownloadProgress synchronizes on it, so other writes are not serialized by it.
	 */
	private static final byte[] LOCK = new byte[]{};
	/**
	 * Cached id of the first saved user; rewritten at the start of most methods, so it always
	 * reflects the row read by the latest call rather than a fixed owner.
	 */
	private String userId;

	public TransferDao(Context context) {
		// The singleton must be initialized before any openDatabase call, including the
		// getAllUsers check just below.
		DatabaseManager.initializeInstance(new DownloadDbHelper(context));
		// Unlike the other methods, the constructor tolerates an empty login table and simply
		// leaves userId null.
		if (getAllUsers().size() > 0)
			userId = getAllUsers().get(0).getTitle();
	}

	public void close() {
		// Closing goes through the same DatabaseManager singleton every method opens from, so all
		// instances share its state.
		DatabaseManager.getInstance().closeDatabase();
	}

	public void insertFileInfo(DownloadInfo info) {
		// The hash is stored in the type column, progress in length, the key in downloadFilePath
		// and the running flag as the string "1" or "0" in isSelect; the read methods below decode
		// exactly these columns.
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"insert into file_info(urlString,path, name,size,compelete_size,type,length,userId,downloadFilePath,status,endTime,isSelect) values (?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{info.getUrlString(), info.getSaveDir(),
						info.getFileName(), info.getFileSize(),
						info.getCompleteSize(), info.getHash(),
						info.getProgress(), userId, info.getKey(),
						info.getStatus(), info.getFinishTime(),
						(info.getRunning() ? "1" : "0")});
	}

	/**
	 * Records a thread's progress and also overwrites urlString, so a row found only by
	 * downloadFilePath picks up the new url; later lookups by that url then match it.
	 */
	public void updateDownloadProgress(int threadId, int pos,
									   String urlString, String downloadFilePath) {
		// Serialized because several download threads may report progress at the same time against
		// the same table.
		synchronized (LOCK) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.execSQL(
					"update download_info set compelete_size=?,urlString=?  where thread_id=? and (urlString=? or downloadFilePath=?)",
					new Object[]{pos, urlString, threadId, urlString,
							downloadFilePath});
		}
	}

	/**
	 * Inserts one row per thread with no uniqueness check; callers normally guard with
	 * isDownloadAbsent so repeated calls do not duplicate ranges.
	 */
	public void insertDownloadInfos(List<ThreadDownloadInfo> infos) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		for (ThreadDownloadInfo info : infos) {
			db.execSQL(
					"insert into download_info(thread_id,start_pos, end_pos,compelete_size,urlString,downloadFilePath) values (?,?,?,?,?,?)",
					new Object[]{info.getThreadId(), info.getStartPos(),
							info.getEndPos(), info.getCompleteSize(),
							info.getUrlString(), info.getKey()});
		}
	}

	/**
	 * Returns every thread range whose url or key matches, not filtered by user; an empty list
	 * means no saved ranges exist for that download.
	 */
	public List<ThreadDownloadInfo> getDownloadInfos(String urlString,
			String downloadFilePath) {
		List<ThreadDownloadInfo> list = new ArrayList<ThreadDownloadInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select thread_id, start_pos, end_pos,compelete_size, urlString,downloadFilePath from download_info where urlString=? or downloadFilePath=?",
						new String[] { urlString, downloadFilePath });
		while (cursor.moveToNext()) {
			// Columns are read positionally in the order listed in the select, so the select list
			// and these indexes must change together.
			ThreadDownloadInfo info = new ThreadDownloadInfo(cursor.getInt(0),
					cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getString(4), cursor.getString(5));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * True when no thread range matches either identifier; a match on url alone or key alone
	 * counts as present.
	 */
	public boolean isDownloadAbsent(String urlString, String downloadFilePath) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select count(*) from download_info where urlString=? or downloadFilePath=?",
						new String[] { urlString, downloadFilePath });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * Removes all thread ranges matching either identifier, regardless of user.
	 */
	public void deleteDownloadInfo(String urlString,
			String downloadFilePath) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete("download_info",
				"urlString=? or downloadFilePath=? ",
				new String[] { urlString, downloadFilePath });
	}

	/**
	 * Stores the file's MD5 next to its path so isImageExists can later tell whether the same file
	 * still has the same content.
	 */
	public void insertImageInfo(SelectableFile info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"insert into image_info(userId,parentPath, fileName,allPath,md5) values (?,?,?,?,?)",
				new Object[]{userId, info.getParent(), info.getName(),
						info.getPath(), FileTypeUtils.fileMd5(info.getPath())});
	}

	/**
	 * Returns an empty list when openDatabase yields null; otherwise one ItemInfo per saved login,
	 * with columns spread over generic setters (userId goes to title, sessionId to code, password
	 * to remark, and so on).
	 */
	public List<ItemInfo> getAllUsers() {
		List<ItemInfo> list = new ArrayList<ItemInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db == null)
			return list;
		Cursor cursor = db.rawQuery("select * from user_login_info", null);
		while (cursor.moveToNext()) {
			ItemInfo info = new ItemInfo();
			// The stored flag is inverted: first = 0 reads as selected true, matching
			// saveUserLogin, which writes 0 for a selected item.
			info.setSelected((cursor.getInt(cursor.getColumnIndex("first")) == 0));
			info.setPath(cursor.getString(cursor
					.getColumnIndex("loginUserName")));
			info.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("orgDomain")));
			info.setRemark(cursor.getString(cursor.getColumnIndex("password")));
			info.setCode(cursor.getString(cursor.getColumnIndex("sessionId")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("userId")));
			info.setCreator(cursor.getString(cursor.getColumnIndex("userName")));
			info.setCreateTime(cursor
					.getString(cursor.getColumnIndex("userRole")));
			info.setName(cursor.getString(cursor.getColumnIndex("userjc")));
			info.setCount(cursor.getInt(cursor.getColumnIndex("loginType")));
			info.setUrl(cursor.getString(cursor.getColumnIndex("haiguanType")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Empties user_login_info before inserting, so after this call exactly one login row exists
	 * and getAllUsers().get(0) returns it.
	 */
	public void saveUserLogin(ItemInfo info) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete("user_login_info", null, null);
		Cursor cursor = db.rawQuery(
				"select count(*) from user_login_info where userId=?",
				new String[] { info.getTitle() });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if (count == 0)
			db.delete("user_login_info", "userId=?",
					new String[] { info.getTitle() });
		// The column list order here differs from getAllUsers, which reads by column name, so only
		// the name pairs need to stay consistent.
		db.execSQL(
				"insert into user_login_info(sessionId ,userId ,userName ,userRole , first ,orgDomain ,loginUserName ,password,userjc,loginType,haiguanType ) values (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{info.getCode(), info.getTitle(),
						info.getCreator(), info.getCreateTime(),
						(info.isSelected() ? 0 : 1), info.getUpdateTime(),
						info.getPath(), info.getRemark(), info.getName(),
						info.getCount(), info.getUrl()});
	}

	/**
	 * Returns this user's download records with exactly the given status; the status is bound as
	 * its decimal string, e.g. 3 becomes "3".
	 */
	public List<DownloadInfo> getFileInfosByStatus(int status) {
		userId = getAllUsers().get(0).getTitle();
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from file_info where userId=?  and status=? ",
				new String[]{userId, "" + status});
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.setCompleteSize(cursor.getInt(cursor
					.getColumnIndex("compelete_size")));
			info.setFileName(cursor.getString(cursor.getColumnIndex("name")));
			info.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
			info.setProgress((int) cursor.getInt(cursor
					.getColumnIndex("length")));
			info.setSaveDir(cursor.getString(cursor.getColumnIndex("path")));
			info.setHash(cursor.getString(cursor.getColumnIndex("type")));
			info.setUrlString(cursor.getString(cursor
					.getColumnIndex("urlString")));
			info.setKey(cursor.getString(cursor
					.getColumnIndex("downloadFilePath")));
			info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			info.setFinishTime(cursor.getString(cursor
					.getColumnIndex("endTime")));
			// Only the exact string "0" means not running; "1", any other value or null all yield
			// running true.
			if ("0".equals(cursor.getString(cursor.getColumnIndex("isSelect"))))
				info.setRunning(false);
			else
				info.setRunning(true);
			// Only this by-status reader sets the cancelled flag, true for status 4;
			// getFileInfosExcludingStatus and findFileInfo leave it at its default.
			info.setCancelled(info.getStatus() == 4);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same mapping as getFileInfosByStatus but selects every status except the given one, and does
	 * not set the cancelled flag.
	 */
	public List<DownloadInfo> getFileInfosExcludingStatus(int status) {
		userId = getAllUsers().get(0).getTitle();
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from file_info where userId=?  and status!=? ",
				new String[]{userId, "" + status});
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.setCompleteSize(cursor.getInt(cursor
					.getColumnIndex("compelete_size")));
			info.setFileName(cursor.getString(cursor.getColumnIndex("name")));
			info.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
			info.setProgress((int) cursor.getInt(cursor
					.getColumnIndex("length")));
			info.setSaveDir(cursor.getString(cursor.getColumnIndex("path")));
			info.setHash(cursor.getString(cursor.getColumnIndex("type")));
			info.setUrlString(cursor.getString(cursor
					.getColumnIndex("urlString")));
			info.setKey(cursor.getString(cursor
					.getColumnIndex("downloadFilePath")));
			info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			info.setFinishTime(cursor.getString(cursor
					.getColumnIndex("endTime")));
			if ("0".equals(cursor.getString(cursor.getColumnIndex("isSelect"))))
				info.setRunning(false);
			else
				info.setRunning(true);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Checks file_info for the current user only, unlike isDownloadAbsent, which counts thread
	 * ranges of any user.
	 */
	public boolean isFileAbsent(String urlString, String downloadFilePath) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select count(*) from file_info where (urlString=? or downloadFilePath=? ) and userId=?",
				new String[]{urlString, downloadFilePath, userId});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * Returns null when nothing matches; when several rows match, the same object is overwritten
	 * for each one, so the result holds the last row the cursor returned.
	 */
	public DownloadInfo findFileInfo(String urlString, String downloadFilePath) {
		userId = getAllUsers().get(0).getTitle();
		DownloadInfo info = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from file_info where (urlString=? or downloadFilePath=? ) and userId=?",
						new String[]{urlString, downloadFilePath, userId});
		while (cursor.moveToNext()) {
			if (info == null)
				info = new DownloadInfo();
			info.setCompleteSize(cursor.getInt(cursor
					.getColumnIndex("compelete_size")));
			info.setFileName(cursor.getString(cursor.getColumnIndex("name")));
			info.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
			info.setProgress((int) cursor.getInt(cursor
					.getColumnIndex("length")));
			info.setSaveDir(cursor.getString(cursor.getColumnIndex("path")));
			info.setHash(cursor.getString(cursor.getColumnIndex("type")));
			info.setUrlString(cursor.getString(cursor
					.getColumnIndex("urlString")));
			info.setKey(cursor.getString(cursor
					.getColumnIndex("downloadFilePath")));
			info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			info.setFinishTime(cursor.getString(cursor
					.getColumnIndex("endTime")));
			if ("0".equals(cursor.getString(cursor.getColumnIndex("isSelect"))))
				info.setRunning(false);
			else
				info.setRunning(true);
		}
		cursor.close();
		return info;
	}

	/**
	 * Because the where clause uses or, every row of this user matching the url or the key is
	 * updated, and the url is set to the same value used for matching.
	 */
	public void updateFileInfo(DownloadInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update file_info set compelete_size=? , length=?,urlString=?,endTime=?,name=? ,size=? where (urlString=? or downloadFilePath=? ) and userId=?",
				new Object[]{info.getCompleteSize(), info.getProgress(),
						info.getUrlString(), info.getFinishTime(),
						info.getFileName(), info.getFileSize(),
						info.getUrlString(), info.getKey(), userId});
	}

	/**
	 * Persists only the running flag, encoded as "1" or "0" just as insertFileInfo does.
	 */
	public void updateFileSelect(DownloadInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update file_info set isSelect=?  where (urlString=? or downloadFilePath=? ) and userId=?",
				new Object[]{(info.getRunning() ? "1" : "0"),
						info.getUrlString(), info.getKey(), userId});
	}

	public void updateFileName(DownloadInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update file_info set name=?  where (urlString=? or downloadFilePath=? ) and userId=?",
				new Object[]{info.getFileName(), info.getUrlString(),
						info.getKey(), userId});
	}

	/**
	 * Writes the status alone; read paths derive cancelled from it only in getFileInfosByStatus.
	 */
	public void updateFileStatus(DownloadInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update file_info set status=?  where (urlString=? or downloadFilePath=? ) and userId=?",
				new Object[]{info.getStatus(), info.getUrlString(),
						info.getKey(), userId});
	}

	/**
	 * Deletes only this user's file record; thread ranges in download_info are removed separately
	 * by deleteDownloadInfo.
	 */
	public void deleteFileInfo(String urlString, String downloadFilePath) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete("file_info",
				"(urlString=? or downloadFilePath=? ) and userId=?",
				new String[]{urlString, downloadFilePath, userId});
	}

	/**
	 * Column mapping: parentId is stored in type, serverId in endTime, taskId in hashCode, ownerId
	 * in uploadPath and mode in uploadType; lookups then key rows by hashCode, userId and
	 * uploadPath.
	 */
	public void insertUploadInfo(UploadTaskInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"insert into upload_info(fileSize,completeSize, fileName,type,path,parentPath,length,status,endTime,hashCode,userId,uploadPath,uploadType) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{info.getTotalSize(), info.getTransferredSize(),
						info.getFileName(), info.getParentId(),
						info.getFilePath(), info.getParentPath(),
						info.getProgress(), info.getStatus(),
						info.getServerId(), info.getTaskId(), userId,
						info.getOwnerId(), info.getMode()});
	}

	/**
	 * The int hashCode is bound as its string form, e.g. 42 becomes "42".
	 */
	public void deleteUploadInfo(int hashCode, String uploadPath) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete("upload_info", "hashCode=? and userId=? and uploadPath=?",
				new String[]{hashCode + "", userId, uploadPath});
	}

	/**
	 * The task id and owner id form the row key together with the current user, matching the
	 * columns they were inserted into.
	 */
	public void updateUploadStatus(UploadTaskInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update upload_info set status=? where hashCode=? and userId=? and uploadPath=?",
				new Object[]{info.getStatus(), info.getTaskId(), userId,
						info.getOwnerId()});
	}

	/**
	 * The set list rewrites hashCode, userId and uploadPath with the same values used in the where
	 * clause, so the row key stays unchanged and all other columns are refreshed from info.
	 */
	public void updateUploadInfo(UploadTaskInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update upload_info set fileSize=? , completeSize=?,fileName=?,type=?,path=?,parentPath=?,length=?,status=?,endTime=?,hashCode=?,userId=?,uploadPath=?,uploadType=? where hashCode=? and userId=? and uploadPath=?",
				new Object[]{info.getTotalSize(), info.getTransferredSize(),
						info.getFileName(), info.getParentId(),
						info.getFilePath(), info.getParentPath(),
						info.getProgress(), info.getStatus(),
						info.getServerId(), info.getTaskId(), userId,
						info.getOwnerId(), info.getMode(), info.getTaskId(),
						userId, info.getOwnerId()});
	}

	/**
	 * Updates the type column, which holds the parentId value; that value later decides the
	 * resumable flag on read.
	 */
	public void updateUploadType(UploadTaskInfo info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update upload_info set type=? where hashCode=? and userId=? and uploadPath=?",
				new Object[]{info.getParentId(), info.getTaskId(), userId,
						info.getOwnerId()});
	}

	/**
	 * Reads columns by position, relying on the table's column order; index 11 is not read, and
	 * reordering the schema would shift every field.
	 */
	public List<UploadTaskInfo> getUploadInfosByStatus(int status) {
		userId = getAllUsers().get(0).getTitle();
		List<UploadTaskInfo> list = new ArrayList<UploadTaskInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from upload_info where userId=? and status=? ",
				new String[]{userId, "" + status});
		while (cursor.moveToNext()) {
			UploadTaskInfo info = new UploadTaskInfo();
			info.setTotalSize(cursor.getLong(1));
			info.setTransferredSize(cursor.getLong(2));
			info.setFileName(cursor.getString(3));
			info.setParentId(cursor.getString(4));
			info.setFilePath(cursor.getString(5));
			info.setParentPath(cursor.getString(6));
			info.setProgress(cursor.getInt(7));
			info.setStatus(cursor.getInt(8));
			info.setServerId(cursor.getString(9));
			info.setTaskId(cursor.getInt(10));
			info.setOwnerId(cursor.getString(12));
			info.setMode(cursor.getInt(13));
			// A parentId of exactly "0" marks the task as not resumable; anything else, including
			// null, makes it resumable.
			if ("0".equals(info.getParentId()))
				info.setResumable(false);
			else
				info.setResumable(true);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same positional mapping as getUploadInfosByStatus but excludes the given status.
	 */
	public List<UploadTaskInfo> getUploadInfosExcludingStatus(int status) {
		userId = getAllUsers().get(0).getTitle();
		List<UploadTaskInfo> list = new ArrayList<UploadTaskInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from upload_info where userId=? and status!=? ",
				new String[]{userId, "" + status});
		while (cursor.moveToNext()) {
			UploadTaskInfo info = new UploadTaskInfo();
			info.setTotalSize(cursor.getLong(1));
			info.setTransferredSize(cursor.getLong(2));
			info.setFileName(cursor.getString(3));
			info.setParentId(cursor.getString(4));
			info.setFilePath(cursor.getString(5));
			info.setParentPath(cursor.getString(6));
			info.setProgress(cursor.getInt(7));
			info.setStatus(cursor.getInt(8));
			info.setServerId(cursor.getString(9));
			info.setTaskId(cursor.getInt(10));
			info.setOwnerId(cursor.getString(12));
			info.setMode(cursor.getInt(13));
			if ("0".equals(info.getParentId()))
				info.setResumable(false);
			else
				info.setResumable(true);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Rows are sorted by _id descending and the one object is overwritten per row, so when
	 * duplicates exist the returned values come from the last row read, i.e. the smallest _id;
	 * null when nothing matches.
	 */
	public UploadTaskInfo findUploadInfo(int hashCode, String uploadPath) {
		userId = getAllUsers().get(0).getTitle();
		UploadTaskInfo info = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from upload_info where userId=? and hashCode=?  and uploadPath=? order by _id desc",
						new String[]{userId, hashCode + "", uploadPath});
		while (cursor.moveToNext()) {
			if (info == null) {
				info = new UploadTaskInfo();
			}
			info.setTotalSize(cursor.getLong(1));
			info.setTransferredSize(cursor.getLong(2));
			info.setFileName(cursor.getString(3));
			info.setParentId(cursor.getString(4));
			info.setFilePath(cursor.getString(5));
			info.setParentPath(cursor.getString(6));
			info.setProgress(cursor.getInt(7));
			info.setStatus(cursor.getInt(8));
			info.setServerId(cursor.getString(9));
			info.setTaskId(cursor.getInt(10));
			info.setOwnerId(cursor.getString(12));
			info.setMode(cursor.getInt(13));
			if ("0".equals(info.getParentId()))
				info.setResumable(false);
			else
				info.setResumable(true);
		}

		cursor.close();
		return info;
	}

	/**
	 * Mapping: getType goes to ownerType, getShareInfo to path, getPath to parentId, getHash to
	 * parentPath, getTimestamp to breakpos, getTag to shareId and taskMode to type.
	 */
	public void insertUploadPara(FileAttributes info, int hashCode,
								 int taskMode) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String ownerId = info.getCreateTime();
		// An empty createTime falls back to the current user id as owner.
		if ("".equals(ownerId))
			ownerId = userId;
		db.execSQL(
				"insert into upload_para(hashCode,ownerId, ownerType,path,parentId,parentPath,breakpos,userId,shareId,type) values (?,?,?,?,?,?,?,?,?,?)",
				new Object[]{hashCode, ownerId, info.getType(),
						info.getShareInfo(), info.getPath(), info.getHash(),
						info.getTimestamp(), userId, info.getTag(), taskMode});
	}

	/**
	 * The row is found by hashCode, user and parentPath, where parentPath holds the value of
	 * getHash from insertUploadPara.
	 */
	public void updateUploadBreakpos(FileAttributes info, int hashCode) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String ownerId = info.getCreateTime();
		if ("".equals(ownerId))
			ownerId = userId;
		db.execSQL(
				"update upload_para set breakpos=? where hashCode=? and userId=? and parentPath=?",
				new Object[]{info.getTimestamp(), hashCode, userId,
						info.getHash()});
	}

	/**
	 * parentPath here must be the getHash value that was inserted, since that is what the
	 * parentPath column contains.
	 */
	public void deleteUploadPara(int hashCode, String parentPath) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete("upload_para", "hashCode=? and userId=? and parentPath=?",
				new String[]{hashCode + "", userId, parentPath});
	}

	/**
	 * Hashes the file on every call; a match needs the same user, path and current MD5, so a file
	 * whose content changed since insertImageInfo reads as absent.
	 */
	public boolean isImageExists(SelectableFile info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select count(*) from image_info where userId=? and allPath=? and md5=?",
						new String[]{userId, info.getPath(),
								FileTypeUtils.fileMd5(info.getPath())});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}

	/**
	 * Reads by position and overwrites one object per row in descending _id order, so with
	 * duplicates the last row read wins; null when no row matches.
	 */
	public FileAttributes findUploadPara(int hashCode, String parentPath) {
		userId = getAllUsers().get(0).getTitle();
		FileAttributes info = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from upload_para where userId=? and hashCode=? and parentPath=? order by _id desc",
						new String[]{userId, hashCode + "", parentPath});
		while (cursor.moveToNext()) {
			if (info == null) {
				info = new FileAttributes();
			}
			// These positional reads do not mirror insertUploadPara's getters, e.g. index 4 goes
			// to modifyTime and index 10 to size, so any schema change must be checked against
			// both methods.
			info.setCreateTime(cursor.getString(2));
			info.setType(cursor.getInt(3));
			info.setModifyTime(cursor.getString(4));
			info.setPath(cursor.getString(5));
			info.setHash(cursor.getString(6));
			info.setTimestamp(cursor.getLong(7));
			info.setTag(cursor.getString(9));
			info.setSize(cursor.getInt(10));
		}
		cursor.close();
		return info;
	}

	/**
	 * Mapping: sendUserName is stored as fileName, receiveUserName as filePath, taskStatus as
	 * parentPath, fileCount as status, title as endTime, targetPath as md5, note as fileType,
	 * remark as sendUrl, sendUserId as groupIds, receiveUserId as userIds and taskId as fileId.
	 */
	public void insertSendFile(ReceiveTask info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"insert into send_file_info(fileSize,completeSize, fileName,filePath,parentPath,length,status,endTime,md5,userId,fileType,sendUrl,groupIds,userIds,fileId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{info.getTotalSize(), info.getTransferredSize(),
						info.getSendUserName(), info.getReceiveUserName(),
						info.getTaskStatus(), info.getProgress(),
						info.getFileCount(), info.getTitle(),
						info.getTargetPath(), userId, info.getNote(),
						info.getRemark(), info.getSendUserId(),
						info.getReceiveUserId(), info.getTaskId()});
	}

	/**
	 * Rows are keyed by filePath, md5 and the current user.
	 */
	public void deleteSendFile(String filePath, String md5) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete("send_file_info",
				"filePath=? and userId=? and md5=?", new String[]{
						filePath + "", userId, md5});
	}

	/**
	 * The key values come from receiveUserName and targetPath, the fields insertSendFile wrote
	 * into filePath and md5.
	 */
	public void updateSendFileProgress(ReceiveTask info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update send_file_info set length=?,completeSize=? where filePath=? and userId=? and md5=?",
				new Object[]{info.getProgress(), info.getTransferredSize(),
						info.getReceiveUserName(), userId, info.getTargetPath()});
	}

	/**
	 * The status column holds the fileCount value, so that is what is written here.
	 */
	public void updateSendFileStatus(ReceiveTask info) {
		userId = getAllUsers().get(0).getTitle();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.execSQL(
				"update send_file_info set status=? where filePath=? and userId=? and md5=?",
				new Object[]{info.getFileCount(),
						info.getReceiveUserName(), userId, info.getTargetPath()});
	}

	/**
	 * Reads by column name using the reverse of insertSendFile's mapping; sourcePath is filled
	 * with the current userId rather than read from the table.
	 */
	public List<ReceiveTask> getSendFilesByStatus(int status) {
		userId = getAllUsers().get(0).getTitle();
		List<ReceiveTask> list = new ArrayList<ReceiveTask>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from send_file_info where userId=? and status=? ",
				new String[]{userId, "" + status});
		while (cursor.moveToNext()) {
			ReceiveTask info = new ReceiveTask();
			info.setTotalSize(cursor.getLong(cursor
					.getColumnIndex("fileSize")));
			info.setTransferredSize(cursor.getLong(cursor
					.getColumnIndex("completeSize")));
			info.setSendUserName(cursor.getString(cursor
					.getColumnIndex("fileName")));
			info.setReceiveUserName(cursor.getString(cursor
					.getColumnIndex("filePath")));
			info.setTaskStatus(cursor.getString(cursor
					.getColumnIndex("parentPath")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("length")));
			info.setFileCount(cursor.getInt(cursor.getColumnIndex("status")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("endTime")));
			info.setTargetPath(cursor.getString(cursor.getColumnIndex("md5")));
			info.setSourcePath(userId);
			info.setNote(cursor.getString(cursor.getColumnIndex("fileType")));
			info.setRemark(cursor.getString(cursor.getColumnIndex("sendUrl")));
			info.setSendUserId(cursor.getString(cursor
					.getColumnIndex("groupIds")));
			info.setReceiveUserId(cursor.getString(cursor
					.getColumnIndex("userIds")));
			info.setTaskId(cursor.getString(cursor.getColumnIndex("fileId")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same mapping as getSendFilesByStatus, selecting every status except the given one.
	 */
	public List<ReceiveTask> getSendFilesExcludingStatus(int status) {
		userId = getAllUsers().get(0).getTitle();
		List<ReceiveTask> list = new ArrayList<ReceiveTask>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from send_file_info where userId=? and status!=?",
				new String[]{userId, "" + status});
		while (cursor.moveToNext()) {
			ReceiveTask info = new ReceiveTask();
			info.setTotalSize(cursor.getLong(cursor
					.getColumnIndex("fileSize")));
			info.setTransferredSize(cursor.getLong(cursor
					.getColumnIndex("completeSize")));
			info.setSendUserName(cursor.getString(cursor
					.getColumnIndex("fileName")));
			info.setReceiveUserName(cursor.getString(cursor
					.getColumnIndex("filePath")));
			info.setTaskStatus(cursor.getString(cursor
					.getColumnIndex("parentPath")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("length")));
			info.setFileCount(cursor.getInt(cursor.getColumnIndex("status")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("endTime")));
			info.setTargetPath(cursor.getString(cursor.getColumnIndex("md5")));
			info.setSourcePath(userId);
			info.setNote(cursor.getString(cursor.getColumnIndex("fileType")));
			info.setRemark(cursor.getString(cursor.getColumnIndex("sendUrl")));
			info.setSendUserId(cursor.getString(cursor
					.getColumnIndex("groupIds")));
			info.setReceiveUserId(cursor.getString(cursor
					.getColumnIndex("userIds")));
			info.setTaskId(cursor.getString(cursor.getColumnIndex("fileId")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * A fresh object is built per row, so with the descending _id order the returned task is the
	 * last row read, the smallest _id; null when nothing matches.
	 */
	public ReceiveTask findSendFile(String filePath, String md5) {
		userId = getAllUsers().get(0).getTitle();
		ReceiveTask info = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from send_file_info where userId=? and md5=?  and filePath=? order by _id desc",
						new String[]{userId, md5 + "", filePath});
		while (cursor.moveToNext()) {
			info = new ReceiveTask();
			info.setTotalSize(cursor.getLong(cursor
					.getColumnIndex("fileSize")));
			info.setTransferredSize(cursor.getLong(cursor
					.getColumnIndex("completeSize")));
			info.setSendUserName(cursor.getString(cursor
					.getColumnIndex("fileName")));
			info.setReceiveUserName(cursor.getString(cursor
					.getColumnIndex("filePath")));
			info.setTaskStatus(cursor.getString(cursor
					.getColumnIndex("parentPath")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("length")));
			info.setFileCount(cursor.getInt(cursor.getColumnIndex("status")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("endTime")));
			info.setTargetPath(cursor.getString(cursor.getColumnIndex("md5")));
			info.setSourcePath(userId);
			info.setNote(cursor.getString(cursor.getColumnIndex("fileType")));
			info.setRemark(cursor.getString(cursor.getColumnIndex("sendUrl")));
			info.setSendUserId(cursor.getString(cursor
					.getColumnIndex("groupIds")));
			info.setReceiveUserId(cursor.getString(cursor
					.getColumnIndex("userIds")));
			info.setTaskId(cursor.getString(cursor.getColumnIndex("fileId")));
		}

		cursor.close();
		return info;
	}

}
