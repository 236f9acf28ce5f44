/*
 * Runnable that sends one file through the activity's sendFileService with the path, name, owner
 * id and type given at construction. The service is read when run, so it must be connected by then
 * or the call fails on null.
 */
package com.galrotix.cloudmobilenew.base;

class SendInfoRunnable implements Runnable
{
    final BaseActivity activity;

    private final String filePath;

    private final String fileName;

    private final String ownerId;

    private final String type;

    SendInfoRunnable(BaseActivity paramBaseActivity, String filePath, String fileName, String ownerId, String type)
    {
        this.activity = paramBaseActivity;
        this.filePath = filePath;
        this.fileName = fileName;
        this.ownerId = ownerId;
        this.type = type;
    }

    @Override
    public void run()
    {
        this.activity.sendFileService.sendFile(this.filePath, this.fileName, this.ownerId, this.type);
    }
}
