/*
 * Hosts two collaboration tabs, an ongoing list and a progress page, in a pager that cannot be
 * swiped. It also slides a chosen collaboration's file list in over them. selectedTab holds the
 * choice, and updateTabs copies it into currentPage, redraws the bar, sets appSubPage and moves
 * the pager. Both tab clicks and TabPageChangeListener go through updateTabs. Opening a list and
 * going back each start an animation, then post a delayed message to TabsHandler, which finishes
 * the step.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.ShareDetail;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.util.ArrayList;

public class CoopTabsFragment extends Fragment implements View.OnClickListener {

	MainActivity mainActivity;

	private ImageView backButton;

	private LinearLayout tabBar;
	private RelativeLayout tab1Layout;
	private RelativeLayout tab2Layout;
	private TextView tab1Title;
	private TextView tab2Title;

	private MyViewPager viewPager;

	public FrameLayout listContainer;

	private Animation backAnimation;
	Animation forwardAnimation;

	private ArrayList<Fragment> pages;

	/**
	 * updateTabs handles only 0 and 1. Any other value leaves the bar and currentPage unchanged
	 * and just re-applies the current page.
	 */
	int selectedTab = 0;
	int currentPage = 0;

	/**
	 * Takes the delayed messages posted here: 0 after back() and 1 after showQunList().
	 */
	Handler handler = new TabsHandler(this);

	private void setupPager() {

		pages = new ArrayList<Fragment>();

		pages.add(new OngoingCoopFragment());
		pages.add(new CooperateProgressFragment());

		FilePagerAdapter adapter = new FilePagerAdapter(getFragmentManager(),
				pages);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage, false);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// With two pages, a limit of 2 keeps both tab fragments alive while switching.
		viewPager.setOffscreenPageLimit(2);

	}

	final void updateTabs() {

		switch (selectedTab) {

		case 0:

			mainActivity.appSubPage = 2;

			tabBar.setBackgroundResource(R.drawable.download_tab1_bg);

			tab1Title.setSelected(true);
			tab2Title.setSelected(false);

			currentPage = 0;

			break;

		case 1:

			mainActivity.appSubPage = 7;

			tabBar.setBackgroundResource(R.drawable.download_tab2_bg);

			tab1Title.setSelected(false);
			tab2Title.setSelected(true);

			currentPage = 1;

			break;

		}

		// The page changes without animation. This is also reached from onPageSelected, when the
		// pager is already on that page.
		viewPager.setCurrentItem(currentPage, false);
	}

	/**
	 * Puts a CollabFileFragment for the given collaboration into the list container and adds it to
	 * the back stack, so popping removes it. The container stays GONE until message 1 arrives 300
	 * ms later and slides it in.
	 */
	public void showQunList(ShareDetail data) {

		mainActivity.appSubPage = 3;

		CollabFileFragment fragment = new CollabFileFragment();

		Bundle args = new Bundle();

		args.putSerializable("info", data);

		fragment.setArguments(args);

		getFragmentManager().beginTransaction()
				.replace(R.id.hezuo_qunlist, fragment, "qunList")
				.addToBackStack(null).commit();

		handler.sendEmptyMessageDelayed(1, 300);
	}

	/**
	 * Page 1 of the activity's adapter must be an AppHomeFragment, or the cast throws. Its content
	 * layout is animated out and hidden at once. The back-stack pop and the service rebind wait
	 * 350 ms, just past the 300 ms animation.
	 */
	public void back() {

		((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
				.startAnimation(backAnimation);

		((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
				.setVisibility(View.GONE);

		mainActivity.appSubPage = -1;

		handler.sendEmptyMessageDelayed(0, 350);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.hezuo_back:

			back();

			break;

		case R.id.hezuo_tabbar_1:

			// Tapping the tab that is already selected does nothing.
			if (selectedTab != 0) {
				selectedTab = 0;
				updateTabs();
			}

			break;

		case R.id.hezuo_tabbar_2:

			if (selectedTab != 1) {
				selectedTab = 1;
				updateTabs();
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		backAnimation = AnimationUtils.loadAnimation(mainActivity,
				R.anim.push_right_in);
		// The 300 and 350 ms delays posted to the handler are timed against this 300 ms duration.
		backAnimation.setDuration(300);

		forwardAnimation = AnimationUtils.loadAnimation(mainActivity,
				R.anim.push_left_in);
		forwardAnimation.setDuration(300);

		final View view = inflater.inflate(R.layout.app_hezuo, container, false);

		backButton = (ImageView) view.findViewById(R.id.hezuo_back);
		backButton.setOnClickListener(this);

		viewPager = (MyViewPager) view.findViewById(R.id.hezuo_viewpager);
		// Swiping is disabled, so pages change only through the tab bar.
		viewPager.setScrollable(false);

		tab1Layout = (RelativeLayout) view.findViewById(R.id.hezuo_tabbar_1);
		tab1Layout.setOnClickListener(this);
		tabBar = (LinearLayout) view.findViewById(R.id.hezuo_tabbar);
		tab2Layout = (RelativeLayout) view.findViewById(R.id.hezuo_tabbar_2);
		tab2Layout.setOnClickListener(this);

		tab1Title = (TextView) view.findViewById(R.id.hezuo_tabbar_1_title);
		tab2Title = (TextView) view.findViewById(R.id.hezuo_tabbar_2_title);

		listContainer = (FrameLayout) view.findViewById(R.id.hezuo_qunlist);
		// Stays hidden until showQunList opens a collaboration.
		listContainer.setVisibility(View.GONE);

		// This page is added by AppHomeFragment's transaction on the activity's FragmentManager,
		// which the inner pager shares: the pager is filled after that transaction has run.
		view.post(new Runnable() {
			public void run() {
		setupPager();
		updateTabs();
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
