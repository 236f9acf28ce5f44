/*
 * Runnable that sends one file through the activity's sendFileService, passing its path, the
 * digest from FileUtils.getFileDigest, the owner id and the type.
 */
package com.galrotix.cloudmobilenew.base;

import com.galrotix.cloudmobilenew.util.FileUtils;

import java.io.File;

class UploadFileRunnable implements Runnable
{
    final BaseActivity activity;

    private final File file;

    private final String ownerId;

    private final String type;

    UploadFileRunnable(BaseActivity paramBaseActivity, File file, String ownerId, String type)
    {
        this.activity = paramBaseActivity;
        this.file = file;
        this.ownerId = ownerId;
        this.type = type;
    }

    @Override
    public void run()
    {
        // The digest is computed when run, on the running thread, and the service must be
        // connected by then.
        this.activity.sendFileService.sendFile(this.file.getPath(), FileUtils.getFileDigest(this.file), this.ownerId, this.type);
    }
}
