/*
 * Runs on a worker thread to announce files already shared on the server. Each file gets an
 * instant message and a record through CloudApi, and then the picker screen closes. Direct
 * messages to each target user are sent when the activity has no group ids. One message per group,
 * describing only the first file, is sent when it has no user ids.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.KeyValue2;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.StringUtils;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.util.ArrayList;
import java.util.List;

class SendFilesTask implements Runnable {
    final ShareSyncFileFragment fragment;
    /**
     * Raw list whose elements are cast to ReceiveFileInfo at each use.
     */
    private final List files;

    SendFilesTask(ShareSyncFileFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        List<KeyValue2> list = new ArrayList<KeyValue2>();
        for (int i = 0; i < files.size(); i++) {
            KeyValue2 keyValue = new KeyValue2();
            // The pair is taken before the id rewrite below, so the list keeps each file's
            // original id keyed by its target.
            keyValue.setKey(((ReceiveFileInfo) files.get(i)).getTargetId());
            keyValue.setValue(((ReceiveFileInfo) files.get(i)).getId());
            list.add(keyValue);
            // no groups chosen: notify each target user directly
            if (StringUtils.isEmpty(fragment.activity.groupIds)) {
                ((ReceiveFileInfo) files.get(i)).setFftRelationId(((ReceiveFileInfo) files.get(i)).getId());
                ((ReceiveFileInfo) files.get(i)).setId(((ReceiveFileInfo) files.get(i)).getOuterLinkId());
                ((ReceiveFileInfo) files.get(i)).setEnterFFTId(((ReceiveFileInfo) files.get(i)).getFileId());
                // The setters above move the old id to fftRelationId and the outer link id into id
                // before describeFile builds the text. The address is targetId@host plus the
                // configured path prefix, and addMessage stores the same text with type 0.
                XmppManager.getInstance(fragment.activity).sendMessage(((ReceiveFileInfo) files.get(i))
                        .getTargetId() + "@" + AppHelper.getServerHost(fragment.activity) + ServerConfig.pathPrefix, AppHelper.describeFile
                        (((ReceiveFileInfo) files.get(i))));
                CloudApi.getInstance(fragment.activity).addMessage(((ReceiveFileInfo) files.get(i)).getTargetId(), 0, ((ReceiveFileInfo) files.get(i))
                        .getOuterLinkId(), AppHelper.describeFile(((ReceiveFileInfo) files.get(i))), fragment.syncHandler);
            }
        }
        // no users chosen: post the first file to every selected group
        if (files.size() > 0 && StringUtils.isEmpty(fragment.activity.userIds)) {
            ((ReceiveFileInfo) files.get(0)).setUfkvList(list);
            ((ReceiveFileInfo) files.get(0)).setFftRelationId(((ReceiveFileInfo) files.get(0)).getId());
            ((ReceiveFileInfo) files.get(0)).setId(((ReceiveFileInfo) files.get(0)).getOuterLinkId());
            ((ReceiveFileInfo) files.get(0)).setEnterFFTId(((ReceiveFileInfo) files.get(0)).getFileId());
            // Runs after the loop because the key-value list attached to the first file must
            // already hold every file; groupIds g1,g2 yield two group messages and two addMessage
            // calls with type 1.
            String[] gIds = fragment.activity.groupIds.split(",");
            for (int i = 0; i < gIds.length; i++) {
                XmppManager.getInstance(fragment.activity).sendGroupMessage(AppHelper.getFirstTaskPath(fragment.activity), gIds[i],
                        AppHelper.describeFile((((ReceiveFileInfo) files.get(0)))));
                CloudApi.getInstance(fragment.activity).addMessage(gIds[i], 1, ((ReceiveFileInfo) files.get(0)).getOuterLinkId(), AppHelper
                        .describeFile(((ReceiveFileInfo) files.get(0))), fragment.syncHandler);
            }
        }
        // Message 99 is queued to syncHandler, which shows the success toast on its own thread.
        fragment.activity.hideLoadingDialog();
        fragment.syncHandler.sendEmptyMessage(99);
        fragment.activity.finish();
        fragment.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
}
