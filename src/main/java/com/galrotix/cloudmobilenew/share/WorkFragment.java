/*
 * Shows the work section's project list as a pull-to-refresh list and opens a project's task list
 * in an overlay frame. Data comes from CloudApi.getProjects into dataHandler, which fills
 * workAdapter. A row tap or a what 3 result calls openTaskList, which commits a
 * WorkTaskListFragment and has uiHandler slide the frame in. back() hides the home content and
 * lets uiHandler pop the back stack afterwards. Both handlers are field initializers, so they
 * exist before onCreateView starts the first load.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FileListAdapter3;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.TaskMessageActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class WorkFragment extends Fragment implements OnClickListener,
		OnItemClickListener, OnRefreshListener<ListView>, OnPullEventListener<ListView> {
	MainActivity mainActivity;
	private ImageView backButton;
	private ImageView taskButton;
	FileListAdapter3 workAdapter;
	PullToRefreshListView taskListView;
	private ScrollView emptyView;
	TextView tipsView;
	private Animation openAnimation;
	/**
	 * Starts out GONE and is made visible by WorkBackHandler message 1 after a task list is
	 * opened.
	 */
	public FrameLayout taskListLayout;
	/**
	 * Package-visible so WorkBackHandler can play it as the task-list frame slides in.
	 */
	Animation closeAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		openAnimation = AnimationUtils.loadAnimation(mainActivity,
				R.anim.push_right_in);
		openAnimation.setDuration(300);
		closeAnimation = AnimationUtils.loadAnimation(mainActivity,
				R.anim.push_left_in);
		closeAnimation.setDuration(300);
		View view = inflater.inflate(R.layout.app_work, container, false);
		backButton = (ImageView) view.findViewById(R.id.work_back);
		backButton.setOnClickListener(this);
		taskButton = (ImageView) view.findViewById(R.id.work_task);
		taskButton.setOnClickListener(this);
		
		taskListLayout=(FrameLayout)view.findViewById(R.id.work_tasklist);
		taskListLayout.setVisibility(View.GONE);

		taskListView = (PullToRefreshListView) view
				.findViewById(R.id.work_list);
		emptyView=(ScrollView)view.findViewById(R.id.work_empty);
		workAdapter = new FileListAdapter3(mainActivity);
		// The scroll view is shown in place of the list while the adapter is empty.
		taskListView.setEmptyView(emptyView);
		tipsView = (TextView) view.findViewById(R.id.work_tips);
		taskListView.setAdapter(workAdapter);
		taskListView.setOnItemClickListener(this);
		
		taskListView.setOnPullEventListener(this);
		taskListView.setOnRefreshListener(this);
		// The first load starts as soon as the views exist, since dataHandler was already built at
		// construction.
		loadData();
		return view;
	}

	
	private void loadData()
	{
		// The tip reads as loading until dataHandler replaces it with the result or the error.
		tipsView.setText("正在加载中...");
		CloudApi.getInstance(mainActivity).getProjects(dataHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			back();
			break;
		case R.id.work_task:
			Intent intent=new Intent(mainActivity, TaskMessageActivity.class);
			startActivity(intent);
			mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
	
	Handler uiHandler = new WorkBackHandler(this);
	
	
	public void openTaskList(ProjectDetail info)
	{
		// Recorded on MainActivity before the transaction; back() resets it to -1.
		mainActivity.appSubPage=5;
		WorkTaskListFragment taskFragment = new WorkTaskListFragment();
		Bundle bund = new Bundle();
		bund.putSerializable("projectInfo", info);
		taskFragment.setArguments(bund);
		// The project travels as the argument "projectInfo", and the transaction is added to the
		// back stack so it can be popped.
		getFragmentManager().beginTransaction().replace(R.id.work_tasklist, taskFragment, "taskList")
				.addToBackStack(null).commit();
		
		// commit is asynchronous, so the frame is revealed 300 ms later by message 1 instead of at
		// once.
		uiHandler.sendEmptyMessageDelayed(1, 300);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Animates the home content out and hides it, then posts message 0 after 350 ms, past the 300
	 * ms animation, so WorkBackHandler's pop and service rebinding run once it is hidden. The cast
	 * assumes adapter item 1 is an AppHomeFragment.
	 */
	public void back() {
		((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
				.startAnimation(openAnimation);
		((AppHomeFragment) mainActivity.adapter.getItem(1)).contentLayout
				.setVisibility(View.GONE);
		mainActivity.appSubPage = -1;
		uiHandler.sendEmptyMessageDelayed(0, 350);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is cast to ProjectDetail, so workAdapter must hold only those.
		openTaskList(((ProjectDetail)((Adapter) parent.getAdapter()).getItem(position)));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Only the pull state refreshes the labels, stamping the current time as an abbreviated
		// date and time after the "updated" string.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
		}
	}
	Handler dataHandler = new WorkDataHandler(this);
}
