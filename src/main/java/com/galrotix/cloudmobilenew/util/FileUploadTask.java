/*
 * Streams one local file to a URL as a hand-built multipart/form-data POST, reporting progress,
 * stops, completion and failures to a Handler. The shared ReceiveTask carries the upload state:
 * its transferred size and progress are updated after every block and saved through the
 * TransferDao. Its fileCount value 2, like the service's cancelled flag, is read as the signal to
 * stop, and on completion it receives the server's id. Handler codes are 3 for progress, 6 for a
 * stop, 1 for completion and 0 for failure.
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

import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.download.TransferDao;

class FileUploadTask implements Runnable {
    private final String filePath;
    final CloudApi service;

    private final LinkedHashMap params;
    private final String url;
    private final ReceiveTask task;
    /**
     * Saves the task's status and progress; it is closed in the finally block, but only once a
     * connection object exists.
     */
    private final TransferDao listener;
    private final Handler handler;

    FileUploadTask(CloudApi api, String filePath, TransferDao listener, LinkedHashMap params
            , String url,ReceiveTask task,Handler handler) {
        this.service = api;
        this.filePath = filePath;
        this.listener = listener;
        this.params = params;
        this.url = url;
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        OutputStream dos = null;
        String end = "\r\n";
        String twoHyphens = "--";
        // A fresh random UUID serves as the boundary, so it is unlikely to occur inside the
        // parameter values or the file bytes.
        final String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        File file = new File(filePath);
        if (file != null) {
            try {
                StringBuffer strBuf = new StringBuffer();
                // Each param becomes its own part: delimiter line, Content-Disposition with the
                // key as name, a blank line, then the value. Values are joined by string
                // concatenation, so a null value is sent as the text null.
                for (Object key : params.keySet()) {
                    strBuf.append(twoHyphens + boundary + end);
                    strBuf.append("Content-Disposition: form-data; name=\"" + key
                            + "\"" + end);
                    strBuf.append(end);
                    strBuf.append(params.get(key) + end);
                }
                // paramsByte holds everything that comes before the raw file bytes: all param
                // parts plus the header of the file part, whose field name is Filedata.
                byte[] paramsByte = strBuf.append(twoHyphens + boundary + end)
                        .append("Content-Disposition: form-data; name=\"Filedata\"; filename=\""
                                + file.getName() + "\"" + end)
                        .append("Content-Type: " + "application/octet-stream"
                                + "; charset=" + "UTF-8" + end)
                        .append(end).toString().getBytes("UTF-8");
                byte[] endByte = (end + twoHyphens + boundary + twoHyphens
                        + end).getBytes("UTF-8");

                URL uri = new URL(url);// http协议的连接
                conn = (HttpURLConnection) uri.openConnection();
                conn.setReadTimeout(20 * 1000);// 20秒
                conn.setConnectTimeout(20000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data"
                        + ";boundary=" + boundary);
                int cacheLength = 1024 * 1024;
                // Chunked streaming with 1 MiB chunks sends the body as it is written instead of
                // buffering all of it in memory.
                conn.setChunkedStreamingMode(cacheLength);
                conn.setRequestProperty("Content-Length",
                        String.valueOf(paramsByte.length + file.length()
                                + endByte.length));
                // This sets a JVM-wide system property, so it can affect other HttpURLConnection
                // use in the process as well.
                System.setProperty("http.keepAlive", "false");
                conn.setRequestProperty("connection", "close");
                conn.connect();
                dos = conn.getOutputStream();
                RandomAccessFile rf = new RandomAccessFile(file, "r");
                dos.write(paramsByte);
                // 文件写进流的代码
                int len = 0;
                byte[] data = new byte[512 * 1024]; // 512kb
                int oldPercent = 0;
                long transferredSize = task.getTransferredSize();
                int percent = task.getProgress();
                while ((len = rf.read(data)) != -1) {
                    //如果是暂停状态或者取消状态停止写入
                    if (task.getFileCount() == 2 || service.cancelled) {
                        task.setFileCount(2);
                        listener.updateSendFileStatus(task);
                        handler.sendEmptyMessage(6);
                        AppLog.log("暂停了");
                        break;
                    }
                    dos.write(data, 0, len);
                    transferredSize += len;
                    task.setTransferredSize(transferredSize);
                    // The float cast keeps the fraction, where integer division would give 0 for
                    // anything short of the total. For example 1,572,864 of 3,145,728 bytes gives
                    // 0.5, so percent is 50. A total of 0 makes the quotient infinite, and the
                    // cast gives Integer.MAX_VALUE.
                    percent = (int) (((float) task.getTransferredSize() / task.getTotalSize()) * 100);
                    task.setProgress(percent);
                    listener.updateSendFileProgress(task);
                    //进度增加时才通知界面
                    if (percent > oldPercent) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = task;
                        handler.sendMessage(message);
                        oldPercent = percent;
                    }
                }
                // 写入文件尾部
                dos.write(endByte);
                dos.flush();
                dos.close();
                rf.close();
                int res = conn.getResponseCode();
                AppLog.log("response code:" + res);
                if (res == 200) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream
                            , "utf-8"));
                    StringBuffer strBuffer = new StringBuffer();
                    String str = null;
                    while ((str = reader.readLine()) != null) {
                        strBuffer.append(str);
                    }
                    String result = strBuffer.toString();
                    inputStream.close();
                    AppLog.log("result : " + result);
                    if (result != null) {
                        JSONObject object = new JSONObject(result);
                        boolean success = object.optBoolean("success");
                        if (success) {
                            // Completion needs both percent 100 and no cancel flag. A success
                            // reply after a stop, or with progress short of 100, sends no message.
                            if (percent == 100 && !service.cancelled) {
                                //success
                                JSONObject dataObject = object.optJSONObject("data");
                                // If data is absent, dataObject is null; if id is absent,
                                // getString throws. In either case the catch below posts what 0.
                                String localTask = dataObject.getString("id");
                                task.setTaskId(localTask);
                                Message message = new Message();
                                message.obj = task;
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } else {
                            //failed
                            Message message = new Message();
                            message.obj = task;
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = task;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = task;
                    handler.sendMessage(message);

                }
            } catch (Exception e) {
                Message message = new Message();
                message.what = 0;
                message.obj = task;
                handler.sendMessage(message);
            } finally {
                if (conn != null) {
                    listener.close();
                    conn.disconnect();
                }
            }
        }

    }

}
