/*
 * Shows a web page passed in the "url" extra, with an optional "title" extra as the heading.
 * bindServices turns on JavaScript, DOM storage, databases, geolocation and the app cache, keeping
 * their files in the app's private "database" and "cache" folders. Page events, JavaScript pop-ups
 * and downloads go to separate client classes that take this activity. JavaScript dialogs are
 * closed through onConfirm, onCancel or onDismiss, and each of these confirms the stored jsResult.
 * The static showMessageDialog spaces out a text.
 */
package com.galrotix.cloudmobilenew.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.ConfirmListener;
import com.galrotix.cloudmobilenew.lib.CustomDialog;

/**
 * dialog and jsResult are read by the confirm, cancel and dismiss callbacks. Both must be set
 * before a dialog that uses this activity as its listener can close.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CodeScanActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, ConfirmListener {
	private Context context;
	ProgressBar progressBar;
	TextView titleText;
	WebView webView;
	private String url;
	String title;
	boolean loading = false;
	int errorCode = -1;
	CustomDialog dialog;
	JsResult jsResult;

	private Handler mainHandler = new Handler();

	Handler messageHandler = new CodeScanHandler(this);

	/**
	 * Inserts a space after each run of digits and after each character
	 * that is neither a digit, a letter nor whitespace, except at the end.
	 * 
	 * @param message
	 *            the text to space out
	 * @return the spaced text
	 */
	public static String showMessageDialog(String message) {
		// Walks the characters once. A space follows a digit whose next character is not a digit.
		// A space also follows any character that is not a digit, letter or space, unless it is
		// the last one. For example, "ab12cd" becomes "ab12 cd" and "a-b" becomes "a- b". No space
		// is ever added at the end.
		char[] chars = message.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			buffer.append(chars[i]);
			if (Character.isDigit(chars[i]) && i != chars.length - 1) {
				if (!Character.isDigit(chars[i + 1])) {
					buffer.append(" ");
				}
			}

			if (!Character.isDigit(chars[i]) && !Character.isLetter(chars[i])
					&& !Character.isSpace(chars[i]) && i < chars.length - 1) {
				buffer.append(" ");
			}
		}
		return buffer.toString();
	}

	/**
	 * Bind services.
	 */
	@SuppressLint("JavascriptInterface")
	private void bindServices() {
		context = this;
		titleText = (TextView) findViewById(R.id.tv_title);
		// The layout's own title stays unless the title extra is present and not empty.
		if (title != null && !"".equals(title))
			titleText.setText(title);
		progressBar = (ProgressBar) findViewById(R.id.fu_pb1);
		webView = (WebView) findViewById(R.id.fu_webview);
		WebSettings webSettings = webView.getSettings();
		// 设置webview属性
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);

		// getDir returns the private "database" folder, and both the database and geolocation
		// stores use it.
		String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir); // 设置 Application Databases 缓存路径
		webSettings.setGeolocationDatabasePath(dir); // 设置Geolocation缓存路径
		webSettings.setAppCacheEnabled(true);// 设置开启H5缓存支持
		String appCacheDir = context.getDir("cache", Context.MODE_PRIVATE)
				.getPath();
		webSettings.setAppCachePath(appCacheDir); // 设置H5缓存路径
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据。
		// Limits the app cache to 10 MB, or 10485760 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 缓存最多可以有10M
		// 其他的一些设置
		webSettings.setAllowFileAccess(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webView.requestFocus();

		// load url
		Log.i("5555", "url=" + url);
		webView.loadUrl(url);

		webView.setWebViewClient(new CodeScanWebViewClient(this));
		webView.setWebChromeClient(new CodeScanChromeClient(this));
		webView.setDownloadListener(new CodeScanDownloadListener(this));
	}

	@Override
	public void onCancel() {
		// Cancel and confirm both dismiss the dialog and confirm the JavaScript result, so the
		// page sees the same answer either way.
		dialog.dismiss();
		jsResult.confirm();
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		jsResult.confirm();
	}

	/**
	 * click return button.
	 * 
	 * @param view
	 *            view
	 */
	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_scan);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		bindServices();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Closing the dialog by other means also confirms the result. This keeps the page's
		// JavaScript from waiting on an answer.
		jsResult.confirm();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always closes the screen and never steps back through the page history.
		// Other keys return false and stay unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			return true;
		}
		return false;
	}

	/**
	 * click refresh button.
	 * 
	 * @param view
	 *            view
	 */
	public void refresh(View view) {
		// Reloads the current address only when the WebView has one, showing the progress bar
		// while it loads.
		if (!"".equals(webView.getUrl()) && webView.getUrl() != null) {
			progressBar.setVisibility(View.VISIBLE);
			webView.loadUrl(webView.getUrl());
		}
	}
}
