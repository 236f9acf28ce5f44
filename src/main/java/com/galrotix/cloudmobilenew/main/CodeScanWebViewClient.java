/*
 * Keeps navigation inside the same WebView by loading each link there and reporting it handled.
 * URLs containing "wtloginmqq" are dropped without loading.
 */
package com.galrotix.cloudmobilenew.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CodeScanWebViewClient extends WebViewClient {

    final CodeScanActivity activity;

    CodeScanWebViewClient(final CodeScanActivity CodeScanActivity) {
        this.activity = CodeScanActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (!url.contains("wtloginmqq")) {
            view.loadUrl(url);
        }
        return true;
    }
}
