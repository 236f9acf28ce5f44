/*
 * Decides whether to log in automatically and, after a 500 ms delay, signals splashHandler with
 * message 3 or 2. Message 3 is sent only when both the "autoLogin" and "isLogin" preferences are
 * true; otherwise message 2 is sent. When autoLogin is on, the first stored user's fields are
 * copied into this activity's fields.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

	TransferDao downloadManager;
	String serverAddress;
	String userAccount;
	String userName;
	String sessionKey;
	private List<ItemInfo> accountList = new ArrayList<ItemInfo>();

	Handler splashHandler = new SplashHandler(this);

	private void bindServices() {
		downloadManager = new TransferDao(this);
		if ((Boolean) PrefsHelper.getInstance(this).get("autoLogin",
				Boolean.class)) {
			accountList = downloadManager.getAllUsers();
			// With no stored users these fields stay null, yet message 3 is still sent if isLogin
			// is true.
			if (accountList.size() > 0) {
				userAccount = accountList.get(0).getUpdateTime();
				userName = accountList.get(0).getPath();
				serverAddress = accountList.get(0).getRemark();
				sessionKey = accountList.get(0).getUrl();
			}
			if ((Boolean) PrefsHelper.getInstance(this).get("isLogin",
					Boolean.class)) {
				// 自动登录
				splashHandler.sendEmptyMessageDelayed(3, 500);
			} else {
				// 非自动登录
				splashHandler.sendEmptyMessageDelayed(2, 500);
			}
		} else {
			// 非自动登录
			splashHandler.sendEmptyMessageDelayed(2, 500);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		contentLayout.setBackgroundResource(R.drawable.splash_bg);

		bindServices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the TransferDao opened in bindServices.
		downloadManager.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is consumed, so the splash cannot be left by key press before
		// the delayed message is handled.
		return true;
	}
}
