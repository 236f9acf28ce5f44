/*
 * Shows the files under a hierarchy of labels in a pull-to-refresh list and lets the user open
 * sub-levels, preview images, and act on a multi-selection (download, delete, move, rename, add).
 * The current position is held in pathStack, and every fetch sends the top entry's fields plus
 * filters to CloudApi.getLabelFiles, with results delivered to loadHandler. The fragment works
 * with the SafeFragment found under the tag "safe": onCreateView registers this fragment with it
 * in three roles, each push or pop copies the stack depth into its page2, and batch actions call
 * its exitSelectionMode first. Selection is stored per item through setFolder/isFolder and counted
 * in selectedCount, which updateButtons turns into enabled states for the bottom bar. The first
 * load waits for both onCreateView and visibility; after that, onResume reloads.
 */
package com.galrotix.cloudmobilenew.share;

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
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.ListCallback;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click, item-click, long-click, pull and refresh listener for its own list, and as
 * the selection, list and folder callback that SafeFragment and MainActivity call into.
 */
public class SafeTagFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		StatusListener, ListCallback, ActionCallback2,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/**
	 * Set in onCreate by casting getActivity(), so the fragment only works when hosted by
	 * MainActivity.
	 */
	MainActivity activity;

	/**
	 * Null until onCreateView fills it; loadData and setUserVisibleHint check it before touching
	 * any view.
	 */
	TaskMessageViewHolder viewHolder;

	/**
	 * Its items' isFolder flag is the selection mark that every batch action reads.
	 */
	YunpanAdapter2 adapter;

	/**
	 * The navigation stack. The last element is always the level being shown, and every fetch
	 * reads its fields. The root label is pushed in onCreateView. Pushes and pops must be followed
	 * by copying the size into SafeFragment.page2.
	 */
	List<FileAttributes> pathStack = new ArrayList<FileAttributes>();

	/**
	 * Starts as the root entry; entering a level replaces it with a new object, so entries already
	 * on the stack are never changed afterwards.
	 */
	private FileAttributes currentEntry = new FileAttributes();

	DeleteDialog dialog;

	CreateDialog renameDialog;

	/**
	 * setUserVisibleHint can run before onCreate, so this flag keeps it from loading before the
	 * activity reference exists.
	 */
	private boolean initialized = false;

	int pageNo = 1;

	// 选择个数
	int selectedCount = 0;

	// 判断是否需要加载
	private boolean needsLoad = true;

	/**
	 * Null until onListLoaded supplies a list; every getLabelFiles call passes the current value.
	 */
	List<String> filters;
	// 刷新列表的handler
	Handler loadHandler = new SafeFolderMessageHandler(this);

	/*
	 * 实现弹出式菜单创建.
	 */
	private void showItemMenu(final AdapterView<?> l, final View v,
			final int selectedItem) {
		// The adapter entry at the pressed position; the menu listener below acts on this object.
		final FileInfo entry = (FileInfo) l.getAdapter().getItem(selectedItem);
		if (entry.getVersion() != 0) {
		}

		final TaskItemMenuListener menuListener = new TaskItemMenuListener(
				SafeTagFragment.this, entry);

		// Receives the row view that onItemLongClick marked as selected.
		final ItemResetListener itemResetListener = new ItemResetListener(this,
				v);

		// The first label and icon pair is for delete, and the second and third pairs both show
		// "更多".
		OptionPopupWindow window = new OptionPopupWindow(activity, 0, v, "删除",
				R.drawable.pop_detele, "更多", R.drawable.yunpan_top_more, "更多",
				R.drawable.yunpan_top_more, menuListener, itemResetListener);

		window.toggle(v, v, selectedItem);
	}

	/*
	 * 实现打开文件操作
	 */

	private void openFilePreview(FileInfo entry) {
		// The preview needs the first stored user record: its code becomes each item's remark and
		// its title becomes each item's status. At least one record must exist, because get(0) is
		// read unconditionally.
		List<ItemInfo> list1;
		final TransferDao dao = new TransferDao(activity);
		list1 = dao.getAllUsers();
		String sourceName = list1.get(0).getTitle();
		String userId = list1.get(0).getCode();
		dao.close();
		List<ItemInfo2> previewList = new ArrayList<ItemInfo2>();
		int startIndex = 0;
		// Builds the gallery from every image entry (version not 0) in the visible list, in
		// adapter order, so paging moves between neighbours. Each item's type comes from the level
		// being shown.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (FileTypeUtils.isImage(adapter.getItem(i).getId())
					&& adapter.getItem(i).getVersion() != 0) {
				ItemInfo2 itemInfo = new ItemInfo2();
				itemInfo.setName(adapter.getItem(i).getPath());
				itemInfo.setId(adapter.getItem(i).getId());
				itemInfo.setType(pathStack.get(pathStack.size() - 1).getType()
						+ "");
				itemInfo.setRemark(userId);
				itemInfo.setStatus(sourceName);
				itemInfo.setCode("");
				previewList.add(itemInfo);
			}
		}
		// Finds the tapped file in the gallery by path. With images [a, b, c] and b tapped,
		// startIndex becomes 1; if two entries share a path, the later index wins.
		for (int i = 0; i < previewList.size(); i++) {
			if (entry.getPath().equals(previewList.get(i).getName()))
				startIndex = i;
		}
		activity.showSelectionDialog(previewList, startIndex);
	}

	/*
	 * 实现重命名操作
	 */
	private void showRenameDialog(final FileInfo entry) {
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		// Leaves selection mode before the dialog opens, whether the rename came from the popup
		// menu or the bottom bar.
		safeFragment.exitSelectionMode();
		renameDialog = new CreateDialog(activity);
		renameDialog.setButtonTitles("取消", "确认");
		// Version 0 marks a folder here, the same test onItemClick uses to decide whether to open
		// a level.
		if (entry.getVersion() != 0) {
			renameDialog.setTitle("文件重命名");
			// 没有扩展名时使用完整名称
			String id = entry.getId().lastIndexOf(".") < 0 ? entry.getId()
					: entry.getId().substring(0, entry.getId().lastIndexOf("."));
			// Only the base name is editable. "report.v2.doc" becomes "report.v2", and "notes"
			// with no dot stays "notes".
			renameDialog.setFileName(id);
			// Matches by substring in this order, so "plan.docx" gets the doc icon, and a name
			// containing both ".txt" and ".doc" also gets the doc icon because ".doc" is checked
			// first.
			if (entry.getId().contains(".doc")) {
				renameDialog.setIconResource(R.drawable.doc);
			} else if (entry.getId().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (entry.getId().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (entry.getId().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (entry.getId().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (entry.getId().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (entry.getId().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (entry.getId().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (entry.getId().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			// Folders are offered their whole name, with no extension split.
			renameDialog.setFileName(entry.getId());
		}
		// The listener holds the entry and performs the rename once the user confirms.
		renameDialog.setListener(new RenameDialogListener(this, entry));
		renameDialog.show();
	}

	// 获取处于某条标签下的数据列表
	private void loadData() {
		// Cleared before the request is sent, so later visibility changes do not fetch again and
		// onResume takes over reloading. If viewHolder is still null, the flag is cleared anyway
		// and nothing is fetched.
		needsLoad = false;
		if (viewHolder != null) {
			viewHolder.titleText.setText("正在加载中...");

			// The six arguments are all read from the top of the stack, so the request always
			// targets the level being shown.
			CloudApi
					.getInstance(activity)
					.getLabelFiles(
							pathStack.get(pathStack.size() - 1).getPath(),
							pathStack.get(pathStack.size() - 1).getVersionNum(),
							pathStack.get(pathStack.size() - 1)
									.getVersionSize(),
							pathStack.get(pathStack.size() - 1).getExt(),
							pathStack.get(pathStack.size() - 1).getSourceId(),
							pathStack.get(pathStack.size() - 1)
									.getHistoryNum(), filters, loadHandler);
		}
	}

	/*
	 * 下载选中的操作
	 */
	final void downloadSelected() {
		// With the Wi-Fi-only preference on and no Wi-Fi connection, nothing is downloaded; the
		// dialog's listener handles the user's choice, and the method returns.
		if (((Boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi",
				Boolean.class))) {
			if (!CommonUtils.isWifiConnected(activity)) {
				dialog = new DeleteDialog(activity);
				dialog.setButtonTitles("取消", "继续");
				dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
				dialog.setListener(new OnlyWifiDialogListener(
						SafeTagFragment.this));
				dialog.show();
				return;
			}
		}
		// The loading dialog is shown before the background thread starts, and the thread works
		// through the collected entries.
		activity.showLoadingDialog();
		final List<FileInfo> toDownload = new ArrayList<FileInfo>();
		// Collects the selected entries first, and only then leaves selection mode below.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				toDownload.add(adapter.getItem(i));
			}
		}
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		safeFragment.exitSelectionMode();
		// The batch work runs off the main thread; the runnable receives the fragment and the list
		// collected above.
		new Thread(new BatchSendRunnable(SafeTagFragment.this,
				toDownload)).start();
	}

	/*
	 * 移动选中的操作
	 */
	private void moveSelected() {
		// Joins the paths of the selected items with commas. The bottom-bar buttons that lead here
		// are enabled only when selectedCount is above zero.
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder())
				bf.append(adapter.getItem(i).getPath()).append(",");
		}
		// Drops the trailing comma: paths "a" and "b" give "a,b,", where the last comma is at
		// index 4 = length - 1, so the result is "a,b".
		if (bf.lastIndexOf(",") == bf.length() - 1) {
			bf.deleteCharAt(bf.lastIndexOf(","));
		}
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		safeFragment.exitSelectionMode();
		// Opens the destination chooser with the current level's createTime, type and hash, which
		// tell it where the files come from.
		activity.openMovePathChooser("wengui",
				pathStack.get(pathStack.size() - 1).getCreateTime(),
				pathStack.get(pathStack.size() - 1).getType(), bf.toString(),
				pathStack.get(pathStack.size() - 1).getHash(), "");
	}

	/**
	 * Builds the same comma-joined path list as moveSelected and hands it, with the current
	 * level's hash, to the activity's deferred task.
	 */
	private void addSelectedToSafe() {
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder())
				bf.append(adapter.getItem(i).getPath()).append(",");
		}
		if (bf.lastIndexOf(",") == bf.length() - 1) {
			bf.deleteCharAt(bf.lastIndexOf(","));
		}
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		safeFragment.exitSelectionMode();
		activity.runDeferredTask(bf.toString(), pathStack.get(pathStack.size() - 1).getHash());
	}

	/*
	 * 根据选择个数更新底部按钮状态
	 */
	final void updateButtons() {
		// Share is always disabled, and onCreateView also hides its button.
		viewHolder.shareButton.setEnabled(false);
		viewHolder.shareText.setEnabled(false);
		viewHolder.shareIcon.setEnabled(false);
		// Any non-zero count enables every action, and rename is then adjusted by the test below.
		if (selectedCount == 0) {
			viewHolder.downloadButton.setEnabled(false);
			viewHolder.downloadText.setEnabled(false);
			viewHolder.downloadIcon.setEnabled(false);
			viewHolder.deleteButton.setEnabled(false);
			viewHolder.deleteText.setEnabled(false);
			viewHolder.deleteIcon.setEnabled(false);
			viewHolder.moreButton.setEnabled(false);
			viewHolder.moreText.setEnabled(false);
			viewHolder.moreIcon.setEnabled(false);
			viewHolder.renameButton.setEnabled(false);
			viewHolder.renameText.setEnabled(false);
			viewHolder.renameIcon.setEnabled(false);
			viewHolder.moveButton.setEnabled(false);
			viewHolder.moveText.setEnabled(false);
			viewHolder.moveIcon.setEnabled(false);
			viewHolder.safeButton.setEnabled(false);
			viewHolder.safeText.setEnabled(false);
			viewHolder.safeIcon.setEnabled(false);
		} else {
			viewHolder.downloadButton.setEnabled(true);
			viewHolder.downloadText.setEnabled(true);
			viewHolder.downloadIcon.setEnabled(true);
			viewHolder.deleteButton.setEnabled(true);
			viewHolder.deleteText.setEnabled(true);
			viewHolder.deleteIcon.setEnabled(true);
			viewHolder.moreButton.setEnabled(true);
			viewHolder.moreText.setEnabled(true);
			viewHolder.moreIcon.setEnabled(true);
			viewHolder.renameButton.setEnabled(true);
			viewHolder.renameText.setEnabled(true);
			viewHolder.renameIcon.setEnabled(true);
			viewHolder.moveButton.setEnabled(true);
			viewHolder.moveText.setEnabled(true);
			viewHolder.moveIcon.setEnabled(true);
			viewHolder.safeButton.setEnabled(true);
			viewHolder.safeText.setEnabled(true);
			viewHolder.safeIcon.setEnabled(true);
		}
		// 重命名只在选中一个时可用
		if (selectedCount == 1) {
			viewHolder.renameButton.setEnabled(true);
			viewHolder.renameText.setEnabled(true);
			viewHolder.renameIcon.setEnabled(true);
		} else {
			viewHolder.renameButton.setEnabled(false);
			viewHolder.renameText.setEnabled(false);
			viewHolder.renameIcon.setEnabled(false);
		}
		updateSelectAllText();
	}

	private void updateSelectAllText() {
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		// The label flips to "全不选" once every row is selected. With an empty list and nothing
		// selected, 0 equals 0, so it also reads "全不选".
		if (selectedCount == adapter.getCount()) {
			safeFragment.selectAllButton.setText("全不选");
		} else {
			safeFragment.selectAllButton.setText("全选");
		}
	}

	final void confirmDelete() {
		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除文件？");
		// Only shows the question; the listener receives the user's answer.
		dialog.setListener(new ConfirmRefreshListener(this));
		dialog.show();
	}

	/**
	 * Sends the selected paths, comma-joined as in moveSelected, to deleteToRecycle together with
	 * the current level's hash, createTime and type; the reply goes to loadHandler.
	 */
	final void deleteSelected() {
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder())
				bf.append(adapter.getItem(i).getPath()).append(",");
		}
		if (bf.lastIndexOf(",") == bf.length() - 1) {
			bf.deleteCharAt(bf.lastIndexOf(","));
		}
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		safeFragment.exitSelectionMode();
		activity.showLoadingDialog();
		CloudApi.getInstance(activity).deleteToRecycle(
				pathStack.get(pathStack.size() - 1).getHash(),
				pathStack.get(pathStack.size() - 1).getCreateTime(),
				pathStack.get(pathStack.size() - 1).getType(), bf.toString(),
				loadHandler);
	}

	/**
	 * Asks whether to go on with files that are being shared; CancelRefreshListener receives the
	 * choice.
	 */
	final void confirmSharedOperation() {
		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("否", "是");
		dialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		dialog.setListener(new CancelRefreshListener(this));
		dialog.show();
	}

	/**
	 * Select-all: marks every row and sets the count to the row count, so updateSelectAllText then
	 * shows "全不选".
	 */
	@Override
	public void onSelectOne() {
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Outside the selected state the pull refetches the current level; inside it, only message
		// 100 is posted to the handler and no request is made.
		if (activity.selectMode != SelectState.selected) {
			pageNo = 2;
			CloudApi
					.getInstance(activity)
					.getLabelFiles(
							pathStack.get(pathStack.size() - 1).getPath(),
							pathStack.get(pathStack.size() - 1).getVersionNum(),
							pathStack.get(pathStack.size() - 1)
									.getVersionSize(),
							pathStack.get(pathStack.size() - 1).getExt(),
							pathStack.get(pathStack.size() - 1).getSourceId(),
							pathStack.get(pathStack.size() - 1)
									.getHistoryNum(), filters, loadHandler);
		} else {
			loadHandler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State event, Mode direction) {
		// Labels are refreshed only when the pull starts, so the "updated" time is the moment of
		// that pull.
		if (event.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			// The timestamp text is produced by DateUtils.formatDateTime using the flag value
			// given here.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), 524305);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	@Override
	public void onStatusChanged(String ext, String sourceId) {
		// Copies the new ext and sourceId onto every level, not only the top, so levels reached by
		// going back fetch with the same values.
		for (int i = 0; i < pathStack.size(); i++) {
			pathStack.get(i).setExt(ext);
			pathStack.get(i).setSourceId(sourceId);
		}
		activity.showLoadingDialog();
		CloudApi
				.getInstance(activity)
				.getLabelFiles(
						pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1)
								.getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(),
						pathStack.get(pathStack.size() - 1)
								.getHistoryNum(), filters, loadHandler);
	}

	@Override
	public void onListLoaded(List<String> filters) {
		// Stores the list first, because every later fetch passes the field rather than this
		// parameter.
		this.filters = filters;
		activity.showLoadingDialog();
		CloudApi
				.getInstance(activity)
				.getLabelFiles(
						pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1)
								.getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(),
						pathStack.get(pathStack.size() - 1)
								.getHistoryNum(), filters, loadHandler);
	}

	@Override
	public void onSelectTwo() {
		// Clears every selection mark and resets the count, while staying in selection mode.
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		updateButtons();
	}

	@Override
	public void onSelectThree() {
		// Leaves selection mode: hides all three bars, clears the marks, and turns pull-to-refresh
		// and long press back on. The button states are not updated here.
		viewHolder.bottomLayout.setVisibility(View.GONE);
		viewHolder.bottomLayout1.setVisibility(View.GONE);
		viewHolder.bottomLayout2.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		viewHolder.listView.setPullToRefreshEnabled(true);
		viewHolder.listView.setLongClickable(true);
		adapter.setEditMode(false);
		selectedCount = 0;
	}

	/**
	 * Shows the main action bars but keeps the overflow bar hidden until "更多" is tapped. Pull and
	 * long press are turned off so gestures do not trigger a refresh or the item menu while
	 * selecting.
	 */
	public void enterSelectionMode() {
		activity.setSelectionListener(this);
		viewHolder.bottomLayout.setVisibility(View.VISIBLE);
		viewHolder.bottomLayout1.setVisibility(View.VISIBLE);
		viewHolder.bottomLayout2.setVisibility(View.GONE);
		viewHolder.listView.setPullToRefreshEnabled(false);
		viewHolder.listView.setLongClickable(false);
		adapter.setEditMode(true);
	}

	@Override
	public void onFinished() {
		activity.showLoadingDialog();
		pageNo = 1;
		// Goes up one level. The stack must hold at least two entries, because the new top is read
		// right after removal.
		pathStack.remove(pathStack.size() - 1);
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		// Keeps SafeFragment's page2 in step with the stack depth.
		safeFragment.page2 = pathStack.size();
		CloudApi
				.getInstance(activity)
				.getLabelFiles(
						pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1)
								.getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(),
						pathStack.get(pathStack.size() - 1)
								.getHistoryNum(), filters, loadHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rename is enabled only when exactly one row is selected, so the loop finds that one
		// entry; it keeps the last marked item it sees.
		case R.id.safe_biaoqian_rename: {
			FileInfo selected = null;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder())
					selected = adapter.getItem(i);
			}
			showRenameDialog(selected);
			break;
		}
		case R.id.safe_biaoqian_move:
			moveSelected();
			break;
		// Share only leaves selection mode; no file action runs.
		case R.id.safe_biaoqian_share:
			((SafeFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("safe")).exitSelectionMode();
			break;
		case R.id.safe_biaoqian_download:
			downloadSelected();
			break;
		case R.id.safe_biaoqian_delete:
			confirmDelete();
			break;
		case R.id.safe_biaoqian_safe:
			addSelectedToSafe();
			break;
		case R.id.safe_biaoqian_more:
			// Reveals the overflow bar, which enterSelectionMode hid.
			viewHolder.bottomLayout2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("SafeBiaoqianFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		// Allows setUserVisibleHint to load from now on.
		initialized = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("SafeBiaoqianFragment-->onCreateView");
		View view = inflater.inflate(R.layout.safe_biaoqian, container,
				false);
		viewHolder = new TaskMessageViewHolder(this);
		viewHolder.listView = (PullToRefreshListView) view.findViewById(R.id.safe_biaoqian_list);
		viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.safe_biaoqian_bottom);
		viewHolder.bottomLayout1 = (LinearLayout) view.findViewById(R.id.safe_biaoqian_bottom_1);
		viewHolder.bottomLayout2 = (LinearLayout) view.findViewById(R.id.safe_biaoqian_bottom_2);
		viewHolder.downloadButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_download);
		viewHolder.downloadButton.setOnClickListener(this);
		viewHolder.deleteButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_delete);
		viewHolder.deleteButton.setOnClickListener(this);
		viewHolder.shareButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_share);
		viewHolder.shareButton.setOnClickListener(this);
		// The share button exists in the layout and has a listener, but it is hidden here.
		viewHolder.shareButton.setVisibility(View.GONE);
		viewHolder.moreButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_more);
		viewHolder.moreButton.setOnClickListener(this);
		viewHolder.renameButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_rename);
		viewHolder.renameButton.setOnClickListener(this);
		viewHolder.moveButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_move);
		viewHolder.moveButton.setOnClickListener(this);
		viewHolder.safeButton = (LinearLayout) view.findViewById(R.id.safe_biaoqian_safe);
		viewHolder.safeButton.setOnClickListener(this);
		viewHolder.downloadText = (TextView) view.findViewById(R.id.safe_biaoqian_download_text);
		viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_download_icon);
		viewHolder.deleteText = (TextView) view.findViewById(R.id.safe_biaoqian_delete_text);
		viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_delete_icon);
		viewHolder.shareText = (TextView) view.findViewById(R.id.safe_biaoqian_share_text);
		viewHolder.shareIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_share_icon);
		viewHolder.moreText = (TextView) view.findViewById(R.id.safe_biaoqian_more_text);
		viewHolder.moreIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_more_icon);
		viewHolder.renameText = (TextView) view.findViewById(R.id.safe_biaoqian_rename_text);
		viewHolder.renameIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_rename_icon);
		viewHolder.moveText = (TextView) view.findViewById(R.id.safe_biaoqian_move_text);
		viewHolder.moveIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_move_icon);
		viewHolder.safeText = (TextView) view.findViewById(R.id.safe_biaoqian_safe_text);
		viewHolder.safeIcon = (ImageView) view.findViewById(R.id.safe_biaoqian_safe_icon);
		viewHolder.emptyView = (ScrollView) view.findViewById(R.id.safe_biaoqian_empty);
		adapter = new YunpanAdapter2(activity);
		// The adapter reports selection changes back through this fragment's selection callbacks.
		adapter.setSelectListener(this);
		// The list shows the ScrollView in place of rows whenever the adapter is empty.
		viewHolder.listView.setEmptyView(viewHolder.emptyView);
		viewHolder.titleText = (TextView) view.findViewById(R.id.safe_biaoqian_tips);
		viewHolder.listView.setAdapter(adapter);
		viewHolder.listView.setOnItemClickListener(this);
		viewHolder.listView.setOnPullEventListener(this);
		viewHolder.listView.setOnRefreshListener(this);
		viewHolder.listView.setLongClickable(true);
		viewHolder.listView.setOnItemLongClickListener(this);
		// The "safe" fragment must already be attached when this view is created, since it is used
		// here without a null check.
		SafeFragment safeFragment = (SafeFragment) activity
				.getSupportFragmentManager().findFragmentByTag("safe");
		safeFragment.setSelectionTwo(this);
		safeFragment.setSecondFileList(this);
		safeFragment.setFolderListener(this);
		// 根标签"我的标签"
		currentEntry.setSize(0);
		currentEntry.setName("我的标签");
		currentEntry.setPath("");
		currentEntry.setCreateTime("");
		currentEntry.setOwnerId(null);
		currentEntry.setType(0);
		currentEntry.setCreateTime("");
		currentEntry.setHistoryNum(1);
		currentEntry.setHash("我的标签");
		currentEntry.setExt("asc");
		currentEntry.setSourceId("fileName");
		currentEntry.setVersionNum(0);
		currentEntry.setVersionSize(0);
		// Pushes the root as the bottom of the stack and records depth 1 in page2.
		pathStack.add(currentEntry);
		safeFragment.page2 = pathStack.size();
		return view;
	}

	/*
	 * 实现点击ITEM的时候.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final FileInfo entry = (FileInfo) parent.getAdapter().getItem(position);
		// In selection mode a tap toggles the mark. Example: with 2 selected, tapping a marked row
		// drops the count to 1, and rename becomes enabled.
		if (activity.selectMode == SelectState.selected) {
			if (entry.isFolder()) {
				entry.setFolder(false);
				selectedCount--;
			} else {
				selectedCount++;
				entry.setFolder(true);
			}
			updateButtons();
			adapter.notifyDataSetChanged();
		} else if (entry.getVersion() == 0) {
			// 进入文件夹
			String sourceId = pathStack.get(pathStack.size() - 1).getSourceId();
			String ext = pathStack.get(pathStack.size() - 1).getExt();
			currentEntry = new FileAttributes();
			currentEntry.setSize(0);
			currentEntry.setCreateTime("");
			currentEntry.setExt(ext);
			currentEntry.setSourceId(sourceId);
			currentEntry.setVersionNum(0);
			currentEntry.setVersionSize(0);
			currentEntry.setHistoryNum(1);
			// Maps the FileInfo fields onto the level: id to name, path to path, hash to
			// createTime, ext to ownerId and size to type. Later move, delete and preview calls
			// read these back.
			currentEntry.setName(entry.getId());
			currentEntry.setPath(entry.getPath());
			currentEntry.setCreateTime(entry.getHash());
			currentEntry.setOwnerId(entry.getExt());
			currentEntry.setType(entry.getSize());
			// The hash accumulates the path of names, so opening "work" from the root gives
			// "我的标签/work".
			currentEntry.setHash(pathStack.get(pathStack.size() - 1).getHash()
					+ "/" + currentEntry.getName());
			pathStack.add(currentEntry);
			pageNo = 1;
			SafeFragment safeFragment = (SafeFragment) activity
					.getSupportFragmentManager().findFragmentByTag("safe");
			safeFragment.page2 = pathStack.size();
			viewHolder.titleText.setText("正在加载中...");
			activity.showLoadingDialog();
			CloudApi
					.getInstance(activity)
					.getLabelFiles(
							pathStack.get(pathStack.size() - 1).getPath(),
							pathStack.get(pathStack.size() - 1).getVersionNum(),
							pathStack.get(pathStack.size() - 1)
									.getVersionSize(),
							pathStack.get(pathStack.size() - 1).getExt(),
							pathStack.get(pathStack.size() - 1).getSourceId(),
							pathStack.get(pathStack.size() - 1)
									.getHistoryNum(), filters, loadHandler);
		} else {
			// Images open in the in-app gallery over all images on this level; other files go to
			// the activity with the current level's hash and the fixed mode value 2.
			if (FileTypeUtils.isImage(entry.getId())) {
				openFilePreview(entry);
			} else {
				activity.previewOrDownloadFile(entry.getHash(),
						pathStack.get(pathStack.size() - 1).getHash(),
						entry.getSize(), entry.getPath(), entry.getId(),
						entry.getPath(), (int) entry.getSize(), 2,
						entry.getLabel());
			}
		}
	}

	/*
	 * 实现长点击的时候.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Marks the row so it stays highlighted while the menu is open. Returning true consumes
		// the press, so onItemClick does not also fire.
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemMenu(parent, view, position);
		return true;
	}

	@Override
	public void onResume() {
		// Reloads when returning to page 1, but only after the first load has already happened;
		// the first load is left to setUserVisibleHint.
		if (activity.pageIndex == 1 && !needsLoad) {
			loadData();
		}
		AppLog.log("SafeBiaoqianFragment-->onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		AppLog.log("SafeBiaoqianFragment-->onStart");
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The system can call this before onCreate, so nothing runs until initialized is set.
		if (initialized) {
			if (isVisibleToUser && needsLoad) {
				// If the view is not built yet, needsLoad stays true, so a later visibility change
				// will still trigger the first load.
				if (viewHolder != null && activity.pageIndex == 1) {
					loadData();
				}
				AppLog.log("SafeBiaoqianFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("SafeBiaoqianFragment-->isVisibleToUser==false");
			}
		}
	}

}
