/*
 * Shows the account settings screen: it fills the header from saved preferences, asks the server
 * for private and space info, and sends each row tap to another screen or action. Server replies,
 * including the update check, come back through a SettingHandler that is given this activity. The
 * image URL builder and the logout branch both read the first user row stored by TransferDao, so
 * both need at least one stored login. Logout clears the login flags, closes every open activity
 * and returns to LoginActivity.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.base.CloudMobileApplication;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.response.ApprovalDetailHolder;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.TouchHelper;
import com.galrotix.cloudmobilenew.util.XmppManager;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backButton;
	ImageView userIcon;
	TextView usernameView;
	TextView capacityView;
	private TextView versionView;

	private Button logoutButton;

	private RelativeLayout qrcodeLayout;
	private RelativeLayout backupLayout;
	private RelativeLayout userSettingLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	/**
	 * Read by the feedback row to prefill the email; while it is null an empty name is sent
	 * instead.
	 */
	VersionHolder user;

	ImageLoader imageLoader;
	ApprovalDetailHolder settings;
	DeleteDialog dialog;

	/**
	 * Handed to getPrivateInfo, getSpaceInfo and checkNewVersion below, and built with this
	 * activity as its argument.
	 */
	Handler handler = new SettingHandler(this);
	
	// Builds the user image URL for the given server path, using the stored login session.
	final String showMessageDialog(final String newVersion) {

		
		// The result has the form protocol + contextPath +
		// /userManage/getImage?path=P&sessionId=S&userId=U, where S is the code and U the title of
		// the first stored user; with no stored user, get(0) throws IndexOutOfBoundsException.
		String imagepath = ServerConfig.protocol + CloudApi.getInstance(this).contextPath + "/userManage/getImage";
	    String path = imagepath;
			TransferDao dao=new TransferDao(this);
			String username=dao.getAllUsers().get(0).getTitle();
			String sessionId=dao.getAllUsers().get(0).getCode();
			dao.close();
			path+="?path="+newVersion+"&sessionId="+sessionId+"&userId="+username;
			return path;
		
	}

	/**
	 * Looks up every view, makes this activity the click listener for all rows, then fills the
	 * header from cached preferences before asking the server. It must run after setContentView
	 * and after imageLoader is set.
	 */
	private void bindServices() {
		backButton = (ImageView) findViewById(R.id.setting_back);
		userIcon = (ImageView) findViewById(R.id.setting_usericon);
		usernameView = (TextView) findViewById(R.id.setting_username);
		capacityView = (TextView) findViewById(R.id.setting_capacity);
		versionView = (TextView) findViewById(R.id.setting_version);

		qrcodeLayout = (RelativeLayout) findViewById(R.id.setting_qrcode);
		backupLayout = (RelativeLayout) findViewById(R.id.setting_backup);
		userSettingLayout = (RelativeLayout) findViewById(R.id.setting_usersetting);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_checkupdate);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_about);
		logoutButton = (Button) findViewById(R.id.setting_logout);

		backButton.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		qrcodeLayout.setOnClickListener(this);
		backupLayout.setOnClickListener(this);
		userSettingLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		TouchHelper.applyPassThroughTouch(logoutButton, true);
		versionView.setText("V" + CommonUtils.getVersionName(SettingActivity.this));

		// The icon is sized at 61 units scaled by screen density; on a density of 2.0 that is
		// (int)(61 * 2.0) = 122.
		imageLoader.displayImage(
				(String) PrefsHelper.getInstance(getApplicationContext()).get(
						"userIconPath", String.class), userIcon,
				FileTypeUtils.getDisplayOptions((int) (61 * getScreenDensity())));
		capacityView.setText((String)PrefsHelper.getInstance(getApplicationContext()).get("capacity", String.class));
		usernameView.setText((String)PrefsHelper.getInstance(getApplicationContext()).get("email", String.class));
		
		// The cached values set above are what the user sees until these requests, which report to
		// handler, come back.
		CloudApi.getInstance(this).getPrivateInfo(handler);
		CloudApi.getInstance(this).getSpaceInfo(handler);
	}
	
	/**
	 * Asks whether to update to newVersion, with the buttons titled No and Yes;
	 * PathConfirmListener receives this activity and the version string and acts on the choice.
	 */
	final void showUpdateDialog(final String newVersion) {
		dialog = new DeleteDialog(this);
		dialog.setListener(new PathConfirmListener(
                SettingActivity.this, newVersion));
		dialog.setContent("发现新版，是否更新?");
		dialog.setButtonTitles("否", "是");
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		// Tapping the icon does nothing, even though a listener is attached.
		case R.id.setting_usericon:
			break;
		case R.id.setting_qrcode:
			Intent openCameraIntent = new Intent(getApplicationContext(),
					MipcaActivityCapture.class);
			startActivity(openCameraIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.setting_backup:
			Intent openBackupIntent = new Intent(getApplicationContext(),
					BackupActivity.class);
			startActivity(openBackupIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.setting_usersetting:
			Intent openUserSettingIntent = new Intent(getApplicationContext(),
					UserSettingActivity.class);
			startActivity(openUserSettingIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.setting_feedback:
			Intent openFeedbackIntent = new Intent(getApplicationContext(),
					FeedbackActivity.class);
			if (user != null) {
				openFeedbackIntent.putExtra("name", user.getVersion().getEmail());
			} else
				openFeedbackIntent.putExtra("name", "");
			startActivity(openFeedbackIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.setting_checkupdate:
			// The loading dialog goes up before the version check starts; the reply is delivered
			// to handler.
			showLoadingDialog();
			CloudApi.getInstance(this).checkNewVersion(handler);
			break;
		case R.id.setting_about:
			Intent openAboutIntent = new Intent(getApplicationContext(),
					AboutActivity.class);
			startActivity(openAboutIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.setting_logout:
			// Logout order: flags off, remark cleared on the first stored user, chat connection
			// closed, login screen started, then every activity, this one included, finished.
			PrefsHelper.getInstance(SettingActivity.this).put("isLogin",
					false);
			PrefsHelper.getInstance(SettingActivity.this).put("autoBackup",false);
			PrefsHelper.getInstance(SettingActivity.this).put("autoLogin",
					false);
			PrefsHelper.getInstance(SettingActivity.this).put("autoImageBackup", false);
			TransferDao dao=new TransferDao(SettingActivity.this);
			// Needs at least one stored user. The row is saved back with an empty remark rather
			// than deleted, so its title and code stay.
			ItemInfo info=dao.getAllUsers().get(0);
			info.setRemark("");
			dao.saveUserLogin(info);
			dao.close();
			XmppManager.getInstance(getApplicationContext()).disconnect();
			startActivity(new Intent(SettingActivity.this,
					LoginActivity.class));
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			// Runs after the LoginActivity start has been requested; finish() then closes this
			// activity explicitly.
			CloudMobileApplication.getInstance().finishAllActivities();
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// imageLoader must be assigned before bindServices, which calls displayImage on it.
		imageLoader = ImageLoader.getInstance();
		bindServices();
	}
}
