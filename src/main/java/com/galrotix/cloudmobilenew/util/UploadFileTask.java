/*
 * Uploads one segment of a local file as a multipart POST and records progress in TransferDao, so
 * a stopped upload can resume. run() builds the form fields and file-part header and seeks the
 * file to the task's transferred size. It then streams 512 KB chunks until over 1 MiB is read or
 * the file ends, reloading the task row each chunk to catch a stop. It then reads the server's
 * JSON: success marks the task done, a positive data value becomes the new offset for the next
 * segment, and anything else marks it failed. The Handler gets what 1, 2 or 6.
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

import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;

class UploadFileTask implements Runnable
{
    final CloudApi host;

    private final String filePath;

    private final TransferDao dao;

    /** Post请求参数值 */
    private final LinkedHashMap params;

    private final String uploadUrl;

    private final UploadTaskInfo task;

    private final Handler handler;

    UploadFileTask(CloudApi host, String filePath, TransferDao dao,
            LinkedHashMap params, String uploadUrl, UploadTaskInfo task,
            Handler handler)
    {
        this.host = host;
        this.filePath = filePath;
        this.dao = dao;
        this.params = params;
        this.uploadUrl = uploadUrl;
        this.task = task;
        this.handler = handler;
    }

    /**
     * 运行任务
     */
    @Override
    public void run()
    {
        // A new random boundary is made for each run, and it must match both the Content-Type
        // header and every separator written below.
        String BOUNDARY = UUID.randomUUID().toString();
        String CHARSET = "UTF-8";
        String PREFIX = "--";

        HttpURLConnection conn = null;

        long progressCount = 0;
        int percentage = 0;
        int lastPercentage = 0;

        File file = new File(filePath);
        if (file != null)
        {

        try
        {
            StringBuffer strBuf = new StringBuffer();
            String LINE_END = "\r\n";

            // Every params value is cast to String. A non-String value throws ClassCastException,
            // which lands in the catch block and marks the task failed unless it was cancelled.
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();
                String value = (String) params.get(key);

                strBuf.append(PREFIX).append(BOUNDARY).append(LINE_END);
                strBuf.append("Content-Disposition: form-data; name=\"" + key
                        + "\"" + LINE_END);
                strBuf.append(LINE_END);
                strBuf.append(value).append(LINE_END);
            }

            // The file part's header is written before any file bytes. paramEnd then ends the body
            // with the boundary followed by "--", the multipart close marker.
            strBuf.append(PREFIX).append(BOUNDARY).append(LINE_END);
            strBuf.append("Content-Disposition: form-data; name=\"Filedata\"; filename=\""
                    + file.getName() + "\"" + LINE_END);
            strBuf.append("Content-Type: " + "application/octet-stream"
                    + "; charset=" + CHARSET + LINE_END);
            strBuf.append(LINE_END);

            byte[] paramHead = strBuf.toString().getBytes(CHARSET);
            strBuf = new StringBuffer();
            strBuf.append(LINE_END).append(PREFIX).append(BOUNDARY)
                    .append(PREFIX).append(LINE_END);
            byte[] paramEnd = strBuf.toString().getBytes(CHARSET);

            URL url = new URL(uploadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(20 * 1000);
            conn.setConnectTimeout(20 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false); // 不缓存
            conn.setRequestMethod("POST"); // 设置为POST模式
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Content-Type", "multipart/form-data"
                    + ";boundary=" + BOUNDARY);
            // This sets a JVM-wide system property, so keep-alive is turned off for every
            // HttpURLConnection opened in the process afterwards, not only for this one.
            System.setProperty("http.keepAlive", "false");
            conn.setRequestProperty("connection", "close");

            conn.connect();

            OutputStream out = conn.getOutputStream();
            RandomAccessFile dis = new RandomAccessFile(file, "r");
            // Skipping to the stored transferred size lets a segment continue where the last one
            // stopped. The same value seeds progressCount and lastPercentage below.
            dis.seek(task.getTransferredSize());
            out.write(paramHead);

            byte[] bufferOut = new byte[512 * 1024];
            int bytes = 0;

            // 从断点处继续计算进度
            progressCount = task.getTransferredSize();
            lastPercentage = task.getProgress();

            int size = 0;
            // Each pass adds the bytes read to size. With full 512 KB reads the loop writes three
            // chunks (size 0 to 512K to 1M to 1.5M) before size passes 1 MiB and the segment ends.
            while (size <= 1024 * 1024 & (bytes = dis.read(bufferOut)) != -1)
            {
                size = size + bytes;
                // The row is reloaded from the DAO on every chunk, so a status of 3 written
                // elsewhere, or host.cancelled, stops the upload between chunks. A missing row
                // skips writing that chunk.
                UploadTaskInfo uploadTask = dao.findUploadInfo(task
                        .getTaskId(), task.getOwnerId());
                FileAttributes fileAttr = dao.findUploadPara(task.getTaskId(),
                        task.getOwnerId());

                if (uploadTask != null)
                {
                    if (uploadTask.getStatus() == 3
                            || host.cancelled)
                    {
                        // 这个任务已经停止，更新状态并退出上传
                        uploadTask.setStatus(3);
                        dao.updateUploadStatus(uploadTask);
                        // what 6 tells the handler the upload stopped. After the break, the
                        // closing boundary is still written and the server's response is still
                        // read.
                        handler.sendEmptyMessage(6);
                        break;
                    }

                    out.write(bufferOut, 0, bytes);

                    // 更新进度
                    progressCount += bytes;
                    uploadTask.setTransferredSize(progressCount); // 设置已传输文件大小
                    fileAttr.setTimestamp(progressCount);

                    // Example: 1,572,864 of 3,145,728 bytes gives 0.5 * 100 = 50.
                    percentage = (int) ((float) uploadTask.getTransferredSize()
                            / (float) uploadTask.getTotalSize() * 100);
                    uploadTask.setProgress(percentage);

                    // Progress at 100 is neither saved nor sent here. The completed state is
                    // written only once the server confirms success.
                    if (percentage != 100)
                    {
                        dao.updateUploadInfo(uploadTask); // 更新任务的传输信息
                        dao.updateUploadBreakpos(fileAttr, task.getTaskId());
                    }

                    // Messages go out only when the whole-number percentage rises, so several
                    // chunks within the same percent send a single update.
                    if (percentage > lastPercentage)
                    {
                        lastPercentage = percentage;
                    }
                    else
                    {
                        continue;
                    }

                    Message msg = Message.obtain();
                    if (percentage != 100)
                    {
                        msg.what = 1;
                        msg.obj = uploadTask;
                        handler.sendMessage(msg);
                    }
                }

            }

            // The row is fetched again after the loop to carry the final offset and percentage
            // into the response handling below.
            UploadTaskInfo uploadTask = dao.findUploadInfo(task.getTaskId(),
                    task.getOwnerId());
            FileAttributes fileAttr = dao.findUploadPara(task.getTaskId(),
                    task.getOwnerId());

            if (uploadTask != null)
            {
                uploadTask.setTransferredSize(progressCount);
                uploadTask.setProgress(percentage);
                // A cancel that arrives before the file is fully sent is stored as status 3, even
                // when the loop ended without seeing it.
                if (uploadTask.getStatus() != 4
                        && percentage != 100 && host.cancelled)
                {
                    uploadTask.setStatus(3);
                    dao.updateUploadStatus(uploadTask);
                }
            }

            out.write(paramEnd);
            out.flush();

            dis.close();
            out.close();

            // getResponseCode waits for the server to answer, so nothing is known about how the
            // segment went until here.
            int responseCode = conn.getResponseCode();
            AppLog.log("response code:" + responseCode);

            if (responseCode == 200)
            {
                InputStream is = conn.getInputStream();

                InputStreamReader isReader = new InputStreamReader(is, "utf-8");
                BufferedReader bufReader = new BufferedReader(isReader);
                String line = null;
                StringBuffer buffer = new StringBuffer();

                while ((line = bufReader.readLine()) != null)
                {
                    buffer.append(line);
                }
                String result = buffer.toString();
                is.close();

                AppLog.log("result : " + result);
                if (result != null)
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success stores status 4 and the current timestamp as the server id, saves
                    // the final offset, and sends what 1 with the finished task.
                    if (jsonObject.optBoolean("success"))
                    {
                        // 成功
                        uploadTask.setStatus(4);
                        uploadTask.setServerId(CommonUtils.currentTimestamp());
                        dao.updateUploadInfo(uploadTask);
                        dao.updateUploadBreakpos(fileAttr, task.getTaskId());
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = uploadTask;
                        handler.sendMessage(msg);
                    }
                    else if (jsonObject.optLong("data") > 0
                            && uploadTask.getStatus() != 3
                            && host.cancelled == false)
                    {
                        // 分段上传
                        uploadTask.setStatus(1);
                        // A positive data value is taken as the byte offset the server now holds.
                        // It becomes the new transferred size and breakpoint before the next
                        // segment starts.
                        uploadTask.setTransferredSize(jsonObject
                                .optLong("data"));
                        uploadTask
                                .setProgress((int) ((float) task
                                        .getTransferredSize()
                                        / (float) task.getTotalSize() * 100));
                        fileAttr.setTimestamp(jsonObject
                                .optLong("data"));
                        dao.updateUploadInfo(uploadTask);
                        dao.updateUploadBreakpos(fileAttr, task
                                .getTaskId());
                        // This task ends here, and the next segment is started through
                        // host.uploadFile with the updated row.
                        host.uploadFile(filePath, handler, uploadTask);
                    }
                    else // 出错误
                    {
                        Message msg = new Message();
                        msg.what = 2;
                        String errorMessage = jsonObject.optString("msg");
                        // The server's LOCK text is replaced by a readable locked-box message.
                        if ("LOCK".equals(errorMessage))
                        {
                            errorMessage = "安全文柜已锁定";
                        }
                        // After a stop or cancel, the file name is cleared instead of having a
                        // failure reason appended.
                        if (uploadTask.getStatus() != 3
                                && host.cancelled == false)
                        {
                            uploadTask.setFileName(uploadTask.getFileName()
                                    + "上传失败,失败原因：" + errorMessage);
                        }
                        else
                        {
                            uploadTask.setFileName("");
                        }
                        uploadTask.setStatus(3);
                        dao.updateUploadStatus(uploadTask);
                        msg.obj = uploadTask;
                        handler.sendMessage(msg);
                    }
                }
                else
                {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = uploadTask;
                    uploadTask.setFileName(uploadTask.getFileName() + "上传失败");
                    uploadTask.setStatus(3);
                    dao.updateUploadStatus(uploadTask);
                    handler.sendMessage(msg);
                }
            }
            else
            {
                Message msg = new Message();
                msg.what = 2;
                // Any HTTP status other than 200 fails the task, with the status code written into
                // the file name.
                uploadTask.setFileName(uploadTask.getFileName()
                        + "上传失败,失败原因：" + "页面" + responseCode + "错误");
                uploadTask.setStatus(3);
                dao.updateUploadStatus(uploadTask);
                msg.obj = uploadTask;
                handler.sendMessage(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // After a cancel, an exception from the interrupted upload is only printed, and the
            // status stays as already stored.
            if (!host.cancelled)
            {
                UploadTaskInfo uploadTask = dao.findUploadInfo(task.getTaskId(), task.getOwnerId());
                if (uploadTask == null)
                {
                    return;
                }
                uploadTask.setFileName(uploadTask.getFileName() + "上传失败,失败原因：上传出现异常");
                uploadTask.setStatus(3);
                dao.updateUploadStatus(uploadTask);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = uploadTask;
                handler.sendMessage(msg);
            }

        }
        finally
        {
            // The DAO is closed together with the connection, and only when a connection was
            // opened.
            if (conn != null)
            {
                dao.close();
                conn.disconnect();
            }
        }
        }
    }

}
