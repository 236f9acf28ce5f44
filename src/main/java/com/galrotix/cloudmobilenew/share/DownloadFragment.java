/*
 * Hosts the transfer screen: a tab bar above a pager whose page 0 is DownloadDownloadFragment and
 * page 1 is TransferFragment. Tab clicks and ModeChangeListener's page changes set currentTab.
 * updateTabs then maps currentTab to currentPage, the tab highlight and the pager position. The
 * view is inflated once and cached. The pager is filled in a Runnable posted from onCreateView, so
 * pagerAdapter stays null until that Runnable has run.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TransferType;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.AppLog;

import java.util.ArrayList;

/**
 * Description: 传输列表首页
 * 包含两个Tab模块,下载列表和上传列表
 */
public class DownloadFragment extends Fragment implements View.OnClickListener {
    /**
     * The order fixes the page indexes that updateTabs, ModeChangeListener and refreshCurrentPage
     * rely on: 0 is the download records and 1 is TransferFragment.
     */
    private ArrayList<Fragment> fragments;
    private RelativeLayout downloadTab;
    private RelativeLayout uploadTab;
    private TextView downloadTabTitle;
    private TextView uploadTabTitle;
    private MainActivity activity;
    /**
     * currentTab and currentPage must agree; updateTabs derives currentPage from currentTab.
     */
    TransferType currentTab = TransferType.download;
    int currentPage = 0;
    private boolean created = false;
    private LinearLayout tabBar;
    private MyViewPager viewPager;
    public FilePagerAdapter pagerAdapter;
    private View rootView;

    /**
     * 初始化，并添加到适配器中
     */
    private void setupPager() {
        // The current item is set before the page listener is attached, so the starting position
        // fires no callback. An offscreen limit of 2 keeps both pages attached when the user
        // switches between them.
        this.fragments = new ArrayList<Fragment>();
        this.fragments.add(new DownloadDownloadFragment());
        this.fragments.add(new TransferFragment());
        this.pagerAdapter = new FilePagerAdapter(getFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.currentPage, false);
        //添加页卡切换监听
        this.viewPager.setOnPageChangeListener(new ModeChangeListener(
                this));
        this.viewPager.setOffscreenPageLimit(2);
    }

    /**
     * 选择标签
     */
    final void updateTabs() {
        // Any other TransferType changes no highlight and leaves currentPage as it was.
        switch (this.currentTab) {
            default:
                break;
            //我的下载
            case download:
                this.tabBar.setBackgroundResource(R.drawable.download_tab1_bg);
                this.downloadTabTitle.setSelected(true);
                this.uploadTabTitle.setSelected(false);
                this.currentPage = 0;
                break;
            //上传
            case upload:
                this.tabBar.setBackgroundResource(R.drawable.download_tab2_bg);
                this.downloadTabTitle.setSelected(false);
                this.uploadTabTitle.setSelected(true);
                this.currentPage = 1;
                break;
        }
        // Jumps to the page without animation. When the call comes from ModeChangeListener the
        // pager is already on that page, and the listener's currentTab guard stops a loop.
        this.viewPager.setCurrentItem(this.currentPage, false);
        return;
    }

    /**
     * 重新加载当前页的数据
     */
    public void refreshCurrentPage() {
        // Page 0 reloads through loadData and any other page through reloadData. Before the posted
        // setupPager has run, pagerAdapter is null; the exception that follows is caught and
        // printed, so the call does nothing.
        try {
            if (this.currentPage == 0) {
                ((DownloadDownloadFragment) this.pagerAdapter
                        .getItem(this.currentPage)).loadData();
            } else {
                ((TransferFragment) this.pagerAdapter
                        .getItem(this.currentPage)).reloadData();
            }
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps are ignored while the activity is in select mode and when the tapped tab is
        // already current.
        switch (v.getId()) {
            //我的下载
            case R.id.download_tabbar_1:
                if ((this.activity.getSelectMode() != SelectState.selected) && (this.currentTab != TransferType.download)) {
                    this.currentTab = TransferType.download;
                    updateTabs();
                }
                break;
            //上传
            case R.id.download_tabbar_2:
                if ((this.activity.getSelectMode() != SelectState.selected) && (this.currentTab != TransferType.upload)) {
                    this.currentTab = TransferType.upload;
                    updateTabs();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = ((MainActivity) getActivity());
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null.
     * This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     * 页卡内容视图绑定
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the pager set up only on the first call; later calls return the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_download, container, false);

            this.viewPager = ((MyViewPager) rootView.findViewById(R.id.download_viewpager));
            this.viewPager.setScrollable(false);
            //===============我的下载=======================================
            this.downloadTab = ((RelativeLayout) rootView.findViewById(R.id.download_tabbar_1));
            this.downloadTab.setOnClickListener(this);
            this.tabBar = ((LinearLayout) rootView.findViewById(R.id.download_tabbar));
            //===============上传=======================================
            this.uploadTab = ((RelativeLayout) rootView.findViewById(R.id.download_tabbar_2));
            this.uploadTab.setOnClickListener(this);
            //===============布局=======================================
            // title
            this.downloadTabTitle = ((TextView) rootView.findViewById(R.id.download_tabbar_1_title));
            this.uploadTabTitle = ((TextView) rootView.findViewById(R.id.download_tabbar_2_title));
            // The inner pager shares the activity's FragmentManager with MainActivity's pager, so
            // its pages are added once the outer pager's transaction has ended.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    setupPager();
                    updateTabs();
                }
            });
        }
        /**
         * 缓存的rootView需要判断是否已经被加过parent.
         * 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误
         */
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    // 可见状态变化时记录日志
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.created) {
            if (isVisibleToUser) {
                AppLog.log("DownloadFragment-->isVisibleToUser==true");
            } else {
                AppLog.log("DownloadFragment-->isVisibleToUser==false");
            }
        }
    }
}
