/*
 * Shows the contents of a shared search result as a list the user can browse, opening folders,
 * previewing files and acting on a multi-selection. A stack of FileAttributes records the folder
 * path: loadFiles seeds its root from the search node and lists whatever entry is on top, and back
 * pops that stack. Each row's folder flag doubles as its selection mark, while selectedCount
 * mirrors how many rows are marked and drives updateButtons. Batch actions collect the marked ids
 * before exitSelectionMode clears the marks, then pass them to the activity or to CloudApi, which
 * replies through the shared handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter3;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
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
import com.galrotix.cloudmobilenew.main.FileSearchActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索结果列表Fragment
 */

public class CloudFileSearchFragment extends Fragment implements View.OnClickListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
	OnRefreshListener<ListView>, OnPullEventListener<ListView>{
	
	/**
	 * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the adapter built
	 * there already has its context.
	 */
	FileSearchActivity activity;
	YunpanAdapter3 adapter;
	/**
	 * Number of rows whose folder flag is set in selection mode; it must track those flags,
	 * because updateButtons and the select-all label read only this count.
	 */
	int selectedCount = 0;
	DeleteDialog deleteDialog;
	CreateDialog createDialog;
	
	ViewHolder viewHolder;
	/**
	 * Receives the replies of the CloudApi list and delete calls, and message 100 from onRefresh.
	 */
	Handler handler = new FileListHandler(this);
	/**
	 * Search result passed in the "searchInfo" argument; its file object names the root folder and
	 * its relation id goes into every list request.
	 */
	FileNode2 searchNode ;
	/**
	 * Folder navigation stack: index 0 is the root built by loadFiles and the last entry is the
	 * folder being shown, whose path, hash and type the actions use.
	 */
	List<FileAttributes> fileStack = new ArrayList<>();
	/**
	 * 1 makes loadFiles clear the adapter first, as needed when changing folder; 2 keeps the rows
	 * during a pull-to-refresh.
	 */
	int loadType = 1;
	/**
	 * 文件夹导航，文件返回上一级
	 */
	public void back() {
		// Back first leaves selection mode. Otherwise, with a stack of [root, A] it pops A and
		// reloads root with a cleared list; at root it pops the fragment itself.
		if (activity.searchMode == SelectState.selected) {
			exitSelectionMode();
		}else{
			if (fileStack.size() > 1) {
				loadType = 1;
				fileStack.remove(fileStack.size() - 1);
				loadFiles();
			} else {
				activity.getSupportFragmentManager().popBackStack();
			}
		}
	}
	/**
	 * 进入多选模式
	 */
	public void enterSelectionMode() {
		// Swaps the back icon for the select-all and cancel texts and shows the action bar, hiding
		// the path bar.
		viewHolder.actionIcon.setVisibility(View.GONE);
		viewHolder.subtitleText.setVisibility(View.VISIBLE);
		viewHolder.titleText.setVisibility(View.VISIBLE);
		viewHolder.toolbarLayout.setVisibility(View.VISIBLE);
		viewHolder.selectLayout.setVisibility(View.VISIBLE);
		viewHolder.pathLayout.setVisibility(View.GONE);
		
		// Pull-to-refresh and long press are turned off so a selection can't be wiped by a reload
		// or opened in a popup.
		viewHolder.listView.setPullToRefreshEnabled(false);
		viewHolder.listView.setLongClickable(false);
		adapter.setSelectMode(true);
		
		// The count starts at 1, which enables every action including rename in updateButtons.
		selectedCount = 1;
		updateButtons();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yunpan_back:
				back();
				break;
	
			case R.id.yunpan_cancel:
				exitSelectionMode();
				break;
	
			case R.id.yunpan_selectall:
				// The label text is the only toggle state: updateSelectAllLabel writes "全选" while
				// not all rows are marked, so the click selects all, and "全不选" once they are, so
				// the click clears them.
				if(viewHolder.titleText.getText().toString().equals("全选")){
					selectAll();	
				}else{
					deselectAll();
				}
				break;
			case R.id.yunpan_rename:			
				// Keeps the last marked row; rename is enabled only when selectedCount is 1, so
				// this is the single marked item.
				CloudFile selectedFile = null;
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedFile = adapter.getItem(i).isFolder() ? adapter.getItem(i) : selectedFile;
				}
				showRenameDialog(selectedFile);
				break;
			case R.id.yunpan_move:
				chooseTarget(1);
				break;
			case R.id.yunpan_safe:			
				chooseTarget(2);
				break;
			case R.id.yunpan_download:					
				downloadSelected();
				break;
			
			case R.id.yunpan_delete:
				confirmDelete();
				break;
				
			case R.id.yunpan_share:
				shareSelected();
				break;
			case R.id.yunpan_more:
				// Only reveals the extra action row; no action runs here.
				viewHolder.pathLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	public void selectAll(){
		// Restarting at 0 and counting every row leaves selectedCount equal to the adapter count,
		// so the label flips to "全不选".
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		
		adapter.notifyDataSetChanged();
		updateButtons();
	}
	public void deselectAll(){
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		updateButtons();
	}
	public void exitSelectionMode() {
		viewHolder.actionIcon.setVisibility(View.VISIBLE);
		viewHolder.subtitleText.setVisibility(View.GONE);
		viewHolder.titleText.setVisibility(View.GONE);
		viewHolder.toolbarLayout.setVisibility(View.GONE);
		viewHolder.selectLayout.setVisibility(View.GONE);
		viewHolder.pathLayout.setVisibility(View.GONE);
		// Clearing every mark here means callers must read the selection before they call this.
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		
		adapter.notifyDataSetChanged();
		viewHolder.listView.setPullToRefreshEnabled(true);
		viewHolder.listView.setLongClickable(true);
		adapter.setSelectMode(false);
		
		selectedCount = 0;
		// Resetting the activity's mode routes later taps back to navigation in onItemClick and
		// lets onRefresh reload again.
		activity.searchMode = SelectState.normal;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// The argument must be present, since the title below and every load read this node.
		searchNode = (FileNode2) getArguments().getSerializable("searchInfo");
		
		View contentView = inflater.inflate(R.layout.fileshare_inner_search, container, false);
		
		viewHolder = new ViewHolder(this);
		
		// Each button and its text and icon are found by id; the holder field names don't match
		// the ids, for example dialogLayout is the download button and emptyLayout the safe
		// button.
		viewHolder.actionIcon = (ImageView) contentView.findViewById(R.id.yunpan_back);
		viewHolder.actionIcon.setOnClickListener(this);
		
		viewHolder.countText = (TextView) contentView.findViewById(R.id.yunpan_title);
		viewHolder.countText.setText(searchNode.getFileObject().getFileName());
		
		viewHolder.titleText = (TextView) contentView.findViewById(R.id.yunpan_selectall);
		viewHolder.titleText.setOnClickListener(this);
		
		viewHolder.subtitleText = (TextView) contentView.findViewById(R.id.yunpan_cancel);
		viewHolder.subtitleText.setOnClickListener(this);
				
		viewHolder.listView = (PullToRefreshListView) contentView.findViewById(R.id.yunpan_list);
		
		viewHolder.toolbarLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_bottom);
		viewHolder.selectLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_bottom_1);
		viewHolder.pathLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_bottom_2);
		viewHolder.pathLayout.setVisibility(View.GONE);
				
		viewHolder.dialogLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_download); 
		viewHolder.dialogLayout.setOnClickListener(this);
		viewHolder.uploadLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_delete); 
		viewHolder.uploadLayout.setOnClickListener(this);
		// Delete, share and more start hidden, so the first action row shows download, rename,
		// move and safe.
		viewHolder.uploadLayout.setVisibility(View.GONE);
		viewHolder.downloadLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_share); 
		viewHolder.downloadLayout.setOnClickListener(this);
		viewHolder.downloadLayout.setVisibility(View.GONE);
		viewHolder.deleteLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_more); 
		viewHolder.deleteLayout.setOnClickListener(this);
		viewHolder.deleteLayout.setVisibility(View.GONE);
		viewHolder.renameLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_rename); 
		viewHolder.renameLayout.setOnClickListener(this);
		viewHolder.moveLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_move); 
		viewHolder.moveLayout.setOnClickListener(this);
		viewHolder.emptyLayout = (LinearLayout) contentView.findViewById(R.id.yunpan_safe); 
		viewHolder.emptyLayout.setOnClickListener(this);
		
		viewHolder.sizeText = (TextView) contentView.findViewById(R.id.yunpan_download_text);
		viewHolder.checkIcon = (ImageView) contentView.findViewById(R.id.yunpan_download_icon);
		viewHolder.dateText = (TextView) contentView.findViewById(R.id.yunpan_delete_text);
		viewHolder.folderIcon = (ImageView) contentView.findViewById(R.id.yunpan_delete_icon);
	
		viewHolder.ownerText = (TextView) contentView.findViewById(R.id.yunpan_share_text);
		viewHolder.shareIcon = (ImageView) contentView.findViewById(R.id.yunpan_share_icon);
		
		viewHolder.pathText = (TextView) contentView.findViewById(R.id.yunpan_more_text);
		viewHolder.moreIcon = (ImageView) contentView.findViewById(R.id.yunpan_more_icon);
		viewHolder.hintText = (TextView) contentView.findViewById(R.id.yunpan_rename_text);
		viewHolder.starIcon = (ImageView) contentView.findViewById(R.id.yunpan_rename_icon);
		viewHolder.nameText = (TextView) contentView.findViewById(R.id.yunpan_move_text);
		viewHolder.lockIcon = (ImageView) contentView.findViewById(R.id.yunpan_move_icon);
		viewHolder.typeText = (TextView) contentView.findViewById(R.id.yunpan_safe_text);
		viewHolder.thumbnailIcon = (ImageView) contentView.findViewById(R.id.yunpan_safe_icon);
		
		viewHolder.scrollView = (ScrollView) contentView.findViewById(R.id.yunpan_empty);
		adapter = new YunpanAdapter3(activity);
		// While the adapter has no rows the list shows the scroll view instead, with statusText
		// inside it giving the load tip.
		viewHolder.listView.setEmptyView(viewHolder.scrollView);
		viewHolder.statusText = (TextView) contentView.findViewById(R.id.yunpan_tips);
		viewHolder.listView.setAdapter(adapter);
		viewHolder.listView.setOnItemClickListener(this);
		viewHolder.listView.setOnPullEventListener(this);
		viewHolder.listView.setOnRefreshListener(this);
		viewHolder.listView.setLongClickable(true);
		viewHolder.listView.setOnItemLongClickListener(this);
		return contentView;
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh in selection mode reloads nothing and only sends message 100 to the handler.
		if (activity.searchMode != SelectState.selected) {
			loadType = 2;
			loadFiles();
		}else{
			handler.sendEmptyMessage(100);
		}
	}
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are set again at the start of each pull; the "updated" label shows the time of
		// this pull, not of the last finished load.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));

			final String updatedAt = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			refreshView
					.getLoadingLayoutProxy()
					.setLastUpdatedLabel(
							getString(R.string.updated) + " : " + updatedAt);
		}
	}
	/**
	 * 加载文件列表
	 */
	final void loadFiles() {
		
		// Only folder navigation clears the rows; a refresh keeps them on screen until the reply
		// arrives.
		if (loadType == 1) {
			adapter.clear();
		}
		// 设置加载提示的文字
		viewHolder.statusText.setText("正在加载中...");
		// The root entry is built once, on the first load: path is the search file's id, the
		// creation-time field holds the first stored user's title, and the hash starts as "/接收文件"
		// plus the search node path. Child entries append to that hash.
		if (fileStack.size()==0) {
			FileAttributes nde = new FileAttributes();
			nde.setSize(0);
			nde.setName(searchNode.getFileObject().getFileName());
			nde.setPath(searchNode.getFileObject().getId());
			nde.setCreateTime(new TransferDao(activity).getAllUsers().get(0).getTitle());
			nde.setOwnerId(null);
			nde.setType(6);
			nde.setModifyTime("");
			nde.setHash("/接收文件"+searchNode.getPath());
			nde.setExt("asc");
			nde.setSourceId("fileName");
			nde.setVersionNum(-1);
			nde.setVersionSize(-1);
			fileStack.add(nde);			
		}
		// The request always targets the top of the stack, so pushing or popping before this call
		// selects the folder; the result is handled by the handler, not here.
		CloudApi.getInstance(activity).getUserFileList(
				fileStack.get(fileStack.size()-1).getPath(), searchNode.getFftRelationInfo().getId(), 
				fileStack.get(fileStack.size()-1).getVersionNum(), fileStack.get(fileStack.size()-1).getVersionSize(), 
				fileStack.get(fileStack.size()-1).getSourceId(), fileStack.get(fileStack.size()-1).getExt(), handler);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		CloudFile item = (CloudFile) ((Adapter) parent.getAdapter()).getItem(position);
		// In selection mode a tap toggles the row's mark and moves the count by one, so with 2
		// marked a tap on an unmarked row gives 3.
		if (activity.searchMode == SelectState.selected) {
			if (item.isFolder()) {
				item.setFolder(false);
				selectedCount--;
			} else {
				selectedCount++;
				item.setFolder(true);
			}
			
			updateButtons();
			adapter.notifyDataSetChanged();
		} else {
			// An owner id of "0" marks a folder: it is pushed as a new stack entry and listed.
			// Other rows are treated as files.
			if ("0".equals(item.getOwnerId())) {
				String sourceId = fileStack.get(fileStack.size()-1).getSourceId();
				String ext = fileStack.get(fileStack.size()-1).getExt();
				FileAttributes nde = new FileAttributes();
				new FileAttributes();
				FileAttributes nde1 = nde;
				nde1.setSize(0);
				nde1.setModifyTime("");
				nde1.setExt(ext);
				nde1.setSourceId(sourceId);
				nde1.setVersionNum(-1);
				nde1.setVersionSize(-1);
				// Fields are copied crosswise from the row: name from shareId, path from id,
				// creation time from ownerName, owner id from name, and type parsed from path,
				// which therefore must hold an integer string or Integer.valueOf throws.
				nde1.setName(item.getShareId());
				nde1.setPath(item.getId());
				nde1.setCreateTime(item.getOwnerName());
				nde1.setOwnerId(item.getName());
				nde1.setType(Integer.valueOf(item.getPath()));
				// The hash grows by one segment per level, for example "/接收文件/x" becomes
				// "/接收文件/x/docs" when opening "docs".
				nde1.setHash(fileStack.get(fileStack.size()-1).getHash()+"/"+nde1.getName());
				fileStack.add(nde1);
				// loadType 1 clears the parent's rows before the child list arrives.
				loadType = 1;
				loadFiles();
							
			} else {
				
				// Images open in the activity's selection dialog with their sibling images; other
				// files go to preview or download with the current folder's hash and type.
				if (FileTypeUtils.isImage(item.getShareId())) {
					showFileSelector(item);
				} else {
					activity.previewOrDownloadFile(item.getOwnerName(), fileStack.get(fileStack.size()-1).getHash(),
							fileStack.get(fileStack.size()-1).getType(), item.getId(), item.getShareId(), item.getId(),
							item.getLevel(), 7,item.getMd5());
				}
			}
		}
		
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// The row is highlighted while its popup is open; returning true consumes the long press
		// so no item click follows.
		view.findViewById(R.id.yunpan_item).setSelected(true);
				
		showItemOptions(parent, view, position);
		
		return true;
	}
	/**
	 * 弹出菜单的选项
	 */
	private void showItemOptions(AdapterView<?> parent, View view, int position) {
		
		CloudFile item = (CloudFile) ((Adapter) parent.getAdapter()).getItem(position);
		
		// The popup gets a download entry and two entries both labelled "更多" with the same icon.
		int download = R.drawable.pop_download;
		int refresh = R.drawable.yunpan_top_more;
		int more = R.drawable.yunpan_top_more;
				
		String downloadText = "下载";
		String refreshText = "更多";
		String moreText = "更多";
		
		DownloadCallback downloadCallback = new DownloadCallback(this, item);
		ItemDeselectTask deselectTask = new ItemDeselectTask(this, view);
		
		OptionPopupWindow popupWindow = new OptionPopupWindow(activity, 0, view, 
				downloadText, download, refreshText, refresh, moreText, more,
				downloadCallback, deselectTask);
		popupWindow.toggle(view, view, position);
		
	}
	/**
	 * 显示重命名文件或文件夹的对话框
	 */
	private void showRenameDialog(final CloudFile file) {
		// Selection mode is left before the dialog opens, so the marks are cleared while the
		// chosen file is kept in the parameter.
		exitSelectionMode();
		
		createDialog = new CreateDialog(activity);
		createDialog.setButtonTitles("取消", "确认");
		// For files only the base name is edited: "report.v2.doc" is cut at the last dot to
		// "report.v2"; a name without a dot is shown whole.
		if (!"0".equals(file.getOwnerId())) {
			createDialog.setTitle("文件重命名");
			int dotIndex = file.getShareId().lastIndexOf(".");
			String name = dotIndex >= 0 ? file.getShareId().substring(0, dotIndex) : file.getShareId();
			createDialog.setFileName(name);
			// The icon comes from the first extension the name contains, in this order; "a.docx"
			// matches ".doc", and "notes.txt.pdf" gets the txt icon because ".txt" is tested
			// before ".pdf".
			if (file.getShareId().contains(".doc")) {
				createDialog.setIconResource(R.drawable.doc);
			} else if (file.getShareId().contains(".xls")) {
				createDialog.setIconResource(R.drawable.xls);
			} else if (file.getShareId().contains(".ppt")) {
				createDialog.setIconResource(R.drawable.ppt);
			} else if (file.getShareId().contains(".txt")) {
				createDialog.setIconResource(R.drawable.txt);
			} else if (file.getShareId().contains(".jpg")) {
				createDialog.setIconResource(R.drawable.jpg);
			} else if (file.getShareId().contains(".mp3")) {
				createDialog.setIconResource(R.drawable.mp3);
			} else if (file.getShareId().contains(".pdf")) {
				createDialog.setIconResource(R.drawable.pdf);
			} else if (file.getShareId().contains(".rar")) {
				createDialog.setIconResource(R.drawable.rar);
			} else if (file.getShareId().contains(".rmvb")) {
				createDialog.setIconResource(R.drawable.rmvb);
			} else {
				createDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			// Folders show their full name, since nothing is cut off.
			createDialog.setTitle("文件夹重命名");
			createDialog.setIconResource(R.drawable.normal_folder);
			createDialog.setFileName(file.getShareId());
		}		
		
		createDialog.setListener(new RenameListener2(this, file));
		createDialog.show();
	}
	/**
	 * 加载文件并监听返回键
	 */
	public void onResume() {
		super.onResume();
		
		// The current folder is reloaded on every resume with whatever loadType was last set.
		loadFiles();
		
		// The root view takes focus so the key listener attached below receives key presses.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener2(this));
	}
	@Override
	public void onStart() {
		
		super.onStart();
	}
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		activity = (FileSearchActivity) getActivity();
	}
	/**
	 * 将列表中同类文件交给Activity，并定位到所点的文件
	 */
	private void showFileSelector(final CloudFile fileNode) {		
		// The first stored user's title and code are copied into each entry for the activity.
		TransferDao dao = new TransferDao(activity);
		String title = dao.getAllUsers().get(0).getTitle();
		String code = dao.getAllUsers().get(0).getCode();
		dao.close();
		List<ItemInfo2> imports = new ArrayList<ItemInfo2>();
		for (int i = 0; i < adapter.getCount(); i++) {
			
			// Only rows that are images and not folders are passed on, each carrying the current
			// folder's type.
			if (FileTypeUtils.isImage(adapter.getItem(i).getShareId()) && !"0".equals(adapter.getItem(i).getOwnerId())) {
				ItemInfo2 itemInfo2 = new ItemInfo2();
				itemInfo2.setName(adapter.getItem(i).getId());
				itemInfo2.setId(adapter.getItem(i).getShareId());
				itemInfo2.setType(fileStack.get(fileStack.size()-1).getType()+"");
				itemInfo2.setRemark(code);
				itemInfo2.setStatus(title);
				itemInfo2.setCode("");
				imports.add(itemInfo2);
			}	
		}
		// The tapped file's position in that list is the start index; if its id appears twice the
		// later match wins, and if it isn't found the index stays 0.
		int index = 0;
		for (int i = 0; i < imports.size(); i++) {
			if (fileNode.getId().equals(imports.get(i).getName())) {
				index = i;
			}
		}
		
		activity.showSelectionDialog(imports, index);
	}
	private void updateButtons(){
		// With nothing marked every action is disabled, otherwise all are enabled; the rename
		// block below then overrides, so with 3 marked everything except rename is enabled.
		if (selectedCount == 0) {
			viewHolder.dialogLayout.setEnabled(false);
			viewHolder.sizeText.setEnabled(false);
			viewHolder.checkIcon.setEnabled(false);
			
		
			viewHolder.uploadLayout.setEnabled(false);
			viewHolder.dateText.setEnabled(false);
			viewHolder.folderIcon.setEnabled(false);		
			
			viewHolder.downloadLayout.setEnabled(false);
			viewHolder.ownerText.setEnabled(false);
			viewHolder.shareIcon.setEnabled(false);
			
			viewHolder.deleteLayout.setEnabled(false);
			viewHolder.pathText.setEnabled(false);
			viewHolder.moreIcon.setEnabled(false);
			
			
			viewHolder.renameLayout.setEnabled(false);
			viewHolder.hintText.setEnabled(false);
			viewHolder.starIcon.setEnabled(false);
			
			viewHolder.moveLayout.setEnabled(false);
			viewHolder.nameText.setEnabled(false);
			viewHolder.lockIcon.setEnabled(false);
			
			
			viewHolder.emptyLayout.setEnabled(false);
			viewHolder.typeText.setEnabled(false);
			viewHolder.thumbnailIcon.setEnabled(false);
			
		} else {	
			
			viewHolder.dialogLayout.setEnabled(true);
			viewHolder.sizeText.setEnabled(true);
			viewHolder.checkIcon.setEnabled(true);
			
			viewHolder.uploadLayout.setEnabled(true);
			viewHolder.dateText.setEnabled(true);
			viewHolder.folderIcon.setEnabled(true);		
			
			viewHolder.downloadLayout.setEnabled(true);
			viewHolder.ownerText.setEnabled(true);
			viewHolder.shareIcon.setEnabled(true);
			
			viewHolder.deleteLayout.setEnabled(true);
			viewHolder.pathText.setEnabled(true);
			viewHolder.moreIcon.setEnabled(true);
			
			viewHolder.renameLayout.setEnabled(true);
			viewHolder.hintText.setEnabled(true);
			viewHolder.starIcon.setEnabled(true);
			
			viewHolder.moveLayout.setEnabled(true);
			viewHolder.nameText.setEnabled(true);
			viewHolder.lockIcon.setEnabled(true);
			
			
			viewHolder.emptyLayout.setEnabled(true);
			viewHolder.typeText.setEnabled(true);
			viewHolder.thumbnailIcon.setEnabled(true);
		}	
		// Rename acts on one item only, so it is enabled just for a count of exactly 1.
		if (selectedCount == 1) {
			
			viewHolder.renameLayout.setEnabled(true);
			viewHolder.hintText.setEnabled(true);
			viewHolder.starIcon.setEnabled(true);	
		} else {
			viewHolder.renameLayout.setEnabled(false);
			viewHolder.hintText.setEnabled(false);
			viewHolder.starIcon.setEnabled(false);
		}
		updateSelectAllLabel();
	}
	private void updateSelectAllLabel () {
		// When both the count and the adapter are 0 they are equal too, so the label reads "全不选"
		// and a click calls deselectAll.
		if (selectedCount == adapter.getCount()) {
			
			viewHolder.titleText.setText("全不选");
		} else {
			viewHolder.titleText.setText("全选");
		}
	}
	final void downloadSelected() {
		
		// With the WiFi-only preference on and no WiFi, the download waits for the user's answer
		// in a dialog instead of starting.
		if ((Boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi", Boolean.class)
				&& !CommonUtils.isWifiConnected(activity)) {
			deleteDialog = new DeleteDialog(activity);
			deleteDialog.setButtonTitles("取消", "继续");
			deleteDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			deleteDialog.setListener(new WifiConfirmListener2(this));
			deleteDialog.show();
		} else {
			activity.showLoadingDialog();
			List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
			// Marked rows are collected before exitSelectionMode clears their flags; reversing the
			// order would yield an empty list.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isFolder()) {
					cloudFiles.add(adapter.getItem(i));
				}
			}
			
			AppLog.log("size==="+cloudFiles.size());
			exitSelectionMode();
			// The batch download runs off the main thread; the loading dialog shown above stays up
			// until other code dismisses it.
			new Thread(new BatchDownloadTask2(this, cloudFiles)).start();
		}
	}
	/**
	 * 共享所选
	 */
	private void shareSelected() {
		StringBuffer buffer = new StringBuffer();
		// Set when any marked row has owner id "0", that is when the selection includes a folder.
		boolean isOwner = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				buffer.append(adapter.getItem(i).getId()).append(",");
				if ("0".equals(adapter.getItem(i).getOwnerId())) {
					isOwner = true;
				}
			}
		}
		
		// A trailing comma is dropped, so "a,b," becomes "a,b".
		if (buffer.lastIndexOf(",") == buffer.length()-1) {
			buffer.deleteCharAt(buffer.lastIndexOf(","));
		}
		exitSelectionMode();
		// The ids go to the activity together with the current folder's path.
		activity.showFileNameDialog(buffer.toString(), fileStack.get(fileStack.size()-1).getPath(), "", isOwner);
	}	
	private void chooseTarget(int flag) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				buffer.append(adapter.getItem(i).getId()).append(",");
			}
		}
		
		if (buffer.lastIndexOf(",") == buffer.length()-1) {
			buffer.deleteCharAt(buffer.lastIndexOf(","));
		}
		exitSelectionMode();
		
		// Flag 1 opens the move-target chooser; any other flag queues a background action with the
		// same arguments, namely the root's creation-time field, the folder type, the ids and the
		// folder hash.
		if (flag==1) {
			activity.openMovePathChooser("yunpan", fileStack.get(fileStack.size()-1).getCreateTime(), 
					fileStack.get(fileStack.size()-1).getType(), buffer.toString(), fileStack.get(fileStack.size()-1).getHash(), "");
		} else {
			
			activity.enqueueBackgroundAction("yunpan", fileStack.get(fileStack.size()-1).getCreateTime(), 
					fileStack.get(fileStack.size()-1).getType(), buffer.toString(), fileStack.get(fileStack.size()-1).getHash(), "");
		}
		
	}
	private void confirmDelete() {
		deleteDialog = new DeleteDialog(activity);
		deleteDialog.setButtonTitles("取消", "确认");
		deleteDialog.setContent("删除文件？");
		// The delete itself happens only if the listener acts on the confirm button.
		deleteDialog.setListener(new DeleteConfirmListener3(this));
		deleteDialog.show();
	}
	/**
	 * Package-private, so classes in this package such as the dialog listeners can call it.
	 */
	final void deleteSelected() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				buffer.append(adapter.getItem(i).getId()).append(",");
			}
		}
		
		if (buffer.lastIndexOf(",") == buffer.length()-1) {
			buffer.deleteCharAt(buffer.lastIndexOf(","));
		}
		
		exitSelectionMode();
		
		activity.showLoadingDialog();
		
		// The deletion targets the current folder's hash with the comma-joined ids; the reply
		// comes back on the handler.
		CloudApi.getInstance(activity).deleteShare(fileStack.get(fileStack.size()-1).getHash(), buffer.toString(), handler);		
	}
	final void showSharedWarning() {
		deleteDialog = new DeleteDialog(activity);
		deleteDialog.setButtonTitles("否", "是");
		deleteDialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		// The warning's answer is handled entirely by the listener.
		deleteDialog.setListener(new RefreshConfirmListener(this));
		deleteDialog.show();
	}
}
