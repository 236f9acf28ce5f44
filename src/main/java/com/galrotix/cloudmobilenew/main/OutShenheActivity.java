/*
 * Hosts two fragment pages, a pending-review list and a review history, in a pager switched from
 * two tab headers. onCreate inflates the layout and calls initViews, which wires the click
 * listeners, builds the pager through initPager and then syncs the tab bar through updateTabs.
 * currentTab drives the display: onClick changes it, and updateTabs paints the tab background and
 * selected titles from it, copies it into selectedIndex and moves the pager. The pager also gets a
 * page-change listener built with this activity.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.share.NotShenheFragment;
import com.galrotix.cloudmobilenew.share.ShenheHistoryFragment;

import java.util.ArrayList;

public class OutShenheActivity extends BaseActivity implements
		View.OnClickListener {

	// 自定义控件
	private MyViewPager viewPager;

	// 页卡相关
	private ArrayList<Fragment> fragments;

	/**
	 * Only 0 and 1 have a case in updateTabs; any other value leaves the tab visuals and
	 * selectedIndex unchanged.
	 */
	int currentTab = 0; // 0:待审核 1:审核历史
	int selectedIndex = 0; // Viewpager页面索引

	// UI定义
	private ImageView backButton;

	private RelativeLayout tabbar1, tabbar2;
	private LinearLayout tabbarLayout;
	private TextView tabbar1Title, tabbar2Title;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.shenhe_back);
		backButton.setOnClickListener(this);

		viewPager = (MyViewPager) findViewById(R.id.shenhe_viewpager);
		// With scrolling set off, the visible page changes through tab clicks routed into
		// updateTabs rather than by dragging.
		viewPager.setScrollable(false);

		tabbar1 = (RelativeLayout) findViewById(R.id.shenhe_tabbar_1);
		tabbar1.setOnClickListener(this);
		tabbarLayout = (LinearLayout) findViewById(R.id.shenhe_tabbar);
		tabbar2 = (RelativeLayout) findViewById(R.id.shenhe_tabbar_2);
		tabbar2.setOnClickListener(this);
		tabbar1Title = (TextView) findViewById(R.id.shenhe_tabbar_1_title);
		tabbar2Title = (TextView) findViewById(R.id.shenhe_tabbar_2_title);
		// initPager must run before updateTabs, because updateTabs calls setCurrentItem on the
		// pager that initPager gives an adapter.
		initPager();
		updateTabs();
	}

	private void initPager() {
		// The insertion order fixes the page indexes: index 0 is NotShenheFragment and index 1 is
		// ShenheHistoryFragment, matching the currentTab values.
		fragments = new ArrayList<Fragment>();
		final NotShenheFragment fragment1 = new NotShenheFragment();
		fragments.add(fragment1);
		final ShenheHistoryFragment fragment2 = new ShenheHistoryFragment();
		fragments.add(fragment2);
		viewPager.setAdapter(new FilePagerAdapter(
				getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(selectedIndex, false);
		viewPager.setOnPageChangeListener(new OutShenhePageListener(OutShenheActivity.this));

		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// rebuild the other page.
		viewPager.setOffscreenPageLimit(2);
	}

	/**
	 * Example: a click on the second tab sets currentTab to 1, so the tab bar gets the tab2
	 * background, only the second title is selected, and the pager jumps to page 1 without
	 * animation.
	 */
	final void updateTabs() {
		switch (currentTab) {

		case 0:
			tabbarLayout.setBackgroundResource(R.drawable.download_tab1_bg);
			tabbar1Title.setSelected(true);
			tabbar2Title.setSelected(false);
			selectedIndex = 0;
			break;

		case 1:
			tabbarLayout.setBackgroundResource(R.drawable.download_tab2_bg);
			tabbar1Title.setSelected(false);
			tabbar2Title.setSelected(true);
			selectedIndex = 1;
			break;

		default:
			break;
		}
		// This also runs in the default branch, where the pager returns to the last selectedIndex
		// set by a valid tab.
		viewPager.setCurrentItem(selectedIndex, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shenhe_back:
			finish();
			// The transition is overridden right after finish so this slide animation replaces the
			// default closing one.
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.shenhe_tabbar_1:
			// The guard skips redrawing when the tab that is already active is tapped again.
			if (currentTab != 0) {
				currentTab = 0;
				updateTabs();
			}
			break;
		case R.id.shenhe_tabbar_2:
			if (currentTab != 1) {
				currentTab = 1;
				updateTabs();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outshenhe);
		initViews();
	}
}
