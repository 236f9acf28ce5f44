/*
 * Acts on one entry of a per-item menu: which 0 deletes or downloads, 1 shares, 2 adds the item to
 * the multi-selection. Each allowed action sets the item's finished flag before calling the
 * matching activity method. When shareType is ShareScope.other, permission comes from the
 * recycleObj of the folder on top of folderStack or, at the root, from the clicked row's md5, and
 * a refusal shows a toast.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.AdapterView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ShareItemClickListener implements SelectionCallback {
	final ShareSearchActivity activity;
	private final TransferTask item;
	private final AdapterView view;
	private final int position;

	ShareItemClickListener(ShareSearchActivity activity,
			TransferTask task, AdapterView adapterView,
			int position) {
		this.activity = activity;
		this.item = task;
		this.view = adapterView;
		this.position = position;
	}

	@Override
	public void onSelected(int which, String label) {
		switch (which) {
		// Any index other than 0, 1 or 2 is ignored.
		default:

			return;
		case 0:
			// getProgress() == 0 takes the delete branch, otherwise the download branch
			if (this.item.getProgress() == 0) {
				if (this.activity.shareType != ShareScope.other) {
					this.item.setFinished(true);
					this.activity.confirmDelete();
					return;
				}
				// For ShareScope.other, deleting is allowed only inside a subfolder whose
				// recycleObj is exactly "11111"; at the root it is always refused.
				if (this.activity.folderStack.size() > 1) {
					if ("11111"
							.equals(((FileAttributes) this.activity.folderStack
									.get(this.activity.folderStack.size() - 1))
									.getRecycleObj())) {
						this.item.setFinished(true);
						this.activity.confirmDelete();
						return;
					}
					Toast.makeText(this.activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(this.activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (this.activity.shareType != ShareScope.other) {
				this.item.setFinished(true);
				this.activity.downloadSelected();
				return;
			}
			if (this.activity.folderStack.size() > 1)
			{
				String str2 = ((FileAttributes) this.activity.folderStack
						.get(this.activity.folderStack.size() - 1)).getRecycleObj();
				// The test needs exactly five characters ending in "1": "00001" passes, "0001" and
				// "00010" do not, and null is refused.
				if (str2 != null && str2.length() == 5
						&& str2.substring(str2.length() - 1, str2.length()).equals("1")){
						this.item.setFinished(true);
						this.activity.downloadSelected();
						return;
				}
				Toast.makeText(this.activity, "没有权限下载！", Toast.LENGTH_SHORT).show();
				return;
			}
				// At the root there is no folder to inspect, so the same five-character test runs
				// on the md5 of the adapter row at position.
				String str1 = ((TransferTask) this.view
						.getAdapter().getItem(this.position)).getMd5();
			if (str1 != null && str1.length() == 5
					&& str1.substring(str1.length() - 1, str1.length()).equals("1")){
				if (!"".equals(((TransferTask) this.view
						.getAdapter().getItem(this.position))
						.getMd5())) {
					this.item.setFinished(true);
					this.activity.downloadSelected();
					return;
				} else{
					Toast.makeText(this.activity, "没有权限下载！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
				Toast.makeText(this.activity, "没有权限下载！", Toast.LENGTH_SHORT).show();
			return;
		case 1:
			// Only the empty string blocks sharing here; a null md5 passes, since "".equals(null)
			// is false.
			if ((this.activity.shareType != ShareScope.other)
					&& (!"".equals(((TransferTask) this.view
							.getAdapter().getItem(this.position))
							.getMd5()))) {
				this.item.setFinished(true);
				this.activity.shareSelected();
				return;
			}
			Toast.makeText(this.activity, "没有权限分享！", Toast.LENGTH_SHORT).show();
			return;
		case 2:
			// The count is raised before the item is flagged and the buttons are refreshed, so
			// refreshButtons sees the new total.
			this.activity.selectedCount = (1 + this.activity.selectedCount);
			if (this.activity.viewMode != SelectState.selected) {
				this.activity.enterSelectMode();
			}
			this.item.setFinished(true);
			this.activity.enterSelectMode();
			this.activity.refreshButtons();
			return;
		}
	}
}
