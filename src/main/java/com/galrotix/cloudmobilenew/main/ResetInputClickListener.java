/*
 * Click listener that forwards any click on its view to the activity's submit method.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

class ResetInputClickListener implements View.OnClickListener {

    final ResetInputActivity activity;

    ResetInputClickListener(ResetInputActivity resetInputActivity) {
        activity = resetInputActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
