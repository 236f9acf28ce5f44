/*
 * Binder returned by UploadService.onBind, so a bound client can call the service directly.
 */
package com.galrotix.cloudmobilenew.upload;

import android.os.Binder;

public class UploadBinder extends Binder {

	final UploadService service;
	
	public UploadBinder(UploadService s) {
		service = s;
	}

	public UploadService getService() {
		return (service);
	}
}
