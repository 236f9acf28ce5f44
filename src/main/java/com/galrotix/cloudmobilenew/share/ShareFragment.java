/*
 * Hosts three file-sharing pages in a pager under a custom tab bar and routes header actions to
 * whichever page is current. Tab clicks and page changes set currentCategory, and
 * updateTabSelection derives the tab highlight, pageIndex and the activity's yunfileSubPage from
 * it. Pages register sorters, listeners and selectors through the public setters. Menus, dialogs,
 * select mode and back each dispatch to the callback registered for currentTab and skip it when it
 * is null. Per-tab depth counters decide whether back stays inside a page or closes this screen
 * through ShareHandler.
 */
package com.galrotix.cloudmobilenew.share;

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
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.util.ArrayList;

/**
 * 文件分享
 *
 */
public class ShareFragment extends Fragment implements OnClickListener {

    private ArrayList<Fragment> pageFragments;
    private MyViewPager pager;
    private LinearLayout tabBar;
    private RelativeLayout tab1Layout, tab2Layout, tab3Layout;
    private TextView tab1Title, tab2Title, tab3Title;
    private ImageView backButton;
    private ImageView moreButton;
    /**
     * Made visible by enterSelectMode and hidden by exitSelectMode, taking the place of the back
     * and more buttons.
     */
    public TextView cancelView, selectAllView;

    /**
     * Read by showMoreMenu for the other tab, where its recycle-state string can empty the menu.
     */
    public FileAttributes fileInfo = new FileAttributes();
    /**
     * Sort modes are the 0 to 3 codes stored by the Sort*TabListener classes and passed back to
     * SortDialog as the preselection. Mode 0 sends ascending fileName. currentTab counts from 1 (1
     * to 3) while pageIndex counts from 0, so tab n shows page n - 1.
     */
    int tab1SortMode = 0, tab2SortMode = 0, tab3SortMode = 0, currentTab = 1;
    /**
     * Folder depth per tab, 1 at the top level and public so it can be changed from outside. Above
     * 1, back goes to that tab's sorter and the more menu changes.
     */
    public int personDepth = 1, myDepth = 1, otherDepth = 1;
    ShareScope currentCategory = ShareScope.person;
    int pageIndex = 0;
    /**
     * Kept in fields so NewFolderListener4 and the sort listeners can dismiss the dialog they
     * belong to. Each show replaces the previous instance.
     */
    CreateDialog newFolderDialog;
    SortDialog sortDialog;
    /**
     * Per-tab callbacks filled in by the setters below. Sorters get sort changes and back steps,
     * listeners get menu and dialog results, and selectors get select-all changes.
     */
    StatusListener tab1Sorter, tab2Sorter, tab3Sorter;
    ChatEventListener tab1Listener, tab2Listener, tab3Listener;
    ActionCallback2 page1Selector;
    ActionCallback2 page2Selector;
    private ActionCallback2 page3Selector;
    MainActivity activity;
    /**
     * Built with this fragment. Its message finishes closing the share screen after the slide
     * animation started in back.
     */
    Handler handler = new ShareHandler(this);
    Animation pushInAnimation;

    /**
     * Makes the tab bar background, title highlight, pager and activity sub-page agree with
     * currentCategory. Each category sets its own background, yunfileSubPage value and pageIndex
     * (person 0, my 1, other 2). An unmatched category changes none of these and reshows the
     * existing pageIndex. The pager moves without a smooth scroll.
     */
    final void updateTabSelection() {
        switch (currentCategory) {
            case person:
                activity.yunfileSubPage = 4;
                tabBar.setBackgroundResource(R.drawable.noti_tab1_bg);
                tab1Title.setSelected(true);
                tab2Title.setSelected(false);
                tab3Title.setSelected(false);
                pageIndex = 0;
                break;
            case my:
                activity.yunfileSubPage = 5;
                tabBar.setBackgroundResource(R.drawable.noti_tab2_bg);
                tab1Title.setSelected(false);
                tab2Title.setSelected(true);
                tab3Title.setSelected(false);
                pageIndex = 1;
                break;
            case other:
                activity.yunfileSubPage = 6;
                tabBar.setBackgroundResource(R.drawable.noti_tab3_bg);
                tab1Title.setSelected(false);
                tab2Title.setSelected(false);
                tab3Title.setSelected(true);
                pageIndex = 2;
                break;
            default:
                break;
        }
        pager.setCurrentItem(pageIndex, false);
    }

    /**
     * Chooses which more-menu codes to offer and then toggles the popup under the more button.
     * ShareMenuCallback maps code 0 to the tab listener's onEnd and code 2 to the new-folder
     * dialog. Person offers 0 at the top level, my offers 0 and 2 at the top level, and both offer
     * nothing inside a folder. Other offers 0 and 2 except in the recycle-state case below.
     */
    private void showMoreMenu() {
        int[] menuItems = null;
        switch (currentCategory) {
            case person:
                if (personDepth == 1) {
                    menuItems = new int[]{0};
                } else {
                    menuItems = new int[]{};
                }
                break;
            case my:
                if (myDepth == 1) {
                    menuItems = new int[]{0, 2};
                } else {
                    menuItems = new int[]{};
                }
                break;
            case other:
                if (otherDepth > 1) {
                    String state = fileInfo.getRecycleObj();
                    // 状态串倒数第二位为 1 时不提供菜单项
                    if (state != null && state.length() == 5) {
                        // Only a 5-character string is checked. substring(3, 4) is its fourth
                        // character, so "00010" yields "1" and an empty menu. A null string or any
                        // other length falls back to 0 and 2.
                        String temp = state.substring(state.length() - 2, state.length() - 1);
                        if (temp.equals("1")) {
                            menuItems = new int[]{};
                        } else {
                            menuItems = new int[]{0, 2};
                        }
                    } else {
                        menuItems = new int[]{0, 2};
                    }
                } else {
                    menuItems = new int[]{0, 2};
                }
                break;
            default:
                menuItems = new int[]{};
                break;
        }
        SelectionCallback callback = new ShareMenuCallback(this);
        MorePopupWindow popup = new MorePopupWindow(activity, menuItems, callback);
        popup.toggle(moreButton);
    }

    /**
     * Opens the search popup under the more button. ShareInputCallback2 passes its result to the
     * current tab's listener.
     */
    final void showOperationMenu() {
        SelectionCallback callback = new ShareInputCallback2(this);
        SearchPopup popup = new SearchPopup(activity, callback);
        popup.toggleDropDown(moreButton);
    }

    /**
     * Builds a fresh dialog on each call. NewFolderListener4 dismisses it through newFolderDialog,
     * so the field has to be assigned before show.
     */
    final void showNewFolderDialog() {
        newFolderDialog = new CreateDialog(activity);
        newFolderDialog.setButtonTitles("取消", "确定");
        newFolderDialog.setTitle("新建文件夹");
        newFolderDialog.setListener(new NewFolderListener4(this));
        newFolderDialog.show();
    }

    /**
     * type is a tab number from 1 to 3; ShareMenuCallback passes currentTab. The dialog opens on
     * that tab's stored mode, and the matching Sort*TabListener stores the new mode, notifies the
     * tab's sorter and dismisses sortDialog.
     */
    void showSortDialog(int type) {
        if (type == 1) {
            sortDialog = new SortDialog(activity, tab1SortMode);
            sortDialog.setListener(new SortFirstTabListener(this));
        } else if (type == 2) {
            sortDialog = new SortDialog(activity, tab2SortMode);
            sortDialog.setListener(new SortSecondTabListener(this));
        } else if (type == 3) {
            sortDialog = new SortDialog(activity, tab3SortMode);
            sortDialog.setListener(new SortThirdTabListener(this));
        }
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.show();
    }

    /**
     * Page order fixes the index mapping used throughout: 0 person, 1 my, 2 other. With three
     * pages and an offscreen limit of 3, no page is dropped when tabs switch. The page change
     * listener keeps currentCategory in step with the pager.
     */
    private void setupPager() {
        pageFragments = new ArrayList<Fragment>();
        pageFragments.add(new PersonFragment());
        pageFragments.add(new FileFragment2());
        pageFragments.add(new OtherShareFragment());
        pager.setAdapter(new FilePagerAdapter(getFragmentManager(), pageFragments));
        pager.setCurrentItem(pageIndex, false);
        pager.setOnPageChangeListener(new SharePageChangeListener(this));
        pager.setOffscreenPageLimit(3);
    }

    public void setTab1Sorter(StatusListener tab1Sorter) {
        this.tab1Sorter = tab1Sorter;
    }

    public void setTab2Sorter(StatusListener tab2Sorter) {
        this.tab2Sorter = tab2Sorter;
    }

    public void setTab3Sorter(StatusListener tab3Sorter) {
        this.tab3Sorter = tab3Sorter;
    }

    public void setTab1Listener(ChatEventListener tab1Listener) {
        this.tab1Listener = tab1Listener;
    }

    public void setTab2Listener(ChatEventListener tab2Listener) {
        this.tab2Listener = tab2Listener;
    }

    public void setTab3Listener(ChatEventListener tab3Listener) {
        this.tab3Listener = tab3Listener;
    }

    public void setPage1Selector(ActionCallback2 page1Selector) {
        this.page1Selector = page1Selector;
    }

    public void setPage2Selector(ActionCallback2 page2Selector) {
        this.page2Selector = page2Selector;
    }

    public void setPage3Selector(ActionCallback2 page3Selector) {
        this.page3Selector = page3Selector;
    }

    /**
     * Swaps the header to selection controls and hides the activity's tab bar. While selectMode is
     * selected, tab clicks are ignored and back leaves select mode first.
     */
    public void enterSelectMode() {
        backButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        selectAllView.setVisibility(View.VISIBLE);
        activity.tabBar.setVisibility(View.GONE);
        activity.selectMode = SelectState.selected;
    }

    /**
     * Reverses enterSelectMode and then calls onSelectThree on the current tab's selector. Cancel
     * and back both reach the page through this one path.
     */
    public void exitSelectMode() {
        backButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        selectAllView.setVisibility(View.GONE);
        activity.tabBar.setVisibility(View.VISIBLE);
        activity.selectMode = SelectState.normal;
        if (page1Selector != null && currentTab == 1) {
            page1Selector.onSelectThree();
        }
        if (page2Selector != null && currentTab == 2) {
            page2Selector.onSelectThree();
        }
        if (page3Selector != null && currentTab == 3) {
            page3Selector.onSelectThree();
        }
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                this.back();
                break;
            case R.id.share_cancel:
                this.exitSelectMode();
                break;
            case R.id.share_selectall:
                // The label doubles as the toggle state. With 全选 showing, onSelectOne runs and the
                // label becomes 全不选. With 全不选 showing, onSelectTwo runs and the label changes
                // back. Any other text does nothing.
                if ("全选".equals(selectAllView.getText())) {
                    selectAllView.setText("全不选");
                    if (page1Selector != null && currentTab == 1) {
                        page1Selector.onSelectOne();
                    }
                    if (page2Selector != null && currentTab == 2) {
                        page2Selector.onSelectOne();
                    }
                    if (page3Selector != null && currentTab == 3) {
                        page3Selector.onSelectOne();
                    }
                } else if ("全不选".equals(selectAllView.getText())) {
                    selectAllView.setText("全选");
                    if (page1Selector != null && currentTab == 1) {
                        page1Selector.onSelectTwo();
                    }
                    if (page2Selector != null && currentTab == 2) {
                        page2Selector.onSelectTwo();
                    }
                    if (page3Selector != null && currentTab == 3) {
                        page3Selector.onSelectTwo();
                    }
                }
                break;
            case R.id.share_more:
                showMoreMenu();
                break;
            case R.id.share_tabbar_1:
                // Tab switches are refused during select mode. Clicking the tab that is already
                // active only sets currentTab and skips the redraw.
                if (activity.getSelectMode() != SelectState.selected) {
                    currentTab = 1;
                    if (currentCategory != ShareScope.person) {
                        currentCategory = ShareScope.person;
                        updateTabSelection();
                    }
                }
                break;
            case R.id.share_tabbar_2:
                if (activity.getSelectMode() != SelectState.selected) {
                    currentTab = 2;
                    if (currentCategory != ShareScope.my) {
                        currentCategory = ShareScope.my;
                        updateTabSelection();
                    }
                }
                break;
            case R.id.share_tabbar_3:
                if (activity.getSelectMode() != SelectState.selected) {
                    currentTab = 3;
                    if (currentCategory != ShareScope.other) {
                        currentCategory = ShareScope.other;
                        updateTabSelection();
                    }
                }
                break;
        }
    }

    /**
     * Resolves back in priority order. First it leaves select mode. Otherwise, when the current
     * tab is inside a folder (depth above 1), it calls onFinished on that tab's sorter, and with
     * no sorter registered the press does nothing. Otherwise it closes the share screen.
     */
    public void back() {
        if (activity.selectMode == SelectState.selected) {
            this.exitSelectMode();
        } else if (this.personDepth > 1 && this.currentTab == 1) {
            if (tab1Sorter != null) {
                tab1Sorter.onFinished();
            }
        } else if (this.myDepth > 1 && this.currentTab == 2) {
            if (tab2Sorter != null) {
                tab2Sorter.onFinished();
            }
        } else if (this.otherDepth > 1 && this.currentTab == 3) {
            if (tab3Sorter != null) {
                tab3Sorter.onFinished();
            }
        } else {
            ((YunfileFragment) activity.adapter.getItem(0)).contentFrame.startAnimation(pushInAnimation);
            ((YunfileFragment) activity.adapter.getItem(0)).contentFrame.setVisibility(View.GONE);
            activity.yunfileSubPage = -1;
            // The 350 ms delay is longer than the 300 ms pushInAnimation, so ShareHandler pops the
            // back stack after the slide has ended.
            handler.sendEmptyMessageDelayed(0, 350);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and every handler here use this cached activity; the fragment lifecycle
        // runs onCreate before onCreateView.
        activity = (MainActivity) this.getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //速度设置
        pushInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
        pushInAnimation.setDuration(300);

        View view = inflater.inflate(R.layout.yunfile_share, container, false);
        backButton = (ImageView) view.findViewById(R.id.share_back);
        backButton.setOnClickListener(this);
        moreButton = (ImageView) view.findViewById(R.id.share_more);
        moreButton.setOnClickListener(this);

        cancelView = (TextView) view.findViewById(R.id.share_cancel);
        cancelView.setOnClickListener(this);
        selectAllView = (TextView) view.findViewById(R.id.share_selectall);
        selectAllView.setOnClickListener(this);
        pager = (MyViewPager) view.findViewById(R.id.share_viewpager);
        pager.setScrollable(false);
        tab1Layout = (RelativeLayout) view.findViewById(R.id.share_tabbar_1);
        tab1Layout.setOnClickListener(this);
        tabBar = (LinearLayout) view.findViewById(R.id.share_tabbar);
        tab2Layout = (RelativeLayout) view.findViewById(R.id.share_tabbar_2);
        tab2Layout.setOnClickListener(this);
        tab3Layout = (RelativeLayout) view.findViewById(R.id.share_tabbar_3);
        tab3Layout.setOnClickListener(this);
        tab1Title = (TextView) view.findViewById(R.id.share_tabbar_1_title);
        tab2Title = (TextView) view.findViewById(R.id.share_tabbar_2_title);
        tab3Title = (TextView) view.findViewById(R.id.share_tabbar_3_title);
        // setupPager has to run before updateTabSelection, which uses the pager and the tab views
        // found above. Together they show the page for the starting person category.
        setupPager();
        updateTabSelection();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
