/*
 * Hands each file in a list, in order, to one of the activity's transfer methods, choosing the
 * method and its mode number from the activity's uploadType and source. After the loop it posts
 * message 33 to the activity's handler 500 ms later.
 */
package com.galrotix.cloudmobilenew.main;

import java.io.File;
import java.util.List;

class UploadFilesTask implements Runnable {
    /**
     * Elements are cast to File one at a time, so a non-File element throws ClassCastException
     * partway through the loop and message 33 is not posted.
     */
    private final List files;

    final UploadImageFileActivity activity;

	UploadFilesTask(final UploadImageFileActivity uploadActivity, final List o) {
        this.activity = uploadActivity;
		this.files = o;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < this.files.size(); ++i) {
			// Type 0 picks the mode by source: "yunpan" gives 0, "wengui" gives 2, and anything
			// else gives 1, null included, since equals is called on the literal.
			if (this.activity.uploadType == 0) {
				if ("yunpan".equals(this.activity.from)) {
					this.activity.startFileDownload((File) this.files.get(i), this.activity.selectFileInfo, 0);
				}
				else if ("wengui".equals(this.activity.from)) {
					this.activity.startFileDownload((File) this.files.get(i), this.activity.selectFileInfo, 2);
				}
				else {
					this.activity.startFileDownload((File) this.files.get(i), this.activity.selectFileInfo, 1);
				}
			}
			else if (this.activity.uploadType == 1) {
				this.activity.createAndStartDownload((File) this.files.get(i), this.activity.info.getPath(), this.activity.info.getOwnerId());
			}
			else if (this.activity.uploadType == 2) {
				this.activity.startFileUpload((File) this.files.get(i), this.activity.info, 2);
			}
			else if (this.activity.uploadType == 3) {
				this.activity.startFileUpload((File) this.files.get(i), this.activity.info, 3);
			}
			else if (this.activity.uploadType == 4) {
				this.activity.startFileUpload((File) this.files.get(i), this.activity.info, 4);
			}
			else {
				// A type outside 0 to 5 skips every file, yet message 33 is still sent. Types 2 to
				// 5 pass the type itself as the mode.
				if (this.activity.uploadType != 5) {
					continue;
				}
				this.activity.startFileUpload((File) this.files.get(i), this.activity.info, 5);
			}
		}
		this.activity.handler.sendEmptyMessageDelayed(33, 500L);
	}
}
