/*
 * Keeps navigation inside the video screen's WebView by loading each link in the same view and
 * reporting it handled, while URLs containing "wtloginmqq" are dropped without loading.
 * onPageFinished only defers to the base class.
 */
package com.galrotix.cloudmobilenew.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoPlayWebViewClient extends WebViewClient {

	final VideoPlayActivity activity;

    VideoPlayWebViewClient(final VideoPlayActivity VideoPlayActivity) {
        this.activity = VideoPlayActivity;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (!url.contains("wtloginmqq")) {
            view.loadUrl(url);
        }
        return true;
    }
}
