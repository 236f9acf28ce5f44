/*
 * Calls the fragment's back method when the back key is released; onKey returns true for every key
 * and action, so the view consumes them all.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener5 implements View.OnKeyListener {
    final TaskListFragment fragment;

    BackKeyListener5(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
            fragment.back();
        return true;
    }
}
