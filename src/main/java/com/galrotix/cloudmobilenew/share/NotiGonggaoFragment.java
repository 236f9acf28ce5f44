/*
 * Shows received announcements in a pull-to-refresh list, and lets the user flag, mark read or
 * delete entries while select mode is on. onCreate caches the host MainActivity before
 * onCreateView builds the views and the NotificationAdapter that use it. onResume and a pull both
 * ask CloudApi for the list, and NotiGonggaoHandler fills the adapter and tips view from the
 * reply. Each MemberInfo carries two flags: deletable marks it as selected, and enabled marks it
 * as read. The select callbacks and the two bottom buttons read and change these flags.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.NotificationAdapter;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.NotiTongzhiActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class NotiGonggaoFragment extends Fragment implements OnClickListener,
		OnItemClickListener, ActionCallback2, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	MainActivity activity;
	NotiGonggaoViewHolder views;
	NotificationAdapter adapter;

	/**
	 * Holds a reference to this fragment; CloudApi replies come back here as messages 12 (error
	 * text) or 13 (list response).
	 */
	Handler handler = new NotiGonggaoHandler(this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (created) {
			if (isVisibleToUser) {
				AppLog.log("NotiGonggaoFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("NotiGonggaoFragment-->isVisibleToUser==false");
			}
		}
	}

	/**
	 * The views check keeps this from running before onCreateView; adapter is built in that same
	 * method, so it is never null here. The list is emptied and the loading text shown before the
	 * request, so old entries do not linger while the reply is on its way.
	 */
	private void refreshList() {
		if (views != null) {
			adapter.clear();
			views.tipsView.setText("正在加载中...");
			CloudApi.getInstance(activity).getReceiveNoticesType1(handler);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("NotiGonggaoFragment-->onCreateView");

		View rootView = inflater.inflate(R.layout.fragment_noti_gonggao,
				container, false);

		// The holder is filled field by field below, and NotiGonggaoHandler reads listView and
		// tipsView from it, so any renamed view must be updated here too.
		views = new NotiGonggaoViewHolder(this);

		views.listView = (PullToRefreshListView) rootView
				.findViewById(R.id.noti_gonggao_list);

		views.bottomBar = (LinearLayout) rootView
				.findViewById(R.id.noti_gonggao_bottom);

		views.jumpButton = (LinearLayout) rootView
				.findViewById(R.id.noti_gonggao_jump);
		views.jumpButton.setOnClickListener(this);
		views.deleteButton = (LinearLayout) rootView
				.findViewById(R.id.noti_gonggao_delete);
		views.deleteButton.setOnClickListener(this);

		views.emptyView = (ScrollView) rootView
				.findViewById(R.id.noti_gonggao_empty);

		// Needs activity, which onCreate sets; this works because onCreate runs before
		// onCreateView.
		adapter = new NotificationAdapter(activity);
		// The list shows emptyView whenever the adapter has no items, so the tips text can be seen
		// while a load is in progress or after it fails.
		views.listView.setEmptyView(views.emptyView);

		views.tipsView = (TextView) rootView.findViewById(R.id.noti_gonggao_tips);

		views.listView.setAdapter(adapter);

		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);

		return rootView;
	}

	/**
	 * Set in onCreate and only read by setUserVisibleHint.
	 */
	private boolean created = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("NotiGonggaoFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();

		created = true;
	}

	@Override
	public void onStart() {
		AppLog.log("NotiGonggaoFragment-->onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		
		// Loads only when the notices tab is the current one, so resuming while another tab is
		// showing sends no request.
		if(activity.currentTab == ModuleType.noti) {			
			refreshList();
		}
		
		AppLog.log("NotiGonggaoFragment-->onResume");
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLog.log("position===" + position);
		Intent intent = new Intent(activity, NotiTongzhiActivity.class);
		// The tapped MemberInfo goes to the detail screen under the "tongzhi" key. Unlike the
		// other notice fragment, this one neither checks select mode nor sends a read request.
		intent.putExtra("tongzhi",
				(MemberInfo) parent.getAdapter().getItem(position));
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onSelectOne() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(true);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onSelectTwo() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(false);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onSelectThree() {
		views.bottomBar.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noti_gonggao_jump: {
			// Marks the selected notices as read locally
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isDeletable()) {
					// Only the enabled flag changes, and no request is sent; the next refresh
					// replaces these items with what the server returns.
					adapter.getItem(i).setEnabled(true);
				}
			}
			adapter.notifyDataSetChanged();
			activity.exitSelectMode();

			break;
		}
		case R.id.noti_gonggao_delete: {
			// Removes flagged items locally; no request goes to the server.
			for (int i = 0; i < adapter.getCount(); i++) {

				if (adapter.getItem(i).isDeletable()) {

					adapter.remove((MemberInfo) adapter.getItem(i));
					// Stepping back re-checks the item that moved into slot i. Example: with A and
					// B flagged and C not, A is removed at i=0, i drops to -1 and comes back to 0,
					// B is removed there, and C then sits at 0 and stays.
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			activity.exitSelectMode();
			break;
		}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		CloudApi.getInstance(activity).getReceiveNoticesType1(handler);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state,
			Mode mode) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_ABBREV_ALL
							| DateUtils.FORMAT_SHOW_DATE);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					new StringBuilder(getString(R.string.updated)).append(" : ")
							.append(label).toString());
		}
	}
}
