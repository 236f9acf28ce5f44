/*
 * Passes the hardware back key to the fragment's back() when the key is released. onKey returns
 * true for every key and every action, so the view consumes all key events it receives.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final FileSearchListFragment fragment;

    BackKeyListener(FileSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_UP)// KEYCODE_BACK表示监听返回键
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                fragment.back();
            }
        }
        return true;
    }
}
