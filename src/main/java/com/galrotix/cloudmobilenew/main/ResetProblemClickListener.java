/*
 * Click listener that forwards every click on its view to the activity's submit method, passing
 * nothing from the view.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

class ResetProblemClickListener implements View.OnClickListener {

    final ResetProblemActivity activity;

    ResetProblemClickListener(ResetProblemActivity resetProblemActivity) {
        activity = resetProblemActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
