/*
 * Downloads a URL on a worker thread to directory/subDirectory/fileName, with the path fully given
 * by the caller. run sets 10 s connect and read timeouts and an explicit Accept-Encoding, then
 * copies the body to disk on status 200 and un-gzips it when the server reports gzip. It reports
 * through the Handler: what = 1 carries the callback holding the saved path, and what = 0 carries
 * an error string. On a non-200 status or any exception it deletes the file at the target path, so
 * a failed call leaves no file behind.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.BaseResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 文件下载任务
 */
class FileDownloadTask implements Runnable {
    private final String url;
    private final String directory;
    private final String subDirectory;
    private final String fileName;
    private final BaseResponse callback;
    private final Handler handler;
    final CloudApi repository;
    
    FileDownloadTask(CloudApi repository, String url, String directory, 
                     String subDirectory, String fileName, 
                     BaseResponse callback, Handler handler) {
        this.repository = repository;
        this.url = url;
        this.directory = directory;
        this.subDirectory = subDirectory;
        this.fileName = fileName;
        this.callback = callback;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url1 = new URL(this.url);
            BufferedInputStream bin = null;
            conn = (HttpURLConnection) url1.openConnection();
            // Both limits are 10 000 ms. Exceeding either throws SocketTimeoutException, which the
            // catch turns into 连接超时.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            // On Android, setting Accept-Encoding by hand turns off HttpURLConnection's automatic
            // gzip decoding, which is why the gzip branch below unwraps the stream itself.
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setDoInput(true); //允许输入
            conn.setDoOutput(false); //不需要输出
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            
            // Only 200 counts as success; other codes go to the delete-and-report branch.
            if (conn.getResponseCode() == 200) {
                String encoding = conn.getContentEncoding();
                AppLog.log("encoding===" + encoding);
                
                if (encoding != null && encoding.contains("gzip")) {
                    // 如果文件传输使用了gzip压缩必须用GZIPInputStream解压缩
                    bin = new BufferedInputStream(conn.getInputStream());
                    InputStream gzipi = new GZIPInputStream(bin);
                    byte[] bytes = new byte[1024];
                    FileOutputStream fout = null;
                    
                    // 判断文件目录是否存在，不存在就就立即创建
                    File filedirectory = null;
                    // The same path expression is built again for the callback, for the non-200
                    // delete and for the catch delete; all four must stay the same or cleanup will
                    // miss the file.
                    filedirectory = new File(directory + "/" + subDirectory + "/" + this.fileName);
                    // Parent folders are created first because createNewFile fails without them.
                    // An existing file is truncated when FileOutputStream opens it.
                    if (!filedirectory.exists()) {
                        if (!filedirectory.getParentFile().exists()) {
                            filedirectory.getParentFile().mkdirs();
                        }
                        filedirectory.createNewFile();
                    }
                    
                    fout = new FileOutputStream(filedirectory);
                    AppLog.log("下载中...");
                    // Reads decompressed bytes in 1 KB chunks until -1, writing only the n bytes
                    // each read returned.
                    while (true) {
                        int n = gzipi.read(bytes);
                        if (n == -1) {
                            break;
                        }
                        fout.write(bytes, 0, n);
                    }
                    
                    fout.close();
                    gzipi.close();
                    AppLog.log("下载结束");
                } else {
                    bin = new BufferedInputStream(conn.getInputStream());
                    File filedirectory = null;
                    filedirectory = new File(directory + "/" + subDirectory + "/" + this.fileName);
                    if (!filedirectory.exists()) {
                        if (!filedirectory.getParentFile().exists()) {
                            filedirectory.getParentFile().mkdirs();
                        }
                        filedirectory.createNewFile();
                    }
                    
                    // Same copy as the gzip branch, but reading the raw buffered stream.
                    FileOutputStream fout = new FileOutputStream(filedirectory);
                    byte[] bytes = new byte[1024];
                    int n;
                    AppLog.log("下载中...");
                    while ((n = bin.read(bytes)) != -1) {
                        fout.write(bytes, 0, n);
                    }
                    
                    fout.close();
                    bin.close();
                    AppLog.log("下载结束");
                }
                
                // 回调
                callback.setSuccess(true);
                // The callback's message field carries the saved path for the handler.
                callback.setMessage(directory + "/" + subDirectory + "/" + this.fileName);
                Message ms = new Message();
                ms.what = 1;
                ms.obj = callback;
                handler.sendMessage(ms);
            } else {
                // Deletes whatever is at the target path, including a file saved by an earlier
                // successful call, before reporting the status code.
                File filedirectory = null;
                filedirectory = new File(directory + "/" + subDirectory + "/" + this.fileName);
                if (filedirectory.exists()) {
                    filedirectory.delete();
                }
                
                Message ms = new Message();
                ms.what = 0;
                ms.obj = "页面" + conn.getResponseCode() + "错误";
                handler.sendMessage(ms);
                AppLog.log("code===" + conn.getResponseCode());
            }
        } catch (Exception e) {
            // Starts as null, so an exception that matches none of the cases below sends a null
            // obj with what = 0.
            String errorMsg = null;
            e.printStackTrace();
            
            if (e instanceof IOException) {
                if (e.toString().contains("Permission denied")) {
                    errorMsg = "缺少权限";
                    AppLog.log("缺少权限");
                }
                if (e.toString().contains("Is a directory")) {
                    errorMsg = "这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。";
                    AppLog.log("这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。");
                }
                if (e.toString().contains("No such file or directory")) {
                    errorMsg = "表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限";
                    AppLog.log("表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限");
                }
            }
            
            // SocketTimeoutException is an IOException, so it has already passed the text checks;
            // this later assignment wins.
            if (e instanceof SocketTimeoutException) {
                errorMsg = "连接超时";
                AppLog.log("连接超时");
            }
            
            // ConnectException is also an IOException; a match here overrides any earlier message.
            if (e instanceof ConnectException) {
                if (e.toString().contains("Network is unreachable")) {
                    errorMsg = "网络异常";
                    AppLog.log("网络异常");
                }
                if (e.toString().contains("Connection refused")) {
                    errorMsg = "服务器拒绝访问";
                    AppLog.log("服务器拒绝访问");
                }
                if (e.toString().contains("failed to connect")) {
                    errorMsg = "连接服务器失败";
                    AppLog.log("连接服务器失败");
                }
            }
            
            // 删除过程中产生的异常文件
            File filedirectory = null;
            // Runs for every exception, including ones thrown before any bytes were written, so an
            // existing file at this path is removed as well.
            filedirectory = new File(directory + "/" + subDirectory + "/" + this.fileName);
            if (filedirectory.exists()) {
                filedirectory.delete();
            }
            
            Message ms = new Message();
            ms.what = 0;
            ms.obj = errorMsg;
            handler.sendMessage(ms);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
