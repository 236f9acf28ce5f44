/*
 * Renames a file of WenkuFileListFragment3 after the rename dialog returns a name. The entered
 * name is compared with the current base name, the part without the extension; if they match, a
 * toast appears and the dialog stays open. Otherwise the old extension is reattached and the
 * dialog closes. Selection mode then ends, and CloudApi renames the node under the current
 * pathStack level, reporting to the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameFileListener implements FileNameListener {
    final WenkuFileListFragment3 fragment;
    private final FileNode2 fileItem;

    RenameFileListener(WenkuFileListFragment3 fragment, FileNode2 fileItem) {
        this.fragment = fragment;
        this.fileItem = fileItem;
    }

    @Override public void onFileNameConfirmed(String name) {
        // origType stays null unless an extension is split off; that null later decides whether a
        // dot and extension are re-added.
        String origName, origType = null;
        // Names of type "0" or without a dot are compared whole. Other types are split at the last dot, e.g.
        // "report.v2.pdf" gives "report.v2" and "pdf".
        if (!"0".equals(fileItem.getFileObject().getFileType())
                && fileItem.getFileObject().getFileName().lastIndexOf(".") >= 0) {
            origName = fileItem.getFileObject().getFileName()
                .substring(0, fileItem.getFileObject().getFileName().lastIndexOf("."));
            origType = fileItem.getFileObject().getFileName()
                .substring(fileItem.getFileObject().getFileName().lastIndexOf(".") + 1,
                           fileItem.getFileObject().getFileName().length());
            AppLog.log("name==" + origName + "\ntype===" + origType);
        } else {
            origName = fileItem.getFileObject().getFileName();
        }
        // The comparison is case-sensitive, so "Report" against "report" counts as a change and is
        // sent.
        if (origName.equals(name)) {
            Toast.makeText(fragment.activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
        } else {
            // For example, entering "summary" for "report.pdf" sends "summary.pdf"; a name that
            // was compared whole is sent exactly as entered.
            String newName = (origType != null) ? name + "." + origType : name;
            fragment.renameDialog.dismiss();
            fragment.activity.showLoadingDialog();
            fragment.exitSelectionMode();
            CloudApi.getInstance(fragment.activity).renameCompanyFile(
                newName,
                fileItem.getNodeId(),
                fragment.handler,
                ((SearchQuery) fragment.pathStack.get(fragment.pathStack.size() - 1)).getSubtitle()
            );
        }
    }
    @Override public void onCancel() {
        fragment.renameDialog.dismiss();
    }
}
