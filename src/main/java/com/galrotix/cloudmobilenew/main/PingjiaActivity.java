/*
 * Shows the comments for one document, identified by the relatedId and titleName extras, in a
 * pull-to-refresh list, and lets the user post a new comment. onCreate reads the extras before
 * initViews, because the title text and the first loadComments call both depend on them.
 * loadComments sets a loading tip and asks CloudApi for the list, with PingjiaHandler receiving
 * the reply. A pull-to-refresh calls loadComments again. Sending posts the typed text together
 * with rating through addDiscuss, using the same handler.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.PingjiaAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity_1;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

/**
 * 文档评价
 *
 */
public class PingjiaActivity extends BaseActivity_1 implements View.OnClickListener,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	private String relatedId;
	private String titleName;
	/**
	 * No method in this class assigns a new value after initialization, so each addDiscuss call
	 * made here sends 0.
	 */
	private int rating = 0; // 评分数

	PingjiaAdapter adapter;
	Handler handler = new PingjiaHandler(PingjiaActivity.this);

	// UI定义
	private TextView titleView;
	private Button sendButton;
	TextView tipsView;
	EditText contentInput;
	PullToRefreshListView listView;
	private ScrollView emptyView;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.pingjia_title);
		titleView.setText("文档评价：" + titleName);
		tipsView = (TextView) findViewById(R.id.pingjia_tips);
		sendButton = (Button) findViewById(R.id.pingjia_send);
		sendButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(sendButton, true);
		contentInput = (EditText) findViewById(R.id.pingjia_send_content);
		emptyView = (ScrollView) findViewById(R.id.pingjia_empty);
		listView = (PullToRefreshListView) findViewById(R.id.pingjia_list);
		adapter = new PingjiaAdapter(PingjiaActivity.this);
		listView.setAdapter(adapter);
		// The ScrollView is shown in place of the list while the adapter reports no rows.
		listView.setEmptyView(emptyView);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);

		// The first load happens during setup, so relatedId must already hold the intent extra by
		// this point.
		loadComments();
	}

	final void loadComments() {
		tipsView.setText("正在加载中...");
		CloudApi.getInstance(PingjiaActivity.this).getCommentList(relatedId,
				handler);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadComments();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// The labels are refreshed only when the pull enters PULL_TO_REFRESH, so the last-updated
		// text records the moment the pull began, not the moment data arrived.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			// FORMAT_ABBREV_ALL shortens the month and weekday names; the result is appended after
			// the updated string and " : ".
			String label = DateUtils.formatDateTime(PingjiaActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(
							(new StringBuilder(String
									.valueOf(getString(R.string.updated)))
									.append(" : ")).append(label).toString());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pingjia_send:
			// Empty input is ignored silently; whitespace-only text is not trimmed and is still
			// sent.
			if (!contentInput.getText().toString().equals("")) {
				CloudApi.getInstance(PingjiaActivity.this).addDiscuss(
						relatedId, rating,
						contentInput.getText().toString(), handler);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		relatedId = getIntent().getStringExtra("relatedId");
		titleName = getIntent().getStringExtra("titleName");
		initViews();
	}
}
