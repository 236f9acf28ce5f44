/*
 * Binder returned by SendFileService.onBind, so a bound client can reach the service instance
 * through getService.
 */
package com.galrotix.cloudmobilenew.upload;

import android.os.Binder;

public class SendFileBinder extends Binder {

	final SendFileService service;
	
	public SendFileBinder(SendFileService s) {
		service = s;
	}

	public SendFileService getService() {
		return (service);
	}
}
