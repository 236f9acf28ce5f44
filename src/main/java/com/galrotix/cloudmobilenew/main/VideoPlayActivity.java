/*
 * Plays a file in a full-screen, landscape WebView by loading the server's video player page with
 * the file and session details in its URL fragment. onCreate reads url, title, fileId and
 * sourcePath from the intent. bindServices then configures the WebView, builds the address with
 * setupContentLayout and loads it. The on-screen back button walks the WebView history before
 * closing, while the hardware back key closes at once. onDestroy clears session cookies and tears
 * the WebView down, and onPause and onResume forward to it.
 */
package com.galrotix.cloudmobilenew.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.StringUtils;

/**
 * 页面展示
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoPlayActivity extends BaseActivity {
	ProgressBar progressBar;
	TextView loadingText;
	RelativeLayout titleLayout;
	WebView webView;
	VideoView videoView;
	private Context context;
	private LinearLayout rootLayout;

	/**
	 * Read from the url extra but only logged; the loaded address is built from fileId and
	 * sourcePath instead.
	 */
	private String videoUrl;
	private String title;
	private TextView titleText;
	
	private String fileId;
	private String sourcePath;

	@SuppressLint("JavascriptInterface")
	private void bindServices() {
		context = this;
		titleText = (TextView) findViewById(R.id.tv_title);
		loadingText = (TextView) findViewById(R.id.loading_text);
		titleLayout = (RelativeLayout) findViewById(R.id.title);

		progressBar = (ProgressBar) findViewById(R.id.fu_pb1);
		progressBar.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.fu_webview);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		videoView = (VideoView) findViewById(R.id.vv);

		loadingText.setVisibility(View.GONE);
		
		// A null or empty title keeps the layout's default text; back(View) then fills it from the
		// page title.
		if (title != null && !"".equals(title)) {
			titleText.setText(title);
		}

		// 初始化webview的设置
		WebSettings webSetting = webView.getSettings();
		webSetting.setDefaultTextEncodingName("utf-8");
		webSetting.setJavaScriptEnabled(true);// 设置支持javascript脚本

		webSetting.setDomStorageEnabled(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);

		webSetting.setDatabaseEnabled(false);
		webSetting.setGeolocationEnabled(false);

		/** 设置数据库路径 */
		String dir = context
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSetting.setDatabasePath(dir);
		webSetting.setGeolocationDatabasePath(dir);

		/** 设置缓存 */
		webSetting.setAppCacheEnabled(false);
		String appCachePath = context.getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webSetting.setAppCachePath(appCachePath);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 10 = 10,485,760 bytes caps the application cache, which is itself turned
		// off above.
		webSetting.setAppCacheMaxSize(1024 * 1024 * 10);

		// 不允许访问文件
		webSetting.setAllowFileAccess(false);
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 支持通过JS打开新窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

		// 支持缩放
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDisplayZoomControls(false);
		// 采用双列屏幕显示
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setPluginState(WebSettings.PluginState.ON);

		Log.i("5555", "url="+videoUrl);
		
		// The URL is loaded before the WebViewClient and WebChromeClient are set; both clients are
		// bound to this activity.
		webView.loadUrl(setupContentLayout());
		webView.setWebViewClient(new VideoPlayWebViewClient(this));

		webView.setWebChromeClient(new VideoPlayWebChromeClient(this));

	}
	
	Handler handler = new VideoPlayHandler(this);
	
	/**
	 * 拼接视频播放页面地址
	 */
	private String setupContentLayout() {
		//获取到userid和sessionid
		TransferDao dao = new TransferDao(context);
		// Takes the first stored user entry, using its title as the user id and its code as the
		// session id, so at least one entry must exist or get(0) fails.
		String userId = dao.getAllUsers().get(0).getTitle();
		String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();

		// The result is protocol + contextPath + /video_player.html#url= followed by the openVideo
		// address with appFlag=2, versionType=0, the two ids and fileId; only sourcePath passes
		// through StringUtils.toSafeString.
		String baseUri = ServerConfig.protocol + CloudApi.getInstance(this).contextPath + "/video_player.html#url=";
		String uri = ServerConfig.protocol + CloudApi.getInstance(this).contextPath + "/videoplay/openVideo";
		
		String urler=uri+"?appFlag="+"2"+"&versionType="+"0"+
				"&userId="+userId+"&sessionId="+sessionId+"&fileId="+fileId+"&sourcePath="+StringUtils.toSafeString(sourcePath);
		
		// 不记录含sessionId的参数
		AppLog.log(baseUri+uri);
		return baseUri + urler;
	}

	@Override
	public void back(View v) {
		// The title-bar back button steps back through WebView history; the title is refreshed
		// from the page only when no title came in the intent.
		if (webView.canGoBack()) {
			webView.goBack();
			if (StringUtils.isEmpty(title)) {
				titleText.setText(webView.getTitle());
			}
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
	}
	
	private View customView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：纵向或横向
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏
			AppLog.log("横屏了");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏
			AppLog.log("竖屏了");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flags are set before super.onCreate and
		// setContentView, since a window feature cannot be requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_scan);
		videoUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		
		fileId = getIntent().getStringExtra("fileId");
		sourcePath = getIntent().getStringExtra("sourcePath");
		
		bindServices();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		AppLog.log("VideoPlayActivity--->onDestroy()");

		// Session cookies are dropped every time this screen is destroyed.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

		if (webView != null) {
			AppLog.log("webView--->onDestroy()");
			webView.onPause();
			webView.stopLoading();
			// The WebView is stopped and detached from rootLayout before destroy(), since a
			// WebView should leave the view tree before it is destroyed.
			rootLayout.removeView(webView);
			webView.clearCache(true);
			webView.clearHistory();
			webView.destroy();
		}
		if (videoView != null) {
			videoView.pause();
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed: it closes the screen at once without going back through
		// WebView history. Every other key returns false without calling super.
		boolean result = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			result = true;
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Landscape is requested on every resume, but only when it is not already the requested
		// orientation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		webView.onResume();
		super.onResume();
	}
}
