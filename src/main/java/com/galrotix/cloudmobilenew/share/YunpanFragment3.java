/*
 * Shows the contents of one received share as a navigable, pull-to-refresh file list, with a
 * selection mode whose bottom buttons download, delete, share, rename or move the marked items.
 * The folder path is kept in navStack. loadFiles seeds its root from the ReceiveFileInfo argument,
 * opening a folder pushes a level, and going back pops one. Server requests read their ids, sort
 * settings and hash path from the top level, and their results go to the shared handler. The
 * FileFragment tagged "file" drives selection, back, upload, sort, search and new-folder events
 * through the callbacks registered in onCreateView.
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
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter3;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.StatusListener;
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

public class YunpanFragment3 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, 
AdapterView.OnItemLongClickListener, StatusListener, ChatEventListener, ActionCallback2,
com.galrotix.cloudmobilenew.library.OnRefreshListener<ListView>, com.galrotix.cloudmobilenew.library.OnPullEventListener<ListView>{

	/**
	 * Host activity, cast in onCreate, so the fragment only works inside MainActivity; its
	 * selectMode and appLevel decide how clicks and resumes behave.
	 */
	MainActivity activity;
	private FileFragment fileFragment;
	ReceiveFileInfo fileInfo;
	
	FileListViews ui;
	/**
	 * Number of marked items. onItemClick and onSelectOne/Two/Three keep it in step with the
	 * items' folder flags, which serve as the selection mark here; updateButtonStates and
	 * updateSelectAllLabel read it.
	 */
	int selectedCount = 0;
	YunpanAdapter3 adapter;
	/**
	 * Folder levels, from the share root at index 0 to the current folder at the end; sourceId
	 * holds the sort field and ext the sort order. Most methods read size()-1 without a check, so
	 * they rely on loadFiles having added the root first.
	 */
	List<FileAttributes> navStack = new ArrayList<FileAttributes>();
	
	/**
	 * 1 makes loadFiles clear the adapter before requesting; onRefresh sets 2 so the current items
	 * are kept.
	 */
	int pageNumber = 1;
	/**
	 * Receives the results of every CloudApi call made from this fragment.
	 */
	Handler handler = new TransferMessageHandler2(this);
	/**
	 * Reused for the delete, WiFi and shared-file confirmation dialogs; each use replaces the
	 * previous instance.
	 */
	DeleteDialog dialog;
	CreateDialog renameDialog;
	//-----------------------------------------------------------------------------------------------------------------
	//-----------------------------FragmentMethod
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with a "receiveFileInfo" argument; without arguments
		// getArguments() is null and this line fails.
		fileInfo = (ReceiveFileInfo)getArguments().getSerializable("receiveFileInfo");
		
		View view = inflater.inflate(R.layout.yunpan_yunpan, container, false);
		
		ui = new FileListViews(this);
		
		ui.listView = (PullToRefreshListView) view.findViewById(R.id.yunpan_list);
		
		// The ui fields are filled from views whose ids do not match their names. What a button
		// does is decided by its view id in onClick: for example, yunpan_download (layoutDelete)
		// starts the batch download and yunpan_rename (layoutCopy) opens the rename dialog.
		ui.layoutUpload = (LinearLayout) view.findViewById(R.id.yunpan_bottom);
		ui.layoutNewFolder = (LinearLayout) view.findViewById(R.id.yunpan_bottom_1);
		ui.layoutDownload = (LinearLayout) view.findViewById(R.id.yunpan_bottom_2);
		ui.layoutDownload.setVisibility(android.view.View.GONE);
		ui.layoutDelete = (LinearLayout) view.findViewById(R.id.yunpan_download);
		ui.layoutDelete.setOnClickListener(this);
		ui.layoutRename = (LinearLayout) view.findViewById(R.id.yunpan_delete);
		ui.layoutRename.setOnClickListener(this);
		// layoutRename (yunpan_delete), layoutMove (yunpan_share) and layoutShare (yunpan_more)
		// start hidden, alongside layoutDownload.
		ui.layoutRename.setVisibility(android.view.View.GONE);
		ui.layoutMove = (LinearLayout) view.findViewById(R.id.yunpan_share);
		ui.layoutMove.setOnClickListener(this);
		ui.layoutMove.setVisibility(android.view.View.GONE);
		ui.layoutShare = (LinearLayout) view.findViewById(R.id.yunpan_more);
		ui.layoutShare.setOnClickListener(this);
		ui.layoutShare.setVisibility(android.view.View.GONE);
		ui.layoutCopy = (LinearLayout) view.findViewById(R.id.yunpan_rename);
		ui.layoutCopy.setOnClickListener(this);
		ui.layoutSelectAll = (LinearLayout) view.findViewById(R.id.yunpan_move);
		ui.layoutSelectAll.setOnClickListener(this);
		ui.layoutEmpty = (LinearLayout) view.findViewById(R.id.yunpan_safe);
		ui.layoutEmpty.setOnClickListener(this);
		ui.titleText = (TextView) view.findViewById(R.id.yunpan_download_text);
		ui.iconUpload = (ImageView) view.findViewById(R.id.yunpan_download_icon);
		ui.pathText = (TextView) view.findViewById(R.id.yunpan_delete_text);
		ui.iconNewFolder = (ImageView) view.findViewById(R.id.yunpan_delete_icon);
		ui.sizeText = (TextView) view.findViewById(R.id.yunpan_share_text);
		ui.iconDownload = (ImageView) view.findViewById(R.id.yunpan_share_icon);
		ui.timeText = (TextView) view.findViewById(R.id.yunpan_more_text);
		ui.iconDelete = (ImageView) view.findViewById(R.id.yunpan_more_icon);
		ui.nameText = (TextView) view.findViewById(R.id.yunpan_rename_text);
		ui.iconRename = (ImageView) view.findViewById(R.id.yunpan_rename_icon);
		ui.countText = (TextView) view.findViewById(R.id.yunpan_move_text);
		ui.iconMove = (ImageView) view.findViewById(R.id.yunpan_move_icon);
		ui.hintText = (TextView) view.findViewById(R.id.yunpan_safe_text);
		ui.iconEmpty = (ImageView) view.findViewById(R.id.yunpan_safe_icon);
		
		ui.scrollView = (ScrollView) view.findViewById(R.id.yunpan_empty);
		adapter = new YunpanAdapter3(activity);
		// The scroll view replaces the list whenever the adapter is empty.
		ui.listView.setEmptyView(ui.scrollView);
		ui.statusText = (TextView) view.findViewById(R.id.yunpan_tips);
		ui.listView.setAdapter(adapter);
		ui.listView.setOnItemClickListener(this);
		ui.listView.setOnPullEventListener(this);
		ui.listView.setOnRefreshListener(this);
		
		ui.listView.setLongClickable(true);
		ui.listView.setOnItemLongClickListener(this);
		
		// FileFragment must already be attached under the tag "file" before this view is built, or
		// the three registrations below hit a null reference.
		fileFragment = (FileFragment) activity.getSupportFragmentManager().findFragmentByTag("file");
		fileFragment.setSelectCallbackX((ActionCallback2)this);
		fileFragment.setTab2BackCallback((StatusListener)this);
		fileFragment.setOptionCallbackF((ChatEventListener)this);
		
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The listing is requested on resume only when the activity is at app level 1.
		if (activity.appLevel == 1) {
			loadFiles();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	//-----------------------------------------------------------------------------------------------------------------
	//-----------------------------ClickItem
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CloudFile file = (CloudFile) parent.getAdapter().getItem(position);
		// In selection mode a tap only toggles the item's mark and adjusts selectedCount, then
		// refreshes the buttons and rows.
		if (activity.selectMode == SelectState.selected) {
			if (file.isFolder()) {
				file.setFolder(false);
				selectedCount --;
			} else {
				selectedCount ++;
				file.setFolder(true);
			}
			updateButtonStates();
			adapter.notifyDataSetChanged();
		} else if ("0".equals(file.getOwnerId())) {
			// A folder entry (owner id "0") is opened. The new level inherits the parent's sort
			// field and order, and its hash extends the parent's: "/接收文件/docs" plus name "img"
			// gives "/接收文件/docs/img". Resetting pageNumber makes loadFiles clear the list before
			// refilling it.
			String sortField = navStack.get(navStack.size()-1).getSourceId();
			String sortOrder = navStack.get(navStack.size()-1).getExt();
			new FileAttributes();
			FileAttributes info = new FileAttributes();
			info.setSize(0);
			info.setModifyTime("");
			info.setExt(sortOrder);
			info.setSourceId(sortField);
			info.setVersionNum(-1);
			info.setVersionSize(-1);
			// Fields map crosswise. The listing's share id becomes the level's name and its id
			// becomes the path that getUserFileList requests; its name is stored as the owner id.
			info.setName(file.getShareId());
			info.setPath(file.getId());
			info.setCreateTime(fileInfo.getOuterLinkId());
			info.setOwnerId(file.getName());
			// getPath (the ownerType) must hold a numeric string; Integer.valueOf throws NumberFormatException
			// otherwise.
			info.setType(Integer.valueOf(file.getPath()).intValue());
			info.setHash(navStack.get(navStack.size()-1).getHash() + "/" + info.getName());
			navStack.add(info);
			pageNumber = 1;
			loadFiles();
		} else {
			// Images open in the gallery built by downloadItem; any other file goes to the
			// activity's preview-or-download flow.
			if (FileTypeUtils.isImage(file.getShareId())) {
				downloadItem(file);
			} else {
				activity.previewOrDownloadFile(fileInfo.getId(), "", 0, file.getId(), file.getShareId(), file.getId(), file.getLevel(), 5, file.getOwnerId());
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------
	//-----------------------------LongClickItem
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the row so it stays highlighted while the popup is open. Returning true consumes
		// the long press, so onItemClick does not also fire.
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemMenu(parent,view,position);
		return true;
	}
	
	private void showItemMenu(AdapterView<?> parent, View view, final int position) {
		CloudFile file = (CloudFile) parent.getAdapter().getItem(position);
		DownloadResultCallback listener1 = new DownloadResultCallback(this, file);
	
		SelectionResetCallback3 listener2 = new SelectionResetCallback3(this, view);
		// The popup gets a download listener bound to the pressed file and a listener holding the
		// pressed row's view.
		new OptionPopupWindow(
				activity, 0, view, "下载", R.drawable.pop_download,
				"更多", R.drawable.yunpan_top_more, "更多", R.drawable.yunpan_top_more, 
				listener1, listener2).toggle(view,view,position);
	}
	private void downloadItem(CloudFile file) {
		int startPosition = 0;
		TransferDao dao = new TransferDao(activity);
		// Only the first stored user record is used, so getAllUsers must return at least one record.
		// The dao is closed before the loop because only these two values are needed from it.
		String outerLinkId = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
		String userId = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
		dao.close();
		// Builds the gallery from every non-folder image in the current listing, in adapter order,
		// each tagged with the current level's type and the stored user values.
		List<ItemInfo2> array = new ArrayList<ItemInfo2>();
		for (int i=0; i<adapter.getCount(); i++) {
			if (FileTypeUtils.isImage(adapter.getItem(i).getShareId()) 
					&& !"0".equals(((CloudFile)adapter.getItem(i)).getOwnerId())) {
				ItemInfo2 info = new ItemInfo2();
				info.setName(((CloudFile)adapter.getItem(i)).getId());
				info.setId(((CloudFile)adapter.getItem(i)).getShareId());
				info.setType(navStack.get(navStack.size()-1).getType()+"");
				info.setStatus(userId);
				info.setRemark(outerLinkId);
				info.setCode("");
				array.add(info);
			}
		}
		// The start index is the tapped image's place among the images only, not its adapter
		// position. For [folder, a.jpg, b.txt, c.jpg] with c.jpg tapped, the list is [a.jpg,
		// c.jpg] and the start is 1. If no id matches, it stays 0.
		for (int i=0; i<array.size(); i++) {
			if (file.getId().equals(array.get(i).getName())) {
				startPosition = i;
			}
		}
		activity.showSelectionDialog(array, startPosition);
	}
	//-----------------------------------------------------------------------------------------------------------------
	//-----------------------------ClickEvent
	private void transferSelected(int i) {
		// Joins the ids of all marked items, e.g. "a,b," for two items.
		StringBuffer sourceIds = new StringBuffer();
		for (int k=0; k<adapter.getCount(); k++) {
			if (adapter.getItem(k).isFolder()) {
				sourceIds.append(adapter.getItem(k).getId()).append(",");
			}
		}
		// Drops the trailing comma, turning "a,b," into "a,b".
		if (sourceIds.lastIndexOf(",") == sourceIds.length()-1) {
			sourceIds = sourceIds.deleteCharAt(sourceIds.lastIndexOf(","));
		}
		// Ids are read before selection is left, because onSelectThree clears every item's mark
		// when it runs.
		fileFragment.exitSelectionMode();
		// 1 moves the files, anything else moves them to the safe
		if (i == 1) {
			activity.openMovePathChooser("yunpan", navStack.get(navStack.size()-1).getCreateTime(), 
					navStack.get(navStack.size()-1).getType(), sourceIds.toString(), 
					navStack.get(navStack.size()-1).getHash(), "");
		} else {
			activity.enqueueBackgroundAction("yunpan", navStack.get(navStack.size()-1).getCreateTime(),
					navStack.get(navStack.size()-1).getType(), sourceIds.toString(),
					navStack.get(navStack.size()-1).getHash(), "");
		}
	}
	//-----------------------------------------------------------------------------------------------------------------
	//-----------------------------ClickEvent
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yunpan_rename: 
			// Takes the last marked item; the rename button is enabled only when exactly one item
			// is marked.
			CloudFile file = null;
			for (int i=0; i<adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					file = adapter.getItem(i);
				}
			}
			renameItem(file);
			break;
		case R.id.yunpan_move:
			transferSelected(1);
			break;
		case R.id.yunpan_safe:
			transferSelected(2);
			break;
		case R.id.yunpan_download:
			downloadSelected();
			break;
		case R.id.yunpan_delete:
			deleteSelectedItems();
			break;
		case R.id.yunpan_share:
			shareSelectedItems();
			break;
		}
	}
	//*****************************************************************************************************************
	//-----------------------------BottomButtons-----多次下载
	final void downloadSelected() {
		// Proceeds when the WiFi-only preference is off or WiFi is connected; otherwise asks the
		// user first.
		if (!(Boolean) PrefsHelper.getInstance(activity).get(
				"isOnlyWifi", Boolean.class)
				|| CommonUtils.isWifiConnected(activity)) {
			activity.showLoadingDialog();
			
			List<CloudFile> sourceIds = new ArrayList<CloudFile>();
			for (int i=0; i<adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					sourceIds.add((CloudFile) adapter.getItem(i));
				}
			}
			AppLog.log("size===" + sourceIds.size());
			fileFragment.exitSelectionMode();
			// The marked files are copied into a list before selection is left, and the download
			// runs on a new thread.
			new Thread(new DownloadTask3(YunpanFragment3.this, sourceIds)).start();
		} else {
			dialog = new DeleteDialog(activity);
			dialog.setButtonTitles("取消", "继续");
			String message = "您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。";
			dialog.setContent(message);
			dialog.setListener(new WifiConfirmCallback2(this));
			dialog.show();
		}
	}
	//-----------------------------BottomButtons-----个人分享
	private void shareSelectedItems() {
		StringBuffer sourceIds = new StringBuffer();
		// Becomes true if any marked item is a folder (owner id "0"); it is passed on to the share
		// dialog.
		boolean isFolder = false;
		for (int k=0; k<adapter.getCount(); k++) {
			CloudFile file = adapter.getItem(k);
			if (file.isFolder()) {
				sourceIds.append(file.getId()).append(",");
				if ("0".equals(file.getOwnerId())) {
					isFolder = true;
				}
			}
		}
		if (sourceIds.lastIndexOf(",") == sourceIds.length()-1) {
			sourceIds = sourceIds.deleteCharAt(sourceIds.lastIndexOf(","));
		}
		fileFragment.exitSelectionMode();
		
		// Shares the joined ids from the current level's path.
		activity.showFileNameDialog(sourceIds.toString(), 
				navStack.get(navStack.size()-1).getPath(), "", isFolder);
	}
	//-----------------------------BottomButtons-----重命名
	private void renameItem(CloudFile file) {
		// The file was picked before this call, so leaving selection here does not lose it.
		fileFragment.exitSelectionMode();
		
		renameDialog = new CreateDialog(activity);
		renameDialog.setButtonTitles("取消", "确认");
		// Folders show their full name for editing.
		if ("0".equals(file.getOwnerId())) {
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			renameDialog.setFileName(file.getShareId());
		} else {
			renameDialog.setTitle("文件重命名");
			// Name without extension; names without a dot are shown whole
			int dotIndex = file.getShareId().lastIndexOf(".");
			String name = dotIndex >= 0 ? file.getShareId().substring(0, dotIndex) : file.getShareId();
			renameDialog.setFileName(name);
			// Icons are chosen by substring, and the first match wins: "a.docx" gets the doc icon,
			// and "x.txt.pdf" gets txt because ".txt" is tested before ".pdf". Types not listed,
			// such as ".png", get nofiletype.
			if (file.getShareId().contains(".doc")) {
				renameDialog.setIconResource(R.drawable.doc);
			} else if (file.getShareId().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (file.getShareId().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (file.getShareId().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (file.getShareId().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (file.getShareId().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (file.getShareId().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (file.getShareId().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (file.getShareId().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		}
		// The callback is given this fragment and the file being renamed.
		renameDialog.setListener(new RenameDialogCallback3(this,file));
		renameDialog.show();
	}
	//-----------------------------BottomButtons-----批量删除
	private void deleteSelectedItems() {
		// Only asks for confirmation; the callback receives this fragment.
		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("取消", "确认");
		
		dialog.setContent("删除文件？");
		dialog.setListener(new BatchDeleteConfirmCallback(this));
		dialog.show();
	}
	/**
	 * Sends the marked ids of the current level to the recycle bin; the result goes to the
	 * handler.
	 */
	final void deleteSelected() {
		StringBuffer sourceIds = new StringBuffer();
		for (int k=0; k<adapter.getCount(); k++) {
			if (adapter.getItem(k).isFolder()) {
				sourceIds.append(adapter.getItem(k).getId()).append(",");
			}
		}
		if (sourceIds.lastIndexOf(",") == sourceIds.length()-1) {
			sourceIds = sourceIds.deleteCharAt(sourceIds.lastIndexOf(","));
		}
		fileFragment.exitSelectionMode();
		activity.showLoadingDialog();
		CloudApi.getInstance(activity).deleteToRecycleBin(navStack.get(navStack.size()-1).getHash(), 
				navStack.get(navStack.size()-1).getCreateTime(), navStack.get(navStack.size()-1).getType(), 
				sourceIds.toString(), handler);
	}
	/**
	 * Asks whether to continue when the files involved are being shared; the callback receives
	 * this fragment.
	 */
	final void warnIfShared() {
		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("否", "是");
		dialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		dialog.setListener(new RetryConfirmCallback(this));
		dialog.show();
	}
	//*****************************************************************************************************************
	//-----------------------------START-----Select Mode
	@Override
	public void onSelectOne() {
		// Select all: each item is marked, so selectedCount ends equal to the adapter count.
		selectedCount = 0;
		for (int i=0; i<adapter.getCount(); i++) {
			selectedCount ++;
			adapter.getItem(i).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateButtonStates();
	}

	@Override
	public void onSelectTwo() {
		// Clear all marks while staying in selection mode.
		for (int i=0; i<adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		updateButtonStates();
	}
	@Override
	public void onSelectThree() {
		// Leaves selection mode: hides the bottom bars, clears all marks, turns pull-to-refresh
		// and long press back on and resets the count.
		ui.layoutUpload.setVisibility(android.view.View.GONE);
		ui.layoutNewFolder.setVisibility(android.view.View.GONE);
		ui.layoutDownload.setVisibility(android.view.View.GONE);
		
		for (int i=0; i<adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		
		ui.listView.setPullToRefreshEnabled(true);
		ui.listView.setLongClickable(true);
		adapter.setSelectMode(false);
		selectedCount = 0;
	}
	public void enterSelectMode() {
		// Registers for the activity's selection events and shows the bottom bars. Pull-to-refresh
		// and long press are switched off so taps only toggle marks.
		activity.setSelectionListener(this);
		
		ui.layoutUpload.setVisibility(android.view.View.VISIBLE);
		ui.layoutNewFolder.setVisibility(android.view.View.VISIBLE);
		ui.layoutDownload.setVisibility(android.view.View.GONE);
		
		ui.listView.setPullToRefreshEnabled(false);
		ui.listView.setLongClickable(false);
		adapter.setSelectMode(true);
	}
	//-----------------------------Button Ability
	final void updateButtonStates() {
		// With nothing marked every action button is disabled, otherwise every one is enabled;
		// rename is then adjusted separately below.
		if (selectedCount == 0) {
			ui.layoutDelete.setEnabled(false);
			
			ui.titleText.setEnabled(false);
			ui.iconUpload.setEnabled(false);
			ui.pathText.setEnabled(false);
			ui.iconNewFolder.setEnabled(false);
			ui.sizeText.setEnabled(false);
			ui.iconDownload.setEnabled(false);
			ui.timeText.setEnabled(false);
			ui.iconDelete.setEnabled(false);
			ui.nameText.setEnabled(false);
			ui.iconRename.setEnabled(false);
			ui.countText.setEnabled(false);
			ui.iconMove.setEnabled(false);
			ui.hintText.setEnabled(false);
			ui.iconEmpty.setEnabled(false);
			
			ui.layoutRename.setEnabled(false);
			ui.layoutMove.setEnabled(false);
			ui.layoutShare.setEnabled(false);
			ui.layoutCopy.setEnabled(false);
			ui.layoutSelectAll.setEnabled(false);
			ui.layoutEmpty.setEnabled(false);
		} else {
			ui.layoutDelete.setEnabled(true);
			
			ui.titleText.setEnabled(true);
			ui.iconUpload.setEnabled(true);
			ui.pathText.setEnabled(true);
			ui.iconNewFolder.setEnabled(true);
			ui.sizeText.setEnabled(true);
			ui.iconDownload.setEnabled(true);
			ui.timeText.setEnabled(true);
			ui.iconDelete.setEnabled(true);
			ui.nameText.setEnabled(true);
			ui.iconRename.setEnabled(true);
			ui.countText.setEnabled(true);
			ui.iconMove.setEnabled(true);
			ui.hintText.setEnabled(true);
			ui.iconEmpty.setEnabled(true);
			
			ui.layoutRename.setEnabled(true);
			ui.layoutMove.setEnabled(true);
			ui.layoutShare.setEnabled(true);
			ui.layoutCopy.setEnabled(true);
			ui.layoutSelectAll.setEnabled(true);
			ui.layoutEmpty.setEnabled(true);
		}
		// Renaming is only possible with exactly one selected item
		if (selectedCount == 1) {
			ui.layoutCopy.setEnabled(true);
			ui.nameText.setEnabled(true);
			ui.iconRename.setEnabled(true);
		} else {
			ui.layoutCopy.setEnabled(false);
			ui.nameText.setEnabled(false);
			ui.iconRename.setEnabled(false);
		}
		updateSelectAllLabel();
	}
	private void updateSelectAllLabel() {
		// For an empty list both values are 0, so the label reads "全不选".
		if (selectedCount == adapter.getCount()) {
			fileFragment.selectAllView.setText("全不选");
		} else {
			fileFragment.selectAllView.setText("全选");
		}
	}
	//*****************************************************************************************************************
	//-----------------------------LoadFiles-----------------------------------------------------------------------------------------------------------------
	final void loadFiles() {
		// Pages other than 1 keep the current items.
		if (pageNumber == 1) {
			adapter.clear();
		}
		ui.statusText.setText("正在加载中...");
		
		// The received file itself is the root of the navigation stack
		if (navStack.size() == 0) {
			// The root level's sort defaults to "fileName" ascending, and its hash starts at
			// "/接收文件/" plus the share's file name.
			FileAttributes dirInfo = new FileAttributes();
			dirInfo.setSize(0);
			dirInfo.setName(fileInfo.getFileName());
			dirInfo.setPath(fileInfo.getFileId());
			dirInfo.setCreateTime(fileInfo.getOuterLinkId());
			dirInfo.setOwnerId(null);
			dirInfo.setType(6);
			dirInfo.setModifyTime("");
			dirInfo.setHash("/接收文件/"+fileInfo.getFileName());
			dirInfo.setExt("asc");
			dirInfo.setSourceId("fileName");
			dirInfo.setVersionNum(-1);
			dirInfo.setVersionSize(-1);
			navStack.add(dirInfo);
		}
		// Requests the top level's listing using its path, the share id, its version values and
		// its sort field and order.
		CloudApi.getInstance(activity).getUserFileList(
				navStack.get(navStack.size()-1).getPath(),
				fileInfo.getId(),
				navStack.get(navStack.size()-1).getVersionNum(),
				navStack.get(navStack.size()-1).getVersionSize(),
				navStack.get(navStack.size()-1).getSourceId(),
				navStack.get(navStack.size()-1).getExt(),
				handler);
	}
	
	
	//-----------------------------Upload / Back
	@Override
	public void onEnd() {
		// Only links of type 2 allow uploading into the current folder; other link types show a
		// no-permission toast.
		if (fileInfo.getLinkType() == 2) {
			activity.showMoveFileDialog(navStack.get(0), navStack.get(navStack.size()-1),"yunpan",4);
		} else {
			Toast.makeText(activity, "没有权限上传", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		// Back pops one level and reloads it; at the root, FileFragment handles it instead.
		if (navStack.size() > 1) {
			pageNumber = 1;
			navStack.remove(navStack.size()-1);
			loadFiles();
		} else {
			fileFragment.refreshCurrent();
		}
	}
	//-----------------------------PullToRefresh
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// During selection no reload happens, and message 100 is posted to the handler instead.
		if (activity.selectMode != SelectState.selected) {
			pageNumber = 2;
			loadFiles();
		} else {
			handler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			com.galrotix.cloudmobilenew.library.State state, com.galrotix.cloudmobilenew.library.Mode direction) {
		// Only the pull-to-refresh state updates the labels, stamping the current date and time as
		// the last update.
		if (state.equals(com.galrotix.cloudmobilenew.library.State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
		}
	}
	//-----------------------------Sort / Search
	@Override
	public void onStatusChanged(String folderLink, String userId) {
		// The new sort values go to every level, so folders opened or returned to later keep them;
		// pageNumber is left unchanged.
		for (int i=0; i<navStack.size(); i++) {
			navStack.get(i).setExt(folderLink);
			navStack.get(i).setSourceId(userId);
		}
		loadFiles();
	}
	@Override
	public void onError(String errorMessage) {
		// The search text is stored on the current level, which is passed whole to SearchActivity
		// with type 1.
		navStack.get(navStack.size()-1).setCreatorName(errorMessage);
		navStack.get(navStack.size()-1).setDescription("");
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("info", navStack.get(navStack.size()-1));
		intent.putExtra("type", 1);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	//-----------------------------New folder
	@Override
	public void onMessage(String name) {
		activity.showLoadingDialog();
		
		// Creates a folder in the current level, with a hash path made from the level's hash plus
		// "/" and the new name.
		CloudApi.getInstance(activity).createFile(
				navStack.get(navStack.size()-1).getCreateTime(),
				navStack.get(navStack.size()-1).getType(),
				navStack.get(navStack.size()-1).getPath(),
				navStack.get(navStack.size()-1).getModifyTime(),
				name,
				navStack.get(navStack.size()-1).getHash()+"/"+name,
				navStack.get(navStack.size()-1).getSize(),
				handler);
	}
}
