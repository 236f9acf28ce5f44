/*
 * Hosts a two-page file screen, sharing and receiving, in a pager that cannot be swiped and is
 * driven by a two-tab header. Pages register listeners through the setters. selectAll,
 * exitSelectionMode, back, refreshCurrent and handleAction then pick one of them by currentTab,
 * plus selectMode on tab 0 or tab2Index on tab 1. The header switches between a normal layout and
 * a selection layout, kept in step with MainActivity's select state. Back at a page's top level
 * animates the home content away and finishes through a delayed handler message.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.main.FileSendManagerActivity;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.util.ArrayList;

public class FileFragment extends Fragment implements OnClickListener {
	private ImageView fileBackView;
	private LinearLayout tabBar;
	private ImageView managerView;
	private ImageView moreView;
	/**
	 * Public; selectAll compares its text with "全选" to choose onSelectOne over onSelectTwo, so
	 * whatever sets this label steers that choice.
	 */
	public TextView selectAllView;
	public TextView cancelView;
	private MyViewPager pager;
	private RelativeLayout tabbar1;
	private RelativeLayout tabbar2;
	private TextView tab1Title;
	private TextView tab2Title;
	private ArrayList<Fragment> pageFragments;
	/**
	 * Level flag for tab 0: 0 routes to selectCallbackU and to the home-exit path in back(), any
	 * other value to selectCallbackW and tab1Adapter.
	 */
	public int selectMode = 0;
	/**
	 * Same role for tab 1: 0 routes to selectCallbackV and the home-exit path, any other value to
	 * selectCallbackX and tab2Adapter.
	 */
	public int tab2Index;
	/**
	 * Pager page index; updateTabs copies it from currentTab and setupPager opens on it.
	 */
	int tab1Position = 0;
	/**
	 * Header tab shown, 0 or 1; changed only by the tab bar clicks, which then call updateTabs.
	 */
	int currentTab = 0;
	MainActivity mainActivity;
	/**
	 * Selection listeners by active level: U for tab 0 level 0, W for tab 0 other levels, V for
	 * tab 1 index 0, X for tab 1 other indexes; a null one is skipped.
	 */
	ActionCallback2 selectCallbackU, selectCallbackV, selectCallbackW,
			selectCallbackX;
	StatusListener tab1Callback;
	StatusListener tab2Callback;
	/**
	 * Fired by handleAction type 0, keyed by menu mode: C for mode 0, E for 1, D for 2, F for 3.
	 */
	ChatEventListener optionCallbackC, optionCallbackD, optionCallbackE,
			optionCallbackF;
	/**
	 * Back listeners that back() calls when the active tab is below its top level.
	 */
	StatusListener tab1Adapter;
	StatusListener tab2Adapter;
	CreateDialog inputDialog;
	SortDialog sortDialog;
	/**
	 * Sort key per menu mode 0 to 3, handed to the SortDialog constructor by showSortDialog.
	 */
	int groupSelect0 = 0;
	int groupSelect1 = 0;
	int groupSelect2 = 0;
	int groupSelect3 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
	}

	private Animation openAnimation, closeAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both animations are fixed at 300 ms, shorter than the 350 ms delay back() waits before
		// posting its finish message.
		openAnimation = AnimationUtils.loadAnimation(mainActivity,
				R.anim.push_right_in);
		openAnimation.setDuration(300);
		closeAnimation = AnimationUtils.loadAnimation(mainActivity,
				R.anim.push_left_in);
		closeAnimation.setDuration(300);
		View view = inflater.inflate(R.layout.app_file, container, false);
		fileBackView = (ImageView) view.findViewById(R.id.file_back);
		fileBackView.setOnClickListener(this);
		moreView = (ImageView) view.findViewById(R.id.file_more);
		moreView.setOnClickListener(this);
		managerView = (ImageView) view.findViewById(R.id.file_manager);
		managerView.setOnClickListener(this);
		cancelView = (TextView) view.findViewById(R.id.file_cancel);
		cancelView.setOnClickListener(this);
		selectAllView = (TextView) view.findViewById(R.id.file_selectall);
		selectAllView.setOnClickListener(this);
		
		pager = (MyViewPager) view.findViewById(R.id.file_viewpager);
		// Swiping is off, so the tab bar is the only way to change page.
		pager.setScrollable(false);

		tabbar1 = (RelativeLayout) view.findViewById(R.id.file_tabbar_1);
		tabbar1.setOnClickListener(this);
		tabBar = (LinearLayout) view.findViewById(R.id.file_tabbar);
		tabbar2 = (RelativeLayout) view.findViewById(R.id.file_tabbar_2);
		tabbar2.setOnClickListener(this);
		tab1Title = (TextView) view.findViewById(R.id.file_tabbar_1_title);
		tab2Title = (TextView) view.findViewById(R.id.file_tabbar_2_title);

		// setupPager must run first, because updateTabs moves the pager it configures.
		setupPager();
		updateTabs();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setupPager() {
		pageFragments = new ArrayList<Fragment>();
		// Insertion order fixes the page indexes: 0 is the share page and 1 the receive page,
		// matching currentTab.
		pageFragments.add(new FileShareFragment());
		pageFragments.add(new FileReceiveFragment());
		pager.setAdapter(new FilePagerAdapter(getFragmentManager(),
				pageFragments));
		pager.setCurrentItem(tab1Position, false);
		pager.setOnPageChangeListener(new TabPageChangeListener2(this));
		// A limit of 2 covers both pages, so neither page is torn down while the other is shown.
		pager.setOffscreenPageLimit(2);
	}

	private void showFolderDialog(final int position) {
		// A new dialog is built on each call; position, the menu mode, is carried into
		// DialogResultListener.
		inputDialog = new CreateDialog(mainActivity);
		inputDialog.setButtonTitles("取消", "确定");
		inputDialog.setTitle("新建文件夹");
		inputDialog.setListener(new DialogResultListener(this,position));
		inputDialog.show();
	}

	

	private void showSortDialog(final int position) {
		// Key stays 0 for any position outside 0 to 3; position 2, for example, reads
		// groupSelect2.
		int key = 0;
		switch (position) {
		case 0:
			key = groupSelect0;
			break;
		case 1:
			key = groupSelect1;
			break;
		case 2:
			key = groupSelect2;
			break;
		case 3:
			key = groupSelect3;
			break;
		}
		sortDialog = new SortDialog(mainActivity, key);
		sortDialog.setListener(new SortChangeListener(this,position));
		sortDialog.setCanceledOnTouchOutside(true);
		sortDialog.show();
	}


	/**
	 * Routes like the rest of the class: tab 0 picks U or W by selectMode, tab 1 picks V or X by
	 * tab2Index (tab 1 with tab2Index 3 uses X). Then the label decides: "全选" gives onSelectOne,
	 * anything else onSelectTwo.
	 */
	private void selectAll() {
		if (currentTab == 0) {
			if (selectMode == 0) {
				if ("全选".equals(selectAllView.getText())) {
					if (selectCallbackU != null) {
						selectCallbackU.onSelectOne();
					}
				} else {
					if (selectCallbackU != null) {
						selectCallbackU.onSelectTwo();
					}
				}
			} else {
				if ("全选".equals(selectAllView.getText())) {
					if (selectCallbackW != null) {
						selectCallbackW.onSelectOne();
					}
				} else {
					if (selectCallbackW != null) {
						selectCallbackW.onSelectTwo();
					}
				}
			}
		} else {
			if (tab2Index == 0) {
				if ("全选".equals(selectAllView.getText())) {
					if (selectCallbackV != null) {
						selectCallbackV.onSelectOne();
					}
				} else {
					if (selectCallbackV != null) {
						selectCallbackV.onSelectTwo();
					}
				}
			} else {
				if ("全选".equals(selectAllView.getText())) {
					if (selectCallbackX != null) {
						selectCallbackX.onSelectOne();
					}
				} else {
					if (selectCallbackX != null) {
						selectCallbackX.onSelectTwo();
					}
				}
			}
		}
	}

	final void updateTabs() {
		// Values other than 0 or 1 change no styling and leave tab1Position as it was, so the
		// pager stays put.
		switch (currentTab) {
		case 0:
			tabBar.setBackgroundResource(R.drawable.download_tab1_bg);
			tab1Title.setSelected(true);
			tab2Title.setSelected(false);
			tab1Position = 0;
			break;
		case 1:
			tabBar.setBackgroundResource(R.drawable.download_tab2_bg);
			tab1Title.setSelected(false);
			tab2Title.setSelected(true);
			tab1Position = 1;
			break;
		}
		pager.setCurrentItem(tab1Position, false);
	}

	private void showMoreMenu() {
		// Mode numbering matches the listener routing: 0 is tab 0 at selectMode 0, 1 is tab 0
		// otherwise, 2 is tab 1 at tab2Index 0, and 3 is tab 1 otherwise.
		int mode = 0;
		if (currentTab == 0) {
			if (selectMode == 0) {
				mode = 0;
			} else {
				mode = 1;
			}
		} else {
			if (tab2Index == 0) {
				mode = 2;
			} else {
				mode = 3;
			}
		}
		// Item ids offered per mode; mode 1 gets an empty array.
		int[] arr = {};
		switch (mode) {
		case 0:
			arr = new int[] { 0, 2 };
			break;
		case 1:
			arr = new int[] {};
			break;
		case 2:
			arr = new int[] { 0, 2 };
			break;
		case 3:
			arr = new int[] { 2 };
			break;
		}

		NotiCategoryCallback callback = new NotiCategoryCallback(this,mode);
		MorePopupWindow mwindow = new MorePopupWindow(mainActivity, arr,
				callback);
		mwindow.toggle(moreView);
	}

	

	/**
	 * Opens a search popup anchored to the more button; pos, the menu mode, is kept in the
	 * CategoryCallback.
	 */
	private void startSync(final int pos) {
		CategoryCallback callback = new CategoryCallback(this,pos);
		SearchPopup spopup = new SearchPopup(mainActivity, callback);
		spopup.toggleDropDown(moreView);
	}

	/**
	 * Receives message 0 from back() 350 ms after the home content is hidden.
	 */
	Handler handler = new BackHandler(this);

	/**
	 * Hides back, more and manager and shows cancel and select-all, then tells MainActivity to
	 * enter its select state.
	 */
	public void showSelectionMode() {
		fileBackView.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
		cancelView.setVisibility(View.VISIBLE);
		selectAllView.setVisibility(View.VISIBLE);
		managerView.setVisibility(View.GONE);
		mainActivity.enterSelectMode();
	}

	public void exitSelectionMode() {
		fileBackView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
		cancelView.setVisibility(View.GONE);
		selectAllView.setVisibility(View.GONE);
		managerView.setVisibility(View.VISIBLE);
		mainActivity.exitSelectMode();
		// After the header is restored, the active level's listener gets onSelectThree, routed as
		// in selectAll; a currentTab other than 0 or 1 notifies no one.
		switch (currentTab) {
		case 0:
			if (selectMode == 0) {
				if (selectCallbackU != null) {
					selectCallbackU.onSelectThree();
				}
			} else {
				if (selectCallbackW != null) {
					selectCallbackW.onSelectThree();
				}
			}
			break;
		case 1:
			if (tab2Index == 0) {
				if (selectCallbackV != null) {
					selectCallbackV.onSelectThree();
				}
			} else {
				if (selectCallbackX != null) {
					selectCallbackX.onSelectThree();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.file_back:
			back();
			break;
		case R.id.file_cancel:
			exitSelectionMode();
			break;
		case R.id.file_more:
			showMoreMenu();
			break;
		case R.id.file_manager:
			Intent intent = new Intent(mainActivity,FileSendManagerActivity.class);
			startActivity(intent);
			mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.file_selectall:
			selectAll();
			break;
		case R.id.file_tabbar_1:
			// Tab switches are ignored while MainActivity is in the selected state, and also when
			// the tab is already current, so updateTabs runs only on a real change.
			if (mainActivity.getSelectMode() == SelectState.selected)
				return;
			if (currentTab == 0)
				return;
			currentTab = 0;
			updateTabs();
			break;
		case R.id.file_tabbar_2:
			if (mainActivity.getSelectMode() == SelectState.selected)
				return;
			if (currentTab == 1)
				return;
			currentTab = 1;
			updateTabs();
			break;
		}
	}

	/**
	 * currentTab 0 notifies tab1Callback; any other value falls through to tab2Callback.
	 */
	public void refreshCurrent() {
		switch (currentTab) {
		case 0:
			if (tab1Callback != null) {
				tab1Callback.onFinished();
			}
			break;
		default:
			if (tab2Callback != null) {
				tab2Callback.onFinished();
			}
			break;
		}
	}

	public void setTab1Callback(StatusListener tab1Callback) {
		this.tab1Callback = tab1Callback;
	}

	public void setOptionCallbackC(ChatEventListener optionCallbackC) {
		this.optionCallbackC = optionCallbackC;
	}

	public void setSelectCallbackU(ActionCallback2 selectCallbackU) {
		this.selectCallbackU = selectCallbackU;
	}

	public void setTab2Callback(StatusListener tab2Callback) {
		this.tab2Callback = tab2Callback;
	}

	public void setOptionCallbackD(ChatEventListener optionCallbackD) {
		this.optionCallbackD = optionCallbackD;
	}

	public void setSelectCallbackV(ActionCallback2 selectCallbackV) {
		this.selectCallbackV = selectCallbackV;
	}

	/**
	 * There are three outcomes. In the selected state it only leaves selection. At a tab's top
	 * level (selectMode 0 or tab2Index 0) it hides the home content and posts message 0 to handler
	 * 350 ms later, after the 300 ms animation. Below the top level it defers to tab1Adapter or
	 * tab2Adapter. The casts assume adapter item 1 is an AppHomeFragment.
	 */
	public void back() {
		if (mainActivity.selectMode == SelectState.selected) {
			exitSelectionMode();
		} else {
			if (currentTab == 0) {
				if (selectMode == 0) {
					((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
							.startAnimation(openAnimation);
					((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
							.setVisibility(View.GONE);
					handler.sendEmptyMessageDelayed(0, 350);
				} else {
					if (tab1Adapter != null) {
						tab1Adapter.onFinished();
					}
				}
			} else {
				if (tab2Index == 0) {
					((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
							.startAnimation(openAnimation);
					((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
							.setVisibility(View.GONE);
					handler.sendEmptyMessageDelayed(0, 350);
				} else {
					if (tab2Adapter != null) {
						tab2Adapter.onFinished();
					}
				}
			}
		}
	}

	public void setSelectCallbackW(ActionCallback2 selectCallbackW) {
		this.selectCallbackW = selectCallbackW;
	}

	public void setSelectCallbackX(ActionCallback2 selectCallbackX) {
		this.selectCallbackX = selectCallbackX;
	}

	public void setTab1BackCallback(StatusListener callback) {
		tab1Adapter = callback;
	}

	public void setOptionCallbackE(ChatEventListener optionCallbackE) {
		this.optionCallbackE = optionCallbackE;
	}

	public void setTab2BackCallback(StatusListener callback) {
		tab2Adapter = callback;
	}

	public void setOptionCallbackF(ChatEventListener optionCallbackF) {
		this.optionCallbackF = optionCallbackF;
	}

	/**
	 * Type 0 fires onEnd on the listener keyed by position (0 C, 1 E, 2 D, 3 F; other positions do
	 * nothing). Types 1, 2 and 3 open the search popup, folder dialog and sort dialog, each given
	 * position. For example, position 1 with type 0 reaches optionCallbackE.
	 */
	final void handleAction(int position, int type) {
		switch (type) {
		case 0:
			if (position == 0) {
				if (optionCallbackC != null) {
					optionCallbackC.onEnd();
				}
			} else if (position == 1) {
				if (optionCallbackE != null) {
					optionCallbackE.onEnd();
				}
			} else if (position == 2) {
				if (optionCallbackD != null) {
					optionCallbackD.onEnd();
				}
			} else if (position == 3) {
				if (optionCallbackF != null) {
					optionCallbackF.onEnd();
				}
			}
			break;
		case 1:
			startSync(position);
			break;
		case 2:// new folder
			showFolderDialog(position);
			break;
		case 3:// sort
			showSortDialog(position);
			break;
		}
	}

}
