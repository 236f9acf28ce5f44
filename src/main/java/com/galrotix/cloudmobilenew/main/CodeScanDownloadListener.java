/*
 * Handles downloads started in the code-scan WebView by logging each detail of the request. It
 * then passes only the URL on to CodeScanActivity.startDownloadWithNotice; the user agent, MIME
 * type and length are logged but not forwarded.
 */
package com.galrotix.cloudmobilenew.main;

import android.webkit.DownloadListener;

import com.galrotix.cloudmobilenew.util.AppLog;

class CodeScanDownloadListener implements DownloadListener {
    final CodeScanActivity activity;
    
    CodeScanDownloadListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppLog.log("url=" + url);
        AppLog.log("userAgent=" + userAgent);
        AppLog.log("contentDisposition=" + contentDisposition);
        AppLog.log("mimetype=" + mimetype);
        AppLog.log("contentLength=" + contentLength);
        
        activity.startDownloadWithNotice(url);
    }
}
