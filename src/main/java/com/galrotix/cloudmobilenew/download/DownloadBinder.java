/*
 * Binder from onBind that gives bound clients the DownLoadService it was built with.
 */
package com.galrotix.cloudmobilenew.download;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownLoadService service;
	public DownloadBinder(DownLoadService service) {
		this.service = service;
	}

	public DownLoadService getService() {
		return service;
	}
}
