/*
 * Shows the list of files shared by other users, lets the user browse into folders, select items
 * and act on them, and feeds the results of each action back into the list. A stack of
 * FileAttributes (infoStack) is the navigation path: its bottom entry is a root built in
 * onCreateView, and its top entry supplies the arguments for every CloudApi request. All requests
 * report to one Handler, which this class creates and passes along. Select mode, sorting and tab
 * state are shared with the ShareFragment found by the tag "share", which this fragment registers
 * with and updates whenever the path depth changes.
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
import com.galrotix.cloudmobilenew.adapter.PersonAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.ShareSearchActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the list, the bottom action buttons, pull-to-refresh and the
 * selection, sort and chat callbacks from the parent ShareFragment. Every method that reads
 * infoStack.get(size - 1) expects onCreateView to have pushed the root entry first.
 */
public class OtherShareFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, StatusListener,
		ChatEventListener, ActionCallback2, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {
	/**
	 * Set in onCreate by casting getActivity(), so the host must be a MainActivity.
	 */
	MainActivity activity;
	FileListViewHolder views;
	PersonAdapter2 adapter;
	/**
	 * Set only in onCreate. It keeps setUserVisibleHint, which can be called before the fragment
	 * is attached, from touching views or activity.
	 */
	private boolean created;
	/**
	 * Counts the list items whose TransferTask finished flag is set. In select mode this flag
	 * marks an item as checked, and updateButtons reads this count.
	 */
	int selectedCount;
	DeleteDialog dialog;
	CreateDialog editDialog;
	/**
	 * The entry most recently pushed onto infoStack: the root from onCreateView, or the folder
	 * opened last in onItemClick.
	 */
	private FileAttributes newInfo;
	/**
	 * Navigation path. A size of 1 means the root share list, which is loaded with
	 * fetchAllFileShares. A larger size means the user is inside a folder, which is loaded with
	 * fetchEnterFileShares using the top entry's fields.
	 */
	List<FileAttributes> infoStack;
	int loadType;// 加载类型，1：普通加载，2：下拉加载
	// 尚未进行首次加载
	private boolean loaded = true;
	/**
	 * Receives the results of every CloudApi call made here, and the empty message 100 sent when a
	 * refresh is refused.
	 */
	Handler handler;

	/**
	 * Builds only the plain state. Views, the adapter and the root stack entry come later, in
	 * onCreateView.
	 */
	public OtherShareFragment() {

		created = false;
		selectedCount = 0;
		newInfo = new FileAttributes();
		loadType = 1;
		infoStack = new ArrayList<FileAttributes>();
		// The handler gets a reference to this fragment, so API results can update the list and
		// the loading state.
		handler = new OperationHandler(this);
	}

	/**
	 * Opens the popup for a long-pressed row. Inside a folder the first option uses the delete
	 * label and icon. At the root it switches to the download label and icon. ItemActionCallback2
	 * receives the pressed TransferTask, and SelectionResetCallback receives the anchor view whose
	 * selected state onItemLongClick set.
	 */
	private void showItemMenu(AdapterView<?> parent, View anchor, int position) {
		String label;
		int iconId = R.drawable.pop_detele;
		TransferTask item = (TransferTask) parent.getAdapter().getItem(position);
		// Both inner branches set the same label, so only the stack depth changes what the menu
		// shows.
		if (infoStack.size() > 1) {
			if (item.getProgress() != 0) {
				label = "删除";
			} else {
				label = "删除";
			}
		} else {
			label = "下载";
			iconId = R.drawable.pop_download;
		}
		OptionPopupWindow popupWindow = new OptionPopupWindow(activity, 0,
				anchor, label, iconId, "更多", R.drawable.yunpan_top_more, "更多",
				R.drawable.yunpan_top_more, new ItemActionCallback2(this,
						item), new SelectionResetCallback(
						this, anchor));
		popupWindow.toggle(anchor, anchor, position);

	}

	/**
	 * Opens the image viewer on the tapped image. It reads the title and code from the first
	 * stored user record and closes the DAO before building the list, so get(0) needs at least one
	 * stored record.
	 */
	private void openPreview(TransferTask task) {
		TransferDao dao = new TransferDao(activity);
		// getAllUsers is queried twice, once for each field.
		String title = dao.getAllUsers().get(0).getTitle();
		String code = dao.getAllUsers().get(0).getCode();
		dao.close();
		List<ItemInfo2> infoList = new ArrayList<ItemInfo2>();
		// Collects every image entry with a non-zero progress, which excludes the folder rows that
		// onItemClick handles. Each entry is tagged with the current folder's type and the stored
		// user data.
		for (int position = 0; position < adapter.getCount(); position++) {
			if (FileTypeUtils.isImage(((TransferTask) (adapter
					.getItem(position))).getFilePath())
					&& ((TransferTask) (adapter.getItem(position))).getProgress() != 0) {
				ItemInfo2 info = new ItemInfo2();
				info.setName(((TransferTask) (adapter.getItem(position)))
						.getFileName());
				info.setId(((TransferTask) (adapter.getItem(position)))
						.getFilePath());
				info.setType(new StringBuilder(String.valueOf(infoStack.get(
						infoStack.size() - 1).getType())).toString());
				info.setRemark(code);
				info.setStatus(title);
				info.setCode("");
				infoList.add(info);
			}
		}
		// The selected position is the last image whose name equals the tapped file's name, and it
		// stays 0 if none match. For example, in [a.jpg, a folder, b.png], tapping b.png collects
		// [a.jpg, b.png] and selects index 1.
		int selectPosition = 0;
		for (int i = 0; i < infoList.size(); i++) {
			if (task.getFileName().equals(infoList.get(i).getName())) {
				selectPosition = i;
			}
		}
		activity.showSelectionDialog(infoList, selectPosition);
	}

	// 文件重命名操作
	private void showRenameDialog(TransferTask task) {
		// Leaves select mode on the parent page before the dialog opens. A progress of 0 marks a
		// folder, and any other value marks a file.
		ShareFragment pageAdapter = (ShareFragment) activity
				.getSupportFragmentManager().findFragmentByTag("share");
		pageAdapter.exitSelectMode();
		editDialog = new CreateDialog(activity);
		editDialog.setButtonTitles("取消", "确认");
		if (task.getProgress() != 0) {
			// 文件操作
			editDialog.setTitle("文件重命名");

			// 获取不带后缀名的字符串名
			int index = task.getFilePath().lastIndexOf(".");
			// Strips the last extension from the getFilePath value. "report.v2.doc" has its last
			// "." at index 9 and becomes "report.v2". A value with no dot is used whole.
			String newName = index >= 0 ? task.getFilePath().substring(0, index)
					: task.getFilePath();
			editDialog.setFileName(newName);

			// The checks use contains and run in this order, so "a.docx" gets the doc icon, and a
			// name that contains both ".doc" and ".txt" also gets the doc icon.
			if (task.getFilePath().contains(".doc")) {
				editDialog.setIconResource(R.drawable.doc);
			} else if (task.getFilePath().contains(".xls")) {
				editDialog.setIconResource(R.drawable.xls);
			} else if (task.getFilePath().contains(".ppt")) {
				editDialog.setIconResource(R.drawable.ppt);
			} else if (task.getFilePath().contains(".txt")) {
				editDialog.setIconResource(R.drawable.txt);
			} else if (task.getFilePath().contains(".jpg")) {
				editDialog.setIconResource(R.drawable.jpg);
			} else if (task.getFilePath().contains(".mp3")) {
				editDialog.setIconResource(R.drawable.mp3);
			} else if (task.getFilePath().contains(".pdf")) {
				editDialog.setIconResource(R.drawable.pdf);
			} else if (task.getFilePath().contains(".rar")) {
				editDialog.setIconResource(R.drawable.rar);
			} else if (task.getFilePath().contains(".rmvb")) {
				editDialog.setIconResource(R.drawable.rmvb);
			} else {
				editDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			// 文件夹操作
			editDialog.setTitle("文件夹重命名");
			editDialog.setIconResource(R.drawable.normal_folder);
			editDialog.setFileName(task.getFilePath());
		}
		// RenameDialogCallback2 receives the task, so the confirmed name can be applied to that
		// entry.
		editDialog.setListener(new RenameDialogCallback2(this, task));

		editDialog.show();
	}

	/**
	 * Refetches the folder at the top of the stack and shows the loading text in the empty view.
	 * Nothing happens before onCreateView has created views.
	 */
	private void reloadList() {
		// Clearing this flag stops setUserVisibleHint from reloading again. From now on, onResume
		// reloads when the activity's yunfileLevel is 1.
		loaded = false;
		if (views != null) {
			views.messageText.setText("正在加载中...");
			// The same depth rule appears in onRefresh, onStatusChanged and onFinished. Folders
			// need the full set of entry fields, while the root needs only paging and sort fields.
			if (infoStack.size() > 1) {
				CloudApi
						.getInstance(activity)
						.fetchEnterFileShares(
								infoStack.get(infoStack.size() - 1)
										.getVersionNum(),
								infoStack.get(infoStack.size() - 1)
										.getVersionSize(),
								infoStack.get(infoStack.size() - 1)
										.getSourceId(),
								infoStack.get(infoStack.size() - 1).getExt(),
								infoStack.get(infoStack.size() - 1).getPath(),
								infoStack.get(infoStack.size() - 1)
										.getRecycleObj(),
								infoStack.get(infoStack.size() - 1)
										.getDelHistory(),
								infoStack.get(infoStack.size() - 1).getRemark(),
								infoStack.get(infoStack.size() - 1).getTag(),
								infoStack.get(infoStack.size() - 1)
										.getOriginalOwnerType(), handler,
								ShareScope.other, false);
			} else {
				CloudApi
						.getInstance(activity)
						.fetchAllFileShares(
								infoStack.get(infoStack.size() - 1)
										.getVersionNum(),
								infoStack.get(infoStack.size() - 1)
										.getVersionSize(),
								infoStack.get(infoStack.size() - 1)
										.getSourceId(),
								infoStack.get(infoStack.size() - 1).getExt(),
								handler, ShareScope.other, false);
			}
		}
	}

	/**
	 * Downloads every checked item. The user must have turned off the "isOnlyWifi" preference, or
	 * Wi-Fi must be connected. Otherwise a dialog asks whether to continue over mobile data, and
	 * WifiDialogCallback2 handles the answer.
	 */
	final void downloadSelected() {
		// The preference value is unboxed straight to boolean, so the key must hold a Boolean.
		if (!(((Boolean) (PrefsHelper.getInstance(activity)
				.get("isOnlyWifi", Boolean.class))).booleanValue())
				|| CommonUtils.isWifiConnected(activity)) {
			activity.showLoadingDialog();
			List<TransferTask> values = new ArrayList<TransferTask>();
			// The checked items are copied into a new list before select mode is left. Leaving
			// select mode may clear the flags this loop reads.
			for (int position = 0; position < adapter.getCount(); position++) {
				if (((TransferTask) (adapter.getItem(position))).isFinished()) {
					values.add((TransferTask) (adapter.getItem(position)));
				}
			}
			ShareFragment pageAdapter = (ShareFragment) activity
					.getSupportFragmentManager().findFragmentByTag("share");
			pageAdapter.exitSelectMode();
			// The downloads run on a new thread so the UI thread is not blocked, and they work on
			// the copied list rather than the adapter.
			new Thread(new DownloadAllRunnable(this, values)).start();
		} else {
			dialog = new DeleteDialog(activity);
			dialog.setButtonTitles("取消", "继续");
			dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			dialog.setListener(new WifiDialogCallback2(this));
			dialog.show();
		}
	}

	/**
	 * Enables or disables the action buttons from the selection count and the permission string of
	 * the current level. Each action is a container, a text and an icon, and all three are always
	 * switched together.
	 */
	final void updateButtons() {
		if (selectedCount == 0) {
			views.downloadButton.setEnabled(false);
			views.titleText.setEnabled(false);
			views.iconView.setEnabled(false);
			views.errorLayout.setEnabled(false);
			views.subtitleText.setEnabled(false);
			views.thumbnailView.setEnabled(false);
		} else {
			views.downloadButton.setEnabled(true);
			views.titleText.setEnabled(true);
			views.iconView.setEnabled(true);
			views.errorLayout.setEnabled(true);
			views.subtitleText.setEnabled(true);
			views.thumbnailView.setEnabled(true);
		}
		// Move, safe, share and related views are disabled here whatever the selection is.
		views.bottomBarLayout.setEnabled(false);
		views.nameText.setEnabled(false);
		views.arrowIcon.setEnabled(false);
		views.progressLayout.setEnabled(false);
		views.pathText.setEnabled(false);
		views.shareIcon.setEnabled(false);
		views.actionBarLayout.setEnabled(false);
		views.sizeText.setEnabled(false);
		views.checkIcon.setEnabled(false);
		// At the root, or when nothing is checked, permissions come from the checked rows. Inside
		// a folder with a selection, they come from the folder's own recycleObj string.
		if (this.infoStack.size() <= 1 || selectedCount <= 0) {
			if (selectedCount == 0 || selectedCount > 1) {
				views.downloadButton.setEnabled(false);
				views.titleText.setEnabled(false);
				views.iconView.setEnabled(false);
			} else {
				views.downloadButton.setEnabled(false);
				views.titleText.setEnabled(false);
				views.iconView.setEnabled(false);
				for (int i = 0; i < adapter.getCount(); i++) {
					String perString = ((TransferTask) (adapter.getItem(i)))
							.getMd5();
					// Download is enabled when a checked row has a 5-character md5 value ending in
					// "1". For example, "00001" enables download and "00010" does not. Only the
					// case with exactly one checked item reaches this loop.
					if (((TransferTask) adapter.getItem(i)).isFinished()
							&& perString != null
							&& perString.length() == 5
							&& perString
									.substring(perString.length() - 1,
											perString.length()).equals("1")) {
						views.downloadButton.setEnabled(true);
						views.titleText.setEnabled(true);
						views.iconView.setEnabled(true);
					}
				}
			}
			views.errorLayout.setEnabled(false);
			views.subtitleText.setEnabled(false);
			views.thumbnailView.setEnabled(false);
			views.contentLayout.setEnabled(false);
			views.ownerText.setEnabled(false);
			views.starIcon.setEnabled(false);
		} else {
			String perString = infoStack.get(infoStack.size() - 1)
					.getRecycleObj();
			// The same rule is applied to the folder's string. "10101" enables download and
			// "10100" disables it.
			if (perString != null && perString.length() == 5
					&& perString.substring(perString.length() - 1).equals("1")) {
				views.downloadButton.setEnabled(true);
				views.titleText.setEnabled(true);
				views.iconView.setEnabled(true);
			} else {
				views.downloadButton.setEnabled(false);
				views.titleText.setEnabled(false);
				views.iconView.setEnabled(false);
			}
			// Delete needs the whole string to be "11111". Rename also needs at least one checked
			// item. "11110" therefore leaves both off even though the other checks pass.
			if ("11111".equals(perString)) {
				views.errorLayout.setEnabled(true);
				views.subtitleText.setEnabled(true);
				views.thumbnailView.setEnabled(true);
				if (selectedCount == 0) {
					views.contentLayout.setEnabled(false);
					views.ownerText.setEnabled(false);
					views.starIcon.setEnabled(false);
				} else {
					views.contentLayout.setEnabled(true);
					views.ownerText.setEnabled(true);
					views.starIcon.setEnabled(true);
				}

			} else {
				views.errorLayout.setEnabled(false);
				views.subtitleText.setEnabled(false);
				views.thumbnailView.setEnabled(false);
				views.contentLayout.setEnabled(false);
				views.ownerText.setEnabled(false);
				views.starIcon.setEnabled(false);
			}
		}
		// The select-all label is refreshed after every count change that goes through here.
		updateSelectAllText();

	}

	/**
	 * Sets the parent's select-all label to the deselect-all text only when every row is checked.
	 * With 4 rows and 4 checked it shows "全不选"; with 3 of 4 checked it shows "全选".
	 */
	private void updateSelectAllText() {
		ShareFragment shareFragment = (ShareFragment) activity
				.getSupportFragmentManager().findFragmentByTag("share");
		if (selectedCount == adapter.getCount()) {
			shareFragment.selectAllView.setText("全不选");
		} else {
			shareFragment.selectAllView.setText("全选");
		}
	}

	/**
	 * Asks for confirmation only. The request itself is made by ActionConfirmCallback after the
	 * user confirms.
	 */
	final void confirmDelete() {

		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除文件？");

		dialog.setListener(new ActionConfirmCallback(this));
		dialog.show();
	}

	/**
	 * Joins the checked rows' URLs and file names into comma-separated lists. Select mode is left
	 * before the call, and the result goes to the handler.
	 */
	final void shareSelected() {
		StringBuffer filePath = new StringBuffer();
		StringBuffer fileName = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((TransferTask) adapter.getItem(i)).isFinished()) {
				filePath.append(((TransferTask) adapter.getItem(i)).getUrl())
						.append(",");
				fileName.append(
						((TransferTask) adapter.getItem(i)).getFileName())
						.append(",");
			}
		}
		// Drops the trailing separator: "a.txt,b.txt," becomes "a.txt,b.txt".
		if (filePath.lastIndexOf(",") == filePath.length() - 1) {
			filePath.deleteCharAt(filePath.lastIndexOf(","));
		}
		if (fileName.lastIndexOf(",") == fileName.length() - 1) {
			fileName.deleteCharAt(fileName.lastIndexOf(","));
		}
		ShareFragment pageAdapter = (ShareFragment) activity
				.getSupportFragmentManager().findFragmentByTag("share");
		pageAdapter.exitSelectMode();
		activity.showLoadingDialog();
		CloudApi.getInstance(activity).deleteFileShare(0,
				fileName.toString(),
				infoStack.get(infoStack.size() - 1).getTag(),
				infoStack.get(infoStack.size() - 1).getHash(), handler);
	}

	/**
	 * Select-all: sets the checked flag on every row and makes selectedCount equal to the row
	 * count.
	 */
	@Override
	public void onSelectOne() {
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedCount++;
			((TransferTask) (adapter.getItem(i))).setFinished(true);
		}
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	/**
	 * Pull-to-refresh reloads the current level with loadType 2, so the handler can treat this
	 * load differently from a normal one.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// While items are checked, no request is made. Message 100 goes to the handler instead.
		if (activity.selectMode != SelectState.selected) {
			loadType = 2;
			// 加载所有文件列表内容
			if (infoStack.size() > 1) {
				CloudApi
						.getInstance(activity)
						.fetchEnterFileShares(
								infoStack.get(infoStack.size() - 1)
										.getVersionNum(),
								infoStack.get(infoStack.size() - 1)
										.getVersionSize(),
								infoStack.get(infoStack.size() - 1)
										.getSourceId(),
								infoStack.get(infoStack.size() - 1).getExt(),
								infoStack.get(infoStack.size() - 1).getPath(),
								infoStack.get(infoStack.size() - 1)
										.getRecycleObj(),
								infoStack.get(infoStack.size() - 1)
										.getDelHistory(),
								infoStack.get(infoStack.size() - 1).getRemark(),
								infoStack.get(infoStack.size() - 1).getTag(),
								infoStack.get(infoStack.size() - 1)
										.getOriginalOwnerType(), handler,
								ShareScope.other, false);
			} else {
				CloudApi
						.getInstance(activity)
						.fetchAllFileShares(
								infoStack.get(infoStack.size() - 1)
										.getVersionNum(),
								infoStack.get(infoStack.size() - 1)
										.getVersionSize(),
								infoStack.get(infoStack.size() - 1)
										.getSourceId(),
								infoStack.get(infoStack.size() - 1).getExt(),
								handler, ShareScope.other, false);
			}
		} else {
			// 选中状态禁止下拉刷新
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Only the PULL_TO_REFRESH state updates the labels. The last-updated line is stamped with the
	 * current date and time each time the user starts a pull.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					new StringBuilder(String.valueOf(getString(R.string.updated)))
							.append(" : ").append(label).toString());
		}

	}

	/**
	 * Creates an entry named by the message at the current level. Its hash path is the parent hash
	 * plus "/" plus the message, so "X/notes" for parent "X" and message "notes". The root and
	 * folders use different API calls.
	 */
	@Override
	public void onMessage(String message) {
		activity.showLoadingDialog();
		if (infoStack.size() > 1) {
			CloudApi
					.getInstance(activity)
					.createFileShare(
							infoStack.get(infoStack.size() - 1).getShareInfo(),
							infoStack.get(infoStack.size() - 1).getTag(),
							infoStack.get(infoStack.size() - 1)
									.getOwnerId(),
							infoStack.get(infoStack.size() - 1).getType(),
							infoStack.get(infoStack.size() - 1).getPath(),
							infoStack.get(infoStack.size() - 1).getModifyTime(),
							message,
							new StringBuilder(String.valueOf(infoStack.get(
									infoStack.size() - 1).getHash())).append(
									"/").append(message).toString(),
							infoStack.get(infoStack.size() - 1).getSize(),
							handler);
		} else {
			CloudApi
					.getInstance(activity)
					.createSyncFileShare(
							message,
							new StringBuilder(String.valueOf(infoStack.get(
									infoStack.size() - 1).getHash())).append(
									"/").append(message).toString(), handler);
		}

	}

	/**
	 * Stores the new sort settings, orderBy in ext and direction in sourceId, in every level of
	 * the stack, not only the top. Going back with onFinished then reloads the parent in the same
	 * order.
	 */
	@Override
	public void onStatusChanged(String orderBy, String direction) {
		for (int i = 0; i < infoStack.size(); i++) {
			infoStack.get(i).setExt(orderBy);
			infoStack.get(i).setSourceId(direction);
		}

		activity.showLoadingDialog();
		if (infoStack.size() > 1) {
			CloudApi
					.getInstance(activity)
					.fetchEnterFileShares(
							infoStack.get(infoStack.size() - 1).getVersionNum(),
							infoStack.get(infoStack.size() - 1)
									.getVersionSize(),
							infoStack.get(infoStack.size() - 1).getSourceId(),
							infoStack.get(infoStack.size() - 1).getExt(),
							infoStack.get(infoStack.size() - 1).getPath(),
							infoStack.get(infoStack.size() - 1).getRecycleObj(),
							infoStack.get(infoStack.size() - 1)
									.getDelHistory(),
							infoStack.get(infoStack.size() - 1).getRemark(),
							infoStack.get(infoStack.size() - 1).getTag(),
							infoStack.get(infoStack.size() - 1)
									.getOriginalOwnerType(), handler,
							ShareScope.other, false);
		} else {
			CloudApi
					.getInstance(activity)
					.fetchAllFileShares(
							infoStack.get(infoStack.size() - 1).getVersionNum(),
							infoStack.get(infoStack.size() - 1)
									.getVersionSize(),
							infoStack.get(infoStack.size() - 1).getSourceId(),
							infoStack.get(infoStack.size() - 1).getExt(),
							handler, ShareScope.other, false);
		}

	}

	/**
	 * Deselect-all: clears every checked flag and resets the count. Unlike onSelectThree, it stays
	 * in select mode.
	 */
	@Override
	public void onSelectTwo() {
		for (int i = 0; i < adapter.getCount(); i++) {
			((TransferTask) (adapter.getItem(i))).setFinished(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		updateButtons();

	}

	/**
	 * Hands the current folder to ShareSearchActivity. The error argument is stored as creatorName
	 * and the stack depth as permissionCount. This writes into the top stack entry itself, so
	 * those fields keep the new values afterwards.
	 */
	@Override
	public void onError(String error) {
		infoStack.get(infoStack.size() - 1).setCreatorName(error);
		infoStack.get(infoStack.size() - 1).setDescription("name");
		infoStack.get(infoStack.size() - 1).setPermissionMask(3);
		infoStack.get(infoStack.size() - 1).setPermissionCount(
				infoStack.size());
		Intent intent = new Intent(activity, ShareSearchActivity.class);
		intent.putExtra("info", infoStack.get(infoStack.size() - 1));
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Leaves select mode. It hides the three bottom bars, clears every checked flag and turns
	 * pull-to-refresh and long-press back on. Those were turned off by enterSelectMode.
	 */
	@Override
	public void onSelectThree() {
		views.headerLayout.setVisibility(View.GONE);
		views.footerLayout.setVisibility(View.GONE);
		views.emptyStateLayout.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			((TransferTask) (adapter.getItem(i))).setFinished(false);

		}
		adapter.notifyDataSetChanged();
		views.listView.setPullToRefreshEnabled(true);
		views.listView.setLongClickable(true);
		adapter.setSelectMode(false);
		selectedCount = 0;
	}

	/**
	 * Registers this fragment for the selection callbacks and shows the action bars.
	 * Pull-to-refresh and long-press are turned off so they cannot start during a selection.
	 */
	public void enterSelectMode() {
		activity.setSelectionListener(this);
		views.headerLayout.setVisibility(View.VISIBLE);
		views.footerLayout.setVisibility(View.VISIBLE);
		views.emptyStateLayout.setVisibility(View.GONE);
		views.listView.setPullToRefreshEnabled(false);
		views.listView.setLongClickable(false);
		adapter.setSelectMode(true);
	}

	/**
	 * Opens the move dialog with the first folder below the root and the current folder, so the
	 * stack must hold at least two entries.
	 */
	@Override
	public void onEnd() {
		activity.showMoveFileDialog(infoStack.get(1),
				infoStack.get(infoStack.size() - 1), "otherShare", 0);

	}

	/**
	 * Goes up one level. It pops the top entry, reports the new depth and current folder to the
	 * parent page, then reloads the new top with loadType 1.
	 */
	@Override
	public void onFinished() {

		activity.showLoadingDialog();
		loadType = 1;
		// This runs before the depth check below, so the depth reported to ShareFragment and the
		// choice of API call both use the parent level.
		infoStack.remove(infoStack.size() - 1);
		ShareFragment pageAdapter = (ShareFragment) activity
				.getSupportFragmentManager().findFragmentByTag("share");
		pageAdapter.otherDepth = infoStack.size();
		pageAdapter.fileInfo = infoStack.get(infoStack.size() - 1);
		if (infoStack.size() > 1) {
			CloudApi.getInstance(activity).fetchEnterFileShares(
					infoStack.get(infoStack.size() - 1).getVersionNum(),
					infoStack.get(infoStack.size() - 1).getVersionSize(),
					infoStack.get(infoStack.size() - 1).getSourceId(),
					infoStack.get(infoStack.size() - 1).getExt(),
					infoStack.get(infoStack.size() - 1).getPath(),
					infoStack.get(infoStack.size() - 1).getRecycleObj(),
					infoStack.get(infoStack.size() - 1).getDelHistory(),
					infoStack.get(infoStack.size() - 1).getRemark(),
					infoStack.get(infoStack.size() - 1).getTag(),
					infoStack.get(infoStack.size() - 1).getOriginalOwnerType(),
					handler, ShareScope.other, false);
		} else {
			CloudApi
					.getInstance(activity)
					.fetchAllFileShares(
							infoStack.get(infoStack.size() - 1).getVersionNum(),
							infoStack.get(infoStack.size() - 1)
									.getVersionSize(),
							infoStack.get(infoStack.size() - 1).getSourceId(),
							infoStack.get(infoStack.size() - 1).getExt(),
							handler, ShareScope.other, false);
		}

	}

	/**
	 * Dispatches the bottom-bar buttons. Share, safe and move only leave select mode here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_rename:
			// Rename acts on the last checked row found in list order.
			TransferTask selectTransferTask = null;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (((TransferTask) adapter.getItem(i)).isFinished()) {

					selectTransferTask = ((TransferTask) adapter.getItem(i));
				}

			}
			showRenameDialog(selectTransferTask);
			break;
		case R.id.other_share:
			ShareFragment pageAdapter = (ShareFragment) activity
					.getSupportFragmentManager().findFragmentByTag("share");
			pageAdapter.exitSelectMode();
			break;
		case R.id.other_download:
			downloadSelected();
			break;
		case R.id.other_delete:
			confirmDelete();
			break;
		case R.id.other_safe:
			ShareFragment pageAdapter2 = (ShareFragment) activity
					.getSupportFragmentManager().findFragmentByTag("share");
			pageAdapter2.exitSelectMode();
			break;
		case R.id.other_move:
			ShareFragment pageAdapter3 = (ShareFragment) activity
					.getSupportFragmentManager().findFragmentByTag("share");
			pageAdapter3.exitSelectMode();
			break;
		// Shows the third bottom bar, which onSelectThree and enterSelectMode hide again.
		case R.id.other_more:

			views.emptyStateLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Only records the host activity and the created flag. The views are built later, in
	 * onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("OtherShareFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		created = true;
	}

	/**
	 * Binds the layout, wires the list and buttons, registers with the parent ShareFragment, and
	 * pushes the root stack entry. The parent fragment must already be attached under the tag
	 * "share".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		AppLog.log("OtherShareFragment-->onCreateView");
		View contentView = inflater
				.inflate(R.layout.share_other, container, false);
		// FileListViewHolder takes this fragment, and its fields hold every view the other methods
		// switch.
		views = new FileListViewHolder(this);
		views.listView = (PullToRefreshListView) contentView
				.findViewById(R.id.other_list);
		views.headerLayout = (LinearLayout) contentView
				.findViewById(R.id.other_bottom);
		views.footerLayout = (LinearLayout) contentView
				.findViewById(R.id.other_bottom_1);
		views.emptyStateLayout = (LinearLayout) contentView
				.findViewById(R.id.other_bottom_2);

		views.downloadButton = (LinearLayout) contentView
				.findViewById(R.id.other_download);
		views.downloadButton.setOnClickListener(this);
		views.errorLayout = (LinearLayout) contentView
				.findViewById(R.id.other_delete);
		views.errorLayout.setOnClickListener(this);
		views.actionBarLayout = (LinearLayout) contentView
				.findViewById(R.id.other_share);
		views.actionBarLayout.setOnClickListener(this);
		views.menuLayout = (LinearLayout) contentView
				.findViewById(R.id.other_more);
		views.menuLayout.setOnClickListener(this);

		views.contentLayout = (LinearLayout) contentView
				.findViewById(R.id.other_rename);
		views.contentLayout.setOnClickListener(this);
		views.progressLayout = (LinearLayout) contentView
				.findViewById(R.id.other_move);
		views.progressLayout.setOnClickListener(this);
		views.bottomBarLayout = (LinearLayout) contentView
				.findViewById(R.id.other_safe);
		views.bottomBarLayout.setOnClickListener(this);

		views.titleText = (TextView) contentView
				.findViewById(R.id.other_download_text);
		views.iconView = (ImageView) contentView
				.findViewById(R.id.other_download_icon);
		views.subtitleText = (TextView) contentView
				.findViewById(R.id.other_delete_text);
		views.thumbnailView = (ImageView) contentView
				.findViewById(R.id.other_delete_icon);
		views.sizeText = (TextView) contentView
				.findViewById(R.id.other_share_text);
		views.checkIcon = (ImageView) contentView
				.findViewById(R.id.other_share_icon);
		views.dateText = (TextView) contentView
				.findViewById(R.id.other_more_text);
		views.moreIcon = (ImageView) contentView
				.findViewById(R.id.other_more_icon);

		views.ownerText = (TextView) contentView
				.findViewById(R.id.other_rename_text);
		views.starIcon = (ImageView) contentView
				.findViewById(R.id.other_rename_icon);
		views.pathText = (TextView) contentView
				.findViewById(R.id.other_move_text);
		views.shareIcon = (ImageView) contentView
				.findViewById(R.id.other_move_icon);
		views.nameText = (TextView) contentView
				.findViewById(R.id.other_safe_text);
		views.arrowIcon = (ImageView) contentView
				.findViewById(R.id.other_safe_icon);

		views.detailScroll = (ScrollView) contentView
				.findViewById(R.id.other_empty);
		// The list's empty view is the scroll view, so it appears whenever the adapter has no
		// rows. The loading and tips text in messageText is shown inside it.
		adapter = new PersonAdapter2(activity, 3);
		views.listView.setEmptyView(views.detailScroll);
		views.messageText = (TextView) contentView
				.findViewById(R.id.other_tips);
		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);
		// The same instance is registered as page selector, tab listener and sorter, so the
		// parent's selection, chat and sort events all come back here.
		ShareFragment pageAdapter = (ShareFragment) activity
				.getSupportFragmentManager().findFragmentByTag("share");
		pageAdapter.setPage3Selector(this);
		pageAdapter.setTab3Listener(this);
		pageAdapter.setTab3Sorter(this);
		// The root entry starts sorted with "asc" in ext and "fileName" in sourceId, with empty
		// path, tag and permission string. Its hash is the display name, which becomes the prefix
		// of every child hash.
		newInfo.setSize(0);
		newInfo.setName("共享同步");
		newInfo.setPath("");
		newInfo.setCreateTime("");
		newInfo.setOwnerId(null);
		newInfo.setType(0);
		newInfo.setModifyTime("");
		newInfo.setHash("共享同步");
		newInfo.setExt("asc");
		newInfo.setSourceId("fileName");
		newInfo.setVersionNum(0);
		newInfo.setVersionSize(0);
		newInfo.setRecycleObj("");
		newInfo.setRemark("");
		newInfo.setDelHistory(0);
		newInfo.setOriginalOwnerType(0);
		newInfo.setTag("");
		newInfo.setShareInfo("");
		// This runs each time the view is created, and every run pushes another root entry.
		infoStack.add(newInfo);
		pageAdapter.otherDepth = infoStack.size();
		return contentView;
	}

	/**
	 * In select mode a tap toggles the row's checked flag and adjusts the count. Otherwise a
	 * progress of 0 opens the folder, and any other value previews or downloads the file.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The button state is updated before notifyDataSetChanged, and both use the new count.
		if (activity.selectMode == SelectState.selected) {
			if (((TransferTask) (parent.getAdapter().getItem(position)))
					.isFinished()) {
				((TransferTask) (parent.getAdapter().getItem(position)))
						.setFinished(false);
				selectedCount--;
			} else {
				selectedCount++;
				((TransferTask) (parent.getAdapter().getItem(position)))
						.setFinished(true);
			}
			updateButtons();
			adapter.notifyDataSetChanged();
		} else {
			// Builds the child entry from the tapped row. The current sort settings are copied so
			// the folder opens in the same order, and the row's md5, targetDir, errorCode, speed,
			// url and title become the fields that fetchEnterFileShares reads.
			if (((TransferTask) (parent.getAdapter().getItem(position)))
					.getProgress() == 0) {
				String tags = this.infoStack.get(infoStack.size() - 1)
						.getSourceId();
				String exts = this.infoStack.get(infoStack.size() - 1).getExt();
				newInfo = new FileAttributes();
				newInfo.setSize(0);
				newInfo.setModifyTime("");
				newInfo.setExt(exts);
				newInfo.setSourceId(tags);
				newInfo.setVersionNum(0);
				newInfo.setVersionSize(0);
				newInfo.setName(((TransferTask) (parent.getAdapter()
						.getItem(position))).getFilePath());
				newInfo.setPath(((TransferTask) (parent.getAdapter().getItem(
						position))).getFileName());
				newInfo.setCreateTime(((TransferTask) (parent.getAdapter()
						.getItem(position))).getConfig().getName());
				newInfo.setOwnerId(((TransferTask) (parent.getAdapter()
						.getItem(position))).getConfig().getHash());
				newInfo.setType(0);
				// The child hash is the parent hash plus "/" plus the name, so parent "X" and name
				// "docs" give "X/docs".
				newInfo.setHash(new StringBuilder(String.valueOf(infoStack
						.get(infoStack.size() - 1).getHash()))
						.append("/").append(newInfo.getName()).toString());
				newInfo.setRecycleObj(((TransferTask) (parent.getAdapter()
						.getItem(position))).getMd5());
				newInfo.setRemark(((TransferTask) (parent.getAdapter().getItem(
						position))).getTargetDir());
				newInfo.setDelHistory(((TransferTask) (parent.getAdapter()
						.getItem(position))).getErrorCode());
				newInfo.setOriginalOwnerType(((TransferTask) (parent
						.getAdapter().getItem(position))).getSpeed());
				newInfo.setTag(((TransferTask) (parent.getAdapter().getItem(
						position))).getUrl());
				newInfo.setShareInfo(((TransferTask) (parent.getAdapter()
						.getItem(position))).getTitle());
				// After the push, the parent page gets the new depth and folder before the
				// request, so its state matches the folder being loaded.
				infoStack.add(newInfo);
				loadType = 1;
				ShareFragment pageAdapter = (ShareFragment) activity
						.getSupportFragmentManager().findFragmentByTag("share");
				pageAdapter.otherDepth = infoStack.size();
				pageAdapter.fileInfo = infoStack.get(infoStack.size() - 1);
				views.messageText.setText("正在加载中...");
				activity.showLoadingDialog();
				CloudApi.getInstance(activity).fetchEnterFileShares(
						infoStack.get(infoStack.size() - 1).getVersionNum(),
						infoStack.get(infoStack.size() - 1).getVersionSize(),
						infoStack.get(infoStack.size() - 1).getSourceId(),
						infoStack.get(infoStack.size() - 1).getExt(),
						infoStack.get(infoStack.size() - 1).getPath(),
						infoStack.get(infoStack.size() - 1).getRecycleObj(),
						infoStack.get(infoStack.size() - 1).getDelHistory(),
						infoStack.get(infoStack.size() - 1).getRemark(),
						infoStack.get(infoStack.size() - 1).getTag(),
						infoStack.get(infoStack.size() - 1)
								.getOriginalOwnerType(), handler,
						ShareScope.other, false);
			} else {
				TransferTask item = ((TransferTask) (parent.getAdapter()
						.getItem(position)));
				// Images open in the in-app viewer together with their sibling images. Other files
				// go to the activity with the current folder's hash and the row's config data. The
				// total byte count is narrowed to int.
				if (FileTypeUtils.isImage(item.getFilePath())) {
					openPreview(item);
				} else {
					activity.previewOrDownloadFile(item.getConfig().getHash(),
							infoStack.get(infoStack.size() - 1).getHash(),
							item.getConfig().getSize(), item.getFileName(),
							item.getFilePath(), item.getFileName(), (int) item
							.getTotalBytes(), 1, item.getConfig()
							.getLabel());
				}

			}
		}
	}

	/**
	 * Marks the row as selected for the popup. The menu opens only inside a folder.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		view.findViewById(R.id.person_item).setSelected(true);
		if (infoStack.size() > 1) {
			showItemMenu(parent, view, position);
		}

		// Returning true consumes the long-press, so an item click does not also fire for it.
		return true;
	}

	/**
	 * Reloads on resume only after reloadList has cleared loaded, and only while the activity's
	 * yunfileLevel is 1.
	 */
	@Override
	public void onResume() {
		if (activity.yunfileLevel == 1&&!loaded) {

			reloadList();

		}
		AppLog.log("OtherShareFragment-->onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		AppLog.log("OtherShareFragment-->onStart");
		super.onStart();
	}

	/**
	 * Tab-visibility hook. After onCreate, becoming visible while loaded is still true triggers
	 * one reloadList, provided views exist and yunfileLevel is 1.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (created) {

			// After the first reloadList, loaded is false, so later visibility changes only log,
			// and onResume takes over reloading.
			if (isVisibleToUser&&loaded) {
				if (views != null) {
					if (activity.yunfileLevel == 1) {
						reloadList();
					}
				}
				AppLog.log("OtherShareFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("OtherShareFragment-->isVisibleToUser==false");
			}
		}
	}
}
