/*
 * Posts empty message 0 to the YunfileFragment handler, so ContentHandler animates the content
 * frame in.
 */
package com.galrotix.cloudmobilenew.share;

class ShareDelayRunnable implements Runnable {
	final YunfileFragment owner;
	ShareDelayRunnable(YunfileFragment this$0) {
		owner = this$0;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
	
}
