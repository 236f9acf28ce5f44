/*
 * Main-thread dispatcher for result codes that share API calls and DownloadAllRunnable post to
 * OtherShareFragment. Most codes first hide the loading dialog. List results then refill the
 * adapter, and error codes toast the text carried in msg.obj. Successful create, delete and rename
 * results set loadType to 2 and fetch the current folder again, passing this same handler. Which
 * fetch runs depends on how many entries infoStack holds, and its top entry must exist.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class OperationHandler extends Handler{
	final OtherShareFragment owner;

	OperationHandler(OtherShareFragment fragment){
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:// 加载列表出错
				owner.activity.hideLoadingDialog();
				// Only loadType 1 clears the rows on error; other load types keep the rows already
				// shown.
				if (owner.loadType == 1) {
					owner.adapter.clear();
				}
				// msg.obj must be non-null, since toString is called on it for both the message
				// text and the toast.
				owner.views.messageText.setText(msg.obj.toString());
				Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// 更新完后调用该方法结束刷新
				owner.views.listView.onRefreshComplete();
				break;
			case 1:// 列表加载结果
				owner.activity.hideLoadingDialog();
				// 更新完后调用该方法结束刷新
				owner.views.listView.onRefreshComplete();
				// For code 1, msg.obj must be a StatusItemResponse, or the cast throws
				// ClassCastException.
				StatusItemResponse response = (StatusItemResponse) msg.obj;
				if (response.getSuccess()) {
					// On success the message text is reset to the no-files text, replacing any
					// earlier error. clear then addAll replaces the rows rather than appending,
					// and notifyDataSetChanged redraws the list.
					owner.views.messageText.setText("该文件夹下没有文件");
					owner.adapter.clear();
					owner.adapter.addAll(response.getItems());
					owner.adapter.notifyDataSetChanged();
				}else{
					if (owner.loadType == 1) {
						owner.adapter.clear();
					}
					owner.views.messageText.setText(response.getMessage());
					Toast.makeText(owner.activity,response.getMessage(), Toast.LENGTH_SHORT).
							show();
				}
				break;
			// Codes 2, 4, 6 and 8 all just hide the dialog and toast the text in msg.obj.
			case 2:
				owner.activity.hideLoadingDialog();
				Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 3:// 创建结果
				owner.activity.hideLoadingDialog();
				BaseResponse createResponse=(BaseResponse) msg.obj;
				if(createResponse.getSuccess()){
					Toast.makeText(owner.activity, "创建成功", Toast.LENGTH_SHORT).show();
					// loadType is set to 2 before the refetch, so the loadType-1 clearing in codes
					// 0 and 1 does not apply afterwards.
					owner.loadType=2;
					// With more than one entry, fetchEnterFileShares also sends the top entry's
					// path, recycleObj, history, remark, tag and owner type. With one entry,
					// fetchAllFileShares sends only version, source and extension. Both pass this
					// handler and ShareScope.other.
					if (owner.infoStack.size()>1) {
						CloudApi.getInstance(owner.activity).fetchEnterFileShares(owner.infoStack.get(owner.infoStack.size()-1).getVersionNum(),
								owner.infoStack.get(owner.infoStack.size()-1).getVersionSize(),
								owner.infoStack.get(owner.infoStack.size()-1).getSourceId(),
								owner.infoStack.get(owner.infoStack.size()-1).getExt(),
								owner.infoStack.get(owner.infoStack.size()-1).getPath(),
								owner.infoStack.get(owner.infoStack.size()-1).getRecycleObj(),
								owner.infoStack.get(owner.infoStack.size()-1).getDelHistory(),
								owner.infoStack.get(owner.infoStack.size()-1).getRemark(),
								owner.infoStack.get(owner.infoStack.size()-1).getTag(),
								owner.infoStack.get(owner.infoStack.size()-1).getOriginalOwnerType(),
								owner.handler, ShareScope.other, false);
					}else {
						CloudApi.getInstance(owner.activity).fetchAllFileShares(owner.infoStack.get(owner.infoStack.size()-1).getVersionNum(),
								owner.infoStack.get(owner.infoStack.size()-1).getVersionSize(),
								owner.infoStack.get(owner.infoStack.size()-1).getSourceId(),
								owner.infoStack.get(owner.infoStack.size()-1).getExt(),
								owner.handler, ShareScope.other, false);
					}
				}else{
					Toast.makeText(owner.activity, createResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				owner.activity.hideLoadingDialog();
				Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				owner.activity.hideLoadingDialog();
				BaseResponse shareResponse=(BaseResponse) msg.obj;
				// Code 5 calls shareSelected again only when the response reports failure; on
				// success it only hides the dialog.
				if (!shareResponse.getSuccess()) {
					owner.shareSelected();
				}
				break;
			case 6:
				owner.activity.hideLoadingDialog();
				Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// Delete (code 7) and rename (code 9) follow the same refetch steps as code 3 and
			// differ only in their success toast.
			case 7:// 删除结果
				owner.activity.hideLoadingDialog();
				BaseResponse deleteResponse=(BaseResponse) msg.obj;
				if(deleteResponse.getSuccess()){
					Toast.makeText(owner.activity, "删除成功", Toast.LENGTH_SHORT).show();
					owner.loadType=2;
					if (owner.infoStack.size()>1) {
						CloudApi.getInstance(owner.activity).fetchEnterFileShares(owner.infoStack.get(owner.infoStack.size()-1).getVersionNum(),
								owner.infoStack.get(owner.infoStack.size()-1).getVersionSize(),
								owner.infoStack.get(owner.infoStack.size()-1).getSourceId(),
								owner.infoStack.get(owner.infoStack.size()-1).getExt(),
								owner.infoStack.get(owner.infoStack.size()-1).getPath(),
								owner.infoStack.get(owner.infoStack.size()-1).getRecycleObj(),
								owner.infoStack.get(owner.infoStack.size()-1).getDelHistory(),
								owner.infoStack.get(owner.infoStack.size()-1).getRemark(),
								owner.infoStack.get(owner.infoStack.size()-1).getTag(),
								owner.infoStack.get(owner.infoStack.size()-1).getOriginalOwnerType(),
								owner.handler, ShareScope.other, false);
					}else {
						CloudApi.getInstance(owner.activity).fetchAllFileShares(owner.infoStack.get(owner.infoStack.size()-1).getVersionNum(),
								owner.infoStack.get(owner.infoStack.size()-1).getVersionSize(),
								owner.infoStack.get(owner.infoStack.size()-1).getSourceId(),
								owner.infoStack.get(owner.infoStack.size()-1).getExt(),
								owner.handler, ShareScope.other, false);
					}
				}else{
					Toast.makeText(owner.activity, deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				owner.activity.hideLoadingDialog();
				Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 9:// 重命名结果
				owner.activity.hideLoadingDialog();
				BaseResponse reRenameponse=(BaseResponse) msg.obj;
				if(reRenameponse.getSuccess()){
					Toast.makeText(owner.activity, "重命名成功", Toast.LENGTH_SHORT).show();
					owner.loadType=2;
					if (owner.infoStack.size()>1) {
						CloudApi.getInstance(owner.activity).fetchEnterFileShares(owner.infoStack.get(owner.infoStack.size()-1).getVersionNum(),
								owner.infoStack.get(owner.infoStack.size()-1).getVersionSize(),
								owner.infoStack.get(owner.infoStack.size()-1).getSourceId(),
								owner.infoStack.get(owner.infoStack.size()-1).getExt(),
								owner.infoStack.get(owner.infoStack.size()-1).getPath(),
								owner.infoStack.get(owner.infoStack.size()-1).getRecycleObj(),
								owner.infoStack.get(owner.infoStack.size()-1).getDelHistory(),
								owner.infoStack.get(owner.infoStack.size()-1).getRemark(),
								owner.infoStack.get(owner.infoStack.size()-1).getTag(),
								owner.infoStack.get(owner.infoStack.size()-1).getOriginalOwnerType(),
								owner.handler, ShareScope.other, false);
					}else {
						CloudApi.getInstance(owner.activity).fetchAllFileShares(owner.infoStack.get(owner.infoStack.size()-1).getVersionNum(),
								owner.infoStack.get(owner.infoStack.size()-1).getVersionSize(),
								owner.infoStack.get(owner.infoStack.size()-1).getSourceId(),
								owner.infoStack.get(owner.infoStack.size()-1).getExt(),
								owner.handler, ShareScope.other, false);
					}
				}else{
					Toast.makeText(owner.activity, reRenameponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 33 is posted by DownloadAllRunnable once it has queued every download.
			case 33:// 已加入下载列表
				owner.activity.hideLoadingDialog();
				Toast.makeText(owner.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
				break;
			// Code 100 only ends the pull-to-refresh animation and leaves the loading dialog as it
			// is.
			case 100:
				// 更新完后调用该方法结束刷新
				owner.views.listView.onRefreshComplete();
				break;
			default:
				break;
		}
	}
}
