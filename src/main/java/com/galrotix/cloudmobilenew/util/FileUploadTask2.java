/*
 * Uploads a whole file from its saved resume point as one chunked multipart POST, mirroring
 * progress into the TransferDao record of the task. Before each buffer, the task record and its
 * breakpoint row are reloaded, so a status of 3 written elsewhere, or CloudApi.cancelled, halts
 * the transfer with message 6. Progress goes to the Handler as message 1 with the UploadTaskInfo.
 * The final reply either sets status 4 and sends message 1 again, or sets status 3 and sends
 * message 2 with a reason added to the file name. Exceptions are reported as message 2 unless the
 * cancel flag is set.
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

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;

import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "resource" })
class FileUploadTask2 implements Runnable {
	private final Handler handler;
	private final String filePath;
	final CloudApi manager;
	private final TransferDao store;
	private final LinkedHashMap formParams;
	private final String uploadUrl;
	private final UploadTaskInfo uploadItem;

	FileUploadTask2(CloudApi cloudApi, String file, TransferDao store,
			LinkedHashMap params, String url, UploadTaskInfo uploadItem,
			Handler handler) {

		this.handler = handler;
		this.manager = cloudApi;
		this.filePath = file;
		this.store = store;
		this.formParams = params;
		this.uploadUrl = url;
		this.uploadItem = uploadItem;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		UploadTaskInfo item = null;
		FileAttributes attrs = null;
		final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		// new File never yields null, so the check below always passes and a missing file shows up
		// later as an exception.
		File file = new File(filePath);
		try {
			if (file != null) {
				StringBuffer sb = new StringBuffer();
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
				// 设置块方式传输
				conn.setChunkedStreamingMode(1 * 1024 * 1024);
					
				// 文件总大小也是重点

				long length = headerInfo.length + file.length()
						+ endInfo.length;
				conn.setRequestProperty("Content-Length", String.valueOf(length));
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
				long offset = uploadItem.getTransferredSize();
				random.seek(offset); // 移动文件指针位置
				out.write(headerInfo);

				byte[] buffer = new byte[1 * 512 * 1024];
				int len = 0;
				long done = uploadItem.getTransferredSize();
				// 上传进度
				int key = uploadItem.getProgress();
				int progress = 0;
				boolean stopped = false;
				while ((len = random.read(buffer)) != -1) {

					item = store.findUploadInfo(uploadItem.getTaskId(),
							uploadItem.getOwnerId());
					attrs = store
							.findUploadPara(uploadItem.getTaskId(), uploadItem
									.getOwnerId());
					// When the record is gone, the buffer just read is not written and the loop
					// moves on to the next read.
					if (item == null) {
						continue;
					}

					// Status 3 or the shared cancel flag stops sending. The request is then
					// abandoned without the closing delimiter.
					if (item.getStatus() == 3 || manager.cancelled) {
						item.setStatus(3);
						store.updateUploadStatus(item);// 更新状态
						handler.sendEmptyMessage(6);
						stopped = true;
						break;
					}
					out.write(buffer, 0, len);
					done += len;
					item.setTransferredSize(done);
					attrs.setTimestamp(done);
					// Progress is measured against the stored total size; for example, 1572864 of
					// 3145728 gives 0.5 and then 50.
					float mProgress = (float) item.getTransferredSize()
							/ item.getTotalSize();
					progress = (int) (mProgress * 100);
					item.setProgress(progress);

						// At 100 the records are not written here, so the final state is stored
						// only after the server replies.
						if (progress != 100) {
							store.updateUploadInfo(item);
							// 操作断点数据表
							store.updateUploadBreakpos(attrs,
									uploadItem.getTaskId());
						}

						if (progress > key) {
							Message msg = Message.obtain();// 消息池取消息

							// Reaching 100 advances key without sending a message, so the only
							// notice at 100 is the success message after the reply.
							if (progress != 100) {
								msg.what = 1;
								msg.obj = item;
								handler.sendMessage(msg);
							}
							key = progress;
						}

				}

				if (stopped) {
					random.close();
					return;
				}

				// The record is reloaded after the loop so that a status written elsewhere during
				// sending is seen before the final state is chosen.
				item = store.findUploadInfo(uploadItem.getTaskId(),
						uploadItem.getOwnerId());
				item.setTransferredSize(done);
				item.setProgress(progress);
				attrs = store
						.findUploadPara(uploadItem.getTaskId(), uploadItem
								.getOwnerId());

				if (item != null) {
					// Unless it is already 4, a transfer that ended below 100 is marked 3 before
					// the reply is read.
					if (item.getStatus() != 4) {
						if (progress != 100) {
							item.setStatus(3);
							// 更新数据表状态
							store.updateUploadStatus(item);
						}
					}
				}

				// The trailer is written once the loop has run to the end, so the server receives a
				// well-formed body.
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
					if(result != null){
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optBoolean("success")) {

							// Status 4 marks completion, the server id slot gets the current
							// timestamp, and the breakpoint row is written with the last position.
							item.setStatus(4);
							item.setServerId(CommonUtils.currentTimestamp());
							store.updateUploadInfo(item);
							store.updateUploadBreakpos(attrs,
									uploadItem.getTaskId());
							Message msg = Message.obtain();
							msg.what = 1;// 1为上传成功的msg。
							msg.obj = item;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;// 2为上传失败的msg。
							String returnMsg = jsonObject.optString("msg");
							// A LOCK reply is replaced by the fixed lock message before it is
							// appended to the file name.
							if ("LOCK".equals(returnMsg)) {
								returnMsg = "安全文柜已锁定";
							}

							// 避免多次添加失败信息
							if (item.getStatus() != 3) {						
								item.setFileName(item.getFileName() +"上传失败,失败原因："+ returnMsg);
							}else {
								item.setFileName("");
							}

							item.setStatus(3);
							// 更新数据表状态
							store.updateUploadStatus(item);
							msg.obj = item;
							handler.sendMessage(msg);
						}
					}else {
						Message msg = new Message();
						msg.what = 2;// 2为上传失败的msg。
						msg.obj = item;
						item.setFileName(item.getFileName() + "上传失败");
						item.setStatus(3);
						// 更新数据表状态
						store.updateUploadStatus(item);
						handler.sendMessage(msg);
					}
									
				} else {
					Message msg = new Message();
					msg.what = 2;// 2为上传失败的msg。

					item.setFileName(item.getFileName() +"上传失败,失败原因："+"页面" + res + "错误");
					item.setStatus(3);
					// 更新数据表状态
					store.updateUploadStatus(item);
					msg.obj = item;
					handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// After a cancel, exceptions from the aborted stream are not reported as failures.
			if (!manager.cancelled) {
				item = store.findUploadInfo(uploadItem.getTaskId(),
						uploadItem.getOwnerId());
				// If the record has been deleted there is nothing left to mark, so the failure is
				// not sent.
				if (item == null) {
					return;
				}

				item.setFileName(item.getFileName() +"上传失败,失败原因："+ "上传出现异常");
				item.setStatus(3);
				// 更新数据表状态
				store.updateUploadStatus(item);

				Message msg = new Message();
				msg.what = 2;// 2为上传失败的msg。
				msg.obj = item;

				handler.sendMessage(msg);
			}
		} finally {
			// store.close runs only when a connection was opened.
			if (conn != null) {
				store.close();
				conn.disconnect();
			}
		}
	}

}
