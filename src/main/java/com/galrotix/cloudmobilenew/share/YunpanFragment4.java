/*
 * Browses the folder tree of one shared record from the server and lets the user open, preview,
 * select, download, share, delete, move and rename its entries. A navigation stack of
 * FileAttributes holds the path: its bottom entry is a synthetic root built from the ShareRecord
 * argument, and its top entry is the folder being shown, which nearly every server call reads.
 * Server requests go through CloudApi with FileOpHandler4 as the reply handler, while the parent
 * FileFragment and MainActivity drive selection mode, back navigation and status changes through
 * the callback interfaces. In selection mode each row's isFolder flag doubles as its selected
 * mark, and selectedCount mirrors how many rows carry it.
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
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter3;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareRecord;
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
import com.galrotix.cloudmobilenew.main.SearchActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class YunpanFragment4 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		StatusListener, ChatEventListener,ActionCallback2,
		OnRefreshListener<ListView>,OnPullEventListener<ListView> {
	/**
	 * Cast from getActivity() in onCreate, so it is set before onCreateView builds the adapter and
	 * looks up the sibling fragment.
	 */
	MainActivity mainActivity;
	/**
	 * Holder for the list, the bottom action bars and each button's layout, text and icon, filled
	 * once in onCreateView.
	 */
	FileItemViews views;
	YunpanAdapter3 adapter;
	/**
	 * Shared by every yes/no prompt (WiFi warning, delete, sharing conflict); each prompt replaces
	 * the reference with a new dialog.
	 */
	DeleteDialog dialog;
	CreateDialog renameDialog;
	private FileFragment fileFragment;
	/**
	 * Count of rows whose isFolder flag is set while selecting; onItemClick adjusts it by one,
	 * onSelectOne sets it to the row count, and onSelectTwo and onSelectThree reset it to zero.
	 */
	int selectedCount = 0;
	/**
	 * Index 0 is the share root added by loadFileList on first load; the last index is the current
	 * folder, and onFinished pops it to go back up.
	 */
	List<FileAttributes> navigationStack = new ArrayList<FileAttributes>();
	/**
	 * Read by loadFileList: with 1 the adapter is cleared before the request; with 2 the old rows
	 * stay and the reply adds to them.
	 */
	int loadType = 1;// 1:刷新 2：加载更多
	Handler handler = new FileOpHandler4(this);
	/**
	 * Read from the "shareFileInfo" argument and used only to build the root entry of the
	 * navigation stack.
	 */
	private ShareRecord shareFileInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with a Serializable ShareRecord under this key;
		// loadFileList reads it as soon as the stack is empty.
		shareFileInfo =(ShareRecord) getArguments().getSerializable("shareFileInfo");
		View view = inflater.inflate(R.layout.yunpan_yunpan, container, false);
		views = new FileItemViews(this);
		views.listView = (PullToRefreshListView) view.findViewById(R.id.yunpan_list);
		views.bottomLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom);
		views.bottomLayout1 = (LinearLayout) view.findViewById(R.id.yunpan_bottom_1);
		views.bottomLayout2 = (LinearLayout) view.findViewById(R.id.yunpan_bottom_2);
		views.downloadLayout = (LinearLayout) view.findViewById(R.id.yunpan_download);
		views.downloadLayout.setOnClickListener(this);
		views.deleteLayout = (LinearLayout) view.findViewById(R.id.yunpan_delete);
		views.deleteLayout.setOnClickListener(this);
		views.shareLayout = (LinearLayout) view.findViewById(R.id.yunpan_share);
		views.shareLayout.setOnClickListener(this);
		views.moreLayout = (LinearLayout) view.findViewById(R.id.yunpan_more);
		views.moreLayout.setOnClickListener(this);
		views.renameLayout = (LinearLayout) view.findViewById(R.id.yunpan_rename);
		views.renameLayout.setOnClickListener(this);
		views.moveLayout = (LinearLayout) view.findViewById(R.id.yunpan_move);
		views.moveLayout.setOnClickListener(this);
		views.safeLayout = (LinearLayout) view.findViewById(R.id.yunpan_safe);
		views.safeLayout.setOnClickListener(this);

		views.downloadText = (TextView) view.findViewById(R.id.yunpan_download_text);
		views.downloadIcon = (ImageView) view.findViewById(R.id.yunpan_download_icon);
		views.deleteText = (TextView) view.findViewById(R.id.yunpan_delete_text);
		views.deleteIcon = (ImageView) view.findViewById(R.id.yunpan_delete_icon);
		views.shareText = (TextView) view.findViewById(R.id.yunpan_share_text);
		views.shareIcon = (ImageView) view.findViewById(R.id.yunpan_share_icon);
		views.moreText = (TextView) view.findViewById(R.id.yunpan_more_text);
		views.moreIcon = (ImageView) view.findViewById(R.id.yunpan_more_icon);
		views.renameText = (TextView) view.findViewById(R.id.yunpan_rename_text);
		views.renameIcon = (ImageView) view.findViewById(R.id.yunpan_rename_icon);
		views.moveText = (TextView) view.findViewById(R.id.yunpan_move_text);
		views.moveIcon = (ImageView) view.findViewById(R.id.yunpan_move_icon);

		views.safeText = (TextView) view.findViewById(R.id.yunpan_safe_text);
		views.safeIcon = (ImageView) view.findViewById(R.id.yunpan_safe_icon);
		views.emptyView = (ScrollView) view.findViewById(R.id.yunpan_empty);
		adapter = new YunpanAdapter3(this.mainActivity);
		// The scroll view is shown in place of the list whenever the adapter holds no rows.
		views.listView.setEmptyView(views.emptyView);
		views.tipsText = (TextView) view.findViewById(R.id.yunpan_tips);
		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);
		// The sibling fragment tagged "file" must already be attached; this fragment registers
		// itself as its select, back and option callback, so those events reach onSelectOne,
		// onSelectTwo, onFinished and onEnd here.
		this.fileFragment = (FileFragment) this.mainActivity
				.getSupportFragmentManager().findFragmentByTag("file");
		this.fileFragment.setSelectCallbackW(this);
		this.fileFragment.setTab1BackCallback(this);
		this.fileFragment.setOptionCallbackE(this);
		return view;
	}
	// 全选
	@Override
	public void onSelectOne() {
		// Recounts from zero so that selecting all twice still leaves the count equal to the row
		// count rather than doubling it.
		selectedCount = 0;
		for (int i = 0; i < this.adapter.getCount(); i++) {
			this.selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		this.adapter.notifyDataSetChanged();
		updateButtonStates();
	}

	// 移动已选文件：1 传至云盘，其他 传至保管箱
	private void transferSelected(int moveOrSafety) {
		// Joins the ids of marked rows with commas; for ids "a" and "b" the buffer reads "a,b,"
		// and the trimming step leaves "a,b".
		StringBuffer sf = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				sf.append(adapter.getItem(i).getId()).append(",");
			}
		}
		if (sf.lastIndexOf(",") == sf.length() - 1) {
			sf.deleteCharAt(sf.lastIndexOf(","));
		}
		// Selection mode is left before the chooser opens; this happens after the ids were read,
		// because leaving it is expected to clear the marks.
		this.fileFragment.exitSelectionMode();
		if (moveOrSafety == 1) {
			// Option 1 opens the destination chooser with the current folder's create time, type
			// and hash; any other value queues the same arguments as a background action in
			// MainActivity.
			this.mainActivity.openMovePathChooser("yunpan",
					navigationStack.get(navigationStack.size() - 1).getCreateTime(),
					navigationStack.get(navigationStack.size() - 1).getType(),
					sf.toString(),
					navigationStack.get(navigationStack.size() - 1).getHash(), "");
		} else {
			this.mainActivity.enqueueBackgroundAction("yunpan",
					navigationStack.get(navigationStack.size() - 1).getCreateTime(),
					navigationStack.get(navigationStack.size() - 1).getType(),
					sf.toString(),
					navigationStack.get(navigationStack.size() - 1).getHash(), "");
		}
	}

	final void downloadSelected() {
		// When the "isOnlyWifi" preference is on and WiFi is off, the user is asked first and
		// WifiConfirmListener6 decides whether to go on; otherwise the marked rows are gathered
		// and handed to BatchUploadTask on a new thread.
		if ((Boolean) PrefsHelper.getInstance(this.mainActivity).get(
				"isOnlyWifi", Boolean.class)
				&& !CommonUtils.isWifiConnected(this.mainActivity)) {
			this.dialog = new DeleteDialog(this.mainActivity);
			this.dialog.setButtonTitles("取消", "继续");
			this.dialog
					.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			this.dialog.setListener(new WifiConfirmListener6(this));
			this.dialog.show();
		} else {
			this.mainActivity.showLoadingDialog();
			List<CloudFile> list = new ArrayList<CloudFile>();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					// Only marked rows are collected, and selection mode is exited after the list
					// is built so the marks are still present while it is read.
					list.add((CloudFile)adapter.getItem(i));
				}
			}
			AppLog.log("size===" + list.size());
			this.fileFragment.exitSelectionMode();
			new Thread( new BatchUploadTask(this, list)).start();
		}
	}

	// 分享
	private void shareSelected() {
		StringBuffer sf = new StringBuffer();
		// Becomes true if any marked row has owner id "0", the value onItemClick treats as a
		// folder, and is passed on to the name dialog.
		boolean b = false;

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				sf.append(adapter.getItem(i).getId()).append(",");
				if ("0".equals(adapter.getItem(i).getOwnerId())) {
					b = true;
				}
			}
		}
		if (sf.lastIndexOf(",") == sf.length() - 1) {
			sf.deleteCharAt(sf.lastIndexOf(","));
		}
		this.fileFragment.exitSelectionMode();
		// The dialog gets the comma-joined ids and the path of the folder currently on top of the
		// stack.
		this.mainActivity.showFileNameDialog(
				sf.toString(),
				this.navigationStack.get(this.navigationStack.size() - 1)
						.getPath(), "", b);
	}

	/**
	 * Every action button is enabled when at least one row is marked and disabled at zero; rename
	 * is then overridden so it is enabled only at exactly one. With 2 rows marked, download,
	 * delete, share, more, move and safe are on and rename is off.
	 */
	final void updateButtonStates() {
		// 底部按钮状态更新
		if (selectedCount == 0) {

			this.views.downloadLayout.setEnabled(false);
			this.views.downloadText.setEnabled(false);
			this.views.downloadIcon.setEnabled(false);
			this.views.deleteLayout.setEnabled(false);
			this.views.deleteText.setEnabled(false);
			this.views.deleteIcon.setEnabled(false);

			this.views.shareLayout.setEnabled(false);
			this.views.shareText.setEnabled(false);
			this.views.shareIcon.setEnabled(false);

			this.views.moreLayout.setEnabled(false);
			this.views.moreText.setEnabled(false);
			this.views.moreIcon.setEnabled(false);

			this.views.renameLayout.setEnabled(false);
			this.views.renameText.setEnabled(false);
			this.views.renameIcon.setEnabled(false);

			this.views.moveLayout.setEnabled(false);
			this.views.moveText.setEnabled(false);
			this.views.moveIcon.setEnabled(false);

			this.views.safeLayout.setEnabled(false);
			this.views.safeText.setEnabled(false);
			this.views.safeIcon.setEnabled(false);

		} else {
			this.views.downloadLayout.setEnabled(true);
			this.views.downloadText.setEnabled(true);
			this.views.downloadIcon.setEnabled(true);
			this.views.deleteLayout.setEnabled(true);
			this.views.deleteText.setEnabled(true);
			this.views.deleteIcon.setEnabled(true);

			this.views.shareLayout.setEnabled(true);
			this.views.shareText.setEnabled(true);
			this.views.shareIcon.setEnabled(true);

			this.views.moreLayout.setEnabled(true);
			this.views.moreText.setEnabled(true);
			this.views.moreIcon.setEnabled(true);

			this.views.renameLayout.setEnabled(true);
			this.views.renameText.setEnabled(true);
			this.views.renameIcon.setEnabled(true);

			this.views.moveLayout.setEnabled(true);
			this.views.moveText.setEnabled(true);
			this.views.moveIcon.setEnabled(true);

			this.views.safeLayout.setEnabled(true);
			this.views.safeText.setEnabled(true);
			this.views.safeIcon.setEnabled(true);

		}

		if (selectedCount == 1) {
			this.views.renameLayout.setEnabled(true);
			this.views.renameText.setEnabled(true);
			this.views.renameIcon.setEnabled(true);

		} else {
			this.views.renameLayout.setEnabled(false);
			this.views.renameText.setEnabled(false);
			this.views.renameIcon.setEnabled(false);
		}

		updateSelectAllLabel();
	}

	private void updateSelectAllLabel() {
		// 全选变为全不选
		if (selectedCount == adapter.getCount()) {
			this.fileFragment.selectAllView.setText("全不选");

		} else {
			this.fileFragment.selectAllView.setText("全选");
		}
	}

	/**
	 * Delete runs only after confirmation; DeleteConfirmListener is the path that reaches
	 * deleteSelected.
	 */
	final void confirmDelete() {
		this.dialog = new DeleteDialog(this.mainActivity);
		this.dialog.setButtonTitles("取消", "确认");
		this.dialog.setContent("删除文件？");
		this.dialog.setListener(new DeleteConfirmListener(this));
		this.dialog.show();
	}

	final void deleteSelected() {
		StringBuffer sf = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				sf.append(adapter.getItem(i).getId()).append(",");
			}
		}
		if (sf.lastIndexOf(",") == sf.length() - 1) {
			sf.deleteCharAt(sf.lastIndexOf(","));
		}
		this.fileFragment.exitSelectionMode();
		this.mainActivity.showLoadingDialog();
		// The request names the current folder by its hash plus the joined ids, and the reply is
		// delivered to the handler, which owns the rest of the flow.
		CloudApi.getInstance(this.mainActivity)
				.deleteShare(this.navigationStack.get(this.navigationStack.size() - 1)
						.getHash(), sf.toString(), this.handler);
	}

	/**
	 * Asks the user whether to continue when the files are being shared; ReloadConfirmListener
	 * handles the answer.
	 */
	final void warnSharingConflict() {
		this.dialog = new DeleteDialog(this.mainActivity);
		this.dialog.setButtonTitles("否", "是");
		this.dialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		this.dialog.setListener(new ReloadConfirmListener(this));
		this.dialog.show();
	}

	private void showItemPopup(AdapterView<?> parent, View view, int position) {
		CloudFile item = (CloudFile) parent.getAdapter().getItem(position);
		String txt;
		int resId;
		// The popup's first action depends on the row: entries with owner id "0" get delete, all
		// others get download; share and more are always offered.
		if (!"0".equals(item.getOwnerId())) {
			txt = "下载";
			resId = R.drawable.pop_download;
		} else {
			txt = "删除";
			resId = R.drawable.pop_detele;
		}
		FileActionListener faListener = new FileActionListener(this, item);
		// Given the row view so the highlight set in onItemLongClick can be undone when the popup
		// goes away.
		SelectionResetListener srListener = new SelectionResetListener(this,
				view);
		OptionPopupWindow optionPopupWindow = new OptionPopupWindow(
				this.mainActivity, 1, view, txt, resId, "分享",
				R.drawable.pop_share, "更多", R.drawable.pop_more, faListener,
				srListener);
		optionPopupWindow.toggle(view, view, position);
	}

	private void showRenameDialog(CloudFile items) {
		this.fileFragment.exitSelectionMode();
		this.renameDialog = new CreateDialog(this.mainActivity);
		this.renameDialog.setButtonTitles("取消", "确认");
		// Rows whose owner id is not "0" are named by getShareId with their extension; rows with
		// "0" are renamed with the full name and a folder icon.
		if(!"0".equals(items.getOwnerId())){
			this.renameDialog.setTitle("文件重命名");
			// 去掉扩展名，没有扩展名时使用完整文件名
			int dotIndex = items.getShareId().lastIndexOf(".");
			// Cuts at the last dot, so "report.v2.doc" becomes "report.v2"; a name with no dot is
			// kept whole.
			String name = dotIndex >= 0 ? items.getShareId().substring(0,
				dotIndex) : items.getShareId();
			this.renameDialog.setFileName(name);
			// The icon is picked by substring match in this order and the first hit wins, so
			// "notes.docx" also gets the doc icon.
			if(items.getShareId().contains(".doc")){
				this.renameDialog.setIconResource(R.drawable.doc);
			}else if(items.getShareId().contains(".xls")){
				this.renameDialog.setIconResource(R.drawable.xls);
			}else if(items.getShareId().contains(".ppt")){
				this.renameDialog.setIconResource(R.drawable.ppt);
			}else if(items.getShareId().contains(".txt")){
				this.renameDialog.setIconResource(R.drawable.txt);
			}else if(items.getShareId().contains(".jpg")){
				this.renameDialog.setIconResource(R.drawable.jpg);
			}else if(items.getShareId().contains(".mp3")){
				this.renameDialog.setIconResource(R.drawable.mp3);
			}else if(items.getShareId().contains(".pdf")){
				this.renameDialog.setIconResource(R.drawable.pdf);
			}else if(items.getShareId().contains(".rar")){
				this.renameDialog.setIconResource(R.drawable.rar);
			}else if(items.getShareId().contains(".rmvb")){
				this.renameDialog.setIconResource(R.drawable.rmvb);
			}else{
				this.renameDialog.setIconResource(R.drawable.nofiletype);

			}
		}else{
			this.renameDialog.setTitle("文件夹重命名");
			this.renameDialog.setIconResource(R.drawable.normal_folder);
			this.renameDialog.setFileName(items.getShareId());
		}
		// RenameListener receives the row itself, so it can tell which entry the new name belongs
		// to.
		this.renameDialog.setListener(new RenameListener(this,items));
		this.renameDialog.show();
	}

	final void loadFileList() {
		if (this.loadType == 1) {
			this.adapter.clear();
		}
		// Shown through the tips view while the request runs; the handler is expected to replace
		// it once the reply arrives.
		views.tipsText.setText("正在加载中...");
		// The first load seeds the stack with a root built from the share record: name is the
		// share URL, path is the file id, and hash is the "/传送文件/" prefix followed by the share
		// URL, which deeper levels extend.
		if (this.navigationStack.size() == 0) {
			FileAttributes shareFileAtt = new FileAttributes();
			shareFileAtt.setSize(0);
			shareFileAtt.setName(shareFileInfo.getShareUrl());
			shareFileAtt.setPath(this.shareFileInfo.getFileId());
			shareFileAtt.setCreateTime("");
			shareFileAtt.setOwnerId(null);
			shareFileAtt.setType(6);
			shareFileAtt.setModifyTime("");
			shareFileAtt.setHash("/传送文件/" + this.shareFileInfo.getShareUrl());
			shareFileAtt.setExt("asc");
			shareFileAtt.setSourceId("fileName");
			shareFileAtt.setVersionNum(-1);
			shareFileAtt.setVersionSize(-1);
			this.navigationStack.add(shareFileAtt);
		}
		// Every listing request takes its arguments from the top of the stack, so pushing or
		// popping an entry before this call is what changes the folder that is loaded.
		CloudApi.getInstance(mainActivity).listShareFtpFiles(navigationStack.get(navigationStack.size() - 1).getCreateTime(), 
				navigationStack.get(navigationStack.size() - 1).getPath(),
				navigationStack.get(navigationStack.size() - 1).getVersionNum(),
				navigationStack.get(navigationStack.size() - 1).getVersionSize(), 
				navigationStack.get(navigationStack.size() - 1).getSourceId(),
				navigationStack.get(navigationStack.size() - 1).getExt(), handler);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull while rows are being selected does not reload; message 100 goes to the handler
		// instead.
		if (this.mainActivity.selectMode != SelectState.selected) {
			this.loadType = 2;// 加载更多
			loadFileList();
		} else {
			handler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {

		// Only in the pull-to-refresh state are the labels reset, with the last-updated text
		// stamped with the current date and time.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_ABBREV_ALL
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_TIME);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	@Override
	public void onMessage(String num) {
		// Creates an entry named num inside the current folder; its hash is the parent hash plus
		// "/" plus num, so "/传送文件/x" with "new" gives "/传送文件/x/new".
		this.mainActivity.showLoadingDialog();

		CloudApi.getInstance(mainActivity).createFile(navigationStack.get(navigationStack.size() - 1).getCreateTime(), 
				navigationStack.get(navigationStack.size() - 1).getType(),
				navigationStack.get(navigationStack.size() - 1).getPath(),
				navigationStack.get(navigationStack.size() - 1).getModifyTime(),num,
				navigationStack.get(navigationStack.size() - 1).getHash()+ "/" +num, 
				navigationStack.get(navigationStack.size() - 1).getSize(), handler);
	
	}

	@Override
	public void onStatusChanged(String itemName, String managerId) {
		// The item name and manager id are written into the ext and source id of every level, not
		// just the top, because listing and child creation in onItemClick both read those two
		// fields.
		for (int i = 0; i < this.navigationStack.size(); i++) {
			this.navigationStack.get(i).setExt(itemName);
			this.navigationStack.get(i).setSourceId(managerId);
		}
		// Reloads with whatever loadType was last set, so rows may be kept rather than cleared.
		loadFileList();
	}

	@Override
	public void onSelectTwo() {
		// Clears every mark and zeroes the count but stays in selection mode, unlike
		// onSelectThree.
		for (int i = 0; i < this.adapter.getCount(); i++) {
			this.adapter.getItem(i).setFolder(false);
		}
		this.adapter.notifyDataSetChanged();
		selectedCount = 0;
		// 底部按钮状态更新
		updateButtonStates();
	}

	@Override
	public void onError(String operation) {
		// The operation string is stored on the current folder entry, which is then sent to
		// SearchActivity as the "info" extra with type 0; the entry itself is changed, not a copy.
		this.navigationStack.get(this.navigationStack.size() - 1).setCreatorName(operation);
		this.navigationStack.get(this.navigationStack.size() - 1).setDescription("");
		Intent localIntent = new Intent(this.mainActivity, SearchActivity.class);
		localIntent.putExtra("info", this.navigationStack
				.get(this.navigationStack.size() - 1));
		localIntent.putExtra("type", 0);
		startActivity(localIntent);
		this.mainActivity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	// 取消选择
	@Override
	public void onSelectThree() {
		// Leaving selection mode hides all three bottom bars and restores pull-to-refresh and long
		// press, which onSelectClick turned off.
		this.views.bottomLayout.setVisibility(View.GONE);
		this.views.bottomLayout1.setVisibility(View.GONE);
		this.views.bottomLayout2.setVisibility(View.GONE);
		for (int i = 0; i < this.adapter.getCount(); i++) {
			this.adapter.getItem(i).setFolder(false);
		}
		this.adapter.notifyDataSetChanged();
		this.views.listView.setPullToRefreshEnabled(true);
		this.views.listView.setLongClickable(true);
		this.adapter.setSelectMode(false);
		selectedCount = 0;
	}
	// 选择
	public void onSelectClick() {
		// Entering selection mode shows only the first action bar; the second appears when "more"
		// is tapped in onClick.
		this.mainActivity.setSelectionListener(this);
		this.views.bottomLayout.setVisibility(View.VISIBLE);
		this.views.bottomLayout1.setVisibility(View.VISIBLE);
		this.views.bottomLayout2.setVisibility(View.GONE);
		this.views.listView.setPullToRefreshEnabled(false);
		this.views.listView.setLongClickable(false);
		this.adapter.setSelectMode(true);
	}

	@Override
	public void onEnd() {
		// Passes both the share root and the current folder, so the dialog knows the whole share
		// as well as where the user is.
		this.mainActivity.showMoveFileDialog(this.navigationStack.get(0),
				this.navigationStack.get(this.navigationStack.size() - 1),
				"yunpan", 3);
	}

	@Override
	public void onFinished() {
		// Back navigation: below the root, the top level is popped and the parent reloaded from
		// scratch; at the root the parent fragment refreshes instead.
		if (this.navigationStack.size() > 1) {
			this.loadType = 1;// 刷新
			this.navigationStack.remove(this.navigationStack.size() - 1);
			loadFileList();
		} else {
			this.fileFragment.refreshCurrent();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yunpan_download:// 下载
			downloadSelected();
			break;
		case R.id.yunpan_safe:// 传至保管箱
			transferSelected(2);
			break;
		case R.id.yunpan_delete:// 删除
			confirmDelete();
			break;
		case R.id.yunpan_share:// 分享
			shareSelected();
			break;
		case R.id.yunpan_more:// 更多
			this.views.bottomLayout2.setVisibility(View.VISIBLE);
			break;
		case R.id.yunpan_move:// 传至云盘
			transferSelected(1);
			break;
		case R.id.yunpan_rename:// 重命名
			// Takes the last marked row in list order; the rename button is enabled only when
			// exactly one row is marked, so in practice this is that row.
			CloudFile items = null;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					items = adapter.getItem(i);
				}
			}
			showRenameDialog(items);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CloudFile item = (CloudFile) parent.getAdapter().getItem(position);
		// In selection mode a tap only toggles the row's mark and moves the count by one, then
		// returns without navigating or previewing.
		if (this.mainActivity.selectMode == SelectState.selected) {
			if (item.isFolder()) {
				item.setFolder(false);
				selectedCount--;

			} else {
				selectedCount++;
				item.setFolder(true);

			}
			updateButtonStates();
			this.adapter.notifyDataSetChanged();
			return;
		}
		// 文件夹
		if ("0".equals(item.getOwnerId())) {
			String chatId = this.navigationStack.get(this.navigationStack
					.size() - 1).getSourceId();
			String chatName = this.navigationStack.get(this.navigationStack
					.size() - 1).getExt();
			new FileAttributes();
			FileAttributes localFileAttributes = new FileAttributes();
			localFileAttributes.setSize(0);
			localFileAttributes.setModifyTime("");
			localFileAttributes.setExt(chatName);
			localFileAttributes.setSourceId(chatId);
			localFileAttributes.setVersionNum(-1);
			localFileAttributes.setVersionSize(-1);
			localFileAttributes.setName(item.getShareId());
			localFileAttributes.setPath(item.getId());
			localFileAttributes.setCreateTime(item.getOwnerName());
			localFileAttributes.setOwnerId(item.getName());
			// The row's path must hold a decimal number, since it is parsed into the level type;
			// any other text makes valueOf throw NumberFormatException.
			localFileAttributes
					.setType(Integer.valueOf(item.getPath()).intValue());
			// The child hash extends the parent's, so with parent "/传送文件/x" and name "docs" it
			// becomes "/传送文件/x/docs".
			localFileAttributes
					.setHash(this.navigationStack.get(this.navigationStack.size() - 1)
							.getHash()
							+ "/" + localFileAttributes.getName());
			this.navigationStack.add(localFileAttributes);
			// A new folder replaces the shown rows, so the adapter is cleared before its listing
			// arrives.
			this.loadType = 1;// 刷新
			loadFileList();
			return;
		}
		// 预览
		if(FileTypeUtils.isImage(item.getShareId())){  
			previewFile(item);
		}else{
			this.mainActivity.previewOrDownloadFile(item.getOwnerName(),this.navigationStack.get(this.navigationStack.size() - 1).getHash(),
					this.navigationStack.get(this.navigationStack.size()-1).getType(),item.getId(),item.getShareId(),item.getId(),item.getLevel(),7,item.getMd5());
		}
	}
	/**
	 * Builds a gallery list of all image rows that are not folders, each tagged with the current
	 * folder type and the stored user's title and code, and opens it at the tapped image.
	 */
	private void previewFile(CloudFile item){
		int selectedPos = 0;
		TransferDao dao = new TransferDao(this.mainActivity);
		// The first stored login row supplies the user id and session id, so a user must be signed
		// in before a preview.
		String clusterName = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
		String clusterId = ((ItemInfo) dao.getAllUsers().get(0))
				.getCode();
		dao.close();
		List<ItemInfo2> localList = new ArrayList<ItemInfo2>();
		// Image check and owner id both filter, so folders with image-like names are left out of
		// the gallery.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (FileTypeUtils.isImage(adapter.getItem(i).getShareId())&&!"0".equals(adapter.getItem(i).getOwnerId())) {
				ItemInfo2 localItem = new ItemInfo2();
				localItem.setId(adapter.getItem(i).getId());
				localItem.setName(adapter.getItem(i)
						.getShareId());
				localItem.setType(navigationStack.get(navigationStack.size() - 1).getType()+"");
				localItem.setRemark(clusterId);
				localItem.setStatus(clusterName);
				localItem.setCode("");
				localList.add(localItem);
			}
		}
		
		// Finds the tapped image by id; if no id matches, the gallery opens at index 0, and with
		// duplicate ids the last match wins.
		for (int i = 0; i < localList.size(); i++) {
			if(item.getId().equals(localList.get(i).getId())){
				selectedPos = i;
			}
		}
		this.mainActivity.showSelectionDialog(localList, selectedPos);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Highlights the pressed row before the popup opens; SelectionResetListener is given the
		// same view.
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemPopup(parent, view, position);
		// Returning true consumes the long press, so the normal item click does not also run.
		return true;
	}

 
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on return only when the activity's refreshFlag is 1.
		if (this.mainActivity.refreshFlag == 1) {
			loadFileList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
 
}
