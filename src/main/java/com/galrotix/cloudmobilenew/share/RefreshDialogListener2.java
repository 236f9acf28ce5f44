/*
 * Dialog handler where both buttons dismiss the presenter's dialog and only confirm goes on to
 * call deleteSelected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class RefreshDialogListener2 implements DeleteListener {
    final YunpanFragment2 presenter;

    RefreshDialogListener2(YunpanFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm() {
        presenter.dialog.dismiss();
        presenter.deleteSelected();
    }

    @Override
    public void onCancel() {
        presenter.dialog.dismiss();
    }
}
