/*
 * Sends the back key to the search fragment: on release of the back key it calls owner.back(). It
 * returns true for every key and action, so the view it is attached to consumes all key events,
 * including the back press that precedes the release.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener3 implements View.OnKeyListener {
    final FileSearchFragment owner;

    BackKeyListener3(FileSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release (ACTION_UP) triggers back(), so one press of the key calls it once
        // rather than twice.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            owner.back();
        }
        return true;
    }
}
