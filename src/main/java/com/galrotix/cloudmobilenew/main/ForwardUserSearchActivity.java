/*
 * Searches people for a forward or a new send and lets the user pick matches to act on. The search
 * runs on a background thread via UserSearchTask. A ForwardUserSearchHandler built on this
 * activity is passed to the CloudApi calls as responseHandler. selectedCount is kept alongside
 * each item's checked flag and drives both the select-all label and the send button. Depending on
 * the "type" extra, sending either calls a share API with the chosen ids or opens
 * FileSendChoiceFileActivity with them.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ForwardNoIndexAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.MenuItem;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardUserSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	private TextView selectAllButton;// 全选按钮
	private Button sendButton;// 发送按钮
	PullToRefreshListView resultList;// 搜索到的人员列表
	private ScrollView emptyView;// 搜索结果为空时提示
	private TextView titleText;// 标题
	TextView tipsText;// 提示
	/**
	 * Must equal the number of checked items in resultAdapter: select-all and deselect-all set it
	 * outright, and item clicks move it by one.
	 */
	private int selectedCount;// 所选人员数量

	/**
	 * dataSource arrives from the intent as a serialized list; matchedUsers is replaced with an
	 * empty list on each search.
	 */
	List<MenuItem> dataSource, matchedUsers;// 全部/匹配数据
	ForwardNoIndexAdapter resultAdapter;// 匹配出的人员列表适配器
	Handler responseHandler = new ForwardUserSearchHandler(this);// 消息处理器
	String searchKey;// 搜索关键词

	private String actionType;
	public String targetId,fileIds,fromSource;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_usersearch);
		actionType = getIntent().getStringExtra("type");
		searchKey = getIntent().getStringExtra("searchKey");
		// Read, together with the other extras, before bindServices starts the first search.
		dataSource = (List<MenuItem>) getIntent().getSerializableExtra(
				"dataSource");
		targetId = getIntent().getStringExtra("id");
		fileIds = getIntent().getStringExtra("fileIds");
		fromSource = getIntent().getStringExtra("from");
		bindServices();
	}

	/**
	 * 控件绑定
	 */
	private void bindServices() {
		selectAllButton = (TextView) findViewById(R.id.forward_usersearch_selectall);
		selectAllButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.forward_usersearch_send);
		sendButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(sendButton, true);
		titleText = (TextView) findViewById(R.id.forward_usersearch_title);
		if ("forward".equals(actionType)) {
			titleText.setText("转发人员搜索");
			sendButton.setText("发送");
		} else {
			titleText.setText("发送人员搜索");
			sendButton.setText("确定");
		}
		resultList = (PullToRefreshListView) findViewById(R.id.forward_usersearch_list);
		emptyView = (ScrollView) findViewById(R.id.forward_usersearch_empty);
		resultAdapter = new ForwardNoIndexAdapter(this);
		// The list itself shows the empty hint while the adapter has no rows.
		resultList.setEmptyView(emptyView);
		tipsText = (TextView) findViewById(R.id.forward_usersearch_tips);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setOnPullEventListener(this);
		resultList.setOnRefreshListener(this);
		setupContentLayout();
	}

	private void setupContentLayout() {
		// Tip text is reset before each search, including one started by pull-to-refresh.
		tipsText.setText("正在加载中...");
		startSearch();
	}

	/**
	 * 后台检索匹配的人员
	 */
	private void startSearch() {
		// A fresh list is assigned before the thread starts, so each search begins with no
		// matches.
		matchedUsers = new ArrayList<MenuItem>();// 初始化匹配的人员列表
		new Thread(new UserSearchTask(this)).start();// 检索线程
	}

	/**
	 * 全部取消选择
	 */
	private void deselectAllUsers() {
		selectedCount = 0;
		for (int i = 0; i < resultAdapter.getCount(); i++) {
			resultAdapter.getItem(i).setChecked(false);
		}
		resultAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	/**
	 * 全部选择
	 */
	private void selectAllUsers() {
		// The count is set to the total number of rows; 4 rows gives 4 and a button reading
		// "确定(4)" or "发送(4)".
		selectedCount = resultAdapter.getCount();
		for (int i = 0; i < resultAdapter.getCount(); i++) {
			resultAdapter.getItem(i).setChecked(true);
		}
		resultAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	/**
	 * 全选/全不选按钮提示更新
	 */
	final void updateSelectAllText() {
		// With 0 rows and 0 selected this reads "全不选", and the send button is disabled.
		if (selectedCount == resultAdapter.getCount()) {
			selectAllButton.setText("全不选");
		} else {
			selectAllButton.setText("全选");
		}
		showDownloadNotification(selectedCount);
	}

	/**
	 * 发送所选项目
	 */
	private void sendSelection() {
		StringBuffer userIds = new StringBuffer();
		// Joins checked ids with commas, so ids 5 and 9 give "5,9," and the trim below leaves
		// "5,9". With nothing checked, the string stays empty.
		for (int i = 0; i < resultAdapter.getCount(); i++) {
			if (resultAdapter.getItem(i).isChecked()) {
				userIds.append(resultAdapter.getItem(i).getId()).append(",");
			}
		}
		if (userIds.length() > 0 && userIds.lastIndexOf(",") == userIds.length() - 1) {
			userIds.deleteCharAt(userIds.lastIndexOf(","));
		}
		if ("forward".equals(actionType)) {
			showLoadingDialog();
			// For a forward, a "from" extra of "share" adds the users to the share named by
			// targetId; any other source shares fileIds with them, passing "2".
			if (fromSource.equals("share")) {
				CloudApi.getInstance(this).addShareUsers(targetId,
						"", userIds.toString(), responseHandler);
			} else {
				CloudApi.getInstance(this).createShareForFiles(fileIds,
						"", userIds.toString(), "2",responseHandler);
			}
		} else {// 新建发送
			// Outside forward mode, the ids are handed on with an empty group list instead of
			// calling the server.
			Intent intent = new Intent(this,
					FileSendChoiceFileActivity.class);
			intent.putExtra("userIds", userIds.toString());
			intent.putExtra("groupIds", "");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

	/**
	 * 根据所选数量更新发送按钮
	 */
	public void showDownloadNotification(int selected) {
		if (selected == 0) {
			sendButton.setEnabled(false);
			if ("forward".equals(actionType)) {
				sendButton.setText("发送");
			} else {
				sendButton.setText("确定");
			}
		} else {
			sendButton.setEnabled(true);
			if ("forward".equals(actionType)) {
				sendButton.setText("发送(" + selected + ")");
			} else {
				sendButton.setText("确定(" + selected + ")");
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> plv) {
		setupContentLayout();
	}

	@Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Labels are set only in the PULL_TO_REFRESH state; the last-updated label shows the date
        // and time of the pull.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		MenuItem item = (MenuItem) ((Adapter) a.getAdapter())
				.getItem(position);
		// The toggle and the count change together to keep selectedCount equal to the checked
		// total.
		if (item.isChecked()) {
			selectedCount--;
			item.setChecked(false);
		} else {
			selectedCount++;
			item.setChecked(true);
		}
		resultAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward_usersearch_selectall:
			// The label chooses the action and is kept current by updateSelectAllText.
			if ("全选".equals(selectAllButton.getText())) {
				selectAllUsers();
			} else {
				deselectAllUsers();
			}
			break;
		case R.id.forward_usersearch_send:
			sendSelection();
			break;
		}
	}

}
