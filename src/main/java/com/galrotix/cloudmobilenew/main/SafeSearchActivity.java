/*
 * Shows a search result list with pull-to-refresh, and lets the user open folders, preview or
 * download files, and act on selected rows. pathStack holds the search entry at index 0 and one
 * entry per opened folder. Every CloudApi call reads the top entry and reports to the shared
 * handler. Selection lives in each row's folder flag and is counted by selectedCount. Bottom bar
 * actions collect the flagged rows before showNormalBar clears them, and onCreate must set
 * currentFile before initViews pushes it as the search entry.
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
import com.galrotix.cloudmobilenew.lib.SafeDialog;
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
 * The activity is its own click, item click, long click, refresh and pull listener, so list and
 * bottom bar events all route into the methods below.
 */
public class SafeSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,OnRefreshListener<ListView>,OnPullEventListener<ListView>{
	
	/**
	 * Holder for every view looked up in initViews; it is null until onCreate runs initViews,
	 * which onResume checks.
	 */
	SafeSearchViews views;
	YunpanAdapter2 adapter;
	
	DeleteDialog deleteDialog;
	CreateDialog createDialog;
	SafeDialog safeDialog;
	/**
	 * Number of rows whose folder flag is set; onItemClick, selectAll, deselectAll and
	 * resetSelection keep it in step, and updateButtonStates reads it to enable the bottom bar.
	 */
	int selectedCount = 0;
	
	/**
	 * normal while browsing, selected once the select toolbar or bottom bar is shown; onRefresh,
	 * onItemClick and onKeyDown branch on it.
	 */
	public  SelectState state = SelectState.normal;
	
	/**
	 * Entry last pushed onto pathStack; onItemClick copies its sourceId and ext into each new
	 * folder entry, so every entry carries the values taken from the intent.
	 */
	private FileAttributes currentFile = new FileAttributes();
	// navigation stack; the first entry is the search itself
	List<FileAttributes> pathStack = new ArrayList<FileAttributes>();
	/**
	 * Set to 1 when a folder level is entered or left and to 2 on pull-to-refresh, each time just
	 * before the request is sent.
	 */
	int pageIndex = 1;
	
	
	/**
	 * Receives the result of every CloudApi request started here.
	 */
	Handler handler = new SafeSearchHandler(this);
	
	/**
	 * Pops one folder level and reloads the new top entry; at the search entry, with nothing left
	 * to pop, it closes the activity with a slide animation.
	 */
	private void back() {
		if(pathStack.size()>1){
			showLoadingDialog();		
			pageIndex = 1;
			pathStack.remove(pathStack.size()-1);
			reloadTopEntry();
		}
		else{
			this.finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
	}

	/**
	 * Loads the top of pathStack again into handler: a folder entry through getSecretFile, the
	 * search entry by running the search again.
	 */
	final void reloadTopEntry() {
		// More than one entry means the top is a folder opened from the list; only index 0 is the
		// search entry.
		if (pathStack.size() > 1) {
			CloudApi.getInstance(this).getSecretFile(
					pathStack.get(pathStack.size()-1).getPath(),
					pathStack.get(pathStack.size()-1).getVersionNum(),
					pathStack.get(pathStack.size()-1).getVersionSize(),
					pathStack.get(pathStack.size()-1).getExt(),
					pathStack.get(pathStack.size()-1).getSourceId(),
					handler,false);
		} else {
			// The search entry reuses FileAttributes fields to carry the query arguments:
			// description, type, path, creatorName, size, ext and sourceId, in that order.
			CloudApi.getInstance(this).searchFilesInParent(
					pathStack.get(pathStack.size()-1).getDescription(),
					pathStack.get(pathStack.size()-1).getType(),
					pathStack.get(pathStack.size()-1).getPath(),
					pathStack.get(pathStack.size()-1).getCreatorName(),
					pathStack.get(pathStack.size()-1).getSize(),
					pathStack.get(pathStack.size()-1).getExt(),
					pathStack.get(pathStack.size()-1).getSourceId(),
					handler);
		}
	}
	
	/**
	 * Looks up and wires every view, then pushes currentFile as the search entry; it reads
	 * currentFile, so it must run after onCreate sets it from the intent.
	 */
	private void initViews(){
		views = new SafeSearchViews(this);
		views.backIcon = (ImageView)findViewById(R.id.search_back);
		views.backIcon.setOnClickListener(this);
		views.cancelText = (TextView)findViewById(R.id.search_cancel);
		views.cancelText.setOnClickListener(this);
		views.selectAllText = (TextView)findViewById(R.id.search_selectall);
		views.selectAllText.setOnClickListener(this);
		views.listView = (PullToRefreshListView)findViewById(R.id.search_list);
		
		views.bottomBar = (LinearLayout)findViewById(R.id.search_bottom);
		views.bottomBarMain = (LinearLayout)findViewById(R.id.search_bottom_1);
		views.bottomBarMore = (LinearLayout)findViewById(R.id.search_bottom_2);

		views.downloadLayout = (LinearLayout)findViewById(R.id.search_download);
		views.downloadLayout.setOnClickListener(this);
		views.deleteLayout = (LinearLayout)findViewById(R.id.search_delete);
		views.deleteLayout.setOnClickListener(this);
		views.shareLayout = (LinearLayout)findViewById(R.id.search_share);
		views.shareLayout.setOnClickListener(this);
		// Share is hidden here, and updateButtonStates also keeps it disabled.
		views.shareLayout.setVisibility(View.GONE);
		views.moreLayout = (LinearLayout)findViewById(R.id.search_more);
		views.moreLayout.setOnClickListener(this);
		views.renameLayout = (LinearLayout)findViewById(R.id.search_rename);
		views.renameLayout.setOnClickListener(this);
		views.moveLayout = (LinearLayout)findViewById(R.id.search_move);
		views.moveLayout.setOnClickListener(this);
		views.safeLayout = (LinearLayout)findViewById(R.id.search_safe);
		views.safeLayout.setOnClickListener(this);
		
		views.downloadText = (TextView)findViewById(R.id.search_download_text);
		views.downloadIcon = (ImageView)findViewById(R.id.search_download_icon);
		views.deleteText = (TextView)findViewById(R.id.search_delete_text);
		views.deleteIcon = (ImageView)findViewById(R.id.search_delete_icon);
		views.shareText = (TextView)findViewById(R.id.search_share_text);
		views.shareIcon = (ImageView)findViewById(R.id.search_share_icon);
		views.moreText = (TextView)findViewById(R.id.search_more_text);
		views.moreIcon = (ImageView)findViewById(R.id.search_more_icon);
		views.renameText = (TextView)findViewById(R.id.search_rename_text);
		views.renameIcon = (ImageView)findViewById(R.id.search_rename_icon);
		views.moveText = (TextView)findViewById(R.id.search_move_text);
		views.moveIcon = (ImageView)findViewById(R.id.search_move_icon);
		views.safeText = (TextView)findViewById(R.id.search_safe_text);
		views.safeIcon = (ImageView)findViewById(R.id.search_safe_icon);
		
		views.scrollView = (ScrollView)findViewById(R.id.search_empty);
		adapter = new YunpanAdapter2(this);
		// The scroll view holding the status text shows whenever the adapter has no rows.
		views.listView.setEmptyView(views.scrollView);
		views.statusText = (TextView)findViewById(R.id.search_tips);
		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);
		// pathStack starts with exactly this entry; back() and reloadTopEntry rely on index 0
		// being the search.
		pathStack.add(currentFile);
	}
	
 
	/**
	 * Downloads the selected rows on a background thread, unless the wifi-only preference is on
	 * and wifi is off; in that case a dialog asks first.
	 */
	final void downloadSelected() {
		// hasWif is true only when the wifi-only preference is set and no wifi is connected, so
		// true means the download must not start yet.
		boolean hasWif = (Boolean) PrefsHelper.getInstance(
				SafeSearchActivity.this).get(
				"isOnlyWifi", Boolean.class) && !CommonUtils.isWifiConnected(SafeSearchActivity.this);
		if (!hasWif) {
			showLoadingDialog();
			// Selected rows must be collected before showNormalBar, because it clears every folder
			// flag through resetSelection.
			List<FileInfo> files = new ArrayList<>();
			for(int i = 0; i<adapter.getCount();i++){
				if(adapter.getItem(i).isFolder()){
					files.add(adapter.getItem(i));
				}
			}
			
			showNormalBar();
			new Thread(new BatchDownloadTask(this, files)).start();

		} //没有选中Wifi并且 设置的是使用wifi的话 提示信息 
		else{
			deleteDialog = new DeleteDialog(this);
			deleteDialog.setButtonTitles("取消", "继续");
			deleteDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			deleteDialog.setListener(new WifiOnlyDialogListener(this));
			deleteDialog.show();
		}
	}

	/**
	 * Joins the selected paths with commas and passes them to the move chooser with the top
	 * entry's createTime, type and hash. For example, paths a and b give "a,b" once the trailing
	 * comma is trimmed.
	 */
	private void moveSelected(){
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				names.append(adapter.getItem(i).getPath())
						.append(",");
			}
		}
		// Trims the single trailing comma left by the loop.
		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}
		// Called only after the loop, since it clears the flags the loop reads.
		showNormalBar();
		
		openMovePathChooser("wengui", pathStack
				.get(pathStack.size() - 1).getCreateTime(), pathStack.get(pathStack.size()-1).getType(),names.toString(), pathStack.get(pathStack.size()-1).getHash(), "");
	}
	
/**
 * Builds the same comma-joined path list as moveSelected and hands it with the top entry's hash to
 * runDeferredTask.
 */
private void safeSelected(){
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				names.append(adapter.getItem(i).getPath())
						.append(",");
			}
		}
		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}
		showNormalBar();
		
		runDeferredTask(names.toString(), pathStack.get(pathStack.size()-1).getHash());
	}
	
	/**
	 * Share stays off, and everything else is on only when something is selected. Rename needs
	 * exactly one row, and at the search level move also needs exactly one. For example, three
	 * rows selected inside a folder enable download, delete, more, move and safe, but not rename.
	 */
	final void updateButtonStates() {
		views.shareLayout.setEnabled(false);
		views.shareText.setEnabled(false);
		views.shareIcon.setEnabled(false);
		if (selectedCount==0) {
			views.downloadLayout.setEnabled(false);
			views.downloadText.setEnabled(false);
			views.downloadIcon.setEnabled(false);
			views.deleteLayout.setEnabled(false);
			views.deleteText.setEnabled(false);
			views.deleteIcon.setEnabled(false);
			views.moreLayout.setEnabled(false);
			views.moreText.setEnabled(false);
			views.moreIcon.setEnabled(false);
			views.renameLayout.setEnabled(false);
			views.renameText.setEnabled(false);
			views.renameIcon.setEnabled(false);
			views.moveLayout.setEnabled(false);
			views.moveText.setEnabled(false);
			views.moveIcon.setEnabled(false);
			views.safeLayout.setEnabled(false);
			views.safeText.setEnabled(false);
			views.safeIcon.setEnabled(false);
		} else {
			views.downloadLayout.setEnabled(true);
			views.downloadText.setEnabled(true);
			views.downloadIcon.setEnabled(true);
			views.deleteLayout.setEnabled(true);
			views.deleteText.setEnabled(true);
			views.deleteIcon.setEnabled(true);
			views.moreLayout.setEnabled(true);
			views.moreText.setEnabled(true);
			views.moreIcon.setEnabled(true);
			views.renameLayout.setEnabled(true);
			views.renameText.setEnabled(true);
			views.renameIcon.setEnabled(true);
			views.moveLayout.setEnabled(true);
			views.moveText.setEnabled(true);
			views.moveIcon.setEnabled(true);
			views.safeLayout.setEnabled(true);
			views.safeText.setEnabled(true);
			views.safeIcon.setEnabled(true);
		}
		// Overrides the rename state set just above.
		if(selectedCount==1){
			views.renameLayout.setEnabled(true);
			views.renameText.setEnabled(true);
			views.renameIcon.setEnabled(true);
		}else{
			views.renameLayout.setEnabled(false);
			views.renameText.setEnabled(false);
			views.renameIcon.setEnabled(false);
		}
		// Inside a folder, the move state from the general rule stands.
		if(pathStack.size()==1){
			if(selectedCount==1){
				views.moveLayout.setEnabled(true);
				views.moveText.setEnabled(true);
				views.moveIcon.setEnabled(true);
			}else{
				views.moveLayout.setEnabled(false);
				views.moveText.setEnabled(false);
				views.moveIcon.setEnabled(false);
			}
		}
		updateSelectAllLabel();
	}
	
	/**
	 * With every row selected the label offers deselect-all; an empty list with nothing selected
	 * also counts as all selected.
	 */
	private void updateSelectAllLabel() {
		if (selectedCount == adapter.getCount()) {
			views.selectAllText.setText("全不选");
		} else {
			views.selectAllText.setText("全选");
		}
	}
	
	/**
	 * Asks for confirmation; the answer is handled by ConfirmRefreshListener.
	 */
	final void confirmDelete() {
		deleteDialog = new DeleteDialog(this);
		deleteDialog.setButtonTitles("取消", "确认");
		deleteDialog.setContent("删除文件？");
		deleteDialog.setListener(new ConfirmRefreshListener(this));
		deleteDialog.show();
	}

	/**
	 * Moves the selected rows to the recycle bin. Inside a folder the container key is the top
	 * entry's hash. At the search level it is that hash plus a fixed search segment and the
	 * entry's creatorName.
	 */
	final void deleteSelected() {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				names.append(adapter.getItem(i).getPath())
						.append(",");
			}
		}
		if (names.lastIndexOf(",") == names.length() - 1) {
			names.deleteCharAt(names.lastIndexOf(","));
		}
		showNormalBar();
		showLoadingDialog();
		if (pathStack.size() > 1) {
			CloudApi.getInstance(this).deleteToRecycle(
					pathStack.get(pathStack.size() - 1).getHash(),
					pathStack.get(pathStack.size() - 1).getCreateTime(),
					pathStack.get(pathStack.size() - 1).getType(),
					names.toString(), handler);
		} else {
			CloudApi.getInstance(this).deleteToRecycle(
					new StringBuilder().append(
							pathStack.get(pathStack.size() - 1).getHash())
							.append("/搜索 ")
							.append(pathStack.get(pathStack.size() - 1).getCreatorName())
							.toString(),
					pathStack.get(pathStack.size() - 1).getCreateTime(), 
					pathStack.get(pathStack.size() - 1).getType(), 
					names.toString(), handler);
		}
	}
	
	/**
	 * Warns that the items are being shared; ConfirmReloadListener handles the answer.
	 */
	final void confirmShareWarning() {
		deleteDialog = new DeleteDialog(this);
		deleteDialog.setButtonTitles("否", "是");
		deleteDialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		deleteDialog.setListener(new ConfirmReloadListener(this));
		deleteDialog.show();
	}
	
	/**
	 * Shows a SafeDialog with ShareDialogCallback as its callback.
	 */
	final void showSafeDialog() {
		safeDialog = new SafeDialog(this);
		safeDialog.setCallback(new ShareDialogCallback(this));
		safeDialog.show();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// In select mode no query is sent; the handler gets an empty message with what set to 100
		// instead.
		if(state != SelectState.selected){
			// Marks this load as a refresh before reloading the top entry.
			pageIndex = 2;
			reloadTopEntry();
		}else{
			handler.sendEmptyMessage(100);
		}
	}
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state,
			Mode direction) {
		// The parameter state shadows the field, so this tests the pull state. Labels are set each
		// time a pull begins, so the last-updated text shows the time of that pull, with
		// abbreviated date and time.
		if(state.equals(State.PULL_TO_REFRESH)){
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy()
					.setReleaseLabel(
							getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated)+" : "+label);
		}
	}

	/**
	 * Returns to browsing: restores the back icon, hides cancel and select-all, and clears all
	 * selection through resetSelection.
	 */
	public void showNormalBar() {
		views.backIcon.setVisibility(View.VISIBLE);
		views.cancelText.setVisibility(View.GONE);
		views.selectAllText.setVisibility(View.GONE);
		state = SelectState.normal;
		resetSelection();
	}

	/**
	 * Switches only the top bar and state; enterSelectMode handles the bottom bar and the list.
	 */
	public void showSelectToolbar() {
		
			views.backIcon.setVisibility(View.GONE);
			views.cancelText.setVisibility(View.VISIBLE);
			views.selectAllText.setVisibility(View.VISIBLE);
			state = SelectState.selected;

	}

	/**
	 * Flags every row and sets selectedCount to the row count, e.g. 5 rows give 5, then refreshes
	 * the list and the buttons.
	 */
	public void selectAll() {
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateButtonStates();
	}

	/**
	 * Clears every flag and the count, then refreshes the list and the buttons.
	 */
	public void deselectAll() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		updateButtonStates();
	}

	/**
	 * Hides the bottom bar, clears the flags and the count, re-enables pull and long click, and
	 * leaves edit mode; state and the top bar are left as they are.
	 */
	public void resetSelection() {
		views.bottomBar.setVisibility(View.GONE);
		views.bottomBarMain.setVisibility(View.GONE);
		views.bottomBarMore.setVisibility(View.GONE);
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
	 * Shows the main bottom bar with the extra row hidden, and blocks pull-to-refresh and long
	 * click while rows are picked.
	 */
	public void enterSelectMode() {
		state = SelectState.selected;
		views.bottomBar.setVisibility(View.VISIBLE);
		views.bottomBarMain.setVisibility(View.VISIBLE);
		views.bottomBarMore.setVisibility(View.GONE);
		views.listView.setPullToRefreshEnabled(false);
		views.listView.setLongClickable(false);
		adapter.setEditMode(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			back();
			break;
		
		case R.id.search_download:
			downloadSelected();
			break;
		case R.id.search_cancel:
			showNormalBar();
			break;
		// The current label decides the action; it is set here and set again by
		// updateSelectAllLabel through updateButtonStates.
		case R.id.search_selectall:
			CharSequence c = views.selectAllText.getText();
			if ("全选".equals(c)) {
				views.selectAllText.setText("全不选");
				selectAll();
			} else {
				views.selectAllText.setText("全选");
				deselectAll();
			}
			break;

		case R.id.search_delete:
			confirmDelete();
			break;
		case R.id.search_share:
			// Only clears the selection and the bottom bar; state and the top bar keep their
			// values.
			resetSelection();

			break;
		case R.id.search_safe:
			safeSelected();
			break;
		case R.id.search_move:
			moveSelected();
			break;
		case R.id.search_more:
			// Reveals the second bottom row under the main one.
			views.bottomBarMore.setVisibility(View.VISIBLE);
			break;
		case R.id.search_rename:
			// Keeps the last flagged row; rename is enabled only when exactly one row is selected,
			// so that row is the one.
			FileInfo file = null;
			for(int i = 0;i<adapter.getCount();i++){
				file = adapter.getItem(i).isFolder() ? adapter.getItem(i):file;
			}
			showRenameDialog(file);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_safe_search);
		// Must be set before initViews, which pushes it as the search entry.
		currentFile = (FileAttributes)getIntent().getSerializableExtra("info");
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// In select mode a tap toggles the row's flag and moves selectedCount by one in step.
		if(state==SelectState.selected){
			if(((FileInfo)parent.getAdapter().getItem(position)).isFolder()){
				((FileInfo)parent.getAdapter().getItem(position)).setFolder(false);
				selectedCount--;
			}else{
				selectedCount++;
				((FileInfo)parent.getAdapter().getItem(position)).setFolder(true);
			}
			updateButtonStates();
			adapter.notifyDataSetChanged();
			
		}else{
			// A version of 0 marks a folder, which is opened; any other version is a file.
			if(((FileInfo)parent.getAdapter().getItem(position)).getVersion()==0){
				// The new entry keeps sourceId and ext from the previous one and fills the rest
				// from the tapped row: path to path, hash to createTime, ext to ownerId, size to
				// type.
				String temp = currentFile.getSourceId();
				String nid = currentFile.getExt();
				currentFile = new FileAttributes();
				currentFile.setSize(0);
				currentFile.setCreatorName("");
				currentFile.setExt(nid);
				currentFile.setSourceId(temp);
				currentFile.setVersionNum(0);
				currentFile.setVersionSize(0);
				currentFile.setPath(((FileInfo)parent.getAdapter().getItem(position)).getPath());
				currentFile.setCreateTime(((FileInfo)parent.getAdapter().getItem(position)).getHash());
				currentFile.setOwnerId(((FileInfo)parent.getAdapter().getItem(position)).getExt());
				currentFile.setType(((FileInfo)parent.getAdapter().getItem(position)).getSize());
				// Inside a folder the hash extends the parent's, e.g. parent hash "p" and row id
				// "x" give "p/x"; at the search level it is the row's path.
				if (pathStack.size() > 1) {
					currentFile.setHash(pathStack.get(
							pathStack.size() - 1).getHash()
							+ "/" + ((FileInfo)parent.getAdapter().getItem(position)).getId());
				} else {
					currentFile.setHash(((FileInfo)parent.getAdapter().getItem(position)).getPath());
				}
				
				pathStack.add(currentFile);
				// Reset before the request, as in back().
				pageIndex = 1;
				showLoadingDialog();
				CloudApi.getInstance(this).getSecretFile(
						pathStack.get(pathStack.size()-1).getPath(),
						pathStack.get(pathStack.size()-1).getVersionNum(),
						pathStack.get(pathStack.size()-1).getVersionSize(), 
						pathStack.get(pathStack.size()-1).getExt(),
						pathStack.get(pathStack.size()-1).getSourceId(),
						handler,false);
				
					
			}else{
				FileInfo file = (FileInfo)parent.getAdapter().getItem(position);
				// Images open in a chooser over all images in the list; other files go to
				// previewOrDownloadFile with the top entry's hash as the parent.
				if(FileTypeUtils.isImage(file.getId())){
					showFolderChoice(file);
				}else{
					previewOrDownloadFile(file.getHash(), pathStack.get(pathStack.size() - 1).getHash(),
							file.getSize(), file.getPath(), file.getId(), file.getPath(), (int)file.getSize(), 2, file.getLabel());
				}
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Highlights the row while the popup is open; returning true stops the press from also
		// reaching onItemClick.
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemPopup(parent, view, position);
		return true;
	}
	
	private void showItemPopup(AdapterView<?> parent, View view, int position) {
		FileInfo file = (FileInfo) parent.getAdapter().getItem(position);
		
		int downloadIcon;
		String downloadText;
		// Files get a download option first and folders a delete option; both remaining options
		// share one label and icon.
		if (file.getVersion() != 0) {
			downloadIcon = R.drawable.pop_download;
			downloadText = "下载";
		}else {
			downloadIcon = R.drawable.pop_detele;
			downloadText = "删除";
		}

		OptionPopupWindow popupWindow = new OptionPopupWindow(this, 0, view, downloadText,
				downloadIcon, "更多", R.drawable.yunpan_top_more, "更多",
				R.drawable.yunpan_top_more, new FileOperationCallback(this, file),
				new ItemDeselectCallback(this, view));

		popupWindow.toggle(view, view, position);
	}

	
	/**
	 * Takes each row with a nonzero version whose id FileTypeUtils.isImage accepts. Each is tagged
	 * with the code and title of the first user from TransferDao, and the chooser opens at the
	 * tapped image.
	 */
	private void showFolderChoice(FileInfo files) {
		
		TransferDao dao = new TransferDao(this);
		String userName = dao.getAllUsers().get(0).getTitle();
		String userId = dao.getAllUsers().get(0).getCode();
		
		dao.close();

		List<ItemInfo2> folders = new ArrayList<ItemInfo2>();
		for(int i = 0;i<adapter.getCount();i++){
			if(FileTypeUtils.isImage(adapter.getItem(i).getId())&&adapter.getItem(i).getVersion()!=0){
			    ItemInfo2 folder = new ItemInfo2();
			    folder.setId(adapter.getItem(i).getPath());
			    folder.setName(adapter.getItem(i).getId());
			    folder.setType(pathStack.get(pathStack.size() - 1).getType()+"");
			    folder.setRemark(userId);
				folder.setStatus(userName);
				folder.setCode("");
				folders.add(folder);
			}
		}
		int currentIndex = 0;
		for(int i = 0;i<folders.size();i++){
			// Picks the row whose id equals the tapped file's path; if several match the last
			// wins, and with no match the index stays 0.
			currentIndex = files.getPath().equals(folders.get(i).getId())?i:currentIndex;			
		}
		showSelectionDialog(folders, currentIndex);
	}
	
	/**
	 * Clears the selection first, so the bottom bar closes; file is already held by the caller.
	 */
	private void showRenameDialog(FileInfo file) {
		resetSelection();
		createDialog = new CreateDialog(this);
		createDialog.setButtonTitles("取消", "确认");
		if (file
				.getVersion() != 0) {
			createDialog.setTitle("文件重命名");
			// Drops the text after the last dot, e.g. "report.v2.doc" shows as "report.v2"; a name
			// with no dot is shown whole.
			int dotIndex = file.getId().lastIndexOf(".");
			String fileName = dotIndex >= 0 ? file.getId().substring(0, dotIndex) : file.getId();
			createDialog.setFileName(fileName);
			// Substring tests run in order and the first hit wins, so "a.docx" gets the doc icon.
			if (file.getId().contains(".doc")) {
				createDialog.setIconResource(R.drawable.doc);
			} else if (file.getId().contains(".xls")) {
				createDialog.setIconResource(R.drawable.xls);
			} else if (file.getId().contains(".ppt")) {
				createDialog.setIconResource(R.drawable.ppt);
			} else if (file.getId().contains(".txt")) {
				createDialog.setIconResource(R.drawable.txt);
			} else if (file.getId().contains(".jpg")) {
				createDialog.setIconResource(R.drawable.jpg);
			} else if (file.getId().contains(".mp3")) {
				createDialog.setIconResource(R.drawable.mp3);
			} else if (file.getId().contains(".pdf")) {
				createDialog.setIconResource(R.drawable.pdf);
			} else if (file.getId().contains(".rar")) {
				createDialog.setIconResource(R.drawable.rar);
			} else if (file.getId().contains(".rmvb")) {
				createDialog.setIconResource(R.drawable.rmvb);
			}else {
				createDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			createDialog.setTitle("文件夹重命名");
			createDialog.setIconResource(R.drawable.normal_folder);
			createDialog.setFileName(file
					.getId());
		}
		createDialog.setListener(new RenameCallback(this, file));
		createDialog.show();
	}

	@Override
	public boolean onKeyDown(final int keyCode,final KeyEvent event){
		boolean b = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			if(state!=SelectState.selected){
				back();
			}else{
				//只隐藏顶部菜单 和底部菜单 
				showNormalBar();
			}
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// views is null only before initViews(). Each resume clears the list and reloads it
		// using the top stack entry's fields.
		if (views != null) {
			adapter.clear();
			views.statusText.setText("正在加载中...");
			reloadTopEntry();
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}
	
}
