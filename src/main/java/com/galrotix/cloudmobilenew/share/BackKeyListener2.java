/*
 * Forwards the release of the back key to the owning search fragment's back().
 */
package com.galrotix.cloudmobilenew.share;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener2 implements View.OnKeyListener {
    final CloudFileSearchFragment owner;

    BackKeyListener2(CloudFileSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.back();
        }
        // True for every key and action, so the view consumes all key events, not just back.
        return true;
    }
}
