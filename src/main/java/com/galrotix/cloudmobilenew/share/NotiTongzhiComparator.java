/*
 * Used by NotiTongzhiFragment.sortItems to order a freshly fetched notice list before it is shown,
 * with the enabled flag read as "already read".
 */
package com.galrotix.cloudmobilenew.share;

import java.util.Comparator;

import com.galrotix.cloudmobilenew.bean.MemberInfo;

/**
 * Orders unread items before read ones, then by path.
 */
class NotiTongzhiComparator implements Comparator<MemberInfo> {

	final NotiTongzhiFragment fragment;

	NotiTongzhiComparator(NotiTongzhiFragment notiTongzhiFragment) {
		fragment = notiTongzhiFragment;
	}

	@Override
	public int compare(MemberInfo object1, MemberInfo object2) {

		// Example: an unread A (enabled false) against a read B gives -1, so A comes first. Two
		// unread items, or two read ones, fall through to a String comparison of getPath.
		if (object1.isEnabled() == false && object2.isEnabled() == true) {
			return -1;
		} else if (object1.isEnabled() == true
				&& object2.isEnabled() == false) {

			return 1;
		} else {

			return object1.getPath().compareTo(object2.getPath());
		}
	}
}
