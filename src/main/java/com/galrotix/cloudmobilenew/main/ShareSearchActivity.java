/*
 * Activity that lists cloud search results for a personal, own or other-user share scope, lets the
 * user step into folders, and runs download, share, delete, rename, move and save actions on
 * selected items. folderStack keeps the starting search entry from the intent at index 0 and each
 * entered folder above it; reloadTopEntry, back and onItemClick fetch the top entry through
 * CloudApi, which reports results to handler21. Selection is stored as each TransferTask's
 * finished flag and counted in selectedCount, and refreshButtons enables the bottom actions from
 * that count, the stack depth and shareType. Each action reads the flagged items before it calls
 * bindServices, because that call clears every flag.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.PersonAdapter2;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the header and bottom-bar buttons (onClick), for list taps and long
 * presses, and for the pull-to-refresh callbacks of the list.
 */
public class ShareSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/**
	 * Holder for the widget references; initViews fills it, and every later method reaches the UI
	 * through it.
	 */
	ShareSearchViews views;
	PersonAdapter2 adapter;

	DeleteDialog dialog;
	CreateDialog renameDialog;

	/**
	 * Number of items whose finished flag is set. onItemClick, selectAll, deselectAll and
	 * resetSelection keep it equal to that count, and refreshButtons and refreshSelectAllLabel
	 * read it.
	 */
	int selectedCount = 0;
	/**
	 * Changes to selected in enterSelectMode and enterSelectMode2 and back to normal in
	 * bindServices; it decides whether a tap toggles an item, whether a pull refreshes, and
	 * whether Back leaves selection or goes up a folder.
	 */
	public SelectState viewMode = SelectState.normal;

	/**
	 * Folder shown at the moment. onCreate replaces it with the intent extra, onItemClick with a
	 * newly built entry, and back with the new top of folderStack.
	 */
	private FileAttributes currentFolder = new FileAttributes();
	// 文件夹路径列表。
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();

	/**
	 * Set to 1 when a folder is entered or left, and to 2 when a refresh reloads the top entry.
	 */
	int pageNo = 1;

	/**
	 * Derived once from the permission mask in initViews and passed to every CloudApi fetch and
	 * search call; the other scope also routes refreshButtons and deleteSelected to their own
	 * branches.
	 */
	ShareScope shareType;

	/**
	 * Receives the results of every CloudApi call this activity starts, and the message posted by
	 * onRefresh while items are selected.
	 */
	Handler handler21 = new ShareSearchHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_search);
		// The starting entry has to be in place before initViews, which reads its permission mask
		// and pushes it as the bottom of folderStack.
		currentFolder = (FileAttributes) getIntent().getSerializableExtra(
				"info");

		this.initViews();
	}

	/**
	 * 初始化所有View组件
	 */
	private void initViews() {

		// Mask 1, 2 and 3 map to the person, my and other scopes; any other value leaves shareType
		// null.
		switch (currentFolder.getPermissionMask()) {
		case 1:
			shareType = ShareScope.person;
			break;
		case 2:
			shareType = ShareScope.my;
			break;
		case 3:
			shareType = ShareScope.other;
			break;
		}

		views = new ShareSearchViews(this);

		views.backButton = (ImageView) findViewById(R.id.share_search_back);
		views.backButton.setOnClickListener(this);
		views.cancelButton = (TextView) findViewById(R.id.share_search_cancel);
		views.cancelButton.setOnClickListener(this);
		views.selectAllButton = (TextView) findViewById(R.id.share_search_selectall);
		views.selectAllButton.setOnClickListener(this);

		views.listView = (PullToRefreshListView) findViewById(R.id.share_search_list);
		views.bottomLayout = (LinearLayout) findViewById(R.id.share_search_bottom);
		views.bottomLayout1 = (LinearLayout) findViewById(R.id.share_search_bottom_1);
		views.bottomLayout2 = (LinearLayout) findViewById(R.id.share_search_bottom_2);

		views.downloadButton = (LinearLayout) findViewById(R.id.share_search_download);
		views.downloadButton.setOnClickListener(this);
		views.deleteButton = (LinearLayout) findViewById(R.id.share_search_delete);
		views.deleteButton.setOnClickListener(this);
		views.shareButton = (LinearLayout) findViewById(R.id.share_search_share);
		views.shareButton.setOnClickListener(this);
		views.moreButton = (LinearLayout) findViewById(R.id.share_search_more);
		views.moreButton.setOnClickListener(this);
		views.renameButton = (LinearLayout) findViewById(R.id.share_search_rename);
		views.renameButton.setOnClickListener(this);
		views.moveButton = (LinearLayout) findViewById(R.id.share_search_move);
		views.moveButton.setOnClickListener(this);
		views.safeButton = (LinearLayout) findViewById(R.id.share_search_safe);
		views.safeButton.setOnClickListener(this);

		views.downloadText = (TextView) findViewById(R.id.share_search_download_text);
		views.downloadIcon = (ImageView) findViewById(R.id.share_search_download_icon);
		views.deleteText = (TextView) findViewById(R.id.share_search_delete_text);
		views.deleteIcon = (ImageView) findViewById(R.id.share_search_delete_icon);
		views.shareText = (TextView) findViewById(R.id.share_search_share_text);
		views.shareIcon = (ImageView) findViewById(R.id.share_search_share_icon);
		views.moreText = (TextView) findViewById(R.id.share_search_more_text);
		views.moreIcon = (ImageView) findViewById(R.id.share_search_more_icon);
		views.renameText = (TextView) findViewById(R.id.share_search_rename_text);
		views.renameIcon = (ImageView) findViewById(R.id.share_search_rename_icon);
		views.moveText = (TextView) findViewById(R.id.share_search_move_text);
		views.moveIcon = (ImageView) findViewById(R.id.share_search_move_icon);
		views.safeText = (TextView) findViewById(R.id.share_search_safe_text);
		views.safeIcon = (ImageView) findViewById(R.id.share_search_safe_icon);

		views.emptyView = (ScrollView) findViewById(R.id.share_search_empty);
		// The adapter gets the same permission mask, so its rows depend on the scope too.
		adapter = new PersonAdapter2(this, currentFolder.getPermissionMask());
		// The scroll view appears in place of the list while the adapter holds no rows.
		views.listView.setEmptyView(views.emptyView);

		views.tipsText = (TextView) findViewById(R.id.share_search_tips);

		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);

		// Long presses open the per-item popup; resetSelection turns them back on after
		// enterSelectMode2 switches them off.
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);

		// 初始化文件夹路径列表
		folderStack.add(currentFolder);
	}

	/**
	 * Present the content of the active folder
	 */
	/**
	 * Loads the top of folderStack again into handler21: a folder through fetchEnterFileShares,
	 * the root search through loadCurrentFolder.
	 */
	final void reloadTopEntry() {
		// More than one entry means the user is inside a folder, so the top entry's stored fields
		// are passed to fetchEnterFileShares; with only the starting entry left, the original
		// search runs again.
		if (folderStack.size() > 1) {
			CloudApi.getInstance(this).fetchEnterFileShares(
					folderStack.get(folderStack.size() - 1).getVersionNum(),
					folderStack.get(folderStack.size() - 1).getVersionSize(),
					folderStack.get(folderStack.size() - 1).getSourceId(),
					folderStack.get(folderStack.size() - 1).getExt(),
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getRecycleObj(),
					folderStack.get(folderStack.size() - 1).getDelHistory(),
					folderStack.get(folderStack.size() - 1).getRemark(),
					folderStack.get(folderStack.size() - 1).getTag(),
					folderStack.get(folderStack.size() - 1).getOriginalOwnerType(),
					this.handler21, shareType, false);
		} else {
			loadCurrentFolder();
		}
	}

	final void loadCurrentFolder() {
		// The branch is chosen from currentFolder, but the arguments come from the top of
		// folderStack. At the root both are the same object, since initViews pushes currentFolder
		// and back reassigns it to the top. Both calls ask for page 1.
		if (currentFolder.getPermissionCount() == 1) {
			CloudApi
					.getInstance(this)
					.searchFiles(
							folderStack.get(folderStack.size() - 1).getDescription(),
							folderStack.get(folderStack.size() - 1).getType(),
							folderStack.get(folderStack.size() - 1).getCreatorName(),
							folderStack.get(folderStack.size() - 1).getHistoryNum(),
							folderStack.get(folderStack.size() - 1).getExt(),
							folderStack.get(folderStack.size() - 1).getSourceId(), 1,
							this.handler21, shareType);
		} else {
			CloudApi
					.getInstance(this)
					.searchSharedFiles(
							folderStack.get(folderStack.size() - 1).getDescription(),
							folderStack.get(folderStack.size() - 1).getType(),
							folderStack.get(folderStack.size() - 1).getCreatorName(),
							folderStack.get(folderStack.size() - 1).getHistoryNum(),
							folderStack.get(folderStack.size() - 1).getExt(),
							folderStack.get(folderStack.size() - 1).getSourceId(), 1,
							folderStack.get(folderStack.size() - 1).getRecycleObj(),
							folderStack.get(folderStack.size() - 1).getRemark(),
							folderStack.get(folderStack.size() - 1).getDelHistory(),
							folderStack.get(folderStack.size() - 1).getPath(),
							folderStack.get(folderStack.size() - 1).getTag(),
							this.handler21, shareType);
		}
	}

	/**
	 * Download selected files / folders
	 */
	final void downloadSelected() {
		// When the saved Wi-Fi-only preference is on and Wi-Fi is not connected, nothing is
		// downloaded; a confirm dialog opens instead and ShareWifiConfirmCallback handles the
		// answer.
		if ((Boolean) PrefsHelper.getInstance(this).get("isOnlyWifi",
				Boolean.class) && !CommonUtils.isWifiConnected(this)) {

			dialog = new DeleteDialog(this);
			dialog.setButtonTitles("取消", "继续");
			dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			dialog.setListener(new ShareWifiConfirmCallback(this));
			dialog.show();

		} else {
			showLoadingDialog();
			List<TransferTask> list = new ArrayList<TransferTask>();
			// Items are gathered from their finished flags before bindServices runs;
			// resetSelection clears those flags, so after that call the list would come out empty.
			for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
				if (adapter.getItem(ctr).isFinished()) {
					list.add(adapter.getItem(ctr));
				}
			}
			ShareSearchActivity.this.bindServices();

			// The transfer work runs on a new thread with a list that no longer depends on the
			// adapter.
			new Thread(new ShareDownloadTask(ShareSearchActivity.this, list))
					.start();

		}

	}

	/**
	 * Share the selected folders / documents
	 */
	final void shareSelected() {
		StringBuffer folders = new StringBuffer();
		boolean isDir = false;
		// Builds a comma-joined list of the selected file names and marks isDir when any selected
		// item has progress 0, the value this class treats as a folder.
		for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
			if (adapter.getItem(ctr).isFinished()) {
				folders.append(adapter.getItem(ctr).getFileName()).append(",");
				if (adapter.getItem(ctr).getProgress() == 0) {
					isDir = true;
				}
			}
		}
		// Removes the trailing separator, so "a.doc,b.doc," becomes "a.doc,b.doc".
		if (folders.lastIndexOf(",") == folders.length() - 1) {
			folders.deleteCharAt(folders.lastIndexOf(","));
		}
		ShareSearchActivity.this.bindServices();
		// The dialog gets the names, the path of the folder shown and whether a folder was part of
		// the selection.
		showFileNameDialog(folders.toString(),
				folderStack.get(folderStack.size() - 1).getPath(), "", isDir);
	}

	/**
	 * Syncronizes the state of the Action Buttons with the current Views state
	 */
	final void refreshButtons() {
		// we get whenever a change in selection occurs
		// check whether the user has selected nothing, one or more files
		// and disable / enable buttons according to it
		if (shareType == ShareScope.other) { // 其他人的共享：按权限设置操作按钮
			// In the other scope, disableAllActions sets the buttons from the stored permission
			// strings in place of the plain count rules below.
			this.disableAllActions();
		} else if (folderStack.size() > 1) {
			// Inside a folder, any selection of one or more items enables every action, and no
			// selection disables all of them.
			if (selectedCount == 0) {
				// disable ALL
				views.downloadButton.setEnabled(false);
				views.downloadText.setEnabled(false);
				views.downloadIcon.setEnabled(false);
				views.deleteButton.setEnabled(false);
				views.deleteText.setEnabled(false);
				views.deleteIcon.setEnabled(false);
				views.shareButton.setEnabled(false);
				views.shareText.setEnabled(false);
				views.shareIcon.setEnabled(false);
				views.moreButton.setEnabled(false);
				views.moreText.setEnabled(false);
				views.moreIcon.setEnabled(false);
				views.renameButton.setEnabled(false);
				views.renameText.setEnabled(false);
				views.renameIcon.setEnabled(false);
				views.moveButton.setEnabled(false);
				views.moveText.setEnabled(false);
				views.moveIcon.setEnabled(false);
				views.safeButton.setEnabled(false);
				views.safeText.setEnabled(false);
				views.safeIcon.setEnabled(false);
			} else {
				// enable ALL
				views.downloadButton.setEnabled(true);
				views.downloadText.setEnabled(true);
				views.downloadIcon.setEnabled(true);
				views.deleteButton.setEnabled(true);
				views.deleteText.setEnabled(true);
				views.deleteIcon.setEnabled(true);
				views.shareButton.setEnabled(true);
				views.shareText.setEnabled(true);
				views.shareIcon.setEnabled(true);
				views.moreButton.setEnabled(true);
				views.moreText.setEnabled(true);
				views.moreIcon.setEnabled(true);
				views.renameButton.setEnabled(true);
				views.renameText.setEnabled(true);
				views.renameIcon.setEnabled(true);
				views.moveButton.setEnabled(true);
				views.moveText.setEnabled(true);
				views.moveIcon.setEnabled(true);
				views.safeButton.setEnabled(true);
				views.safeText.setEnabled(true);
				views.safeIcon.setEnabled(true);
			}
		} else {
			// At the root only exactly one selected item enables the actions; for example, two
			// selected items disable all seven.
			if (selectedCount == 1) {
				// enable ALL
				views.downloadButton.setEnabled(true);
				views.downloadText.setEnabled(true);
				views.downloadIcon.setEnabled(true);
				views.deleteButton.setEnabled(true);
				views.deleteText.setEnabled(true);
				views.deleteIcon.setEnabled(true);
				views.shareButton.setEnabled(true);
				views.shareText.setEnabled(true);
				views.shareIcon.setEnabled(true);
				views.moreButton.setEnabled(true);
				views.moreText.setEnabled(true);
				views.moreIcon.setEnabled(true);
				views.renameButton.setEnabled(true);
				views.renameText.setEnabled(true);
				views.renameIcon.setEnabled(true);
				views.moveButton.setEnabled(true);
				views.moveText.setEnabled(true);
				views.moveIcon.setEnabled(true);
				views.safeButton.setEnabled(true);
				views.safeText.setEnabled(true);
				views.safeIcon.setEnabled(true);
			} else {
				// disable ALL
				views.downloadButton.setEnabled(false);
				views.downloadText.setEnabled(false);
				views.downloadIcon.setEnabled(false);
				views.deleteButton.setEnabled(false);
				views.deleteText.setEnabled(false);
				views.deleteIcon.setEnabled(false);
				views.shareButton.setEnabled(false);
				views.shareText.setEnabled(false);
				views.shareIcon.setEnabled(false);
				views.moreButton.setEnabled(false);
				views.moreText.setEnabled(false);
				views.moreIcon.setEnabled(false);
				views.renameButton.setEnabled(false);
				views.renameText.setEnabled(false);
				views.renameIcon.setEnabled(false);
				views.moveButton.setEnabled(false);
				views.moveText.setEnabled(false);
				views.moveIcon.setEnabled(false);
				views.safeButton.setEnabled(false);
				views.safeText.setEnabled(false);
				views.safeIcon.setEnabled(false);
			}
			// 选中项的路径为空时不能共享
			for (int i = 0; i < adapter.getCount(); ++i) {
				if (adapter.getItem(i).isFinished()) {
					String route = adapter.getItem(i).getConfig().getUrl();
					if ("".equals(route)) {
						this.views.shareButton.setEnabled(false);
						views.shareText.setEnabled(false);
						views.shareIcon.setEnabled(false);
					}
				}
			}
		}
		// Keeps the select-all label in step with the new count.
		this.refreshSelectAllLabel();
	}

	private void refreshSelectAllLabel() {
		// An empty list with no selection also meets this test, because 0 equals 0.
		if (selectedCount == adapter.getCount()) {
			views.selectAllButton.setText("全不选");
		} else {
			views.selectAllButton.setText("全选");
		}
	}

	/**
	 * Enables the action buttons according to the share scope permissions
	 */
	private void disableAllActions() {
		// Rename, delete, save, move and share start disabled here, and share is never turned back
		// on in this method; download, delete and rename are reopened below by permission strings
		// of length 5.
		views.renameButton.setEnabled(false);
		views.renameText.setEnabled(false);
		views.renameIcon.setEnabled(false);
		views.deleteButton.setEnabled(false);
		views.deleteText.setEnabled(false);
		views.deleteIcon.setEnabled(false);
		views.safeButton.setEnabled(false);
		views.safeText.setEnabled(false);
		views.safeIcon.setEnabled(false);
		views.moveButton.setEnabled(false);
		views.moveText.setEnabled(false);
		views.moveIcon.setEnabled(false);
		views.shareButton.setEnabled(false);
		views.shareText.setEnabled(false);
		views.shareIcon.setEnabled(false);

		// Inside a folder with some selection, the entered folder's recycleObj string decides for
		// every selected item together.
		if (folderStack.size() > 1 && selectedCount > 0) { // 进入文件夹之后

			String sharescope = folderStack.get(folderStack.size() - 1).getRecycleObj();
			// Download needs a string of exactly 5 characters ending in "1"; for example, "00001"
			// enables download but not delete, and null or "0001" enables neither.
			if (sharescope != null && sharescope.length() == 5
					&& (sharescope.substring(sharescope.length() - 1,
							sharescope.length())).equals("1")) {
				views.downloadButton.setEnabled(true);
				views.downloadText.setEnabled(true);
				views.downloadIcon.setEnabled(true);
			} else {
				views.downloadButton.setEnabled(false);
				views.downloadText.setEnabled(false);
				views.downloadIcon.setEnabled(false);
			}
			// Only the full "11111" string unlocks delete, and rename stays limited to a single
			// selected item.
			if ("11111".equals(sharescope)) {
				views.deleteButton.setEnabled(true);
				views.deleteText.setEnabled(true);
				views.deleteIcon.setEnabled(true);
				if (selectedCount == 0 || selectedCount > 1) {
					views.renameButton.setEnabled(false);
					views.renameText.setEnabled(false);
					views.renameIcon.setEnabled(false);
				} else {
					views.renameButton.setEnabled(true);
					views.renameText.setEnabled(true);
					views.renameIcon.setEnabled(true);
				}
			} else {
				views.deleteButton.setEnabled(false);
				views.deleteText.setEnabled(false);
				views.deleteIcon.setEnabled(false);
				views.renameButton.setEnabled(false);
				views.renameText.setEnabled(false);
				views.renameIcon.setEnabled(false);
			}
		} else if (selectedCount == 0 || selectedCount > 1) {
			views.downloadButton.setEnabled(false);
			views.downloadText.setEnabled(false);
			views.downloadIcon.setEnabled(false);
			views.deleteButton.setEnabled(false);
			views.deleteText.setEnabled(false);
			views.deleteIcon.setEnabled(false);
			views.renameButton.setEnabled(false);
			views.renameText.setEnabled(false);
			views.renameIcon.setEnabled(false);
		} else {
			// With exactly one selected item at the root, download starts off and the loop below
			// reopens it only from that item's own md5 permission string.
			views.downloadButton.setEnabled(false);
			views.downloadText.setEnabled(false);
			views.downloadIcon.setEnabled(false);
			for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
				// The permission string is read from getMd5 for each row, but only the selected
				// row with a 5-character string ending in "1" changes the buttons.
				String sharescope = adapter.getItem(ctr).getMd5();
				if (adapter.getItem(ctr).isFinished()
						&& sharescope != null
						&& sharescope.length() == 5
						&& (sharescope.substring(sharescope.length() - 1,
								sharescope.length())).equals("1")) {
					views.downloadButton.setEnabled(true);
					views.downloadText.setEnabled(true);
					views.downloadIcon.setEnabled(true);
					if ("11111".equals(sharescope)) {
						views.deleteButton.setEnabled(true);
						views.deleteText.setEnabled(true);
						views.deleteIcon.setEnabled(true);
						views.renameButton.setEnabled(true);
						views.renameText.setEnabled(true);
						views.renameIcon.setEnabled(true);
					} else {
						views.deleteButton.setEnabled(false);
						views.deleteText.setEnabled(false);
						views.deleteIcon.setEnabled(false);
						views.renameButton.setEnabled(false);
						views.renameText.setEnabled(false);
						views.renameIcon.setEnabled(false);
					}
					// 路径为空时不能删除、重命名
					String route = adapter.getItem(ctr).getConfig().getUrl();
					// An empty config URL turns delete and rename back off even when the string
					// was "11111".
					if ("".equals(route)) {
						views.deleteButton.setEnabled(false);
						views.deleteText.setEnabled(false);
						views.deleteIcon.setEnabled(false);
						views.renameButton.setEnabled(false);
						views.renameText.setEnabled(false);
						views.renameIcon.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Display a confirm delete dialog
	 */
	final void confirmDelete() {
		// Display a delete dialog first
		dialog = new DeleteDialog(this);
		// DeleteDialog supplies the two button labels and the prompt; ShareSearchConfirmCallback
		// receives the user's choice.
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除文件？");
		dialog.setListener(new ShareSearchConfirmCallback(this));

		// User confirms that to delete a folder / document
		dialog.show();
	}

	/**
	 * Delete the selected folders / documents
	 */
	final void deleteSelected() {
		// Ends up holding the last selected item; its config URL and getUrl choose the delete call
		// below.
		TransferTask transferTask = new TransferTask();

		StringBuffer resids = new StringBuffer();
		StringBuffer folders = new StringBuffer();
		for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
			if (adapter.getItem(ctr).isFinished()) {
				// resids and folders are filled in the same way, so both end up with the same
				// comma-joined names.
				transferTask = adapter.getItem(ctr);
				resids.append(adapter.getItem(ctr).getFileName()).append(",");

				folders.append(adapter.getItem(ctr).getFileName()).append(",");
			}
		}

		if (resids.lastIndexOf(",") == resids.length() - 1) {
			resids.deleteCharAt(resids.lastIndexOf(","));
		}
		if (folders.lastIndexOf(",") == folders.length() - 1) {
			folders.deleteCharAt(folders.lastIndexOf(","));
		}

		ShareSearchActivity.this.bindServices();
		showLoadingDialog();

		// An empty config URL on the last selected item takes the share-deletion call, which sends
		// only the names.
		if ("".equals(transferTask.getConfig().getUrl())) {
			// 删除分享文件/文件夹
			CloudApi.getInstance(this).deleteFileShare(resids.toString(),
					this.handler21);
		} else {
			// For the other scope the call gets 0 and the shown folder's path; otherwise it gets
			// the folder's type and its hash, the slash-joined key built in onItemClick.
			if (shareType == ShareScope.other) {
				// 共享空间 删除文件
				CloudApi.getInstance(this).deleteFileShare(0, folders.toString(),
						transferTask.getUrl(),
						folderStack.get(folderStack.size() - 1).getPath(),
						this.handler21);

			} else {
				// 个人/我的空间 删除文件
				CloudApi.getInstance(this).deleteFileShare(
						folderStack.get(folderStack.size() - 1).getType(),
						folders.toString(), transferTask.getUrl(),
						folderStack.get(folderStack.size() - 1).getHash(), this.handler21);
			}

		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Outside selection a pull reloads the top entry; during selection the handler gets
		// message 100 in its place.
		if (viewMode != SelectState.selected) {
			pageNo = 2;
			reloadTopEntry();
		} else {
			this.handler21.sendEmptyMessage(100);
		}

	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels and the timestamp are reset only when the pull first reaches the pull-to-refresh
		// state.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));

			// Formats the current time with date and time, abbreviated, for the last-updated line.
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}

	}

	// Selection

	/**
	 * Leaves select mode and clears the selection
	 */
	public void bindServices() {
		// Shows the back button again and hides cancel and select-all, undoing the header changes
		// from enterSelectMode.
		this.views.backButton.setVisibility(View.VISIBLE);
		this.views.cancelButton.setVisibility(View.GONE);
		this.views.selectAllButton.setVisibility(View.GONE);
		this.viewMode = SelectState.normal;

		// Clears the flags, the count and the bottom bar as well, so every action that calls this
		// has to read its selection first.
		this.resetSelection();
	}

	/**
	 * Enters select mode
	 */
	public void enterSelectMode() {
		// Swaps the header only; the bottom bar and list behaviour change in enterSelectMode2.
		this.views.backButton.setVisibility(View.GONE);
		this.views.cancelButton.setVisibility(View.VISIBLE);
		this.views.selectAllButton.setVisibility(View.VISIBLE);
		this.viewMode = SelectState.selected;
	}

	/**
	 * Select all items in the list
	 */
	public void selectAll() {
		// The count is rebuilt from zero, so after the loop it equals the adapter size; for 7 rows
		// it ends at 7.
		this.selectedCount = 0;
		for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
			selectedCount += 1;
			adapter.getItem(ctr).setFinished(true);
		}
		adapter.notifyDataSetChanged();
		this.refreshButtons();
	}

	/**
	 * Deselects all items in the list
	 */
	public void deselectAll() {
		// Clears each flag, then resets the count to 0 and refreshes the buttons, which also
		// resets the label.
		for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
			adapter.getItem(ctr).setFinished(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		this.refreshButtons();
	}

	/**
	 * Hides the selection bar and reset Action Button Icons and labels
	 */
	public void resetSelection() {
		// Hides all three bottom bars, including the second row that the more button opens.
		this.views.bottomLayout.setVisibility(View.GONE);
		this.views.bottomLayout1.setVisibility(View.GONE);
		this.views.bottomLayout2.setVisibility(View.GONE);
		for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
			adapter.getItem(ctr).setFinished(false);
		}
		adapter.notifyDataSetChanged();
		this.views.listView.setPullToRefreshEnabled(true);
		this.views.listView.setLongClickable(true);
		// Turns off the adapter's select mode but leaves viewMode alone; bindServices sets that
		// field.
		this.adapter.setSelectMode(false);
		selectedCount = 0;
	}

	/**
	 * Shows the first bottom bar with the second row hidden, and locks pull-to-refresh and long
	 * presses while items are being picked.
	 */
	public void enterSelectMode2() {
		this.viewMode = SelectState.selected;
		this.views.bottomLayout.setVisibility(View.VISIBLE);
		this.views.bottomLayout1.setVisibility(View.VISIBLE);
		this.views.bottomLayout2.setVisibility(View.GONE);
		this.views.listView.setPullToRefreshEnabled(false);
		this.views.listView.setLongClickable(false);
		this.adapter.setSelectMode(true);
	}

	@Override
	public void onClick(View v) {
		// The header and bottom-bar buttons share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.share_search_download: // 下载
			this.downloadSelected();
			break;
		case R.id.share_search_delete: // 删除
			this.confirmDelete();
			break;
		case R.id.share_search_rename: { // 重命名
			// Takes the last selected item, since rename is only enabled when one is selected.
			TransferTask transferTask = null;
			for (int ctr = 0; ctr < adapter.getCount(); ctr += 1) {
				if (adapter.getItem(ctr).isFinished()) {
					transferTask = adapter.getItem(ctr);
				}
			}
			this.showRenameDialog(transferTask);
		}
			break;
		case R.id.share_search_move: // 移动
			// Move and save to the safe both go through showDownloadNotification, told apart by
			// target 1 or 2.
			this.showDownloadNotification(1);
			break;
		case R.id.share_search_safe:
			this.showDownloadNotification(2);
			break;
		case R.id.share_search_share: // 分享
			this.shareSelected();
			break;
		case R.id.share_search_more: // 更多
			// Opens the second row of actions without changing the selection.
			this.views.bottomLayout2.setVisibility(View.VISIBLE);
			break;
		case R.id.share_search_back: // 返回
			this.back();
			break;
		case R.id.share_search_cancel: // 取消
			this.bindServices();
			break;
		case R.id.share_search_selectall: // 全选/不选
			// The label text decides the direction, and selectAll or deselectAll then resets it
			// through refreshSelectAllLabel.
			if ("全选".equals(this.views.selectAllButton.getText())) {
				this.views.selectAllButton.setText("全不选");
				this.selectAll();
			} else {
				this.views.selectAllButton.setText("全选");
				this.deselectAll();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In selection mode a tap toggles the item's flag and moves selectedCount by one in the
		// matching direction.
		if (viewMode == SelectState.selected) {
			if (((TransferTask) parent.getAdapter().getItem(position))
					.isFinished()) {
				((TransferTask) parent.getAdapter()
						.getItem(position)).setFinished(false);
				// The count is adjusted in step with the flag, so refreshButtons sees the new
				// value.
				selectedCount -= 1;
			} else {
				selectedCount += 1;
				((TransferTask) parent.getAdapter()
						.getItem(position)).setFinished(true);
			}
			this.refreshButtons();
			adapter.notifyDataSetChanged();
		} else {
			// 如果点的是文件夹，还要再建一个栈
			// checks whether the user has selected a folder
			if (((TransferTask) parent
					.getAdapter().getItem(position)).getProgress() == 0) {

				// The share scope and real-name fields of the current entry carry over into each
				// nested folder entry.
				String sharescope = this.currentFolder.getSourceId();
				String sharerealname = this.currentFolder.getExt();

				// A fresh FileAttributes is built, so the entries already on the stack are not
				// changed.
				this.currentFolder = new FileAttributes();
				this.currentFolder.setDelHistory(0);
				this.currentFolder.setCreatorName("");
				this.currentFolder.setExt(sharerealname);
				this.currentFolder.setSourceId(sharescope);
				this.currentFolder.setVersionNum(0);
				this.currentFolder.setVersionSize(0);
				this.currentFolder
						.setName(((TransferTask) parent.getAdapter().getItem(position))
								.getFilePath());
				this.currentFolder
						.setPath(((TransferTask) parent.getAdapter().getItem(position))
								.getFileName());
				this.currentFolder
						.setOwnerId(((TransferTask) parent.getAdapter().getItem(position))
								.getConfig().getHash());
				this.currentFolder
						.setModifyTime(((TransferTask) parent.getAdapter().getItem(position))
								.getConfig().getUrl());
				this.currentFolder.setRemark("");
				this.currentFolder
						.setRecycleObj(((TransferTask) parent.getAdapter().getItem(position))
								.getMd5());
				this.currentFolder
						.setCreateTime(((TransferTask) parent.getAdapter().getItem(position))
								.getConfig().getHash());
				this.currentFolder
						.setCreateTime(((TransferTask) parent.getAdapter().getItem(position))
								.getConfig().getHash());
				this.currentFolder
						.setTag(((TransferTask) parent.getAdapter().getItem(position))
								.getConfig().getExt());
				this.currentFolder
						.setTag(((TransferTask) parent.getAdapter().getItem(position))
								.getFileName());
				// The last of these setTag calls wins, so the entry's tag is the item's getUrl;
				// showDownloadNotification later reads this tag from folderStack index 1.
				this.currentFolder
						.setTag(((TransferTask) parent.getAdapter().getItem(position))
								.getUrl());

				// Nested folders extend the parent hash with a slash and the folder name, e.g.
				// parent "A" and name "docs" give "A/docs"; a folder entered from the root starts
				// from its item's config URL.
				if (this.folderStack.size() > 1) {
					this.currentFolder.setHash(new StringBuilder().append(
							folderStack.get(folderStack.size() - 1).getHash())
							.append("/").append(currentFolder.getName()).toString());
				} else {
					this.currentFolder
							.setHash(((TransferTask) parent.getAdapter().getItem(
									position)).getConfig().getUrl());
				}
				// The new entry becomes the top of the stack that back pops and reloadTopEntry
				// fetches.
				this.folderStack.add(currentFolder);

				// Entering a folder starts again from page 1 and shows the loading dialog until
				// the handler gets the result.
				pageNo = 1;
				showLoadingDialog();

				CloudApi.getInstance(this).fetchEnterFileShares(
						folderStack.get(folderStack.size() - 1).getVersionNum(),
						folderStack.get(folderStack.size() - 1).getVersionSize(),
						folderStack.get(folderStack.size() - 1).getSourceId(),
						folderStack.get(folderStack.size() - 1).getExt(),
						folderStack.get(folderStack.size() - 1).getPath(),
						folderStack.get(folderStack.size() - 1).getRecycleObj(),
						folderStack.get(folderStack.size() - 1).getDelHistory(),
						folderStack.get(folderStack.size() - 1).getRemark(),
						folderStack.get(folderStack.size() - 1).getTag(),
						folderStack.get(folderStack.size() - 1).getOriginalOwnerType(),
						this.handler21, shareType, false);
			} else {
				TransferTask transferTask = ((TransferTask) parent.getAdapter()
						.getItem(position));
				// Images open in the selection dialog built by prepareDownload; any other file
				// goes to preview or download with its hash, path, size and names.
				if (FileTypeUtils.isImage(transferTask.getFilePath())) {
					prepareDownload(transferTask);
				} else {
					previewOrDownloadFile(transferTask.getConfig().getHash(),
							folderStack.get(folderStack.size() - 1).getPath(),
							transferTask.getConfig().getSize(), transferTask.getFileName(),
							transferTask.getFilePath(), transferTask.getFileName(),
							(int) transferTask.getTotalBytes(), 1, transferTask.getProgress() + "");
									
				}
			}
		}

	}

	/**
	 * 准备下载文档
	 */
	private void prepareDownload(TransferTask transferTask) {
		// The first stored user supplies the id and name for each gallery entry; the DAO is closed
		// before the list is built.
		TransferDao dao = new TransferDao(this);
		String userid = dao.getAllUsers().get(0).getTitle();
		String userName = dao.getAllUsers().get(0).getCode();
		dao.close();

		// 待选择的文档列表
		List<ItemInfo2> list = new ArrayList<ItemInfo2>();

		// Only rows that are images and not folders, progress other than 0, join the list, so
		// positions here differ from adapter positions.
		for (int i = 0; i < adapter.getCount(); ++i) {
			if (FileTypeUtils.isImage(adapter.getItem(i).getFilePath())
					&& adapter.getItem(i).getProgress() != 0) {
				// 属性
				ItemInfo2 itemInfo2 = new ItemInfo2();
				itemInfo2.setName(adapter.getItem(i).getFileName());
				itemInfo2.setId(adapter.getItem(i).getFilePath());
				itemInfo2.setType(folderStack.get(folderStack.size() - 1).getType() + "");
				itemInfo2.setRemark(userName);
				itemInfo2.setStatus(userid);
				itemInfo2.setCode("");
				list.add(itemInfo2);
			}
		}
		int whichselected = 0;
		// 找出被点击的文档在列表中的位置
		for (int i = 0; i < list.size(); i += 1) {
			// Keeps the last index whose name equals the tapped file name, falling back to 0; for
			// list names a, b, c and a tap on b, the result is 1.
			whichselected = (transferTask.getFileName()
					.equals(list.get(i).getName())) ? i : whichselected;
		}
		this.showSelectionDialog(list, whichselected);

	}

	private void showRenameDialog(final TransferTask transferTask) {
		// Leaves selection mode before the dialog opens; the item was already picked by the
		// caller.
		ShareSearchActivity.this.bindServices();
		// pop up an input dialog to enter
		// the new name
		renameDialog = new CreateDialog(this);
		renameDialog.setButtonTitles("取消", "确认");
		if (transferTask.getProgress() != 0) { // Document
			renameDialog.setTitle("文件重命名");
			// Cuts the name at the last dot, so "report.final.doc" becomes "report.final", and a
			// name without a dot is kept whole.
			int dotIndex = transferTask.getFilePath().lastIndexOf(".");
			String filetype = dotIndex >= 0 ? transferTask.getFilePath()
					.substring(0, dotIndex) : transferTask.getFilePath();
			renameDialog.setFileName(filetype);

			// Set the filetype icon to the dialog
			if (transferTask.getFilePath().contains(".doc")) {
				// The icon comes from the first extension found anywhere in the name, checked in
				// this order, so ".docx" matches ".doc" and "a.txt.pdf" gets the txt icon.
				renameDialog.setIconResource(R.drawable.doc);
			} else if (transferTask.getFilePath().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (transferTask.getFilePath().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (transferTask.getFilePath().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (transferTask.getFilePath().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (transferTask.getFilePath().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (transferTask.getFilePath().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (transferTask.getFilePath().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (transferTask.getFilePath().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		} else { // Folder
			// A folder keeps its full name and uses the folder icon.
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			renameDialog.setFileName(transferTask.getFilePath());
		}
		// ShareRenameListener receives the item so it can apply the name the user enters.
		renameDialog.setListener(new ShareRenameListener(this, transferTask));
		renameDialog.show();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Highlights the pressed row; PersonItemResetCallback gets the row view so it can undo
		// this when the popup closes.
		view.findViewById(R.id.person_item).setSelected(true);

		/* 通过弹窗显示可进行的操作 */
		showItemPopup(parent, view, position);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

	/**
	 * 通过弹窗显示可进行的操作
	 */
	private void showItemPopup(AdapterView<?> parent, View view, int position) {

		TransferTask transferTask = (TransferTask) parent.getAdapter().getItem(
				position);
		/* 设置弹窗内容 */
		String text1;
		int imgId1;
		String text3;
		int imgId3;
		// The first popup action is download for files and delete for folders (progress 0); share
		// and more are the same for both.
		if (transferTask.getProgress() != 0) { // 文件
			text1 = "下载";
			imgId1 = R.drawable.pop_download;
		} else { // 文件夹
			text1 = "删除";
			imgId1 = R.drawable.pop_detele;
		}
		text3 = "更多";
		imgId3 = R.drawable.yunpan_top_more;

		// 创建OptionPopupWindow对象
		ShareItemClickListener listener = new ShareItemClickListener(this, transferTask, parent, position);
		// Runs when the popup closes and receives the row view highlighted in onItemLongClick.
		PersonItemResetCallback dismissListener = new PersonItemResetCallback(
				this, view);
		// ShareItemClickListener gets the item, the list and the position so it can act on the
		// chosen option.
		OptionPopupWindow optionPopupWindow = new OptionPopupWindow(this, 1,
				view, text1, imgId1, "分享", R.drawable.pop_share, text3, imgId3,
				listener, dismissListener);

		// 展开或隐藏
		optionPopupWindow.toggle(view, view, position);
	}

	private void back() {
		// Inside a folder, pops the top entry, makes the new top current and reloads it; at the
		// root the activity closes.
		if (folderStack.size() > 1) {
			showLoadingDialog();
			pageNo = 1;

			// Pop the top item in the folder stack
			folderStack.remove(folderStack.size() - 1);
			// currentFolder must follow the stack top, because loadCurrentFolder reads it when the
			// stack is back to one entry.
			this.currentFolder = folderStack.get(folderStack.size() - 1);
			reloadTopEntry();

		} else {
			// Closes with a right-slide transition.
			this.finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	}

	/**
	 * 处理选中项：移动（1），保存到保险箱（2）
	 */
	private void showDownloadNotification(int target) {
		// Builds a comma-joined list of selected names and keeps the last selected name in resid,
		// before bindServices clears the flags.
		StringBuffer items = new StringBuffer();
		String resid = "";
		for (int i = 0; i < adapter.getCount(); ++i) {
			if (adapter.getItem(i).isFinished()) {
				items.append(adapter.getItem(i).getFileName()).append(",");
				resid = adapter.getItem(i).getFileName();
			}
		}
		// Drops the trailing comma, so "x,y," becomes "x,y".
		if (items.lastIndexOf(",") == items.length() - 1) {
			items.deleteCharAt(items.lastIndexOf(","));
		}

		this.bindServices();

		if (target == 1) {
			// At the root the last argument is the last selected name; inside folders it is the
			// tag of the first folder entered, stack index 1.
			if (folderStack.size() == 1) {
				this.openMovePathChooser("person", folderStack.get(
						folderStack.size() - 1).getOwnerId(), folderStack.get(
						folderStack.size() - 1).getType(), items.toString(),
						folderStack.get(folderStack.size() - 1).getPath(), resid);
			} else {
				// Same call as the root case apart from the last argument; target 2 below follows
				// the same pattern with enqueueBackgroundAction.
				this.openMovePathChooser("person", folderStack.get(
						folderStack.size() - 1).getOwnerId(), folderStack.get(
						folderStack.size() - 1).getType(), items.toString(),
						folderStack.get(folderStack.size() - 1).getPath(),
						folderStack.get(1).getTag());
			}
		} else {
			if (folderStack.size() == 1) {
				this.enqueueBackgroundAction("person", folderStack.get(
						folderStack.size() - 1).getOwnerId(), folderStack.get(
						folderStack.size() - 1).getType(), items.toString(),
						folderStack.get(folderStack.size() - 1).getPath(), resid);
			} else {
				this.enqueueBackgroundAction("person", folderStack.get(
						folderStack.size() - 1).getOwnerId(), folderStack.get(
						folderStack.size() - 1).getType(), items.toString(),
						folderStack.get(folderStack.size() - 1).getPath(),
						folderStack.get(1).getTag());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Only the key-down of Back is handled here; every other key or action goes to the base
		// class.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				if (viewMode == SelectState.selected) {
					// Back first leaves selection mode; only outside selection does it go up a
					// folder or close the activity.
					this.bindServices();
				} else {
					this.back();
				}
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the activity resumes, the list is cleared, the loading tip is shown and the
		// top entry is fetched again; views is non-null only once initViews has run.
		if (views != null) {
			adapter.clear();
			views.tipsText.setText("正在加载中...");
			reloadTopEntry();
		}
	}

	@Override
	public void onStart() {
		// Adds nothing to the base class's start handling.
		super.onStart();
	}

}
