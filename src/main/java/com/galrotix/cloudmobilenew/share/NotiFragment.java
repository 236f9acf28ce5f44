/*
 * Tab screen with three child pages in a pager that cannot be swiped, under a custom tab bar. The
 * tab state is held in currentTab and currentIndex. A tab click or NotiPageListener sets
 * currentTab, and updateTabs derives the index from it, highlights the matching title, swaps the
 * bar background and moves the pager. The root view is inflated once and reused on later
 * onCreateView calls. The pages are built in a runnable posted after that first inflation. While
 * the activity's select mode is selected, tab clicks are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.MessageType;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.util.ArrayList;

/**
 * 消息通知页面。包含消息、公告、通知三个页面
 **/
public class NotiFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;
    public ImageView tab1Tips;//提示标记
    public ImageView tab2Tips;//提示标记
    public ImageView tab3Tips;//提示标记
    private TextView tab1Title;
    private TextView tab2Title;
    private TextView tab3Title;
    private MyViewPager viewPager;
    private LinearLayout tabBar;

    private MainActivity activity;
    private ArrayList<Fragment> pages;

    /**
     * Package-private so NotiPageListener can update them. currentIndex stays 0, 1 or 2, matching
     * the page order in setupPages.
     */
    MessageType currentTab = MessageType.xiaoxi;
    int currentIndex = 0;

    /**
     * The page order here fixes the index mapping used by updateTabs and NotiPageListener. An
     * offscreen limit of 3 with only three pages keeps every page attached instead of letting the
     * pager destroy distant ones.
     */
    private void setupPages() {
        pages = new ArrayList<Fragment>();
        pages.add(new NotiXiaoxiFragment());
        pages.add(new NotiTongzhiFragment());
        pages.add(new NotiGonggaoFragment());
        viewPager.setAdapter(new FilePagerAdapter(getFragmentManager(), pages));
        // Restores the tab held in currentIndex, which is 0 on first creation.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.setOnPageChangeListener(new NotiPageListener(this));
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Example: currentTab tongzhi gives the tab2 background, only tab2Title selected and
     * currentIndex 1, and the pager then jumps to page 1 without animation. The views it touches
     * must already exist, which the posted setup in onCreateView ensures.
     */
    final void updateTabs() {
        switch (currentTab) {
            case xiaoxi:
                tabBar.setBackgroundResource(R.drawable.noti_tab1_bg);
                tab1Title.setSelected(true);
                tab2Title.setSelected(false);
                tab3Title.setSelected(false);
                currentIndex = 0;
                break;
            case tongzhi:
                tabBar.setBackgroundResource(R.drawable.noti_tab2_bg);
                tab1Title.setSelected(false);
                tab2Title.setSelected(true);
                tab3Title.setSelected(false);
                currentIndex = 1;
                break;
            case gonggao:
                tabBar.setBackgroundResource(R.drawable.noti_tab3_bg);
                tab1Title.setSelected(false);
                tab2Title.setSelected(false);
                tab3Title.setSelected(true);
                currentIndex = 2;
                break;
        }
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    public void onClick(View v) {
        // Each tab switches only when the activity is not in the selected mode and the tab is not
        // already current, so a repeated click on the active tab does nothing.
        switch (v.getId()) {
            case R.id.noti_tabbar_1:
                if (activity.getSelectMode() != SelectState.selected) {
                    if (currentTab != MessageType.xiaoxi) {
                        currentTab = MessageType.xiaoxi;
                        updateTabs();
                    }
                }
                break;
            case R.id.noti_tabbar_2:
                if (activity.getSelectMode() != SelectState.selected) {
                    if (currentTab != MessageType.tongzhi) {
                        currentTab = MessageType.tongzhi;
                        updateTabs();
                    }
                }
                break;
            case R.id.noti_tabbar_3:

                if (activity.getSelectMode() != SelectState.selected) {
                    if (currentTab != MessageType.gonggao) {
                        currentTab = MessageType.gonggao;
                        updateTabs();
                    }
                }
                break;
        }
    }

    /**
     * 各页只在 onResume 时、消息标签为当前标签时加载；MainActivity 选中消息标签后调用，让它们同样加载。
     */
    public void loadPages() {
        // The null check covers a call that arrives before the posted setupPages has created the
        // list. Only pages that are already resumed have onResume called again.
        for (int i = 0; pages != null && i < pages.size(); i++) {
            if (pages.get(i).isResumed()) {
                pages.get(i).onResume();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainActivity, or this cast throws.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view destruction, so views, listeners and pages are created only on
        // the first call.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_noti, container, false);
            viewPager = (MyViewPager) rootView.findViewById(R.id.noti_viewpager);
            viewPager.setScrollable(false);
            tab1Layout = (RelativeLayout) rootView
                    .findViewById(R.id.noti_tabbar_1);
            tab1Layout.setOnClickListener(this);
            tabBar = (LinearLayout) rootView.findViewById(R.id.noti_tabbar);
            tab2Layout = (RelativeLayout) rootView
                    .findViewById(R.id.noti_tabbar_2);
            tab2Layout.setOnClickListener(this);
            tab3Layout = (RelativeLayout) rootView
                    .findViewById(R.id.noti_tabbar_3);
            tab3Layout.setOnClickListener(this);
            tab1Title = (TextView) rootView
                    .findViewById(R.id.noti_tabbar_1_title);
            tab2Title = (TextView) rootView
                    .findViewById(R.id.noti_tabbar_2_title);
            tab3Title = (TextView) rootView
                    .findViewById(R.id.noti_tabbar_3_title);
            tab1Tips = (ImageView) rootView.findViewById(R.id.noti_tabbar_1_tips);
            tab2Tips = (ImageView) rootView.findViewById(R.id.noti_tabbar_2_tips);
            tab3Tips = (ImageView) rootView.findViewById(R.id.noti_tabbar_3_tips);
            // Only the third tab's tips marker is hidden here. The other two keep the visibility
            // set in the layout.
            tab3Tips.setVisibility(View.GONE);
            // The pages share the activity's FragmentManager with MainActivity's pager, which adds
            // this page while running its own transactions: the inner pager is filled after that.
            rootView.post(new Runnable() {
                public void run() {
            setupPages();
            updateTabs();
                }
            });
        }

        // A reused rootView can still be attached to its previous container. Detaching it first
        // avoids the IllegalStateException ViewGroup throws when adding a child that already has a
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
