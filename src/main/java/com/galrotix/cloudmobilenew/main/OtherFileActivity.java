/*
 * Lets the user pick a file from one of two tabs and submit it in place of the document named by
 * oldFileId. A non-swipeable pager holds CloudDiskFragment and SharedSyncFragment, and those
 * fragments call back through the public setters. setFileInfo reports the selection and whether
 * commit is allowed, showDownloadNotification and setSecondTabPage report each tab's folder depth,
 * and the two callback setters install navigation hooks. back() uses the active tab's depth to
 * decide between finishing and delegating, while the commit button picks one of two CloudApi
 * submit calls by type and sends the reply to handler11.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.lib.NavigationListener;
import com.galrotix.cloudmobilenew.share.CloudDiskFragment;
import com.galrotix.cloudmobilenew.share.SharedSyncFragment;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;

public class OtherFileActivity extends BaseActivity implements OnClickListener {

	/**
	 * Active tab, 0 or 1; updateTabs, onClick and back() all switch on it.
	 */
	int currentTab = 0;
	int pageIndex = 0;
	/**
	 * Depth reported by the first tab through showDownloadNotification; 1 means the top level,
	 * where back() closes the activity.
	 */
	private int firstTabPage = 1;
	private int secondTabPage = 1;

	private RelativeLayout tabbar1Layout;
	private RelativeLayout tabbar2Layout;
	private TextView tabbar1Title;
	private TextView tabbar2Title;
	private ImageView backView;
	private NavigationListener firstTabCallback;
	private NavigationListener secondTabCallback;
	private LinearLayout tabbarLayout;
	private MyViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private String sourceId;
	private String sourceName;
	private String targetPath;
	private Button commitButton;
	/**
	 * Set only through setFileInfo; until a fragment calls it, commit shows the no-permission
	 * toast.
	 */
	private boolean canCommit;
	private RelativeLayout changeLayout;
	private String integration;
	private String coopId;
	private String oldFileId;
	private String oldFileName;
	/**
	 * 0 selects submitDocByIntegrator with commitMode "2"; any other value selects
	 * submitCooperInterDoc with commitMode "0".
	 */
	private int type;
	private String commitMode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_file);
		coopId = getIntent().getStringExtra("coopId");
		// The key is spelled "integeration" here and in the extras forwarded in onClick, so both
		// must match the sender.
		integration = getIntent().getStringExtra("integeration");
		oldFileId = getIntent().getStringExtra("oldFileId");
		oldFileName = getIntent().getStringExtra("oldFileName");
		type = getIntent().getIntExtra("type", 0);
		if(type==0){
			commitMode = "2";
		}else{
			commitMode = "0";
			
		}
		bindServices();
	}

	private void bindServices() {
		backView = (ImageView) findViewById(R.id.other_file_back);
		backView.setOnClickListener(this);

		commitButton = (Button) findViewById(R.id.other_file_bottom_commit);
		commitButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(commitButton, true);

		viewPager = (MyViewPager) findViewById(R.id.other_file_viewpager);
		// With swiping off, the page changes only through tab clicks, which keeps currentTab and
		// the pager in step.
		viewPager.setScrollable(false);
		tabbar1Layout = (RelativeLayout) findViewById(R.id.other_file_tabbar_1);
		tabbar1Layout.setOnClickListener(this);
		changeLayout = (RelativeLayout) findViewById(R.id.other_file_change);
		changeLayout.setOnClickListener(this);
		tabbarLayout = (LinearLayout) findViewById(R.id.other_file_tabbar);

		tabbar2Layout = (RelativeLayout) findViewById(R.id.other_file_tabbar_2);
		tabbar2Layout.setOnClickListener(this);

		tabbar1Title = (TextView) findViewById(R.id.other_file_tabbar_1_title);
		tabbar2Title = (TextView) findViewById(R.id.other_file_tabbar_2_title);

		setupContentLayout();
		updateTabs();
	}

	private void setupContentLayout() {
		fragments = new ArrayList<Fragment>();
		// List order matches tab indexes: page 0 is CloudDiskFragment and page 1 is
		// SharedSyncFragment.
		fragments.add(new CloudDiskFragment());
		fragments.add(new SharedSyncFragment());

		viewPager
				.setAdapter(new FilePagerAdapter(getSupportFragmentManager(),
						fragments));
		viewPager.setCurrentItem(pageIndex, false);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setOffscreenPageLimit(0);
	}

	final void updateTabs() {
		// A currentTab other than 0 or 1 leaves pageIndex unchanged, so the pager stays where it
		// was.
		switch (currentTab) {
		case 0:
			tabbarLayout.setBackgroundResource(R.drawable.download_tab1_bg);
			tabbar1Title.setSelected(true);
			tabbar2Title.setSelected(false);
			pageIndex = 0;
			break;
		case 1:
			tabbarLayout.setBackgroundResource(R.drawable.download_tab2_bg);
			tabbar1Title.setSelected(false);
			tabbar2Title.setSelected(true);
			pageIndex = 1;
			break;
		}

		viewPager.setCurrentItem(pageIndex, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_file_change:
			// Forwards the same extras to ChoiceLocalActivity, then finishes so that this screen
			// does not stay underneath it.
			Intent intent = new Intent(this, ChoiceLocalActivity.class);
			intent.putExtra("coopId", coopId);
			intent.putExtra("integeration", integration);
			intent.putExtra("oldFileId", oldFileId);
			intent.putExtra("type", type);
			intent.putExtra("oldFileName",oldFileName);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.other_file_back:
			back();
			break;

		case R.id.other_file_bottom_commit:
			// Checks run in this order: file type first, then canCommit, then type picks the API
			// call or the toast text.
			if(FileTypeUtils.isSameType(sourceId, oldFileName)){
				if (canCommit) {
				// The loading dialog appears before the request, whose reply arrives on handler11.
				showLoadingDialog();
				if (type==0) {
						CloudApi.getInstance(getApplicationContext())
								.submitDocByIntegrator(coopId, integration,
										sourceId, sourceName, oldFileId,
										commitMode, handler11);
					} else {
						// This call passes an empty string as its second argument and sends
						// targetPath, which the other call omits.
						CloudApi.getInstance(getApplicationContext())
								.submitCooperInterDoc(coopId, "", sourceName,
										commitMode ,
										targetPath,
										oldFileId, handler11);
					}
			}else{
				if(type == 0){
					Toast.makeText(OtherFileActivity.this, "没有权限签本文档入库",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(OtherFileActivity.this, "没有权限提交本文档",
							Toast.LENGTH_SHORT).show();
				}
				
			}
			}else{
				Toast.makeText(OtherFileActivity.this, "文件类型不同，无法提交",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.other_file_tabbar_1:
			// Clicking the tab that is already active does nothing; switching calls onCancel on
			// the newly selected tab's callback, then redraws.
			if (currentTab != 0) {
				currentTab = 0;
				if (firstTabCallback != null) {
					firstTabCallback.onCancel();
				}
				updateTabs();
			}
			break;

		case R.id.other_file_tabbar_2:
			if (currentTab != 1) {
				currentTab = 1;
				if(secondTabCallback != null){
					secondTabCallback.onCancel();
				}
				
				updateTabs();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// The back key is consumed and routed to back(); every other key goes to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void back() {
		// For example, with firstTabPage 3 the first tab's callback handles back; if no callback
		// is set, nothing happens and the activity stays open.
		switch (currentTab) {
		case 0:
			if(firstTabPage == 1){
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}else{
				
				if (firstTabCallback != null) {
					firstTabCallback.back();
				}
			}
			break;
		case 1:
			if (secondTabPage == 1) {
				finish();
				overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
			} else {
				if(secondTabCallback != null){
					secondTabCallback.back();
				}
			}
			break;
		}
	}

	public void showDownloadNotification(int tag) {
		// back() finishes the activity only when this value is 1.
		this.firstTabPage = tag;
	}

	public void setFirstTabCallback(NavigationListener callback) {
		this.firstTabCallback = callback;
	}

	/**
	 * Called by a fragment when a file is selected; it stores the values that the commit branch of
	 * onClick reads.
	 */
	public void setFileInfo(String sourceId, String sourceName,boolean canCommit,String targetPath) {
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.canCommit = canCommit;
		this.targetPath = targetPath;
		// The button is disabled only when both values are empty; for example, sourceId "" with
		// sourceName "a.doc" still enables it, and null values also enable it because
		// "".equals(null) is false.
		if("".equals(sourceId)&&"".equals(sourceName)){
			commitButton.setEnabled(false);
		}else{
			commitButton.setEnabled(true);
		}
	}

	public void setSecondTabPage(int tag) {
		this.secondTabPage = tag;
	}

	public void setSecondTabCallback(NavigationListener callback) {
		this.secondTabCallback = callback;
	}

	/**
	 * A field initializer, so it is set when the activity is constructed, before onCreate or any
	 * click can use it.
	 */
	Handler handler11 = new OtherFileHandler(this);

}
