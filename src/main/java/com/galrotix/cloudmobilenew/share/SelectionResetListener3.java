/*
 * On confirmation, clears the selected state of the R.id.person_item child of the view given at
 * construction. The view must contain that child, or findViewById returns null and the call
 * throws.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class SelectionResetListener3 implements ConfirmCallback {
    private final View view;
    final PersonFragment browser;

    SelectionResetListener3(final PersonFragment browser, final View v) {
        this.browser = browser;
        this.view = v;
    }

    @Override
    public void onConfirm() {
        view.findViewById(R.id.person_item).setSelected(false);
    }
}
