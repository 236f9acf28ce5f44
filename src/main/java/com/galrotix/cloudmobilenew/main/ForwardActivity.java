/*
 * Lets the user pick recipients on two tabbed pages, a user page and a group page, either for a
 * forward or for a plain selection as chosen by the "type" extra. Listeners added through
 * addListener receive select-all, send and tab events, each tagged with currentTab so a receiver
 * can tell which tab was active. showDownloadNotification sets the send button from a selection
 * count. onCreate reads the extras before bindServices, since the title and button text depend on
 * actionType.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.ValueCallback;
import com.galrotix.cloudmobilenew.share.ForwardGroupFragment;
import com.galrotix.cloudmobilenew.share.ForwardUserFragment;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView titleText;// 标题
	public TextView selectAllButton;// 全选按钮
	public Button sendButton;// 发送按钮
	private MyViewPager pager;// 内容视图
	private ArrayList<Fragment> pageFragments;

	private LinearLayout tabBar;// 小标签栏
	private RelativeLayout tab1Bar, tab2Bar;// 小标签
	public TextView tab1Label, tab2Label;// 标签标题

	/**
	 * Tab index sent with every listener event; updateTabState handles only 0 and 1.
	 */
	int currentTab = 0;// 当前所选择到的标签
	/**
	 * Mirrors currentTab once updateTabState has run, and is the page the pager shows.
	 */
	int pageIndex = 0;// 当前显示的页面

	private ImageView searchButton;// 搜索

	private List<ValueCallback> listeners;//监听器

	public String targetId,fileIds,fromSource,actionType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward);
		targetId = getIntent().getStringExtra("id");
		fileIds = getIntent().getStringExtra("fileIds");
		fromSource = getIntent().getStringExtra("from");
		actionType = getIntent().getStringExtra("type");
		bindServices();
	}

	/**
	 * Needs the list created in bindServices, so listeners can be added only after onCreate has
	 * run it.
	 */
	public void addListener(ValueCallback c) {
		listeners.add(c);
	}

	public void notifyListeners(String type, Object value) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onValue(type, value, currentTab);
		}
	}

	private void bindServices() {
		// Created first, because updateTabState at the end of this method already notifies
		// listeners.
		listeners = new ArrayList<ValueCallback>();
		searchButton = (ImageView) findViewById(R.id.forward_search);
		searchButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.forward_send);
		sendButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(sendButton, true);
		titleText = (TextView) findViewById(R.id.forward_title);
		// Any type other than "forward", including a missing one, gets the selection title and
		// "确定".
		if("forward".equals(actionType)){
			titleText.setText("转发");
			sendButton.setText("发送");
		}else{
			titleText.setText("人员选择");
			sendButton.setText("确定");
		}
		selectAllButton = (TextView) findViewById(R.id.forward_selectall);
		selectAllButton.setOnClickListener(this);
		pager = (MyViewPager) findViewById(R.id.forward_viewpager);
		pager.setScrollable(false);
		tab1Bar = (RelativeLayout) findViewById(R.id.forward_tabbar_1);
		tab1Bar.setOnClickListener(this);
		tabBar = (LinearLayout) findViewById(R.id.forward_tabbar);
		tab2Bar = (RelativeLayout) findViewById(R.id.forward_tabbar_2);
		tab2Bar.setOnClickListener(this);
		tab1Label = (TextView) findViewById(R.id.forward_tabbar_1_title);
		tab2Label = (TextView) findViewById(R.id.forward_tabbar_2_title);
		// The pages must exist before updateTabState moves the pager to pageIndex.
		setupContentLayout();
		updateTabState();
	}

	private void setupContentLayout() {
		pageFragments = new ArrayList<Fragment>();
		// The adapter receives the list before the two fragments are added to it; page 0 is the
		// user page and page 1 the group page.
		pager.setAdapter(new FilePagerAdapter(
				getSupportFragmentManager(), pageFragments));
		pageFragments.add(new ForwardUserFragment());
		pageFragments.add(new ForwardGroupFragment());
		pager.setCurrentItem(pageIndex, false);
		pager.setOnPageChangeListener(new ForwardPageListener(this));
		// A limit of 2 keeps both pages alive when switching tabs.
		pager.setOffscreenPageLimit(2);
	}

	/**
	 * 显示搜索
	 */
	private void showSearchPopup() {
		ForwardSearchListener listener = new ForwardSearchListener(
				this);
		SearchPopup popup = new SearchPopup(this, listener);
		popup.toggleDropDown(searchButton);
	}

	final void updateTabState() {
		// Tab 0 shows the search button and tab 1 hides it. After switching, every listener is
		// sent "isSelectAll" with the new tab.
		switch (currentTab) {
		case 0:
			tabBar.setBackgroundResource(R.drawable.download_tab1_bg);
			tab1Label.setSelected(true);
			tab2Label.setSelected(false);
			pageIndex = 0;
			searchButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			tabBar.setBackgroundResource(R.drawable.download_tab2_bg);
			tab1Label.setSelected(false);
			tab2Label.setSelected(true);
			pageIndex = 1;
			searchButton.setVisibility(View.GONE);
			break;
		}
		pager.setCurrentItem(pageIndex, false);
		notifyListeners("isSelectAll", null);
	}

	/**
	 * 根据所选数量更新发送按钮
	 */
	public void showDownloadNotification(int selected) {
		// For example, 3 selected in forward mode gives an enabled "发送(3)"; 0 disables the button
		// and drops the count.
		if (selected == 0) {
			sendButton.setEnabled(false);
			if("forward".equals(actionType)){
				sendButton.setText("发送");
			}else{
				sendButton.setText("确定");
			}
		} else {
			sendButton.setEnabled(true);
			if("forward".equals(actionType)){
				sendButton.setText("发送(" + selected + ")");
			}else{
				sendButton.setText("确定(" + selected + ")");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward_selectall:
			// The label chooses between "selectAll" and "selectAllNot", so it has to be kept
			// current from outside.
			if ("全选".equals(selectAllButton.getText())) {
				notifyListeners("selectAll", null);
			} else {
				notifyListeners("selectAllNot", null);
			}
			break;
		case R.id.forward_search:
			showSearchPopup();
			break;
		case R.id.forward_send:
			// Every listener gets "send" with the current tab, whichever tab owns the selection.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onValue("send", null, currentTab);
			}
			break;
		case R.id.forward_tabbar_1:
			// Tapping the tab that is already active does nothing.
			if (currentTab != 0) {
				currentTab = 0;
				updateTabState();
			}
			break;
		case R.id.forward_tabbar_2:
			if (currentTab != 1) {
				currentTab = 1;
				updateTabState();
			}
			break;
		}

	}

}
