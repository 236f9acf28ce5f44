/*
 * Handler for a YunfileFragment that reveals the fragment's content frame on any message it gets,
 * starting the push-in animation and making the frame visible.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.galrotix.cloudmobilenew.R;

class ContentHandler extends Handler {
	
	final YunfileFragment owner;
	ContentHandler(YunfileFragment this$0) {
		owner = this$0;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The frame is looked up from rootView when null, so rootView must already be inflated
		// before any message arrives.
		if (owner.contentFrame == null) {
    		owner.contentFrame = (FrameLayout)owner.rootView.findViewById(R.id.yunfile_content);
    	}
		owner.contentFrame.startAnimation(owner.pushInAnimation);
    	owner.contentFrame.setVisibility(View.VISIBLE);
	}
	
}
