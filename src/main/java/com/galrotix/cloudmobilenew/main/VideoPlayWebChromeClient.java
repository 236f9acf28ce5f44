/*
 * Asks the user before a page in the video screen's WebView gets location access, and drives the
 * activity's progress bar from the page's load progress.
 */
package com.galrotix.cloudmobilenew.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class VideoPlayWebChromeClient extends WebChromeClient {

	final VideoPlayActivity activity;

    VideoPlayWebChromeClient(final VideoPlayActivity VideoPlayActivity) {
        this.activity = VideoPlayActivity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog reads "<origin> requests your location" with Allow and Deny buttons, and
        // cancelling with back counts as Deny. The last invoke argument, false, means the choice
        // is not retained for later requests.
        new AlertDialog.Builder(this.activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        // The dialog does not block, so this call runs at once, before the user answers.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
        // The bar is hidden only at 100 and never shown again here, so a later load in the same
        // view updates a hidden bar.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
