/*
 * Uploads one local file with form fields as a multipart/form-data POST and reports the result to
 * a Handler. run builds the text parts and the file-part header into one byte array. It then
 * streams that header, the file bytes and the closing boundary under a fixed declared length, and
 * reads the reply as JSON. The handler gets what=1 when the JSON field success is true and what=0
 * for every other outcome, including failure codes and exceptions. The TransferDao is closed in
 * finally once a connection exists.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONObject;

import com.galrotix.cloudmobilenew.download.TransferDao;

/**
 * 上传任务
 */
class UploadTask implements Runnable{
    private static final String PREFIX = "--";
    private static final String LINEND = "\r\n";
    final CloudApi cloudApi;
    private final String url; 
    private final LinkedHashMap params;
    private final Handler handler;
    private final String filePath;
    private final TransferDao listener;
    
    UploadTask(CloudApi cloudApi, String filePath, TransferDao listener,LinkedHashMap params,String url,Handler handler) {
        this.cloudApi=cloudApi;
        this.filePath = filePath;
        this.listener = listener;
        this.params=params;
        this.url=url;
        this.handler=handler;
    }
    @Override
    public void run() {
    	// A random UUID as boundary makes it unlikely that the delimiter matches text inside the
    	// fields or the file.
    	String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
    	HttpURLConnection con = null;
    	File file = new File(filePath);
        if(file!=null){
	    	try {
		    	StringBuffer sb = new StringBuffer();
		        // Each field becomes --BOUNDARY CRLF, a Content-Disposition line naming the key, a
		        // blank line, then the value and CRLF; values must be Strings for the cast.
		        for (Object obj : params.keySet()){
		            String name = (String) obj;  
		            //文本参数，就是键值对  
		            sb.append(PREFIX + BOUNDARY + LINEND);  
		            sb.append("Content-Disposition: form-data; name=\""  
		                    + name + "\"" + LINEND);  
		            sb.append(LINEND);  
		            sb.append((String) params.get(name)+LINEND);
		        }

		        // 请求正文信息
		        sb.append(PREFIX + BOUNDARY + LINEND);
		        // The file part uses the field name Filedata and the file's own name. Its raw
		        // bytes follow straight after the blank line appended next.
		        sb.append("Content-Disposition: form-data; name=\"Filedata\"; filename=\""+file.getName()+"\"" + LINEND);
		        sb.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + LINEND);
	        	sb.append(LINEND);
	        	
	       	 	byte[] text = sb.toString().getBytes("UTF-8");
	       	 	// The closing delimiter starts with CRLF to end the file content. With a
	       	 	// 36-character UUID it is 2+2+36+2+2 = 44 bytes.
	       	 	byte[] end = (LINEND+PREFIX +BOUNDARY+PREFIX+ LINEND).getBytes("UTF-8");
		        
	        	con=(HttpURLConnection) new URL(url).openConnection();
	        	con.setReadTimeout(20*1000);
	        	con.setConnectTimeout(20*1000);
		       	con.setDoInput(true);
		       	con.setDoOutput(true);
		       	con.setUseCaches(false);
		       	con.setRequestMethod("POST");
		       	con.setRequestProperty("Charset", "UTF-8");
		       	con.setRequestProperty("connection", "keep-alive");
		       	con.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);
		       	// Fixed-length streaming sends without buffering the whole body, so the declared
		       	// total must equal the bytes written. Example: 300 header bytes, a 10000-byte file
		       	// and 44 end bytes give 10344.
		       	con.setFixedLengthStreamingMode(text.length + (int) file.length() + end.length);
	       		con.setRequestProperty("Content-Length",String.valueOf(file.length()+text.length+end.length));
	       		OutputStream os = con.getOutputStream();
	       		RandomAccessFile raf = new RandomAccessFile(file, "r");
	       		os.write(text);
	       		int len = 0;
		        byte[] buffer = new byte[1024*8];
		       	while ((len = raf.read(buffer)) != -1) {
		       		os.write(buffer,0,len);
		       	}
	       		os.write(end);
	            os.flush();
	            os.close();
	            raf.close();
		       	// With the body already streamed and closed, this waits for the server's reply.
		       	int resultCode=con.getResponseCode();
		       	AppLog.log("response code:"+resultCode);
		       	if (resultCode == 200) {//上传成功
					InputStream is = con.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
					StringBuffer result = new StringBuffer();
					String lines = null;
					// readLine drops line breaks, so a multi-line reply is joined into one line
					// before parsing. A non-JSON body throws JSONException and ends as what=0.
					while ((lines = br.readLine()) != null) {
							result.append(lines);
					}
					is.close();
		 
					String reslutStr = result.toString();
					AppLog.log("result : "+reslutStr);
					if (reslutStr != null) {
						JSONObject jsonObject = new JSONObject(reslutStr);
						 // optBoolean gives false when success is missing, so that case also posts
						 // what=0.
						 if(jsonObject.optBoolean("success")){
							 Message msg = new Message();
							 msg.what = 1;
							 handler.sendMessage(msg);
						 }else{
							 Message msg = new Message();
							 msg.what = 0;
							 handler.sendMessage(msg);
						 }
					}else{
						 Message msg = new Message();
						 msg.what = 0;
						 handler.sendMessage(msg);
					}
		       	}else{
		       		Message msg = new Message();
					 msg.what = 0;
					 handler.sendMessage(msg);
		       	}
	  			 
	    	} catch (Exception e) {
	    		Message msg = new Message();
			    msg.what = 0;
			    handler.sendMessage(msg);
			}finally{
				// listener.close runs only if the connection was opened; a failure before
				// openConnection skips it.
				if(con!=null){
					this.listener.close();
					con.disconnect();
				}
			}
        }
    }
}
