/*
 * Starts downloading the tapped attachment in NotiTongzhiActivity. It shows the loading dialog,
 * stores the item's key as attachmentName and its value as attachmentPath, and asks CloudApi to
 * fetch the file into cacheDirPath, with the result reported to resultHandler.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.galrotix.cloudmobilenew.bean.KeyValue3;
import com.galrotix.cloudmobilenew.util.CloudApi;

class NotiTongzhiItemClickListener implements AdapterView.OnItemClickListener {
    final NotiTongzhiActivity activity;

    NotiTongzhiItemClickListener(NotiTongzhiActivity notitongzhiactivity) {
        activity = notitongzhiactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view,
                            int position, long id) {
        activity.showLoadingDialog();
        // Both values are kept on the activity because the result handler needs them to rebuild
        // the saved file's path when the download ends.
        activity.attachmentName = (((KeyValue3) ((Adapter) adapterview
                .getAdapter()).getItem(position)))
                .getKey();
        activity.attachmentPath = (((KeyValue3) ((Adapter) adapterview
                .getAdapter()).getItem(position)))
                .getValue();
        CloudApi.getInstance(activity).downloadAttachment(
                activity.cacheDirPath, activity.attachmentPath,
                activity.attachmentName, activity.resultHandler);
    }
}
