/*
 * Routes the result of a code scan into the activity's web view. A what of 200 loads the URL
 * carried in obj and sets loading to true; any other what loads a bundled error page and sets
 * loading to false.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class CodeScanHandler extends Handler {
    
    final CodeScanActivity activity;

    CodeScanHandler(CodeScanActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // errorCode is only logged here. The branch below depends on msg.what alone.
        Log.i("5555", "code===" + activity.errorCode);
        if (msg.what != 200) {
            activity.webView.loadUrl("file:///android_asset/html/error.html");
            activity.loading = false;
        } else {
            // The progress bar is shown only on the success path. The error path leaves its
            // visibility unchanged.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.webView.loadUrl(msg.obj.toString());
            activity.loading = true;
        }
    }
}
