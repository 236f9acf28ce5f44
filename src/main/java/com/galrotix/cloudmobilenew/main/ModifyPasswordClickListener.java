/*
 * Click listener that routes any click to ModifyPasswordActivity.setupContentLayout, the same
 * action the editor listener triggers from the keyboard.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordClickListener(
            ModifyPasswordActivity modifypasswordactivity) {
        activity = modifypasswordactivity;
    }

    @Override
    public void onClick(View view) {
        activity.setupContentLayout();
    }
}
