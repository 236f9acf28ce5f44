/*
 * Binder handed to bound clients so they can reach the GetMsgCountService instance directly.
 */
package com.galrotix.cloudmobilenew.service;

import android.os.Binder;

/**
 * 获取消息数量服务绑定
 */
public class MsgCountBinder extends Binder {

	final GetMsgCountService msgCountService;

	public MsgCountBinder(GetMsgCountService svc) {
		super();
		msgCountService = svc;
	}

	public GetMsgCountService getMsgCountService() {
		return msgCountService;
	}

}
