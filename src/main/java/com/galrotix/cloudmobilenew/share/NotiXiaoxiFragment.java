/*
 * Shows the system messages in a pull-to-refresh list and drives opening, marking read and
 * deleting them. Requests go through CloudApi with handler, and NotiMessageHandler applies each
 * reply to adapter and views. Each item's deletable flag doubles as its selection mark:
 * long-press, the popup menu and select mode set it. jumpSelected and deleteSelected join the
 * codes of flagged items into selectedIds before NotiDialogCallback sends the request. Edit and
 * selection methods use views and adapter, which exist only after onCreateView; loadMessages
 * checks views for null instead.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.NotificationAdapter;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.bean.NodeInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.NotiXiaoxiActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotiXiaoxiFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionCallback2,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/**
	 * Set in onCreateView and null before it.
	 */
	NotiViews views;
	NotificationAdapter adapter;
	/**
	 * Set in onCreate by casting the host, so this fragment can only live inside a MainActivity.
	 */
	MainActivity activity;
	/**
	 * Comma-joined codes of the current action, or a single code after onItemClick.
	 * NotiDialogCallback and NotiMessageHandler read it when they run, not when the request
	 * starts.
	 */
	String selectedIds;
	/**
	 * Created with the fragment, so every CloudApi call here has a target.
	 */
	Handler handler = new NotiMessageHandler(this);
	/**
	 * The dialog last shown; NotiDialogCallback dismisses it through this field.
	 */
	DeleteDialog dialog;
	/**
	 * True once onCreate ran. setUserVisibleHint can arrive earlier.
	 */
	private boolean created = false;

	// 删除或标记已读的确认对话框
	private void showConfirmDialog(int action) {
		// A new dialog is made for each prompt, and the field then points at the one the callback
		// must dismiss.
		dialog = new DeleteDialog(activity);
		dialog.setListener(new NotiDialogCallback(this, action));

		if (action == 1) {
			dialog.setContent("是否删除消息?");
			dialog.setButtonTitles("否", "是");
		} else {
			dialog.setContent("是否标记为已读?");
			dialog.setButtonTitles("否", "是");
		}// endif
		dialog.show();
	}

	private void showPopMenu(AdapterView<?> parent, View view, int position) {
		final MemberInfo item = (MemberInfo) parent.getAdapter().getItem(
				position);
		// Index 0 is read, 1 delete, 2 more, the same which values PopMenuCallback switches on.
		String[] titles = { "已读", "删除", "更多" };
		int[] icons = { R.drawable.pop_hasread, R.drawable.pop_detele,
				R.drawable.yunpan_top_more };

		SelectionCallback callback = new PopMenuCallback(this, item);
		ConfirmCallback dismissCallback = new PopMenuDismissCallback(this,
				view, item);

		// 实例化弹出菜单
		OptionPopupWindow popupWindow = new OptionPopupWindow(activity, 1,
				view, titles[0], icons[0], titles[1], icons[1], titles[2],
				icons[2], callback, dismissCallback);
		popupWindow.toggle(view, view, position);
	}

	private void loadMessages() {
		// Does nothing before onCreateView. Clearing first removes stale rows while the new list
		// loads.
		if (views != null) {
			// 加载数据
			adapter.clear();
			views.tipsView.setText("正在加载中...");
			// 获取系统消息
			CloudApi.getInstance(activity).getSystemMessages(handler);
			// 获取消息数量
			CloudApi.getInstance(activity).fetchNewMsgCount(handler);
		}// endif
	}

	/**
	 * Counts flagged items. If all are flagged, the button offers 全不选 (select none), otherwise 全选.
	 * An empty list gives 0 == 0, so it shows 全不选.
	 */
	private void updateSelectAllText() {
		int index = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isDeletable()) {
				index++;
			}
		}

		if (index == adapter.getCount()) {
			activity.selectAllButton.setText("全不选");
		} else {
			activity.selectAllButton.setText("全选");
		}
	}

	final void jumpSelected() {
		// An empty buffer means no leading comma, so flagged codes a and c give "a,c". With
		// nothing flagged, selectedIds is empty and no dialog shows.
		StringBuffer sb = new StringBuffer();
		// 批量标记已读
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isDeletable()) {
				AppLog.log("i===" + i);
				if ("".equals(sb.toString())) {
					sb.append(adapter.getItem(i).getCode());
				} else {
					sb.append(",").append(adapter.getItem(i).getCode());
				}
			}
		}

		selectedIds = sb.toString();

		if (!"".equals(selectedIds)) {
			// 显示确认对话框
			showConfirmDialog(2);
		}// endif
	}

	final void deleteSelected() {
		// Same join as jumpSelected, but action 1 makes NotiDialogCallback send a delete.
		StringBuffer sb = new StringBuffer();
		// 批量删除
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isDeletable()) {
				AppLog.log("i===" + i);
				if ("".equals(sb.toString())) {
					sb.append(adapter.getItem(i).getCode());
				} else {
					sb.append(",").append(adapter.getItem(i).getCode());
				}
			}
		}

		selectedIds = sb.toString();

		if (!"".equals(selectedIds)) {
			// 显示确认对话框
			showConfirmDialog(1);
		}// endif
	}

	/**
	 * Select all: flags every item, which also turns the button text to 全不选.
	 */
	@Override
	public void onSelectOne() {
		// 全选
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(true);
		}
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	/**
	 * In select mode a reload would replace the items and lose their flags, so message 100 only
	 * stops the spinner.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 进行下拉刷新
		if (activity.selectMode != SelectState.selected) {
			// 获取系统消息
			CloudApi.getInstance(activity).getSystemMessages(handler);
			// 获取消息数量
			CloudApi.getInstance(activity).fetchNewMsgCount(handler);
		} else {
			handler.sendEmptyMessage(100);
		}// endif
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// The labels are set again on each pull. The last-updated text shows the current time, not
		// the time of the last load.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));

			// 显示最后更新时间
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	/**
	 * Select none: clears every flag, so the button shows 全选 again unless the list is empty.
	 */
	@Override
	public void onSelectTwo() {
		// 全不选
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(false);
		}
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	/**
	 * Done: undoes enterEditMode, hiding the bar, clearing every flag and turning pull refresh and
	 * long-press back on.
	 */
	@Override
	public void onSelectThree() {
		// 完成
		views.bottomLayout.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(false);
		}
		views.listView.setPullToRefreshEnabled(true);
		views.listView.setLongClickable(true);
		adapter.setShowCheckbox(false);
	}

	/**
	 * 进入编辑状态
	 */
	public void enterEditMode() {
		// Registers this fragment with the activity as its selection listener. Pull refresh and
		// long-press are off while the checkboxes show.
		activity.setSelectionListener(this);
		views.bottomLayout.setVisibility(View.VISIBLE);
		views.listView.setPullToRefreshEnabled(false);
		views.listView.setLongClickable(false);
		adapter.setShowCheckbox(true);

		updateSelectAllText();
	}

	@Override
	public void onClick(View v) {
		// Both bottom-bar buttons only prompt for confirmation; nothing is sent until the dialog
		// is confirmed.
		switch (v.getId()) {
		case R.id.noti_xiaoxi_jump:
			jumpSelected();
			break;
		case R.id.noti_xiaoxi_delete:
			deleteSelected();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("NotiXiaoxiFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		created = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("NotiXiaoxiFragment-->onCreateView");
		View view = inflater.inflate(R.layout.fragment_noti_xiaoxi, container,
				false);
		// Views and adapter are rebuilt each time the view is created, so the list is empty until
		// loadMessages runs.
		views = new NotiViews(this);

		views.listView = (PullToRefreshListView) view
				.findViewById(R.id.noti_xiaoxi_list);
		views.bottomLayout = (LinearLayout) view
				.findViewById(R.id.noti_xiaoxi_bottom);
		views.jumpLayout = (LinearLayout) view
				.findViewById(R.id.noti_xiaoxi_jump);
		views.jumpLayout.setOnClickListener(this);
		views.deleteLayout = (LinearLayout) view
				.findViewById(R.id.noti_xiaoxi_delete);
		views.deleteLayout.setOnClickListener(this);
		views.emptyView = (ScrollView) view.findViewById(R.id.noti_xiaoxi_empty);
		adapter = new NotificationAdapter(activity);
		views.listView.setEmptyView(views.emptyView);
		views.tipsView = (TextView) view.findViewById(R.id.noti_xiaoxi_tips);
		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLog.log("position===" + position);
		// 非多选模式下打开消息详情
		if (activity.selectMode != SelectState.selected) {
			// selectedIds becomes this single code and replaces any earlier batch.
			selectedIds = ((MemberInfo) parent.getAdapter().getItem(position))
					.getCode();// 获取该对象的ID
			CloudApi.getInstance(activity).readSystemMessages(selectedIds,
					handler, true);
			// 封装消息详情
			NodeInfo nodeInfo = new NodeInfo();
			nodeInfo.setRemark(((MemberInfo) parent.getAdapter().getItem(
					position)).getPath());
			nodeInfo.setCreateTime(((MemberInfo) parent.getAdapter().getItem(
					position)).getCreateTime());

			// 群组
			// 匹配接受链接
			Pattern pattern = Pattern
					.compile("<a\\s+name=\"accept\".*title=\"接受\">");
			final Matcher matcher = pattern
					.matcher(((MemberInfo) parent.getAdapter().getItem(position))
							.getName());
			// 群组ID、群组站点ID、用户ID
			while (matcher.find()) {
				nodeInfo.setSelected(true);
				nodeInfo.setId(matcher.group().split("data-groupId=")[1]
						.split(" ")[0]);
				AppLog.log("groupId="
						+ matcher.group().split("data-groupId=")[1].split(" ")[0]);
				nodeInfo.setPath(matcher.group().split("data-groupSiteId=")[1]
						.split("><")[0]);
				AppLog.log("groupSiteId="
						+ matcher.group().split("data-groupSiteId=")[1]
								.split("><")[0]);
				nodeInfo.setName(matcher.group().split("data-userId=")[1]
						.split(" ")[0]);
				AppLog.log("userId="
						+ matcher.group().split("data-userId=")[1].split(" ")[0]);
			}
			// 类型为99的消息取消选中标记
			if (((MemberInfo) parent.getAdapter().getItem(position)).getSort() == 99
					&& nodeInfo.isSelected()) {
				nodeInfo.setSelected(false);
			}

			// 获取消息的内容(正则匹配)
			Pattern p = Pattern
					.compile("<p\\s+name=\"scrollMsgContent\">(.*?)</p>");
			Matcher m = p
					.matcher(((MemberInfo) parent.getAdapter().getItem(position))
							.getName());
			while (m.find()) {
				nodeInfo.setOwner(m.group().replaceAll("<.*?>", ""));
			}
			AppLog.log("position===" + position
					+ "content="
					+ ((MemberInfo) parent.getAdapter().getItem(position))
							.getName());

			// 记录消息ID
			nodeInfo.setType(selectedIds);

			// 进入详情界面
			Intent intent = new Intent(activity, NotiXiaoxiActivity.class);
			// 传递消息详情
			intent.putExtra("content", nodeInfo);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			// 多选模式，做选中操作
			((MemberInfo) parent.getAdapter().getItem(position))
					.setDeletable(!((MemberInfo) parent.getAdapter().getItem(
							position)).isDeletable());
			adapter.notifyDataSetChanged();
			updateSelectAllText();
		}// endif
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row stays highlighted and the item flagged until the popup closes and
		// PopMenuDismissCallback clears both.
		view.findViewById(R.id.noti_item).setSelected(true);
		MemberInfo item = (MemberInfo) parent.getAdapter().getItem(position);
		// 长按时默认加入被选择数组
		item.setDeletable(true);
		adapter.notifyDataSetChanged(); // 刷新适配器
		// 显示弹射窗口
		showPopMenu(parent, view, position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onResume() {
		// The list loads on resume only while the notification module is the current tab.
		if (activity.currentTab == ModuleType.noti) {
			loadMessages();
		}// endif
		AppLog.log("NotiXiaoxiFragment-->onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		AppLog.log("NotiXiaoxiFragment-->onStart");
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 切换子标签时触发
		if (created) {
			if (isVisibleToUser) {
				AppLog.log("NotiXiaoxiFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("NotiXiaoxiFragment-->isVisibleToUser==false");
			}// endif
		}// endif
	}
}
