/*
 * Polls message counts and reports them to the service's countListener. Message 0 is the poll
 * tick. Message 1 stores the new-message result in latestResult, asks for the notice count and
 * schedules the next poll. Message 11 adds the notice count to latestResult's count when that
 * request succeeds. Message 10 re-reports latestResult alone.
 */
package com.galrotix.cloudmobilenew.service;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 消息计数服务处理
 */
class MsgCountHandler extends Handler {

	final GetMsgCountService msgCountService;

	MsgCountHandler(GetMsgCountService svc) {
		super();

		msgCountService = svc;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			if (msgCountService.isRunning) {
				long now = System.currentTimeMillis();
				// A fetch happens only after checkIntervalMs has passed since lastCheckTime.
				// Otherwise the tick is re-posted a full interval later; with a 60000 ms interval,
				// a tick 20 s after a fetch waits another 60 s.
				if (now - msgCountService.lastCheckTime > msgCountService.checkIntervalMs) {
					CloudApi.getInstance(msgCountService).fetchNewMsgCount(
							msgCountService.countHandler);
					msgCountService.lastCheckTime = System.currentTimeMillis();
				} else {
					msgCountService.countHandler.sendEmptyMessageDelayed(0,
							msgCountService.checkIntervalMs);
				}
			}
			break;

		case 1:
			// Message 11 reads latestResult, so its reply must follow this one.
			msgCountService.latestResult = (BaseResponse) msg.obj;
			if (msgCountService.latestResult.getSuccess()) {
				CloudApi.getInstance(
						msgCountService.getApplicationContext()).getNoticeCount(
						msgCountService.countHandler);
			} else {
				CloudApi.getInstance(
						msgCountService.getApplicationContext()).getNoticeCount(
						msgCountService.countHandler);
			}

			// The same interval check as message 0, so each count reply also keeps the poll loop
			// going while isRunning holds.
			if (msgCountService.isRunning) {
				long now = System.currentTimeMillis();
				if (now - msgCountService.lastCheckTime > msgCountService.checkIntervalMs) {
					CloudApi.getInstance(msgCountService).fetchNewMsgCount(
							msgCountService.countHandler);
					msgCountService.lastCheckTime = System.currentTimeMillis();
				} else {
					msgCountService.countHandler.sendEmptyMessageDelayed(0,
							msgCountService.checkIntervalMs);
				}
			}
			if (msgCountService.countListener != null) {
				msgCountService.countListener
						.onMessageCount(msgCountService.latestResult
								.getResultCode());
			}
			break;

		case 10:
			if (msgCountService.countListener != null) {
				msgCountService.countListener
						.onMessageCount(msgCountService.latestResult
								.getResultCode());
			}
			break;

		case 11:
			msgCountService.previousResult = (BaseResponse) msg.obj;

			if (msgCountService.previousResult.getSuccess()) {
				// The listener gets the sum: 3 new messages plus 2 notices report 5, while a
				// failed notice reply reports just 3.
				if (msgCountService.countListener != null) {
					msgCountService.countListener
							.onMessageCount(msgCountService.latestResult
									.getResultCode()
									+ msgCountService.previousResult
											.getResultCode());
				}
			} else {
				if (msgCountService.countListener != null) {
					msgCountService.countListener
							.onMessageCount(msgCountService.latestResult
									.getResultCode());
				}
			}
			break;

		default:
			break;
		}
	}
}
