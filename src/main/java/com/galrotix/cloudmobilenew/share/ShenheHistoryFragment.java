/*
 * Loads the list through getCompanyUserApply on every onResume and on each pull-to-refresh, and
 * the replies go to OutShenheHandler. onCreateView only wires up the list and the adapter and
 * sends no request. The first load comes from onResume, which runs after the view exists. A row
 * tap passes only the row's id on to the detail activity.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.OutShenheActivity;
import com.galrotix.cloudmobilenew.main.ShenQingInfoActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 我的申请：OutShenheActivity 的第二页。列出当前用户的出库申请及其审核状态，
 * 点一行打开 ShenQingInfoActivity（取消申请或提取文档）。回复由 OutShenheHandler 处理。
 */
public class ShenheHistoryFragment extends Fragment implements
		OnItemClickListener, OnRefreshListener<ListView> {
	/**
	 * Cast from getActivity in onCreate, so this fragment works only when hosted by
	 * OutShenheActivity.
	 */
	OutShenheActivity activity;
	PullToRefreshListView listView;
	WenkuAuditAdapter adapter;
	TextView tipsView;
	private ScrollView emptyView;

	/**
	 * Created with this fragment when the field is initialised. Both load paths pass it to
	 * CloudApi.
	 */
	Handler handler = new OutShenheHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (OutShenheActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 与待审核页同一布局
		View v = inflater.inflate(R.layout.wenku_notshenhe, container, false);
		listView = (PullToRefreshListView) v.findViewById(R.id.wenku_notshenhe_list);
		emptyView = (ScrollView) v.findViewById(R.id.wenku_notshenhe_empty);
		tipsView = (TextView) v.findViewById(R.id.wenku_notshenhe_tips);
		// 1：行内显示审核状态而不是申请者
		adapter = new WenkuAuditAdapter(activity, 1);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		return v;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sends the same request as onResume but leaves the tips text unchanged.
		CloudApi.getInstance(activity).getCompanyUserApply(handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter holds FileListResult rows, and only the row's id goes to
		// ShenQingInfoActivity as applyId.
		FileListResult temp = (FileListResult) parent.getAdapter().getItem(position);
		Intent intent = new Intent(activity, ShenQingInfoActivity.class);
		intent.putExtra("applyId", temp.getId());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 每次回到前台都重新加载，取消或提取后返回时状态是新的。
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The tips text reads as loading until the handler deals with the reply.
		tipsView.setText("正在加载中...");
		CloudApi.getInstance(activity).getCompanyUserApply(handler);
	}
}
