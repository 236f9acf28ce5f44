package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;
import com.galrotix.cloudmobilenew.response.FileInfoParser;
import com.galrotix.cloudmobilenew.response.LibraryListResponse;
import com.galrotix.cloudmobilenew.response.ProjectParser;
import com.galrotix.cloudmobilenew.response.RoomParser;
import com.galrotix.cloudmobilenew.response.ShareListParser;
import com.galrotix.cloudmobilenew.response.SiteListResponse;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client for the cloud server. Each call builds its URL as ServerConfig.protocol + contextPath +
 * an endpoint path, collects parameters in a LinkedHashMap so they are logged and handed on in
 * insertion order, and queues a task on HttpExecutor. The method returns before any request is
 * made, and the result reaches the caller through the task and the given Handler. All calls except
 * checkNewVersion need at least one stored user.
 */
@SuppressLint("DefaultLocale")
public class CloudApi {

	/**
	 * Must be set before any call, because it is concatenated straight into every URL. A null
	 * value would end up in the URL as the text "null".
	 */
	public String contextPath ;

	Context context;


	boolean cancelled = false;

	/**
	 * Sends only the installed version name and no user credentials, so it works before any user
	 * is stored.
	 */
	public void checkNewVersion(Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/userManage/isHasNewVersion";

		// The version name is read from the app package through the context, so context must be
		// set.
		String currentVersion = CommonUtils.getVersionName(context);
		BaseResponse base = new BaseResponse();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("version", currentVersion);
		// Every parameter, including sessionId, is written to the log.
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new VersionCheckTask(this, url, params, base, handler));
	}

	public void getProjectById( String projectid,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/getProjectById";
		ProjectParser projectParser = new ProjectParser();
		TransferDao mDao = new TransferDao(context);
		// Credentials always come from the first stored user, and getAllUsers() is read once per
		// field. With no stored user, get(0) throws before any request is queued.
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		// Closed right after the credentials are read, before the task is queued, so the request
		// never holds the DAO open.
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("id", projectid);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new ProjectDetailTask(this, url, params, projectParser, handler));
	}

	/**
	 * Both ids are passed through as given, with fileId put before coopId.
	 */
	public void getIntegerModifyInfo( String coopId,String fileId,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/cooperation/getIntegerModifyInfo";
		CoopFileResponse base = new CoopFileResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileId", fileId);
		params.put("coopId", coopId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new ModifyInfoTask(this, url, params, base, handler));
	}

	public void showLib(Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/company/showLib";
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		// The response object needs the user id, so it can only be built after the DAO read.
		LibraryListResponse base = new LibraryListResponse(userId);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new LibraryListTask(this, url, params, base, handler));
	}
	public void getProjectTasks( String projectId,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/getTasks";
		ApproverDataManager approverDataManager = new ApproverDataManager();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("projectId", projectId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new TaskListTask(this, url, params, approverDataManager, handler));
	}
	/**
	 * The TransferDao is not closed here, unlike in every other call. The open instance is handed
	 * to UploadFileTask2 together with the file path.
	 */
	public void uploadFile( String path,String fileName, Handler handler) {
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		// Only this endpoint carries sessionId and userId in the query string. The map below holds
		// just the file fields.
		String url = ServerConfig.protocol + contextPath + "/cooperation/upload"+"?sessionId="+sessionId+"&userId="+userId;
		Map<String, String> params = new LinkedHashMap<String, String>();
		File file = new File(path);
		params.put("fileName", fileName);
		// fileSize and size both get File.length(), read once per put. A missing path yields 0 for
		// both rather than an error.
		params.put("fileSize", file.length()+"");
		params.put("size", file.length()+"");
		params.put("needReplace", "true");
		params.put("needCreateVersion", "true");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new UploadFileTask2(this, path, mDao, params, url, handler));
	}
	public void getCompanyUserApply( Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/company/getCompanyUserApply";
		ApprovalParser approverDataManager = new ApprovalParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new MyApplyListTask(this, url, params, approverDataManager, handler));
	}
	public void getTasksById( String taskId,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/getTasksById";
		ApproverDataManager approverDataManager = new ApproverDataManager();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("taskId", taskId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new TaskDetailTask(this, url, params, approverDataManager, handler));
	}
	public void findChildCooperInterDoc( String id,String fileid, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/cooperation/findchildcooperinterdoc";
		FileInfoParser fileParser = new FileInfoParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileId", fileid);
		params.put("id", id);
		// creator is always the current user, not a caller-supplied value.
		params.put("creator", userId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new FetchSubCollabDocsTask(this, url, params, fileParser, handler));
	}
	public void getCompanyPend( Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/company/getCompanyPend";
		ApprovalParser fileParser = new ApprovalParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new PendingAuditListTask(this, url, params, fileParser, handler));
	}
	/**
	 * Sends the task id with the current user's credentials. The response is only parsed as a
	 * BaseResponse.
	 */
	public void noticeTaskOwner( String taskId,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/noticeToTaskOwner";
		BaseResponse fileParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("taskId", taskId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new TaskUrgeTask(this, url, params, fileParser, handler));
	}
	public void deleteReceiveFft( String fftRelationIds,String includeFile,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/FFTShare/deleteReceiveFFT";
		BaseResponse fileParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fftRelationIds", fftRelationIds);
		// editor is always the current user. includeFile is passed through unchanged as the
		// caller's string.
		params.put("editor", userId);
		params.put("includeFile", includeFile);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new FileDeleteTask(this, url, params, fileParser, handler));
	}
	public void getUserTree( Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/userManage/userTree";
		SiteListResponse fileParser = new SiteListResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// All three flags are always sent as "true". This call has no way to request the tree
		// without users or sites.
		params.put("isHasUser", "true");
		params.put("isNeedSite", "true");

		params.put("isRemoveOwn", "true");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new UserListTask(this, url, params, fileParser, handler));
	}
	public void saveBarCode( String uuid,Handler handler) {
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		// The remark field of the first stored user is what gets encrypted and sent as cipherText.
		String pwd= mDao.getAllUsers().get(0).getRemark();
		mDao.close();
		String url = ServerConfig.protocol + contextPath + "/barLogin/saveBarCode";
		BaseResponse erpPkg = new BaseResponse();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("uuId",uuid);
		params.put("cipherText", PasswordCipher.encryptToBase64(pwd));
		for (String key : params.keySet()) {
			// the password cipher text stays out of the log
			Logger.log(key + "====" + ("cipherText".equals(key) ? "***" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(
				new RemoteLoginTask(this, url, params, erpPkg, handler));
	}
	public void deleteShare( String id, String ownerid,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/share/delete";
		BaseResponse fileParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// The id argument is sent as sourcePath and ownerid as fileId. ownerId is always the
		// current user.
		params.put("sourcePath",id);
		params.put("fileId", ownerid);
		params.put("ownerType", "6");
		params.put("ownerId", userId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new TransferInnerDeleteTask(this, url, params, fileParser, handler));
	}
	public void getMyDisGroups( Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/talk/getMyDisGroups";
		RoomParser
		recordRoomParser = new RoomParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// start and limit are fixed for every call to this endpoint.
		params.put("start", "0");
		params.put("limit", "0");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new GroupListTask(this, url, params, recordRoomParser, handler));
	}
	public void transferFile( String ownerId, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/transfer/transferFile";
		BaseResponse
		recordRoomParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("fileIds", ownerId);
		// Putting userId again does not move it. LinkedHashMap keeps the first insertion position,
		// so the order stays userId, fileIds, sessionId.
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new TransferTask(this, url, params, recordRoomParser, handler));
	}
	public void searchFiles( String condition, String type,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/searcher/fileSearch";
		ShareListParser shareListParser = new ShareListParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// parentId is always sent empty. The sort order and search type are fixed, and only
		// searchKey and the optional otherType vary with the call.
		params.put("parentId","");
		params.put("order", "fileName");
		params.put("asc", "asc");
		params.put("searchKey", condition);
		params.put("searchType", "name");
		params.put("type", "0");
		params.put("ownerType", "6");
		// the type filter is only sent when one is given
		if(!StringUtils.isEmpty(type)){
			params.put("otherType", type);
		}
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new FileTransferSearchTask(this, url, params, shareListParser, handler));
	}
	public void getProjects(Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/getProjects";
		ProjectParser projectParser = new ProjectParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}
		HttpExecutor.getInstance().execute(
				new ProjectListTask(this, url, params, projectParser, handler));
	}

}
