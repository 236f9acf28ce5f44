/*
 * Opens WenkuSearchActivity for the entered keyword and ignores the position. It passes on the
 * library info and the top folderStack entry as "para"; that entry must be Serializable for the
 * cast to succeed.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.main.WenkuSearchActivity;
import com.galrotix.cloudmobilenew.util.StringUtils;

import java.io.Serializable;

class SearchActionCallback implements SelectionCallback {
	final WenkuFileListFragment2 owner;

	SearchActionCallback(WenkuFileListFragment2 context) {
		owner = context;
	}

	@Override
	public void onSelected(int position, String itemName) {
		Intent searchIntent = new Intent(owner.activity,
				WenkuSearchActivity.class);
		String rootPermission = owner.folderStack
				.get(owner.folderStack.size() - 1).getTitle();
		// When the current folder's title is empty, falls back to the default permission of
		// owner.userInfo, which WenkuListHandler sets from each list reply.
		if (StringUtils.isEmpty(rootPermission)) {
			rootPermission = owner.userInfo.getDefaultPermission();
		}
		searchIntent.putExtra("wenkuInfo", owner.wenkuInfo);
		searchIntent.putExtra("searchKey", itemName);
		searchIntent.putExtra("rootPermission", rootPermission);
		searchIntent.putExtra("para",
				(Serializable) owner.folderStack.get(owner.folderStack.size() - 1));
		owner.startActivity(searchIntent);
		owner.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
