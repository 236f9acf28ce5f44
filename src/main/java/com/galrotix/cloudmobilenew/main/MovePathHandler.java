/*
 * Turns replies posted to the move-destination screen into UI updates, keyed by msg.what. Codes 0
 * and 1 fill the folder list from a text error or a StatusItemResponse, 3 handles the reply to a
 * new-folder request and then reloads the folder on top of pathStack, and 5 handles the move
 * itself, closing the screen on success; 2 and 4 only show their text, and any other code does
 * nothing. Every case hides the loading dialog first, and loadMode decides whether a failed
 * listing wipes the rows already shown.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

//移动
class MovePathHandler extends Handler {
	final ShareChoiceMovePathActivity activity;

	MovePathHandler(ShareChoiceMovePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		StatusItemResponse itemResponse;
		super.handleMessage(msg);
		    switch (msg.what) {
		        // Code 0 carries an object whose toString() is shown both in tipsView and as a
		        // toast; with loadMode 1 the list is emptied, with any other mode the previous
		        // rows stay visible.
		        case 0:
		            this.activity.hideLoadingDialog();
		            if (this.activity.loadMode == 1) {
		                this.activity.adapter.clear();
		            }
		            this.activity.tipsView.setText(msg.obj.toString());
	                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		            this.activity.listView.onRefreshComplete();
		            return;
		        // The refresh indicator is stopped before the response is checked, so it ends on
		        // failure as well as on success.
		        case 1:
	                this.activity.hideLoadingDialog();
	                this.activity.listView.onRefreshComplete();
		            itemResponse = (StatusItemResponse) msg.obj;
		            // On success the rows are replaced wholesale whatever loadMode is, and
		            // tipsView gets the no-subfolders text each time, even when items come back.
		            if (itemResponse.getSuccess()) {
		                this.activity.tipsView.setText("该文件夹下没有文件夹");
	                    this.activity.adapter.clear();
	                    this.activity.adapter.addAll(itemResponse.getItems());
	                    this.activity.adapter.notifyDataSetChanged();
		                return;
		            }
		            if (this.activity.loadMode == 1) {
		                this.activity.adapter.clear();
		            }
	                this.activity.tipsView.setText(itemResponse.getMessage());
	                Toast.makeText(activity, itemResponse.getMessage(), Toast.LENGTH_SHORT).show();
		            return;
		        case 2:
		            this.activity.hideLoadingDialog();
		            Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		            return;
		        case 3:
		            this.activity.hideLoadingDialog();
		            BaseResponse response = (BaseResponse) msg.obj;
		            if (response.getSuccess()) {
		                Toast.makeText(activity, "创建成功",
		                        Toast.LENGTH_SHORT).show();
		                // With loadMode at 2, if the reload below fails through case 0 or the
		                // failure path of case 1, the current rows are kept instead of cleared.
		                this.activity.loadMode = 2;
		                // Same split as folder creation: below the root (stack size 2 or more) ten
		                // fields of the top entry go to fetchEnterFileShares, at the root only
		                // four of them go to fetchAllFileShares; both are given activity.handler
		                // for the reply.
		                if (this.activity.pathStack.size() > 1) {
		                	CloudApi
	                        .getInstance(activity)
			                .fetchEnterFileShares(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionNum(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionSize(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getRecycleObj(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getDelHistory(),
			                        this.activity.pathStack.get(this.activity.pathStack.size() - 1).getRemark(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getTag(),
		                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getOriginalOwnerType(),
		                            this.activity.handler, ShareScope.person, true);
		                return;
		                }
	                    CloudApi
	                    .getInstance(activity)
		                .fetchAllFileShares(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionNum(),
	                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionSize(),
	                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(),
	                            this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(),
	                            this.activity.handler, ShareScope.person, true);
		                return;
		            }
		                Toast.makeText(activity, response.getMessage(),
		                        Toast.LENGTH_SHORT).show();
		            return;
		        case 4:
		            this.activity.hideLoadingDialog();
		            Toast.makeText(activity, msg.obj.toString(),
		                    Toast.LENGTH_SHORT).show();
		            return;
		        // A successful move closes the screen, and overridePendingTransition must follow
		        // finish() directly for the slide animation to apply; a failure only shows the
		        // server message and leaves the screen open.
		        case 5:
		            this.activity.hideLoadingDialog();
		            BaseResponse moveResponse = (BaseResponse) msg.obj;
		            if (moveResponse.getSuccess()) {
		                Toast.makeText(activity, "移动文件成功",
		                        Toast.LENGTH_SHORT).show();
		                this.activity.finish();
		                this.activity.overridePendingTransition(R.anim.push_right_out,
		                        R.anim.push_right_in);
		                return;
		            }
		                Toast.makeText(activity, moveResponse.getMessage(),
		                        Toast.LENGTH_SHORT).show();
		            return;
		    }
		    return;
	}
}
