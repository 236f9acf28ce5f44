/*
 * Downloads one file by POSTing form-encoded params to url and streaming the response body into
 * savePath/fileName. The outcome goes to the Handler as what=1 with the caller's BaseResponse
 * marked successful, or as what=0 with an error String. Both copy branches get their destination
 * from targetFile(), which rejects names that resolve outside savePath. The connection is opened
 * inside run(), and the finally block disconnects it on every path.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.zip.GZIPInputStream;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class FileDownloadTask2 implements Runnable {
    final CloudApi manager;
    private final String url;
    private final LinkedHashMap params;
    private final String savePath;
    private final String fileName;
    private final BaseResponse result;
    private final Handler handler;

    FileDownloadTask2(CloudApi manager, String url, LinkedHashMap params, String savePath,
            String fileName, BaseResponse result, Handler handler) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.savePath = savePath;
        this.fileName = fileName;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {

        HttpURLConnection connection = null;
        try {
            URL url2 = new URL(url);

            StringBuffer sb = new StringBuffer();
            // i counts the pairs already followed by '&', so '&' goes between pairs but not after
            // the last one: for {a:1, b:2} the body is a=1&b=2.
            int i = 1;
            for (Iterator it = params.keySet().iterator(); it.hasNext(); ) {
                String name = (String) it.next();
                // Keys and values are cast to String, so every map value must be a String; only
                // values are URL-encoded, and keys are written as given.
                sb.append(name + "=").append(URLEncoder.encode((String) params.get(name), "utf-8"));
                if (i < params.size()) {
                    sb.append("&");
                    i++;
                }
            }
            String appendData = sb.toString();
            // The query-string form is only for the log; the parameters travel in the POST body
            // written below.
            AppLog.log("url===" + url + "?" + appendData);
            connection = (HttpURLConnection) url2.openConnection();
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(10 * 1000);
            // Since gzip is requested here, the reply may arrive compressed, which is why
            // Content-Encoding is checked below before copying.
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            // Content-Length comes from the same getBytes() call as the written body, in the
            // platform default charset, so the two sizes agree.
            connection.setRequestProperty("Content-Length", String.valueOf(appendData.getBytes().length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(appendData.getBytes());
            // getResponseCode() sends the body and waits for the status; any status other than 200
            // is reported with what=0 as '页面<code>错误'.
            if (connection.getResponseCode() == 200) {
                // 获取服务区返回流信息并保存在本地
                BufferedInputStream bis;
                FileOutputStream fos = null;
                GZIPInputStream gis = null;
                String encoding = connection.getContentEncoding();
                AppLog.log("encoding===" + encoding);
                // A null Content-Encoding, or one without 'gzip', falls through to the plain copy
                // branch.
                if(encoding != null && encoding.contains("gzip")){
                    bis = new BufferedInputStream(connection.getInputStream());
                    gis = new GZIPInputStream(bis);
                    byte[] buffer = new byte[1024];
                    int len;
                    // targetFile() throws IOException for a name escaping savePath, which skips
                    // the copy and goes straight to the catch block.
                    File file = targetFile();
                    if (!file.exists()) {
                        // Parent folders are created first; without them opening the file would
                        // fail with 'No such file or directory', which the catch block maps to its
                        // own text.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    AppLog.log("下载中...");
                    while ((len = gis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    gis.close();
                    AppLog.log("下载结束");
                }else{
                    bis = new BufferedInputStream(connection.getInputStream());
                    File file = targetFile();
                    if (!file.exists()) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    }
                    FileOutputStream fOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    //单次读取通知的数据大小
                    int size = 0;
                    AppLog.log("下载中...");
                    while (true) {
                        //循环读取输入流
                        if ((size = bis.read(buffer)) == -1) {
                            break;
                        } else {
                            //记录存储数据
                            fOutputStream.write(buffer, 0, size);
                        }
                    }
                    //关闭流
                    fOutputStream.close();
                    bis.close();
                    AppLog.log("下载结束");
                }
                // The result is marked successful only after the whole body is written and both
                // streams are closed.
                result.setSuccess(true);
                result.setMessage("下载成功");
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            } else {                //请求出错
                Message message = new Message();
                message.what = 0;
                message.obj = "页面" + connection.getResponseCode() + "错误";
                handler.sendMessage(message);
                AppLog.log("code===" + connection.getResponseCode());
            }
        } catch (Exception e) {
            String error = null;
            e.printStackTrace();
            // The checks run in order, and a later match overwrites an earlier one;
            // SocketTimeoutException and ConnectException are IOExceptions too, so they pass
            // through this block first. If no text matches, error stays null and the handler gets
            // what=0 with a null obj.
            if (e instanceof IOException) {
                if(e.toString().contains("Permission denied")){
                    error = "缺少权限";
                    AppLog.log(error);
                }
                if(e.toString().contains("Is a directory")){
                    error = "这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。";
                    AppLog.log(error);
                }
                if(e.toString().contains("No such file or directory")){
                    error = "表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限";
                    AppLog.log(error);
                }
            }
            if (e instanceof SocketTimeoutException) {
                error = "连接超时";
                AppLog.log(error);
            }
            if (e instanceof ConnectException) {
                if (e.toString().contains("Network is unreachable")) {
                    error = "网络异常";
                    AppLog.log(error);
                }
                if (e.toString().contains("Connection refused")) {
                    error = "服务器拒绝访问";
                    AppLog.log(error);
                }
                if (e.toString().contains("failed to connect")) {
                    error = "连接服务器失败";
                    AppLog.log(error);
                }
            }
            Message message = new Message();
            message.what = 0;
            message.obj = error;
            handler.sendMessage(message);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns savePath/fileName only if the canonical savePath is one of its canonical ancestors.
     * For 'docs/a.txt' the walk meets base one step above the parent and returns; for '../a.txt'
     * it climbs to the root, p becomes null, and IOException is thrown.
     */
    private File targetFile() throws IOException {
        File file = new File(savePath + "/" + fileName);
        File base = new File(savePath + "/").getCanonicalFile();
        // The walk starts at the parent, so a name that resolves to savePath itself, such as '.',
        // is rejected as well.
        for (File p = file.getCanonicalFile().getParentFile(); p != null; p = p.getParentFile()) {
            if (p.equals(base)) {
                return file;
            }
        }
        throw new IOException("Invalid file name: " + fileName);
    }
}
