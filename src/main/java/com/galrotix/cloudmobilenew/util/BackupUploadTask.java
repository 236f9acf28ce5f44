/*
 * Uploads one slice of a file as a multipart form POST, starting at a byte offset, and chains the
 * next slice through CloudApi.uploadFile when the server answers with a positive offset. Form
 * fields come first, then a Filedata part streamed from a RandomAccessFile, then the closing
 * delimiter. Wi-Fi is checked before each buffer. The Handler gets 0 for Wi-Fi loss, 1 for a
 * storage-full reply, 2 for failure, and 3 with the File once the server reports success.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import com.galrotix.cloudmobilenew.download.TransferDao;

import org.json.JSONObject;

class BackupUploadTask implements Runnable {
	private final Handler handler;
	private final File file;
	final CloudApi manager;
	private final TransferDao store;
	private final LinkedHashMap formParams;
	private final String uploadUrl;
	private final long offset;
	private final String parentId;
	private final String tag;
	

	BackupUploadTask(CloudApi cloudApi, TransferDao store, File file, LinkedHashMap params ,
			String url,long offset,Handler handler , String parentId,String tag) {

		this.handler = handler;
		this.manager = cloudApi;
		this.file = file;
		this.store = store;
		this.formParams = params;
		this.uploadUrl = url;
		this.offset = offset;
		this.parentId = parentId;
		this.tag = tag;
		
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		// A new random boundary is made for each request, so the delimiter is unlikely to appear
		// inside the file bytes.
		final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		try {
			if (file != null) {
				StringBuffer sb = new StringBuffer();
				// Each form field becomes its own part, in the map's insertion order, ahead of the
				// file part. Values are cast to String, so a non-String value throws and ends in
				// failure message 2.
				for (Iterator iter = formParams.keySet().iterator(); iter
						.hasNext();) {
					String name = (String) iter.next();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\""
							+ name + "\"" + "\r\n");
					sb.append("\r\n");
					sb.append((String) formParams.get(name)).append("\r\n");
				}
				// 第一部分
				sb.append("--").append(BOUNDARY).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"Filedata\"; filename=\""
						+ file.getName() + "\"" + "\r\n");
				sb.append("Content-Type: application/octet-stream; charset="
						+ "UTF-8" + "\r\n");
				sb.append("\r\n");
				byte[] headerInfo = sb.toString().getBytes("UTF-8");
				byte[] endInfo = ("\r\n" + "--" + BOUNDARY + "--" + "\r\n")
						.getBytes("UTF-8");
				URL url = new URL(uploadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(20 * 1000);
				conn.setConnectTimeout(20 * 1000);
				conn.setDoInput(true);// allow inputs
				conn.setDoOutput(true); // allow outputs
				conn.setUseCaches(false); // do not use a cached
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data" + ";" + "boundary=" + BOUNDARY);
				// System.setProperty changes keep-alive for the whole process, so it affects every
				// later HttpURLConnection in the app, not only this one.
				System.setProperty("http.keepAlive", "false"); // 防止http
																// keepAlive堿空间积压
				conn.setRequestProperty("connection", "close"); // HttpURLConnection 有connection pool,
																// {
																// Connection:keep-alive}
																// 不让心跳维护网络连接
				conn.connect(); // 连接
				OutputStream out = conn.getOutputStream(); // 得到输出流
				RandomAccessFile random = new RandomAccessFile(file, "r"); // 当从文件读取时，创建一个提供对文件读写随机访问方式的RandomAccessFile
														// RandomAccessFile类是Java
														// input/output流体系中功能最丰富的文件内容访问类。
				
				// - 移动文件指针位置
				random.seek(offset);
				out.write(headerInfo);
				byte[] buffer = new byte[1024 * 512];
				int len = 0;
				long done = offset ;
				// 上传进度
				int key = (int) ((float) done / file.length() * 100.0F);
				int progress = 0;
			
				// 单次请求最多发送约1MB
				int totalLenth =  1024*1024;
				int doneLenth = 0;
				while (doneLenth <= totalLenth && (len = random.read(buffer)) != -1) {
					
					// Wi-Fi is checked before every buffer. On loss, message 0 is sent and the
					// slice is abandoned without writing the trailer or reading a reply.
					if(CommonUtils.isWifiConnected(manager.context)){
					doneLenth += len;
					out.write(buffer, 0, len);
					done += len;
					float mProgress = (float) done / file.length();
					progress = (int) (mProgress * 100);		
					AppLog.log("fileName==="+file.getName()+"  length===" + progress);
					if (progress > key) {
						Message msg = Message.obtain();
						key = progress;
					}
				}else {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = "当前非wifi环境自动停止备份";
					handler.sendMessage(msg);
					random.close();
					return;
				}

				}

				// The trailer is written only when the loop ends normally; the return on Wi-Fi
				// loss skips it and never reads a reply.
				out.write(endInfo);// put the last packet
				out.flush();
				random.close();
				out.close();

				int res = conn.getResponseCode();
				AppLog.log("response code:" + res);
				if (res == 200) {
					InputStream inputStream = conn.getInputStream();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(inputStream, "utf-8"));
					StringBuffer sBuffer = new StringBuffer();
					String mLine = null;
					while ((mLine = in.readLine()) != null) {
						sBuffer.append(mLine);
					}
					String result = sBuffer.toString();
					inputStream.close();
					AppLog.log("result : " + result);
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optBoolean("success")) {
							Message msg = Message.obtain();// 消息池取消息
							//更新UI
							
							msg.obj = file;
							msg.what = 3;

							handler.sendMessage(msg);
						} else if ("存储空间容量不足，不允许上传".equals(jsonObject
								.optString("msg")) || "机构存储空间容量不足，不允许上传".equals(jsonObject
										.optString("msg"))) {
							Message msg = new Message();
							msg.what = 1;// 空间不足
							msg.obj = jsonObject.optString("msg");
							handler.sendMessage(msg);
						} else {
							// A non-success reply that carries a positive data value is taken as
							// the next offset. The upload then continues from there as a new task
							// through uploadFile, with the same handler, parent id and tag.
							long offset = jsonObject.optLong("data");
							if (offset > 0) {
								manager.uploadFile(file, handler, parentId, jsonObject.optLong("data"),tag);
							} else {
								Message msg = new Message();
								msg.what = 2;// 上传失败
								msg.obj = file;
								handler.sendMessage(msg);
							}
						}
					} else {
						Message msg = new Message();
						msg.what = 2;// 上传失败
						msg.obj = file;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 2;// 上传失败
					msg.obj = file;
					handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;// 上传失败
			msg.obj = file;
			handler.sendMessage(msg);
				
		} finally {
			// store.close runs only when a connection was opened; a null file leaves conn null and
			// skips it.
			if (conn != null) {
				store.close();
				conn.disconnect();
			}
		}
	}
}
