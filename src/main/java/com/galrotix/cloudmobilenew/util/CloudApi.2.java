package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.galrotix.cloudmobilenew.bean.LoginUser;
import com.galrotix.cloudmobilenew.bean.SearchInfo;
import com.galrotix.cloudmobilenew.bean.UserPrivateInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.DbHelper;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request URL is ServerConfig.protocol, then contextPath, then an endpoint path starting
 * with "/". Each call reads the first stored LoginUser for userId and sessionId, so a user must be
 * stored before any method here runs.
 */
@SuppressLint("DefaultLocale")
public class CloudApi {
	
	/**
	 * This is joined with no separator in front of endpoint paths that begin with "/". It should
	 * therefore not end with "/", and it must be set before any request is built.
	 */
	public String contextPath;

	/**
	 * A DbHelper is opened from this context on every call, so it must be set before any method
	 * runs.
	 */
	Context context;
	

	public void updateUserPrivateInfo(UserPrivateInfo brief,Handler handler) {
		String updateUserPrivateInfoUrl = ServerConfig.protocol + contextPath + "/userManage/updateUserPrivateInfo";
		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		// The user list is read twice, once for each field. Both values come from index 0, which
		// assumes the current session belongs to the first stored user.
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		// A LinkedHashMap keeps the keys in insertion order, so the log loop prints them in the
		// order they were added.
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("userName", brief.getUserName());
		paramMap.put("sex", brief.getSex()+"");
		paramMap.put("birthday", brief.getBirthday());
		paramMap.put("mobile",brief.getMobile());
		paramMap.put("tel", brief.getTel());
		paramMap.put("secureType", brief.getSecureType()+"");
		paramMap.put("securePassword", brief.getSecurePassword());
		paramMap.put("lockingSpacer",brief.getLockingSpacer()+"");
		// a lock interval of 0 falls back to 5
		paramMap.put("lockingSpacerTime",brief.getLockingSpacerTime()==0?"5":brief.getLockingSpacerTime()+"");

		for (String name : paramMap.keySet()) {
			// Both sessionId and securePassword are masked in the log here. Any new secret field
			// needs adding to this test, or it is logged in plain text.
			Logger.log(name + "====" + ("sessionId".equals(name) || "securePassword".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(
				new UpdateUserInfoTask(this, updateUserPrivateInfoUrl, paramMap, response, handler));

	}
	
	

	/**
	 * Uploads go through TaskManager rather than HttpExecutor. The request always asks the server
	 * to replace an existing file and to create a version, with an empty token, ownerId and path.
	 */
	public void uploadFile(File sourceFile, Handler handler,String parentId,long exists,String parentPath) {
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("token", "");
		String uploadUrl = ServerConfig.protocol + contextPath + "/personalcontrol/upload";
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("ownerId", "");
		paramMap.put("ownerType", "0");
		paramMap.put("path", "");
		paramMap.put("parentId", parentId);
		paramMap.put("parentPath", parentPath);
		// breakpos is the byte offset to resume from; pass 0 to upload a file from its start.
		paramMap.put("breakpos", exists+"");
		paramMap.put("fileName", sourceFile.getName());
		// fileSize and size both carry the whole file length, not the remainder after breakpos.
		// For example, a 1000-byte file resumed at 400 still sends 1000.
		paramMap.put("fileSize", sourceFile.length() + "");
		paramMap.put("size", sourceFile.length() + "");
		paramMap.put("needReplace", "true");
		paramMap.put("needCreateVersion", "true");
		
		for (String name : paramMap.keySet()) {
			// Only sessionId is masked. Every other value, including file names and paths, is
			// logged as it is.
			Logger.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		// dbhelper is not closed here, unlike in the other methods, because it is handed to
		// UploadFileTask along with exists, parentId and parentPath.
		TaskManager.getInstance().execute(new UploadFileTask(this, dbhelper, sourceFile, paramMap, uploadUrl, exists, handler,parentId,parentPath));
	}

	

	public void updateProjectStatus(String id, int code, int flag,Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/project/updateProjectStatus"; 

		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("projectId", id);
		paramMap.put("status", code+"");
		
		for (String name : paramMap.keySet()) {
			Logger.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		// flag is not sent to the server. Only the task receives it, together with code.
		HttpExecutor.getInstance().execute(new UpdateProjectStatusTask(this, searchUrl, paramMap, response, flag,code, handler));
	}

	public void getLabelFiles(String parentId, int start, int limit,String asc,String order,int shareStatus,List<String> items,Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/label/getLabelFiles";
		EntryListResponse response = new EntryListResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();

		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		// shareStatus goes out under the key isSecret.
		paramMap.put("isSecret",shareStatus+"");
		paramMap.put("parentId", parentId);
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		
		for (String name : paramMap.keySet()) {
			Logger.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}

		HttpExecutor.getInstance().execute(new GetLabelFilesTask(this, url, paramMap, response,items,handler));
	}
	
	public void getSecretFile(String parentId, int start, int limit,String asc,String order,Handler handler,boolean needStatus) {
		String url = ServerConfig.protocol + contextPath + "/secretCabDeploy/getSecretFile";
		EntryListResponse response = new EntryListResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();

		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("parentId", parentId);
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		
		for (String name : paramMap.keySet()) {
			Logger.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}

		HttpExecutor.getInstance().execute(new GetSecretFileTask(this, url, paramMap, response,needStatus,handler));
	}
	
	public void updateShareLink(String id, int status,Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/share/updateLink"; 

		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		// Built by string concatenation, with id quoted and status as a bare number. For example,
		// id "a1" and status 2 give {"id":"a1","linkType":2}.
		String linkInfo = "{\"id\":\""+id+"\",\"linkType\":" + status + "}";
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		paramMap.put("linkInfo", linkInfo);

		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(new UpdateShareLinkTask(this, searchUrl, paramMap, response, handler));
	}

	public void searchFiles(String searchType,int ownerType,String key,int type,String asc,String order,
	int shareStatus,Handler handler,SearchInfo bean) {
		String fileSearchUrl = ServerConfig.protocol + contextPath + "/searcher/fileSearch"; 

		StatusItemResponse response = new StatusItemResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("shareStatus", shareStatus+"");
		paramMap.put("searchType", searchType);
		paramMap.put("ownerType", ownerType+"");
		paramMap.put("searchKey", key);
		paramMap.put("type", type+"");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		// parentId is always empty here, so this search is not limited to one folder.
		// searchFilesInParent scopes the same endpoint to a folder.
		paramMap.put("parentId", "");
		
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(new FileSearchTask(this, fileSearchUrl, paramMap, response,bean,handler));
	}
	
	public void searchSharedFiles(String searchType,int ownerType,String key,int type,String asc,String order,
			int shareStatus,String permission,String permissionView,int otherType,String parentId,String shareId,Handler handler,SearchInfo bean) {
		String fileSearchUrl = ServerConfig.protocol + contextPath + "/searcher/fileSearch"; 

		StatusItemResponse response = new StatusItemResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("shareStatus", shareStatus+"");
		paramMap.put("searchType", searchType);
		paramMap.put("ownerType", ownerType+"");
		paramMap.put("parentId", parentId);
		paramMap.put("searchKey", key);
		paramMap.put("type", type+"");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		paramMap.put("permission",CommonUtils.nullToEmpty(permission));
		paramMap.put("parentPermissionViews", CommonUtils.nullToEmpty(permissionView));
		paramMap.put("otherType", otherType+"");
		// shareId + "" sends the text "null" when shareId is null, unlike the nullToEmpty fields
		// above.
		paramMap.put("shareId", shareId+"");
		
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(new SharedFileSearchTask(this, fileSearchUrl, paramMap, response,bean,handler));
	}

	public void addDiscuss(String id, int moduleType,String content,Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/discuss/add";
		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();

		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("relatedId", id);
		paramMap.put("moduleType", moduleType+"");
		paramMap.put("content", content);
		for (String name : paramMap.keySet()) {
			Logger.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}

		HttpExecutor.getInstance().execute(
				new AddDiscussTask(this, searchUrl, paramMap, response,handler));
	}

	public void getUserFileList(String id, int ownerType, String parentId,String path,int start,int limit,String asc,
			String order, Handler handler,boolean isShare) {
		String searchUrl = ServerConfig.protocol + contextPath + "/personalcontrol/userfilelist";
		EntryListResponse response = new EntryListResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();

		// an empty owner id stands for the current user
		if("".equals(id)){
			id = userId;
		}
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ownerId", id);
		paramMap.put("ownerType", ownerType + "");
		paramMap.put("parentId", parentId);
		paramMap.put("path", path);
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		
		for (String name : paramMap.keySet()) {
			Logger.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		HttpExecutor.getInstance().execute(
				new UserFileListTask(this, searchUrl, paramMap, response,isShare, handler));
	}

	/**
	 * This uses the same fileSearch endpoint as searchFiles but sends the caller's parentId and no
	 * shareStatus. The result is read into an EntryListResponse instead of a StatusItemResponse.
	 */
	public void searchFilesInParent(String searchType,int ownerType,String parentId,String key,int type,String asc,String order,Handler handler) {
		String fileSearchUrl = ServerConfig.protocol + contextPath + "/searcher/fileSearch"; 

		EntryListResponse response = new EntryListResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("searchType", searchType);
		paramMap.put("ownerType", ownerType+"");
		paramMap.put("parentId", parentId);
		paramMap.put("searchKey", key);
		paramMap.put("type", type+"");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(new FileSearchInParentTask(this, fileSearchUrl, paramMap, response,handler));
	}
	
	public void deleteToRecycle(String id, int ownerType, String ids,String path, Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/personalcontrol/deleteToRecyle";
		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		// As in getUserFileList, an empty owner id is replaced by the logged-in user's id. A null
		// id is left unchanged.
		if("".equals(id)){
			id = userId;
		}
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		// ids goes out unchanged as the single fileId value. Any joining of several ids must
		// already be done by the caller.
		paramMap.put("fileId", ids);
		paramMap.put("ownerId", id);
		paramMap.put("ownerType", ownerType + "");
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
				
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		HttpExecutor.getInstance().execute(
				new DeleteToRecycleTask(this, searchUrl, paramMap, response, handler));
	}
	
	public void createFile(String id, int ownerType, String parentId,String path, String folderName,String parentPath,int type, Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/personalcontrol/create";
		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		// An empty owner id becomes the logged-in user's id before it is sent as ownerId.
		if("".equals(id)){
			id = userId;
		}
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ownerId", id);
		paramMap.put("ownerType", ownerType + "");
		paramMap.put("parentId", parentId);
		paramMap.put("path", path);
		paramMap.put("fileName", folderName);
		paramMap.put("parentPath", parentPath);
		paramMap.put("type", type+"");
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		HttpExecutor.getInstance().execute(
				new CreateFileTask(this, searchUrl, paramMap, response, handler));
	}
	

	public void updateCompanyApproval(String id,int flag,String status,String cmt, String names, String cmtNames,
			String sourcePath, Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/company/updateCompanyApproval"; 

		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		// A String concatenated with "" becomes the text "null" when it is null, so a missing id
		// is sent as "null" rather than as an empty value.
		paramMap.put("id", id+"");
		// The argument names do not match the keys: flag goes out as ownerType, status as toId,
		// cmt as fromId, names as topName and cmtNames as parentPath.
		paramMap.put("ownerType", flag+"");
		paramMap.put("toId",status);
		paramMap.put("fromId", cmt);
		paramMap.put("topName", names);
		paramMap.put("parentPath", cmtNames+"");
		paramMap.put("sourcePath", sourcePath);
		
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(new UpdateCompanyApprovalTask(this, url, paramMap, response, handler));
	}

	public void readNotice(String id, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/notice/readNotice"; 
		
		BaseResponse response = new BaseResponse();
		DbHelper dbhelper = new DbHelper(context);
		String userId = ((LoginUser) dbhelper.getUserList().get(0)).getUserId();
		String sessionId = ((LoginUser) dbhelper.getUserList().get(0)).getSessionId();
		dbhelper.close();
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("sessionId", sessionId);
		paramMap.put("userId", userId);
		paramMap.put("nReceiverId", id);
		// The logged-in user is sent twice, as userId and as rUserId, the user marking the notice
		// read.
		paramMap.put("rUserId", userId);
		
		for(String name:paramMap.keySet()){
			Logger.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		HttpExecutor.getInstance().execute(new ReadNoticeTask(this, url, paramMap, response, handler));
	}

}
