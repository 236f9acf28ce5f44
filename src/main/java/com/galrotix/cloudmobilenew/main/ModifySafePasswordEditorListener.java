/*
 * Keyboard submit for ModifySafePasswordActivity. The send action or the enter key runs
 * setupContentLayout and returns true to consume the event; other actions return false.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;
import android.widget.TextView;

class ModifySafePasswordEditorListener implements TextView.OnEditorActionListener {
    final ModifySafePasswordActivity activity;

    ModifySafePasswordEditorListener(
            ModifySafePasswordActivity modifysafepasswordactivity) {
        activity = modifysafepasswordactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId,
                                  KeyEvent keyevent) {
        // keyevent is null when the IME sends only an action id, hence the null check. For
        // example, actionId 6 with no event leaves flag false.
        boolean flag = false;

        // 4 = IME send action, 66 = enter key
        if ((actionId == 4) || (keyevent!=null && keyevent.getKeyCode() == 66)) {
            activity.setupContentLayout();
            flag = true;
        }
        return flag;
    }
}
