/*
 * Applies replies of the application-history request to ShenheHistoryFragment. Message what 0
 * holds an error object, shown through toString as tips text and a toast; what 1 holds an
 * ApprovalParser. Both close the loading dialog and end the pull indicator.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.ApprovalParser;

import java.util.Collections;

class OutShenheHandler extends Handler{
	final ShenheHistoryFragment owner;
	OutShenheHandler(ShenheHistoryFragment context){
		owner=context;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.activity.hideLoadingDialog();
			owner.tipsView.setText(msg.obj.toString());
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			owner.listView.onRefreshComplete();
			break;
		case 1:
			owner.activity.hideLoadingDialog();
			owner.listView.onRefreshComplete();
			ApprovalParser responseActions=(ApprovalParser) msg.obj;
			// A successful reply clears the adapter and adds the approvals in reversed order,
			// reversing the parser's own list in place. The "my application list is empty" text is
			// set ahead of time for an empty reply.
			if(responseActions.getSuccess()){
				owner.tipsView.setText("我的申请列表为空");
				owner.adapter.clear();
				Collections.reverse(responseActions.getApprovals());
				
				owner.adapter.addAll(responseActions.getApprovals());
				owner.adapter.notifyDataSetChanged();
			}else{
				owner.tipsView.setText(responseActions.getMessage());
				Toast.makeText(owner.activity, responseActions.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
}
