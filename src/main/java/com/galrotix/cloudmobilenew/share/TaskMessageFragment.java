/*
 * Shows task messages in a pull-to-refresh list: a tap opens a message, and a long press opens a
 * read/delete/more menu. Each MemberInfo's deletable flag holds the selection. markSelectedRead
 * and deleteSelected join the flagged codes into selectedIds and ask for confirmation.
 * MessageConfirmListener then sends the request, and TaskMessageHandler applies the reply and
 * calls exitEditMode. The activity's mode field decides whether a tap opens a message or toggles
 * its flag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.NotificationAdapter;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.NodeInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.NotiXiaoxiActivity;
import com.galrotix.cloudmobilenew.main.TaskMessageActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskMessageFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	PullToRefreshListView listView;
	LinearLayout bottomBar;
	LinearLayout jumpLayout;
	LinearLayout deleteLayout;
	TaskMessageActivity activity;
	NotificationAdapter adapter;
	ScrollView emptyView;
	TextView tipsText;
	/**
	 * Comma-separated message codes for the pending request; the handler splits it again when the
	 * reply arrives, so it must not change in between.
	 */
	String selectedIds;
	/**
	 * Replaced by each showConfirmDialog call; the listeners dismiss whichever dialog this field
	 * holds.
	 */
	DeleteDialog dialog;
	private ImageView backButton;
	private TextView selectAllText;
	private TextView cancelText;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment; every
	 * CloudApi reply here is delivered through it.
	 */
	Handler handler = new TaskMessageHandler(this);

	/**
	 * The same op goes to MessageConfirmListener, so the action confirmed always matches the
	 * question: 1 asks about deleting, anything else about marking read.
	 */
	private void showConfirmDialog(int op) {
		this.dialog = new DeleteDialog(this.activity);
		this.dialog.setListener(new MessageConfirmListener(this, op));
		if (op == 1) {
			this.dialog.setContent("是否删除消息?");
			this.dialog.setButtonTitles("否", "是");
		} else {
			this.dialog.setContent("是否标记为已读?");
			this.dialog.setButtonTitles("否", "是");
		}
		this.dialog.show();
	}

	/**
	 * The three menu entries, read, delete and more, arrive as positions 0, 1 and 2 in
	 * MessageItemMenuListener; NotiItemDeselector is passed as the popup's second callback.
	 */
	private void showItemMenu(AdapterView<?> parent,
			View itemView, int position) {
		MemberInfo item = (MemberInfo) parent.getAdapter()
				.getItem(position);
		MessageItemMenuListener menuListener = new MessageItemMenuListener(this,
				item);
		NotiItemDeselector deselector = new NotiItemDeselector(this,
				itemView, item);
		OptionPopupWindow popupWindow = new OptionPopupWindow(this.activity, 1,
				itemView, "已读", R.drawable.pop_hasread, "删除",
				R.drawable.pop_detele, "更多", R.drawable.yunpan_top_more,
				menuListener, deselector);
		popupWindow.toggle(itemView, itemView, position);
	}

	/**
	 * Empties the list and shows a loading tip before the request; handler case 3 refills the
	 * adapter.
	 */
	private void loadMessages() {
		this.adapter.clear();
		this.tipsText.setText("正在加载中...");
		CloudApi.getInstance(this.activity).getTaskMessage(this.handler);
	}

	/**
	 * Counts flagged items: if every item is flagged the button offers deselect-all (全不选),
	 * otherwise select-all (全选). An empty list gives 0 == 0, so it shows deselect-all. onClick
	 * reads this exact label to pick its action.
	 */
	private void updateSelectAllText() {
		int i = 0;
		for (int j = 0;; j++) {
			if (j >= this.adapter.getCount()) {
				if (i == this.adapter.getCount()) {
					this.selectAllText.setText("全不选");
					return;
				}
				this.selectAllText.setText("全选");
				return;
			}
			if (this.adapter.getItem(j).isDeletable())
				i++;
		}
	}

	/**
	 * With codes a, b, c of which a and c are flagged, selectedIds becomes "a,c". With nothing
	 * flagged it stays empty and no dialog opens.
	 */
	final void markSelectedRead() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.selectedIds = buffer.toString();
				if (!"".equals(this.selectedIds))
					showConfirmDialog(2);
				return;
			}
			if (this.adapter.getItem(i).isDeletable()) {
				AppLog.log("i===" + i);
				if ("".equals(buffer.toString())) {
					buffer.append(this.adapter.getItem(i).getCode());
				} else {
					buffer.append(",");
					buffer.append(this.adapter.getItem(i).getCode());
				}
			}
		}
	}

	/**
	 * Builds the ids the same way as markSelectedRead but asks with op 1, delete.
	 */
	final void deleteSelected() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.selectedIds = buffer.toString();
				if (!"".equals(this.selectedIds))
					showConfirmDialog(1);
				return;
			}
			if (this.adapter.getItem(i).isDeletable()) {
				AppLog.log("i===" + i);
				if ("".equals(buffer.toString())) {
					buffer.append(this.adapter.getItem(i).getCode());
				} else {
					buffer.append(",");
					buffer.append(this.adapter.getItem(i).getCode());
				}
			}
		}
	}

	/**
	 * Flags every item, then redraws and resets the toggle label, which now reads deselect-all.
	 */
	public void selectAll() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				updateSelectAllText();
				return;
			}
			this.adapter.getItem(i).setDeletable(true);
		}
	}

	/**
	 * In selected mode no request is made; message 100 only ends the refresh animation so the
	 * header does not keep spinning.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (this.activity.mode != SelectState.selected) {
			CloudApi.getInstance(this.activity).getTaskMessage(this.handler);
		} else {
			this.handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Only the PULL_TO_REFRESH state resets the header labels and stamps the last-updated label
	 * with the current date and time.
	 */
	@Override
	public void onPullEvent(
			PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView
					.getLoadingLayoutProxy()
					.setRefreshingLabel(
							getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(
					getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	/**
	 * Mirror of selectAll: clears every flag, redraws, and resets the toggle label.
	 */
	public void deselectAll() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				updateSelectAllText();
				return;
			}
			this.adapter.getItem(i).setDeletable(false);
		}
	}

	/**
	 * Pull and long press are turned off so neither a refresh nor a new popup starts while
	 * selecting. activity.mode is not set here; MessageItemMenuListener sets it before calling.
	 */
	public void enterEditMode() {
		this.backButton.setVisibility(View.GONE);
		this.selectAllText.setVisibility(View.VISIBLE);
		this.cancelText.setVisibility(View.VISIBLE);
		this.bottomBar.setVisibility(View.VISIBLE);
		this.listView.setPullToRefreshEnabled(false);
		this.listView.setLongClickable(false);
		this.adapter.setShowCheckbox(true);
		updateSelectAllText();
	}

	/**
	 * Clears every flag first so no old selection leaks into the next request. It then restores
	 * the normal toolbar and sets activity.mode back to normal, so taps open messages again.
	 */
	public void exitEditMode() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.backButton.setVisibility(View.VISIBLE);
				this.selectAllText.setVisibility(View.GONE);
				this.cancelText.setVisibility(View.GONE);
				this.bottomBar.setVisibility(View.GONE);
				this.listView.setPullToRefreshEnabled(true);
				this.listView.setLongClickable(true);
				this.adapter.setShowCheckbox(false);
				this.activity.mode = SelectState.normal;
				return;
			}
			this.adapter.getItem(i).setDeletable(false);
		}
	}

	/**
	 * Every case but task_message_delete returns inside the switch; that case is empty and falls
	 * out to the deleteSelected call below.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.task_message_back:
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			return;
		case R.id.task_message_cancel:
			exitEditMode();
			return;
		case R.id.task_message_selectall:
			if (this.selectAllText.getText().toString().equals("全选")) {
				selectAll();
				return;
			}
			deselectAll();
			return;
		case R.id.task_message_jump:
			markSelectedRead();
			return;
		case R.id.task_message_delete:
			}
	         deleteSelected();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host is a TaskMessageActivity, or this throws ClassCastException; later
		// methods read its mode field and use it as the context.
		this.activity = ((TaskMessageActivity) getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_message, container,
				false);
		this.listView = ((PullToRefreshListView) view
				.findViewById(R.id.task_message_list));
		this.bottomBar = ((LinearLayout) view
				.findViewById(R.id.task_message_bottom));
		this.jumpLayout = ((LinearLayout) view
				.findViewById(R.id.task_message_jump));
		this.jumpLayout.setOnClickListener(this);
		this.deleteLayout = ((LinearLayout) view
				.findViewById(R.id.task_message_delete));
		this.deleteLayout.setOnClickListener(this);
		this.emptyView = ((ScrollView) view
				.findViewById(R.id.task_message_empty));
		// The adapter is built and attached here, so onCreateView must run before loadMessages in
		// onResume uses it.
		this.adapter = new NotificationAdapter(this.activity);
		this.listView.setEmptyView(this.emptyView);
		this.tipsText = ((TextView) view
				.findViewById(R.id.task_message_tips));
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnPullEventListener(this);
		this.listView.setOnRefreshListener(this);
		this.listView.setLongClickable(true);
		this.listView.setOnItemLongClickListener(this);
		this.backButton = ((ImageView) view
				.findViewById(R.id.task_message_back));
		this.backButton.setOnClickListener(this);
		this.selectAllText = ((TextView) view
				.findViewById(R.id.task_message_selectall));
		this.selectAllText.setOnClickListener(this);
		this.cancelText = ((TextView) view
				.findViewById(R.id.task_message_cancel));
		this.cancelText.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
			int position, long id) {
		AppLog.log("position===" + position);
		// Normal mode marks the message read (last argument true), parses its HTML into a NodeInfo
		// and opens the detail screen. Selected mode only toggles the item's flag.
		if (this.activity.mode != SelectState.selected) {
			this.selectedIds = ((MemberInfo) parent.getAdapter().getItem(position))
					.getCode();
			CloudApi.getInstance(this.activity).readSystemMessages(this.selectedIds, this.handler,
					true);
			NodeInfo nodeInfo = new NodeInfo();
			nodeInfo.setRemark(((MemberInfo) parent.getAdapter().getItem(position))
					.getPath());
			nodeInfo.setCreateTime(((MemberInfo) parent.getAdapter()
					.getItem(position)).getCreateTime());
			// Each accept link matched gives the id from data-groupId and the path from
			// data-groupSiteId. The loop's update step, run after the body, gives the name from
			// data-userId. For example "data-groupId=12 data-userId=5 " yields id "12" and name
			// "5". A missing attribute throws ArrayIndexOutOfBoundsException, and with several
			// links the last one wins.
			for (Matcher acceptMatcher = Pattern
					.compile("<a\\s+name=\"accept\".*title=\"接受\">")
					.matcher(
							((MemberInfo) parent.getAdapter().getItem(position))
									.getName()); acceptMatcher.find(); nodeInfo
					.setName(acceptMatcher.group().split("data-userId=")[1].split(" ")[0])) {
				nodeInfo.setSelected(true);
				nodeInfo.setId(acceptMatcher.group().split("data-groupId=")[1].split(" ")[0]);
				AppLog.log("groupId=" + acceptMatcher.group().split("data-groupId=")[1].split(" ")[0]);
				nodeInfo.setPath(acceptMatcher.group().split("data-groupSiteId=")[1]
						.split("><")[0]);
				AppLog.log("groupSiteId=" + acceptMatcher.group().split("data-groupSiteId=")[1].split("><")[0]);
				AppLog.log("userId=" + acceptMatcher.group().split("data-userId=")[1].split(" ")[0]);
			}
			Matcher contentMatcher = Pattern
					.compile("<p\\s+name=\"scrollMsgContent\"><label\\s+for=\"\">(.*?)</p>")
					.matcher(
							((MemberInfo) parent.getAdapter().getItem(position))
									.getName());
			// All tags are stripped from each scrollMsgContent paragraph; with several paragraphs,
			// the last one ends up as owner.
			while (contentMatcher.find()) {
				String owner = contentMatcher.group().replaceAll("<.*?>", "");
				nodeInfo.setOwner(owner);
			}
			// The message code travels to the detail screen in NodeInfo's type field.
			nodeInfo.setType(this.selectedIds);
			Intent intent = new Intent(this.activity, NotiXiaoxiActivity.class);
			intent.putExtra("content", nodeInfo);
			startActivity(intent);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		}
		((MemberInfo) parent.getAdapter().getItem(position))
				.setDeletable(!((MemberInfo) parent.getAdapter().getItem(
						position)).isDeletable());
		// Redraws, then recounts so the select-all label matches the new flags.
		this.adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View itemView, int position, long id) {
		// Highlights the row and flags its item before the menu opens, so the menu's action
		// includes it. Returning true consumes the long press so onItemClick does not fire as
		// well.
		itemView.findViewById(R.id.noti_item).setSelected(true);
		((MemberInfo) parent.getAdapter().getItem(position)).setDeletable(true);
		this.adapter.notifyDataSetChanged();
		showItemMenu(parent, itemView, position);
		return true;
	}

	@Override
	public void onResume() {
		// Reloads on every resume, including the return from the detail screen, so read state is
		// fetched again.
		loadMessages();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
