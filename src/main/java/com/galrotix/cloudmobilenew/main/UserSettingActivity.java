/*
 * Builds the user settings screen: each row is wired to onClick, which opens another settings
 * screen, flips a preference or starts a task. On creation it shows a loading dialog, sends the
 * safe-box check and the private-info request to the server with the shared handler, and starts a
 * background thread that measures the cache. The only-Wi-Fi switch lives solely in local
 * preferences. The auto-lock switch edits the fetched userInfo and sends it back to the server, so
 * it does nothing until userInfo holds a successful reply.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.UpdateCountDialog;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * 设置
 */

public class UserSettingActivity extends BaseActivity implements View.OnClickListener{
	RelativeLayout useSafeBoxLayout;
	private RelativeLayout modifyPasswordLayout;
	private RelativeLayout modifySafeBoxPasswordLayout;
	private RelativeLayout useLockTimeLayout;
	private RelativeLayout cacheLayout;
	private RelativeLayout pathLayout;
	TextView useLockTimeText;
	TextView cacheSizeText;
	/**
	 * Server reply for the private settings; stays null until filled, and the auto-lock switch
	 * reads and edits its version object.
	 */
	VersionHolder userInfo;
	ImageView autoImage;
	private ImageView onlyWifiImage;
	LinearLayout safeBoxUsedLayout;
	private ImageView modifyPasswordLine;
	String cacheSize;
	UpdateCountDialog lockTimeDialog;
	/**
	 * Single handler bound to this activity and passed to every CloudApi call made from this
	 * screen.
	 */
	Handler handler = new UserSettingHandler(this);

	/**
	 * Must run after setContentView, since every row is looked up by id; it ends by starting the
	 * three asynchronous loads.
	 */
	private void bindServices() {
		modifyPasswordLine = (ImageView) this.findViewById(R.id.user_setting_modify_password_line);
		modifyPasswordLayout = (RelativeLayout) findViewById(R.id.user_setting_modify_password);
		modifyPasswordLayout.setOnClickListener(this);
		
		// The change-password row and its divider appear only when AppHelper.getFirstTaskId
		// returns 0; any other value hides both.
		if( AppHelper.getFirstTaskId(this) == 0 ){
			modifyPasswordLine.setVisibility(View.VISIBLE);
			modifyPasswordLayout.setVisibility(View.VISIBLE);
		}else{
			modifyPasswordLine.setVisibility(View.GONE);
			modifyPasswordLayout.setVisibility(View.GONE);
		}
		
		useSafeBoxLayout = (RelativeLayout) findViewById(R.id.user_setting_use_safebox);
		useSafeBoxLayout.setOnClickListener(this);
		
		modifySafeBoxPasswordLayout = (RelativeLayout) findViewById(R.id.user_setting_modify_safebox_password);
		modifySafeBoxPasswordLayout.setOnClickListener(this);
		
		useLockTimeLayout = (RelativeLayout) findViewById(R.id.user_setting_use_locktime);
		useLockTimeLayout.setOnClickListener(this);
		
		cacheLayout = (RelativeLayout) findViewById(R.id.user_setting_cache);
		cacheLayout.setOnClickListener(this);
		
		pathLayout = (RelativeLayout) findViewById(R.id.user_setting_path);
		pathLayout.setOnClickListener(this);
		
		useLockTimeText = (TextView) findViewById(R.id.user_setting_use_locktime_text);
		cacheSizeText = (TextView) findViewById(R.id.user_setting_cache_size);
		
		autoImage = (ImageView) findViewById(R.id.user_setting_auto);
		autoImage.setOnClickListener(this);
		
		onlyWifiImage = (ImageView) findViewById(R.id.user_setting_isonlywifi);
		onlyWifiImage.setOnClickListener(this);
		
		safeBoxUsedLayout = (LinearLayout) findViewById(R.id.user_setting_safebox_hasused);
		
		// Icon mirrors the stored isOnlyWifi flag: true shows backup_auto and false shows
		// backup_unauto, the same mapping onClick uses.
		if ((Boolean) PrefsHelper.getInstance(this).get("isOnlyWifi", Boolean.class)){
			onlyWifiImage.setImageResource(R.drawable.backup_auto);
		}else{
			onlyWifiImage.setImageResource(R.drawable.backup_unauto);
		}
		// Both safe-box rows start hidden and stay so unless something later makes them visible.
		safeBoxUsedLayout.setVisibility(View.GONE);
		useSafeBoxLayout.setVisibility(View.GONE);
		
		// Two server calls go out on the same handler. Then setupContentLayout shows the loading
		// dialog again and starts the cache thread, so three loads can be in flight at once.
		showLoadingDialog();
		CloudApi.getInstance(this).checkSafeBox(handler);
		CloudApi.getInstance(this).getPrivateInfo(handler);
		setupContentLayout();
	}
	
	/**
	 * 获取cache大小
	 */
	private void setupContentLayout() {
		showLoadingDialog();
		// Cache size is measured on a plain thread so the UI thread is not blocked;
		// CacheSizeLoader receives the activity itself.
		new Thread(new CacheSizeLoader(this)).start();
	}
	
	/**
	 * 清理缓存
	 */
	private void clearCache() {
		showLoadingDialog();
		// Same pattern as setupContentLayout: the dialog comes first, then the clearing runs off
		// the UI thread.
		new Thread(new CacheClearTask(this)).start();
	}
	
	/**
	 * 查看锁定时间
	 */
	private void showLockTimeDialog() {
		// A fresh dialog is built on every tap and kept in lockTimeDialog; BackupIntervalListener
		// gets this activity to act on the chosen value.
		lockTimeDialog = new UpdateCountDialog(this);
		lockTimeDialog.setListener(new BackupIntervalListener(this));
		lockTimeDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_setting_modify_password:

				startActivity(new Intent(getApplicationContext(), ModifyPasswordActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.user_setting_use_safebox:
				startActivity(new Intent(getApplicationContext(), UseSafeBoxActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.user_setting_modify_safebox_password:
				
				startActivity(new Intent(getApplicationContext(), ModifySafePasswordActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.user_setting_auto:
				// Taps are ignored until a successful userInfo is set. The auto-lock flag
				// (lockingSpacer, kept in sortNo) of 1 becomes 0; any other value becomes 1.
				if (userInfo != null && userInfo.getSuccess()) {
					if (userInfo.getVersion().getSortNo() == 1) {
						userInfo.getVersion().setSortNo(0);
					} else {
						userInfo.getVersion().setSortNo(1);
					}
					// The flag is flipped on the local object before the request, and the whole
					// version object is sent, not only this field; no icon is changed here.
					showLoadingDialog();
					CloudApi.getInstance(getApplicationContext()).updateUserPrivateInfo(userInfo.getVersion(), handler);
				}
				break;
			case R.id.user_setting_use_locktime:
				showLockTimeDialog();
				break;
			case R.id.user_setting_isonlywifi:
				// Reads the current flag and writes its opposite, updating the icon to match; for
				// example, true becomes false and shows backup_unauto. No server call is made.
				if ((Boolean) PrefsHelper.getInstance(this).get("isOnlyWifi", Boolean.class)){
					PrefsHelper.getInstance(getApplicationContext()).put("isOnlyWifi", false);
					onlyWifiImage.setImageResource(R.drawable.backup_unauto);
				}else{
					PrefsHelper.getInstance(getApplicationContext()).put("isOnlyWifi", true);
					onlyWifiImage.setImageResource(R.drawable.backup_auto);
				}
				break;
			case R.id.user_setting_cache:
				clearCache();
				break;
			case R.id.user_setting_path:
				
				startActivity(new Intent(getApplicationContext(), ChoiceDownloadPathActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindServices, whose findViewById calls depend on it.
		setContentView(R.layout.activity_user_setting);
		bindServices();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
