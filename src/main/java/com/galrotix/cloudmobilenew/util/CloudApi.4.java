package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.ApprovalInfoHolder;
import com.galrotix.cloudmobilenew.response.AttachmentHolder;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ItemListHolder;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.response.ShareLinkParser;
import com.galrotix.cloudmobilenew.response.ShareListParser;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CloudApi {
	/**
	 * Must be set before any call. String concatenation turns a null here into the text "null"
	 * inside the URL.
	 */
	public String contextPath;

	/**
	 * Used only to open TransferDao. Every method that reads the stored session needs it set
	 * first.
	 */
	Context context;
	/**
	 * Written by setRunning and read by getRunning. Each task receives this instance, so the flag
	 * is reachable from the background work.
	 */
	boolean cancelled = false;

	//传送附件下载
		public void downloadAttachment(String localDirPath, String serverDirPath, String serverFileName,Handler handler){
			String url =  ServerConfig.protocol+contextPath + "/notice/downloadAttachment";
			TransferDao dao = new TransferDao(context);
			// Row 0 of TransferDao holds the session: its title is the user id and its code is the
			// session id. At least one row must exist, or get(0) fails before any request is sent.
			String userId = dao.queryAll().get(0).getTitle();
			String sessionId = dao.queryAll().get(0).getCode();
			// The DAO is closed before the task is queued. Only the two strings outlive it.
			dao.close();
			BaseResponse response = new BaseResponse();
			
			// LinkedHashMap keeps insertion order, so the log lists parameters in the order they
			// are put.
			LinkedHashMap<String, String> params = new LinkedHashMap<>();
			params.put("path", serverDirPath);
			params.put("fileName", serverFileName);
			params.put("userId", userId);
			params.put("sessionId", sessionId);
			for (String key : params.keySet()) {
	            Logger.log(key +"====" +params.get(key));
	        }
			// 本地已有文件时直接回报成功
			String localFileName = new File(serverFileName).getName();
			File  file = new File(localDirPath+"/"+localFileName);
			 // Any existing file with that name counts as downloaded, without a size or content
			 // check. The success message is then sent straight away on the caller's thread, and
			 // no request is made.
			 if( file.exists()){
					response.setMessage("下载成功");
				 response.setSuccess(true);
				 Message m = new Message();
				 // This is the same what code the handler receives here for a local hit.
				 m.what = 0x01;
				 m.obj = response;
				 handler.sendMessage(m);
			 }else{
				 // The task receives the handler and the shared response. Any later reporting
				 // comes from the task, not from this method.
				 HttpExecutor.getInstance().execute(new FileDownloadTask2(this, url, params,localDirPath,localFileName,response,handler));
					
			 }
		}

	//按地址下载文件
	public void downloadFileByUrl(String localDirPath,String localFileName,String serverFileName,Handler handler,String fileurl) {

		BaseResponse response = new BaseResponse();
		// No session parameters are added here. The request goes to fileurl exactly as given.
		HttpExecutor.getInstance().execute(new FileDownloadTask(this, fileurl,localDirPath,localFileName,serverFileName,response,handler));

	}
	//根据文件ID创建快传
		public void createFftForFiles(String fileIds,String groupIds,String userIds,ReceiveTask task,Handler handler){
			String url = ServerConfig.protocol+contextPath + "/FFTShare/createFFTForFileIds";
			ReceiveFileParser parser = new ReceiveFileParser();
			TransferDao dao = new TransferDao(context);
			
			String userId = dao.queryAll().get(0).getTitle();
			String sessionId = dao.queryAll().get(0).getCode();
			dao.close();
			
			LinkedHashMap<String, String> params = new LinkedHashMap<>();
			params.put("userId", userId);
			params.put("ownerId", userId);
			params.put("sessionId", sessionId);
			params.put("fileIds",fileIds);
			params.put("userIds",userIds);
			params.put("groupIds",groupIds);
			params.put("linkType","1");
			params.put("readCount","-1");
			params.put("readDate","");
			params.put("uploadPassWd","");
			params.put("uploadDate","");
			params.put("localUpload","true");
			params.put("fileNames",task.getFileNames());
			for (String key : params.keySet()) {
	            Logger.log(key +"====" +params.get(key));
	        }
			// The ReceiveTask is passed along as well as the parameters, so the task can use it
			// beyond the request.
			HttpExecutor.getInstance().execute(new FileRelationTask(this, url, params, task,parser,handler));
		}
		// 创建文件夹或者文档
			public void createSecretCabFile(String parentId, String path, String fileName,String fileTypes,int serverCode, Handler handler){
				
				String url = ServerConfig.protocol+contextPath + "/secretCabFile/createFile";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("parentId", parentId);
				params.put("path", path);
				params.put("fileName", fileName);
				// The server keys decide meaning, not the argument names: fileTypes is sent as
				// parentPath.
				params.put("parentPath", fileTypes);
				// serverCode is sent as its decimal text, for example 3 becomes "3".
				params.put("type", serverCode+"");
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				for (String key : params.keySet()) {
		            Logger.log(key +"====" +params.get(key));
		        }
				HttpExecutor.getInstance().execute(new CreateFileTask(this, url, params, response,handler));
			}
			
			/**
			 * 获取上传文件的断点位置
			 */
			public void getFileBreakPos(String fileName,String parentId,String ownerType,String filePath,int fileType,Handler handler,String path){
				String url = ServerConfig.protocol+contextPath + "/personalcontrol/getFileBreakPos";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("fileName", fileName);
				params.put("parentId", parentId);
				params.put("ownerType", ownerType);
				params.put("token", "");
				for (String key : params.keySet()) {
		            Logger.log(key +"====" +params.get(key));
		        }
				// filePath, fileType, path and parentId go to the task but filePath and path are
				// not among the request parameters. parentId is both sent and passed.
				HttpExecutor.getInstance().execute(new UploadOffsetTask(this, url, params, response,filePath,fileType,path,parentId,handler));
			}
			
			 //登录
			public void login(String orgDomain,String loginMode,String userName,String password,Handler handler){
				// Login does not read TransferDao, so it works before any session row exists.
				String url = ServerConfig.protocol+contextPath + "/userManage/loginOrRegister/login";
				AttachmentHolder parser = new AttachmentHolder();
				 
				 LinkedHashMap<String, String> params = new LinkedHashMap<>();
				    
					params.put("orgDomain", orgDomain);
					params.put("userName", userName);
					params.put("loginMode", loginMode);
					// The server receives only the Base64 cipher text under "password", never the
					// plain password.
					String passwordEncrypt = PasswordCipher.encryptToBase64(password);
					params.put("password", passwordEncrypt);
					params.put("_token_", "YOUR_APP_TOKEN");
					params.put("client", "android");
					for (String key : params.keySet()) {
			            // The password value is masked in the log, and every other key is logged
			            // as is.
			            Logger.log(key +"====" +("password".equals(key) ? "******" : params.get(key)));
			        }
				HttpExecutor.getInstance().execute(new LoginTask(this, url, params,parser,loginMode,handler));
			}
    // 获取已分享的快传简要信息
			public void getShareFft(String sinceTime,String shareType,String typeValue,String date,String keyWord,int startIndex,int pageSize,String sortField,String sortType,Handler handler){
			    String url = ServerConfig.protocol+contextPath + "/FFTShare/getShareFFT";
				ShareLinkParser parser = new ShareLinkParser();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("startDate", sinceTime);
				params.put("objectType", shareType);
				params.put("fileExtType", typeValue);
				params.put("timeType", date);
				params.put("key", keyWord);
				// The paging values go as decimal strings. For example, startIndex 20 with
				// pageSize 10 is sent as start "20" and limit "10".
				params.put("start", startIndex+"");
				params.put("limit", pageSize+"");
				params.put("order", sortField);
				params.put("asc", sortType);
				for (String key : params.keySet()) {
		            Logger.log(key +"====" +params.get(key));
		        }
				HttpExecutor.getInstance().execute(new FetchSentFilesTask(this, url, params, parser,handler));
			}
			
			//快速知识库检索
			public void searchFiles(String type,String searchType,String searchField,String key,String searchValue,Handler handler){
				String url = ServerConfig.protocol+contextPath + "/searcher/fileSearch";
				ShareListParser parser = new ShareListParser();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				// Arguments map to different keys: type goes as parentId, searchType as
				// permission, searchField as order and key as asc. The searchType key itself is
				// fixed to "name".
				params.put("parentId", type);
				params.put("permission", searchType);
				params.put("order", searchField);
				params.put("asc", key);
				params.put("searchKey", searchValue);
				params.put("searchType", "name");
				params.put("type", "0");
				params.put("ownerType", "1");
				for (String k : params.keySet()) {
		            Logger.log(k +"====" +params.get(k));
		        }
				HttpExecutor.getInstance().execute(new LibrarySearchTask(this, url, params, parser,handler));
			}
			
			//获取已接收的快传简要信息
			
			public void getReceiveFft(String sinceTime,String shareType,String typeValue,String date,String keyWord,String isNewFFT,int startIndex,int pageSize,String sortField,String sortType,Handler handler){
		        String url = ServerConfig.protocol+contextPath + "/FFTShare/getReceiveFFT";
				ReceiveFileParser parser = new ReceiveFileParser();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("startDate", sinceTime);
				params.put("objectType", shareType);
				params.put("fileExtType", typeValue);
				params.put("timeType", date);
				params.put("key", keyWord);
				// isNewFFT is sent under the key webUse.
				params.put("webUse", isNewFFT);
				params.put("start", startIndex+"");
				params.put("limit", pageSize+"");
				params.put("order", sortField);
				params.put("asc", sortType);
				for (String key : params.keySet()) {
		            Logger.log(key +"====" +params.get(key));
		        }
				HttpExecutor.getInstance().execute(new FetchReceivedFilesTask(this, url, params, parser,handler));
			}
			//集成文档转入
			public void submitDocByIntegrator(String id,String name,String path,String fileType,String fileSize,String documentid,Handler handler){
				String url = ServerConfig.protocol+contextPath + "/cooperation/submitdocbyintegertor";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("id", id);
				// The keys shift against the argument names. name goes as integeration, path as
				// fileName, fileType as fileId, fileSize as oldFileId and documentid as fromType.
				params.put("integeration", name);
				params.put("fileName", path);
				params.put("fileId", fileType);
				params.put("oldFileId", fileSize);
				params.put("fromType", documentid);
				for (String key : params.keySet()) {
		            Logger.log(key +"====" +params.get(key));
		        }
				HttpExecutor.getInstance().execute(new IntegrateDocTask(this, url, params, response,handler));
			}
			
			//根据通知ID获取通知详情
			public void findReceiveNotice(String noticeId,boolean current,String siteId,Handler handler){
				String url = ServerConfig.protocol+contextPath + "/notice/findReceiveNotice";
				ApprovalInfoHolder parser = new ApprovalInfoHolder();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("sessionId", sessionId);
				params.put("userId", userId);
				params.put("noticeId", noticeId);
				// The boolean is sent as the text "true" or "false".
				params.put("current", current+"");
				params.put("siteId", siteId);
				for (String key : params.keySet()) {
					Logger.log(key +"====" +params.get(key));
				}
				HttpExecutor.getInstance().execute(new NoticeDetailTask(this, url, params,parser,handler));
			}
			
			//获取标记信息列表
			public void getLabels(List<String> list,Handler handler){
				String url = ServerConfig.protocol+contextPath + "/label/getLabels";
				ItemListHolder parser = new ItemListHolder();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId",sessionId);
				for (String key : params.keySet()) {
					Logger.log(key + "====" + params.get(key));
				}
				// The caller's list goes to the task along with the parser, so the task can use it
				// directly.
				HttpExecutor.getInstance().execute(new TagListTask(this, url, params,parser,list,handler));
			}

			//保存链接快传
			public void saveLink(String fileIds,String secretFileIds,String authorId,boolean isGroup ,Handler handler){
				String url = ServerConfig.protocol+contextPath + "/share/saveLink";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				// Only an empty string falls back to the current user. A null authorId stays null
				// and is put as is.
				if("".equals(authorId)){
					authorId = userId;
				}
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("fileIds",fileIds);
				params.put("parentId",secretFileIds);
				params.put("sourceUserId", authorId);
				// isGroup is sent as "true" or "false" under hasUpload.
				params.put("hasUpload", isGroup+"");
				for (String key : params.keySet()) {
					Logger.log(key + "====" + params.get(key));
				}
				HttpExecutor.getInstance().execute(new ShareLinkTask(this, url, params,response,handler));
			}
			
			//忘记密码第二步 判断密码是否可以修改
			public void checkSecurityQuestions(String userName,String domain,String question1,
					String answer1, String question2, String answer2, 
					String question3, String answer3, Handler handler) {
				// This works without a stored session, since it is part of recovering a password.
				String url = ServerConfig.protocol+contextPath + "/userManage/forgetpassword/checkQuestion";       
				BaseResponse response = new BaseResponse();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userName", userName);
				params.put("question1", question1);
				// Each answer is sent as an MD5 hex digest, while the questions go as plain text.
				// The server therefore sees only the digests.
				String answerEncrypt1 = SecurityAnswerCipher.md5Hex(answer1);
				params.put("answer1", answerEncrypt1);
				params.put("question2", question2);
				String answerEncrypt2 = SecurityAnswerCipher.md5Hex(answer2);
				params.put("answer2", answerEncrypt2);
				params.put("question3", question3);
				String answerEncrypt3 = SecurityAnswerCipher.md5Hex(answer3);
				params.put("answer3", answerEncrypt3);
				params.put("domain", domain);
				for (String key : params.keySet()) {
		            // Every key starting with "answer" is masked in the log, which covers answer1
		            // through answer3.
		            Logger.log(key +"====" +(key.startsWith("answer") ? "******" : params.get(key)));
		        }
				HttpExecutor.getInstance().execute(new VerifySecurityQuestionTask2(this, url, params, response,handler));
			}
			
			//获取系统信息
			public void getSystemMessages(Handler handler){
				String url = ServerConfig.protocol+contextPath + "/userManage/systemMsg";
				ItemsResponse response = new ItemsResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("sessionId", sessionId);
				params.put("userId", userId);
				for (String key : params.keySet()) {
					Logger.log(key +"====" +params.get(key));
				}
				HttpExecutor.getInstance().execute(new LetterListTask(this, url, params, response,handler));
			}
			
			//加入讨论组
			public void saveUserForGroup(Handler handler,String discuGroupId,String groupSiteId){
				String url = ServerConfig.protocol+contextPath + "/talk/saveUserForGroup";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("sessionId", sessionId);
				params.put("userId", userId);
				params.put("discuGroupId", discuGroupId);
				params.put("groupSiteId", groupSiteId);
				for (String key : params.keySet()) {
					Logger.log(key +"====" +params.get(key));
				}
				HttpExecutor.getInstance().execute(new AcceptGroupInviteTask(this, url, params,response,handler));
			}

			//发送讨论消息
			public void addMessage(String toRelateId,int isGroupChat,String outerLinkId,String message,Handler handler){
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				// The session is read before the URL is built here, so an empty session table
				// fails before anything else happens.
				String url = ServerConfig.protocol+contextPath + "/talk/addMessage";
				BaseResponse response = new BaseResponse();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("isGroupChat", isGroupChat+"");
				params.put("toRelateId", toRelateId);
				params.put("outerLinkId", outerLinkId);
				params.put("fromUserId", userId);
				params.put("message", message);
				for (String key : params.keySet()) {
					Logger.log(key +"====" +params.get(key));
				}
				// Besides the parameters, the raw target, chat flag, link id and message text go
				// to the task too.
				HttpExecutor.getInstance().execute(new SendMessageTask(this, url, params,response,toRelateId,isGroupChat,outerLinkId,message,handler));
			}

			//查询文件是否已共享
			public void existShare(String fileIds,Handler handler){
				String url = ServerConfig.protocol+contextPath + "/fileShare/existShare";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.queryAll().get(0).getTitle();
				String sessionId = dao.queryAll().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("fileIds", fileIds);
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				for (String key : params.keySet()) {
					Logger.log(key +"====" +params.get(key));
				}
				HttpExecutor.getInstance().execute(new ExistShareTask(this, url, params,response,handler));
			}

        /**
         * Stores the argument in cancelled, and getRunning returns that same field unchanged.
         */
        public void setRunning(boolean b){
            this.cancelled = b;
        }
        public boolean getRunning(){
            return cancelled;
        }
		
}
