/*
 * Once the user agrees, builds one comma-separated string from the paths of every adapter entry
 * whose isFolder() flag is set, shows the loading dialog and sends the string to
 * CloudApi.existShare, whose reply goes to handler18. Cancel only closes the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class BatchDownloadConfirm implements DeleteListener {

    final SearchActivity activity;

    BatchDownloadConfirm(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (((FileInfo) activity.adapter.getItem(i)).isFolder()) {
                buffer.append(((FileInfo) activity.adapter.getItem(i)).getPath()).append(",");
            }
        }
        // Removes the single trailing comma: flagged paths /a and /b build "/a,/b," and become
        // "/a,/b". With nothing flagged, the string stays empty and is still sent.
        if (!buffer.toString().equals("")) {
            if (buffer.lastIndexOf(",") == buffer.length() - 1) {
                buffer.deleteCharAt(buffer.lastIndexOf(","));
            }
        }
        activity.showLoadingDialog();
        CloudApi.getInstance(activity).existShare(buffer.toString(), activity.handler18);
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
