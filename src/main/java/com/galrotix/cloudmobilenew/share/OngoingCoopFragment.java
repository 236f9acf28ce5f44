/*
 * Shows the collaborations in progress as a pull-to-refresh list and opens one when its row is
 * tapped. Loads go through CloudApi.getCollabDocList with fixed status and sort values.
 * OngoingCoopHandler then refills the adapter, stops the spinner and sets the tips text. The list
 * reloads on each pull, and on each resume while the activity's appLevel is 1.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.CooperationAdapter;
import com.galrotix.cloudmobilenew.bean.ShareDetail;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class OngoingCoopFragment extends Fragment implements
		AdapterView.OnItemClickListener, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	MainActivity mainActivity;

	PullToRefreshListView listView;

	private ScrollView emptyView;

	TextView tipsText;

	CooperationAdapter adapter;

	/**
	 * Nothing in this fragment changes status or sortOrder, so every load asks for the same list
	 * in the same order.
	 */
	private String status = "going";

	private String sortOrder = "ASC";

	Handler handler = new OngoingCoopHandler(this);

	private void loadCoopList() {

		// The loading text stays until the handler replaces it with the empty-list text or an
		// error message.
		tipsText.setText("正在加载中...");
		CloudApi.getInstance(mainActivity).getCollabDocList(status,
				sortOrder, handler);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadCoopList();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are reset only when a pull starts, so the last-updated time is when the current
		// pull began, not when data arrived.
		if (state.equals(State.PULL_TO_REFRESH)) {

			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));

			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));

			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));

			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					new StringBuilder(getString(R.string.updated))
							.append(" : ").append(label).toString());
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

		View view = inflater.inflate(R.layout.hezuo_jinxing, container, false);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.hezuo_jinxing_list);

		emptyView = (ScrollView) view.findViewById(R.id.hezuo_jinxing_empty);

		adapter = new CooperationAdapter(mainActivity);

		// The empty view replaces the list while the adapter has no rows, including before the
		// first load returns.
		listView.setEmptyView(emptyView);

		tipsText = (TextView) view.findViewById(R.id.hezuo_jinxing_tips);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Expects CoopTabsFragment to be registered under tag hezuo. If it is absent, the lookup
		// returns null and the next line throws.
		CoopTabsFragment fragment = (CoopTabsFragment) mainActivity
				.getSupportFragmentManager().findFragmentByTag("hezuo");

		// Each row's item must be a ShareDetail, which becomes the argument of the opened file
		// list.
		fragment.showQunList((ShareDetail) ((AdapterView) parent).getAdapter()
				.getItem(position));

	}

	@Override
	public void onResume() {
		super.onResume();

		// At any other appLevel, a resume keeps the rows already shown.
		if (mainActivity.appLevel == 1)
			loadCoopList();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

}
