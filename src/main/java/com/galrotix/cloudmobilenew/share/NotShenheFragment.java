/*
 * Shows the pending approval requests in a pull-to-refresh list. The list is requested from
 * CloudApi each time the fragment resumes and on every pull. The reply goes to
 * NotShenheListHandler, which fills the adapter and tips text held here. Tapping a row opens
 * ShenheInfoActivity for that request's id. The host must be an OutShenheActivity, since onCreate
 * casts it and the handler uses its loading dialog.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.WenkuAuditAdapter;
import com.galrotix.cloudmobilenew.bean.FileListResult;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.OutShenheActivity;
import com.galrotix.cloudmobilenew.main.ShenheInfoActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class NotShenheFragment extends Fragment implements
		OnItemClickListener,com.galrotix.cloudmobilenew.library.OnRefreshListener<ListView>,com.galrotix.cloudmobilenew.library.OnPullEventListener<ListView>{
	/**
	 * Set in onCreate from the host activity. CloudApi calls, the click handler and
	 * NotShenheListHandler all read it.
	 */
	OutShenheActivity activity;
	PullToRefreshListView listView;
	WenkuAuditAdapter adapter;
	private ScrollView emptyView;
	TextView tipsView;
	/**
	 * Built through the implicit no-argument Handler constructor, so it is bound to the looper of
	 * the thread that creates the fragment, and replies are handled there.
	 */
	Handler handler=new NotShenheListHandler(this);
	/**
	 * Called from onResume, after onCreateView has set tipsView. The loading text stays until the
	 * handler replaces it with a result or an error.
	 */
	private void loadApplyList(){
		
		tipsView.setText("正在加载中...");
		CloudApi.getInstance(activity)
					.getCompanyPend(handler);
	}

	// 下拉刷新时重新加载待审核列表
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// Unlike loadApplyList, a pull leaves the current tips text as it is.
		CloudApi.getInstance(activity).getCompanyPend(handler);
	}
	
	

	// 下拉事件回调，设置下拉视图显示的文字
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, com.galrotix.cloudmobilenew.library.State state,
			com.galrotix.cloudmobilenew.library.Mode direction) {

		// Labels are only updated in the pull-to-refresh state. The last-updated label shows the
		// current date and time in abbreviated form.
		if (state.equals(com.galrotix.cloudmobilenew.library.State.PULL_TO_REFRESH)) {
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

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					new StringBuilder(getString(R.string.updated)).append(" : ")
							.append(label).toString());
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("YunpanFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity=(OutShenheActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wenku_notshenhe,
				container, false);
		listView=(PullToRefreshListView) v
				.findViewById(R.id.wenku_notshenhe_list);
		emptyView=(ScrollView) v.findViewById(R.id.wenku_notshenhe_empty);
		// The adapter starts out empty, and the scroll view is set as the list's empty view until
		// approvals are added.
		adapter=new WenkuAuditAdapter(activity, 0);
		listView.setEmptyView(emptyView);
		tipsView = (TextView) v.findViewById(R.id.wenku_notshenhe_tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		return v;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(activity,
				ShenheInfoActivity.class);
		// Rows are expected to be FileListResult, and the id goes out as the "applyId" extra.
		FileListResult temp=(FileListResult) parent.getAdapter().getItem(position);
		intent.putExtra("applyId", temp.getId());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
	@Override
	public void onResume() {
		// Loading before super.onResume makes the list reload every time the fragment resumes, for
		// example on return from ShenheInfoActivity.
		loadApplyList();
		super.onResume();
	}
}
