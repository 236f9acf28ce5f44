/*
 * Shows one folder of the "我的文柜" cabinet as a pull-to-refresh list, and lets the user open
 * subfolders, preview or download files, and act on a selection of several items. folderStack
 * holds the path from the root cabinet to the open folder. Listing, create, move and
 * delete-to-recycle requests are built from the last entry of folderStack, and their replies go to
 * FileOpHandler3 through handler. Selection is stored per item in the FileInfo folder flag and
 * counted in selectedCount, which decides which bottom buttons are enabled. The fragment registers
 * itself with the fragment tagged "safe" and with MainActivity, which call back into it through
 * the listener methods, and it reports the stack depth to that fragment's page1 after every push
 * or pop.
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
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.SafeSearchActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

//文柜
public class WenguiFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, StatusListener,
		ChatEventListener, ActionCallback2, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	/**
	 * The hosting MainActivity, cast in onCreate; nearly every method calls it, so none of them
	 * may run before onCreate.
	 */
	MainActivity activity;
	/**
	 * Shared by the Wi-Fi, delete and shared-file prompts; each prompt replaces the previous
	 * dialog object.
	 */
	DeleteDialog messageDialog;
	CreateDialog renameDialog;
	/**
	 * Holds the inflated views; it stays null until onCreateView runs, which is why loadFolder and
	 * setUserVisibleHint check it.
	 */
	ViewHolder3 views;
	YunpanAdapter2 adapter;
	/**
	 * Kept in step incrementally by onItemClick, and reset or set by the onSelect callbacks,
	 * rather than recounted from the adapter, so any code that changes an item's flag must adjust
	 * this count too.
	 */
	int selectedCount = 0;// 选中的文件数量
	/**
	 * Set in onCreate, so setUserVisibleHint, which can be called earlier, does nothing until the
	 * activity is cached.
	 */
	private boolean created = false;
	/**
	 * Starts as the root cabinet entry; onItemClick replaces it with a fresh object for each
	 * opened folder, so entries already on the stack are not changed through it.
	 */
	private FileAttributes currentFolder = new FileAttributes();
	/**
	 * Index 0 is the root built in onCreateView and the last entry is the folder on screen; the
	 * last entry is read without a size check, so the stack must never be emptied.
	 */
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();
	int refreshType = 1;// 刷新类型（1：手动刷新 2：下拉刷新）

	/**
	 * Receives the results of the CloudApi requests made here, plus the bare message 100 from
	 * onRefresh.
	 */
	Handler handler = new FileOpHandler3(this);

	/**
	 * Opens the long-press menu for one row, with a delete entry and two "更多" entries;
	 * OperationCallback2 is bound to the pressed item, and YunpanItemDeselector receives the row
	 * view that onItemLongClick marked selected.
	 */
	private void showItemMenu(AdapterView<?> parent, View view, int position) {
		FileInfo ent = (FileInfo) parent.getAdapter().getItem(position);
		if (ent.getVersion() == 0) {

		} else {

		}
		OptionPopupWindow popup;
		OperationCallback2 callback = new OperationCallback2(this, ent);
		YunpanItemDeselector dismissListener = new YunpanItemDeselector(this,
				view);

		popup = new OptionPopupWindow(activity, 0, view, "删除",
				R.drawable.pop_detele, "更多", R.drawable.yunpan_top_more, "更多",
				R.drawable.yunpan_top_more, callback, dismissListener);
		popup.toggle(view, view, position);

	}

	/**
	 * Opens the image viewer on the non-folder images of the current list, in adapter order,
	 * starting at the clicked one.
	 */
	private void previewFile(FileInfo info) {

		// The first stored user's title and code are attached to each entry; getAllUsers must
		// return at least one user, or get(0) throws.
		TransferDao dao = new TransferDao(this.activity);
		String title = dao.getAllUsers().get(0).getTitle();
		String registeredId = dao.getAllUsers().get(0).getCode();
		dao.close();

		List<ItemInfo2> list = new ArrayList<ItemInfo2>();
		for (int i = 0; i < adapter.getCount(); i++) {

			// Only items whose id names an image and whose version is non-zero (files rather than
			// folders) enter the gallery.
			if (FileTypeUtils.isImage(adapter.getItem(i).getId())
					&& adapter.getItem(i).getVersion() != 0) {

				ItemInfo2 itemInfo = new ItemInfo2();
				itemInfo.setName(adapter.getItem(i).getPath());
				itemInfo.setId(adapter.getItem(i).getId());
				// Every entry gets the type of the open folder, turned into a string by
				// concatenation.
				itemInfo.setType(folderStack.get(folderStack.size() - 1)
						.getType() + "");
				itemInfo.setRemark(registeredId);
				itemInfo.setStatus(title);
				itemInfo.setCode("");
				list.add(itemInfo);
			}
		}
		// Finds the clicked file by path. For example, with the adapter holding [folder, a.jpg,
		// b.txt, c.jpg] and c.jpg clicked, the list is [a.jpg, c.jpg] and position is 1. With no
		// match position stays 0, and with duplicate paths the last match wins.
		int position = 0;
		for (int j = 0; j < list.size(); j++) {

			if (info.getPath().equals(list.get(j).getName())) {
				position = j;
			}
		}

		activity.showSelectionDialog(list, position);

	}

	/**
	 * Leaves selection mode, then prepares the rename dialog; files (non-zero version) and folders
	 * get different titles, default names and icons, and RenameDialogListener2 carries the item to
	 * the confirm step.
	 */
	private void showRenameDialog(FileInfo info) {

		((SafeFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("safe")).exitSelectionMode();
		renameDialog = new CreateDialog(activity);
		renameDialog.setButtonTitles("取消", "确认");

		if (info.getVersion() != 0)

		{

			renameDialog.setTitle("文件重命名");
			// The extension is cut at the last dot, e.g. "report.v2.doc" gives "report.v2". An id
			// without a dot is used whole.
			String str = info.getId().lastIndexOf(".") < 0 ? info.getId() : info.getId().substring(0,
					info.getId().lastIndexOf("."));
			renameDialog.setFileName(str);
			// The icon comes from the first substring found in this order, so "a.docx" gets the
			// doc icon and "notes.txt.jpg" gets the txt icon.
			if (info.getId().contains(".doc")) {
				renameDialog.setIconResource(R.drawable.doc);
			} else if (info.getId().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (info.getId().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (info.getId().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (info.getId().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (info.getId().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (info.getId().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (info.getId().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (info.getId().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			// Folder names are shown whole, with no extension cut.
			renameDialog.setFileName(info.getId());
		}
		renameDialog.setListener(new RenameDialogListener2(this, info));
		renameDialog.show();

	}

	/**
	 * Re-requests the listing of the open folder, and does nothing until onCreateView has set
	 * views; unlike the other loaders it shows only the inline loading text, not the loading
	 * dialog.
	 */
	private void loadFolder() {
		if (views != null) {
			views.messageText.setText("正在加载中...");
			CloudApi.getInstance(activity).getSecretFile(
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getVersionNum(),
					folderStack.get(folderStack.size() - 1).getVersionSize(),
					folderStack.get(folderStack.size() - 1).getExt(),
					folderStack.get(folderStack.size() - 1).getSourceId(),
					handler, false);
		}

	}

	/**
	 * When the Wi-Fi-only preference is on and Wi-Fi is not connected, asks first and leaves the
	 * decision to WifiDialogListener; otherwise it downloads the selected items on a new thread.
	 */
	final void downloadSelected() {

		if (Boolean.valueOf((Boolean) PrefsHelper.getInstance(activity).get(
				"isOnlyWifi", Boolean.class)) && !(CommonUtils.isWifiConnected(activity))) {
			messageDialog = new DeleteDialog(this.activity);
			messageDialog.setButtonTitles("取消", "继续");
			messageDialog
					.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			messageDialog.setListener(new WifiDialogListener(this));
			messageDialog.show();
		} else {
			activity.showLoadingDialog();
			// Selected items are gathered before exitSelectionMode runs, so the list reflects the
			// selection as it was when the button was pressed.
			List<FileInfo> entries = new ArrayList<FileInfo>();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					entries.add((FileInfo) adapter.getItem(i));
				}
			}
			((SafeFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("safe")).exitSelectionMode();
			Thread thread = new Thread(new DownloadTasksRunnable(this, entries));
			thread.start();
		}

	}

	/**
	 * Leaves selection mode, then sends the comma-joined paths of the selected items to the move
	 * path chooser under the "wengui" key, together with the open folder's createTime, type and
	 * hash.
	 */
	private void moveSelected() {

		StringBuffer names = new StringBuffer();

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				names.append(adapter.getItem(i).getPath()).append(",");
			}
		}

		// Drops the trailing separator; for example, "a/x,a/y," becomes "a/x,a/y".
		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}

		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).exitSelectionMode();

		activity.openMovePathChooser(
				"wengui",
				folderStack.get(folderStack.size() - 1).getCreateTime(),
				folderStack.get(folderStack.size() - 1).getType(), names
						.toString(), folderStack.get(folderStack.size() - 1)
						.getHash(), "");

	}

	/**
	 * Hands the selected paths and the open folder's hash (its display path, such as "我的文柜/Docs")
	 * to the activity's deferred task.
	 */
	private void addSelectedToSafe() {

		StringBuffer names = new StringBuffer();

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				names.append(adapter.getItem(i).getPath()).append(",");
			}
		}

		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}

		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).exitSelectionMode();

		activity.runDeferredTask(names.toString(),
				folderStack.get(folderStack.size() - 1).getHash());

	}

	/**
	 * In this method the share button's layout, text and icon are disabled in every case. The
	 * other buttons are enabled only when at least one item is selected. For example, with two
	 * items selected, download, delete, more, move and safe are enabled while rename is not.
	 */
	final void updateBottomButtons() {
		views.backLayout.setEnabled(false);
		views.sizeText.setEnabled(false);
		views.starIcon.setEnabled(false);

		if (selectedCount == 0) {
			views.emptyLayout.setEnabled(false);
			views.titleText.setEnabled(false);
			views.typeIcon.setEnabled(false);
			views.actionLayout.setEnabled(false);
			views.pathText.setEnabled(false);
			views.checkIcon.setEnabled(false);
			views.searchLayout.setEnabled(false);
			views.dateText.setEnabled(false);
			views.moreIcon.setEnabled(false);
			views.sortLayout.setEnabled(false);
			views.countText.setEnabled(false);
			views.lockIcon.setEnabled(false);
			views.selectLayout.setEnabled(false);
			views.statusText.setEnabled(false);
			views.folderIcon.setEnabled(false);
			views.footerLayout.setEnabled(false);
			views.hintText.setEnabled(false);
			views.thumbIcon.setEnabled(false);
		} else {
			views.emptyLayout.setEnabled(true);
			views.titleText.setEnabled(true);
			views.typeIcon.setEnabled(true);
			views.actionLayout.setEnabled(true);
			views.pathText.setEnabled(true);
			views.checkIcon.setEnabled(true);
			views.searchLayout.setEnabled(true);
			views.dateText.setEnabled(true);
			views.moreIcon.setEnabled(true);
			views.sortLayout.setEnabled(true);
			views.countText.setEnabled(true);
			views.lockIcon.setEnabled(true);
			views.selectLayout.setEnabled(true);
			views.statusText.setEnabled(true);
			views.folderIcon.setEnabled(true);
			views.footerLayout.setEnabled(true);
			views.hintText.setEnabled(true);
			views.thumbIcon.setEnabled(true);

		}

		// 重命名只在选中一个文件时可用
		if (selectedCount == 1) {
			// sortLayout, countText and lockIcon are the rename layout, text and icon bound in
			// onCreateView.
			views.sortLayout.setEnabled(true);
			views.countText.setEnabled(true);
			views.lockIcon.setEnabled(true);
		} else {
			views.sortLayout.setEnabled(false);
			views.countText.setEnabled(false);
			views.lockIcon.setEnabled(false);
		}

		updateSelectAllText();
	}

	/**
	 * Sets the "safe" fragment's select-all label to "全不选" when every item is selected and to "全选"
	 * otherwise; an empty list counts as all selected (0 equals 0) and shows "全不选".
	 */
	private void updateSelectAllText() {
		if (selectedCount == adapter.getCount()) {
			((SafeFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("safe")).selectAllButton.setText("全不选");
		} else {
			((SafeFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("safe")).selectAllButton.setText("全选");
		}
	}

	/**
	 * Only asks the question; what happens on confirm is left to RefreshDialogListener.
	 */
	final void confirmDelete() {

		messageDialog = new DeleteDialog(this.activity);
		messageDialog.setButtonTitles("取消", "确认");
		messageDialog.setContent("删除文件？");
		messageDialog.setListener(new RefreshDialogListener(this));
		messageDialog.show();

	}

	/**
	 * Leaves selection mode and shows the loading dialog, then sends the comma-joined selected
	 * paths to deleteToRecycle together with the open folder's hash, createTime and type; the
	 * reply goes to handler.
	 */
	final void shareSelected() {

		StringBuffer names = new StringBuffer();

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				names.append(adapter.getItem(i).getPath()).append(",");
			}
		}

		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}

		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).exitSelectionMode();

		activity.showLoadingDialog();

		CloudApi.getInstance(activity).deleteToRecycle(
				folderStack.get(folderStack.size() - 1).getHash(),
				folderStack.get(folderStack.size() - 1).getCreateTime(),
				folderStack.get(folderStack.size() - 1).getType(),
				names.toString(), handler);

	}

	/**
	 * Asks whether to go on with items that are being shared; the answer is handled by
	 * RetryDialogListener.
	 */
	final void confirmSharedOperation() {

		messageDialog = new DeleteDialog(this.activity);
		messageDialog.setButtonTitles("否", "是");
		messageDialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		messageDialog.setListener(new RetryDialogListener(this));
		messageDialog.show();

	}

	/**
	 * Select all: flags every item and sets selectedCount to the adapter count, so
	 * updateBottomButtons then enables the buttons and shows "全不选".
	 */
	@Override
	public void onSelectOne() {

		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateBottomButtons();

	}

	/**
	 * Leaves selection mode by undoing enterSelectMode: it hides the three bars, clears every
	 * flag, turns pull-to-refresh and long-click back on, and zeroes the count. The bottom buttons
	 * are not refreshed here, since their bars are hidden.
	 */
	@Override
	public void onSelectThree() {

		views.topBar.setVisibility(View.GONE);
		views.listBar.setVisibility(View.GONE);
		views.headerBar.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		views.listView.setPullToRefreshEnabled(true);
		views.listView.setLongClickable(true);
		adapter.setEditMode(false);
		selectedCount = 0;
	}

	/**
	 * Clears every selection but stays in selection mode, so the bars remain visible with their
	 * buttons disabled.
	 */
	@Override
	public void onSelectTwo() {

		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		updateBottomButtons();

	}

	/**
	 * Registers this fragment as the activity's selection listener and shows the two selection
	 * bars; pull-to-refresh and long-press are turned off while items are being picked.
	 * selectedCount is not reset here.
	 */
	public void enterSelectMode() {
		activity.setSelectionListener(this);
		views.listBar.setVisibility(View.VISIBLE);
		views.headerBar.setVisibility(View.VISIBLE);
		views.topBar.setVisibility(View.GONE);
		views.listView.setPullToRefreshEnabled(false);
		views.listView.setLongClickable(false);
		adapter.setEditMode(true);

	}

	/**
	 * Passes the root entry and the open folder to the activity's move-file dialog under "wengui".
	 */
	@Override
	public void onEnd() {
		activity.showMoveFileDialog(folderStack.get(0),
				folderStack.get(folderStack.size() - 1), "wengui", 0);
	}

	/**
	 * Goes up one level: pops the open folder, reports the new depth and lists the parent. The
	 * stack needs at least two entries. For example, [root, A, B] becomes [root, A], page1 becomes
	 * 2 and A is listed.
	 */
	@Override
	public void onFinished() {

		activity.showLoadingDialog();
		refreshType = 1;
		folderStack.remove(folderStack.size() - 1);
		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).page1 = folderStack.size();
		CloudApi.getInstance(activity).getSecretFile(
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getVersionNum(),
				folderStack.get(folderStack.size() - 1).getVersionSize(),
				folderStack.get(folderStack.size() - 1).getExt(),
				folderStack.get(folderStack.size() - 1).getSourceId(), handler,
				false);

	}

	/**
	 * Stores the given creator name on the open folder, clears its description, and opens
	 * SafeSearchActivity with that folder as the "info" extra.
	 */
	@Override
	public void onError(String creatorName) {

		folderStack.get(folderStack.size() - 1).setCreatorName(creatorName);
		folderStack.get(folderStack.size() - 1).setDescription("");
		Intent data = new Intent();
		data.setClass(activity, SafeSearchActivity.class);
		data.putExtra("info", folderStack.get(folderStack.size() - 1));
		startActivity(data);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Dispatches the bottom-bar buttons by view id; several of the called methods leave selection
	 * mode themselves.
	 */
	@Override
	public void onClick(View v) {
		FileInfo ent = null;
		switch (v.getId()) {
		case R.id.wengui_rename:
			// Takes the last flagged item in list order. Rename is enabled only when one item is
			// selected, so this is the single selected item; with none selected, ent stays null.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					ent = adapter.getItem(i);
				}
			}

			showRenameDialog(ent);

			break;
		case R.id.wengui_move:

			moveSelected();

			break;
		// Share only leaves selection mode here.
		case R.id.wengui_share:

			((SafeFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("safe")).exitSelectionMode();

			break;
		case R.id.wengui_download:

			downloadSelected();

			break;

		case R.id.wengui_delete:

			confirmDelete();
			break;

		case R.id.wengui_safe:

			addSelectedToSafe();

			break;

		// More reveals the extra bar that is hidden by default.
		case R.id.wengui_more:

			views.topBar.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("WenguiFragment-->onCreate");
		super.onCreate(savedInstanceState);
		// Cached once; the cast requires the host to be MainActivity.
		this.activity = (MainActivity) getActivity();

		created = true;
	}

	/**
	 * Inflates the cabinet layout, wires the list and the bottom buttons, registers with the
	 * fragment tagged "safe" and pushes the root entry. The "safe" fragment must already be in the
	 * fragment manager, since each lookup is cast and used at once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("WenguiFragment-->onCreateView");
		View v = inflater.inflate(R.layout.safe_wengui, container, false);
		views = new ViewHolder3(this);
		views.listView = (PullToRefreshListView) v
				.findViewById(R.id.wengui_list);

		views.listBar = (LinearLayout) v.findViewById(R.id.wengui_bottom);
		views.headerBar = (LinearLayout) v.findViewById(R.id.wengui_bottom_1);
		views.topBar = (LinearLayout) v.findViewById(R.id.wengui_bottom_2);
		views.listBar.setVisibility(View.GONE);
		views.headerBar.setVisibility(View.GONE);
		views.topBar.setVisibility(View.GONE);

		// The holder field names don't match the buttons: emptyLayout is download, actionLayout
		// delete, backLayout share, searchLayout more, sortLayout rename, selectLayout move and
		// footerLayout safe, and the text and icon fields follow the same pairing.
		views.emptyLayout = (LinearLayout) v.findViewById(R.id.wengui_download);
		views.emptyLayout.setOnClickListener(this);
		views.actionLayout = (LinearLayout) v.findViewById(R.id.wengui_delete);
		views.actionLayout.setOnClickListener(this);
		views.backLayout = (LinearLayout) v.findViewById(R.id.wengui_share);
		views.backLayout.setOnClickListener(this);
		// The share button is hidden from the start, as well as disabled by updateBottomButtons.
		views.backLayout.setVisibility(View.GONE);
		views.searchLayout = (LinearLayout) v.findViewById(R.id.wengui_more);
		views.searchLayout.setOnClickListener(this);
		views.sortLayout = (LinearLayout) v.findViewById(R.id.wengui_rename);
		views.sortLayout.setOnClickListener(this);
		views.selectLayout = (LinearLayout) v.findViewById(R.id.wengui_move);
		views.selectLayout.setOnClickListener(this);
		views.footerLayout = (LinearLayout) v.findViewById(R.id.wengui_safe);
		views.footerLayout.setOnClickListener(this);

		views.titleText = (TextView) v.findViewById(R.id.wengui_download_text);
		views.typeIcon = (ImageView) v.findViewById(R.id.wengui_download_icon);
		views.pathText = (TextView) v.findViewById(R.id.wengui_delete_text);
		views.checkIcon = (ImageView) v.findViewById(R.id.wengui_delete_icon);
		views.sizeText = (TextView) v.findViewById(R.id.wengui_share_text);
		views.starIcon = (ImageView) v.findViewById(R.id.wengui_share_icon);
		views.dateText = (TextView) v.findViewById(R.id.wengui_more_text);
		views.moreIcon = (ImageView) v.findViewById(R.id.wengui_more_icon);
		views.countText = (TextView) v.findViewById(R.id.wengui_rename_text);
		views.lockIcon = (ImageView) v.findViewById(R.id.wengui_rename_icon);
		views.statusText = (TextView) v.findViewById(R.id.wengui_move_text);
		views.folderIcon = (ImageView) v.findViewById(R.id.wengui_move_icon);
		views.hintText = (TextView) v.findViewById(R.id.wengui_safe_text);
		views.thumbIcon = (ImageView) v.findViewById(R.id.wengui_safe_icon);

		views.contentScroll = (ScrollView) v.findViewById(R.id.wengui_empty);

		adapter = new YunpanAdapter2(activity);
		adapter.setSelectListener(this);

		// The wengui_empty scroll view takes the list's place whenever the adapter has no rows.
		views.listView.setEmptyView(views.contentScroll);
		views.messageText = (TextView) v.findViewById(R.id.wengui_tips);
		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);

		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).setSelectionOne(this);
		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).setFolderCallback(this);
		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).setMainFileList(this);

		// The root's hash "我的文柜" is the base that onItemClick extends into display paths. Its ext
		// "asc" and sourceId "fileName" are the last two listing arguments and are copied down to
		// child folders.
		currentFolder.setSize(0);
		currentFolder.setName("我的文柜");
		currentFolder.setPath("");
		currentFolder.setCreateTime("");
		currentFolder.setOwnerId(null);
		currentFolder.setType(3);
		currentFolder.setModifyTime("");
		currentFolder.setHash("我的文柜");
		currentFolder.setExt("asc");
		currentFolder.setSourceId("fileName");
		currentFolder.setVersionNum(0);
		currentFolder.setVersionSize(0);
		folderStack.add(currentFolder);
		((SafeFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"safe")).page1 = folderStack.size();

		return v;
	}

	/**
	 * In selection mode a tap toggles the item's flag and adjusts selectedCount. Otherwise an item
	 * with version 0 is opened as a folder, images go to the gallery, and other files go to the
	 * activity's preview-or-download.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (activity.selectMode == SelectState.selected) {

			if (((FileInfo) parent.getAdapter().getItem(position)).isFolder()) {
				((FileInfo) parent.getAdapter().getItem(position))
						.setFolder(false);
				selectedCount--;
			} else {
				selectedCount++;
				((FileInfo) parent.getAdapter().getItem(position))
						.setFolder(true);
			}

			updateBottomButtons();
			adapter.notifyDataSetChanged();
		} else {
			if (((FileInfo) parent.getAdapter().getItem(position)).getVersion() == 0) {

				String selected = folderStack.get(folderStack.size() - 1)
						.getSourceId();
				String orderBy = folderStack.get(folderStack.size() - 1)
						.getExt();

				// The new entry maps FileInfo fields onto FileAttributes as name=id, path=path,
				// createTime=hash, ownerId=ext and type=size; later requests read them back under
				// those FileAttributes names.
				currentFolder = new FileAttributes();
				currentFolder.setSize(0);
				currentFolder.setModifyTime("");
				currentFolder.setExt(orderBy);
				currentFolder.setSourceId(selected);
				currentFolder.setVersionNum(0);
				currentFolder.setVersionSize(0);
				currentFolder.setName(((FileInfo) parent.getAdapter().getItem(
						position)).getId());
				currentFolder.setPath(((FileInfo) parent.getAdapter().getItem(
						position)).getPath());
				currentFolder.setCreateTime(((FileInfo) parent.getAdapter()
						.getItem(position)).getHash());
				currentFolder.setOwnerId(((FileInfo) parent.getAdapter()
						.getItem(position)).getExt());
				currentFolder.setType(((FileInfo) parent.getAdapter().getItem(
						position)).getSize());
				// The display path grows by one segment; for example, "我的文柜" plus the folder
				// "Docs" gives "我的文柜/Docs".
				currentFolder.setHash(folderStack.get(folderStack.size() - 1)
						.getHash()
						+ "/"
						+ currentFolder.getName());

				folderStack.add(currentFolder);
				refreshType = 1;
				((SafeFragment) activity.getSupportFragmentManager()
						.findFragmentByTag("safe")).page1 = folderStack.size();
				views.messageText.setText("正在加载中...");
				activity.showLoadingDialog();
				CloudApi.getInstance(activity).getSecretFile(
						folderStack.get(folderStack.size() - 1).getPath(),
						folderStack.get(folderStack.size() - 1).getVersionNum(),
						folderStack.get(folderStack.size() - 1)
								.getVersionSize(),
						folderStack.get(folderStack.size() - 1).getExt(),
						folderStack.get(folderStack.size() - 1).getSourceId(),
						handler, false);

			} else {

				FileInfo info = ((FileInfo) parent.getAdapter().getItem(
						position));
				
				if (FileTypeUtils.isImage(info.getId())) {

					previewFile(info);

				} else {
					// Non-image files pass the open folder's hash as the second argument and the
					// fixed value 2.
					activity.previewOrDownloadFile(info.getHash(),folderStack.get(folderStack.size() - 1).getHash(),
							info.getSize(), info.getPath(), info.getId(),
							info.getPath(), (int) info.getTimestamp(), 2,
							info.getLabel());
				}
			}
		}

	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also run for it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemMenu(parent, view, position);
		return true;
	}

	/**
	 * Outside selection mode, a pull sets refreshType to 2 and re-lists the open folder without
	 * the loading dialog; in selection mode it only posts message 100 to handler.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		if (activity.selectMode != SelectState.selected) {
			refreshType = 2;
			CloudApi.getInstance(activity).getSecretFile(
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getVersionNum(),
					folderStack.get(folderStack.size() - 1).getVersionSize(),
					folderStack.get(folderStack.size() - 1).getExt(),
					folderStack.get(folderStack.size() - 1).getSourceId(),
					handler, false);
		} else {
			handler.sendEmptyMessage(100);
		}

	}

	/**
	 * Resets the labels when the pull begins; the last-updated stamp is the current time at that
	 * moment, with date and time abbreviated.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> reference,
			State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			reference.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			reference.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			reference.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String updateTime = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			reference.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + updateTime);
		}
	}

	/**
	 * Asks the server to create an entry named by message in the open folder. It passes the
	 * folder's path, modifyTime and size, and the child display path, such as "我的文柜/New" for the
	 * message "New".
	 */
	@Override
	public void onMessage(String message) {

		activity.showLoadingDialog();
		CloudApi.getInstance(activity).createSecretCabFile(
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getModifyTime(),
				message,
				folderStack.get(folderStack.size() - 1).getHash() + "/"
						+ message,
				folderStack.get(folderStack.size() - 1).getSize(), handler);
	}

	/**
	 * Writes the two values into every stack entry, not only the open one, so going back with
	 * onFinished lists parents with the same settings; then it re-lists the open folder.
	 */
	@Override
	public void onStatusChanged(String selected, String order) {

		for (int i = 0; i < folderStack.size(); i++) {
			folderStack.get(i).setExt(selected);
			folderStack.get(i).setSourceId(order);
		}

		
		activity.showLoadingDialog();
		CloudApi.getInstance(activity).getSecretFile(
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getVersionNum(),
				folderStack.get(folderStack.size() - 1).getVersionSize(),
				folderStack.get(folderStack.size() - 1).getExt(),
				folderStack.get(folderStack.size() - 1).getSourceId(), handler,
				false);
	}

	@Override
	public void onStart() {
		AppLog.log("WenguiFragment-->onStart");
		super.onStart();
	}

	/**
	 * Lists the open folder on resume only when the activity's yunfileLevel is 1.
	 */
	@Override
	public void onResume() {
		
		if(activity.yunfileLevel == 1){
			loadFolder();
		}
		
		AppLog.log("WenguiFragment-->onResume");
		super.onResume();
	}

	/**
	 * Becoming visible re-lists the open folder under the same yunfileLevel 1 rule, but only after
	 * onCreate and onCreateView have run.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (created) {
			if (isVisibleToUser) {
				
				if(views != null && activity.yunfileLevel == 1){
					loadFolder();
				}
				
				AppLog.log("WenguiFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("WenguiFragment-->isVisibleToUser==false");
			}
		}
	}
}
