/*
 * Connects the code-scan WebView's browser events to CodeScanActivity. It asks the user before
 * granting a page's location request. It replaces JavaScript alerts with the activity's
 * CustomDialog. It drives the activity's progress bar from load progress, and fills the title bar
 * from the page title when no title was set. Every callback writes straight into fields of the
 * activity passed to the constructor, so those views and fields must exist before the WebView
 * starts loading.
 */
package com.galrotix.cloudmobilenew.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrotix.cloudmobilenew.lib.CustomDialog;

class CodeScanChromeClient extends WebChromeClient {
    final CodeScanActivity activity;
    
    CodeScanChromeClient(CodeScanActivity activity) {
        this.activity = activity;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Copied into final locals so the anonymous listeners below can capture them.
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        new AlertDialog.Builder(activity)
                .setMessage(requestOrigin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Grants access for this origin only; the false third argument means the
                        // choice is not retained, so the prompt appears again on the next request.
                        permissionCallback.invoke(requestOrigin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
    
    @Override  
    public boolean onJsAlert(WebView view, String url, String message, JsResult result){
        // The pending JsResult is kept on the activity; the page's script stays blocked until that
        // result is confirmed or cancelled.
        activity.jsResult = result;
    	activity.dialog = new CustomDialog(activity, false);
    	activity.dialog.setListener(activity);
        // Removes every whitespace character, including those inside the text, so "File saved\n"
        // becomes "Filesaved".
        String msg = message.replaceAll("\\s", "");
    	activity.dialog.setMessage(CodeScanActivity.showMessageDialog(msg));
    	activity.dialog.setButtonTexts("取消", "我知道了");
    	// Only the confirm button remains visible.
    	activity.dialog.hideCancel();
    	activity.dialog.setOnDismissListener(activity);
        //显示自定义对话框
    	activity.dialog.show();
        // Returning true tells the WebView the alert is handled here, so it shows no dialog of its
        // own.
        return true;  
    } 
    
    public void onProgressChanged(WebView view, int progress) {
        this.activity.progressBar.setProgress(progress);
        // Progress runs from 0 to 100; the bar is hidden only when it reaches 100 and is not made
        // visible again here.
        if(progress == 100) {
        	this.activity.progressBar.setVisibility(View.GONE);
        }
    }

    public void onReceivedTitle(WebView view, String receivedTitle) {
        super.onReceivedTitle(view, receivedTitle);
        // The page title is used only when the activity has no title of its own, either null or
        // empty.
        if(this.activity.title == null || "".equals(activity.title)) {
        	this.activity.titleText.setText(receivedTitle);
        }
    }
}
