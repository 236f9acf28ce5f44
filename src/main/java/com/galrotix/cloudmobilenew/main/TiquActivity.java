/*
 * Lets the user choose a destination and then extract or export a file to it, as chosen by the
 * "type" extra. Two fragments sit in a pager that the tab bar switches. setFirstTabCallback and
 * setSecondTabCallback store NavigationListener callbacks for them. showDownloadNotification and
 * setTab1Level record each tab's depth, which back uses to decide between finishing and asking the
 * current tab to go up. setTarget stores the chosen destination and relabels the bottom button,
 * and pressing that button sends the apply id, source path and target to CloudApi, naming
 * handler24 as the reply target.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.lib.NavigationListener;
import com.galrotix.cloudmobilenew.lib.SafeDialog;
import com.galrotix.cloudmobilenew.share.CloudFileFragment;
import com.galrotix.cloudmobilenew.share.AddDiscussTask;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;

public class TiquActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout firstTabLayout,secondTabLayout;
	private TextView firstTabTitle, secondTabTitle;
	private ImageView backButton,createButton;
	
	private LinearLayout tabBar;
	/**
	 * Index of the selected tab, 0 or 1; updateTabs copies it into pagerIndex and onto the pager.
	 */
	int currentTab = 0;
	int pagerIndex =0;
	SafeDialog chooserDialog;
	private ArrayList<Fragment> fragments;
	private MyViewPager viewPager;
	private NavigationListener firstTabCallback, secondTabCallback;
	
	String applyId;
	String sourcePath;
	private Button moveButton;
	
	/**
	 * Read from the "type" extra; 0 makes the bottom button call updateCompanyApproval and 1
	 * copyCompanyFile, and it also picks the button label in setTarget.
	 */
	int operationType=0;
	/**
	 * Default destination until setTarget is called: an empty path, id 0 and the name shown for
	 * the user's own cloud drive.
	 */
	String targetPath ="";
	String targetName ="我的云盘";
	int targetId =0;
	/** 帮定组件及变量 */
	private void setupContentLayout(){
		backButton = (ImageView)this.findViewById(R.id.tiqu_back);
		backButton.setOnClickListener(this);
		createButton = (ImageView)this.findViewById(R.id.tiqu_create);
		createButton.setOnClickListener(this);
		
		moveButton = (Button)this.findViewById(R.id.tiqu_bottom_move);
		moveButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(moveButton, true);
		
		viewPager = (MyViewPager) findViewById(R.id.tiqu_viewpager);
		viewPager.setScrollable(false);

		firstTabLayout = (RelativeLayout) findViewById(R.id.tiqu_tabbar_1);
		firstTabLayout.setOnClickListener(this);
		tabBar = (LinearLayout) findViewById(R.id.tiqu_tabbar);
		secondTabLayout = (RelativeLayout) findViewById(R.id.tiqu_tabbar_2);
		secondTabLayout.setOnClickListener(this);
		firstTabTitle = (TextView) findViewById(R.id.tiqu_tabbar_1_title);
		secondTabTitle = (TextView) findViewById(R.id.tiqu_tabbar_2_title);
		initPager();
		// initPager runs before updateTabs because updateTabs moves the pager, which needs its
		// adapter and pages in place.
		updateTabs();
	}
	
	private void initPager() {
		fragments = new ArrayList<Fragment>();
		// List order fixes the page indices: CloudFileFragment is page 0 and AddDiscussTask page
		// 1, matching currentTab 0 and 1.
		fragments.add(new CloudFileFragment());
		fragments.add(new AddDiscussTask());
		viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager(),fragments));
		viewPager.setCurrentItem(pagerIndex, false);
		
		viewPager.setOnPageChangeListener(new TiquPageChangeListener(this));
		viewPager.setOffscreenPageLimit(0);
	}

	
	/**
	 * The create button is passed to whichever tab is selected; if that tab has no callback set
	 * yet, the tap does nothing.
	 */
	private void triggerCreate() {
		switch (currentTab) {
		case 0:
			if (firstTabCallback != null) {
				firstTabCallback.onConfirm();
			}
			break;
		case 1:
			if (secondTabCallback != null) {
				secondTabCallback.onConfirm();
			}
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Only 0 and 1 are handled; for any other currentTab the background and titles stay as they
	  * are and the pager goes to the last pagerIndex.
	  */
	 final void updateTabs() {
		switch (currentTab) {
		case 0:
			tabBar.setBackgroundResource(R.drawable.download_tab1_bg);
			firstTabTitle.setSelected(true);
			secondTabTitle.setSelected(false);
			pagerIndex =0;
			break;
		case 1:
			tabBar.setBackgroundResource(R.drawable.download_tab2_bg);
			firstTabTitle.setSelected(false);
			secondTabTitle.setSelected(true);
			pagerIndex =1;
			break;
		}
		viewPager.setCurrentItem(pagerIndex, false);
	}
	 
	 
	 /**
	  * Each call builds a new dialog and replaces the reference held in chooserDialog.
	  */
	 final void showChooserDialog() {
			chooserDialog = new SafeDialog(this);
			chooserDialog.setCallback(new TiquDialogListener(this));
			chooserDialog.show();
		}
	 
	 
	 @Override
	 public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tiqu_back:
				back();
				break;
			case R.id.tiqu_create:
				triggerCreate();
				break;
			case R.id.tiqu_bottom_move:
				showLoadingDialog();
				// Both requests use the target last passed to setTarget, or the defaults if it was
				// never called.
				if(operationType==0){
					CloudApi.getInstance(getApplicationContext()).updateCompanyApproval(applyId, 
							targetId, targetPath, applyId, "", targetName, sourcePath, handler24);
				}else if(operationType==1){
					CloudApi.getInstance(getApplicationContext()).copyCompanyFile(targetId, targetPath, 
							applyId, "", targetName, sourcePath, handler24);
				}
				break;
			
			case R.id.tiqu_tabbar_1:
				// Switching to tab 0 cancels through the first tab's callback before the page
				// changes; tapping the tab already selected does nothing.
				if (currentTab != 0) {
					currentTab = 0;
					if (firstTabCallback != null) {
						firstTabCallback.onCancel();
					}
					updateTabs();
				}
				break;
			case R.id.tiqu_tabbar_2:
				if (currentTab != 1) {
					// Switching to tab 1 cancels through the second tab's callback, the tab being
					// selected.
					currentTab = 1;
					if (secondTabCallback != null) {
						secondTabCallback.onCancel();
					}
					updateTabs();
				}
				break;
			default:
				break;
			}
		}
	 
	 Handler handler24 = new TiquHandler(this);

		/**
		 * Only records the first tab's depth; a value of 1 lets back finish the activity from tab
		 * 0.
		 */
		public void showDownloadNotification( int var) {
			tab0Level = var;
		}
		
		/**
		 * Depth 1 means the tab is at its top level, so back closes the activity with the
		 * right-slide animation; deeper levels go to the tab's callback back, and nothing happens
		 * if no callback is set.
		 */
		private void back() {
			switch (currentTab) {
			case 0:
				if (tab0Level == 1) {
					finish();
					overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
				} else {
					if (firstTabCallback != null) {
						firstTabCallback.back();
					}
				}
				break;
			case 1:
				if (tab1Level == 1) {
					finish();
					overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
				} else {
					if (secondTabCallback != null) {
						secondTabCallback.back();
					}
				}
				break;
			
			}
		}
		
		/**
		 * Both depths start at 1, so back finishes the activity until a tab reports a deeper
		 * level.
		 */
		private int tab0Level = 1, tab1Level = 1;
		
		public void setFirstTabCallback(NavigationListener callback) {
			firstTabCallback = callback;
		}

		public void setTab1Level(int tab1Level) {
			this.tab1Level = tab1Level;
		}
		
		/**
		 * Needs setupContentLayout to have run, since moveButton is set there. With type 1 and
		 * name "Docs" the button reads "出库到：Docs"; other types keep the old label but still store
		 * the target.
		 */
		public void setTarget(String targetPath,String targetName,int targetId){
			this.targetPath = targetPath;
			this.targetName = targetName;
			this.targetId = targetId;
			if(operationType==0){
				this.moveButton.setText("提取到："+targetName);
			}else if(operationType==1){
				this.moveButton.setText("出库到："+targetName);
			}
		}
		
		public void setSecondTabCallback(NavigationListener callback) {
			secondTabCallback = callback;
		}
	 
	 
	 /**
	  * Returns to the first tab and cancels through its callback, unless that tab is already
	  * selected.
	  */
	 public void bindServices(){
			if(currentTab !=0){
				currentTab =0;
				if (firstTabCallback != null) {
					firstTabCallback.onCancel();
				}
				updateTabs();
			}
		}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiqu);
		applyId = this.getIntent().getStringExtra("applyId");
		sourcePath = this.getIntent().getStringExtra("sourcePath");
		operationType = this.getIntent().getIntExtra("type", 0);

		setupContentLayout();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through back, so it first walks up inside the
		// current tab before closing the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
