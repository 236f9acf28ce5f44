/*
 * Shows the user's file-send records in two lists, one for records still in progress and one for
 * failed records, both read from a TransferDao and rebuilt together by refreshLists. A broadcast
 * receiver registered for the "sendFile" action lives from initViews until onDestroy.
 * updateItemProgress and onItemStatusChanged are public entry points that either patch matching
 * rows in place or rebuild both lists. Selection is stored on each ReceiveTask through its
 * finished flag, which the select-all, item-click and delete paths all read and write. The
 * select-all button's own text also serves as the current select-all state.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FailedFileAdapter;
import com.galrotix.cloudmobilenew.adapter.UploadAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.List;

public class FileSendManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ImageView backButton;// 返回按钮
	private TextView cancelButton;// 取消按钮
	private TextView selectAllButton;// 全选按钮

	private LinearLayout sendingLayout;// 正在发送layout
	private LinearLayout failedLayout;// 发送失败layout

	private LinearLayout bottomLayout;// 底部layout
	private LinearLayout deleteButton;// 删除按钮

	private ListView sendingList;// 正在发送文件列表
	private ListView failedList;// 发送失败文件列表

	/**
	 * Replaced on every refreshLists call; the two sizes decide which sections are visible.
	 */
	private List<ReceiveTask> sendingItems;// 正在发送的条目
	private List<ReceiveTask> failedItems;// 发送失败的条目

	private TransferDao downloadManager;// 发送记录管理

	private UploadAdapter sendingAdapter;// 正在发送的条目
	private FailedFileAdapter failedAdapter;// 发送失败的条目

	private ScrollView emptyView;// 当前界面为空时显示的提示

	private BroadcastReceiver receiver;// 广播接收者

	/**
	 * Rebuilt on each showDeleteConfirm call, so this holds only the most recent dialog.
	 */
	DeleteDialog confirmDialog;// 删除确认对话框

	/**
	 * Item clicks toggle selection only when this equals SelectState.selected; setupContentLayout
	 * resets it to normal.
	 */
	SelectState mode = SelectState.normal;// 当前状态，默认为普通模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filesend_manager);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerSendReceiver, which runs from onCreate through initViews and sets the
		// receiver field.
		this.unregisterReceiver(receiver);
	}

	/**
	 * 初始化元素
	 */
	private void initViews() {
		// Created before refreshLists runs below, which reads both lists from it.
		downloadManager = new TransferDao(this);

		backButton = (ImageView) findViewById(R.id.filesend_manager_back);

		cancelButton = (TextView) findViewById(R.id.filesend_manager_cancel);
		cancelButton.setOnClickListener(this);

		selectAllButton = (TextView) findViewById(R.id.filesend_manager_selectall);
		selectAllButton.setOnClickListener(this);

		sendingLayout = (LinearLayout) findViewById(R.id.filesend_manager_sending);
		failedLayout = (LinearLayout) findViewById(R.id.filesend_manager_failed);

		bottomLayout = (LinearLayout) findViewById(R.id.filesend_manager_bottom);
		// The delete bar and empty hint start hidden; refreshLists then decides the empty hint's
		// final state.
		bottomLayout.setVisibility(View.GONE);

		deleteButton = (LinearLayout) findViewById(R.id.filesend_manager_delete);
		deleteButton.setOnClickListener(this);

		sendingList = (ListView) findViewById(R.id.filesend_manager_sending_list);
		sendingAdapter = new UploadAdapter(this);
		sendingList.setAdapter(sendingAdapter);
		sendingList.setOnItemClickListener(this);
		sendingList.setOnItemLongClickListener(this);

		failedList = (ListView) findViewById(R.id.filesend_manager_failed_list);
		failedAdapter = new FailedFileAdapter(this);
		failedList.setAdapter(failedAdapter);
		failedList.setOnItemClickListener(this);
		failedList.setOnItemLongClickListener(this);

		emptyView = (ScrollView) findViewById(R.id.filesend_manager_empty);
		emptyView.setVisibility(View.GONE);

		// 刷新列表
		refreshLists();

		// 注册发送状态更新广播接收者
		registerSendReceiver();
	}

	/**
	 * 刷新数据列表
	 */
	private void refreshLists() {
		// The two queries split on status 3: records with that status fill the failed list, all
		// others fill the sending list.
		sendingItems = downloadManager.getSendFilesExcludingStatus(3);
		sendingAdapter.clear();
		sendingAdapter.addAll(sendingItems);
		// Called after the adapter is refilled, so the height is fitted to the new rows.
		CommonUtils.fitListViewHeight(sendingList);

		failedItems = downloadManager.getSendFilesByStatus(3);
		failedAdapter.clear();
		failedAdapter.addAll(failedItems);
		CommonUtils.fitListViewHeight(failedList);

		sendingAdapter.notifyDataSetChanged();
		failedAdapter.notifyDataSetChanged();

		// Picks section visibility from the two counts: 2 sending and 0 failed reaches the third
		// branch and shows only the sending section, while 0 and 0 hides both sections and shows
		// the empty hint.
		if (sendingItems.size() + failedItems.size() == 0) {
			sendingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else if (sendingItems.size() == 0) {
			sendingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else if (failedItems.size() == 0) {
			sendingLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else {
			sendingLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 注册发送状态更新广播接收者
	 */
	private void registerSendReceiver() {
		receiver = new FileSendReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only intents with the action "sendFile" reach the receiver.
		filter.addAction("sendFile");
		registerReceiver(receiver, filter);
	}

	/**
	 * 全选/全不选按钮提示更新
	 */
	private void updateSelectAllText() {
		// Counts flagged rows across both adapters; the button offers "全不选" when every row is
		// flagged and "全选" otherwise. With no rows at all, the count 0 equals the total 0, so the
		// button reads "全不选".
		int cnt = 0;
		for (int i = 0; i < sendingAdapter.getCount(); i++) {
			if (sendingAdapter.getItem(i).isFinished()) {
				cnt++;
			}
		}
		for (int i = 0; i < failedAdapter.getCount(); i++) {
			if (failedAdapter.getItem(i).isFinished()) {
				cnt++;
			}
		}
		if (cnt == failedAdapter.getCount() + sendingAdapter.getCount()) {
			selectAllButton.setText("全不选");
		} else {
			selectAllButton.setText("全选");
		}
	}

	/**
	 * 显示删除确认对话框
	 */
	final void showDeleteConfirm() {
		confirmDialog = new DeleteDialog(this);
		confirmDialog.setButtonTitles("取消", "确认");
		confirmDialog.setContent("删除发送文件记录？");
		confirmDialog
				.setListener(new FileSendManagerDialogListener(FileSendManagerActivity.this));
		confirmDialog.show();
	}

	/**
	 * 删除选择
	 */
	final void deleteSelected() {
		// Flagged rows of both lists go to markDownloadComplete, keyed by receiver name and target
		// path, the same pair updateItemProgress uses to match a record.
		for (int i = 0; i < sendingAdapter.getCount(); i++) {
			if (sendingAdapter.getItem(i).isFinished()) {
				markDownloadComplete(sendingAdapter.getItem(i).getReceiveUserName(),
						sendingAdapter.getItem(i).getTargetPath());
			}
		}
		for (int i = 0; i < failedAdapter.getCount(); i++) {
			if (failedAdapter.getItem(i).isFinished()) {
				markDownloadComplete(failedAdapter.getItem(i).getReceiveUserName(),
						failedAdapter.getItem(i).getTargetPath());
			}
		}
		// The lists are then rebuilt from the DAO, so the rows reflect the store after the loop.
		hideLoadingDialog();
		refreshLists();
	}
	
	/**
	 * 更新正在发送条目的进度与状态
	 */
	public void updateItemProgress(ReceiveTask item) {
		// Updates are applied only while CloudApi reports getRunning() as false; otherwise the
		// call does nothing.
		if (!CloudApi.getInstance(this).getRunning()) {
			for (int i = 0; i < sendingAdapter.getCount(); i++) {
				// A record matches only when both target path and receiver name are equal. The
				// adapter item's size, progress and count are updated even when its row is off
				// screen.
				if (item.getTargetPath().equals(
						sendingAdapter.getItem(i).getTargetPath()) && item.getReceiveUserName().equals(
								sendingAdapter.getItem(i).getReceiveUserName())) {
					sendingAdapter.getItem(i).setTransferredSize(
							item.getTransferredSize());
					sendingAdapter.getItem(i).setProgress(item.getProgress());
					sendingAdapter.getItem(i).setFileCount(item.getFileCount());
					// Row views are looked up with getChildAt using the adapter index. A null
					// child skips only the view update, not the model update above.
					if (sendingList.getChildAt(i) != null) {// 如果item在可视范围内
						ProgressBar progressbar = (ProgressBar) sendingList
								.getChildAt(i).findViewById(
										R.id.upload_item_progressbar);// 进度条
						progressbar.setProgress(item.getProgress());

						// 已发送/总大小
						TextView sendSize;
						sendSize = (TextView) sendingList.getChildAt(i)
								.findViewById(R.id.upload_item_size);
						sendSize.setText(CommonUtils.formatFileSize(item
								.getTransferredSize())
								+ "/"
								+ CommonUtils.formatFileSize(item
										.getTotalSize()));
						final ImageView downloadButton = (ImageView) sendingList
								.getChildAt(i)
								.findViewById(R.id.upload_item_btn);
						TextView fileTips = (TextView) sendingList
								.getChildAt(i)
								.findViewById(R.id.upload_item_tips);
						// At progress 100, the tip text, button icon and bar style are left as
						// they were; the bar value was already set above.
						if (item.getProgress() != 100) {
							// fileCount carries the row state here. 0 (sending) and 1 (waiting)
							// both show the stop icon with the running bar style, and 2 (paused)
							// shows the send icon with the stopped style. Any other value leaves
							// the row unchanged.
							switch (item.getFileCount()) {
							case 0:// 正在发送
								fileTips.setText("正在发送");
								downloadButton
										.setImageResource(R.drawable.dowload_item_stop);
								progressbar
										.setProgressDrawable(getResources()
												.getDrawable(
														R.drawable.download_start_progressbar));
								break;
							case 1:// 等待发送
								fileTips.setText("等待发送");
								downloadButton
										.setImageResource(R.drawable.dowload_item_stop);
								progressbar
										.setProgressDrawable(getResources()
												.getDrawable(
														R.drawable.download_start_progressbar));
								break;
							case 2:// 已暂停
								fileTips.setText("已暂停");
								downloadButton
										.setImageResource(R.drawable.sendfile_send);
								progressbar
										.setProgressDrawable(getResources()
												.getDrawable(
														R.drawable.download_stop_progressbar));
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 条目状态改变时刷新列表
	 */
	public void onItemStatusChanged(ReceiveTask item) {
		// Uses the same running guard as updateItemProgress. A status change rebuilds both lists,
		// so a record can move between the sending and failed sections.
		if (!CloudApi.getInstance(this).getRunning()) {
            refreshLists();
        }
	}

	/**
	 * 进入选择模式
	 */
	public void bindServices() {
		// Shows the select layout. Turning long-press off keeps the item menu from opening while
		// rows are being picked.
		bottomLayout.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
		selectAllButton.setVisibility(View.VISIBLE);
		sendingList.setLongClickable(false);
		failedList.setLongClickable(false);
		sendingAdapter.setSelectMode(true);
		failedAdapter.setSelectMode(true);
		updateSelectAllText();
	}

	/**
	 * 退出选择模式
	 */
	public void setupContentLayout() {
		// Reverses the select-layout steps one by one, then resets mode and clears every finished
		// flag so no selection carries into normal mode.
		bottomLayout.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.GONE);
		sendingList.setLongClickable(true);
		failedList.setLongClickable(true);
		sendingAdapter.setSelectMode(false);
		failedAdapter.setSelectMode(false);
		mode = SelectState.normal;
		deselectAll();
	}

	public void selectAll() {
		for (int i = 0; i < sendingAdapter.getCount(); i++) {
			sendingAdapter.getItem(i).setFinished(true);
		}
		for (int i = 0; i < failedAdapter.getCount(); i++) {
			failedAdapter.getItem(i).setFinished(true);
		}
		sendingAdapter.notifyDataSetChanged();
		failedAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	public void deselectAll() {
		for (int i = 0; i < sendingAdapter.getCount(); i++) {
			sendingAdapter.getItem(i).setFinished(false);
		}
		for (int i = 0; i < failedAdapter.getCount(); i++) {
			failedAdapter.getItem(i).setFinished(false);
		}
		sendingAdapter.notifyDataSetChanged();
		failedAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filesend_manager_cancel:
			setupContentLayout();
			break;
		case R.id.filesend_manager_selectall:
			// The button's current label decides the action, so updateSelectAllText must run after
			// every selection change to keep the two in step.
			if ("全选".equals(selectAllButton.getText())) {
				selectAll();
			} else {
				deselectAll();
			}
			break;
		case R.id.filesend_manager_delete:
			showDeleteConfirm();
			break;
		}
	}

	/***
	 * 条目点击，选择模式下切换选中状态
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		switch (a.getId()) {
		case R.id.filesend_manager_sending_list:
			// Both lists toggle the clicked task's finished flag, then notify only the adapter
			// that owns that task.
			if (mode == SelectState.selected) {// 选择模式
				if (((ReceiveTask) ((Adapter) a.getAdapter()).getItem(position))
						.isFinished()) {
					((ReceiveTask) ((Adapter) a.getAdapter()).getItem(position))
							.setFinished(false);
				} else {
					((ReceiveTask) ((Adapter) a.getAdapter()).getItem(position))
							.setFinished(true);
				}
				sendingAdapter.notifyDataSetChanged();
				updateSelectAllText();
			}
			break;
		case R.id.filesend_manager_failed_list:
			if (mode == SelectState.selected) {// 选择模式
				if (((ReceiveTask) ((Adapter) a.getAdapter()).getItem(position))
						.isFinished()) {
					((ReceiveTask) ((Adapter) a.getAdapter()).getItem(position))
							.setFinished(false);
				} else {
					((ReceiveTask) ((Adapter) a.getAdapter()).getItem(position))
							.setFinished(true);
				}
				failedAdapter.notifyDataSetChanged();
				updateSelectAllText();
			}
			break;
		}
	}

	/**
	 * 长按事件监听，弹出条目菜单
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> a, View v, int position,
			long id) {
		switch (a.getId()) {
		case R.id.filesend_manager_sending_list:
			// Highlights the pressed row before the popup opens; rows in both lists contain an
			// upload_item view.
			v.findViewById(R.id.upload_item).setSelected(true);
			showItemMenu(a, v, position);
			return true;
		case R.id.filesend_manager_failed_list:
			v.findViewById(R.id.upload_item).setSelected(true);
			showItemMenu(a, v, position);
			return true;
		}
		return false;
	}

	/**
	 * 显示条目操作菜单
	 */
	private void showItemMenu(AdapterView<?> a, View v, int position) {
		ReceiveTask item = ((ReceiveTask) ((Adapter) a.getAdapter())
				.getItem(position));
		// The dialog callback receives the pressed task and the item callback the pressed row
		// view, so the menu actions know what to act on.
		FileSendManagerDialogCallback dialogback = new FileSendManagerDialogCallback(this, item);
		FileSendItemCallback itemback = new FileSendItemCallback(this, v);
		// The popup gets three labeled actions, "删除" and "更多" twice, each with its icon, and is
		// toggled anchored at the pressed row.
		OptionPopupWindow popup = new OptionPopupWindow(
				this, 0, v, "删除",
				R.drawable.pop_detele, "更多", R.drawable.yunpan_top_more,
				"更多", R.drawable.yunpan_top_more, dialogback, itemback);
		popup.toggle(v, v, position);
	}

}
