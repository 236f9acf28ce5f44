/*
 * Uploads one local file as a multipart/form-data POST over HttpURLConnection. It writes the
 * params fields first, then the file part header, the raw file bytes and the closing boundary. On
 * a 200 reply with success true, a new SingleFileParser built from the JSON goes to the Handler as
 * what=1. Success false, any other status or any exception sends what=0 with no object. The
 * finally block closes the TransferDao and disconnects, but only after a connection was opened.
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
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.SingleFileParser;

class UploadFileTask2 implements Runnable {// 异步上传文件
	final CloudApi helper;
	private final String filePath;
	private final TransferDao callback;
	private final LinkedHashMap params;
	private final String url;
	private final Handler handler;

	UploadFileTask2(CloudApi helper, String filePath, TransferDao callback, LinkedHashMap params, String url,
			Handler handler) {
		this.helper = helper;
		this.filePath = filePath;
		this.callback = callback;
		this.params = params;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		String boundary = "";
		HttpURLConnection conn = null;
		InputStream in = null;// 用于读取服务器端返回信息
		JSONObject json;
		try {

			File file = new File(filePath);
			if (file != null) {

				String MULTIPART_FORM_DATA = "multipart/form-data";
				String CHARSET = "UTF-8";
				String PREFIX = "--";
				String LINEND = "\r\n";
				// The random UUID, 36 characters long, separates the parts; multipart parsing
				// depends on it not appearing inside the body.
				boundary = UUID.randomUUID().toString();

				StringBuffer formData = new StringBuffer();
				Set<String> set = params.keySet();
				// LinkedHashMap keys come back in insertion order, so the fields are written in
				// the order the caller added them. Concatenation turns a null value into the text
				// null.
				for (String key : set) {
					formData.append(PREFIX + boundary + LINEND);
					formData.append("Content-Disposition: form-data; name=\""
							+ key + "\"" + LINEND);
					formData.append(LINEND);
					formData.append(params.get(key) + LINEND);
				}
				formData.append(PREFIX + boundary + LINEND);
				// The file goes out under the field name Filedata with its own name as filename;
				// the empty line written next ends the part headers, and the raw bytes follow
				// straight after.
				formData.append("Content-Disposition: form-data; name=\""
						+ "Filedata" + "\"; filename=\"" + file.getName()
						+ "\"" + LINEND);
				formData.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINEND);
				formData.append(LINEND);

				byte[] postDataBytes = formData.toString().getBytes("UTF-8");
				// The closing delimiter is CRLF, --, boundary, --, CRLF, which for a 36-character
				// UUID is 2+2+36+2+2 = 44 bytes.
				byte[] endData = (LINEND + PREFIX + boundary + PREFIX + LINEND)
						.getBytes("UTF-8");

				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setReadTimeout(20 * 1000);
				conn.setConnectTimeout(20 * 1000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
						+ ";boundary=" + boundary);
				// Chunked streaming sends the body in 1048576-byte (1 MiB) chunks instead of
				// buffering it whole before sending.
				conn.setChunkedStreamingMode(1048576);

				long requestTotalLength = 0;
				// The total is header bytes plus file size plus trailer; for example, 300 + 10000
				// + 44 = 10344.
				requestTotalLength = postDataBytes.length + file.length()
						+ endData.length;
				conn.setRequestProperty("Content-Length", String.valueOf(requestTotalLength));
				
				// This sets a system property for the whole process, so it also applies to later
				// HttpURLConnection use elsewhere, not just this upload.
				System.setProperty("http.keepAlive", "false");
				conn.setRequestProperty("connection", "close");
				
				conn.connect();

				OutputStream out = conn.getOutputStream();
				RandomAccessFile raf = new RandomAccessFile(file, "r");

				out.write(postDataBytes);

				// The file is copied in reads of up to 524288 bytes (512 KiB) until read returns
				// -1 at end of file.
				byte[] buf = new byte[1024 * 512];
				int len = -1;
				while ((len = raf.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.write(endData);

				out.flush();
				out.close();
				raf.close();

				// getResponseCode waits for the server's reply after the body has been written.
				int res = conn.getResponseCode();
				AppLog.log("response code:" + res);
				if (res == 200) {
					in = conn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, "utf-8"));
					StringBuffer sb = new StringBuffer();
					String input;
					// readLine drops the line breaks, so a reply that spans several lines is
					// joined into one string before parsing.
					while ((input = reader.readLine()) != null) {
						sb.append(input);
					}
					String result = sb.toString();// 返回的json字符串
					in.close();

					AppLog.log("result : " + result);
					if (result != null) {
						// A malformed body throws here, and the outer catch turns that into
						// what=0.
						json = new JSONObject(result);
						if (json.optBoolean("success")) {
							SingleFileParser parsent = new SingleFileParser();
							parsent.setSuccess(json.optBoolean("success"));
							parsent.setMessage(json.optString("msg"));
							// A JSON null data field reads as "null" and yields an empty FileInfo2
							// instead of a parsed one.
							if (!"null".equals(json.optString("data"))) {
								parsent.setFile(parsent.parse(json
										.optJSONObject("data")));
							} else {
								parsent.setFile(new FileInfo2());
							}

							Message msg = new Message();
							msg.obj = parsent;
							msg.what = 1;
							handler.sendMessage(msg);
							return;
						} else {
							// When success is false the message carries no obj, so the receiver
							// gets only what=0.
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
							return;
						}
					} else {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
						return;
					}
				}else{
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}

			} else {
				return;
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			return;
		} finally {
			// The conn null check means callback.close runs only if openConnection returned, so a
			// failure earlier in run leaves the TransferDao open.
			if (conn != null) {
				callback.close();
				conn.disconnect();
			}
		}

	}
}
