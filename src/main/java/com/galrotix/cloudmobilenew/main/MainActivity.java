/*
 * Main screen. Four fragments sit in a ViewPager that cannot be swiped, and the bottom tabs switch
 * them. The public level and subpage fields are shared state that the fragments write and this
 * activity reads to decide what the select bar and the back key do. In select mode the title and
 * tab bars are hidden and the select bar's buttons go to an ActionCallback2 that a fragment
 * registers. A bound count service feeds the unread badge, and a version check reports back
 * through MainHandler.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.base.CloudMobileApplication;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.IndexCallback;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.service.GetMsgCountService;
import com.galrotix.cloudmobilenew.share.AppHomeFragment;
import com.galrotix.cloudmobilenew.share.CollabFileFragment;
import com.galrotix.cloudmobilenew.share.CoopTabsFragment;
import com.galrotix.cloudmobilenew.share.DownloadFragment;
import com.galrotix.cloudmobilenew.share.FileFragment;
import com.galrotix.cloudmobilenew.share.NotiFragment;
import com.galrotix.cloudmobilenew.share.SafeFragment;
import com.galrotix.cloudmobilenew.share.ShareFragment;
import com.galrotix.cloudmobilenew.share.WenkuFragment;
import com.galrotix.cloudmobilenew.share.WorkFragment;
import com.galrotix.cloudmobilenew.share.WorkTaskListFragment;
import com.galrotix.cloudmobilenew.share.YunfileFragment;
import com.galrotix.cloudmobilenew.share.YunpanFragment;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;

/**
 * 主界面：四个页面（0 云文件，1 应用，2 消息，3 传输）放在不能滑动的 MyViewPager 里，
 * 由底部标签栏切换。顶部是标题栏，多选时换成选择栏（全选/全不选、完成）。
 * 未读消息数由 GetMsgCountService 回调（IndexCallback），显示在消息标签的角标上。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IndexCallback {

	// 各页面标题，下标同页面
	private static final String[] PAGE_TITLES = {"云文件", "应用", "消息", "传输"};

	/** 当前页面下标，MainPageChangeListener 设置 */
	public int pageIndex = 0;
	/** 当前页面，MainPageChangeListener 设置 */
	public ModuleType currentTab = ModuleType.yunfile;
	/** 应用页的层级：0 首页，1 打开了二级页面 */
	public int appLevel = 0;
	/** 应用页当前打开的二级页面，-1 为没有 */
	public int appSubPage = -1;
	/** 云文件页的层级：0 首页，1 打开了二级页面 */
	public int yunfileLevel = 0;
	/** 云文件页当前打开的二级页面里的标签，-1 为没有 */
	public int yunfileSubPage = -1;
	/** 启动时 Intent 的 "select"：1 收到文件（ConnecService），3 下载（DownLoadService），-1 没有 */
	public int intentSelect = -1;
	/** 为 1 时云盘列表回到前台会重新加载 */
	public int refreshFlag = 1;
	/** 多选状态 */
	public SelectState selectMode = SelectState.normal;

	public FilePagerAdapter adapter;
	public View tabBar;
	public View titleBar;
	public TextView selectAllButton;

	GetMsgCountService countService;
	DeleteDialog dialog;

	private MyViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private View selectBar;
	private TextView titleText;
	private TextView selectDoneButton;
	private TextView[] tabs;
	private TextView notiBadge;
	private ActionCallback2 selectionListener;
	/**
	 * Starts at 0, so the first back press on a main page always shows the exit hint instead of
	 * exiting.
	 */
	private long lastBackTime = 0;

	/**
	 * Both of these are given this activity, through which they call back into it.
	 */
	private ServiceConnection countConnection = new MainServiceConnection(this);
	Handler handler = new MainHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		titleBar = findViewById(R.id.main_title_bar);
		titleText = (TextView) findViewById(R.id.main_title);
		findViewById(R.id.main_setting).setOnClickListener(this);
		selectBar = findViewById(R.id.main_select_bar);
		selectAllButton = (TextView) findViewById(R.id.main_select_all);
		selectAllButton.setOnClickListener(this);
		selectDoneButton = (TextView) findViewById(R.id.main_select_done);
		selectDoneButton.setOnClickListener(this);
		tabBar = findViewById(R.id.main_tab_bar);
		tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_yunfile),
				(TextView) findViewById(R.id.main_tab_app),
				(TextView) findViewById(R.id.main_tab_noti),
				(TextView) findViewById(R.id.main_tab_download)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		notiBadge = (TextView) findViewById(R.id.main_noti_badge);
		notiBadge.setVisibility(View.GONE);
		selectBar.setVisibility(View.GONE);

		// 页面下标与 ModuleType 一致
		fragments.add(new YunfileFragment());
		fragments.add(new AppHomeFragment());
		fragments.add(new NotiFragment());
		fragments.add(new DownloadFragment());
		adapter = new FilePagerAdapter(getSupportFragmentManager(), fragments);
		viewPager = (MyViewPager) findViewById(R.id.main_viewpager);
		// With swiping off, pages change only through the tab clicks in onClick or through
		// setCurrentItem.
		viewPager.setScrollable(false);
		// The limit equals the page count, so all four fragments stay alive and keep their state
		// when the user switches tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

		// 从通知打开时切到对应页面（1 应用页的文件，3 传输页）
		intentSelect = getIntent().getIntExtra("select", -1);
		// Values outside 0 to 3, including the default -1, leave the first page showing.
		if (intentSelect >= 0 && intentSelect < fragments.size()) {
			viewPager.setCurrentItem(intentSelect, false);
		}
		// The tab highlight and title follow pageIndex, which MainPageChangeListener keeps up to
		// date.
		refreshTabState();

		// The service is bound with BIND_AUTO_CREATE, so it is started if needed, and onDestroy
		// unbinds it.
		bindService(new Intent(this, GetMsgCountService.class), countConnection,
				Context.BIND_AUTO_CREATE);
		// 结果由 MainHandler 的 what 5 送到 showMessageDialog
		CloudApi.getInstance(this).checkNewVersion(handler);
	}

	@Override
	public void onDestroy() {
		// The service is unbound before super.onDestroy, while the activity is still a valid
		// context.
		unbindService(countConnection);
		super.onDestroy();
	}

	/**
	 * 按当前页面刷新标签栏的选中状态和标题。
	 */
	public void refreshTabState() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == pageIndex);
		}
		// pageIndex must stay within 0 to 3, because it indexes both tabs and PAGE_TITLES.
		titleText.setText(PAGE_TITLES[pageIndex]);
	}

	/**
	 * 某页打开二级页面前调用（yunfileLevel 或 appLevel 已置 1）。
	 */
	public void setupContentLayout() {
		// Both this method and bindServices only refresh the tab state and title.
		refreshTabState();
	}

	/**
	 * 某页从二级页面回到首页后调用（层级已置 0），AppHomeFragment 创建时也调用。
	 */
	public void bindServices() {
		refreshTabState();
	}

	/**
	 * 发现新版时询问是否更新，选“是”由 MainConfirmCallback 开始下载 url。
	 */
	final void showMessageDialog(String url) {
		// A new dialog is built on each call and replaces the one stored in the field.
		dialog = new DeleteDialog(this);
		dialog.setListener(new MainConfirmCallback(this, url));
		dialog.setContent("发现新版，是否更新?");
		dialog.setButtonTitles("否", "是");
		dialog.show();
	}

	/**
	 * 消息标签上的未读数，0 时隐藏。
	 */
	public void updateUnreadBadge(int count) {
		// Zero or a negative count hides the badge.
		if (count > 0) {
			notiBadge.setText(String.valueOf(count));
			notiBadge.setVisibility(View.VISIBLE);
		} else {
			notiBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * GetMsgCountService 送来的未读消息数。
	 */
	@Override
	public void onMessageCount(int count) {
		updateUnreadBadge(count);
	}

	public SelectState getSelectMode() {
		return selectMode;
	}

	/**
	 * 选择栏的全选、全不选、完成分别送到 listener 的 onSelectOne、onSelectTwo、onSelectThree。
	 */
	public void setSelectionListener(ActionCallback2 listener) {
		selectionListener = listener;
	}

	/**
	 * 进入多选：隐藏标题栏和标签栏（多选时不能切换页面）。页面在首页时显示选择栏，
	 * 二级页面有自己的选择按钮。
	 */
	public void enterSelectMode() {
		selectMode = SelectState.selected;
		titleBar.setVisibility(View.GONE);
		tabBar.setVisibility(View.GONE);
		// Uses the level of the current page; the message and transfer pages have no levels and
		// count as 0. For example, pageIndex 1 with appLevel 1 leaves the select bar hidden.
		if ((pageIndex == 0 ? yunfileLevel : pageIndex == 1 ? appLevel : 0) == 0) {
			selectBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 退出多选，并通知当前的 listener（onSelectThree）。
	 */
	public void exitSelectMode() {
		selectMode = SelectState.normal;
		selectBar.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		tabBar.setVisibility(View.VISIBLE);
		// The listener stays registered after this. It is told about every exit, including one
		// made with the back key.
		if (selectionListener != null) {
			selectionListener.onSelectThree();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_select_all:
				if (selectionListener != null) {
					// 页面按选中情况把按钮文字设成“全选”或“全不选”
					if ("全不选".equals(selectAllButton.getText().toString())) {
						selectionListener.onSelectTwo();
					} else {
						selectionListener.onSelectOne();
					}
				}
				break;
			case R.id.main_select_done:
				exitSelectMode();
				break;
			case R.id.main_setting:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			default:
				// 多选时不切换页面
				if (selectMode != SelectState.selected) {
					for (int i = 0; i < tabs.length; i++) {
						// Clicking the tab that is already showing does nothing.
						if (tabs[i] == v && i != pageIndex) {
							viewPager.setCurrentItem(i, false);
							// The message page reloads each time its tab is chosen.
							if (i == 2) {
								((NotiFragment) adapter.getItem(2)).loadPages();
							}
						}
					}
				}
				break;
		}
	}

	/**
	 * 当前页面打开的二级页面：云文件页的 yunfile_content、应用页的 app_content 里的页面，
	 * 应用页打开了协作文件列表（appSubPage 3）或任务列表（5）时是它们；没有时为 null。
	 */
	private Fragment openSubPage() {
		FragmentManager manager = getSupportFragmentManager();
		// Only a page whose level is 1 can have a subpage. Pages 2 and 3 always return null.
		if (pageIndex == 0 && yunfileLevel == 1) {
			return manager.findFragmentById(R.id.yunfile_content);
		}
		if (pageIndex != 1 || appLevel != 1) {
			return null;
		}
		// A fragment found by the "qunList" or "taskList" tag takes precedence. Otherwise whatever
		// fragment is in app_content is returned.
		Fragment list = manager.findFragmentByTag(appSubPage == 3 ? "qunList" : appSubPage == 5 ? "taskList" : "");
		return list != null ? list : manager.findFragmentById(R.id.app_content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode)) {
			// Leaving select mode takes priority over every other back action.
			if (selectMode == SelectState.selected) {
				exitSelectMode();
				return true;
			}
			// 二级页面上与页面自己的返回按钮一样
			Fragment page = openSubPage();
			// A subpage of any type always consumes the key, even one that matches none of the
			// listed types.
			if (page != null) {
				if (page instanceof YunpanFragment) {
					((YunpanFragment) page).back();
				} else if (page instanceof ShareFragment) {
					((ShareFragment) page).back();
				} else if (page instanceof WenkuFragment) {
					((WenkuFragment) page).back();
				} else if (page instanceof SafeFragment) {
					((SafeFragment) page).back();
				} else if (page instanceof FileFragment) {
					((FileFragment) page).back();
				} else if (page instanceof CoopTabsFragment) {
					((CoopTabsFragment) page).back();
				} else if (page instanceof CollabFileFragment) {
					((CollabFileFragment) page).back();
				} else if (page instanceof WorkFragment) {
					((WorkFragment) page).back();
				} else if (page instanceof WorkTaskListFragment) {
					((WorkTaskListFragment) page).back();
				}
				return true;
			}
			// 两秒内再按一次退出程序
			long currentTime = System.currentTimeMillis();
			// Two-second window. For example, a second press 1500 ms after the first exits, while
			// one 2500 ms later shows the hint again and restarts the window.
			if (currentTime - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
			} else {
				// Every activity the application tracks is finished before this one.
				CloudMobileApplication.getInstance().finishAllActivities();
				finish();
			}
			return true;
		}
		// Keys other than a back key press go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
