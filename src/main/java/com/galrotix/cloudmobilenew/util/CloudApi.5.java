package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description: 服务器请求API
 */
@SuppressLint("DefaultLocale")
public class CloudApi {

	/**
	 * Placed directly after ServerConfig.protocol and directly before each endpoint path, and
	 * every endpoint path starts with "/"; it must be set before any call.
	 */
	public String contextPath;
	/**
	 * Used to open the TransferDao from which the login record is read.
	 */
	Context context;
	boolean cancelled = false;

	// 上传文件
	public void upload(String filePath, Handler handler, UploadTaskInfo fileTaskInfo){
		// Cleared at the start of every upload so a cancel flag left from an earlier upload does
		// not carry into this one.
		cancelled = false;
		String url = "";

		// This dao is handed to FileUploadTask2 together with the map, while the other methods
		// close theirs as soon as the login values are read.
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> list = dao.getLoginInfos();
		// At least one stored login record is required; list.get(0) throws on an empty list, and
		// only the first record's userId and sessionId are used.
		String userId=list.get(0).getUserId();
		String sessionId = list.get(0).getSessionId();
		// LinkedHashMap keeps insertion order, so parameters are logged and handed on in the order
		// they are put.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();


		if (fileTaskInfo.getUploadType() == 0) {
			// 上传个人文件
			FileAttributes fileAttributes =  dao.getFileAttributes(fileTaskInfo.getFilePath(), fileTaskInfo.getFileId());
			// With no stored attributes for this path and fileId, the method returns before any
			// task is started, and the handler is never called.
			if(fileAttributes == null) return;
			String ownerId = "";
			if("".equals(fileAttributes.getOwnerId())){
				ownerId = userId;
			}else{
				ownerId = userId;
			}
			//判断是否是安全文件柜的文件
			if(fileAttributes.getUploadMode() == 2){			//安全文件柜协议
				// The safe-cabinet endpoint takes sessionId and userId in the query string, so
				// they are not put into the map; the personal endpoint below takes them as form
				// fields instead.
				url = ServerConfig.protocol + contextPath +"/secretCabFile/uploadSafeCab?" +"sessionId="+sessionId+"&userId="+userId;
			}else{									// 个人云盘文件协议
				url = ServerConfig.protocol + contextPath +"/personalcontrol/upload" ;
				map.put("userId", userId);
				map.put("sessionId", sessionId);
			}
			map.put("ownerId", ownerId);
			map.put("ownerType", fileAttributes.getOwnerType() + "");
			map.put("path", fileAttributes.getPath());
			map.put("parentId", fileAttributes.getParentId());
			map.put("parentPath", fileAttributes.getParentPath());
			// breakpos is the resume offset as a decimal string, e.g. a break position of 1048576
			// is sent as "1048576".
			map.put("breakpos", fileTaskInfo.getBreakPos() + "");
			map.put("fileName", fileTaskInfo.getFileName());
			// fileSize and size always carry the same value, so both must be kept when one
			// changes.
			map.put("fileSize", fileTaskInfo.getFileSize() + "");
			map.put("size", fileTaskInfo.getFileSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
			// Mode 0 adds nothing extra and mode 2 only changed the URL above; only mode 1 adds
			// shareId.
			if(fileAttributes.getUploadMode() == 0){		//一般上传
			}else if(fileAttributes.getUploadMode() == 1 ){		//共享传输 分享id
				map.put("shareId", fileAttributes.getShareId());
			}

		} else if (fileTaskInfo.getUploadType() == 1) {
			// 评论的上传
			url = ServerConfig.protocol +  contextPath + "/company/createFileAttachment?" +"sessionId="+sessionId+"&userId="+userId;
			FileAttributes status =  dao.getFileAttributes(fileTaskInfo.getFilePath(), fileTaskInfo.getFileId());
			if(status == null) return;
			// The type field carries the upload type, so it is always "1" in this branch.
			map.put("type", fileTaskInfo.getUploadType() + "");
			map.put("hostFileId",fileTaskInfo.getFileId());
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getFileSize() + "");
			map.put("size", fileTaskInfo.getFileSize() + "");
			// In this branch parentPath is filled from getParentId(), not getParentPath().
			map.put("parentPath", status.getParentId());
		} else if (fileTaskInfo.getUploadType() == 2) {
			// 企业文件的上传
			url = ServerConfig.protocol + contextPath + "/company/uploadCompanyFile?" + "sessionId="+sessionId+"&userId="+userId;
			FileAttributes status =  dao.getFileAttributes(fileTaskInfo.getFilePath(), fileTaskInfo.getFileId());
			if(status == null) return;

			if("".equals(status.getOwnerId())){
			}
			map.put("ownerId", userId);
			map.put("ownerType", status.getOwnerType() + "");
			map.put("path", status.getPath());
			// Company uploads name the parent parentNodeId; personal and share uploads call it
			// parentId.
			map.put("parentNodeId", status.getParentId());
			map.put("parentPath", status.getParentPath());
			map.put("breakpos", fileTaskInfo.getBreakPos() + "");
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getFileSize() + "");
			map.put("size", fileTaskInfo.getFileSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");

		}else if (fileTaskInfo.getUploadType() == 3) {
			// 企业分享文件的上传
			url = ServerConfig.protocol +  contextPath + "/share/uploadShareFile?" + "sessionId="+sessionId+"&userId="+userId;
			FileAttributes status =  dao.getFileAttributes(fileTaskInfo.getFilePath(), fileTaskInfo.getFileId());
			map.put("ownerId", userId);
			map.put("ownerType", status.getOwnerType() + "");
			map.put("path", status.getPath());
			map.put("parentId", status.getParentId());
			map.put("parentPath", status.getParentPath());
			map.put("breakpos", fileTaskInfo.getBreakPos() + "");
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getFileSize() + "");
			map.put("size", fileTaskInfo.getFileSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
		}else if(fileTaskInfo.getUploadType() == 4){
			// 第三方文件的上传
			FileAttributes status =  dao.getFileAttributes(fileTaskInfo.getFilePath(), fileTaskInfo.getFileId());
			// Third-party uploads carry parentId both in the query string and in the form map,
			// send the resume offset as startPos instead of breakpos, and send the stored ownerId
			// as outerLinkId.
			url = ServerConfig.protocol + contextPath + "/FFTShare/uploadFile?" +
					"sessionId="+sessionId+"&userId="+userId  +"&parentId=" + status.getParentId();
			map.put("ownerId", userId);
			map.put("ownerType", status.getOwnerType() + "");
			map.put("path", status.getPath());
			map.put("parentId", status.getParentId());
			map.put("parentPath", status.getParentPath());
			map.put("startPos", fileTaskInfo.getBreakPos() + "");
			map.put("outerLinkId", status.getOwnerId());
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getFileSize() + "");
			map.put("size", fileTaskInfo.getFileSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
		}else if(fileTaskInfo.getUploadType() == 5){
			// This branch sends FileAttributes fields under other names: path goes out as
			// projectId, parentId as taskId, ownerId as companyLibId and shareId as parentNodeId.
			url = ServerConfig.protocol + contextPath + "/project/uploadCompanyFile?sessionId="+sessionId+"&userId="+userId;
			FileAttributes status = dao.getFileAttributes(fileTaskInfo.getFilePath(), fileTaskInfo.getFileId());
			map.put("ownerId", userId);
			map.put("ownerType", status.getOwnerType()+"");
			map.put("projectId", status.getPath());
			map.put("taskId", status.getParentId());
			map.put("parentPath", status.getParentPath());
			map.put("breakpos",fileTaskInfo.getBreakPos()+"");
			map.put("companyLibId", status.getOwnerId());
			map.put("parentNodeId", status.getShareId());
			map.put("name", fileTaskInfo.getFileName());
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getFileSize() + "");
			map.put("size", fileTaskInfo.getFileSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");

		}
		// Every parameter is logged in plain text except the value under the key sessionId, which
		// is masked as "***"; a sessionId placed in the URL is not logged here.
		for (String key : map.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}

		HttpExecutor.getInstance().execute(
				new FileUploadTask2(CloudApi.this, filePath, dao, map, url,
						fileTaskInfo, handler));
	}

    /**
     * @description : 删除消息
     */
    public void deleteSystemMsg(String msgId, Handler handler,
                                boolean isdeleteOne) {

        // The flag picks both the endpoint and the parameter name: msgId for a single delete,
        // msgIds for clearing; the same msgId string is sent either way.
        String url = isdeleteOne?ServerConfig.protocol
                + contextPath
                + "/userManage/delSystemMsg":ServerConfig.protocol
                + contextPath
                + "/userManage/clearAllSystemMsg";
        BaseResponse response = new BaseResponse();
        TransferDao dao = new TransferDao(context);
        List<ItemInfo> infos = dao.getLoginInfos();
        String userId = infos.get(0).getUserId();
        String sessionId = infos.get(0).getSessionId();
        // Only userId and sessionId are needed, so the dao is closed before the request is built.
        dao.close();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("sessionId", sessionId);
        params.put("userId", userId);

        if(isdeleteOne){
            params.put("msgId", msgId);
        }else{
            params.put("msgIds", msgId);

        }
        for (String key : params.keySet()) {
            Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
        }
        HttpExecutor.getInstance().execute(
                new DeleteMessageTask(CloudApi.this, url, params,
                        response, handler));
    }

	/**
	 * @description :获取第三方分享的文件列表
	 */
	public void getUserFileList(String parentId,String fftRelationId,int start, int limit, String order,
								String asc, Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/FFTShare/userfilelist";
		FileEntryResponse response = new FileEntryResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("parentId", parentId);
		params.put("fftRelationId", fftRelationId);
		// Paging values go out as decimal strings, e.g. start 20 with limit 10 sends "20" and
		// "10"; order and asc are sent as given.
		params.put("start", start + "");
		params.put("limit", limit + "");
		params.put("order", order);
		params.put("asc", asc);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new FileListTask4(CloudApi.this, url, params, response, handler));

	}
	/**
	 * @description :提交审核结果
	 */
	public void getUserFileList(String applyId,String reason,int status, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/company/insertAudit";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("applyId", applyId);
		params.put("reason", reason);
		params.put("status", status + "");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new SubmitAuditTask(CloudApi.this, url, params, response, handler));

	}
	public void renameFile(String newName, String ownerId, int ownerType, String fileId, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/personalcontrol/rename";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();
		// 归属id为空时使用当前用户id
		if("".equals(ownerId)){
			ownerId = userId;
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("newName", newName);
		params.put("ownerId", ownerId);
		params.put("ownerType", ownerType + "");
		params.put("fileId", fileId);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new RenameFileTask(CloudApi.this, url, params, response, handler));

	}
	/**
	 * No login record is read, so this call works without a stored session, and all its parameters
	 * are logged unmasked.
	 */
	public void checkPwSafeSetting(String userName, String domain, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/userManage/forgetpassword/isHasPWSafeSetting";
		BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userName", userName);
		params.put("domain", domain);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + params.get(key));
		}

		HttpExecutor.getInstance().execute(new VerifySecurityQuestionTask(CloudApi.this, url, params, response, handler));

	}
	public void renameSecretFile(String newName, String parentId, String fileId, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/secretCabFile/renameFile";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("newName", newName);
		params.put("parentId", parentId);
		params.put("fileId", fileId);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new RenameFileTask2(CloudApi.this, url, params, response, handler));

	}

	public void createFile(String parentNodeId, String path,String fileName,String parentPath, int type, Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/company/createFile";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("parentNodeId", parentNodeId);
		params.put("path", path);
		params.put("fileName",fileName);
		params.put("parentPath",parentPath);
		params.put("type", type+"");
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new CreateLibraryFolderTask(CloudApi.this, url, params, response, handler));

	}


	/**
	 * Runs on TaskManager rather than HttpExecutor; uploadType, fileType, msg and parentId go to
	 * UploadResumeTask, while only parentId is also sent to the server.
	 */
	public void getFileBreakPos2(String fileName,String parentId,String ownerType,
								 String uploadType,int fileType,Handler handler,String msg){
		String url = ServerConfig.protocol + contextPath
				+ "/personalcontrol/getFileBreakPos";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileName", fileName);
		params.put("parentId", parentId);
		params.put("ownerType", ownerType);
		// token is always sent as an empty string.
		params.put("token", "");
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		TaskManager.getInstance().execute(new UploadResumeTask(CloudApi.this,
				url, params, response, uploadType, fileType,msg,parentId,handler));

	}
	public void enterSecretCab(String sourcePath, String parentPath, String toId, String parentId, Handler handler){
		String url = ServerConfig.protocol + contextPath + "/secretCabFile/enterSecretCab";
		BaseResponse response = new BaseResponse();
		TransferDao dao2 = new TransferDao(context);
		List<ItemInfo> infos = dao2.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao2.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("sourcePath", sourcePath);
		params.put("parentPath", parentPath);
		params.put("toId", toId);
		// The parentId argument is sent under the key fileId.
		params.put("fileId", parentId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new MoveIntoSafeBoxTask(CloudApi.this, url, params,
				response, handler));
	}
	/**
	 * Only fileId reaches the server; toId, parentId, fileName and fileSize are passed to
	 * FileMd5Task for its own use.
	 */
	public void getNewHashCode(String fileId, String toId, String parentId, String fileName, String fileSize, Handler handler) {
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao.close();

		String url = ServerConfig.protocol +contextPath + "/personalcontrol/getNewHashCodeForFile";

		BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileId", fileId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(new FileMd5Task(CloudApi.this, url, params,
				response,toId,fileSize,parentId,fileName,handler));
	}

	//提交协同文档
	public void submitCooperInterDoc(String interId, String colId, String cooperationId, String isHaveInterServ, String docName, String owner,Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/cooperation/submitCooperInterDoc";

		BaseResponse response = new BaseResponse();
		TransferDao dao2 = new TransferDao(context);
		List<ItemInfo> infos = dao2.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao2.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// Arguments are sent under other names: interId as coopId, cooperationId as fileId,
		// isHaveInterServ as fromType, docName as sourceName and owner as oldFileId.
		params.put("coopId", interId);
		// The editor is always the current user.
		params.put("editor", userId);
		params.put("fileId", cooperationId);
		params.put("fromType", isHaveInterServ);
		params.put("sourceName", docName);
		params.put("oldFileId", owner);

		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		HttpExecutor.getInstance().execute(new SubmitOtherCollabTask(CloudApi.this, url, params,
				response, handler));

	}

	//获取工作信件的消息
	public void getTaskMessage(Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/project/getTaskMessage";
		ItemsResponse response = new ItemsResponse();
		TransferDao dao2 = new TransferDao(context);
		List<ItemInfo> infos = dao2.getLoginInfos();
		String userId = infos.get(0).getUserId();
		String sessionId = infos.get(0).getSessionId();
		dao2.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sessionId", sessionId);
		params.put("userId", userId);
		for (String key : params.keySet()) {
			Logger.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		HttpExecutor.getInstance().execute(
				new LetterListTask2(CloudApi.this, url, params,
						response, handler));
	}
}
