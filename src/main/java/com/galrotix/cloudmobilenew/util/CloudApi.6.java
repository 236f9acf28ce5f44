package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.CoopFileParser;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.response.MemberListHolder;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求
 */
@SuppressLint("DefaultLocale")
public class CloudApi {

	/**
	 * Used to open the TransferDao and to read the version name; it must be set before any request
	 * method runs.
	 */
	Context context;
	boolean cancelled = false;

	/**
	 * The server path placed between the protocol and each endpoint path.
	 */
	public String contextPath;

	/**
	 * 检查文件是否已存在
	 * @param fileNames 文件名
	 * @param ownerId 传给回调任务的ID
	 * @param handler
	 */
	public void checkFilesExist(Handler handler, String fileNames, String ownerId) {
		// The URL is built from ServerConfig.protocol and contextPath. contextPath must be set
		// before any call, because a null field is concatenated as the text "null".
		String URL = ServerConfig.protocol + contextPath + "/phoneBackUp/checkFileExitForArrays";

		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		// Every request that needs a session reads the first stored user row: its title is the
		// user ID and its code is the session ID. At least one user row must exist before any of
		// these methods is called.
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		// The DAO is closed once the credentials are read, before the request is queued, so the
		// background task never touches it.
		transferDao.close();

		// LinkedHashMap keeps insertion order, so the parameters are logged, and handed to the
		// task, in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileNames", fileNames);
		// parentId is sent empty and ownerType is fixed at "0" for this check.
		params.put("parentId", "");
		params.put("ownerType", "0");
		// Each value is logged except the session ID, which is replaced by asterisks. New
		// sensitive keys need the same masking in this condition.
		for (String key : params.keySet()) {
			// 会话ID不写入日志
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		// This check runs on the backup executor, while every other request in this class uses the
		// general HttpExecutor.
		BackupHttpExecutor.getInstance().execute(new AlbumVerifyTask(this, URL, params, response, ownerId, handler));
	}

	/**
	 * 共享同步删除
	 * @param Ids 需要删除的ID
	 * @param handler
	 * @return void
	 */
	public void deleteFileShare(String Ids, Handler handler) {

		String URL = ServerConfig.protocol + contextPath + "/fileShare/deleteFileShare";

		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("shareIds", Ids);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// The source path is fixed to the shared-sync folder, so this call only removes shares
		// made by createSyncFileShare.
		params.put("sourcePath", "/共享同步");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new DeleteSyncShareTask(this, URL, params, response, handler));
	}

	/**
	 * 修改项目任务状态
	 * @param projectId 项目ID
	 * @param taskId  任务ID
	 * @param isReceived 任务状态
	 */
	public void updateTaskStatus(String projectId, String taskId, int isReceived, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/project/updateTaskStatus";

		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("projectId", projectId);
		params.put("taskId", taskId);
		// The int status is sent as its decimal text. The same value is also given to the task, so
		// the handler can tell which status was requested.
		params.put("status", isReceived + "");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(
				new TaskStatusUpdateTask(this, URL, params, response, isReceived, handler));
	}

	/**
	 * 移入保险柜回收站
	 * @param sourcePath  源路径
	 * @param entryId  库ID，为空时使用当前用户ID
	 * @param libType  库类型
	 * @param path  文件ID
	 */
	public void deleteToRecycle(String sourcePath, String entryId, int libType, String path, Handler handler) {

		String URL = ServerConfig.protocol + contextPath + "/secretCabFile/deleteToRecyle";

		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		// An empty entryId falls back to the signed-in user's own ID, so the owner library is the
		// user's personal one. Only the empty string is replaced; a null entryId is sent as null.
		entryId = "".equals(entryId) ? userId : entryId;
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("sourcePath", sourcePath);
		params.put("ownerId", entryId);
		params.put("ownerType", libType + "");
		params.put("fileId", path);
		params.put("userId", userId);
		params.put("sessionId", sessionId);

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new DeleteFileTask2(this, URL, params, response, handler));

	}

	/**
	 * @param userName 用户名
	 * @param domain 域
	 * @param handler
	 * @return void
	 */
	public void getSecurityQuestion(String userName, String domain, Handler handler) {
		// This is the only method here that reads no stored user and sends no session ID, so it
		// can run before anyone has logged in.
		String URL = ServerConfig.protocol + contextPath + "/userManage/forgetpassword/getQuestionByUserId";
		MemberListHolder response = new MemberListHolder();

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userName", userName);
		params.put("domain", domain);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}

		HttpExecutor.getInstance().execute(new SecurityQuestionTask(this, URL, params, response, handler));
	}

	/**
	 * 创建文件下载线程
	 */
	public void downloadFile(String localPath, String filePath, String URL, Handler handler) {
		Logger.log("url===" + URL);
		// Any existing file at the local path is deleted first, so the download task starts from a
		// missing file and never appends to old content.
		File file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}

		// The download needs no stored user or session ID; the task gets only the URL, the local
		// path and the handler.
		HttpExecutor.getInstance().execute(new DownloadProgressTask(this, URL, localPath, handler));
	}

	/**
	 * 文档审核
	 * @param projectId 项目ID
	 * @param taskId 任务ID
	 * @param fileId 文件ID
	 * @param verifyComment 审核意见
	 * @param verifyStatus 审核状态
	 */
	public void verifyFile(String projectId, String taskId, String fileId, String verifyComment, int verifyStatus,
			Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/project/verifyFile";
		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("projectId", projectId);
		params.put("taskId", taskId);
		params.put("verifyComment", verifyComment);
		params.put("verifyStatus", verifyStatus + "");
		params.put("fileId", fileId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new DocumentAuditTask(this, URL, params, response, handler));

	}

	/**
	 * 保险柜移动文件,文件夹
	 * @param list 源路径
	 * @param list2 目标路径
	 * @param targId 目标空间ID
	 * @param sourceId  源空间ID
	 * @param handler
	 * @return void
	 */
	public void moveSecretCab(String list, String list2, String targId, String sourceId, Handler handler) {

		String URL = ServerConfig.protocol + contextPath + "/secretCabFile/moveSecretCab";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("sourcePath", list);
		params.put("parentPath", list2);
		params.put("toId", targId);
		params.put("fromId", sourceId);
		// The move is always sent with ownerType "0", whatever the source and target spaces are.
		params.put("ownerType", "0");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new MoveOutOfSafeBoxTask(this, URL, params, response, handler));
	}

	/**
	 * 获取通知未读条数
	 * @param handler
	 * @return void
	 */
	public void getNoticeCount(Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/notice/getNoticeCount";
		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("sessionId", sessionId);
		params.put("userId", userId);

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new NoticeCountTask(this, URL, params, response, handler));
	}

	/**
	 * 登录保险柜
	 * @param Px 保险柜密码
	 * @param handler
	 * @return void
	 */
	public void loginSafeBox(String Px, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/secretCabDeploy/loginSafeBox";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// The safe-box password is encrypted before it goes into the map. The log loop below masks
		// it as well as the session ID, so the value never reaches the log in either form.
		params.put("passWd", SecurityAnswerCipher.encrypt(Px));
		for (String key : params.keySet()) {
			// 会话ID和密码不写入日志
			Logger.log(key + "===="
					+ ("sessionId".equals(key) || "passWd".equals(key) ? "******" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new SafeBoxLoginTask(this, URL, params, response, handler));
	}

	/**
	 * 共享同步
	 * @param fileName 文件名称
	 * @param sourcePath  文件路径
	 * @param handler
	 * @return void
	 */
	public void createSyncFileShare(String fileName, String sourcePath, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/fileShare/createSyncFileShare";
		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("fileName", fileName);
		params.put("sourcePath", sourcePath);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new CreateSyncShareTask(this, URL, params, response, handler));

	}

	/**
	 * 反馈
	 * @param realName 真实姓名
	 * @param tel 电话
	 * @param info 反馈内容
	 * @param handler
	 * @return void
	 */
	public void feedBack(String realName, String tel, String info, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/message/feedBack";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		// The stored user row carries the login name in its path column and the organisation name
		// in its update-time column. Feedback sends both as read, so a change to how user rows are
		// saved changes these fields too.
		String username = transferDao.getAllUsers().get(0).getPath();
		String orgName = transferDao.getAllUsers().get(0).getUpdateTime();
		transferDao.close();

		// The app's version name is taken from the context and sent as versionNo with the
		// feedback.
		String versionType = SecurityAnswerCipher.getVersionName(context);
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("userName", username);
		params.put("realName", realName);
		params.put("orgName", orgName);
		params.put("versionNo", versionType);
		params.put("tel", tel);
		params.put("info", info);

		for (String key : params.keySet()) {

			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new FeedbackTask(this, URL, params, response, handler));
	}

	/**
	 * 申请审批
	 * @param fileIds 要申请的文件ID
	 * @param reason 申请理由
	 * @param targetUserId 审核人ID
	 * @param approvalId 审批ID
	 */
	public void insertApproval(String fileIds, String reason, String targetUserId, String approvalId, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/company/insertApproval";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileIds", fileIds);
		params.put("reason", reason);
		params.put("targetUserId", targetUserId);
		params.put("approvalId", approvalId);

		for (String key : params.keySet()) {

			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new ApplyCheckOutTask(this, URL, params, response, handler));
	}

	/**
	 * 获得接收的通知
	 */
	public void getReceiveNotices(Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/notice/getReceiveNotices";

		ItemsResponse response = new ItemsResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("sessionId", sessionId);
		params.put("userId", userId);
		// type "0" selects this notice list; getReceiveNoticesType1 calls the same endpoint with
		// type "1".
		params.put("type", "0");

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new GetAllNoticesTask(this, URL, params, response, handler));
	}

	/**
	 * @param applyId 审批iD
	 * @param handler
	 * @return void
	 */
	public void getApplyInfo(String applyId, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/company/getApplyInfo";

		ApprovalParser response = new ApprovalParser();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("applyId", applyId);

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new AuditDetailTask(this, URL, params, response, handler));
	}

	/**
	 * 修改密码
	 * @param oPx 旧密码
	 * @param nPx 新密码
	 * @param handler
	 * @return void
	 */
	public void modifyPassword(String oPx, String nPx, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/userManage/modifypassword";

		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// Both the new and the old password are encrypted the same way before sending. The log
		// loop masks both keys along with the session ID.
		params.put("password", SecurityAnswerCipher.encrypt(nPx));
		params.put("oldPassword", SecurityAnswerCipher.encrypt(oPx));

		for (String key : params.keySet()) {
			// 会话ID和密码不写入日志
			Logger.log(key + "===="
					+ ("sessionId".equals(key) || "password".equals(key) || "oldPassword".equals(key) ? "******"
							: params.get(key)));
		}

		HttpExecutor.getInstance().execute(new ChangeLoginPasswordTask(this, URL, params, response, handler));
	}

	/**
	 * @param nodeIds 需要删除的ID
	 * @param ownerId 库ID
	 * @param sourcePath 源路径
	 * @return void
	 */
	public void deleteCompanyRecycle(String nodeIds, String ownerId, String sourcePath, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/company/deleteCompanyRecycle";

		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("nodeIds", nodeIds);
		// The owner ID is sent under the key libId.
		params.put("libId", ownerId);
		params.put("sourcePath", sourcePath);

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new DeleteEnterpriseFileTask(this, URL, params, response, handler));
	}

	/**
	 * @param permissions 权限
	 * @param coopId 协同空间ID
	 * @param order 排序字段
	 * @param asc 排序方向
	 * @param handler
	 * @return void
	 */
	public void getEnterCoop(String permissions, String coopId, String order, String asc, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/cooperation/getEnterCoop";
		CoopFileParser response = new CoopFileParser();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("permissions", permissions);
		params.put("coopId", coopId);
		params.put("order", order);
		params.put("asc", asc);
		// Sent with an empty parentId and fixed start and limit values; only permissions, coopId,
		// order and asc vary per call.
		params.put("parentId", "");
		params.put("start", "0");
		params.put("limit", "0");

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new GetCollabFileListTask(this, URL, params, response, handler));
	}

	/**
	 * 获得接收的通知(type 为 1)
	 * @param handler
	 * @return void
	 */
	public void getReceiveNoticesType1(Handler handler) {
		// Same endpoint and parameters as getReceiveNotices except type "1", and the result goes
		// through NoticeListTask instead of GetAllNoticesTask.
		String URL = ServerConfig.protocol + contextPath + "/notice/getReceiveNotices";

		ItemsResponse response = new ItemsResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("sessionId", sessionId);
		params.put("userId", userId);
		params.put("type", "1");

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new NoticeListTask(this, URL, params, response, handler));
	}

}
