/*
 * Announces files that have already been shared. With no group ids chosen, each file goes as an
 * XMPP chat message to its own target user and is stored through addMessage with kind 0. With no
 * user ids chosen, the first file carries every target/id pair and is sent to each comma-separated
 * group, then stored with kind 1. Afterwards it hides the loading dialog, posts what 99 to the
 * owner's cloudHandler and finishes the activity.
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

class SendFilesTask2 implements Runnable {
    /**
     * Raw list whose elements are each cast to ReceiveFileInfo.
     */
    private final List files;
    final MyCloudFileFragment owner;

    SendFilesTask2(MyCloudFileFragment host, List files) {
        this.owner = host;
        this.files = files;
    }

    @Override
    public void run() {
        // Collects a targetId to id pair for every file before any id is rewritten, so the group
        // branch gets the original ids.
        List<KeyValue2> keyValue2s = new ArrayList<KeyValue2>();
        for (int i = 0; i < files.size(); i++) {
            KeyValue2 keyValue2 = new KeyValue2();
            keyValue2.setKey(((ReceiveFileInfo) files.get(i)).getTargetId());
            keyValue2.setValue(((ReceiveFileInfo) files.get(i)).getId());
            keyValue2s.add(keyValue2);
            // Each file goes to its single user only when no groups were chosen
            if (!StringUtils.isEmpty(owner.activity.groupIds)) {
                continue;
            }
            ((ReceiveFileInfo) files.get(i)).setFftRelationId(((ReceiveFileInfo) files.get(i)).getId());
            ((ReceiveFileInfo) files.get(i)).setId(((ReceiveFileInfo) files.get(i)).getOuterLinkId());
            ((ReceiveFileInfo) files.get(i)).setEnterFFTId(((ReceiveFileInfo) files.get(i)).getFileId());
            // The three setters above keep the old id as fftRelationId, replace id with
            // outerLinkId and copy fileId into enterFFTId. So the description built here already
            // sees these changes. The address is targetId@serverHost followed by
            // ServerConfig.pathPrefix.
            XmppManager.getInstance(owner.activity).sendMessage(((ReceiveFileInfo) files.get(i)).getTargetId() + "@" + AppHelper.getServerHost(owner.activity) + ServerConfig.pathPrefix,
                    AppHelper.describeFile((ReceiveFileInfo) files.get(i)));
            CloudApi.getInstance(owner.activity).addMessage(((ReceiveFileInfo) files.get(i)).getTargetId(), 0, ((ReceiveFileInfo) files.get(i)).getOuterLinkId(),
                    AppHelper.describeFile((ReceiveFileInfo) files.get(i)), owner.cloudHandler);
        }
        // Only the first file is rewritten and described for groups. It carries every file's pair
        // through setUfkvList.
        if (files.size() > 0 && StringUtils.isEmpty(owner.activity.userIds)) {
            ((ReceiveFileInfo) files.get(0)).setUfkvList(keyValue2s);
            ((ReceiveFileInfo) files.get(0)).setFftRelationId(((ReceiveFileInfo) files.get(0)).getId());
            ((ReceiveFileInfo) files.get(0)).setId(((ReceiveFileInfo) files.get(0)).getOuterLinkId());
            ((ReceiveFileInfo) files.get(0)).setEnterFFTId(((ReceiveFileInfo) files.get(0)).getFileId());
            // Each comma-separated group id gets one group message and one addMessage record with
            // kind 1.
            String[] groupIdsArray = owner.activity.groupIds.split(",");
            for (int i = 0; i < groupIdsArray.length; i++) {
                XmppManager.getInstance(owner.activity).sendGroupMessage(AppHelper.getFirstTaskPath(owner.activity), groupIdsArray[i],
                        AppHelper.describeFile((ReceiveFileInfo) files.get(0)));
                CloudApi.getInstance(owner.activity).addMessage(groupIdsArray[i], 1, ((ReceiveFileInfo) files.get(0)).getOuterLinkId(),
                        AppHelper.describeFile((ReceiveFileInfo) files.get(0)), owner.cloudHandler);
            }
        }
        // Reached after every message call has been issued, whichever branches ran.
        owner.activity.hideLoadingDialog();
        owner.cloudHandler.sendEmptyMessage(99);
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
}
