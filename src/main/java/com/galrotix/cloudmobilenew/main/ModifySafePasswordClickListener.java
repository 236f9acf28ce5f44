/*
 * Click listener that sends any click to ModifySafePasswordActivity.setupContentLayout, the same
 * entry point the keyboard's send or enter key reaches.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

class ModifySafePasswordClickListener implements View.OnClickListener {
    final ModifySafePasswordActivity activity;

    ModifySafePasswordClickListener(
            ModifySafePasswordActivity modifysafepasswordactivity) {
        activity = modifysafepasswordactivity;
    }

    @Override
    public void onClick(View view) {
        activity.setupContentLayout();
    }
}
