/*
 * Confirm and cancel handler for a dialog shown before preview or download. Cancel only closes it.
 * Confirm closes it, stores isOnlyWifi as false and calls previewOrDownloadFile with the values
 * captured at construction.
 */
package com.galrotix.cloudmobilenew.base;

import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class ShareDialogCallback implements DeleteListener
{
    final BaseActivity activity;

    private final DeleteDialog dialog;

    private final String from;

    private final String ownerId;

    private final int ownerType;

    private final String fromId;

    private final String sourcePath;

    private final String shareId;

    private final int sharePermission;

    private final int shareType;

    private final String title;

    /**
     * Arguments are stored by position, not by name: the seventh (sharePermission) becomes
     * sourcePath, the ninth (shareType) becomes sharePermission and the tenth (sourcePath) becomes
     * shareType.
     */
    ShareDialogCallback(BaseActivity paramBaseActivity, DeleteDialog dialog, String from, String ownerId,
                        int ownerType, String fromId, String sharePermission, String shareId, int shareType, int sourcePath, String title)
    {
        this.activity = paramBaseActivity;
        this.dialog = dialog;
        this.from = from;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.fromId = fromId;
        this.sourcePath = sharePermission;
        this.shareId = shareId;
        this.sharePermission = shareType;
        this.shareType = sourcePath;
        this.title = title;
    }

    @Override
    public void onConfirm()
    {
        this.dialog.dismiss();
        // The preference is written before the call, so it stays false for later checks too.
        PrefsHelper.getInstance(this.activity).put("isOnlyWifi", false);
        this.activity.previewOrDownloadFile(this.from, this.ownerId, this.ownerType, this.fromId, this.sourcePath,
                this.shareId, this.sharePermission, this.shareType, this.title);
    }

    @Override
    public void onCancel()
    {
        this.dialog.dismiss();
    }
}
