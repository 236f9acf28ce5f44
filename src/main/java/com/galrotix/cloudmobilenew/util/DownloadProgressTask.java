/*
 * Downloads the file at one URL to a local path on whatever thread runs it, reporting progress to
 * a Handler. run opens a POST connection and, on HTTP 200, picks a branch by Content-Encoding. For
 * gzip, the body is unpacked while a wrapping stream counts the raw bytes taken in; otherwise the
 * body is copied as it is. Both branches write the file in 1024-byte chunks and post what=0
 * messages whose obj is a rising whole percent. A non-200 code or any exception posts what=1
 * instead, and an opened connection is disconnected in finally.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 带进度的下载任务
 */
class DownloadProgressTask implements Runnable{
    final CloudApi cloudApi;
    private final String url; 
    /**
     * Receives what=0 with an Integer percent in obj, or what=1 with no obj on failure.
     */
    private final Handler handler;
    /**
     * Target file: missing parent directories are created, and an existing file is overwritten
     * from its start because FileOutputStream is opened without append.
     */
    private final String savePath;
   
    DownloadProgressTask(CloudApi cloudApi,String url,String savePath,Handler handler) {
        this.cloudApi=cloudApi;
        this.url=url;
        this.savePath=savePath;
        this.handler=handler;
    }
    @Override
    public void run() {
    	HttpURLConnection con = null;
    	try {
    		URL uri=new URL(this.url); 
    		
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
	        // getResponseCode sends the request and waits for the status line, so every connection
	        // setting above must come before it.
	        int resultCode=con.getResponseCode();
	        if (resultCode==HttpURLConnection.HTTP_OK) {  
	        		String encoding = con.getContentEncoding();
	        		AppLog.log("encoding==="+encoding);
	        		if(encoding!=null&&encoding.contains("gzip")){
	        			// Content-Length counts the compressed bytes, so progress counts the bytes
	        			// taken from the connection, not the unpacked ones.
	        			final int[] received = {0};
	        			// The anonymous FilterInputStream sits under the buffer, so it sees every
	        			// raw chunk read from the socket. received is a one-slot array because the
	        			// inner class can only capture effectively final locals, but it may change
	        			// array elements.
	        			BufferedInputStream bis = new BufferedInputStream(new FilterInputStream(con.getInputStream()) {
	        				@Override
	        				public int read(byte[] b, int off, int n) throws IOException {
	        					n = super.read(b, off, n);
	        					// Math.max keeps the -1 end-of-stream result from lowering the
	        					// count.
	        					received[0] += Math.max(n, 0);
	        					return n;
	        				}
	        			});
	        			// GZIPInputStream pulls through the counting buffer, so received can run
	        			// ahead of the unpacked bytes written so far.
	        			InputStream in = new GZIPInputStream(bis);  
	        			byte[] buf = new byte[1024];
	                	 //创建文件
	            		 File file = new File(savePath);
	            		 // Parent directories are created first because createNewFile fails when
	            		 // they are missing.
	            		 if(!file.exists()){
	            			 if(!file.getParentFile().exists()){
	                			 file.getParentFile().mkdirs();
	                		 }
	            			 file.createNewFile();
	            		 }
	            		 FileOutputStream fos = new FileOutputStream(file);
	            		AppLog.log("下载中...");
	            		 int len = 0;
	            		 int hascompleteSize=0;
	            		 // getContentLength is -1 when the server sends no length, which turns off
	            		 // all progress messages in this branch, including the closing 100.
	            		 int fileSize = con.getContentLength();
	            		 int currentpercent=0;
	            		 while((len=in.read(buf)) != -1){
	                		 fos.write(buf, 0, len);
	                		 hascompleteSize += len;  
	                		 AppLog.log("completeSize==="+hascompleteSize+"  fileSize==="+fileSize);
	                		 if(fileSize>0){
	                			 // Float maths keeps small fractions from becoming 0. Example:
	                			 // 5000 of 20000 bytes gives (5000 / 20000) * 100 = 25. The bytes
	                			 // taken in run ahead of the unpacked ones written, so 100, which
	                			 // ends the download, is sent only after the loop.
	                			 int percent = Math.min(99, (int) ((received[0] * 1.0f / fileSize) * 100f));  
		                		 // Only a rise in the whole percent posts a message, so chunks
		                		 // that stay in the same percent post nothing. Because
		                		 // currentpercent starts at 0, a value of 0 is never posted.
		                		 if(percent>currentpercent){
		                			 currentpercent = percent;
		                			 Message msg = new Message();
		                        	 msg.what=0;
		                        	 msg.obj=currentpercent;
		                			 handler.sendMessage(msg);
		                		 }
	                		 }
	                	 }
	            		 fos.close();
	            		 in.close();
	            		 // 100 is posted once, after both streams are closed, so a listener that
	            		 // finishes on 100 sees a complete file.
	            		 if(fileSize>0){
	            			 Message msg = new Message();
	            			 msg.what=0;
	            			 msg.obj=100;
	            			 handler.sendMessage(msg);
	            		 }
	            		 AppLog.log("下载结束");
	        			
	        		}else{
	        			
	        			// Without gzip, Content-Length matches the bytes written, so the loop's
	        			// own count drives progress.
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
	            		int hascompleteSize=0;
	           		 	int fileSize = con.getContentLength();
	           		 	int currentpercent=0;
	            		 while((len=bis.read(buf)) != -1){
	                		 fos.write(buf, 0, len);
	                		 hascompleteSize += len;  
	                		 AppLog.log("completeSize==="+hascompleteSize+"  fileSize==="+fileSize);
	                		 if(fileSize>0){
	                			 // Example: 20000 of 20000 bytes gives 100 here, so in this branch
	                			 // 100 comes from the last loop step and no message follows the
	                			 // loop. Without a Content-Length it is never sent.
	                			 int percent = (int) ((hascompleteSize * 1.0f / fileSize) * 100f);  
		                		 if(percent>currentpercent){
		                			 currentpercent = percent;
		                			 Message msg = new Message();
		                        	 msg.what=0;
		                        	 msg.obj=currentpercent;
		                			 handler.sendMessage(msg);
		                		 }
	                		 }
	                		 
	                	 }
	            		 fos.close();
	            		 bis.close();
	            		 AppLog.log("下载结束");
	        		}
	        }else{	 
	        	// Any non-200 status is reported as what=1 with no obj; the code itself is only
	        	// logged.
	        	Message msg = new Message();
				msg.what=1;
				handler.sendMessage(msg);
				AppLog.log("code==="+con.getResponseCode());
	        }
	    	} catch (Exception  e) {
	    		e.printStackTrace();
	    		// The text checks below only pick a log line; whatever matches, the handler then
	    		// gets the same what=1.
	    		if(e instanceof IOException){
	    			if(e.toString().contains("Permission denied")){
	    				AppLog.log("缺少权限");
	    			}
	    			if(e.toString().contains("Is a directory")){
	    				AppLog.log("这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。");
	    			}
	    			if(e.toString().contains("No such file or directory")){
	    				AppLog.log("表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限");
	    			}
	    		}
	    		
	    		if(e instanceof SocketTimeoutException){
	    			AppLog.log("连接超时");
	    		}
	    		if(e instanceof ConnectException){
	    			if(e.toString().contains("Network is unreachable")){
	    				AppLog.log("网络异常");
	    			}
	    			if(e.toString().contains("Connection refused")){
	    				AppLog.log("服务器拒绝访问");
	    			}
	    			if(e.toString().contains("failed to connect")){
	    				AppLog.log("连接服务器失败");
	    			}
	    		}
		    	Message msg = new Message();
		    	msg.what=1;
				handler.sendMessage(msg);
	    	} finally{
	    		// con is null only when the URL fails to parse or open, so disconnect runs for
	    		// every opened connection.
	    		if(con!=null){
	    			con.disconnect();
	    		}
	    	}
    }

}
