/*
 * Filters the activity's user list against its search key and signals completion with message 1 on
 * responseHandler. When AppHelper.containsChineseOrDigit holds for the key, only names are
 * matched; otherwise a match on either the name or the label counts.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.AppHelper;

class UserSearchTask implements Runnable {

	final ForwardUserSearchActivity activity;

	UserSearchTask(ForwardUserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Matches are appended, and this task never clears matchedUsers.
		for (int i = 0; i < activity.dataSource.size(); i++) {
			if (AppHelper.containsChineseOrDigit(activity.searchKey)) {
				if (AppHelper.containsText(activity.searchKey,
						activity.dataSource.get(i).getName()))
					activity.matchedUsers.add(activity.dataSource.get(i));
			} else {
				if (AppHelper.containsText(activity.searchKey,
						activity.dataSource.get(i).getName())
						|| AppHelper.containsText(activity.searchKey,
								activity.dataSource.get(i).getLabel())) {
					activity.matchedUsers.add(activity.dataSource.get(i));
				}
			}
		}
		activity.responseHandler.sendEmptyMessage(1);
	}
}
