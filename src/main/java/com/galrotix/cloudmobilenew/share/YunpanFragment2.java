/*
 * Shows the cloud-drive folder the user is browsing, backed by folderStack, whose last entry is
 * the current folder. Every server call (list, create folder, delete to recycle bin) reads its
 * arguments from that top entry and sends its reply to handler. Tapping a folder pushes a new
 * entry and requests its list, onFinished pops one and reloads the parent, and the fragment tagged
 * "yunpan" gets folderStack's size as folderLevel after each change. In select mode each item's
 * isFolder flag serves as its checked state, selectedCount mirrors those flags, and updateButtons
 * enables the bottom toolbar from that count. Toolbar actions gather the checked items, call
 * showNormalMode on the "yunpan" fragment and hand the work to MainActivity, CloudApi or a
 * background thread.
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
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.SearchActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的云盘文件列表界面
 * 
 */
public class YunpanFragment2 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,StatusListener,ChatEventListener,ActionCallback2,OnRefreshListener<ListView>,OnPullEventListener<ListView> {
	/**
	 * List adapter for the current folder's items; every toolbar action reads the checked items
	 * from its items' isFolder flag.
	 */
	YunpanAdapter2 adapter;
	MainActivity activity;//Activity
	DeleteDialog dialog;//提示对话框
	CreateDialog renameDialog;//重命名对话框
	/**
	 * Holds every widget bound in onCreateView; it stays null until then, which is why
	 * reloadFileList checks it.
	 */
	ViewHolder4 views;
	/**
	 * Number of items whose isFolder flag is set; onItemClick, onSelectOne, onSelectTwo and
	 * onSelectThree keep it equal to the flagged items, and updateButtons and updateSelectAllLabel
	 * decide from it.
	 */
	int selectedCount = 0;//当前选中文件数量
	/**
	 * Entry most recently pushed onto folderStack; it starts as the root set up in onCreateView
	 * and is replaced with a fresh object on each descent into a subfolder.
	 */
	private FileAttributes currentFolder = new FileAttributes(); //当前文件夹
	/**
	 * Path from the root to the current folder: index 0 is the root, and the last entry supplies
	 * the fields for every list, create, delete, move and share call.
	 */
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();//文件夹栈
	/**
	 * Only written in this class: 1 when a folder is entered or left, 2 for a pull-to-refresh.
	 */
	int loadType = 1;//加载类型
	/**
	 * Receives the CloudApi replies for list, create, delete and convert requests; onRefresh also
	 * posts what 100 to it directly.
	 */
	Handler handler = new FileOperationHandler(this);//消息处理
	/**按钮监听方法(移动、复制、下载、删除、分享、更多)*/
	@Override
	public void onClick(View v) {
		// Delete asks for confirmation first, move and safe both go to transferSelected with 1 and
		// 2, and more only reveals the extra toolbar row.
		switch (v.getId()) {
		case R.id.yunpan_delete:
			confirmDelete();
			break;
		case R.id.yunpan_rename://重命名
			// Walks the whole list and keeps the last checked item; updateButtons enables rename
			// only when exactly one item is checked, so that item is the one renamed.
			FileInfo e = null;
			for(int i=0;i<adapter.getCount();i++)
			{
				if(adapter.getItem(i).isFolder())
				{
					e = adapter.getItem(i);
				}
			}
			renameFile(e);
			break;
		case R.id.yunpan_share:
			shareSelected();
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
		case R.id.yunpan_conversion:
			convertSelected();
			break;
		case R.id.yunpan_more:
			views.toolbarLayout.setVisibility(View.VISIBLE);
			break;
		}

	}
	/**复制,移动文件*/
	private void transferSelected(int status) {
		// Builds "path1,path2," from the checked items and then trims the trailing comma, so two
		// items give "a,b".
		StringBuffer paths = new StringBuffer();
		for (int index = 0; index < adapter.getCount(); ++index) {
			if (adapter.getItem(index).isFolder()) {
				paths.append(adapter.getItem(index).getPath())
						.append(",");
			}
		}
		if (paths.lastIndexOf(",") == paths.length() - 1) {
			paths = paths.deleteCharAt(paths.lastIndexOf(","));
		}
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
		// Status 1 (move button) opens the destination chooser; status 2 (safe button) queues the
		// same arguments as a background action. Both take createTime, type and hash from the
		// current folder at the top of folderStack.
		if (status == 1) {
			activity.openMovePathChooser("yunpan", folderStack.get(folderStack.size()-1).getCreateTime(),
					folderStack.get(folderStack.size()-1).getType(), paths.toString(),folderStack.get(folderStack.size()-1).getHash(),"");
		} else {
			activity.enqueueBackgroundAction("yunpan", folderStack.get(folderStack.size()-1).getCreateTime(),
					folderStack.get(folderStack.size()-1).getType(), paths.toString(),folderStack.get(folderStack.size()-1).getHash(),"");
		}
	}
	/** 文件长按弹出菜单 item监听事件*/
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, int arg2,
			long arg3) {
		// Highlights the pressed row; the same row view is given to SelectionResetCallback2 along
		// with the popup.
		arg1.findViewById(R.id.yunpan_item).setSelected(true);
		// 弹出item图标菜单
		showItemMenu(arg0, arg1, arg2);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	/**显示item长按弹出菜单*/
	private void showItemMenu(AdapterView<?> arg0, View arg1, int arg2) {
		FileInfo entity = (FileInfo) arg0.getAdapter().getItem(arg2);
		
		TransferCallback transfer = new TransferCallback(this,entity);
		SelectionResetCallback2 reseter = new SelectionResetCallback2(this,arg1);
		/** 长按弹出菜单弹出窗口*/
		OptionPopupWindow ipw = new OptionPopupWindow(activity, 1,
				arg1, "中转", R.drawable.pop_conversion, "分享",
				R.drawable.pop_share, "更多", R.drawable.yunpan_top_more,transfer, reseter);
		// The popup offers three entries (中转, 分享, 更多) anchored to the pressed row.
		ipw.toggle(arg1, arg1, arg2);
	}
	/** MainActivity 点击listView item监听方法*/
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// In select mode a tap toggles the item's isFolder flag, which here means checked, and
		// moves selectedCount by one before the toolbar and list are refreshed.
		if (activity.selectMode == SelectState.selected) {
			// 多选模式
			if (((FileInfo) arg0.getAdapter().getItem(arg2))
					.isFolder()) {
				((FileInfo) arg0.getAdapter().getItem(arg2))
						.setFolder(false);
				selectedCount--;
			} else {
				++selectedCount;
				((FileInfo) arg0.getAdapter().getItem(arg2))
						.setFolder(true);
			}
			updateButtons();//更新工具栏按钮
			adapter.notifyDataSetChanged();
		} else {
			// Outside select mode, version 0 marks a folder, which is entered; any other item is
			// opened as a file.
			if (((FileInfo) arg0.getAdapter().getItem(
					arg2)).getVersion() == 0) {
				// 文件夹
				//进入子文件夹
				String ext = folderStack.get(folderStack.size()-1).getSourceId();
				String ownerId = folderStack.get(folderStack.size()-1).getExt();
				// 向目录栈中添加新的目录
				currentFolder = new FileAttributes();
				currentFolder.setSize(0);
				currentFolder.setModifyTime("");
				currentFolder.setExt(ownerId);
				currentFolder.setSourceId(ext);
				currentFolder.setVersionNum(0);
				currentFolder.setVersionSize(0);
				// The child's name comes from the item's id, its createTime and ownerId both from
				// the item's hash, and its type from the item's size; these fields are what
				// getUserFileList later receives.
				currentFolder.setName(((FileInfo) arg0.getAdapter().getItem(arg2)).getId());
				currentFolder.setPath(((FileInfo) arg0.getAdapter().getItem(arg2)).getPath());
				currentFolder.setCreateTime(((FileInfo) arg0.getAdapter().getItem(arg2)).getHash());
				currentFolder.setOwnerId(((FileInfo) arg0.getAdapter().getItem(arg2)).getHash());
				currentFolder.setType(((FileInfo) arg0.getAdapter().getItem(arg2)).getSize());
				// Display path: the root "我的云盘" plus an item id "Docs" gives "我的云盘/Docs", and one
				// level deeper "Sub" gives "我的云盘/Docs/Sub".
				currentFolder.setHash(folderStack.get(folderStack.size()-1).getHash()+"/"+currentFolder.getName());
				// The push must happen before the request, because getUserFileList reads every
				// argument from the new top entry.
				folderStack.add(currentFolder);
				loadType = 1;
				((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).folderLevel = folderStack.size();
				// The title shows the loading text until the reply reaches handler.
				views.titleText.setText("正在加载中...");
				/** 加载服务器文件列表*/
				activity.showLoadingDialog();
				CloudApi.getInstance(activity).getUserFileList(folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
						folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getModifyTime(),
						folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(), folderStack.get(folderStack.size()-1).getExt(),
						folderStack.get(folderStack.size()-1).getSourceId(), handler,false);
			} else {
				FileInfo entity = (FileInfo) arg0.getAdapter().getItem(arg2);
				
				// Images open in the in-app gallery. Other files go to previewOrDownloadFile with
				// the current folder's hash, the file's size, path and id, its timestamp cast to
				// int, the value 1 and its label.
				if (FileTypeUtils.isImage(entity.getId())) {
					previewFile(entity);
				} else {
					//不可预览文件，下载到本机打开
					activity.previewOrDownloadFile(entity.getHash(),
							folderStack.get(folderStack.size()-1).getHash(), entity.getSize(), entity.getPath(),
							entity.getId(), entity.getPath(),
							(int)entity.getTimestamp(), 1, entity.getLabel());
				}
			}
		}
	}
	/** 文件预览*/
	private void previewFile(FileInfo entity) {
		// Reads title and code from the first record returned by getAllUsers, so at least one
		// record is expected; both values are attached to every gallery item.
		TransferDao configManager = new TransferDao(activity);
		String editor = configManager.getAllUsers().get(0).getTitle();
		String pluggers = configManager.getAllUsers().get(0).getCode();
		configManager.close();
		List<ItemInfo2> images = new ArrayList<ItemInfo2>();
		// Collects only image entries that are not folders (version not 0), in list order.
		for (int j = 0; j < adapter.getCount(); ++j) {
			if (FileTypeUtils
					.isImage(adapter.getItem(j).getId())
					&& adapter.getItem(j).getVersion() != 0) {
				ItemInfo2 item = new ItemInfo2();
				item.setName(adapter.getItem(j)
						.getPath());
				item.setId(adapter.getItem(j)
						.getId());
				item.setType(String.valueOf(folderStack.get(folderStack.size()-1).getType()));
				item.setRemark(pluggers);
				item.setStatus(editor);
				item.setCode("");
				images.add(item);
			}
		}

		// Finds the tapped file in that list by path; if several match the last one wins, and if
		// none match the gallery opens at 0.
		int cursor = 0;
		for (int k = 0; k < images.size(); ++k) {
			if (entity.getPath().equals(
					images.get(k).getName())) {
				cursor = k;
			}
		}
		activity.showSelectionDialog(images, cursor);
	}
	/** 重命名*/
	private void renameFile(final FileInfo visitLog) {
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
		renameDialog = new CreateDialog(activity);
		renameDialog.setButtonTitles("取消", "确认");
		// Files (version not 0) show their name without the last extension, so "report.final.doc"
		// becomes "report.final", and a name without a dot is shown whole. Folders show their full
		// id.
		if (visitLog.getVersion() != 0) {
			renameDialog.setTitle("文件重命名");
			// 去除文件扩展名
			int dotIndex = visitLog.getId().lastIndexOf(".");
			String headWord = dotIndex >= 0 ? visitLog.getId()
					.substring(0, dotIndex) : visitLog.getId();
			renameDialog.setFileName(headWord);
			// 根据类型判断图标
			if (visitLog.getId().contains(".doc")) {
				renameDialog.setIconResource(R.drawable.doc);
			} else if (visitLog.getId().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (visitLog.getId().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (visitLog.getId().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (visitLog.getId().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (visitLog.getId().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (visitLog.getId().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (visitLog.getId().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (visitLog.getId().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			renameDialog.setFileName(visitLog.getId());

		}
		renameDialog.setListener(new RenameDialogListener3(this,visitLog));
		renameDialog.show();
	}
	/** 重新加载当前文件夹列表*/
	private void reloadFileList() {
		// Guards against calls made before onCreateView has bound the views.
		if (views != null) {
			views.titleText.setText("正在加载中...");
			CloudApi.getInstance(activity).getUserFileList(folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
					folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getModifyTime(),
					folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(), folderStack.get(folderStack.size()-1).getExt(),
					folderStack.get(folderStack.size()-1).getSourceId(), handler,false);
		}
	}
	/**
	 * activity is cast once here; every later method depends on the host being MainActivity and on
	 * this field being set before the view is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("YunpanFragment-->onCreate");
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		
	}
	/** YunpanFragment 界面创建*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("YunpanFragment-->onCreateView");
		View view = inflater.inflate(R.layout.yunpan_yunpan,
				container, false);

		views = new ViewHolder4(this);

		views.listView = (PullToRefreshListView) view.findViewById(R.id.yunpan_list);
		views.headerLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom);
		views.listLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom_1);
		views.toolbarLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom_2);

		// The holder's field names do not match the buttons: dialogLayout is conversion,
		// emptyLayout download, loadingLayout delete, searchLayout share, selectLayout more,
		// renameLayout rename, moveLayout move and deleteLayout safe. All of them route to
		// onClick.
		views.dialogLayout = (LinearLayout) view.findViewById(R.id.yunpan_conversion);
		views.dialogLayout.setOnClickListener(this);
		views.emptyLayout = (LinearLayout) view.findViewById(R.id.yunpan_download);
		views.emptyLayout.setOnClickListener(this);
		views.loadingLayout = (LinearLayout) view.findViewById(R.id.yunpan_delete);
		views.loadingLayout.setOnClickListener(this);
		views.searchLayout = (LinearLayout) view.findViewById(R.id.yunpan_share);
		views.searchLayout.setOnClickListener(this);
		views.selectLayout = (LinearLayout) view.findViewById(R.id.yunpan_more);
		views.selectLayout.setOnClickListener(this);
		views.renameLayout = (LinearLayout) view.findViewById(R.id.yunpan_rename);
		views.renameLayout.setOnClickListener(this);
		views.moveLayout = (LinearLayout) view.findViewById(R.id.yunpan_move);
		views.moveLayout.setOnClickListener(this);
		views.deleteLayout = (LinearLayout) view.findViewById(R.id.yunpan_safe);
		views.deleteLayout.setOnClickListener(this);

		// Each button's text and icon are kept so updateButtons can switch them together with the
		// button; the same naming offset applies (sizeText and checkIcon belong to conversion,
		// dateText and arrowIcon to download, and so on).
		views.sizeText = (TextView) view.findViewById(R.id.yunpan_conversion_text);
		views.checkIcon = (ImageView) view.findViewById(R.id.yunpan_conversion_icon);
		views.dateText = (TextView) view.findViewById(R.id.yunpan_download_text);
		views.arrowIcon = (ImageView) view.findViewById(R.id.yunpan_download_icon);
		views.pathText = (TextView) view.findViewById(R.id.yunpan_delete_text);
		views.menuIcon = (ImageView) view.findViewById(R.id.yunpan_delete_icon);
		views.nameText = (TextView) view.findViewById(R.id.yunpan_share_text);
		views.lockIcon = (ImageView) view.findViewById(R.id.yunpan_share_icon);
		views.typeText = (TextView) view.findViewById(R.id.yunpan_more_text);
		views.typeIcon = (ImageView) view.findViewById(R.id.yunpan_more_icon);
		views.countText = (TextView) view.findViewById(R.id.yunpan_rename_text);
		views.starIcon = (ImageView) view.findViewById(R.id.yunpan_rename_icon);
		views.hintText = (TextView) view.findViewById(R.id.yunpan_move_text);
		views.shareIcon = (ImageView) view.findViewById(R.id.yunpan_move_icon);
		views.statusText = (TextView) view.findViewById(R.id.yunpan_safe_text);
		views.moreIcon = (ImageView) view.findViewById(R.id.yunpan_safe_icon);

		// The list shows this view in place of rows while the adapter is empty.
		views.scrollView = (ScrollView) view.findViewById(R.id.yunpan_empty);

		adapter = new YunpanAdapter2(activity);
		adapter.setSelectListener(this);

		views.listView.setEmptyView(views.scrollView);
		
		views.titleText = (TextView) view.findViewById(R.id.yunpan_tips);
		
		views.listView.setAdapter(this.adapter);
		views.listView.setOnItemClickListener(this);
		views.listView.setOnPullEventListener(this);
		views.listView.setOnRefreshListener(this);
		views.listView.setLongClickable(true);
		views.listView.setOnItemLongClickListener(this);
		
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).setSelectionListener(this);
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan"))
				.setOperationListener(this);
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).setYunpanSortCallback(this);

		
		
		// Root entry: empty path and createTime, type 0, display hash "我的云盘", and the two values
		// "asc" and "fileName" that onStatusChanged later replaces. It becomes folderStack's first
		// entry.
		currentFolder.setSize(0);
		currentFolder.setName("我的云盘");
		currentFolder.setPath("");
		currentFolder.setCreateTime("");
		currentFolder.setOwnerId(null);
		currentFolder.setType(0);
		currentFolder.setModifyTime("");
		currentFolder.setHash("我的云盘");
		currentFolder.setExt("asc");
		currentFolder.setSourceId("fileName");
		currentFolder.setVersionNum(0);
		currentFolder.setVersionSize(0);
		folderStack.add(currentFolder);
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).folderLevel = folderStack.size();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the activity's refreshFlag is 1; the flag is not reset here.
		if (activity.refreshFlag == 1) {
			reloadFileList();
		}
		AppLog.log("YunpanFragment-->onResume");
	}

	@Override
	public void onStart() {
		AppLog.log("YunpanFragment-->onStart");
		super.onStart();
	}
	/**返回上一级文件夹*/
	@Override
	public void onFinished() {
		/** 加载我的云盘在服务器的文件列表*/
		activity.showLoadingDialog();
		// Drops the current folder and reloads the new top entry. The stack must still hold an
		// entry afterwards, so this applies only below the root.
		loadType = 1;
		folderStack.remove(folderStack.size()-1);
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).folderLevel = folderStack.size();
		CloudApi.getInstance(activity).getUserFileList(folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
				folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getModifyTime(),
				folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(), folderStack.get(folderStack.size()-1).getExt(),
				folderStack.get(folderStack.size()-1).getSourceId(), handler,false);
	}

	@Override
	public void onEnd() {
		// Passes the root and the current folder to the activity's move dialog.
		activity.showMoveFileDialog(folderStack.get(0), folderStack.get(folderStack.size()-1), "yunpan", 0);
	}

	/** 下拉状态变化时更新提示文字*/
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// The labels are set only in the PULL_TO_REFRESH state, and the last-updated label is
		// built then from the updated string plus the current time, formatted with date, time and
		// abbreviations.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			String updatingLabel = getString(R.string.updated);
			String label = updatingLabel+" : "
					+ DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
	}

	/** 下拉刷新*/
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// In select mode no list request is made; message 100 goes to handler instead. Otherwise
		// the current folder is fetched again with loadType 2.
		if (activity.selectMode != SelectState.selected) {
				// 刷新时执行再次刷新文件列表操作
				loadType = 2;
				CloudApi.getInstance(activity).getUserFileList(folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
						folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getModifyTime(),
						folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(), folderStack.get(folderStack.size()-1).getExt(),
						folderStack.get(folderStack.size()-1).getSourceId(), handler,false);
		} else {
			handler.sendEmptyMessage(100);
		}

	}

	/** 新建文件夹*/
	@Override
	public void onMessage(String name) {
		activity.showLoadingDialog();
		// The new folder goes under the current top entry, and its display path is the top hash
		// plus "/" plus the name, e.g. "我的云盘/New".
		CloudApi.getInstance(activity).createFile(folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
				folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getModifyTime(),
				name, folderStack.get(folderStack.size()-1).getHash() + "/" + name,
				folderStack.get(folderStack.size()-1).getSize(), handler);
	}

	/** 文件排序切换*/
	@Override
	public void onStatusChanged(String ext, String sourceId) {
		// Every stack entry gets the new values, not only the current one, so folders reached by
		// going back keep the same setting.
		for (int i = 0; i < folderStack.size(); i++) {
			folderStack.get(i).setExt(ext);
			folderStack.get(i).setSourceId(sourceId);
		}

		activity.showLoadingDialog();
		CloudApi.getInstance(activity).getUserFileList(folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
				folderStack.get(folderStack.size()-1).getPath(),folderStack.get(folderStack.size()-1).getModifyTime(),
				folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(), folderStack.get(folderStack.size()-1).getExt(),
				folderStack
				.get(folderStack.size()-1).getSourceId(), handler,false);
	}

	/** 搜索当前文件夹*/
	@Override
	public void onError(String keyword) {
		// Stores the keyword and an empty description on the current stack entry itself and sends
		// that entry as the extra "info"; the values remain on the entry afterwards.
		folderStack.get(folderStack.size()-1).setCreatorName(keyword);
		folderStack.get(folderStack.size()-1).setDescription("");
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("info", folderStack.get(folderStack.size()-1));
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private void updateSelectAllLabel() {
		// When every item is checked the label is "全不选", otherwise "全选"; an empty list gives 0 ==
		// 0 and so shows "全不选".
		if (selectedCount == adapter.getCount()) {
			((YunpanFragment) activity
					.getSupportFragmentManager().findFragmentByTag("yunpan")).selectAllButton
					.setText("全不选");
		} else {
			((YunpanFragment) activity
					.getSupportFragmentManager().findFragmentByTag("yunpan")).selectAllButton
					.setText("全选");
		}
	}
	/**删除弹出框*/
	private void confirmDelete() {
		// The dialog field is shared with confirmConflict and downloadSelected, and each of them
		// replaces the previous dialog object.
		dialog = new DeleteDialog(
				activity);
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除文件？");
		dialog.setListener(new SelectedItemsDialogListener(this));
		dialog.show();
	}
	/**根据选取状态更改菜单栏状态*/
	final void updateButtons() {
		// With no selection, every toolbar button is disabled together with its text and icon; any
		// selection enables them all.
		if (selectedCount == 0) {
			views.dialogLayout.setEnabled(false);
			views.sizeText.setEnabled(false);
			views.checkIcon.setEnabled(false);
			views.emptyLayout.setEnabled(false);
			views.dateText.setEnabled(false);
			views.arrowIcon.setEnabled(false);
			views.loadingLayout.setEnabled(false);
			views.pathText.setEnabled(false);
			views.menuIcon.setEnabled(false);
			views.searchLayout.setEnabled(false);
			views.nameText.setEnabled(false);
			views.lockIcon.setEnabled(false);
			views.selectLayout.setEnabled(false);
			views.typeText.setEnabled(false);
			views.typeIcon.setEnabled(false);
			views.renameLayout.setEnabled(false);
			views.countText.setEnabled(false);
			views.starIcon.setEnabled(false);
			views.moveLayout.setEnabled(false);
			views.hintText.setEnabled(false);
			views.shareIcon.setEnabled(false);
			views.deleteLayout.setEnabled(false);
			views.statusText.setEnabled(false);
			views.moreIcon.setEnabled(false);
			
		} else {
			views.dialogLayout.setEnabled(true);
			views.sizeText.setEnabled(true);
			views.checkIcon.setEnabled(true);
			views.emptyLayout.setEnabled(true);
			views.dateText.setEnabled(true);
			views.arrowIcon.setEnabled(true);
			views.loadingLayout.setEnabled(true);
			views.pathText.setEnabled(true);
			views.menuIcon.setEnabled(true);
			views.searchLayout.setEnabled(true);
			views.nameText.setEnabled(true);
			views.lockIcon.setEnabled(true);
			views.selectLayout.setEnabled(true);
			views.typeText.setEnabled(true);
			views.typeIcon.setEnabled(true);
			views.renameLayout.setEnabled(true);
			views.countText.setEnabled(true);
			views.starIcon.setEnabled(true);
			views.moveLayout.setEnabled(true);
			views.hintText.setEnabled(true);
			views.shareIcon.setEnabled(true);
			views.deleteLayout.setEnabled(true);
			views.statusText.setEnabled(true);
			views.moreIcon.setEnabled(true);
		}
		// Rename is then narrowed to exactly one selection, so 3 checked items leave every button
		// on except rename.
		if (selectedCount == 1) {
			views.renameLayout.setEnabled(true);
			views.countText.setEnabled(true);
			views.starIcon.setEnabled(true);
		} else {
			views.renameLayout.setEnabled(false);
			views.countText.setEnabled(false);
			views.starIcon.setEnabled(false);
		}
		updateSelectAllLabel();
	}
	/**全选*/
	@Override
	public void onSelectOne() {
		// Select all: flags every item and counts it, so selectedCount ends equal to
		// adapter.getCount().
		selectedCount = 0;//当前选中数量0
		for (int index = 0; index < adapter.getCount(); ++index) {
			++selectedCount;
			adapter.getItem(index).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateButtons();
		
	}
	@Override
	public void onSelectTwo() {
		// Clears every flag and redraws the list, then updateButtons disables the whole toolbar
		// because the count is 0.
		for (int index = 0; index < adapter.getCount(); ++index) {
			adapter.getItem(index).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		selectedCount = 0;//选中文件数目为0
		updateButtons();

	}
	/**退出多选模式*/ 
	@Override
	public void onSelectThree() {
		// Leaves select mode: hides all three bottom rows, clears every flag, restores
		// pull-to-refresh and long press and resets the count, without calling updateButtons.
		views.headerLayout.setVisibility(View.GONE);
		views.listLayout.setVisibility(View.GONE);
		views.toolbarLayout.setVisibility(View.GONE);
		for (int index = 0; index < adapter.getCount(); ++index) {
			adapter.getItem(index).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		views.listView.setPullToRefreshEnabled(true);//能否刷新使能
		views.listView.setLongClickable(true);//长按使能
		adapter.setEditMode(false);
		selectedCount = 0;//重置选中文件目录数量
		
	}
	/**进入多选模式，重置listview和button状态*/
	public void enterSelectMode() {
		// Registers with the activity for selection callbacks; the extra toolbar row stays hidden
		// until the more button is pressed.
		activity.setSelectionListener(this);
		views.headerLayout.setVisibility(View.VISIBLE);
		views.listLayout.setVisibility(View.VISIBLE);
		views.toolbarLayout.setVisibility(View.GONE);
		views.listView.setPullToRefreshEnabled(false);//屏蔽刷新使能
		views.listView.setLongClickable(false);//屏蔽长按使能
		adapter.setEditMode(true);
	}
	/**操作共享/分享中的文件前确认*/
	final void confirmConflict() {
		// Uses the same dialog field as confirmDelete; the answer goes to RefreshDialogListener2.
		dialog = new DeleteDialog(
				activity);
		dialog.setButtonTitles("否", "是");
		dialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		dialog.setListener(new RefreshDialogListener2(this));
		dialog.show();
	}
	/**删除选中文件*/
	final void deleteSelected() {
		// Uses the same comma joining as transferSelected: the checked paths with the trailing
		// comma removed.
		StringBuffer selectedPaths = new StringBuffer();
		for (int index = 0; index < adapter.getCount(); ++index) {
			if (adapter.getItem(index).isFolder()) {
				selectedPaths.append(adapter.getItem(index).getPath())
						.append(",");
			}
		}
		if (selectedPaths.lastIndexOf(",") == selectedPaths.length() - 1) {
			selectedPaths = selectedPaths.deleteCharAt(selectedPaths
					.lastIndexOf(","));
		}
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
		activity.showLoadingDialog();
		// Sends the current folder's hash, createTime and type with the joined paths; the reply
		// reaches handler.
		CloudApi.getInstance(activity).deleteToRecycleBin(folderStack.get(folderStack.size()-1).getHash(), folderStack.get(folderStack.size()-1).getCreateTime(), folderStack.get(folderStack.size()-1).getType(),
				selectedPaths.toString(), handler);
	}
	
	/**网络监控，判断文件能否下载*/
	final void downloadSelected() {
		// With the WiFi-only preference on and no WiFi connected, only the dialog is shown and
		// nothing is downloaded here; the user's choice goes to WifiConfirmListener5.
		if ((Boolean) PrefsHelper.getInstance(activity)
				.get("isOnlyWifi", Boolean.class)) {
			if (!CommonUtils.isWifiConnected(activity)) {
				dialog = new DeleteDialog(
						activity);
				dialog.setButtonTitles("取消", "继续");
				dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，"
						+ "使用手机流量上传/下载；点击“取消”将终止此次操作。");
				dialog.setListener(new WifiConfirmListener5(this));
				dialog.show();
				return;
			}
		}
		activity.showLoadingDialog();
		List<FileInfo> arrayList = new ArrayList<FileInfo>();
		// The checked items are copied into a new list before showNormalMode is called, so the
		// background task works from this list rather than from the flags.
		for (int index = 0; index < adapter.getCount(); ++index) {
			if (adapter.getItem(index).isFolder()) {
				arrayList.add(adapter.getItem(index));
			}
		}
		AppLog.log("size===" + arrayList.size());
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
		// BatchTransferTask runs on its own thread with this fragment and the copied list.
		new Thread(new BatchTransferTask(this,arrayList)).start();
	}
	/**分享选中文件*/
	final void shareSelected() {
		StringBuffer paths = new StringBuffer();
		// Becomes true if any checked item is a folder (version 0) and is passed on to
		// showFileNameDialog.
		boolean folder = false;
		for (int index = 0; index < adapter.getCount(); ++index) {
			if (adapter.getItem(index).isFolder()) {
				paths.append(adapter.getItem(index).getPath()).append(",");
				if (adapter.getItem(index).getVersion() == 0) {
					folder = true;
				}
			}
		}
		if (paths.lastIndexOf(",") == paths.length() - 1) {
			paths = paths.deleteCharAt(paths.lastIndexOf(","));
		}
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
		activity.showFileNameDialog(paths.toString(), folderStack.get(folderStack.size()-1).getPath(), "",
				folder);
	}
	/** 文件转换*/
	final void convertSelected() {
		List<FileInfo> batch = new ArrayList<FileInfo>();
		StringBuffer paths = new StringBuffer();
		// A comma goes before every path except the first, so no trailing comma has to be trimmed:
		// two items give "a,b".
		for (int i = 0; i < adapter.getCount(); ++i) {
			if (adapter.getItem(i).isFolder()) {
				batch.add(adapter.getItem(i));
				if (paths.length() > 0) {
					paths.append(",");
				}
				paths.append(adapter.getItem(i).getPath());
			}
		}
		((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
		activity.showLoadingDialog();
		// Only the joined paths are sent, and the reply reaches handler.
		CloudApi.getInstance(activity).transferFile(paths.toString(), handler);
	}
	
}
