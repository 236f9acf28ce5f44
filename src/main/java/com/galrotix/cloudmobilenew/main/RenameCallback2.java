/*
 * Handles the rename dialog's answer for one entry. It compares the typed text with the current
 * base name and, if they differ, sends the new name with the old extension re-attached to
 * CloudApi.renameFile. The reply reaches SearchHandler as code 9. If the name is unchanged, the
 * dialog stays open.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameCallback2 implements FileNameListener {

    final SearchActivity activity;
    private final FileInfo file;
    RenameCallback2(SearchActivity searchActivity, FileInfo fileInfo) {
        this.activity = searchActivity;
        this.file = fileInfo;
    }

    @Override
    public void onFileNameConfirmed(String fileName) {
        String name = null;
        String type = null;
        // Only entries with a non-zero version and a dot in their id are split, at the last dot:
        // "report.v2.pdf" gives name "report.v2" and type "pdf". Otherwise the whole id is the
        // name and type stays null.
        if (file.getVersion()!=0 && file.getId().lastIndexOf(".") >= 0){
            name = file.getId().substring(0,file.getId().lastIndexOf("."));
            type = file.getId().substring(file.getId().lastIndexOf(".")+1,file.getId().length());
            AppLog.log("name=="+name+"\ntype==="+type);
        }else{
            name = file.getId();
        }
        if (name.equals(fileName)){
            Toast.makeText(activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
        }else{
            String confirmName;
            // Typing "summary" for that entry yields "summary.pdf". With a null type the typed
            // text is sent as is.
            if (type!=null){
                confirmName = fileName + "." + type;
            }else{
                confirmName = fileName;
            }
            activity.showLoadingDialog();
            // The create time and type of the folder on top of navStack go with the request, so
            // navStack must not be empty.
            CloudApi.getInstance(activity).renameFile(confirmName, activity.navStack.get(activity.navStack.size() - 1).getCreateTime(),
                    activity.navStack.get(activity.navStack.size() - 1).getType(), file.getPath(), activity.handler18);
            activity.renameDialog.dismiss();

        }
    }

    @Override
    public void onCancel() {
        activity.renameDialog.dismiss();
    }
}
