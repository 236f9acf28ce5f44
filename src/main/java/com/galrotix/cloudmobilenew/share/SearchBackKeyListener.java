/*
 * Passes the back key to the search result fragment when the key is released. It returns true for
 * every key and action, so all key events reaching the view are consumed.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * ClassName: 该类实现了OnKeyListener接口，用来回退。
 */
class SearchBackKeyListener implements OnKeyListener {
	final WenkuFileListFragment3 owner;
	SearchBackKeyListener(WenkuFileListFragment3 context) {
		owner = context;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			owner.back();
		}
		return true;
	}

}
