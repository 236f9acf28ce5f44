/*
 * Posts form parameters to a URL and saves the response body to a local file, reporting the
 * outcome to a Handler on whatever thread runs it. run encodes params as an
 * application/x-www-form-urlencoded body and writes it. On HTTP 200 it copies the body to
 * savePath, unpacking it when Content-Encoding says gzip. Success fills the caller's BaseResponse
 * and posts it as what=3; a non-200 code or an exception posts what=2 with a text, or null, in
 * obj.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.zip.GZIPInputStream;

import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * 文件下载任务
 */
class FileDownloadTask3 implements Runnable{
    final CloudApi cloudApi;
    private final String url; 
    /**
     * Keys and values are cast to String; any other type throws ClassCastException, which the
     * catch reports as what=2 with a null error text.
     */
    private final LinkedHashMap params;
    private final Handler handler;
    private final String savePath;
    /**
     * Filled only on success and handed to the handler as obj, so the caller gets back the same
     * object it passed in.
     */
    private final BaseResponse result;
    FileDownloadTask3(CloudApi cloudApi,String url,LinkedHashMap params,String savePath,BaseResponse result,Handler handler) {
        this.cloudApi=cloudApi;
        this.url=url;
        this.params=params;
        this.savePath=savePath;
        this.result=result;
        this.handler=handler;
    }
    @Override
    public void run() {
    	HttpURLConnection con = null;
    	try {
    		URL uri=new URL(this.url); 
    		// The LinkedHashMap's insertion order fixes the pair order. Keys go in raw and only
    		// values are URL-encoded. Example: {name:"a b", id:"7"} gives name=a+b&id=7, with pos
    		// placing & before every pair but the first.
    		StringBuffer tParams = new StringBuffer();  
            int pos = 0;  
            for (Object obj : params.keySet()) {  
                String key = (String) obj;
                if (pos > 0) {  
                	tParams.append("&");  
                }  
                tParams.append(key).append("=").append(URLEncoder.encode((String) params.get(key), "utf-8")); 
                pos++;  
            }  
            
            String formParams = tParams.toString();
            AppLog.log("url==="+this.url+"?"+formParams);
            con=(HttpURLConnection) uri.openConnection();
            con.setReadTimeout(10*1000);
            con.setConnectTimeout(10*1000);
            con.setRequestProperty("Accept-Encoding", "gzip, deflate"); //启用压缩
            con.setDoInput(true);
		    con.setDoOutput(true);
		    con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", "utf-8");
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            // Content-Length uses the platform default charset, the same getBytes used for the
            // write below, so the declared and written counts agree.
            con.setRequestProperty("Content-Length",String.valueOf(formParams.getBytes().length));
            
            // The body must be written before getResponseCode, because asking for the code sends
            // the request.
            OutputStream os = con.getOutputStream();
	       	os.write(formParams.getBytes());
	            
	        int resultCode=con.getResponseCode();
	        if (resultCode==HttpURLConnection.HTTP_OK) {  
	        		String encoding = con.getContentEncoding();
	        		AppLog.log("encoding==="+encoding);
	        		if(encoding!=null&&encoding.contains("gzip")){
	        			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
	        			InputStream in = new GZIPInputStream(bis);  
	        			byte[] buf = new byte[1024];
	                	 //创建文件
	            		 File file = new File(savePath);
	            		 if(!file.exists()){
	            			 if(!file.getParentFile().exists()){
	                			 file.getParentFile().mkdirs();
	                		 }
	            			 file.createNewFile();
	            		 }
	            		 // FileOutputStream without append truncates, so an existing file at
	            		 // savePath is fully replaced.
	            		 FileOutputStream fos = new FileOutputStream(file);
	            		AppLog.log("下载中...");
	            		 int len = 0;
	            		 while((len=in.read(buf)) != -1){
	                		 fos.write(buf, 0, len);
	                	 }
	            		 fos.close();
	            		 in.close();
	            		 AppLog.log("下载结束");
	        			
	        		}else{
	        			
	        			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
	        			 //创建文件
	            		 File file = new File(savePath);
	            		 if(!file.exists()){
	            			 if(!file.getParentFile().exists()){
	                			 file.getParentFile().mkdirs();
	                		 }
	            			 file.createNewFile();
	            		 }
	            		 FileOutputStream fos = new FileOutputStream(file);
	            		 int len = 0;
	            		 byte[] buf = new byte[1024];
	            		AppLog.log("下载中...");
	            		 while((len=bis.read(buf)) != -1){
	                		 fos.write(buf, 0, len);
	                	 }
	            		 fos.close();
	            		 bis.close();
	            		 AppLog.log("下载结束");
	        		}
        		 // Reached only after a copy branch finishes without an exception, so what=3 means
        		 // the whole body was written to the file.
        		 result.setSuccess(true);
        		 result.setMessage("下载成功");
        		 Message msg = new Message();
        		 msg.what=3;
        		 msg.obj=result;
    			 handler.sendMessage(msg);
    			 
	        }else{	 
	        	Message msg = new Message();
	        	msg.what=2;
				// A non-200 status gives a text built from the code, such as 页面404错误.
				msg.obj="页面"+con.getResponseCode()+"错误";
				handler.sendMessage(msg);
				AppLog.log("code==="+con.getResponseCode());
	        }
	    	} catch (Exception  e) {
	    		e.printStackTrace();
	    		// error stays null unless a check below matches. The checks run in order and a
	    		// later match replaces an earlier one, so a ConnectException text wins over the
	    		// IOException ones, since ConnectException is an IOException.
	    		String error = null;
	    		if(e instanceof IOException){
	    			if(e.toString().contains("Permission denied")){
	    				error = "缺少权限";
	    				AppLog.log("缺少权限");
	    			}
	    			if(e.toString().contains("Is a directory")){
	    				error = "这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。";
	    				AppLog.log("这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。");
	    			}
	    			if(e.toString().contains("No such file or directory")){
	    				error = "表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限";
	    				AppLog.log("表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限");
	    			}
	    		}
	    		
	    		if(e instanceof SocketTimeoutException){
	    			error = "连接超时";
	    			AppLog.log("连接超时");
	    		}
	    		if(e instanceof ConnectException){
	    			if(e.toString().contains("Network is unreachable")){
	    				error = "网络异常";
	    				AppLog.log("网络异常");
	    			}
	    			if(e.toString().contains("Connection refused")){
	    				error = "服务器拒绝访问";
	    				AppLog.log("服务器拒绝访问");
	    			}
	    			if(e.toString().contains("failed to connect")){
	    				error = "连接服务器失败";
	    				AppLog.log("连接服务器失败");
	    			}
	    		}
		    	// Every caught exception ends in exactly one what=2 message.
		    	Message msg = new Message();
		    	msg.what=2;
				msg.obj=error;
				handler.sendMessage(msg);
	    	} finally{
	    		if(con!=null){
	    			con.disconnect();
	    		}
	    	}
    }

}
