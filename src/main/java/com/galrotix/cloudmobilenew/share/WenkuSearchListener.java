/*
 * Opens WenkuSearchActivity with the chosen search text, using the owner fragment's current top of
 * pathStack as the search scope. A slide transition plays on the owner's activity.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.main.WenkuSearchActivity;
import com.galrotix.cloudmobilenew.util.StringUtils;

import java.io.Serializable;

class WenkuSearchListener implements SelectionCallback {

	final WenkuFileListFragment owner;

	WenkuSearchListener(WenkuFileListFragment wenkuFileListFragment) {
		this.owner = wenkuFileListFragment;
	}

	@Override
	public void onSelected(int view, String text) {
		Intent dialog = new Intent(owner.activity, WenkuSearchActivity.class);
		// The top stack entry is cast to SearchQuery, and its title is used as the root
		// permission.
		String rootPermission = ((SearchQuery) owner.pathStack
				.get(owner.pathStack.size() - 1)).getTitle();
		// An empty title, as StringUtils.isEmpty judges it, falls back to the user's default
		// permission.
		if (StringUtils.isEmpty(rootPermission)) {
			rootPermission = owner.userInfo.getDefaultPermission();
		}
		dialog.putExtra("wenkuInfo", owner.wenkuInfo);
		dialog.putExtra("searchKey", text);
		dialog.putExtra("rootPermission", rootPermission);
		// The cast makes the entry an Intent extra, so it must implement Serializable, or a
		// ClassCastException is thrown here.
		dialog.putExtra("para", (Serializable) owner.pathStack
				.get(owner.pathStack.size() - 1));
		owner.startActivity(dialog);
		// Must follow startActivity to apply the slide-in animation to that transition.
		owner.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
