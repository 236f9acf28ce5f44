/*
 * Hosts two pages, YunpanFragment2 and TagFileFragment, in a pager, and owns a title bar that
 * switches between a normal mode and a multi-select mode. Taps on tabs, back, more, cancel and
 * select-all all arrive in onClick, which reaches the pages through callbacks they register with
 * the set methods, picking the yunpan or tag variant by currentTab. Menus and dialogs are built
 * fresh on each use and given small listener classes that read and write this fragment's
 * package-private fields, such as the saved sort choices and folder names. tabType decides what
 * updateTabs shows, while currentTab, set only by tab taps here, decides which callbacks the
 * buttons reach.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so every title-bar and tab view wired in onCreateView shares the
 * single onClick.
 */
public class YunpanFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout yunpanTabLayout;
    private RelativeLayout tagTabLayout;
    private LinearLayout tabBarLayout;
    private TextView yunpanTabTitle, tagTabTitle;
    /**
     * Cast in onCreate and read by every listener class in this package through
     * owner.mainActivity; the host activity must be a MainActivity, or the cast throws.
     */
    MainActivity mainActivity;
    private ImageView backButton;
    private ImageView moreButton;
    /**
     * Played on the outer content frame when the screen closes; its 300 ms duration is shorter
     * than the 350 ms delay in back, so the pop waits until it has ended.
     */
    Animation pushInAnimation;
    /**
     * Each dialog field keeps the latest instance, so the listener classes dismiss the one they
     * were attached to.
     */
    CreateDialog newFolderDialog;
    SortDialog sortDialog;
    LabelSelectDialog folderListDialog;
    PopupWindow morePopup;
    public TextView cancelButton;
    public TextView selectAllButton;
    private MyViewPager viewPager;// 用于文件和标签页切换的viewpager
    /**
     * selectionListener serves tab 1 and tagSelectionListener tab 2; onClick and showNormalMode
     * choose between them by currentTab and skip either one while it is null.
     */
    private ActionCallback2 selectionListener, tagSelectionListener;
    ListCallback folderSelectCallback;// 文件夹筛选列表回调
    ChatEventListener operationListener;// 更多菜单中各项操作的事件监听器
    private ArrayList<Fragment> pages;// 用于文件和标签页切换的Fragment的集合
    /**
     * Last sort index from 0 to 3 picked on each tab, given back to SortDialog as its initial
     * choice; both start at 0.
     */
    int yunpanSortChoice = 0, tagSortChoice = 0;// 保存排序单选框的选中项
    StatusListener yunpanSortCallback, tagSortCallback;// 排序回调
    /**
     * Null until the first confirm in the folder dialog; showFolderListDialog passes the current
     * value, null included, to LabelSelectDialog.
     */
    List<String> folderNames;// 保存文件夹名字的变量
    private int currentTab = 1;// 当前显示的标签页。1表示云盘，2表示标签
    /**
     * back moves up a folder through yunpanSortCallback.onFinished only while this is above 1; no
     * code in this class changes it.
     */
    public int folderLevel = 1;// 记录云盘文件夹层级
    public int tagFolderLevel = 1;// 记录标签文件夹层级
    /**
     * Starts at yunpan, matching currentTab 1 and pageIndex 0, so the first updateTabs shows the
     * first page.
     */
    ResourceKind tabType = ResourceKind.yunpan;
    /**
     * Pager position of the shown tab, 0 for yunpan and 1 for biaoqian; written by updateTabs and
     * by YunpanPageChangeListener.
     */
    int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so this is set before any
        // view code or listener reads it.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        pushInAnimation = AnimationUtils
                .loadAnimation(mainActivity, R.anim.push_right_in);
        pushInAnimation.setDuration(300);
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = paramLayoutInflater.inflate(R.layout.yunfile_yunpan, paramViewGroup, false);
        // 标题栏
        backButton = (ImageView) view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        moreButton = (ImageView) view.findViewById(R.id.more);
        moreButton.setOnClickListener(this);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        selectAllButton = (TextView) view.findViewById(R.id.selectall);
        selectAllButton.setOnClickListener(this);
        viewPager = (MyViewPager) view.findViewById(R.id.yunpan_viewpager);
        viewPager.setScrollable(false);
        // 标签栏
        yunpanTabLayout = (RelativeLayout) view.findViewById(R.id.yunpan_tabbar_1);
        yunpanTabLayout.setOnClickListener(this);
        tabBarLayout = (LinearLayout) view.findViewById(R.id.yunpan_tabbar);
        tagTabLayout = (RelativeLayout) view.findViewById(R.id.yunpan_tabbar_2);
        tagTabLayout.setOnClickListener(this);
        yunpanTabTitle = (TextView) view.findViewById(R.id.yunpan_tabbar_1_title);
        tagTabTitle = (TextView) view.findViewById(R.id.yunpan_tabbar_2_title);
        // 初始化viewpager
        initViewPager();
        // Runs after initViewPager so the pager already has its pages and change listener when
        // pageIndex is selected, and before returning so the right tab is highlighted when the
        // view first appears.
        updateTabs();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回方法
     */
    public void back() {
        // Back unwinds one layer per press: first leave select mode, then go up a folder in the
        // current tab through its sort callback's onFinished, and only at the top close the whole
        // screen; a null callback makes a folder-level press do nothing.
        if (mainActivity.selectMode == SelectState.selected) {
            showNormalMode();
        } else if (folderLevel > 1 && currentTab == 1) {
            // 返回上一级文件夹
            if (yunpanSortCallback != null) {
                yunpanSortCallback.onFinished();
            }
        } else if (tagFolderLevel > 1 && currentTab == 2) {
            if (tagSortCallback != null) {
                tagSortCallback.onFinished();
            }
        } else {
            ((YunfileFragment) mainActivity.adapter.getItem(0)).contentFrame
                    .startAnimation(pushInAnimation);
            ((YunfileFragment) mainActivity.adapter.getItem(0)).contentFrame
                    .setVisibility(View.GONE);
            // Set to -1, unlike the 0 or 1 that updateTabs writes, at once, while the fragment pop
            // waits for the delayed message.
            mainActivity.yunfileSubPage = -1;
            // BackHandler2 performs the back-stack pop, the yunfileLevel reset and bindServices
            // once the delay ends.
            backHandler.sendEmptyMessageDelayed(0, 350); // 延迟0.35秒，等待页面动画结束
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.cancel:
                showNormalMode();
                break;
            case R.id.selectall:
                // The label's text holds the toggle state: the select-all label becomes the
                // deselect-all label and calls onSelectOne for the current tab, the reverse calls
                // onSelectTwo, and any other text makes the tap do nothing.
                if ("全选".equals(selectAllButton.getText())) {
                    selectAllButton.setText("全不选");
                    if (selectionListener != null && currentTab == 1) {
                        selectionListener.onSelectOne();

                    }
                    if (tagSelectionListener != null && currentTab == 2) {
                        tagSelectionListener.onSelectOne();
                    }
                } else if ("全不选".equals(selectAllButton.getText())) {
                    selectAllButton.setText("全选");
                    if (selectionListener != null && currentTab == 1) {
                        selectionListener.onSelectTwo();
                    }
                    if (tagSelectionListener != null && currentTab == 2) {
                        tagSelectionListener.onSelectTwo();
                    }
                }
                break;
            case R.id.more:
                // 按钮“更多”，显示弹出菜单
                if (currentTab == 1) {
                    showActionMenu();
                } else {
                    showMorePopup();
                }
                break;
            case R.id.yunpan_tabbar_1:
                // Tab taps are ignored in select mode; otherwise currentTab is set even when that
                // tab is already shown, while updateTabs runs only when tabType actually changes.
                if (mainActivity.getSelectMode() != SelectState.selected) {
                    currentTab = 1;
                    if (tabType != ResourceKind.yunpan) {
                        tabType = ResourceKind.yunpan;
                        updateTabs();
                    }
                }
                break;
            case R.id.yunpan_tabbar_2:
                if (mainActivity.getSelectMode() != SelectState.selected) {
                    currentTab = 2;
                    if (tabType != ResourceKind.biaoqian) {
                        tabType = ResourceKind.biaoqian;
                        updateTabs();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * 设置云盘列表的排序和文件夹列表的回调
     */
    public void setYunpanSortCallback(StatusListener yunpanSortCallback) {
        this.yunpanSortCallback = yunpanSortCallback;
    }

    /**
     * 设置标签列表的排序回调
     */
    public void setTagSortCallback(StatusListener tagSortCallback) {
        this.tagSortCallback = tagSortCallback;
    }

    /**
     * 设置更多菜单操作的事件回调
     */
    public void setOperationListener(ChatEventListener listener) {
        operationListener = listener;
    }

    /**
     * 设置文件夹选择列表的回调
     */
    public void setFolderSelectCallback(ListCallback callback) {
        folderSelectCallback = callback;
    }

    /**
     * 设置文件选择的回调，用于对接 进入选中状态和事件触发后是否全部选中
     */
    public void setSelectionListener(ActionCallback2 listener) {
        selectionListener = listener;
    }

    /**
     * 设置标签文件选择的回调，用于对接 进入选中状态和事件触发后是否全部选中
     */
    public void setTagSelectionListener(ActionCallback2 tagSelectionListener) {
        this.tagSelectionListener = tagSelectionListener;
    }

    /**
     * 进入编辑文件状态
     */
    public void showSelectMode() {
        // Only swaps the title-bar views and sets the mode flag; unlike showNormalMode, it calls
        // no page callback.
        backButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        mainActivity.titleBar.setVisibility(View.GONE);
        mainActivity.selectMode = SelectState.selected;
    }

    /**
     * 返回正常状态
     */
    public void showNormalMode() {
        backButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        mainActivity.titleBar.setVisibility(View.VISIBLE);
        mainActivity.selectMode = SelectState.normal;
        // Only the current tab's listener gets onSelectThree, so the other page's selection state
        // is left alone.
        switch (currentTab) {
            case 1:
                if (selectionListener != null) {
                    selectionListener.onSelectThree();
                }
                break;
            case 2:
                if (tagSelectionListener != null) {
                    tagSelectionListener.onSelectThree();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示云盘页的更多菜单
     */
    private void showActionMenu() {
        int[] styles = new int[]{};
        MorePopupWindow popupWindow = null;

        // MoreMenuListener3 maps item positions 0 to 3 to end, name input, new folder and yunpan
        // sort.
        SelectionCallback callback = new MoreMenuListener3(this);

        if (currentTab == 1) {
            styles = new int[]{};
            popupWindow = new MorePopupWindow(mainActivity, styles, callback);
        } else {
            styles = new int[]{2};
            popupWindow = new MorePopupWindow(mainActivity, styles, callback);
        }
        // 在点击按钮后显示弹出菜单
        popupWindow.toggle(moreButton);
    }

    /**
     * 显示标签列表的更多菜单
     */

    private void showMorePopup() {
        // Inflated with a null root, so the width and height given to the PopupWindow below set
        // the popup's size.
        View view = ((LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_more1, null, false);
        RelativeLayout pop_paixu = (RelativeLayout) view.findViewById(R.id.pop_paixu);
        RelativeLayout pop_shaixuan = (RelativeLayout) view.findViewById(R.id.pop_shaixuan);
        pop_paixu.setOnClickListener(new SortClickListener(this));
        pop_shaixuan.setOnClickListener(new FilterClickListener(this));
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 弹出窗口的高度
        int funcPopHeight = (int) (138.8f * mainActivity.getScreenDensity() - 0.5f);
        // 创建PopupWindow
        morePopup = new PopupWindow(view, screenWidth, funcPopHeight, true);
        // A background drawable is needed for touches outside a PopupWindow to dismiss it; a new
        // popup is made on every tap and kept in morePopup for the two item listeners to close.
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);

        morePopup.showAsDropDown(this.moreButton, 0, 0);
        morePopup.setOnDismissListener(new PopupDismissListener2(this));
    }

    /**
     * 显示“新建文件夹”输入框
     */
    final void showNewFolderDialog() {
        // A new dialog on every call, kept in newFolderDialog so NewFolderDialogListener can close
        // it and pass the entered name to operationListener.onMessage.
        newFolderDialog = new CreateDialog(mainActivity);
        newFolderDialog.setButtonTitles("取消", "确定");
        newFolderDialog.setTitle("新建文件夹");
        newFolderDialog.setListener(new NewFolderDialogListener(this));
        newFolderDialog.show();
    }

    /**
     * 显示文件夹列表对话框
     */
    final void showFolderListDialog() {
        // Passes the names saved by the last confirm, so earlier choices reach the new dialog; it
        // is null before any confirm.
        folderListDialog = new LabelSelectDialog(mainActivity, folderNames);
        folderListDialog.setListener(new FolderSelectListener(this));
        folderListDialog.show();
    }

    /**
     * 显示输入弹出框
     */
    final void showNameInputDialog() {
        // The string the popup reports reaches operationListener.onError through
        // NameInputListener.
        SelectionCallback callback = new NameInputListener(this);
        SearchPopup popup = new SearchPopup(mainActivity, callback);
        popup.toggleDropDown(moreButton);
    }

    /**
     * 创建视图切换适配器，绑定到 viewpager
     */
    private void initViewPager() {
        // The order here fixes the index mapping used everywhere: page 0 is YunpanFragment2 for
        // ResourceKind.yunpan, page 1 is TagFileFragment for biaoqian.
        pages = new ArrayList<>();
        Fragment page1 = new YunpanFragment2(),
                page2 = new TagFileFragment();
        pages.add(page1);
        pages.add(page2);
        FilePagerAdapter adapter = new FilePagerAdapter(getFragmentManager(),
                pages);
        viewPager.setAdapter(adapter);
        // Uses the stored pageIndex, 0 on first creation, without animation.
        viewPager.setCurrentItem(pageIndex, false);
        viewPager.setOnPageChangeListener(new YunpanPageChangeListener(this));
        // A limit of 2 with only two pages keeps both page fragments alive while the other tab is
        // shown.
        viewPager.setOffscreenPageLimit(2);

    }

    /**
     * A field initializer, so the handler exists before any lifecycle method runs and back can
     * post to it at any time.
     */
    Handler backHandler = new BackHandler2(this);

    /**
     * 显示文件筛选的排序单选框
     *
     * @param which 当值为1的时候表示云盘，2表示标签。两个页面使用不同的页面选择记录和排序回调
     */
    private void showSortDialog(int which) {
        // 1 selects the yunpan choice and FileSortListener; any other value, including the 2 sent
        // by SortClickListener, selects the tag choice and TagSortListener.
        if (which == 1) {
            sortDialog = new SortDialog(mainActivity, yunpanSortChoice);
            sortDialog.setListener(new FileSortListener(this));
        } else {
            sortDialog = new SortDialog(mainActivity, tagSortChoice);
            sortDialog.setListener(new TagSortListener(this));
        }
        // 点击其他区域关闭排序框
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.show();
    }

    /**
     * 供同包的监听器打开排序单选框
     */
    static void openSortDialog(YunpanFragment fragment, int which) {
        fragment.showSortDialog(which);
    }

    /**
     * 根据当前选中的标签页，更新相关控件的信息
     */
    final void updateTabs() {
        // tabType decides every value here: yunpan sets sub page 0, the first tab background and
        // page 0, biaoqian sets sub page 1, the second background and page 1, and any other kind
        // leaves pageIndex unchanged.
        switch (tabType) {
            case yunpan:
                mainActivity.yunfileSubPage = 0;
                tabBarLayout.setBackgroundResource(R.drawable.download_tab1_bg);
                yunpanTabTitle.setSelected(true);
                tagTabTitle.setSelected(false);
                pageIndex = 0;
                break;
            case biaoqian:
                mainActivity.yunfileSubPage = 1;
                tabBarLayout.setBackgroundResource(R.drawable.download_tab2_bg);
                yunpanTabTitle.setSelected(false);
                tagTabTitle.setSelected(true);
                pageIndex = 1;
                break;

            default:
                break;
        }
        // Jumps without animation to pageIndex; YunpanPageChangeListener maps that position back
        // to the same tabType, so tabType and pageIndex stay in agreement.
        viewPager.setCurrentItem(pageIndex, false);
    }

}
