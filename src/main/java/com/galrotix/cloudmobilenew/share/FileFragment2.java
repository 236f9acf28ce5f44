/*
 * Shows the user's own shares as a pull-to-refresh list and lets them browse into folders, select
 * items, and act on them. folderStack records the path from the root to the open folder, and
 * ShareFragment.myDepth is kept equal to its size. At the root, the code lists, deletes and
 * creates through the fetchAllFileShares, deleteFileShare and createSyncFileShare calls. Deeper
 * down it uses fetchEnterFileShares, deleteToRecycle and createFileShare with fields of the top
 * entry. Every CloudApi call reports back through handler. In select mode, a TransferTask's
 * isFinished flag marks it as selected and selectedCount mirrors how many flags are set.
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
import com.galrotix.cloudmobilenew.bean.UserInfo;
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

public class FileFragment2 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, StatusListener,
		ChatEventListener, ActionCallback2, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	/**
	 * Filled in onCreateView, so it is null before the view exists; loadCurrentFolder checks for
	 * that, while refreshButtons and the select-mode methods assume it is set.
	 */
	FileViewHolder viewHolder;
	PersonAdapter2 adapter;
	/**
	 * Cached in onCreate by casting the host activity, so this fragment only works inside
	 * MainActivity.
	 */
	MainActivity activity;
	DeleteDialog deleteDialog;
	CreateDialog createDialog;
	/**
	 * Set in onCreate; setUserVisibleHint can arrive before that and is ignored until then.
	 */
	private boolean created = false;
	/**
	 * Count of items whose isFinished flag is set. onItemClick, onSelectOne, onSelectTwo and
	 * onSelectThree keep it in step, and refreshButtons enables buttons from it.
	 */
	int selectedCount = 0;
	/**
	 * Starts as the root entry and is replaced by a fresh object each time a folder is entered, so
	 * it always refers to the entry last pushed by this class.
	 */
	private FileAttributes folderInfo = new FileAttributes();
	/**
	 * Index 0 is the root, the last element is the open folder, and size 1 means the root is
	 * shown. Index 1 is the first folder below the root, which the move and safe actions read.
	 */
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();
	/**
	 * Set to 1 when entering or leaving a folder and to 2 for a pull-to-refresh.
	 */
	int loadMode = 1;
	/**
	 * Cleared by loadCurrentFolder. setUserVisibleHint loads only while it is true, and onResume
	 * reloads only once it has been cleared.
	 */
	private boolean idle = true;
	/**
	 * Passed as the callback to every CloudApi call here, so all server results come back through
	 * it.
	 */
	Handler handler = new FileMessageHandler(this);

	
	/**
	 * Joins the names of the selected items with commas, then either opens the move path chooser
	 * (type 1) or queues a background action (any other type, 2 from the safe button). The last
	 * argument differs by depth. At the root it is the url of the last selected item. Deeper, it
	 * is the tag of the first-level folder at folderStack index 1.
	 */
	private void moveOrSafeSelected(int type) {
		StringBuffer names = new StringBuffer();
		String sourceid = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFinished()) {
				names.append(adapter.getItem(i).getFileName()).append(",");
				sourceid = adapter.getItem(i).getUrl();
			}
		}
		// Strips the trailing separator. For example, selecting a.txt and b.doc builds
		// "a.txt,b.doc," and this leaves "a.txt,b.doc".
		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}
		((ShareFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("share")).exitSelectMode();
		// Select mode is left only after names and sourceid have been read from the flags.
		if (type == 1) {
			if (folderStack.size() == 1)
				activity.openMovePathChooser("myShare", folderStack.get(
						folderStack.size() - 1).getCreateTime(), folderStack
						.get(folderStack.size() - 1).getType(),
						names.toString(),
						folderStack.get(folderStack.size() - 1).getHash(),
						sourceid);
			else
				activity.openMovePathChooser("myShare", folderStack.get(
						folderStack.size() - 1).getCreateTime(), folderStack
						.get(folderStack.size() - 1).getType(),
						names.toString(),
						folderStack.get(folderStack.size() - 1).getHash(),
						folderStack.get(1).getTag());
		} else {
			if (folderStack.size() == 1)
				activity.enqueueBackgroundAction("myShare", folderStack.get(
						folderStack.size() - 1).getCreateTime(), folderStack
						.get(folderStack.size() - 1).getType(),
						names.toString(),
						folderStack.get(folderStack.size() - 1).getHash(),
						sourceid);
			else
				activity.enqueueBackgroundAction("myShare", folderStack.get(
						folderStack.size() - 1).getCreateTime(), folderStack
						.get(folderStack.size() - 1).getType(),
						names.toString(),
						folderStack.get(folderStack.size() - 1).getHash(),
						folderStack.get(1).getTag());
		}
	}

	/**
	 * Long-press menu for one row. In a subfolder it offers share as the middle action; the root
	 * variant repeats the more entry in that slot. OperationCallback receives the pressed task,
	 * and DeselectCallback receives the row view so it can be unmarked.
	 */
	private void showItemPopup(AdapterView<?> parent, View view, int position) {
		final TransferTask currentTask = (TransferTask) parent.getAdapter()
				.getItem(position);
		int type = 0;
		// type 0 means the root is open and 1 means a subfolder; OptionPopupWindow receives this
		// value along with the labels.
		if (folderStack.size() == 1)
			type = 0;
		else
			type = 1;
		if (currentTask.getProgress() != 0) {
		}
		OperationCallback action = new OperationCallback(this, currentTask);
		DeselectCallback listener = new DeselectCallback(this, view);
		OptionPopupWindow pop = null;
		if (type == 1) {
			pop = new OptionPopupWindow(activity, type, view, "删除",
					R.drawable.pop_detele, "分享", R.drawable.pop_share, "更多",
					R.drawable.yunpan_top_more, action, listener);
		} else {
			pop = new OptionPopupWindow(activity, type, view, "删除",
					R.drawable.pop_detele, "更多", R.drawable.yunpan_top_more,
					"更多", R.drawable.yunpan_top_more, action, listener);
		}
		// position is passed along so the popup knows which row it belongs to.
		pop.toggle(view, view, position);
	}

	/**
	 * Builds the gallery list for the image viewer from every image file in the current list,
	 * whatever the selection. The title and code of the first TransferDao user record go into each
	 * entry's status and remark.
	 */
	private void prepareDownload(TransferTask t) {
		TransferDao dao = new TransferDao(activity);
		String flag = dao.getAllUsers().get(0).getTitle();
		String cookie = dao.getAllUsers().get(0).getCode();
		dao.close();
		List<ItemInfo2> files = new ArrayList<ItemInfo2>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A progress of 0 marks a folder (see onItemClick), so only image files are taken.
			if (FileTypeUtils.isImage(adapter.getItem(i).getFilePath())
					&& adapter.getItem(i).getProgress() != 0) {
				ItemInfo2 info = new ItemInfo2();
				info.setName(adapter.getItem(i).getFileName());
				info.setId(adapter.getItem(i).getFilePath());
				info.setType(folderStack.get(folderStack.size() - 1).getType()
						+ "");
				info.setRemark(cookie);
				info.setStatus(flag);
				info.setCode("");
				files.add(info);
			}
		}
		// Index of the tapped image within the filtered list, matched by file name; the last match
		// wins and it stays 0 if nothing matches. For example, with rows [folder, a.jpg, b.txt,
		// c.png], tapping c.png gives files [a.jpg, c.png] and index 1.
		int selectedIndex = 0;
		for (int i = 0; i < files.size(); i++) {
			if (t.getFileName().equals(files.get(i).getName())) {
				selectedIndex = i;
			}
		}
		activity.showSelectionDialog(files, selectedIndex);
	}

	/**
	 * Opens the rename dialog for one task and leaves select mode first. RenameCallback2 handles
	 * the result.
	 */
	private void showRenameDialog(TransferTask currentTask) {
		((ShareFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("share")).exitSelectMode();
		createDialog = new CreateDialog(activity);
		createDialog.setButtonTitles("取消", "确认");
		// Files and folders differ: a file shows its name without extension and an icon by type; a
		// folder shows its whole path string and the folder icon.
		if (currentTask.getProgress() != 0) {
			createDialog.setTitle("文件重命名");
			// names without an extension are shown whole
			int dot = currentTask.getFilePath().lastIndexOf(".");
			// Cuts at the last dot, so "report.v2.doc" is shown as "report.v2".
			String name = dot >= 0 ? currentTask.getFilePath().substring(0,
					dot) : currentTask.getFilePath();
			createDialog.setFileName(name);
			// The icon is chosen by the first substring found, in this order, anywhere in the
			// path, so "a.docx" also gets the doc icon and "x.doc.txt" gets doc rather than txt.
			if (currentTask.getFilePath().contains(".doc")) {
				createDialog.setIconResource(R.drawable.doc);
			} else if (currentTask.getFilePath().contains(".xls")) {
				createDialog.setIconResource(R.drawable.xls);
			} else if (currentTask.getFilePath().contains(".ppt")) {
				createDialog.setIconResource(R.drawable.ppt);
			} else if (currentTask.getFilePath().contains(".txt")) {
				createDialog.setIconResource(R.drawable.txt);
			} else if (currentTask.getFilePath().contains(".jpg")) {
				createDialog.setIconResource(R.drawable.jpg);
			} else if (currentTask.getFilePath().contains(".mp3")) {
				createDialog.setIconResource(R.drawable.mp3);
			} else if (currentTask.getFilePath().contains(".pdf")) {
				createDialog.setIconResource(R.drawable.pdf);
			} else if (currentTask.getFilePath().contains(".rar")) {
				createDialog.setIconResource(R.drawable.rar);
			} else if (currentTask.getFilePath().contains(".rmvb")) {
				createDialog.setIconResource(R.drawable.rmvb);
			} else {
				createDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			createDialog.setTitle("文件夹重命名");
			createDialog.setIconResource(R.drawable.normal_folder);
			createDialog.setFileName(currentTask.getFilePath());
		}
		createDialog.setListener(new RenameCallback2(FileFragment2.this,
				currentTask));
		createDialog.show();
	}

	
	/**
	 * Reloads the open folder from the server. The root lists all shares with the stored sort
	 * fields, and a subfolder passes the fields it captured when it was entered. onRefresh,
	 * onStatusChanged and onFinished issue the same pair of calls without touching idle or the
	 * tips text.
	 */
	private void loadCurrentFolder() {
		// Cleared even when no view exists yet, which later lets onResume retry the load.
		idle = false;
		if (viewHolder != null) {
			viewHolder.tipsView.setText("正在加载中...");
			if (folderStack.size() > 1)
				CloudApi.getInstance(activity).fetchEnterFileShares(
						folderStack.get(folderStack.size() - 1).getVersionNum(),
						folderStack.get(folderStack.size() - 1).getVersionSize(),
						folderStack.get(folderStack.size() - 1).getSourceId(),
						folderStack.get(folderStack.size() - 1).getExt(),
						folderStack.get(folderStack.size() - 1).getPath(),
						folderStack.get(folderStack.size() - 1).getRecycleObj(),
						folderStack.get(folderStack.size() - 1).getDelHistory(),
						folderStack.get(folderStack.size() - 1).getRemark(),
						folderStack.get(folderStack.size() - 1).getTag(),
						folderStack.get(folderStack.size() - 1)
								.getOriginalOwnerType(), handler, ShareScope.my,
						false);
			else
				CloudApi.getInstance(activity)
						.fetchAllFileShares(
								folderStack.get(folderStack.size() - 1)
										.getVersionNum(),
								folderStack.get(folderStack.size() - 1)
										.getVersionSize(),
								folderStack.get(folderStack.size() - 1)
										.getSourceId(),
								folderStack.get(folderStack.size() - 1)
										.getExt(), handler, ShareScope.my,
								false);
		}
	}

	/**
	 * Downloads every selected item. The selection is copied into a list before select mode is
	 * left, and DownloadRunnable then runs on a new thread so the work stays off the UI thread.
	 */
	final void downloadSelected() {
		// When the Wi-Fi-only preference is on and Wi-Fi is not connected, a confirmation dialog
		// is shown instead. WifiDialogCallback handles the answer, and nothing is downloaded here.
		if ((Boolean) PrefsHelper.getInstance(activity)
				.get("isOnlyWifi", Boolean.class)
				&& !CommonUtils.isWifiConnected(activity)) {
			deleteDialog = new DeleteDialog(activity);
			deleteDialog.setButtonTitles("取消", "继续");
			deleteDialog
					.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			deleteDialog.setListener(new WifiDialogCallback(FileFragment2.this));
			deleteDialog.show();
		} else {
			activity.showLoadingDialog();
			final List<TransferTask> downloadList = new ArrayList<TransferTask>();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFinished()) {
					downloadList.add(adapter.getItem(i));
				}
			}
			((ShareFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("share")).exitSelectMode();
			new Thread(new DownloadRunnable(FileFragment2.this, downloadList))
					.start();
		}
	}

	/**
	 * Only acts inside a subfolder, since sharing at the root does nothing; refreshButtons also
	 * disables the share button there.
	 */
	final void shareSelected() {
		if (folderStack.size() != 1) {
		StringBuffer sb = new StringBuffer();
		boolean flagEmptySelected = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFinished()) {
				sb.append(adapter.getItem(i).getFileName()).append(",");
				// flagEmptySelected becomes true if any selected item is a folder (progress 0); it
				// is passed on to showFileNameDialog.
				if (adapter.getItem(i).getProgress() == 0) {
					flagEmptySelected = true;
				}
			}
		}
		if (sb.lastIndexOf(",") == sb.length() - 1) {
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		((ShareFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("share")).exitSelectMode();
		// The joined names go out together with the open folder's path.
		activity.showFileNameDialog(sb.toString(),
				folderStack.get(folderStack.size() - 1).getPath(), "",
				flagEmptySelected);}
	}

	/**
	 * Sets the bottom-bar enabled states in three passes, where later passes override earlier
	 * ones. First everything follows whether anything is selected. Then rename needs exactly one
	 * item. Then at the root, share is turned off and safe needs exactly one item. For example,
	 * three items selected at the root leave download, delete, more and move enabled and rename,
	 * share and safe disabled.
	 */
	final void refreshButtons() {
		if (selectedCount == 0) {
			viewHolder.downloadButton.setEnabled(false);
			viewHolder.downloadText.setEnabled(false);
			viewHolder.downloadIcon.setEnabled(false);
			viewHolder.deleteButton.setEnabled(false);
			viewHolder.deleteText.setEnabled(false);
			viewHolder.deleteIcon.setEnabled(false);
			viewHolder.shareButton.setEnabled(false);
			viewHolder.shareText.setEnabled(false);
			viewHolder.shareIcon.setEnabled(false);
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
			// emptyIcon is bound to the safe button's icon view, so it is switched together with
			// safeButton.
			viewHolder.emptyIcon.setEnabled(false);
		} else {
			viewHolder.downloadButton.setEnabled(true);
			viewHolder.downloadText.setEnabled(true);
			viewHolder.downloadIcon.setEnabled(true);
			viewHolder.deleteButton.setEnabled(true);
			viewHolder.deleteText.setEnabled(true);
			viewHolder.deleteIcon.setEnabled(true);
			viewHolder.shareButton.setEnabled(true);
			viewHolder.shareText.setEnabled(true);
			viewHolder.shareIcon.setEnabled(true);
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
			viewHolder.emptyIcon.setEnabled(true);
		}
		if (selectedCount == 1) {
			viewHolder.renameButton.setEnabled(true);
			viewHolder.renameText.setEnabled(true);
			viewHolder.renameIcon.setEnabled(true);
		} else {
			viewHolder.renameButton.setEnabled(false);
			viewHolder.renameText.setEnabled(false);
			viewHolder.renameIcon.setEnabled(false);
		}
		if (folderStack.size() == 1) {
			viewHolder.shareButton.setEnabled(false);
			viewHolder.shareText.setEnabled(false);
			viewHolder.shareIcon.setEnabled(false);
			if (selectedCount == 1) {
				viewHolder.safeButton.setEnabled(true);
				viewHolder.safeText.setEnabled(true);
				viewHolder.emptyIcon.setEnabled(true);
			} else {
				viewHolder.safeButton.setEnabled(false);
				viewHolder.safeText.setEnabled(false);
				viewHolder.emptyIcon.setEnabled(false);
			}
		}
		// Runs on every change so the select-all label tracks the count.
		refreshSelectAllLabel();
	}

	/**
	 * Shows the deselect-all label when every row is selected, and the select-all label otherwise.
	 * An empty list with zero selected counts as all selected.
	 */
	private void refreshSelectAllLabel() {
		if (selectedCount == adapter.getCount()) {
			((ShareFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("share")).selectAllView.setText("全不选");
		} else {
			((ShareFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("share")).selectAllView.setText("全选");
		}
	}

	/**
	 * Asks for confirmation only; DismissCallback receives the dialog result.
	 */
	final void confirmDelete() {
		deleteDialog = new DeleteDialog(activity);
		deleteDialog.setButtonTitles("取消", "确认");
		deleteDialog.setContent("删除文件？");
		deleteDialog.setListener(new DismissCallback(FileFragment2.this));
		deleteDialog.show();
	}

	/**
	 * Deletes the selected items. At the root, their urls are sent as comma-joined ids. In a
	 * subfolder, their comma-joined names go to deleteToRecycle along with the open folder's
	 * create time, type and tag. For example, at the root, urls u1 and u2 become "u1,u2".
	 */
	final void deleteSelected() {
		StringBuffer ids = new StringBuffer();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFinished()) {
				ids.append(adapter.getItem(i).getUrl()).append(",");
				names.append(adapter.getItem(i).getFileName()).append(",");
			}
		}
		if (ids.lastIndexOf(",") == ids.length() - 1) {
			ids.deleteCharAt(ids.lastIndexOf(","));
		}
		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}
		((ShareFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("share")).exitSelectMode();
		// Shows a loading dialog; the reply arrives through handler.
		activity.showLoadingDialog();

		if (folderStack.size() > 1)
			CloudApi.getInstance(activity).deleteToRecycle(
					folderStack.get(folderStack.size() - 1).getCreateTime(),
					folderStack.get(folderStack.size() - 1).getType(),
					names.toString(),
					folderStack.get(folderStack.size() - 1).getTag(), handler);
		else
			CloudApi.getInstance(activity).deleteFileShare(ids.toString(),
					handler);
	}

	/**
	 * Selects every row. The loop leaves selectedCount equal to adapter.getCount().
	 */
	@Override
	public void onSelectOne() {
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedCount++;
			adapter.getItem(i).setFinished(true);
		}
		adapter.notifyDataSetChanged();
		this.refreshButtons();
	}

	/**
	 * Pull-to-refresh reloads the open folder the same way loadCurrentFolder does.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do work to refresh the list here.
		if(activity.selectMode != SelectState.selected){
			// Marks this load as a refresh (2), unlike navigation loads, which set 1.
			loadMode = 2;
		if (folderStack.size() > 1)
			CloudApi.getInstance(activity)
					.fetchEnterFileShares(
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(),
							folderStack.get(folderStack.size() - 1).getExt(),
							folderStack.get(folderStack.size() - 1).getPath(),
							folderStack.get(folderStack.size() - 1)
									.getRecycleObj(),
							folderStack.get(folderStack.size() - 1)
									.getDelHistory(),
							folderStack.get(folderStack.size() - 1).getRemark(),
							folderStack.get(folderStack.size() - 1).getTag(),
							folderStack.get(folderStack.size() - 1)
									.getOriginalOwnerType(), handler,
							ShareScope.my, false);
		else
			CloudApi.getInstance(activity)
					.fetchAllFileShares(
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(),
							folderStack.get(folderStack.size() - 1).getExt(),
							handler, ShareScope.my, false);
		}else{
			// While items are selected, no request is sent; message 100 goes to handler instead.
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Only reacts while the list is being pulled, filling the labels and stamping the last-updated
	 * text with the current date and time in abbreviated form.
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
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	/**
	 * Creates a new entry named msg in the open folder; its full path is the parent's hash plus
	 * "/" plus msg. For example, a current hash "R/docs" and msg "new" give "R/docs/new".
	 */
	@Override
	public void onMessage(String msg) {
		activity.showLoadingDialog();

		if (folderStack.size() > 1)
			CloudApi.getInstance(activity).createFileShare(
					folderStack.get(folderStack.size() - 1).getShareInfo(),
					folderStack.get(folderStack.size() - 1).getTag(),
					folderStack.get(folderStack.size() - 1).getCreateTime(),
					folderStack.get(folderStack.size() - 1).getType(),
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getModifyTime(),
					msg,
					folderStack.get(folderStack.size() - 1).getHash() + "/"
							+ msg,
					folderStack.get(folderStack.size() - 1).getSize(), handler);
		else
			CloudApi.getInstance(activity).createSyncFileShare(
					msg,
					folderStack.get(folderStack.size() - 1).getHash() + "/"
							+ msg, handler);
	}

	/**
	 * A new sort choice is written into every stack entry, not just the top, so folders reloaded
	 * after going back use the same order. The open folder is then fetched again.
	 */
	@Override
	public void onStatusChanged(String ext, String sourcId) {
		for (int i = 0; i < folderStack.size(); i ++){
			folderStack.get(i).setExt(ext);
			folderStack.get(i).setSourceId(sourcId);
		}
		activity.showLoadingDialog();

		// load shares by sort
		if (folderStack.size() > 1)
			CloudApi.getInstance(activity)
					.fetchEnterFileShares(
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(),
							folderStack.get(folderStack.size() - 1).getExt(),
							folderStack.get(folderStack.size() - 1).getPath(),
							folderStack.get(folderStack.size() - 1)
									.getRecycleObj(),
							folderStack.get(folderStack.size() - 1)
									.getDelHistory(),
							folderStack.get(folderStack.size() - 1).getRemark(),
							folderStack.get(folderStack.size() - 1).getTag(),
							folderStack.get(folderStack.size() - 1)
									.getOriginalOwnerType(), handler,
							ShareScope.my, false);
		else
			CloudApi.getInstance(activity)
					.fetchAllFileShares(
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(),
							folderStack.get(folderStack.size() - 1).getExt(),
							handler, ShareScope.my, false);
	}

	/**
	 * Clears every selection flag and resets the count.
	 */
	@Override
	public void onSelectTwo() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFinished(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		this.refreshButtons();
	}

	/**
	 * Fills in the open folder's creator name, an empty description, a permission mask of 2 and a
	 * permission count equal to the stack depth. It then opens ShareSearchActivity with that
	 * entry. For example, two levels below the root the count is 3.
	 */
	@Override
	public void onError(String creatorName) {
		folderStack.get(folderStack.size() - 1).setCreatorName(creatorName);
		folderStack.get(folderStack.size() - 1).setDescription("");
		folderStack.get(folderStack.size() - 1).setPermissionMask(2);
		folderStack.get(folderStack.size() - 1).setPermissionCount(
				folderStack.size());
		Intent intent = new Intent(activity, ShareSearchActivity.class);
		intent.putExtra("info", folderStack.get(folderStack.size() - 1));
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Leaves select mode. It hides all three bars, clears every flag, and turns pull-to-refresh
	 * and long press back on, which enterSelectMode had turned off.
	 */
	@Override
	public void onSelectThree() {
		viewHolder.bottomLayout.setVisibility(View.GONE);
		viewHolder.bottomLayout1.setVisibility(View.GONE);
		viewHolder.bottomLayout2.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFinished(false);
		}
		adapter.notifyDataSetChanged();
		viewHolder.listView.setPullToRefreshEnabled(true);
		viewHolder.listView.setLongClickable(true);
		adapter.setSelectMode(false);
		selectedCount = 0;
	}

	/**
	 * Registers this fragment as the activity's selection listener and shows the two main bars.
	 * The extra bar stays hidden until the more button is pressed.
	 */
	public void enterSelectMode() {
		activity.setSelectionListener(FileFragment2.this);
		viewHolder.bottomLayout.setVisibility(View.VISIBLE);
		viewHolder.bottomLayout1.setVisibility(View.VISIBLE);
		viewHolder.bottomLayout2.setVisibility(View.GONE);
		// Pulling and long-press popups are turned off while selecting, so taps only toggle
		// selection.
		viewHolder.listView.setPullToRefreshEnabled(false);
		viewHolder.listView.setLongClickable(false);
		adapter.setSelectMode(true);
	}

	/**
	 * Needs at least one level below the root, because it reads folderStack index 1 together with
	 * the open folder.
	 */
	@Override
	public void onEnd() {
		activity.showMoveFileDialog(folderStack.get(1),
				folderStack.get(folderStack.size() - 1), "myShare", 0);
	}

	/**
	 * Goes back one level by popping the open folder, syncing myDepth, and reloading the parent
	 * with the root or subfolder call as the new depth requires. It expects the open folder to be
	 * below the root.
	 */
	@Override
	public void onFinished() {
		activity.showLoadingDialog();
		loadMode = 1;
		folderStack.remove(folderStack.size() - 1);
		((ShareFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("share")).myDepth = folderStack.size();
		if (folderStack.size() > 1)
			CloudApi.getInstance(activity)
					.fetchEnterFileShares(
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(),
							folderStack.get(folderStack.size() - 1).getExt(),
							folderStack.get(folderStack.size() - 1).getPath(),
							folderStack.get(folderStack.size() - 1)
									.getRecycleObj(),
							folderStack.get(folderStack.size() - 1)
									.getDelHistory(),
							folderStack.get(folderStack.size() - 1).getRemark(),
							folderStack.get(folderStack.size() - 1).getTag(),
							folderStack.get(folderStack.size() - 1)
									.getOriginalOwnerType(), handler,
							ShareScope.my, false);
		else
			CloudApi.getInstance(activity)
					.fetchAllFileShares(
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(),
							folderStack.get(folderStack.size() - 1).getExt(),
							handler, ShareScope.my, false);
	}

	/**
	 * Dispatches the bottom-bar buttons; each action reads the current selection flags.
	 */
	@Override
	public void onClick(View v) {
		TransferTask task = null;
		switch (v.getId()) {
		case R.id.my_download:
			this.downloadSelected();
			break;
		case R.id.my_delete:
			this.confirmDelete();
			break;
		case R.id.my_share:
			this.shareSelected();
			break;
		case R.id.my_rename:
			// Rename is enabled only when exactly one item is selected, so this loop finds that
			// item; if several were flagged, the last one would win.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFinished()) {
					task = adapter.getItem(i);
				}
			}
			this.showRenameDialog(task);
			break;
		case R.id.my_move:
			this.moveOrSafeSelected(1);
			break;
		case R.id.my_safe:
			this.moveOrSafeSelected(2);
			break;
		case R.id.my_more:
			// Reveals the extra bar that holds the rename, move and safe buttons.
			viewHolder.bottomLayout2.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Runs before the view exists, so only the activity reference and the created flag are set
	 * here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("MyShareFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) this.getActivity();
		created = true;
	}

	/**
	 * Binds every view into viewHolder, wires the list listeners, and registers this fragment with
	 * the ShareFragment found under tag "share", which must already be added. It then pushes the
	 * root entry. The root's hash serves as the base of every child path.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("MyShareFragment-->onCreateView");
		View view = inflater.inflate(R.layout.share_my, container, false);
		viewHolder = new FileViewHolder(this);
		viewHolder.listView = (PullToRefreshListView) view
				.findViewById(R.id.my_list);
		viewHolder.bottomLayout = (LinearLayout) view
				.findViewById(R.id.my_bottom);
		viewHolder.bottomLayout1 = (LinearLayout) view
				.findViewById(R.id.my_bottom_1);
		viewHolder.bottomLayout2 = (LinearLayout) view
				.findViewById(R.id.my_bottom_2);
		viewHolder.downloadButton = (LinearLayout) view
				.findViewById(R.id.my_download);
		viewHolder.downloadButton.setOnClickListener(this);
		viewHolder.deleteButton = (LinearLayout) view
				.findViewById(R.id.my_delete);
		viewHolder.deleteButton.setOnClickListener(this);
		viewHolder.shareButton = (LinearLayout) view
				.findViewById(R.id.my_share);
		viewHolder.shareButton.setOnClickListener(this);
		viewHolder.moreButton = (LinearLayout) view.findViewById(R.id.my_more);
		viewHolder.moreButton.setOnClickListener(this);
		viewHolder.renameButton = (LinearLayout) view
				.findViewById(R.id.my_rename);
		viewHolder.renameButton.setOnClickListener(this);
		viewHolder.moveButton = (LinearLayout) view.findViewById(R.id.my_move);
		viewHolder.moveButton.setOnClickListener(this);
		viewHolder.safeButton = (LinearLayout) view.findViewById(R.id.my_safe);
		viewHolder.safeButton.setOnClickListener(this);
		viewHolder.downloadText = (TextView) view
				.findViewById(R.id.my_download_text);
		viewHolder.downloadIcon = (ImageView) view
				.findViewById(R.id.my_download_icon);
		viewHolder.deleteText = (TextView) view
				.findViewById(R.id.my_delete_text);
		viewHolder.deleteIcon = (ImageView) view
				.findViewById(R.id.my_delete_icon);
		viewHolder.shareText = (TextView) view.findViewById(R.id.my_share_text);
		viewHolder.shareIcon = (ImageView) view.findViewById(R.id.my_share_icon);
		viewHolder.moreText = (TextView) view.findViewById(R.id.my_more_text);
		viewHolder.moreIcon = (ImageView) view.findViewById(R.id.my_more_icon);
		viewHolder.renameText = (TextView) view
				.findViewById(R.id.my_rename_text);
		viewHolder.renameIcon = (ImageView) view
				.findViewById(R.id.my_rename_icon);
		viewHolder.moveText = (TextView) view.findViewById(R.id.my_move_text);
		viewHolder.moveIcon = (ImageView) view.findViewById(R.id.my_move_icon);
		viewHolder.safeText = (TextView) view.findViewById(R.id.my_safe_text);
		viewHolder.emptyIcon = (ImageView) view.findViewById(R.id.my_safe_icon);
		viewHolder.emptyView = (ScrollView) view.findViewById(R.id.my_empty);
		adapter = new PersonAdapter2(activity, 2);
		// The scroll view shows in place of the list whenever the adapter is empty.
		viewHolder.listView.setEmptyView(viewHolder.emptyView);
		viewHolder.tipsView = (TextView) view.findViewById(R.id.my_tips);
		viewHolder.listView.setAdapter(adapter);
		viewHolder.listView.setOnItemClickListener(this);
		viewHolder.listView.setOnPullEventListener(this);
		viewHolder.listView.setOnRefreshListener(this);
		viewHolder.listView.setLongClickable(true);
		viewHolder.listView.setOnItemLongClickListener(this);
		((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"share")).setPage2Selector(this);
		((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"share")).setTab2Listener(this);
		((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"share")).setTab2Sorter(this);

		// Root defaults: sort by "fileName" in "asc" order, with zero versions and empty
		// identifiers; fetchAllFileShares takes these.
		folderInfo.setSize(0);
		folderInfo.setName("共享同步");
		folderInfo.setPath("");
		folderInfo.setCreateTime("");
		folderInfo.setOwnerId(null);
		folderInfo.setType(0);
		folderInfo.setModifyTime("");
		folderInfo.setHash("共享同步");
		folderInfo.setExt("asc");
		folderInfo.setSourceId("fileName");
		folderInfo.setVersionNum(0);
		folderInfo.setVersionSize(0);
		folderInfo.setRecycleObj("");
		folderInfo.setRemark("");
		folderInfo.setDelHistory(0);
		folderInfo.setOriginalOwnerType(0);
		folderInfo.setTag("");
		folderInfo.setShareInfo("");
		// After this push the stack has size 1, the root state that the other methods test for.
		folderStack.add(folderInfo);
		((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"share")).myDepth = folderStack.size();
		return view;
	}

	/**
	 * In select mode a tap toggles the row's flag and adjusts selectedCount by one. Otherwise a
	 * folder (progress 0) is entered, an image opens the gallery, and any other file goes to
	 * previewOrDownloadFile.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.selectMode == SelectState.selected) {
			if (((TransferTask) parent.getAdapter().getItem(position))
					.isFinished()) {
				((TransferTask) parent.getAdapter().getItem(position))
						.setFinished(false);
				selectedCount--;
			} else {
				selectedCount++;
				((TransferTask) parent.getAdapter().getItem(position))
						.setFinished(true);
			}
			this.refreshButtons();
			adapter.notifyDataSetChanged();
		} else {
			if (((TransferTask) parent.getAdapter().getItem(position))
					.getProgress() == 0) {
				String t1;
				String t2;
				// The child inherits the parent's sort field and order, so browsing keeps the
				// chosen sort.
				t1 = folderStack.get(folderStack.size() - 1).getSourceId();
				t2 = folderStack.get(folderStack.size() - 1).getExt();
				// A new object is built so the entries already on the stack stay unchanged.
				folderInfo = new FileAttributes();
				folderInfo.setSize(0);
				folderInfo.setModifyTime("");
				folderInfo.setExt(t2);
				folderInfo.setSourceId(t1);
				folderInfo.setVersionNum(0);
				folderInfo.setVersionSize(0);
				folderInfo.setName(((TransferTask)parent.getAdapter().getItem(position))
						.getFilePath());
				folderInfo.setPath(((TransferTask)parent.getAdapter().getItem(position))
						.getFileName());
				folderInfo.setCreateTime(((TransferTask)parent.getAdapter().getItem(position))
						.getConfig().getName());
				folderInfo.setOwnerId(((TransferTask)parent.getAdapter().getItem(position))
						.getConfig().getHash());
				folderInfo.setType(0);
				// The path key grows by one segment: parent hash "R" and name "docs" give
				// "R/docs".
				folderInfo.setHash(folderStack.get(folderStack.size() - 1)
						.getHash() + "/" + folderInfo.getName());
				folderInfo
						.setRecycleObj(((TransferTask)parent.getAdapter().getItem(position))
								.getMd5());
				folderInfo
						.setRemark(((TransferTask)parent.getAdapter().getItem(position))
								.getTargetDir());
				folderInfo
						.setDelHistory(((TransferTask)parent.getAdapter().getItem(position))
								.getErrorCode());
				folderInfo
						.setOriginalOwnerType(((TransferTask)parent.getAdapter().getItem(position))
								.getSpeed());
				folderInfo.setTag(((TransferTask)parent.getAdapter().getItem(position))
						.getUrl());
				folderInfo.setShareInfo(((TransferTask)parent.getAdapter().getItem(position))
						.getTitle());
				// Pushed before fetching, so the reply applies to the new top and myDepth shows
				// the new depth.
				folderStack.add(folderInfo);
				loadMode = 1;
				((ShareFragment) activity.getSupportFragmentManager()
						.findFragmentByTag("share")).myDepth = folderStack
						.size();
				viewHolder.tipsView.setText("正在加载中...");
				activity.showLoadingDialog();
				CloudApi.getInstance(activity)
						.fetchEnterFileShares(
								folderStack.get(folderStack.size() - 1)
										.getVersionNum(),
								folderStack.get(folderStack.size() - 1)
										.getVersionSize(),
								folderStack.get(folderStack.size() - 1)
										.getSourceId(),
								folderStack.get(folderStack.size() - 1)
										.getExt(),
								folderStack.get(folderStack.size() - 1)
										.getPath(),
								folderStack.get(folderStack.size() - 1)
										.getRecycleObj(),
								folderStack.get(folderStack.size() - 1)
										.getDelHistory(),
								folderStack.get(folderStack.size() - 1)
										.getRemark(),
								folderStack.get(folderStack.size() - 1).getTag(),
								folderStack.get(folderStack.size() - 1)
										.getOriginalOwnerType(), handler,
								ShareScope.my, false);
			} else {
				TransferTask t = (TransferTask) parent.getAdapter().getItem(
						position);
				if (FileTypeUtils.isImage(t.getFilePath())) {
					prepareDownload(t);
				} else {
					activity.previewOrDownloadFile(t.getConfig().getHash(),
							folderStack.get(folderStack.size() - 1).getHash(),
							t.getConfig().getSize(), t.getFileName(),
							t.getFilePath(), t.getFileName(),
							(int) t.getTotalBytes(), 1, t.getConfig().getLabel());
				}
			}
		}
	}

	/**
	 * Marks the row as pressed and shows its popup. Returning true consumes the long press, so no
	 * item click follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		view.findViewById(R.id.person_item).setSelected(true);
		showItemPopup(parent, view, position);
		return true;
	}

	/**
	 * Reloads when the activity's yunfileLevel is 1 and a load has already been started (idle is
	 * false).
	 */
	@Override
	public void onResume() {
		if(activity.yunfileLevel == 1 && !idle){
			loadCurrentFolder();
		}
		AppLog.log("MyShareFragment-->onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		AppLog.log("MyShareFragment-->onStart");
		super.onStart();
	}

	/**
	 * The pager can call this before onCreate, so created guards it. A visible page loads its
	 * folder only while idle is true, the view exists, and yunfileLevel is 1.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (created) {
			if (isVisibleToUser && idle) {
				if (viewHolder != null && activity.yunfileLevel == 1) {
					loadCurrentFolder();
				}
				AppLog.log("MyShareFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("MyShareFragment-->isVisibleToUser==false");
			}
		}
	}
}
