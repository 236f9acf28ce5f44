/*
 * Hands each file in fileList to the activity, choosing the call by uploadType. It then posts what
 * 33 to the activity's handler after 500 ms. uploadType 0 calls startFileDownload with a mode
 * taken from the from field. Type 1 calls createAndStartDownload with the info's path and owner
 * id. Types 2 to 5 call startFileUpload and pass the type itself as the mode.
 */
package com.galrotix.cloudmobilenew.main;

import java.io.File;
import java.util.List;

class UploadFileSendTask implements Runnable {
    final UploadFileActivity activity;
    /**
     * This is a raw List. Each element is cast to File where it is used, so a non-File element
     * throws ClassCastException.
     */
    private final List fileList;

    UploadFileSendTask(UploadFileActivity handlerActivity,
                              List fileList) {
        this.activity = handlerActivity;
        this.fileList = fileList;
    }

    @Override
    public void run() {
        // An uploadType outside 0 to 5 skips every file, but what 33 is still sent.
        for (int i = 0; i < fileList.size(); i++) {
            if (activity.uploadType == 0) {
                // Example: from "wengui" gives mode 2, "yunpan" gives mode 0, and any other value
                // gives mode 1. equals is called on the literal, so a null from also gives mode 1.
                if ("yunpan".equals(activity.from)) {
                    activity.startFileDownload((File) fileList.get(i),
                            activity.selectFileInfo, 0);
                } else if ("wengui".equals(activity.from)) {
                    activity.startFileDownload((File) fileList.get(i),
                            activity.selectFileInfo, 2);
                } else {
                    activity.startFileDownload((File) fileList.get(i),
                            activity.selectFileInfo, 1);
                }
            } else if (activity.uploadType == 1) {
                activity.createAndStartDownload(
                        (File) fileList.get(i),
                        activity.info.getPath(),
                        activity.info.getOwnerId());
            } else if (activity.uploadType == 2) {
                activity.startFileUpload((File) fileList.get(i),
                        activity.info, 2);
            } else if (activity.uploadType == 3) {
                activity.startFileUpload((File) fileList.get(i),
                        activity.info, 3);
            } else if (activity.uploadType == 4) {
                activity.startFileUpload((File) fileList.get(i),
                        activity.info, 4);
            } else if (activity.uploadType == 5) {
                activity.startFileUpload((File) fileList.get(i),
                        activity.info, 5);
            }

        }
        // Sent once, after every file has been handed over, whatever each call did. An empty list
        // still sends it after the 500 ms delay.
        activity.handler.sendEmptyMessageDelayed(33, 500);// 提交文件成功
    }
}
