/*
 * Lists collaborative documents in a pull-to-refresh list, requesting them through
 * CloudApi.getCollabDocList; a CooperateProgressHandler receives the result, fills the adapter and
 * ends the refresh. The first load waits until the fragment has been created and is visible to the
 * user. Later loads happen on resume while the activity's appLevel is 1, and on each pull. Tapping
 * a row hands its ShareDetail to the CoopTabsFragment registered under the tag hezuo.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.CooperationAdapter;
import com.galrotix.cloudmobilenew.bean.ShareDetail;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class CooperateProgressFragment extends Fragment implements AdapterView.OnItemClickListener ,OnRefreshListener<ListView>,
        OnPullEventListener<ListView> {

    PullToRefreshListView listView;
    private ScrollView emptyView;

    /**
     * Filter and sort order passed unchanged to every getCollabDocList call.
     */
    private String status = "completed";
    private String sortOrder = "ASC";
    /**
     * True until the first loadData call; separates the visibility-driven first load from later
     * resume reloads.
     */
    private boolean needsLoad = true;

    TextView tipsView;

    CooperationAdapter adapter;
    MainActivity mainActivity;
    private boolean created = false;
    /**
     * Receives the API result and reads listView, tipsView, adapter and mainActivity directly, so
     * those stay package-visible.
     */
    Handler handler = new CooperateProgressHandler(this);

    private void loadData() {
        // Cleared before the request so another visibility change cannot start a second first
        // load.
        needsLoad = false;
        tipsView.setText("正在加载中...");
        // The result arrives later through handler as message 0 (error text) or 1 (parsed list).
        CloudApi.getInstance(this.mainActivity).getCollabDocList(status, sortOrder, handler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();

        // Marks that mainActivity is set, which setUserVisibleHint checks because the hint can
        // arrive before onCreate.
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hezuo_jinxing, container, false);

        listView=(PullToRefreshListView) view.findViewById(R.id.hezuo_jinxing_list);
        emptyView = (ScrollView) view.findViewById(R.id.hezuo_jinxing_empty);
        adapter = new CooperationAdapter(mainActivity);
        // The list shows this ScrollView instead of rows while the adapter is empty.
        listView.setEmptyView(emptyView);
        tipsView = (TextView) view.findViewById(R.id.hezuo_jinxing_tips);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enclosing tabs fragment was added by AppHomeFragment with tag hezuo; if no fragment
        // carries that tag, the showQunList call throws NullPointerException.
        CoopTabsFragment cooperateFragment = (CoopTabsFragment) mainActivity
                .getSupportFragmentManager().findFragmentByTag("hezuo");
        // Reads the item from the parent's adapter so the position matches the adapter the list
        // view actually holds.
        ShareDetail shareDetail = (ShareDetail) ((Adapter) parent.getAdapter()).getItem(position);
        cooperateFragment.showQunList(shareDetail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a first request has been made; the first load is left to
        // setUserVisibleHint.
        if (mainActivity.appLevel == 1 && !needsLoad) {
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first time the tab becomes visible, provided onCreate has already run.
        if (created && isVisibleToUser && needsLoad) {
            loadData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Each pull start resets the labels and stamps the current time as last-updated text, so
        // it shows when the pull began rather than when data last arrived.
        if (state.equals(State.PULL_TO_REFRESH)){
            refreshView.getLoadingLayoutProxy().setPullLabel(
                    getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(
                    getString(R.string.pull_to_refresh_release_label));
            refreshView
                    .getLoadingLayoutProxy()
                    .setRefreshingLabel(
                            getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_ABBREV_ALL|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_TIME);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated)+" : "+label);
        }
    }
}
