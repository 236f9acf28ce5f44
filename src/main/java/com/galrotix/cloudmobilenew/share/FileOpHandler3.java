/*
 * Main-thread handler for WenguiFragment that turns the results of cloud calls, keyed by msg.what,
 * into UI updates. Most cases hide the loading dialog and show a toast. A list result fills the
 * adapter. A successful delete, create or rename reloads the folder on top of folderStack through
 * CloudApi.getSecretFile, and that reload reports back to this same handler. A failed response
 * whose message is LOCK asks the fragment tagged safe to show its password layout.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class FileOpHandler3 extends Handler {
	
	final WenguiFragment owner;
	FileOpHandler3(WenguiFragment owner) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings({"unused", "cast", "RedundantCast"})
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cases 0, 2, 4, 6 and 8 show msg.obj.toString(). Cases 1, 3, 5, 7 and 9 cast msg.obj to a
		// response type, so each must be sent with that payload.
		switch (msg.what) {
		case 0:
			owner.activity.hideLoadingDialog();
			// With refreshType 1 an error clears the old entries. The reloads below set
			// refreshType to 2, so a failed reload leaves the current list on screen.
			if (owner.refreshType == 1) {
				owner.adapter.clear();
			}
			owner.views.statusText.setText(msg.obj.toString());
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			owner.views.listView.onRefreshComplete();
			break;
		case 1:
			owner.activity.hideLoadingDialog();
			owner.views.listView.onRefreshComplete();
			EntryListResponse res = (EntryListResponse) msg.obj;
			// On success the status text is always set to the empty-folder message, and the
			// adapter contents are replaced wholesale by the new entries.
			if (res.getSuccess()) {
				owner.views.statusText.setText("该文件夹下没有文件");
				owner.adapter.clear();
				owner.adapter.addAll(res.getEntries());
				owner.adapter.notifyDataSetChanged();
			} else {
				if (owner.refreshType == 1) {
					owner.adapter.clear();
				}
				owner.views.statusText.setText(res.getMessage());
				// A LOCK message means the safe is locked. showHasPasswordLayout is called only when a fragment
				// tagged "safe" is found.
				if ("LOCK".equals(res.getMessage())) {
					Toast.makeText(owner.activity, "安全文柜已锁定", Toast.LENGTH_SHORT).show();
					SafeFragment pl = (SafeFragment)owner.activity.getSupportFragmentManager().findFragmentByTag("safe");
					if (pl != null) {
						pl.showHasPasswordLayout();
					}
				} else {
					Toast.makeText(owner.activity, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 4:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 7:
			owner.activity.hideLoadingDialog();
			BaseResponse res4 = (BaseResponse) msg.obj;
			if (res4.getSuccess()) {
				Toast.makeText(owner.activity, "删除成功", Toast.LENGTH_SHORT).show();
				// Sets refreshType to 2 before reloading, so that an error from this reload keeps
				// the existing rows (see cases 0 and 1).
				owner.refreshType = 2;
				// Reloads the current folder using the fields of the top folderStack entry. The
				// answer comes back to owner.handler as another message.
				CloudApi
					.getInstance(owner.activity)
					.getSecretFile(
							owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
							owner.folderStack.get(owner.folderStack.size() - 1).getVersionNum(),
							owner.folderStack.get(owner.folderStack.size() - 1).getVersionSize(),
							owner.folderStack.get(owner.folderStack.size() - 1).getExt(),
							owner.folderStack.get(owner.folderStack.size() - 1).getSourceId(),
						owner.handler, false);
			} else {
				
				if ("LOCK".equals(res4.getMessage())) {
					Toast.makeText(owner.activity, "安全文柜已锁定", Toast.LENGTH_SHORT).show();
					SafeFragment pl4 = (SafeFragment)owner.activity.getSupportFragmentManager().findFragmentByTag("safe");
					if (pl4 != null) {
						pl4.showHasPasswordLayout();
					}
				} else {
					Toast.makeText(owner.activity, res4.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Same success-reload and LOCK handling as case 7, with a creation toast on success.
		case 3:
			owner.activity.hideLoadingDialog();
			BaseResponse res6 = (BaseResponse) msg.obj;
			if (res6.getSuccess()) {
				Toast.makeText(owner.activity, "创建成功", Toast.LENGTH_SHORT).show();
				owner.refreshType = 2;
				CloudApi
					.getInstance(owner.activity)
					.getSecretFile(
							owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
							owner.folderStack.get(owner.folderStack.size() - 1).getVersionNum(),
							owner.folderStack.get(owner.folderStack.size() - 1).getVersionSize(),
							owner.folderStack.get(owner.folderStack.size() - 1).getExt(),
							owner.folderStack.get(owner.folderStack.size() - 1).getSourceId(),
						owner.handler, false);
			} else {
				
				if ("LOCK".equals(res6.getMessage())) {
					Toast.makeText(owner.activity, "安全文柜已锁定", Toast.LENGTH_SHORT).show();
					SafeFragment pl6 = (SafeFragment)owner.activity.getSupportFragmentManager().findFragmentByTag("safe");
					if (pl6 != null) {
						pl6.showHasPasswordLayout();
					}
				} else {
					Toast.makeText(owner.activity, res6.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Same success-reload and LOCK handling as case 7, with a rename toast on success.
		case 9:
			owner.activity.hideLoadingDialog();
			BaseResponse res8 = (BaseResponse) msg.obj;
			if (res8.getSuccess()) {
				Toast.makeText(owner.activity, "重命名成功", Toast.LENGTH_SHORT).show();
				owner.refreshType = 2;
				CloudApi
					.getInstance(owner.activity)
					.getSecretFile(
							owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
							owner.folderStack.get(owner.folderStack.size() - 1).getVersionNum(),
							owner.folderStack.get(owner.folderStack.size() - 1).getVersionSize(),
							owner.folderStack.get(owner.folderStack.size() - 1).getExt(),
							owner.folderStack.get(owner.folderStack.size() - 1).getSourceId(),
						owner.handler, false);
			} else {
				
				if ("LOCK".equals(res8.getMessage())) {
					Toast.makeText(owner.activity, "安全文柜已锁定", Toast.LENGTH_SHORT).show();
					SafeFragment pl8 = (SafeFragment)owner.activity.getSupportFragmentManager().findFragmentByTag("safe");
					if (pl8 != null) {
						pl8.showHasPasswordLayout();
					}
				} else {
					Toast.makeText(owner.activity, res8.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 6:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 8:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		// Case 100 only ends the pull-to-refresh animation and leaves the loading dialog as it is.
		case 100:
			owner.views.listView.onRefreshComplete();
			break;

		// Sent by DownloadTasksRunnable after every download in its list has been handed to the
		// activity.
		case 33:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			owner.activity.hideLoadingDialog();
			BaseResponse res20 = (BaseResponse) msg.obj;
			// A successful response goes on to confirmSharedOperation, and any failure calls
			// shareSelected again.
			if (res20.getSuccess()) {
				owner.confirmSharedOperation();
			} else {
				owner.shareSelected();
			}
			break;
		default:
			break;
		}
	}
	
}
