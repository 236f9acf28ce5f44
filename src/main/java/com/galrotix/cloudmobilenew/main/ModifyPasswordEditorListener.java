/*
 * Lets the keyboard submit ModifyPasswordActivity. The send action or the enter key calls
 * setupContentLayout and consumes the event; anything else returns false so the TextView handles
 * it as usual.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;
import android.widget.TextView;

class ModifyPasswordEditorListener implements TextView.OnEditorActionListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordEditorListener(
            ModifyPasswordActivity modifypasswordactivity) {
        activity = modifypasswordactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId,
                                  KeyEvent keyevent) {
        // keyevent is null for plain IME actions, so the null check has to come before getKeyCode.
        // For example, actionId 6 with a null event returns false.
        boolean flag = false;

        // 4 = IME send action, 66 = enter key
        if ((actionId != 4) && (keyevent == null || keyevent.getKeyCode() != 66)) {
            return flag;
        }
        activity.setupContentLayout();
        flag = true;
        return flag;
    }
}
