/*
 * Shows the files and folders of one library (the ProjectInfo2 passed in the arguments) in a
 * pull-to-refresh list. The user can walk into subfolders and back, and can select rows for
 * rename, delete, export, comments and attachments, or start upload and new-folder actions.
 * Navigation is held in pathStack: opening a folder pushes a SearchQuery built from the tapped
 * row, back pops one, and loadFiles fetches the top entry through CloudApi with dataHandler as the
 * callback. Selection lives in the TaskInfo rows' selected flags plus selectedCount, and
 * updateButtonStates recomputes the bottom bar from them after selection changes. Each action
 * first checks one character of a permission string, where '0' denies it.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.WenkuFileListAdapter;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.FujianActivity;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.PingjiaActivity;
import com.galrotix.cloudmobilenew.main.TiquActivity;
import com.galrotix.cloudmobilenew.response.FileListResponse;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, item clicks, long presses and pull-to-refresh events; the
 * host must be a MainActivity, whose select-mode state and sub-page fields this class reads and
 * writes.
 */
public class WenkuFileListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener<ListView>, OnPullEventListener<ListView>{

	/**
	 * Library being browsed, taken from the fragment arguments; its name is the title, and its id,
	 * createTime and name seed the root query in loadFiles.
	 */
	ProjectInfo2 wenkuInfo;
	WenkuFileListAdapter adapter;
	PullToRefreshListView listView;
	SortDialog sortDialog;
	DeleteDialog confirmDialog;
	CreateDialog newFolderDialog;
	CreateDialog renameDialog;
	ChukuDialog progressDialog;
	MainActivity activity;
	/**
	 * Read only as a fallback: when the top query's title is empty, its default permission string
	 * is checked for new-folder and upload rights.
	 */
	FileListResponse userInfo;
	
	/**
	 * Navigation stack: element 0 is the library root, created lazily by loadFiles, and the last
	 * element is the folder on screen. Its subtitle accumulates the path, e.g. "/电子文库/Lib" becomes
	 * "/电子文库/Lib/Docs" after opening a folder named Docs.
	 */
	List<SearchQuery> pathStack = new ArrayList<SearchQuery>();
	
	/**
	 * Played on the WenkuFragment's file-list container when back leaves the root; its 300 ms
	 * duration ends before the 350 ms close message is sent.
	 */
	private Animation slideInAnimation;
	
	/**
	 * Read only by loadFiles: value 1 clears the adapter before fetching, and any other value
	 * keeps the current rows. Folder navigation and back reset it to 1; onRefresh sets it to 2.
	 */
	int pageIndex = 1;

	/** 全选或执行操作的文件总数  */
	int selectedCount = 0;
	/**
	 * Passed to SortDialog as the preselected sort option.
	 */
	int sortType = 0;

	private LinearLayout bottomBar;
	private LinearLayout bottomBarOne;
	private LinearLayout bottomBarTwo;
	private LinearLayout chukuLayout;
	private LinearLayout pingjiaLayout;
	private LinearLayout fujianLayout;
	private LinearLayout moreLayout;
	private LinearLayout renameLayout;
	private LinearLayout deleteLayout;
	private TextView chukuText;
	private TextView pingjiaText;
	private TextView fujianText;
	private TextView moreText;
	private TextView renameText;
	private TextView deleteText;
	private ImageView chukuIcon;
	private ImageView pingjiaIcon;
	private ImageView fujianIcon;
	private ImageView moreIcon;
	private ImageView renameIcon;
	private ImageView deleteIcon;
	
	private ImageView backButton;
	private ImageView moreButton;
	private TextView titleText;
	private TextView selectAllText;
	private TextView cancelText;
	private ScrollView emptyView;
	/**
	 * Lives inside the empty view; loadFiles puts a loading message here, so it is what the user
	 * sees while the list has no rows.
	 */
	TextView tipsText;
	
	/**
	 * Receives the delayed empty message that back sends when the library root is closed.
	 */
	Handler closeHandler = new WenkuHandler(this);
	
	/**
	 * Passed to CloudApi as the callback target for every folder fetch made by loadFiles.
	 */
	Handler dataHandler = new DataLoadHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the host is a MainActivity; activity must be
		// set here because onCreateView already uses it for the animation and adapter.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must hold a ProjectInfo2 under "wenkuInfo"; if no arguments were set,
		// getArguments() returns null and this line throws.
		wenkuInfo = (ProjectInfo2) getArguments().getSerializable("wenkuInfo");

		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
		slideInAnimation.setDuration(300);
		
		View view = inflater.inflate(R.layout.app_wenku_filelist, container, false);
		
		backButton = (ImageView) view.findViewById(R.id.wenku_filelist_back);
		backButton.setOnClickListener(this);
		moreButton = (ImageView) view.findViewById(R.id.wenku_filelist_more);
		moreButton.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.wenku_filelist_title);
		titleText.setText(wenkuInfo.getName());
		selectAllText = (TextView) view.findViewById(R.id.wenku_filelist_selectall);
		selectAllText.setOnClickListener(this);
		cancelText = (TextView) view.findViewById(R.id.wenku_filelist_cancel);
		cancelText.setOnClickListener(this);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.wenku_filelist_list);
		
	    bottomBar = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom);
	    bottomBarOne = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_1);
	    bottomBarTwo = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_2);
	    // The bottom action bar stays hidden until enterSelectionMode shows it.
	    bottomBar.setVisibility(View.GONE);
	    
	    chukuLayout = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_chuku);
	    chukuLayout.setOnClickListener(this);
	    pingjiaLayout = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_pingjia);
	    pingjiaLayout.setOnClickListener(this);
	    fujianLayout = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_fujian);
	    fujianLayout.setOnClickListener(this);
	    moreLayout = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_more);
	    moreLayout.setOnClickListener(this);
	    renameLayout = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_rename);
	    renameLayout.setOnClickListener(this);
	    deleteLayout = (LinearLayout) view.findViewById(R.id.wenku_filelist_bottom_delete);
	    deleteLayout.setOnClickListener(this);

	    chukuText = (TextView) view.findViewById(R.id.wenku_filelist_bottom_chuku_text);
	    chukuIcon = (ImageView) view.findViewById(R.id.wenku_filelist_bottom_chuku_icon);
	    pingjiaText = (TextView) view.findViewById(R.id.wenku_filelist_bottom_pingjia_text);
	    pingjiaIcon = (ImageView) view.findViewById(R.id.wenku_filelist_bottom_pingjia_icon);
	    fujianText = (TextView) view.findViewById(R.id.wenku_filelist_bottom_fujian_text);
	    fujianIcon = (ImageView) view.findViewById(R.id.wenku_filelist_bottom_fujian_icon);
	    moreText = (TextView) view.findViewById(R.id.wenku_filelist_bottom_more_text);
	    moreIcon = (ImageView) view.findViewById(R.id.wenku_filelist_bottom_more_icon);
	    renameText = (TextView) view.findViewById(R.id.wenku_filelist_bottom_rename_text);
	    renameIcon = (ImageView) view.findViewById(R.id.wenku_filelist_bottom_rename_icon);
	    deleteText = (TextView) view.findViewById(R.id.wenku_filelist_bottom_delete_text);
	    deleteIcon = (ImageView) view.findViewById(R.id.wenku_filelist_bottom_delete_icon);

		
		 emptyView = (ScrollView) view.findViewById(R.id.wenku_filelist_empty);
		 tipsText = (TextView) view.findViewById(R.id.wenku_filelist_tips);
		
			// One adapter instance serves every folder on top of pathStack; loadFiles clears it
			// rather than replacing it.
			adapter = new WenkuFileListAdapter(activity);
			listView.setAdapter(adapter);
			
			// With no rows, the scroll view holding tipsText is shown in place of the list.
			listView.setEmptyView(emptyView);

		listView.setOnItemClickListener(this);

		listView.setOnPullEventListener(this);

		listView.setOnRefreshListener(this);

		// Long press is the entry point for item actions; enterSelectionMode turns it off and
		// exitSelectionMode turns it back on.
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(this);

		return view;
	}

	/**
	 * Loads only while the cloud-files page has a second-level page (the library) open.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// yunfileLevel is read from the host activity; with value 1, the current top folder is
		// fetched again, using whatever pageIndex is set at that moment.
		if(activity.yunfileLevel==1){
			loadFiles();
		}
	}

	/**
	 * Fetches the folder on top of pathStack; the reply is delivered through dataHandler rather
	 * than returned here.
	 */
	final void loadFiles(){

		if(pageIndex==1){
			adapter.clear();
		}
		
		tipsText.setText("正在加载中...");

		// The root entry is pushed only on the first load, so afterwards pathStack has at least
		// one element and the top-of-stack reads below cannot go out of range. Its title is empty,
		// which makes permission checks fall back to userInfo's default.
		if(pathStack.size()==0){
			SearchQuery searchQuery = new SearchQuery();
			searchQuery.setSortField("ASC");
			searchQuery.setPageIndex(0);
			searchQuery.setFilter(wenkuInfo.getCreateTime());
			searchQuery.setSortOrder(wenkuInfo.getId());
			searchQuery.setKeyword("sortOrder");
			searchQuery.setTitle("");
			searchQuery.setPageSize(0);
			searchQuery.setSubtitle("/电子文库/" + wenkuInfo.getName());
			pathStack.add(searchQuery);
		}

		// All eight fields of the top entry are passed by position; a child folder's entry carries
		// the tapped row's name, size, modifyTime and createTime in the sortOrder, tag, filter and
		// title slots.
		CloudApi
		.getInstance(activity)
		.fetchEnterNewParentFiles(
				pathStack.get(pathStack.size() - 1).getPageIndex(),
				pathStack.get(pathStack.size() - 1).getPageSize(),
				pathStack.get(pathStack.size() - 1).getKeyword(),
				pathStack.get(pathStack.size() - 1).getSortField(),
				pathStack.get(pathStack.size() - 1).getSortOrder(),
				pathStack.get(pathStack.size() - 1).getFilter(),
				pathStack.get(pathStack.size() - 1).getTag(),
				pathStack.get(pathStack.size() - 1).getTitle(),
				dataHandler);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Rows are cast back to TaskInfo, so the adapter must hold TaskInfo objects.
		TaskInfo item = (TaskInfo)parent.getAdapter().getItem(position);
		
		// In select mode a tap toggles the row and keeps selectedCount in step; rows whose path is
		// "0" cannot be selected, so taps on them do nothing.
		if(activity.getSelectMode()==SelectState.selected){
			if(!"0".equals(item.getPath())){
				if(item.isSelected()){
					item.setSelected(false);
					selectedCount--;
				} else {
					item.setSelected(true);
					selectedCount++;
				}
				adapter.notifyDataSetChanged();
				updateButtonStates();
				updateSelectAllText();
			}
		} else {
			// An owner name of "0" marks a folder. The new query inherits keyword and sortField
			// from the current top, takes the row's fields for the rest, and appends the row's
			// ownerId to the path; the reload then starts from page 1 so the old rows are cleared.
			if("0".equals(item.getOwnerName())){
				
				String keyword = pathStack.get(pathStack.size() - 1).getKeyword();
				String sortField = pathStack.get(pathStack.size() - 1).getSortField();
				
				SearchQuery query = new SearchQuery();
				query.setSortField(sortField);
				query.setPageIndex(0);
				query.setFilter(item.getModifyTime());
				query.setSortOrder(item.getName());
				query.setTag(String.valueOf(item.getSize()));
				query.setKeyword(keyword);
				query.setTitle(item.getCreateTime());
				query.setPageSize(0);
				query.setSubtitle(pathStack.get(pathStack.size() - 1).getSubtitle() + "/" + item.getOwnerId());
				pathStack.add(query);
				pageIndex = 1;
				loadFiles();
			} else {
				// Non-image files go to the host's preview-or-download flow with the server URL
				// from the first stored user row; images open in a gallery built from the folder's
				// images.
				if (!FileTypeUtils.isImage(item.getOwnerId())) {
					TransferDao dao = new TransferDao(activity);
					// get(0) needs at least one stored user row; an empty list throws
					// IndexOutOfBoundsException.
					String baseUrl = dao.getAllUsers().get(0).getTitle();
					dao.close();
					activity.previewOrDownloadFile(baseUrl, pathStack.get(pathStack.size() - 1).getSubtitle(), 1, item.getId(), item.getOwnerId(),
							item.getId(),item.getDepth(), 3, "");
				} else {
					openFile(item);
				}
			}
		}

	}
	
	/**
	 * Builds the gallery from every image file currently in the adapter, in row order, skipping
	 * folders. Example: rows [folder, a.jpg, b.doc, c.png] with c.png tapped give the list [a.jpg,
	 * c.png] and position 1.
	 */
	private void openFile(TaskInfo temp){
		
		TransferDao dao = new TransferDao(activity);
		String currentUrl = dao.getAllUsers().get(0).getTitle();
		String code = dao.getAllUsers().get(0).getCode();
		dao.close();
		
		List<ItemInfo2> list = new ArrayList<ItemInfo2>();
		
	    for(int i=0;i<adapter.getCount();i++){
	    	if(FileTypeUtils.isImage(adapter.getItem(i).getOwnerId())&&!"0".equals(adapter.getItem(i).getOwnerName())){
	    		ItemInfo2 item = new ItemInfo2();
	    		item.setName(adapter.getItem(i).getId());
	    		item.setId(adapter.getItem(i).getOwnerId());
	    		item.setType("1");
	    		// Every entry carries the same stored code and server URL from the first user row.
	    		item.setRemark(code);
	    		item.setStatus(currentUrl);
	    		item.setCode("");
	    		list.add(item);
	    	}
	    }
	    
	    // Position defaults to 0; the match compares the tapped row's id with the id copied into
	    // each entry's name, and if ids repeat the last match wins.
	    int position = 0;
	    for(int i = 0;i<list.size();i++){
	    	if(temp.getId().equals(list.get(i).getName())){
	    		position = i;
	    	}
	    }

		activity.showSelectionDialog(list, position);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		TaskInfo item = (TaskInfo) parent.getAdapter().getItem(position);
		
		// Unselectable rows (path "0") get no popup, but the method still returns true, so the
		// press is consumed either way.
		if(!"0".equals(item.getPath())){
			View itemLayout = view.findViewById(R.id.wenku_filelist_item);
			// Marks both the visible row and the data item; the item flag is what the action
			// methods later scan for.
			itemLayout.setSelected(true);
			item.setSelected(true);
			adapter.notifyDataSetChanged();
			
			showItemPopup(parent, view, position);

		}

	    // Returning true stops the framework from also delivering a normal item click for this
	    // press.
	    return true;
	}
	
	private void showItemPopup(final AdapterView<?> parent, final View view, final int position) {

		// Local codes handed to OptionPopupWindow so folders and files get different action sets.
		final int TYPE_FOLDER = 0;
		final int TYPE_FILE = 1;

		TaskInfo item = (TaskInfo) parent.getAdapter().getItem(position);

		int type = TYPE_FOLDER;
		if ("0".equals(item.getOwnerName())) {
			type = TYPE_FOLDER;
		} else {
			type = TYPE_FILE;
		}

		ItemActionListener listener = new ItemActionListener(this, type, item);

		// Both listeners are built around this row; the reset listener also gets the row view that
		// was highlighted.
		SelectionResetListener2 selectionResetListener = new SelectionResetListener2(this, view, item);
		
		// Folders get a delete entry and "更多" in both remaining slots; files get export, document
		// review and "更多".
		if (type == TYPE_FOLDER) {
			OptionPopupWindow popup = new OptionPopupWindow(
					activity,
					type,
					view, 
					"删除", R.drawable.pop_detele,
					"更多", R.drawable.yunpan_top_more,
					"更多", R.drawable.yunpan_top_more,
					listener, selectionResetListener);
			popup.toggle(view,view,position);
		} else {
			OptionPopupWindow popup = new OptionPopupWindow(
					activity, 
					type,
					view, 
					"出库", R.drawable.pop_chuku,
					"文档评价", R.drawable.pop_pingjia,
					"更多", R.drawable.yunpan_top_more,
					listener, selectionResetListener);
			popup.toggle(view,view,position);
		}


	}
	
	final void showNewFolderDialog(){

		// For a subfolder the top query's title is the folder row's createTime; for the root it is
		// empty, so userInfo's default permission is used when available.
		String yuQuanFile = pathStack.get(pathStack.size() - 1).getTitle();

		if ("".equals(yuQuanFile) && userInfo != null)
			yuQuanFile = userInfo.getDefaultPermission();

		// The text "null", an empty string and a null reference all count as no permission and
		// land in the outer else.
		if (!"null".equals(yuQuanFile) && !"".equals(yuQuanFile)
				&& yuQuanFile != null) {
			// Index 2 governs folder creation: for example "1101111" has '0' there and is refused.
			// A string shorter than three characters throws StringIndexOutOfBoundsException.
			if ("0".equals(yuQuanFile.substring(2, 3))) {
				Toast.makeText(activity, "没有权限新建文件夹！", Toast.LENGTH_SHORT).show();
			} else {
				newFolderDialog = new CreateDialog(activity);
				newFolderDialog.setButtonTitles("取消", "确定");
				newFolderDialog.setTitle("新建文件夹");
				newFolderDialog.setListener(new NewFolderListener2(this));
				newFolderDialog.show();
			}
		} else {
			Toast.makeText(activity, "没有权限新建文件夹！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showOptionsMenu(){
		
		int[] explicitMenuItemIds = new int[]{};

		MoreMenuListener listener = new MoreMenuListener(this);
			MorePopupWindow popup;
			popup = new MorePopupWindow(
					activity, 
					explicitMenuItemIds, 
					listener);
		// The menu is anchored to the title-bar more button and reports through a MoreMenuListener
		// bound to this fragment.
		popup.toggle(moreButton);
	}
	
	/**
	 * The loop has no break, so with several rows selected the last one in list order is sent; the
	 * intent carries its id, with its ownerId as the page title.
	 */
	final void openComments(){
		
		TaskInfo item = new TaskInfo();
		
		for(int i=0;i<adapter.getCount();i++){
			if(adapter.getItem(i).isSelected()){
				item = adapter.getItem(i);
			}
		}
		Intent intent = new Intent(activity,PingjiaActivity.class);
		intent.putExtra("relatedId", item.getId());
		intent.putExtra("titleName", item.getOwnerId());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Selection mode ends as soon as the screen is launched, which clears every selected flag.
		exitSelectionMode();
	}
	
	/**
	 * Unlike openComments, stops at the first selected row. The attachment screen gets that row's
	 * permission string, audit type and manager id, plus the current folder path.
	 */
	private void openAttachments(){
		
		TaskInfo item = new TaskInfo();
		
		for(int i=0;i<adapter.getCount();i++){
			if(adapter.getItem(i).isSelected()){
				item = adapter.getItem(i);
				break;
			}
		}

		Intent intent = new Intent(activity,FujianActivity.class);
		intent.putExtra("hostFileId", item.getId());
		intent.putExtra("titleName", item.getOwnerId());
		intent.putExtra("permission", item.getCreateTime());
		intent.putExtra("auditType", item.getSize());
		intent.putExtra("managerId",item.getModifyTime());
		intent.putExtra("parentPath", pathStack.get(pathStack.size() - 1).getSubtitle());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		exitSelectionMode();
	}

	final void showUploadChoice(){
		WenkuSearchListener listener = new WenkuSearchListener(this);
		SearchPopup popup = new SearchPopup(activity, listener);
		// Drop-down anchored on the title-bar more button, wired to a WenkuSearchListener for this
		// fragment.
		popup.toggleDropDown(moreButton);
	}

	/**
	 * Uses the same permission source as showNewFolderDialog, but the upload right is read from
	 * index 3.
	 */
	final void uploadFile(){

		String yuQuanFile = pathStack.get(pathStack.size() - 1).getTitle();

		if ("".equals(yuQuanFile) && userInfo != null)
			yuQuanFile = userInfo.getDefaultPermission();

		if (!"null".equals(yuQuanFile) && !"".equals(yuQuanFile)
				&& yuQuanFile != null) {
			if ("0".equals(yuQuanFile.substring(3, 4))) {
				Toast.makeText(activity, "没有权限上传！", Toast.LENGTH_SHORT).show();
			} else {
				TransferDao dao = new TransferDao(activity);
				String baseUrl = dao.getAllUsers().get(0).getTitle();
				dao.close();

				// Describes the current folder for the host's dialog: the path goes into both name
				// and hash, the top query's sortOrder into path, and the server URL into
				// createTime.
				FileAttributes temp = new FileAttributes();
				temp.setSize(0);
				temp.setName(pathStack.get(pathStack.size() - 1).getSubtitle());
				temp.setPath(pathStack.get(pathStack.size() - 1).getSortOrder());
				temp.setCreateTime(baseUrl);
				temp.setOwnerId(null);
				temp.setType(1);
				temp.setModifyTime("");
				temp.setHash(pathStack.get(pathStack.size() - 1).getSubtitle());
				temp.setExt("asc");
				temp.setSourceId("fileName");
				temp.setVersionNum(0);
				temp.setVersionSize(0);

				activity.showMoveFileDialog(temp, null, "", 2);

			}
		} else {
			Toast.makeText(activity, "没有权限上传！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Only the first selected row is renamed; the bottom rename button is enabled only when
	 * exactly one row is selected and that row carries the rename right.
	 */
	private void renameSelected(){

		List<TaskInfo> list = new ArrayList<TaskInfo>();
		
		for (int i=0;i<adapter.getCount();i++){
			
			if(adapter.getItem(i).isSelected()){
				list.add((TaskInfo)adapter.getItem(i));
			}
			
		}

		// With nothing selected the user is told so and selection mode is left.
		if (list.size() == 0) {
			Toast.makeText(activity, "没有选中的文件", Toast.LENGTH_SHORT).show();
			exitSelectionMode();
		} else {

			TaskInfo temp = list.get(0);

			// Unlike new-folder and upload, this check uses the row's own permission string.
			String yuQuanFile = temp.getCreateTime();

			if (!"null".equals(yuQuanFile) && !"".equals(yuQuanFile)
					&& yuQuanFile != null) {
				if ("0".equals(yuQuanFile.substring(4, 5))) {
					Toast.makeText(activity, "没有权限重命名！", Toast.LENGTH_SHORT)
					.show();
				} else {

					renameDialog = new CreateDialog(activity);
					renameDialog.setButtonTitles("取消", "确认");

					if (!"0".equals(temp.getOwnerName())) {

						renameDialog.setTitle("文件重命名");
						// names without an extension are shown whole
						int dotIndex = temp.getOwnerId().lastIndexOf(".");
						// Example: "report.v2.doc" has its last dot at index 9, so the field shows
						// "report.v2".
						String fileName1 = dotIndex >= 0 ? temp.getOwnerId().substring(
								0, dotIndex) : temp.getOwnerId();
						renameDialog.setFileName(fileName1);
						// Icons are matched by substring in this order, so "a.docx" gets the doc
						// icon and "x.txt.pdf" gets the txt icon.
						if (temp.getOwnerId().contains(".doc")) {
							renameDialog.setIconResource(R.drawable.doc);
						} else if (temp.getOwnerId().contains(".xls")) {
							renameDialog.setIconResource(R.drawable.xls);
						} else if (temp.getOwnerId().contains(".ppt")) {
							renameDialog.setIconResource(R.drawable.ppt);
						} else if (temp.getOwnerId().contains(".txt")) {
							renameDialog.setIconResource(R.drawable.txt);
						} else if (temp.getOwnerId().contains(".jpg")) {
							renameDialog.setIconResource(R.drawable.jpg);
						} else if (temp.getOwnerId().contains(".mp3")) {
							renameDialog.setIconResource(R.drawable.mp3);
						} else if (temp.getOwnerId().contains(".pdf")) {
							renameDialog.setIconResource(R.drawable.pdf);
						} else if (temp.getOwnerId().contains(".rar")) {
							renameDialog.setIconResource(R.drawable.rar);
						} else if (temp.getOwnerId().contains(".rmvb")) {
							renameDialog.setIconResource(R.drawable.rmvb);
						} else {
							renameDialog
							.setIconResource(R.drawable.nofiletype);
						}
					} else {
						// Folder names are shown in full, dots included.
						renameDialog.setTitle("文件夹重命名");
						renameDialog.setIconResource(R.drawable.normal_folder);
						renameDialog.setFileName(temp.getOwnerId());
					}

					// The listener is given the row being renamed.
					renameDialog.setListener(new RenameListener3(this, temp));
					renameDialog.show();
				}
			} else {
				Toast.makeText(activity, "没有权限重命名！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	final void showSortDialog(){

		// A new dialog is built on every call, preselecting sortType.
		sortDialog = new SortDialog(activity, sortType);
		sortDialog.setListener(new SortConfirmListener(this));
		sortDialog.setCanceledOnTouchOutside(true);
		sortDialog.show();
	}
	
	final void deleteSelected(){

		// Stays null when nothing is selected, which leads to the refusal branch below.
		String yuQuanFile = null;
		
		// No break: the permission checked is that of the last selected row, at index 5.
		for (int i=0;i<adapter.getCount();i++){
			if(adapter.getItem(i).isSelected()){
				yuQuanFile = adapter.getItem(i).getCreateTime();
			}	
		}

		if (!"null".equals(yuQuanFile) && !"".equals(yuQuanFile)
				&& yuQuanFile != null) {
			if ("0".equals(yuQuanFile.substring(5, 6))) {
				Toast.makeText(activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
				// A refusal also leaves selection mode.
				exitSelectionMode();
			} else {
				showDeleteDialog();
			}
		} else {
			Toast.makeText(activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
			exitSelectionMode();
		}
	}
	
	private void showDeleteDialog() {
		// Stored in confirmDialog, the same field that showExportDialog uses.
		confirmDialog = new DeleteDialog(activity);
		confirmDialog.setButtonTitles("取消", "确认");
		confirmDialog.setContent("删除文件？");
		confirmDialog.setListener(new DeleteConfirmListener5(this));
		confirmDialog.show();
	}
	
    final void exportSelected(){
    	
   		int auditType = -1;
   		String permission = null;
   		String managerId = null;
		
	    // Audit type, permission and manager id come from the first selected row only; the ids
	    // below come from all selected rows.
	    for(int i=0;i<adapter.getCount();i++){
	    	if(adapter.getItem(i).isSelected()){
	    		permission = adapter.getItem(i).getCreateTime();
	    		auditType = adapter.getItem(i).getSize();
	    		managerId = adapter.getItem(i).getModifyTime();
	    		break;
	    	}
	    }
		AppLog.log("permission==="+permission);
		
		TransferDao dao = new TransferDao(activity);
		@SuppressWarnings("unused")
		String baseUrl = dao.getAllUsers().get(0).getTitle();
		dao.close();

		if (!"null".equals(permission) && !"".equals(permission)
				&& permission != null) {
			if ("0".equals(permission.substring(6, 7))) {
				Toast.makeText(activity, "没有权限出库！", Toast.LENGTH_SHORT).show();
				// A refusal also ends selection mode.
				exitSelectionMode();
			} else {
				// Ids are joined with commas and the trailing comma is removed: rows 12 and 15
				// give "12,15," and then "12,15".
				StringBuffer ids = new StringBuffer();
				for (int j=0;j<adapter.getCount();j++){
					if(adapter.getItem(j).isSelected()){
						ids.append(adapter.getItem(j).getId()+",");
					}
				}
				
				if (ids.lastIndexOf(",") == ids.length() - 1) {
					String biaoshi = ",";
					int lastIndex = ids.lastIndexOf(biaoshi);
					ids.deleteCharAt(lastIndex);
				}
				
				// Audit type 0 opens TiquActivity directly with the ids and current path; any
				// other value first asks for confirmation and passes the manager id along.
				if(auditType==0){
					Intent intent = new Intent(activity,TiquActivity.class);
					intent.putExtra("applyId", ids.toString());
					intent.putExtra("sourcePath", pathStack.get(pathStack.size() - 1).getSubtitle());
					intent.putExtra("type", 1);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					showExportDialog(ids.toString(),managerId);
				}
				
				// Runs in both branches before any dialog is answered; the export listener already
				// holds the ids and manager id as strings, so clearing the flags does not lose
				// them.
				exitSelectionMode();
				
			}
		} else {
			Toast.makeText(activity, "没有权限出库！", Toast.LENGTH_SHORT).show();
			exitSelectionMode();
		}
	}

    private void showExportDialog(String ids, String managerId) {
		confirmDialog = new DeleteDialog(activity);
		confirmDialog.setButtonTitles("取消", "申请");
		confirmDialog.setContent("文档出库需要文库管理员审核批准\n是否立即申请转出文档？");
		confirmDialog.setListener(new ExportConfirmListener(this, ids, managerId));
		confirmDialog.show();
	}

	/**
	 * Swaps the title-bar buttons for select-all and cancel, shows the first bottom bar, and turns
	 * off pull-to-refresh and long press.
	 */
	public void enterSelectionMode(){
		backButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		selectAllText.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.VISIBLE);
		
		bottomBar.setVisibility(View.VISIBLE);
		bottomBarOne.setVisibility(View.VISIBLE);
		bottomBarTwo.setVisibility(View.GONE);

		listView.setPullToRefreshEnabled(false);
		listView.setLongClickable(false);

		adapter.setEditMode(true);
		
		// The count starts at 1, so exactly one row should already be flagged selected when this
		// is called.
		selectedCount = 1;

		updateButtonStates();
		updateSelectAllText();
	}

	public void exitSelectionMode(){

		// The host's select mode is cleared first; onItemClick and back read it through
		// getSelectMode.
		activity.exitSelectMode();

		for(int i=0;i<adapter.getCount();i++){
			adapter.getItem(i).setSelected(false);
		}

		backButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		selectAllText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);

		// Both bottom bars are hidden, including the second one that the bottom more button may
		// have opened.
		bottomBar.setVisibility(View.GONE);
		bottomBarOne.setVisibility(View.GONE);
		bottomBarTwo.setVisibility(View.GONE);

		listView.setPullToRefreshEnabled(true);
		listView.setLongClickable(true);

		selectedCount = 0;

		adapter.setEditMode(false);
	}

	public void back(){

		// In select mode, back only leaves selection; otherwise it pops one folder or, at the
		// root, closes the list.
		if(activity.getSelectMode() == SelectState.selected){
			
			exitSelectionMode();
			
		} else {

			// At the root, the WenkuFragment tagged "wenku" must exist, or the cast chain throws.
			// Its file-list container is hidden, and the close message is sent 350 ms later, after
			// the 300 ms slide.
			if(pathStack.size()==1){

				activity.appSubPage = 0;

				((WenkuFragment)activity
						.getSupportFragmentManager()
						.findFragmentByTag("wenku"))
						.fileListLayout.startAnimation(slideInAnimation);

				((WenkuFragment)activity
						.getSupportFragmentManager()
						.findFragmentByTag("wenku"))
						.fileListLayout.setVisibility(View.GONE);

				closeHandler.sendEmptyMessageDelayed(0, 350);

			} else {
				
				// pageIndex 1 makes loadFiles clear the old folder's rows before fetching the
				// parent, which is now on top.
				pageIndex = 1;
				pathStack.remove(pathStack.size() - 1);
				loadFiles();
			}
		}
	}

	public void selectAll(){
		// Recounts from zero over selectable rows only, so rows with path "0" stay unselected and
		// uncounted.
		selectedCount = 0;
		for(int i=0;i<adapter.getCount();i++){
			if(!"0".equals(adapter.getItem(i).getPath())){
				adapter.getItem(i).setSelected(true);
				selectedCount++;
			}
		}
		updateButtonStates();
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	public void deselectAll(){

		// Clears every row, selectable or not.
		for(int i=0;i<adapter.getCount();i++){
			adapter.getItem(i).setSelected(false);
		}

		selectedCount = 0;

		updateButtonStates();
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}
	
	private void updateSelectAllText(){
		// Unselectable rows count toward the total. Example: 5 rows, one with path "0", four
		// selected: 4 + 1 = 5, so the label becomes "全不选" and the next tap deselects.
		int count = 0;
		for(int i=0;i<adapter.getCount();i++){
			if("0".equals(adapter.getItem(i).getPath())){
				count++;
			}
		}
		
		if(selectedCount+count==adapter.getCount()){
			selectAllText.setText("全不选");
		} else {
			selectAllText.setText("全选");
		}
	}
	
	/**
	 * Works in passes, each later pass overriding earlier ones. Result: rename needs exactly one
	 * selection with its rename right; delete needs one or more selections, all with the delete
	 * right; export needs one or more, no folder, all with the export right; comments and
	 * attachments need one or more and no folder; more needs one or more.
	 */
	private void updateButtonStates(){
		if (selectedCount == 0) {
			
			chukuLayout.setEnabled(false);
			chukuText.setEnabled(false);
			chukuIcon.setEnabled(false);
			
			pingjiaLayout.setEnabled(false);
			pingjiaText.setEnabled(false);
			pingjiaIcon.setEnabled(false);
			
			fujianLayout.setEnabled(false);
			fujianText.setEnabled(false);
			fujianIcon.setEnabled(false);
			
			moreLayout.setEnabled(false);
			moreText.setEnabled(false);
			moreIcon.setEnabled(false);
			
			renameLayout.setEnabled(false);
			renameText.setEnabled(false);
			renameIcon.setEnabled(false);
			
			deleteLayout.setEnabled(false);
			deleteText.setEnabled(false);
			deleteIcon.setEnabled(false);
			
		} else {
			
			chukuLayout.setEnabled(true);
			chukuText.setEnabled(true);
			chukuIcon.setEnabled(true);
			
			pingjiaLayout.setEnabled(true);
			pingjiaText.setEnabled(true);
			pingjiaIcon.setEnabled(true);
			
			fujianLayout.setEnabled(true);
			fujianText.setEnabled(true);
			fujianIcon.setEnabled(true);
			
			moreLayout.setEnabled(true);
			moreText.setEnabled(true);
			moreIcon.setEnabled(true);
			
			renameLayout.setEnabled(true);
			renameText.setEnabled(true);
			renameIcon.setEnabled(true);
			
			deleteLayout.setEnabled(true);
			deleteText.setEnabled(true);
			deleteIcon.setEnabled(true);
		}

		if (selectedCount == 1) {
			renameLayout.setEnabled(true);
			renameText.setEnabled(true);
			renameIcon.setEnabled(true);
			
			pingjiaLayout.setEnabled(true);
			pingjiaText.setEnabled(true);
			pingjiaIcon.setEnabled(true);
			
			fujianLayout.setEnabled(true);
			fujianText.setEnabled(true);
			fujianIcon.setEnabled(true);
		} else {
			renameLayout.setEnabled(false);
			renameText.setEnabled(false);
			renameIcon.setEnabled(false);
			
			pingjiaLayout.setEnabled(false);
			pingjiaText.setEnabled(false);
			pingjiaIcon.setEnabled(false);
			
			fujianLayout.setEnabled(false);
			fujianText.setEnabled(false);
			fujianIcon.setEnabled(false);
		}

		// Each right starts granted and drops to 0 if any selected row lacks it, so one denied row
		// disables that action for the whole selection.
		int isHaveRenamePermission = 1;
		
		int isHaveDeletePermission = 1;
		
		int isHaveExportPermission = 1;

		for (int k=0;k<adapter.getCount();k++) {
			
			if(adapter.getItem(k).isSelected()){
			
				// A folder in the selection rules out export regardless of its permission string.
				if("0".equals(adapter.getItem(k).getOwnerName())){

					isHaveExportPermission = 0;
				
				}
				
				String yuQuanFile = adapter.getItem(k).getCreateTime();
				
				AppLog.log("permission==="+yuQuanFile);

				// permission flags: index 4 rename, 5 delete, 6 export
				if (!"null".equals(yuQuanFile) && !"".equals(yuQuanFile)
						&& yuQuanFile != null) {
					if ("0".equals(yuQuanFile.substring(4, 5))) {
						isHaveRenamePermission = 0;
					}
					if ("0".equals(yuQuanFile.substring(5, 6))) {
						isHaveDeletePermission = 0;
					}
					if ("0".equals(yuQuanFile.substring(6, 7))) {
						isHaveExportPermission = 0;
					}
				} else {
					// A missing permission string on any selected row denies all three rights.
					isHaveRenamePermission = 0;
					isHaveDeletePermission = 0;
					isHaveExportPermission = 0;
				}

			}
		}

		if (isHaveRenamePermission == 0|| selectedCount != 1) {
			renameLayout.setEnabled(false);
			renameText.setEnabled(false);
			renameIcon.setEnabled(false);
		} else {
			renameLayout.setEnabled(true);
			renameText.setEnabled(true);
			renameIcon.setEnabled(true);
		}

		if (isHaveDeletePermission == 0|| selectedCount == 0) {
			deleteLayout.setEnabled(false);
			deleteText.setEnabled(false);
			deleteIcon.setEnabled(false);
		} else {
			deleteLayout.setEnabled(true);
			deleteText.setEnabled(true);
			deleteIcon.setEnabled(true);
		}
		
		if(isHaveExportPermission == 0|| selectedCount == 0){
			chukuLayout.setEnabled(false);
			chukuText.setEnabled(false);
			chukuIcon.setEnabled(false);
		} else {
			chukuLayout.setEnabled(true);
			chukuText.setEnabled(true);
			chukuIcon.setEnabled(true);
		}

		// Runs only when something is selected. It re-enables comments and attachments for any
		// number of selected files, overriding the single-selection rule applied above.
		if(selectedCount>0){
			boolean isFolderSelected = false;
			
			for(int k=0;k<adapter.getCount();k++){
				if(adapter.getItem(k).isSelected()){
					if("0".equals(adapter.getItem(k).getOwnerName())){
						isFolderSelected = true;
					}
				}
			}

			if(isFolderSelected){
				pingjiaLayout.setEnabled(false);
				pingjiaText.setEnabled(false);
				pingjiaIcon.setEnabled(false);
				
				fujianLayout.setEnabled(false);
				fujianText.setEnabled(false);
				fujianIcon.setEnabled(false);
			} else {
				pingjiaLayout.setEnabled(true);
				pingjiaText.setEnabled(true);
				pingjiaIcon.setEnabled(true);
				
				fujianLayout.setEnabled(true);
				fujianText.setEnabled(true);
				fujianIcon.setEnabled(true);
			}
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {

		// Labels are reset each time a pull starts. The last-updated line shows the current moment
		// as an abbreviated date and time, not the time of the last completed load.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy()
			.setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(
					getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);

		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// pageIndex becomes 2, so loadFiles fetches the current folder again without clearing the
		// adapter first.
		pageIndex = 1+1;
		loadFiles();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wenku_filelist_back:
			back();
			break;
		case R.id.wenku_filelist_cancel:
			exitSelectionMode();
			break;
		case R.id.wenku_filelist_selectall:
			// Chooses by the label that updateSelectAllText last set.
			if(selectAllText.getText().toString().equals("全选")){
				selectAll();
			} else {
				deselectAll();
				}
			break;
		case R.id.wenku_filelist_more:
			showOptionsMenu();
			break;

		case R.id.wenku_filelist_bottom_rename:
			renameSelected();
			break;

		case R.id.wenku_filelist_bottom_delete:
			deleteSelected();
			break;
			
		case R.id.wenku_filelist_bottom_chuku:
			exportSelected();
		    break;

		case R.id.wenku_filelist_bottom_pingjia:
			openComments();
			break;

		case R.id.wenku_filelist_bottom_fujian:
			openAttachments();
			break;

		case R.id.wenku_filelist_bottom_more:

			// Reveals the second bottom bar; enterSelectionMode and exitSelectionMode hide it
			// again.
			bottomBarTwo.setVisibility(View.VISIBLE);
			
			break;
		}
	}
}
