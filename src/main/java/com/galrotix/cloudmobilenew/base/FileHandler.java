/*
 * Main-thread Handler for file open and download results, each delivered as a BaseResponse or text
 * in msg.obj. Codes 1, 3 and 21 open a file on success. They use the app's own viewer through
 * openDownloadedFile when FileUtils.canOpenInApp allows, and FileUtils.openFile otherwise. Codes
 * 0, 2 and 20 report failures by toast, and codes 2 and 3 also pass download state 1 or 2 to
 * BaseActivity.notifyDownloadState. Code 21 checks a local copy and downloads it again when its
 * digest differs.
 */
package com.galrotix.cloudmobilenew.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileUtils;

import java.io.File;

class FileHandler extends Handler
{
    final BaseActivity activity;

    FileHandler(BaseActivity paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {

            case 0:
                this.activity.hideLoadingDialog();
                // With no text in msg.obj a fixed failure message is shown instead.
                if (msg.obj != null)
                {
                    Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(this.activity, "打开失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                this.activity.hideLoadingDialog();
                BaseResponse baseRes = (BaseResponse) msg.obj;
                // The message field holds the file path; an unsuccessful response is dropped
                // without a toast.
                if (baseRes.getSuccess())
                {
                    if (FileUtils.canOpenInApp(baseRes.getMessage()))
                        this.activity.openDownloadedFile(baseRes.getMessage());
                    else
                        FileUtils.openFile(this.activity, baseRes.getMessage());
                }
                break;

            case 2:
                this.activity.hideLoadingDialog();
                // State 1 goes with this failure path, state 2 with the completed path in case 3.
                BaseActivity.notifyDownloadState(this.activity, 1);
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 3:
            {
                this.activity.hideLoadingDialog();
                BaseActivity.notifyDownloadState(this.activity, 2);
                BaseResponse result = (BaseResponse) msg.obj;
                if (result.getSuccess())
                {
                    if (FileUtils.canOpenInApp(result.getMessage()))
                        this.activity.openDownloadedFile(result.getMessage());
                    else
                        FileUtils.openFile(this.activity, result.getMessage());
                }
                break;
            }

            case 20:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 21:
            {
                this.activity.hideLoadingDialog();
                BaseResponse fileRes = (BaseResponse) msg.obj;
                if (fileRes.getSuccess())
                {
                    // For this code the path is in detail and the expected digest in extra, while
                    // token, errorMessage and userId supply the values for a new download.
                    File file = new File(fileRes.getDetail());
                    // The local file at the returned path opens only when its digest equals the
                    // digest in the response. The fresh download replies to this handler.
                    if (fileRes.getExtra().equals(FileUtils.getFileDigest(file)))
                    {
                        if (FileUtils.canOpenInApp(fileRes.getDetail()))
                            this.activity.openDownloadedFile(fileRes.getDetail());
                        else
                            FileUtils.openFile(this.activity, fileRes.getDetail());
                    }
                    else
                    {
                        // Local copy does not match the server's, download it again
                        this.activity.showLoadingDialog();
                        // The file goes to the activity's cacheDir, and the loading dialog shown
                        // just before stays up until a result message hides it.
                        CloudApi.getInstance(this.activity.getApplicationContext()).downloadFileByUrl(this.activity.cacheDir,
                                fileRes.getToken(), fileRes.getErrorMessage(), this, fileRes.getUserId());
                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
