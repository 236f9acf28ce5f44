/*
 * Runs the safe cabinet screen inside MainActivity. The first onCreateView inflates the layout,
 * wires the header and the password area, and sends a cabinet check through CloudApi. Replies
 * arrive on messageHandler, where SafeMessageHandler either keeps the password panels or hides
 * them and calls setupViewPager and then updateTabs to show two tab pages. Small listener classes
 * in this package reach back into the package-private fields and show methods, dismissing whatever
 * dialog or popup those methods stored. Tab state lives in currentTab, tabType and pageIndex,
 * select mode lives on MainActivity, and back() unwinds them one step per call.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.ResourceKind;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.LabelSelectDialog;
import com.galrotix.cloudmobilenew.lib.ListCallback;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SetPasswordDialog;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.List;

/*安全文柜*/
public class SafeFragment extends Fragment implements OnClickListener {
	/**
	 * Set in onCreate from getActivity(); the view code, every listener and both handlers reach
	 * the activity through it, so none of them work before onCreate.
	 */
	MainActivity mainActivity;
    private MyViewPager viewPager; //声明布局文件中MyViewPager控件
    private RelativeLayout tabOneLayout; //声明布局文件中的.safe_tabbar_1控件
    private RelativeLayout tabTwoLayout; //声明布局文件中的.safe_tabbar_2控件
    private TextView tabOneTitle; //声明布局文件中的.safe_tabbar_1_title控件
    private TextView tabTwoTitle; //声明布局文件中的.safe_tabbar_2_title控件
    private LinearLayout tabBar; //声明布局文件中的.safe_tabbar控件
    private ImageView backButton;  //声明布局文件中的返回按钮
    private ImageView moreButton;//声明布局文件中右侧显示的更多按钮
    public TextView cancelButton;//声明布局文件中的取消按钮
    public TextView selectAllButton;//声明布局文件中的全选按钮
    LinearLayout totalLayout;//声明布局文件中的.include_total布局
    RelativeLayout unsetLayout;//声明布局文件中的.include_unset布局
    LinearLayout hasSetLayout;//声明布局文件中的.include_haset布局
    /**
     * Loaded in the first onCreateView with a 300 ms duration, and played on AppHomeFragment's
     * content layout by both back paths before the 350 ms delayed pop.
     */
    Animation slideInAnimation; //返回时播放的动画
	/**
	 * Slides a view down from one own height above into place, with Y going from -1 to 0 relative
	 * to itself; showHasPasswordLayout plays it on totalLayout over 500 ms.
	 */
	private TranslateAnimation showAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1f,
			TranslateAnimation.RELATIVE_TO_SELF, 0f);//显示动画
	/**
	 * Opposite of showAnimation, moving Y from 0 to -1 of its own height; SafeMessageHandler plays
	 * it on totalLayout when the password is accepted.
	 */
	TranslateAnimation hideAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
			-1f);//隐藏动画
	EditText passwordInput;//声明布局文件中输入密码的EditText控件
	/**
	 * Any message posted here pops the activity's back stack, zeroes yunfileLevel and appLevel and
	 * rebinds services; both back paths post to it 350 ms after starting the slide.
	 */
	Handler popHandler = new PopBackHandler2(this);//声明自定义的Handler
	/**
	 * Passed to every CloudApi call made from this screen, so their replies reach
	 * SafeMessageHandler, which edits this fragment's layouts.
	 */
	Handler messageHandler = new SafeMessageHandler(this);//声明自定义的Handler
	/**
	 * Registered by the first tab's list through setMainFileList; FirstListSortListener and back()
	 * skip it while it is null, and secondFileList plays the same role for the second tab.
	 */
	StatusListener mainFileList;//声明布局状态监听器
	StatusListener secondFileList;//声明布局状态监听器
	/**
	 * Receives onEnd from more menu item 0, onMessage with a new folder name and onError with
	 * search text; every caller checks it for null.
	 */
	ChatEventListener folderCallback;//声明文件夹操作回调
	ListCallback folderListener;//声明通用接口对象
	SortDialog sortDialog;//声明排序对话框对象
	SetPasswordDialog passwordDialog;//声明设置密码对话框对象
	CreateDialog newFolderDialog;//声明新建文件夹对话框对象
	LabelSelectDialog folderDialog;//声明标签选择对话框对象
	/**
	 * Labels from the last confirmed picker; null until the first confirm, and handed to each new
	 * LabelSelectDialog.
	 */
	List<String> folderList;//声明字符串集合folderList对象
	private ActionCallback2 selectionOne;//第一个标签页的选择回调
	private ActionCallback2 selectionTwo;//第二个标签页的选择回调
	/**
	 * Last index, 0 to 3, chosen in the first list's sort dialog, used to preselect that dialog
	 * when it reopens; sortIndex2 does the same for the second list.
	 */
	int sortIndex1 = 0;//第一个文件夹的排序索引
    int sortIndex2 = 0;//第二个文件夹的排序索引
    /**
     * Either 1 or 2; it picks which list's selection callback, page counter and more menu apply,
     * and it changes only on tab clicks made outside select mode.
     */
    private int currentTab = 1;//当前的标签页索引
    /**
     * Not changed in this class; while a tab's counter is above 1, back() asks that tab's list to
     * step up, and it leaves the screen only at 1 or below.
     */
    public int page1 = 1;//第一页
    public int page2 = 1;//第二页
    /**
     * Starts as yunpan, so the first updateTabs shows page 0 and sets yunfileSubPage to 2.
     */
    ResourceKind tabType = ResourceKind.yunpan;//标签类型
    int pageIndex = 0;//当前显示的页面索引
    /**
     * Kept across view recreations so that inflation and wiring run only once; later onCreateView
     * calls skip straight to detaching and returning it.
     */
    View rootView;//根布局
	private ArrayList<Fragment> pages;//fragment集合

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();//获得MainActivity的对象
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {//如果根布局为空
			slideInAnimation = AnimationUtils.loadAnimation(mainActivity,
					R.anim.push_right_in);//加载动画
			slideInAnimation.setDuration(300);//设置动画时长
			rootView = inflater.inflate(R.layout.yunfile_safe, container, false);//把安全文柜布局实例化
			showAnimation.setDuration(500);//设置动画时长
			hideAnimation.setDuration(500);//设置动画时长
			backButton = (ImageView) rootView.findViewById(R.id.safe_back);//获得控件引用
			backButton.setOnClickListener(this);//设置控件监听
			moreButton = (ImageView) rootView.findViewById(R.id.safe_more);//获得控件引用
			moreButton.setOnClickListener(this);//设置控件监听
			cancelButton = (TextView) rootView.findViewById(R.id.safe_cancel);//获得控件引用
			cancelButton.setOnClickListener(this);//设置控件监听
			selectAllButton = (TextView) rootView
					.findViewById(R.id.safe_selectall);//获得控件引用
			selectAllButton.setOnClickListener(this);//设置控件监听
			viewPager = (MyViewPager) rootView.findViewById(R.id.safe_viewpager);//获得控件引用
			viewPager.setScrollable(false);//设置不可以滚动
			tabOneLayout = (RelativeLayout) rootView
					.findViewById(R.id.safe_tabbar_1);//获得控件引用
			tabOneLayout.setOnClickListener(this);//设置控件监听
			tabBar = (LinearLayout) rootView.findViewById(R.id.safe_tabbar);//获得控件引用
			tabTwoLayout = (RelativeLayout) rootView
					.findViewById(R.id.safe_tabbar_2);//获得控件引用
			tabTwoLayout.setOnClickListener(this);//设置控件监听
			tabOneTitle = (TextView) rootView.findViewById(R.id.safe_tabbar_1_title);//获得控件引用
			tabTwoTitle = (TextView) rootView.findViewById(R.id.safe_tabbar_2_title);//获得控件引用
			if (totalLayout == null) {//如果安全布局为空
				totalLayout = (LinearLayout) rootView//获得控件的引用
						.findViewById(R.id.include_total);
			}
			// 2 marks the first tab page; updateTabs sets 3 for the second tab, and the back paths
			// set -1.
			mainActivity.yunfileSubPage = 2;//设置安全里显示第一个页面
			initPasswordViews(rootView);//初始化布局中的所有控件
		}

		// A reused rootView may still be attached to its old container; detaching it first avoids
		// the IllegalStateException Android throws when a view that already has a parent is added
		// again.
		ViewGroup p = (ViewGroup) rootView.getParent();//获得布局的父亲
		if (p != null) {//如果父亲不为空
			p.removeView(rootView);//移除自身布局
		}
		return rootView;//返回当前的根布局
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /*初始化控件和数据*/
	public void initPasswordViews(View rootView) {
		// Resets the password area to the outer layout with both inner panels hidden, shows the
		// loading dialog, sends CloudApi.checkSafeBox to messageHandler, and attaches fresh
		// listeners. SafeMessageHandler calls this method again on a successful what 81 reply,
		// which repeats the reset and the request.
		passwordInput = (EditText) rootView.findViewById(R.id.include_psd);//获得控件引用
		TextView reset = (TextView) rootView.findViewById(R.id.include_reset);//获得控件引用
		unsetLayout = (RelativeLayout) rootView.findViewById(R.id.include_unset);//获得控件引用
		hasSetLayout = (LinearLayout) rootView.findViewById(R.id.include_haset);//获得控件引用
		totalLayout.setVisibility(View.VISIBLE);//设置安全为可见
		unsetLayout.setVisibility(View.GONE);//设置没有设置密码为不可见
		hasSetLayout.setVisibility(View.GONE);//设置已经有设置密码为不可见
		mainActivity.showLoadingDialog();//显示加载对话框
		CloudApi.getInstance(mainActivity).checkSafeBox(messageHandler);//判断是否有安全文柜
		reset.setOnClickListener(new ResetPasswordClickListener(this));
		final ImageView backView = (ImageView) rootView.findViewById(R.id.include_back);
		backView.setOnClickListener(new BackClickListener(this));

		final Button enable = (Button) rootView.findViewById(R.id.include_enable);
		enable.setOnClickListener(new ShowPasswordDialogListener(this));
		TouchHelper.applyBlockedTouch(enable,true);

		Button enter = (Button) rootView.findViewById(R.id.include_enter);
		enter.setOnClickListener(new PasswordEnterClickListener(this));
		TouchHelper.applyBlockedTouch(enter,true);
	}

	/*初始化ViewPager及其页面*/
	final void setupViewPager() {
		// Creates new page fragments and a new adapter on each call; SafeMessageHandler calls it
		// when the file pages open, each time followed by updateTabs.
		pages = new ArrayList<Fragment>();//创建fragment的集合
		//第一个标签页
		WenguiFragment wg = new WenguiFragment();
		pages.add(wg);

		//第二个标签页
		SafeTagFragment sf = new SafeTagFragment();
		pages.add(sf);

		viewPager.setAdapter(new FilePagerAdapter(getFragmentManager(), pages));
		viewPager.setCurrentItem(pageIndex, false);//切换页面
		viewPager.setOnPageChangeListener(new ViewModeListener(this));
		// With only two pages, a limit of 2 keeps both alive, so switching tabs does not recreate
		// them.
		viewPager.setOffscreenPageLimit(2);//设置预加载页面数
	}

	/*更新第一标签和更新第二标签*/
	final void updateTabs() {
		// Syncs the bar background, title selection, yunfileSubPage and pageIndex with tabType,
		// then jumps the pager without animation; for example, biaoqian gives yunfileSubPage 3,
		// the tab2 background and page 1. viewPager needs its adapter, so this must run after
		// setupViewPager.
		switch (tabType) {
			case yunpan:
				mainActivity.yunfileSubPage = 2;
				tabBar.setBackgroundResource(R.drawable.download_tab1_bg);//设置背景
				tabOneTitle.setSelected(true);
				tabTwoTitle.setSelected(false);
				pageIndex = 0;//切换页面
				break;
			case biaoqian:
				mainActivity.yunfileSubPage = 3;
				tabBar.setBackgroundResource(R.drawable.download_tab2_bg);//设置背景
				tabOneTitle.setSelected(false);
				tabTwoTitle.setSelected(true);
				pageIndex = 1;//切换页面
				break;

			default:
				break;
		}
		viewPager.setCurrentItem(pageIndex, false);//切换tabType点击下的页面显示
	}

	/*把更多显示为弹框*/
	private void showActionMenu() {
		// Passes an empty item array while currentTab is 1 and {2} otherwise; MoreMenuListener2
		// turns a tapped index into the matching action.
		int[] items;
		if (currentTab == 1) {
			items = new int[] {};
		} else {
			items = new int[] { 2 };
		}
		MoreMenuListener2 listener = new MoreMenuListener2(SafeFragment.this);//获得更多弹框点击的监听器实例对象
		new MorePopupWindow(mainActivity, items, listener).toggle(moreButton);
	}

	/**
	 * Replaced on each showMorePopup call; SortMenuClickListener and FilterMenuClickListener
	 * dismiss it, so they expect this popup to have been shown first.
	 */
	PopupWindow morePopup;//声明消息框对象
	private void showMorePopup() {
		LayoutInflater inflater = (LayoutInflater) mainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pop_more1, null, false);//创建排序筛选悬浮框
		RelativeLayout paixuLayout = (RelativeLayout) contentView
				.findViewById(R.id.pop_paixu);//获得控件引用
		paixuLayout.setOnClickListener(new SortMenuClickListener(this));
		RelativeLayout shaixuanLayout = (RelativeLayout) contentView
				.findViewById(R.id.pop_shaixuan);//获得控件引用
		shaixuanLayout.setOnClickListener(new FilterMenuClickListener(this));
		DisplayMetrics metrics = new DisplayMetrics();//创建DisplayMetrics的实例对象
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Spans the full screen width, and the height is 138.8 dp in pixels; for example, density
		// 2.0 gives (int)(277.6 - 0.5) = 277.
		morePopup = new PopupWindow(contentView, width, (int) (138.8f * mainActivity.getScreenDensity() - 0.5f),
				true);//创建消息框
		// On older platform versions a PopupWindow closes on outside touches only when it has a
		// background, so an empty drawable is set.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		morePopup.showAsDropDown(moreButton, 0, 0);//把自定义PopupWindow显示在界面上，相对于参考view的左下方。
		morePopup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * 显示输入弹框
	 */
	final void showInputPopup() {
		FolderInputListener listener = new FolderInputListener(SafeFragment.this);//创建输入监听器的实例对象
		SearchPopup popup = new SearchPopup(mainActivity, listener);
		popup.toggleDropDown(moreButton);
	}

	/**
	 * 显示创建文件夹对话框
	 */
	final void showCreateFolderDialog() {
		// Stored so that NewFolderListener3 can dismiss the dialog it is attached to; each call
		// replaces the previous dialog.
		newFolderDialog = new CreateDialog(mainActivity);//创建新建文件夹对话框的实例对象
		newFolderDialog.setButtonTitles("取消", "确定");//设置按钮上显示的字体
		newFolderDialog.setTitle("新建文件夹");//设置标题为“新建文件夹”
		newFolderDialog.setListener(new NewFolderListener3(this));//设置监听事件
		newFolderDialog.show();//显示对话框
	}

	/**
	 * 弹出标签选择对话框
	 */
	final void showFolderPicker() {
		// Passes folderList as it is, so the first picker gets null; FolderPickListener stores the
		// confirmed list back into that field.
		folderDialog = new LabelSelectDialog(mainActivity, folderList);//创建LabelSelectDialog的实例对象
		folderDialog.setListener(new FolderPickListener(this));
		folderDialog.show();//显示对话框
	}

	/*显示设置密码对话框*/
	final void showPasswordDialog() {
		// Stored for PasswordDialogListener to dismiss; the enable button's listener opens it.
		passwordDialog = new SetPasswordDialog(mainActivity);//创建SetPasswordDialog的实例对象
		passwordDialog.setCallback(new PasswordDialogListener(this));
		passwordDialog.show();//显示对话框
	}

	/*进入选择模式*/
	public void enterSelectionMode() {
		moreButton.setVisibility(View.GONE);//设置右侧显示更多按钮为不可见
		backButton.setVisibility(View.GONE);//设置左边返回按钮为不可见
		cancelButton.setVisibility(View.VISIBLE);//设置取消按钮为可见
		selectAllButton.setVisibility(View.VISIBLE);//设置全选按钮为可见
		mainActivity.tabBar.setVisibility(View.GONE);//设置标签框为不可见
		mainActivity.selectMode = SelectState.selected;//切换为选择模式
	}

	/*退出文件选择模式*/
	public void exitSelectionMode() {
		moreButton.setVisibility(View.VISIBLE);//右侧显示更多按钮为可见
		backButton.setVisibility(View.VISIBLE);//左边返回键为可见
		cancelButton.setVisibility(View.GONE);//取消按钮改为不可见
		selectAllButton.setVisibility(View.GONE);//全选按钮改为不可见
		mainActivity.tabBar.setVisibility(View.VISIBLE);//标签栏改为可见
		mainActivity.selectMode = SelectState.normal;
		if (selectionOne != null && currentTab == 1) {
			selectionOne.onSelectThree();
		}
		if (selectionTwo != null && currentTab == 2) {
			selectionTwo.onSelectThree();
		}
	}

	/*第一个页面的监听器*/
	public void setMainFileList(StatusListener mainFileList) {
		this.mainFileList = mainFileList;
	}

    /*第二个页面的监听器*/
	public void setSecondFileList(StatusListener secondFileList) {
		this.secondFileList = secondFileList;
	}

    /*设置folderCallback的监听*/
	public void setFolderCallback(ChatEventListener folderCallback) {
		this.folderCallback = folderCallback;
	}

    /*设置folderListener监听*/
	public void setFolderListener(ListCallback listener) {
		this.folderListener = listener;
	}

    /*设置selectionOne监听*/
	public void setSelectionOne(ActionCallback2 selectionOne) {
		this.selectionOne = selectionOne;
	}

    /*设置selectionTwo监听*/
	public void setSelectionTwo(ActionCallback2 selectionTwo) {
		this.selectionTwo = selectionTwo;
	}

    /*排序*/
	void showSortDialog(int sortKind) {
		// Kind 1, passed by MoreMenuListener2, pairs sortIndex1 with FirstListSortListener; any
		// other value pairs sortIndex2 with SortListener, and SortMenuClickListener passes 2. The
		// dialog is stored so the chosen listener can dismiss it.
		if (sortKind == 1) {
			this.sortDialog = new SortDialog(mainActivity, sortIndex1);
			sortDialog.setListener(new FirstListSortListener(this));
		} else {
			this.sortDialog = new SortDialog(mainActivity, sortIndex2);
			sortDialog.setListener(new SortListener(this));
		}
		sortDialog.setCanceledOnTouchOutside(true);
		sortDialog.show();//显示排序
	}
	// ===================显示已设置密码布局===============
	public void showHasPasswordLayout() {
		unsetLayout.setVisibility(View.GONE);//未设置密码栏不可见
		hasSetLayout.setVisibility(View.VISIBLE);//已设置安全密码栏可见
		totalLayout.startAnimation(showAnimation);//执行总的动画效果
		totalLayout.setVisibility(View.VISIBLE);//总栏可见
	}
    /*处理单击事件*/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.safe_selectall://如果全选按钮被点击
			// The button's own text holds the toggle state: 全选 calls onSelectOne on the current
			// tab's callback and relabels the button to 全不选, which in turn calls onSelectTwo and
			// relabels it back; any other text does nothing.
			if ("全选".equals(selectAllButton.getText())) {
				selectAllButton.setText("全不选");//改变按钮的文字显示
				if (selectionOne != null && currentTab == 1) {//第一个标签页下
					selectionOne.onSelectOne();
				}
				if (selectionTwo != null && currentTab == 2) {//第二个标签页下
					selectionTwo.onSelectOne();
				}
			} else if ("全不选".equals(selectAllButton.getText())) {
				selectAllButton.setText("全选");
				if (selectionOne != null && currentTab == 1) {
					selectionOne.onSelectTwo();
				}
				if (selectionTwo != null && currentTab == 2) {
					selectionTwo.onSelectTwo();
				}
			}
			break;
		case R.id.safe_more://当更多被点击时
			// Tab 1 gets the MorePopupWindow menu, and tab 2 gets the sort and filter popup, whose
			// sort row targets the second list.
			if (currentTab == 1) {//第一个页面
				showActionMenu();//显示更多弹框
			} else {
				showMorePopup();
			}
			break;
		case R.id.safe_cancel:// 如果取消按钮被点击
			exitSelectionMode();
			break;
		case R.id.safe_back://如果返回被点击
			back();
			break;
		case R.id.safe_tabbar_1://如果第一标签栏 被点击
			// Ignored in select mode; tapping the tab that is already active sets currentTab but
			// skips updateTabs.
			if (mainActivity.getSelectMode() != SelectState.selected) {
				currentTab = 1;//第一标签页
				if (tabType != ResourceKind.yunpan) {//如果标签类型不是云盘
					tabType = ResourceKind.yunpan;//标签类型改为云盘
					updateTabs();
				}
			}
			break;
		case R.id.safe_tabbar_2://如果第二个标签分栏被点击
			if (mainActivity.getSelectMode() != SelectState.selected) {
				currentTab = 2;//第二标签页面
				if (tabType != ResourceKind.biaoqian) {//如果标签类型不是标签
					tabType = ResourceKind.biaoqian;//标签类型改为标签
					updateTabs();
				}
			}
			break;
		default:
			break;
		}
	}
	/*返回指定的页面*/
	public void back() {
		// Unwinds one step per call: it leaves select mode first; otherwise, if the current tab's
		// counter exceeds 1, it calls that list's onFinished; otherwise it leaves the screen. For
		// example, currentTab 2 with page2 at 3 and no selection calls
		// secondFileList.onFinished().
		if (mainActivity.selectMode == SelectState.selected) {
			exitSelectionMode();
		} else if (page1 > 1&&currentTab==1) {
			if (this.mainFileList != null) {
				this.mainFileList.onFinished();
			}
		} else if (page2 > 1&&currentTab==2) {
			if (this.secondFileList != null) {
				this.secondFileList.onFinished();
			}
		} else {
			mainActivity.yunfileSubPage = -1;
			((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
					.startAnimation(slideInAnimation);
			((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
					.setVisibility(View.GONE);
			// The 350 ms delay outlasts the 300 ms slide, so the back stack pops after the
			// animation ends.
			popHandler.sendEmptyMessageDelayed(0, 350);
		}
	}
}
