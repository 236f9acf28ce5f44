package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.galrotix.cloudmobilenew.bean.FileAttributeBean;
import com.galrotix.cloudmobilenew.bean.UserBean;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.DownloadDao;
import com.galrotix.cloudmobilenew.parser.ProjectFileParser;
import com.galrotix.cloudmobilenew.parser.ResultParser;
import com.galrotix.cloudmobilenew.parser.ShareFtpParser;
import com.galrotix.cloudmobilenew.upload.TransferFile;
import java.util.LinkedHashMap;

// Builds and sends the HTTP requests for file uploads, moves, renames, shares and account actions.
@SuppressLint("DefaultLocale")
public class CloudApi {

	public String contextPath;
	Context context;

	boolean cancelled = false;

	public void uploadFile(String useMode, Handler handler, TransferFile fileTF) {
		this.cancelled = false;
		String path;
		DownloadDao dao = new DownloadDao(context);
		String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("token", "");

		FileAttributeBean fileAttributeBean = dao.findFileInfo(fileTF.getTaskId(), fileTF.getOwnerId());
		if (fileTF.getMode() == 0) {
			if (fileAttributeBean == null) {
				return;
			}
			String ownerId = "";
			if ("".equals(fileAttributeBean.getCreateTime())) {
				ownerId = userId;
			} else {
				ownerId = userId;
			}
			if (fileAttributeBean.getSize() == 2) {
				path = ServerConfig.protocol + contextPath
						+ "/secretCabFile/uploadSafeCab?sessionId=" + sessionId
						+ "&userId=" + userId;
			} else {
				path = ServerConfig.protocol + contextPath
						+ "/personalcontrol/upload";
				map.put("userId", userId);
				map.put("sessionId", sessionId);
			}
			map.put("ownerId", ownerId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");

			if (fileAttributeBean.getSize() != 0
					&& fileAttributeBean.getSize() == 1) {
				map.put("shareId", fileAttributeBean.getTag());
			}
		} else if (fileTF.getMode() == 1) {
			path = ServerConfig.protocol + contextPath
					+ "/company/createFileAttachment?sessionId=" + sessionId
					+ "&userId=" + userId;
			map.put("type", "1");
			map.put("hostFileId", fileTF.getOwnerId());
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
		} else if (fileTF.getMode() == 2) {
			path = ServerConfig.protocol + contextPath
					+ "/company/uploadCompanyFile?sessionId=" + sessionId
					+ "&userId=" + userId;
			if (fileAttributeBean == null) {
				return;
			}
			String ownerId = "";
			if ("".equals(fileAttributeBean.getCreateTime())) {
				ownerId = userId;
			} else {
				ownerId = userId;
			}
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentNodeId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else if (fileTF.getMode() == 3) {
			path = ServerConfig.protocol + contextPath
					+ "/share/uploadShareFile?sessionId=" + sessionId
					+ "&userId=" + userId;
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("token", "");
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else if (fileTF.getMode() == 4) {
			path = ServerConfig.protocol + contextPath
					+ "/FFTShare/uploadFile?sessionId=" + sessionId
					+ "&userId=" + userId + "&parentId="
					+ fileAttributeBean.getPath();
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("startPos", String.valueOf(fileTF.getTransferredSize()));
			map.put("outerLinkId", fileAttributeBean.getCreateTime());
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else if (fileTF.getMode() == 5) {
			path = ServerConfig.protocol + contextPath
					+ "/project/uploadCompanyFile?sessionId=" + sessionId
					+ "&userId=" + userId;
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("projectId", fileAttributeBean.getModifyTime());
			map.put("taskId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("companyLibId", fileAttributeBean.getCreateTime());
			map.put("parentNodeId", fileAttributeBean.getTag());
			map.put("name", fileTF.getFileName());
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else {
			path = "";
		}

		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		// 异步线程发送请求
		DefaultExecutor.getInstance().execute(
				new UploadRunnable(this, useMode, dao, map, path, fileTF, handler));
	}

	// 发送各种Command命令
	public void sendCommand(String userMode, Handler handler, String commandStr) {
		final String nowUserMode = userMode;
		final String command = commandStr;
		final ResultParser response = new ResultParser();
		final Handler nowhandler = handler;
		// 异步线程发送请求
		DefaultExecutor.getInstance().execute(
				new CommandRunnable(this, command, nowUserMode, response, nowhandler));
	}

	// 申请已读消息&批量已读消息
	public void readSystemMessages(String msgIds, Handler handler, boolean onlySingle) {
		final String msgId = msgIds;
		final Handler nowhandler = handler;
		final boolean single = onlySingle;
		String url = "";
		if (single) {
			url = ServerConfig.protocol + contextPath
					+ "/userManage/readSystemMsg";
		} else {
			url = ServerConfig.protocol + contextPath
					+ "/userManage/readAllSystemMsg";
		}
		final ResultParser response = new ResultParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		final String nowUrl = url;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sessionId", sessionId);
		map.put("userId", userId);
		if (single) {
			map.put("msgId", msgId);
		} else {
			map.put("msgIds", msgId);
		}
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ReadSystemMsgRunnable(this, nowUrl, map, response, nowhandler));
	}

	// 个人Ftp文件列表
	public void listShareFtpFiles(String ownerId, String fileId, int start,
			int limit, String order, String asc, Handler handler) {
		String url = ServerConfig.protocol + contextPath
				+ "/share/enterShareFtp";
		final String finalUrl = url;
		final ShareFtpParser response = new ShareFtpParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("ownerId", userId);
		map.put("fileId", fileId);
		map.put("start", start + "");
		map.put("limit", limit + "");
		map.put("order", order);
		map.put("asc", asc);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ShareFtpListRunnable(this, finalUrl, map, response, handler));
	}

	// 忘记密码发送验证码
	public void requestPasswordReset(String user, String domain,
			int verifyType, Handler handler) {
		String url = ServerConfig.protocol + contextPath
				+ "/userManage/forgetpassword";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userName", user);
		map.put("domain", domain);
		map.put("verifyType", "0");
		map.put("type", verifyType + "");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + map.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new ForgetPasswordRunnable(this, finalUrl, map, response, handler));
	}

	// 文件夹内文件
	public void listProjectFiles(String projectId, String nodeId, int limit,
			String asc, int start, String order, String ownerId, Handler handler) {
		String url = ServerConfig.protocol + contextPath
				+ "/project/getEnterFile";
		final String finalUrl = url;
		final ProjectFileParser response = new ProjectFileParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("projectId", projectId);
		map.put("nodeId", nodeId);
		map.put("limit", limit + "");
		map.put("asc", asc);
		map.put("start", start + "");
		map.put("order", order);
		map.put("isOwner", userId.equals(ownerId) + "");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ProjectFileListRunnable(this, finalUrl, map, response, handler));
	}

	// 个人文件删除API
	public void deleteToRecycleBin(String path, String ownerId, int type,
			String fileId, Handler handler) {
		String url;
		url = ServerConfig.protocol + contextPath
				+ "/personalcontrol/deleteToRecyle";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		if ("".equals(ownerId)) {
			ownerId = userId;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sourcePath", path);
		map.put("ownerId", ownerId);
		map.put("ownerType", type + "");
		map.put("fileId", fileId);
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new DeleteToRecycleRunnable(this, finalUrl, map, response, handler));
	}

	// 文件移动
	public void moveFile(String useMode, String ownerId, int type,
			String sourceId, String sourcePath, String sourceParentPath,
			String targetId, String shareId, Handler handler) {
		ResultParser response = new ResultParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		if (ownerId.equals("")) {
			ownerId = userId;
		}

		final String url;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("ownerId", ownerId);
		map.put("ownerType", type + "");
		map.put("fromid", sourceId);
		map.put("sourcePath", sourcePath);
		map.put("parentPath", sourceParentPath);

		if ("yunpan".equals(useMode)) {
			url = ServerConfig.protocol + contextPath
					+ "/personalcontrol/move";
			map.put("toid", targetId);
		} else if ("wengui".equals(useMode)) {
			url = ServerConfig.protocol + contextPath
					+ "/secretCabFile/moveFile";
			map.put("fromId", sourceId);
			map.put("toId", targetId);
		} else {
			url = ServerConfig.protocol + contextPath + "/fileShare/move";
			map.put("toid", targetId);
			map.put("shareId", shareId);
		}

		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new MoveFileRunnable(this, url, map, response, handler));
	}

	// 注册用户名验证
	public void checkSameName(String verifyValue, String domain, Handler handler) {
		String url = ServerConfig.protocol + contextPath
				+ "/userManage/loginOrRegister/sameNameJudge";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("verifyVal", verifyValue);
		map.put("domain", domain);
		map.put("verifyType", "19");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + map.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new SameNameJudgeRunnable(this, finalUrl, map, response, handler));
	}

	// 企业网盘文件夹重命名
	public void renameCompanyFile(String newFileName, String nodeId,
			Handler handler, String resourcePath) {
		String url = ServerConfig.protocol + contextPath
				+ "/company/renameFile";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("newName", newFileName);
		map.put("nodeId", nodeId);
		map.put("sourcePath", resourcePath);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new RenameCompanyFileRunnable(this, finalUrl, map, response, handler));
	}

	// 重置密码
	public void resetPassword(String user, String domain, String password,
			int phog, Handler handler) {
		String url = ServerConfig.protocol + contextPath
				+ "/userManage/forgetpassword/resetPassword";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userName", user);
		map.put("domain", domain);
		map.put("password", CommonUtils.md5(password));
		map.put("type", phog + "");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("password".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ResetPasswordRunnable(this, finalUrl, map, response, handler));
	}

	// 个人-文件重命名
	public void renameShareFile(String shareId, String newName,
			String ownerId, int ownerType, String fileId, Handler handler) {
		String url;
		url = ServerConfig.protocol + contextPath + "/fileShare/rename";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();

		if ("".equals(ownerId)) {
			ownerId = userId;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("shareId", shareId);
		map.put("newName", newName);
		map.put("ownerId", ownerId);
		map.put("ownerType", ownerType + "");
		map.put("fileId", fileId);
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new RenameShareFileRunnable(this, finalUrl, map, response, handler));
	}

	// 创建文件分享
	public void createFileShare(String vid, String sourceId, String ownerId,
			int type, String fileId, String path, String fileName,
			String sourcePath, int mode, Handler handler) {
		String url = ServerConfig.protocol + contextPath
				+ "/fileShare/create";
		final String finalUrl = url;
		final ResultParser response = new ResultParser();
		final DownloadDao dao = new DownloadDao(this.context);
		final String userId = ((UserBean) dao.getAllUsers().get(0)).getTitle();
		final String sessionId = ((UserBean) dao.getAllUsers().get(0)).getCode();
		dao.close();
		if ("".equals(ownerId)) {
			ownerId = userId;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("siteId", CommonUtils.nullToEmpty(vid));
		map.put("shareId", sourceId + "");
		map.put("ownerId", ownerId);
		map.put("ownerType", type + "");
		map.put("parentId", fileId);
		map.put("path", path);
		map.put("fileName", fileName);
		map.put("parentPath", sourcePath);
		map.put("type", mode + "");
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new CreateFileShareRunnable(this, finalUrl, map, response, handler));
	}

}
