/*
 * Shows received notifications in a pull-to-refresh list, with unread items placed first by
 * NotiTongzhiComparator. The list also offers a long-press popup, a tap-to-select mode, and bulk
 * mark-read or delete. Requests go through CloudApi and come back to NotiTongzhiHandler, which
 * updates adapter, views and the activity's tab marker. selectedId is shared with the handler: it
 * holds the comma-joined codes of the last read request, which the handler splits to flag those
 * items as read. Each MemberInfo's deletable flag marks it as selected, and its enabled flag marks
 * it as read.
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.NotificationAdapter;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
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

import java.util.Collections;
import java.util.List;

public class NotiTongzhiFragment extends Fragment implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, ActionCallback2,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/**
	 * Set in onCreate; setUserVisibleHint reads it so that it does not log before creation.
	 */
	private boolean created = false;
	DeleteDialog dialog;
	MainActivity activity;
	BaseNotiViews views;
	NotificationAdapter adapter;
	Handler handler = new NotiTongzhiHandler(this);
	/**
	 * Either one code (a single tap) or a comma-joined list (bulk mark read). The handler reads it
	 * when the read reply arrives, so it must not change while a request is pending.
	 */
	String selectedId;

	/**
	 * Sorts the given list in place. The handler calls this on the response's items before copying
	 * them into the adapter.
	 */
	void sortItems(List<MemberInfo> items) {
		Collections.sort(items, new NotiTongzhiComparator(this));
	}

	/**
	 * Action 1 asks to confirm deletion; any other value asks to confirm marking as read.
	 * ActionDialogCallback receives the same action number to act on when the user answers.
	 */
	private void showActionDialog(int action) {
		dialog = new DeleteDialog(activity);
		dialog.setListener(new ActionDialogCallback(this, action));
		if (action == 1) {
			dialog.setContent("是否删除消息?");
			dialog.setButtonTitles("否", "是");
		} else {
			dialog.setContent("是否标记为已读?");
			dialog.setButtonTitles("否", "是");
		}
		dialog.show();
	}

	/**
	 * The popup gets two callbacks: NotiItemCallback for the picked entry, and
	 * NotiItemDismissCallback to clear the highlight and flag that onItemLongClick set.
	 */
	private void showItemMenu(AdapterView<?> parent, View view, int position) {
		final MemberInfo item = (MemberInfo) parent.getAdapter().getItem(
				position);

		NotiItemCallback notiItemCallback = new NotiItemCallback(this, item);

		NotiItemDismissCallback confirmCallback = new NotiItemDismissCallback(
				this, view, item);

		new OptionPopupWindow(activity, 0, view, "已读",
				R.drawable.pop_hasread, "更多", R.drawable.yunpan_top_more, "更多",
				R.drawable.yunpan_top_more, notiItemCallback, confirmCallback)
				.toggle(view, view, position);
	}

	/**
	 * Requests the unread count (message 11) and the list (message 13). The views check stops it
	 * from running before onCreateView.
	 */
	private void refreshList() {
		if (views != null) {
			adapter.clear();
			views.tipsView.setText("正在加载中...");
			CloudApi.getInstance(activity).getNoticeCount(handler);
			CloudApi.getInstance(activity).getReceiveNotices(handler);
		}
	}

	/**
	 * Shows "deselect all" when every item is flagged, otherwise "select all". Example: with 3
	 * items and 2 flagged, 2 != 3, so "select all" is shown. An empty list gives 0 == 0, which
	 * shows "deselect all".
	 */
	private void updateSelectAllLabel() {
		int count = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isDeletable()) {
				count++;
			}
		}

		if (count == adapter.getCount()) {
			activity.selectAllButton.setText("全不选");
		} else {
			activity.selectAllButton.setText("全选");
		}
	}

	/**
	 * Makes this fragment the target for the activity's select-all, select-none and exit actions.
	 * While editing, long press and pull-to-refresh are off; onSelectThree turns both back on.
	 */
	public void enterEditMode() {
		activity.setSelectionListener(this);

		views.bottomLayout.setVisibility(View.VISIBLE);

		views.listView.setLongClickable(false);
		views.listView.setPullToRefreshEnabled(false);
		adapter.setShowCheckbox(true);

		updateSelectAllLabel();
	}

	/**
	 * Example: if the items with codes "a" and "c" are flagged, selectedId becomes "a,c" and the
	 * mark-read dialog opens. If nothing is flagged, no dialog is shown and selectedId is left
	 * empty.
	 */
	final void markSelectedAsRead() {
		// Collects the codes of the selected items as a comma-separated list
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isDeletable()) {
				AppLog.log("i===" + i);
				if ("".equals(sb.toString())) {
					sb.append(adapter.getItem(i).getCode());
				} else {
					sb.append(",");
					sb.append(adapter.getItem(i).getCode());
				}
			}
		}
		selectedId = sb.toString();
		if (!"".equals(selectedId)) {
			showActionDialog(2);
		}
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
		views.bottomLayout.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setDeletable(false);
		}

		views.listView.setPullToRefreshEnabled(true);
		views.listView.setLongClickable(true);
		adapter.setShowCheckbox(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noti_tongzhi_jump: {
			// The jump button leads to the confirmation dialog; the read request itself is only
			// sent after the dialog is answered.
			markSelectedAsRead();
			break;
		}
		case R.id.noti_tongzhi_delete: {
			// Removes flagged items from the adapter only, with no server request. The i--
			// re-checks the item that moves into the freed slot. Example: with A and B flagged,
			// both go, and an unflagged item after them ends up at 0.
			for (int i = 0; i < adapter.getCount(); i++) {

				if (adapter.getItem(i).isDeletable()) {

					AppLog.log("i===" + i);

					adapter.remove((MemberInfo) adapter.getItem(i));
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
		CloudApi.getInstance(activity).getNoticeCount(handler);
		CloudApi.getInstance(activity).getReceiveNotices(handler);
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("NotiTongzhiFragment-->onCreateView");

		View rootView = inflater.inflate(R.layout.fragment_noti_tongzhi,
				container, false);

		views = new BaseNotiViews(this);

		views.listView = (PullToRefreshListView) rootView
				.findViewById(R.id.noti_tongzhi_list);
		
		views.bottomLayout = (LinearLayout) rootView
				.findViewById(R.id.noti_tongzhi_bottom);

		views.jumpLayout = (LinearLayout) rootView
				.findViewById(R.id.noti_tongzhi_jump);
		views.jumpLayout.setOnClickListener(this);
		views.deleteLayout = (LinearLayout) rootView
				.findViewById(R.id.noti_tongzhi_delete);
		views.deleteLayout.setOnClickListener(this);

		views.emptyView = (ScrollView) rootView
				.findViewById(R.id.noti_tongzhi_empty);

		adapter = new NotificationAdapter(activity);
		views.listView.setEmptyView(views.emptyView);

		views.tipsView = (TextView) rootView.findViewById(R.id.noti_tongzhi_tips);

		views.listView.setAdapter(adapter);

		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		// Long press opens the item popup; enterEditMode turns it off and onSelectThree turns it
		// back on.
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("NotiTongzhiFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();

		created = true;
	}

	@Override
	public void onStart() {
		AppLog.log("NotiTongzhiFragment-->onStart");
		super.onStart();

	}

	@Override
	public void onResume() {
		
		// Loads only when the notices tab is current, so a resume on another tab sends no request.
		if(activity.currentTab == ModuleType.noti) {			
			refreshList();	
		}
		
		AppLog.log("NotiTongzhiFragment-->onResume");
		super.onResume();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AppLog.log("position===" + position);

		// In select mode a tap flips the item's flag and updates the select-all label, and does
		// not open the detail screen.
		if (activity.selectMode == SelectState.selected) {
			((MemberInfo) parent.getAdapter().getItem(position))
					.setDeletable(!((MemberInfo) parent.getAdapter().getItem(
							position)).isDeletable());
			adapter.notifyDataSetChanged();

			updateSelectAllLabel();
		} else {

			// Stores the single code so that the reply to readNotice (message 1) flags this item
			// as read and fetches the list again.
			selectedId = ((MemberInfo) parent.getAdapter().getItem(position))
					.getCode();

			Intent intent = new Intent(activity, NotiTongzhiActivity.class);
			intent.putExtra("tongzhi",
					(MemberInfo) parent.getAdapter().getItem(position));
			startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			CloudApi.getInstance(activity).readNotice(selectedId, handler);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		view.findViewById(R.id.noti_item).setSelected(true);
		((MemberInfo) parent.getAdapter().getItem(position)).setDeletable(true);
		adapter.notifyDataSetChanged();
		showItemMenu(parent, view, position);
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (created) {
			if (isVisibleToUser) {
				AppLog.log("NotiTongzhiFragment-->isVisibleToUser==true");
			} else {

				AppLog.log("NotiTongzhiFragment-->isVisibleToUser==false");
			}
		}
	}
}
