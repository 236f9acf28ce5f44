/*
 * Shows search results from the cloud file service as a pull-to-refresh list, and lets the user
 * open folders found in them, view or fetch files, and run batch actions on selected rows.
 * navStack holds the browsing path: its first entry is the search context from the intent, each
 * folder opened from the list pushes another, and back() pops them. reloadTopEntry re-queries
 * whatever entry is on top, and every CloudApi call here delivers its results to handler18.
 * Selection mode keeps a flag on each row through FileInfo.setFolder/isFolder together with the
 * selectedCount counter, and updateButtonStates enables the bottom-bar controls from that count,
 * the stack depth and the intent's type. Batch actions read the flagged rows first and then call
 * bindServices, which leaves selection mode and clears every flag.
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
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter2;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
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
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, long-click, refresh and pull listener, so the handlers below
 * dispatch on view ids or on mode rather than on separate listener objects.
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener<ListView>, OnPullEventListener<ListView> {
   

	/**
	 * 当前是选择模式还是普通模式
	 */
	public SelectState mode = SelectState.normal;
	/**
	 * Count of flagged rows, kept in step with the row flags by onItemClick, selectAll,
	 * deselectAll and resetSelection, and compared with adapter.getCount() to pick the select-all
	 * label.
	 */
	int selectedCount = 0;
	SearchViewHolder views;
	YunpanAdapter2 adapter;
	/**
	 * Shared by the wifi, delete and shared-file prompts; each one creates a new DeleteDialog and
	 * overwrites this reference.
	 */
	DeleteDialog dialog;
	CreateDialog renameDialog;

	/**
	 * Set to 1 before loads that show the loading dialog (opening a folder, going back) and to 2
	 * before a pull-to-refresh reload.
	 */
	int loadMode = 1;

	/**
	 * Builds the list that showSelectionDialog receives from every image row in the adapter, not
	 * only the tapped one, and passes the tapped item's position in that list.
	 */
	private void openDocument(FileInfo item) {
		TransferDao transferDao = new TransferDao(this);
		// The first stored transfer user supplies both values: its title is used as the user id
		// and its code as the session key, and each ItemInfo2 carries them.
		String user_id = transferDao.getAllUsers().get(0).getTitle();
		String session_key = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		List<ItemInfo2> list = new ArrayList<ItemInfo2>();
		for (int j = 0; j < adapter.getCount(); j++) {
			// Only rows whose id FileTypeUtils reports as an image and whose version is non-zero
			// (the file rows) are included, so folders never enter the list.
			if(FileTypeUtils.isImage(adapter.getItem(j).getId())){
				if(adapter.getItem(j).getVersion() != 0){
					ItemInfo2 item2 = new ItemInfo2();
					item2.setName(adapter.getItem(j).getPath());
					item2.setId(adapter.getItem(j).getId());
					// Every entry takes its type from the entry on top of navStack, which is the
					// folder or search level currently listed.
					item2.setType(String.valueOf(navStack.get(navStack.size() - 1).getType()));
					item2.setRemark(session_key);
					item2.setStatus(user_id);
					item2.setCode("");
					list.add(item2);
				}
			}
		}
		// Stays 0 when no name matches; otherwise the last matching index wins, e.g. names [a, b,
		// c] with item path b give 1.
		int selectionIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			selectionIndex = item.getPath().equals(list.get(i).getName()) ? i
					: selectionIndex;
		}
		showSelectionDialog(list, selectionIndex);
	}

	/**
	 * At depth above 1 pops the current folder and reloads its parent through reloadTopEntry; at
	 * depth 1 only the intent's entry is left, so the activity closes with a slide-out animation.
	 */
	private void back() {
		if(navStack.size()>1){
			showLoadingDialog();
			loadMode = 1;
			 navStack.remove(navStack.size()-1);
			 reloadTopEntry();
		}else{
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
	}

	/**
	 * Loads the top of navStack again into handler18: a folder level through getUserFileList, the
	 * root by running the search again.
	 */
	final void reloadTopEntry() {
		// Entries above the root were built by onItemClick, so their createTime, type, path and
		// version fields feed getUserFileList; the root entry's description, creator name and size
		// feed searchFilesInParent instead.
		if (navStack.size() > 1) {
			CloudApi.getInstance(this).getUserFileList(
					navStack.get(navStack.size() - 1).getCreateTime(),
					navStack.get(navStack.size() - 1).getType(),
					navStack.get(navStack.size() - 1).getPath(),
					navStack.get(navStack.size() - 1).getModifyTime(),
					navStack.get(navStack.size() - 1).getVersionNum(),
					navStack.get(navStack.size() - 1).getVersionSize(),
					navStack.get(navStack.size() - 1).getExt(),
					navStack.get(navStack.size() - 1).getSourceId(), handler18, false);
		} else {
			CloudApi.getInstance(this).searchFilesInParent(
					navStack.get(navStack.size() - 1).getDescription(),
					navStack.get(navStack.size() - 1).getType(),
					navStack.get(navStack.size() - 1).getPath(),
					navStack.get(navStack.size() - 1).getCreatorName(),
					navStack.get(navStack.size() - 1).getSize(),
					navStack.get(navStack.size() - 1).getExt(),
					navStack.get(navStack.size() - 1).getSourceId(), handler18);
		}
	}

	/**
	 * Binds the header, the bottom-bar controls and their labels and icons; the holder's field
	 * names differ from the ids, e.g. sortLayout is search_download and deleteLayout is
	 * search_rename.
	 */
	private void initViews() {
         views = new SearchViewHolder(this);
         views.selectIcon = (ImageView)findViewById(R.id.search_back);
         views.selectIcon.setOnClickListener(this);
         views.emptyText = (TextView)findViewById(R.id.search_cancel);
         views.emptyText.setOnClickListener(this);
         views.subtitleText = (TextView)findViewById(R.id.search_selectall);
         views.subtitleText.setOnClickListener(this);
         views.listView = (PullToRefreshListView)findViewById(R.id.search_list);
         
         views.bottomBar = (LinearLayout)findViewById(R.id.search_bottom);
         views.searchBar = (LinearLayout)findViewById(R.id.search_bottom_1);
         views.emptyLayout = (LinearLayout)findViewById(R.id.search_bottom_2);
         
         views.sortLayout = (LinearLayout)findViewById(R.id.search_download);
         views.sortLayout.setOnClickListener(this);
         views.uploadLayout = (LinearLayout)findViewById(R.id.search_delete);
         views.uploadLayout.setOnClickListener(this);
         views.newFolderLayout = (LinearLayout)findViewById(R.id.search_share);
         views.newFolderLayout.setOnClickListener(this);
         views.moreLayout = (LinearLayout)findViewById(R.id.search_more);
         views.moreLayout.setOnClickListener(this);
         views.deleteLayout = (LinearLayout)findViewById(R.id.search_rename);
         views.deleteLayout.setOnClickListener(this);
         views.moveLayout = (LinearLayout)findViewById(R.id.search_move);
         views.moveLayout.setOnClickListener(this);
         views.downloadLayout = (LinearLayout)findViewById(R.id.search_safe);
         views.downloadLayout.setOnClickListener(this);
         views.nameText = (TextView)findViewById(R.id.search_download_text);
         views.iconView = (ImageView)findViewById(R.id.search_download_icon);
         views.timeText = (TextView)findViewById(R.id.search_delete_text);
         views.thumbView = (ImageView)findViewById(R.id.search_delete_icon);
         views.pathText = (TextView)findViewById(R.id.search_share_text);
         views.checkIcon = (ImageView)findViewById(R.id.search_share_icon);
         views.countText = (TextView)findViewById(R.id.search_more_text);
         views.sortIcon = (ImageView)findViewById(R.id.search_more_icon);
         views.statusText = (TextView)findViewById(R.id.search_rename_text);
         views.moreIcon = (ImageView)findViewById(R.id.search_rename_icon);
         views.hintText = (TextView)findViewById(R.id.search_move_text);
         views.backIcon = (ImageView)findViewById(R.id.search_move_icon);
         views.titleText = (TextView)findViewById(R.id.search_safe_text);
         views.avatarView = (ImageView)findViewById(R.id.search_safe_icon);
         views.scrollContainer = (ScrollView)findViewById(R.id.search_empty);
 		adapter = new YunpanAdapter2(this);
 		views.listView.setEmptyView(views.scrollContainer);
 		views.tipsText = (TextView)findViewById(R.id.search_tips);
 		views.listView.setAdapter(adapter);
 		views.listView.setOnItemClickListener(this);
 		views.listView.setOnPullEventListener(this);
 		views.listView.setOnRefreshListener(this);
 		views.listView.setLongClickable(true);
 		views.listView.setOnItemLongClickListener(this);
 		// The intent's entry becomes the root of navStack, and its depth of 1 is what later
 		// selects the search call over the folder listing.
 		navStack.add(currentInfo);
    }

    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        
        // Must run before initViews, which pushes currentInfo onto navStack; the field's initial
        // value is replaced here.
        currentInfo = (FileAttributes) getIntent().getSerializableExtra("info");
        type = getIntent().getIntExtra("type",0);
        initViews();
    }

	/**
	 * The entry most recently pushed; onItemClick copies its ext and sourceId into each new folder
	 * entry.
	 */
	private FileAttributes currentInfo = new FileAttributes();
	/**
	 * Browsing path: index 0 is the search context, later entries are folders opened from the
	 * results, and the last entry is what is listed.
	 */
	List<FileAttributes> navStack = new ArrayList<FileAttributes>();
	
	/**
	 * From the intent extra "type", default 0; any non-zero value limits the long-press menu and
	 * the bottom-bar controls to download and more.
	 */
	private int type;

	/**
	 * 批量下载监听
	 * 
	 */
	final void startDownload() {
		// 显示等待框 判断是否是wifi
        boolean flag = (Boolean) PrefsHelper.getInstance(this).get("isOnlyWifi", Boolean.class);
        // With the wifi-only preference on and no wifi connection, nothing is downloaded here; the
        // prompt's OnlyWifiConfirm listener handles the user's choice.
        if(flag){//是只在wifi下传输
        	if(CommonUtils.isWifiConnected(this)){//是wifi
        		showLoadingDialog();
        		// Flagged rows must be collected before bindServices, because bindServices resets
        		// selection and clears every row's flag.
        		List<FileInfo> mFInfo = new ArrayList<FileInfo>();
        		for (int j = 0; j < adapter.getCount(); j++) {
        			if(adapter.getItem(j).isFolder()){
        				mFInfo.add((FileInfo)adapter.getItem(j));
        			}
        		}
        		bindServices();
        		// The batch download runs on a new thread so the UI thread is not blocked while
        		// DownloadAllTask works through the list.
        		Thread downloadthread = new Thread(new DownloadAllTask(this, mFInfo));
        		downloadthread.start();
        	}else{//不是wifi
        		 dialog = new DeleteDialog(this);
     		    dialog.setButtonTitles("取消", "继续");
     			dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
     			dialog.setListener(new OnlyWifiConfirm(this));
     	 		dialog.show();
        	}
        }else{//不是只在wifi下传输
        	showLoadingDialog();
        	List<FileInfo> mFInfo = new ArrayList<FileInfo>();
    		for (int j = 0; j < adapter.getCount(); j++) {
    			if(adapter.getItem(j).isFolder()){
    				mFInfo.add((FileInfo)adapter.getItem(j));
    			}
    		}
    		bindServices();
    		Thread downloadthread = new Thread(new DownloadAllTask(this, mFInfo));
    		downloadthread.start();
        }
        
	}


	/**
	 * Joins the paths of the flagged rows with commas and notes whether any of them has version 0,
	 * which is passed to showFileNameDialog as its last argument.
	 */
	final void shareSelected() {
		StringBuffer mPosition = new StringBuffer();
		boolean isFloder = false;
		for (int j = 0; j < adapter.getCount(); j++) {
			if (adapter.getItem(j).isFolder()) {
				mPosition.append(adapter.getItem(j).getPath()).append(",");
				if(adapter.getItem(j).getVersion() == 0){
					isFloder= true;
				}
			}
		}
		// Drops the trailing separator, e.g. "a,b," becomes "a,b".
		if (mPosition.lastIndexOf(",") == mPosition.length() - 1) {
			mPosition.deleteCharAt(mPosition.lastIndexOf(","));
		}
		bindServices();
		// The top entry's path is passed as the second argument, so sharing works relative to the
		// level being listed.
		showFileNameDialog(
				mPosition.toString(),
				navStack.get(navStack.size() - 1).getPath(), "",isFloder);
	}
	
	/**
	 * 删除多个文件
	 */
	final void deleteSelectedEntities() {
		// Collects the flagged rows' paths as a comma-separated string, which is sent in one
		// deleteToRecycleBin call.
		StringBuffer mPosition = new StringBuffer();
		for (int j = 0; j < adapter.getCount(); j++) {
			if (adapter.getItem(j).isFolder()) {
				mPosition.append(adapter.getItem(j).getPath()).append(",");
			}
		}
        
		if (mPosition.lastIndexOf(",") == mPosition.length() - 1) {
			mPosition.deleteCharAt(mPosition.lastIndexOf(","));
		}
		bindServices();
		showLoadingDialog();
		
		// Folder levels pass their stored hash as is, while the search root passes its hash
		// followed by "/搜索 " and its creator name.
		if(navStack.size()>1){
			CloudApi.getInstance(this).deleteToRecycleBin(navStack.get(navStack.size() - 1).getHash(), 
					navStack.get(navStack.size() - 1).getCreateTime(), 
					navStack.get(navStack.size() - 1).getType(), 
					mPosition.toString(), handler18);
		}else{
			CloudApi.getInstance(this).deleteToRecycleBin(navStack.get(navStack.size() - 1).getHash()+"/搜索 "+navStack.get(navStack.size() - 1).getCreatorName(), 
					navStack.get(navStack.size() - 1).getCreateTime(), 
					navStack.get(navStack.size() - 1).getType(), 
					mPosition.toString(), handler18);
		}
	}

	/**
	 * Asks whether to continue when the affected files are being shared; the RefreshConfirm
	 * listener acts on the answer.
	 */
	final void confirmIfShared() {
		dialog = new DeleteDialog(SearchActivity.this);
		dialog.setButtonTitles("否", "是");
		dialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		dialog.setListener(new RefreshConfirm(SearchActivity.this));
		dialog.show();
	}
	
	/**
	 * Shows "全不选" only when every row is flagged, e.g. 3 of 3, and "全选" otherwise, so onClick
	 * knows which way to toggle.
	 */
	private void updateSelectAllText() {
		if (selectedCount == adapter.getCount()) {
			views.subtitleText.setText("全不选");
		} else {
			views.subtitleText.setText("全选");
		}
	}

	/**
	 * Leaves selection mode: restores the back icon, hides cancel and select-all, and clears all
	 * flags, bars and edit mode through resetSelection.
	 */
	public void bindServices() {
		views.selectIcon.setVisibility(View.VISIBLE);
		views.emptyText.setVisibility(View.GONE);
		views.subtitleText.setVisibility(View.GONE);
		mode = SelectState.normal;
		resetSelection();
	}

	
	/**
	 * Enters selection mode in the header only: hides the back icon and shows cancel and
	 * select-all.
	 */
	public void setupContentLayout() {
		views.selectIcon.setVisibility(View.GONE);
		views.emptyText.setVisibility(View.VISIBLE);
		views.subtitleText.setVisibility(View.VISIBLE);
		mode = SelectState.selected;
	}

    /**
     * Counts each row while flagging it, so selectedCount ends equal to adapter.getCount().
     */
    public void selectAll(){
    	selectedCount = 0;
    	for (int i = 0; i < adapter.getCount(); i++) {
    		selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateButtonStates();
    }
    public void deselectAll(){
    	for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
    	adapter.notifyDataSetChanged();
    	selectedCount = 0;
    	updateButtonStates();
    }
    /**
     * Hides both bottom bars and the more panel, clears every row flag, turns pull-to-refresh,
     * long-click and edit mode back to normal, and zeroes the count.
     */
    public void resetSelection(){
    	views.bottomBar.setVisibility(View.GONE);
    	views.searchBar.setVisibility(View.GONE);
    	views.emptyLayout.setVisibility(View.GONE);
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
     * Shows the action bar, turns on the adapter's edit mode, and disables pull-to-refresh and
     * long-click while rows are being selected.
     */
    public void showBottomBar(){
    	mode = SelectState.selected;
    	views.bottomBar.setVisibility(View.VISIBLE);
    	views.searchBar.setVisibility(View.VISIBLE);
    	views.emptyLayout.setVisibility(View.GONE);
    	views.listView.setPullToRefreshEnabled(false);
    	views.listView.setLongClickable(false);
    	adapter.setEditMode(true);
    }
    
    
	/**
	 * Rules are applied in order and later ones override earlier ones. Example with type 0, at the
	 * root, 2 rows selected: all controls are enabled first, rename is then disabled because the
	 * count is not 1, and move and safe are disabled because the root needs exactly one row;
	 * download, delete, share and more stay enabled.
	 */
	final void updateButtonStates() {
		if (selectedCount ==0) {
			views.sortLayout.setEnabled(false);
			views.nameText.setEnabled(false);
			views.iconView.setEnabled(false);
			views.uploadLayout.setEnabled(false);
			views.timeText.setEnabled(false);
			views.thumbView.setEnabled(false);
			views.newFolderLayout.setEnabled(false);
			views.pathText.setEnabled(false);
			views.checkIcon.setEnabled(false);
			views.moreLayout.setEnabled(false);
			views.countText.setEnabled(false);
			views.sortIcon.setEnabled(false);
			views.deleteLayout.setEnabled(false);
			views.statusText.setEnabled(false);
			views.moreIcon.setEnabled(false);
			views.moveLayout.setEnabled(false);
			views.hintText.setEnabled(false);
			views.backIcon.setEnabled(false);
			views.downloadLayout.setEnabled(false);
			views.titleText.setEnabled(false);
			views.avatarView.setEnabled(false);
		} else {
			views.sortLayout.setEnabled(true);
			views.nameText.setEnabled(true);
			views.iconView.setEnabled(true);
			views.uploadLayout.setEnabled(true);
			views.timeText.setEnabled(true);
			views.thumbView.setEnabled(true);
			views.newFolderLayout.setEnabled(true);
			views.pathText.setEnabled(true);
			views.checkIcon.setEnabled(true);
			views.moreLayout.setEnabled(true);
			views.countText.setEnabled(true);
			views.sortIcon.setEnabled(true);
			views.deleteLayout.setEnabled(true);
			views.statusText.setEnabled(true);
			views.moreIcon.setEnabled(true);
			views.moveLayout.setEnabled(true);
			views.hintText.setEnabled(true);
			views.backIcon.setEnabled(true);
			views.downloadLayout.setEnabled(true);
			views.titleText.setEnabled(true);
			views.avatarView.setEnabled(true);
		}
		// Rename acts on a single row, so it is enabled only when exactly one row is flagged.
		if (selectedCount ==1) {
			views.deleteLayout.setEnabled(true);
			views.statusText.setEnabled(true);
			views.moreIcon.setEnabled(true);
		}else{
			views.deleteLayout.setEnabled(false);
			views.statusText.setEnabled(false);
			views.moreIcon.setEnabled(false);
		}
		// At the search root, move and safe also require exactly one flagged row; at deeper levels
		// they follow the earlier rule.
		if(navStack.size() == 1){
			if (selectedCount ==1) {
			views.moveLayout.setEnabled(true);
			views.hintText.setEnabled(true);
			views.backIcon.setEnabled(true);
			views.downloadLayout.setEnabled(true);
			views.titleText.setEnabled(true);
			views.avatarView.setEnabled(true);
			}else{
			views.moveLayout.setEnabled(false);
			views.hintText.setEnabled(false);
			views.backIcon.setEnabled(false);
			views.downloadLayout.setEnabled(false);
			views.titleText.setEnabled(false);
			views.avatarView.setEnabled(false);
			}
		}
		// For a non-zero type only more stays on, and download is on only when something is
		// selected, whatever the rules above decided.
		if(type !=0){
			views.sortLayout.setEnabled(true);
			views.nameText.setEnabled(true);
			views.iconView.setEnabled(true);
			views.uploadLayout.setEnabled(false);
			views.timeText.setEnabled(false);
			views.thumbView.setEnabled(false);
			views.newFolderLayout.setEnabled(false);
			views.pathText.setEnabled(false);
			views.checkIcon.setEnabled(false);
			views.moreLayout.setEnabled(true);
			views.countText.setEnabled(true);
			views.sortIcon.setEnabled(true);
			views.deleteLayout.setEnabled(false);
			views.statusText.setEnabled(false);
			views.moreIcon.setEnabled(false);
			views.moveLayout.setEnabled(false);
			views.hintText.setEnabled(false);
			views.backIcon.setEnabled(false);
			views.downloadLayout.setEnabled(false);
			views.titleText.setEnabled(false);
			views.avatarView.setEnabled(false);
		    if(selectedCount ==0){
		    	views.sortLayout.setEnabled(false);
				views.nameText.setEnabled(false);
				views.iconView.setEnabled(false);
		    }else{
		    	views.sortLayout.setEnabled(true);
				views.nameText.setEnabled(true);
				views.iconView.setEnabled(true);
		    }
		}
		updateSelectAllText();
	}

	/**
	 * For type 0 the menu offers download or delete, share and more, handled by FileOpenListener;
	 * otherwise it offers download and more, handled by DownloadListener2.
	 */
	private void showItemMenu(AdapterView<?> parent, View view, int position) {

		FileInfo info = (FileInfo) parent.getAdapter().getItem(position);
		
		if(type ==0){
			int opIcon;
			String opName;
			// A non-zero version marks a file, which gets download as its first option; version 0
			// is a folder, which gets delete.
			if (info.getVersion() != 0) {//是文件
				opIcon = R.drawable.pop_download;
				opName = "下载";
			} else {
				opIcon = R.drawable.pop_detele;
				opName = "删除";
			}
			FileOpenListener clickListener = new FileOpenListener(this, // context
					info);
			DeselectItemCallback dismissListener = new DeselectItemCallback(this,
					view);
			new OptionPopupWindow(
					this, // context
					1, view, opName, // opt1
					opIcon, "分享", R.drawable.pop_share, "更多", R.drawable.yunpan_top_more,
					clickListener, dismissListener).toggle(view, view, position);

		}else{
			DownloadListener2 clickListener = new DownloadListener2(this,info);
			DeselectItemCallbackB dismissListener = new DeselectItemCallbackB(this,view);
			new OptionPopupWindow(
					this, // context
					0, view, "下载", // opt1
					R.drawable.pop_download, "更多", R.drawable.yunpan_top_more, "更多", R.drawable.yunpan_top_more,
					clickListener, dismissListener).toggle(view, view, position);
		}

	}

	@Override
	public void onClick(View v) {
		// Ids are matched to actions, not to the holder field names, since those names do not
		// follow the ids.
		switch(v.getId()){
		case R.id.search_back:
			back();
			break;
		case R.id.search_selectall:
			// The label's current text decides the direction, and it is flipped before the
			// selection changes so the two stay in step.
			if("全选".equals(views.subtitleText.getText())){
				views.subtitleText.setText("全不选");
				selectAll();
			}else{
				views.subtitleText.setText("全选");
				deselectAll();
			}
			break;
		case R.id.search_cancel:
			bindServices();
			break;
		case R.id.search_more:
			// Opens the extra action panel; resetSelection and showBottomBar hide it again.
			views.emptyLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.search_download:
			startDownload();
			break;
		case R.id.search_delete:
			confirmDelete();
			break;
		case R.id.search_rename:
			// Takes the last flagged row; the rename control is enabled for type 0 only when
			// exactly one row is flagged.
			FileInfo fi = null;
			for (int j = 0; j < adapter.getCount(); j++) {
				if (adapter.getItem(j).isFolder()) {
					fi = adapter.getItem(j);
				}
			}
			renameItem(fi);
			break;
		case R.id.search_share:
			shareSelected();
			break;
		case R.id.search_move:
			// search_move passes 1 for the move chooser, and search_safe passes 2 for
			// enqueueBackgroundAction.
			showDownloadNotification(1);
			break;
		case R.id.search_safe:
			showDownloadNotification(2);
			break;
		default:
			break;
		}
	}
	/**
	 * 对选中的文件执行批量操作，1为移动
	 * 
	 */
	private void showDownloadNotification(final int Type) {
		// Collects and joins the flagged paths before bindServices clears them, then sends them
		// with the top entry's createTime, type and hash.
		StringBuffer mPosition = new StringBuffer();
		for (int j = 0; j < adapter.getCount(); j++) {
			if (adapter.getItem(j).isFolder()) {
				mPosition.append(adapter.getItem(j).getPath()).append(",");
			}
		}

		if (mPosition.lastIndexOf(",") == mPosition.length() - 1) {
			mPosition.deleteCharAt(mPosition.lastIndexOf(","));
		}
		bindServices();
		if(Type == 1){//移动
			openMovePathChooser(
					"yunpan",
					navStack.get(navStack.size() - 1).getCreateTime(),
					navStack.get(navStack.size() - 1).getType(),
					mPosition.toString(),
					navStack.get(navStack.size() - 1).getHash(), "");
		}else{
			enqueueBackgroundAction("yunpan",
					navStack.get(navStack.size() - 1).getCreateTime(),
					navStack.get(navStack.size() - 1).getType(),
					mPosition.toString(),
					navStack.get(navStack.size() - 1).getHash(), "");
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In selection mode a tap toggles the row's flag and moves selectedCount up or down by
		// one, then refreshes the controls and the list.
		if (mode == SelectState.selected) {
			if (((FileInfo) parent.getAdapter().getItem(position)).isFolder()) {
				((FileInfo) parent.getAdapter().getItem(position))
						.setFolder(false);
				selectedCount--;
			} else {
				selectedCount++;
				((FileInfo) parent.getAdapter().getItem(position))
						.setFolder(true);
			}
			updateButtonStates();
			adapter.notifyDataSetChanged();
		} else {
			FileInfo info = (FileInfo) parent.getAdapter().getItem(position);
			// Version 0 means a folder: a new entry is built from the row, pushed onto navStack
			// and listed through getUserFileList.
			if (info.getVersion() == 0) {
				// ext and sourceId are the only values carried from the previous entry; the other
				// fields come from the tapped row or are reset to zero or empty.
				String keep_sourceId = currentInfo.getSourceId();
				String keep_ext = currentInfo.getExt();
				currentInfo = new FileAttributes();
				currentInfo.setSize(0);
				currentInfo.setModifyTime("");
				currentInfo.setExt(keep_ext);
				currentInfo.setSourceId(keep_sourceId);
				currentInfo.setVersionNum(0);
				currentInfo.setVersionSize(0);
				currentInfo.setPath(info.getPath());
				currentInfo.setCreateTime(info.getHash());
				currentInfo.setOwnerId(info.getExt());
				currentInfo.setType(info.getSize());
				// Nested folders extend the parent's hash with the row id, e.g. parent "X" and id
				// "docs" give "X/docs"; a folder at the search root uses the row's url instead.
				if(navStack.size() > 1){
					currentInfo.setHash(navStack.get(navStack.size() - 1).getHash() + "/" + info.getId());
				}else{
					currentInfo.setHash(info.getUrl());
				}
				navStack.add(currentInfo);
				loadMode = 1;
				showLoadingDialog();
				CloudApi.getInstance(SearchActivity.this).getUserFileList(
						navStack.get(navStack.size() - 1).getCreateTime(),
						navStack.get(navStack.size() - 1).getType(),
						navStack.get(navStack.size() - 1).getPath(),
						navStack.get(navStack.size() - 1).getModifyTime(),
						navStack.get(navStack.size() - 1).getVersionNum(),
						navStack.get(navStack.size() - 1).getVersionSize(),
						navStack.get(navStack.size() - 1).getExt(),
						navStack.get(navStack.size() - 1).getSourceId(), handler18,false);
			} else {
				FileInfo item = (FileInfo) parent.getAdapter().getItem(position);
				
				// Image files open in the image dialog; any other file goes to
				// previewOrDownloadFile with the top entry's hash as its parent.
				if (FileTypeUtils.isImage(item.getId())) {
					openDocument(item);
				} else {
					previewOrDownloadFile(item.getHash(), 
							navStack.get(navStack.size() - 1).getHash(),
							item.getSize(), item.getPath(), item.getId(), 
							item.getPath(), (int)item.getTimestamp(),1, item.getLabel());
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the row's yunpan_item view as selected before the menu opens; DeselectItemCallback
		// or DeselectItemCallbackB receives this view.
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemMenu(parent, view, position);
		// Returning true consumes the long press, so the same touch does not also reach
		// onItemClick.
		return true;
	}
	
	/**
	 * The delete prompt; its BatchDownloadConfirm listener receives the user's choice.
	 */
	final void confirmDelete() {
		dialog = new DeleteDialog(SearchActivity.this);
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除文件？");
		dialog.setListener(new BatchDownloadConfirm(SearchActivity.this));
		dialog.show();

	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves selection mode, and only outside it moves up a level or closes;
        // returning true stops the default finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
            	if (mode == SelectState.selected) {
    				bindServices();
    			} else {
    				back();
    			} 
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onResume() {
		super.onResume();
		// onCreate does not fetch anything, so this runs on the first resume as well as on every
		// return and loads the top entry.
		if (views != null) {
			// Clears the rows and reloads the top entry.
			adapter.clear();
			views.tipsText.setText("正在加载中...");
			reloadTopEntry();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> arg0) {
		// Outside selection mode a pull reloads the top entry with loadMode 2.
		if (mode != SelectState.selected) {
			loadMode = 2;
			reloadTopEntry();
		} else {

			// While selecting, no reload is made; handler18 gets an empty message 100 instead.
			handler18.sendEmptyMessage(100);

		}
	}


	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are set on each pull, so the last-updated time shows when the pull started.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			// Date and time are formatted for the device locale with abbreviated names.
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	
	/**
	 * Created with this activity; every CloudApi call in this class passes it to receive results.
	 */
	Handler handler18 = new SearchHandler(this);

	/**
	 * 长按重命名
	 */
	private void renameItem(FileInfo info) {
		// Leaves selection mode before the dialog opens, which also clears the row flags.
		bindServices();

			renameDialog = new CreateDialog(this);
			renameDialog.setButtonTitles("取消", "确认");
			if (info.getVersion() != 0) {//是文件
				renameDialog.setTitle("文件重命名");
				// Only the last dot counts as the extension, e.g. "report.final.doc" shows
				// "report.final".
				int typeRant = info.getId().lastIndexOf(".");
				// 无扩展名的文件使用完整文件名
				String typeRant2 = typeRant >= 0 ? info.getId().substring(0,typeRant) : info.getId();
				renameDialog.setFileName(typeRant2);
				// Icons are picked by the first matching substring in this order, so "a.docx" also
				// gets the doc icon.
				if(info.getId().contains(".doc")){
					renameDialog.setIconResource(R.drawable.doc);
				}else if(info.getId().contains(".xls")){
					renameDialog.setIconResource(R.drawable.xls);
				}else if(info.getId().contains(".ppt")){
					renameDialog.setIconResource(R.drawable.ppt);
				}else if(info.getId().contains(".txt")){
					renameDialog.setIconResource(R.drawable.txt);
				}else if(info.getId().contains(".jpg")){
					renameDialog.setIconResource(R.drawable.jpg);
				}else if(info.getId().contains(".mp3")){
					renameDialog.setIconResource(R.drawable.mp3);
				}else if(info.getId().contains(".pdf")){
					renameDialog.setIconResource(R.drawable.pdf);
				}else if(info.getId().contains(".rar")){
					renameDialog.setIconResource(R.drawable.rar);
				}else if(info.getId().contains(".rmvb")){
					renameDialog.setIconResource(R.drawable.rmvb);
				}else{
					renameDialog.setIconResource(R.drawable.nofiletype);
				}
			}else{// 是文件夹
				// Folder names are shown in full, since no extension is cut off.
				renameDialog.setTitle("文件夹重命名");
				renameDialog.setIconResource(R.drawable.normal_folder);
				renameDialog.setFileName(info.getId());
			}
			
			// RenameCallback2 receives the row so the rename can be applied to it.
			renameDialog.setListener(new RenameCallback2(this ,info));
			renameDialog.show();
	}

}
