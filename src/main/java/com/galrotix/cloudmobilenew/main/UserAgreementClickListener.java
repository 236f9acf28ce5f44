/*
 * Opens the bundled agreement page when the view is clicked. It starts CodeScanActivity with a
 * "url" extra pointing at the asset HTML file and a "title" extra, then slides the new screen in
 * from the left.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.view.View;

import com.galrotix.cloudmobilenew.R;

class UserAgreementClickListener implements View.OnClickListener {
    final AboutActivity activity;

    UserAgreementClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), CodeScanActivity.class);
        intent.putExtra("url", "file:///android_asset/html/agreement.htm");
        intent.putExtra("title", "用户协议");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
