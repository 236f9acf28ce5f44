/*
 * Shows the results of a keyword search inside one library folder as a pull-to-refresh list. From
 * it the user can open folders, preview images, download other files, or enter a multi-select mode
 * to export, comment on, attach to, rename or delete entries. The argument bundle supplies the
 * library, the starting folder query and the search key; loadFiles seeds pathStack with that query
 * and sends the top query's fields to CloudApi.searchFiles, whose results come back through
 * handler. Selection state is held in two places that must stay in step: the selected flag on each
 * adapter item and the selectedCount field, while the host activity's viewMode decides whether a
 * tap toggles selection or opens the entry. Bottom-bar actions read the selected rows, check a
 * positional permission string, and several of them finish by calling exitSelectionMode.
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
import com.galrotix.cloudmobilenew.adapter.WenkuFileEntryListAdapter;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.FujianActivity;
import com.galrotix.cloudmobilenew.main.PingjiaActivity;
import com.galrotix.cloudmobilenew.main.TiquActivity;
import com.galrotix.cloudmobilenew.main.WenkuSearchActivity;
import com.galrotix.cloudmobilenew.response.ShareListParser;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that is its own listener for clicks, item taps, long presses and pull-to-refresh
 * events, so all of these callbacks work on the same fields. It relies on its host being a
 * WenkuSearchActivity, whose viewMode field and helper methods it uses directly.
 */
public class WenkuFileListFragment3 extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/**
	 * Stack of folder queries; only the top entry (last index) is read, as the current folder, by
	 * loadFiles, onItemClick, openAttachment and exportSelected. It stays empty until the first
	 * loadFiles call pushes folderInfo, so those readers depend on loadFiles having run first.
	 */
	List<SearchQuery> pathStack = new ArrayList<SearchQuery>();
	WenkuSearchActivity activity;
	PullToRefreshListView listView;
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
	TextView tipsText;

	private ImageView backButton;
	private ImageView moreButton;
	private TextView selectAllText;
	private TextView cancelText;
	private TextView titleText;
	CreateDialog renameDialog; // 重命名
	/**
	 * Shared by the export-apply and delete confirmations; each opener replaces it with a fresh
	 * dialog before showing it.
	 */
	DeleteDialog confirmDialog;
	ChukuDialog loadingDialog;

	private LinearLayout bottomLayout;
	private ScrollView emptyView;
	private Animation pushInAnimation;
	WenkuFileEntryListAdapter fileAdapter;
	/**
	 * Only the value 1 makes loadFiles clear the adapter before a new search; onRefresh sets it to
	 * 2 so the refreshed results load without that clear.
	 */
	int pageIndex = 1; // 页索引
	private SearchQuery folderInfo;
	ShareListParser configHelper;
	/**
	 * Should equal the number of adapter items whose selected flag is set, because
	 * updateBottomButtons and updateSelectAllText read it instead of recounting; the toggle,
	 * select-all and deselect paths adjust it alongside the flags, and enterSelectionMode sets it
	 * to 1.
	 */
	int selectedCount = 0; // 选中的记录数
	ProjectInfo2 wenkuInfo; // 文库信息
	private LinearLayout bottomPanel1;
	private LinearLayout bottomPanel2;
	private LinearLayout chukuLayout;
	private LinearLayout pingjiaLayout;
	private LinearLayout fujianLayout;
	private LinearLayout moreLayout;
	private LinearLayout renameLayout;
	private LinearLayout deleteLayout;

	/**
	 * Permission used for the root query when the passed query has no title of its own; see
	 * loadFiles.
	 */
	private String rootPermission;
	private String searchKey;

	private int state = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast makes the fragment fail with ClassCastException when attached to any other
		// activity type.
		activity = (WenkuSearchActivity) this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All four values come from the creation bundle; getArguments() must be non-null here or
		// this line throws.
		wenkuInfo = (ProjectInfo2) getArguments().getSerializable("wenkuInfo");
		folderInfo = (SearchQuery) getArguments().getSerializable("para");
		rootPermission = getArguments().getString("rootPermission");
		searchKey = getArguments().getString("searchKey");
		pushInAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.push_right_in);
		// The duration set here overrides whatever the animation resource declares.
		pushInAnimation.setDuration(300);
		View view = inflater.inflate(R.layout.app_wenku_filelist, container,
				false);

		backButton = (ImageView) view.findViewById(R.id.wenku_filelist_back);
		backButton.setOnClickListener(this);

		moreButton = (ImageView) view.findViewById(R.id.wenku_filelist_more);
		moreButton.setOnClickListener(this);
		// The top-right more button stays hidden in both modes; exitSelectionMode also sets it
		// GONE.
		moreButton.setVisibility(View.GONE);

		titleText = (TextView) view.findViewById(R.id.wenku_filelist_title);
		titleText.setText("搜索：" + searchKey);

		selectAllText = (TextView) view
				.findViewById(R.id.wenku_filelist_selectall);
		selectAllText.setOnClickListener(this);

		cancelText = (TextView) view.findViewById(R.id.wenku_filelist_cancel);
		cancelText.setOnClickListener(this);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.wenku_filelist_list);

		bottomLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom);
		bottomPanel1 = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_1);
		bottomPanel2 = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_2);
		// The action bar stays hidden until enterSelectionMode shows it.
		bottomLayout.setVisibility(View.GONE);
		// 底部操作按钮
		chukuLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_chuku);
		chukuLayout.setOnClickListener(this);
		pingjiaLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_pingjia);
		pingjiaLayout.setOnClickListener(this);
		fujianLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_fujian);
		fujianLayout.setOnClickListener(this);
		moreLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_more);
		moreLayout.setOnClickListener(this);
		renameLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_rename);
		renameLayout.setOnClickListener(this);
		deleteLayout = (LinearLayout) view
				.findViewById(R.id.wenku_filelist_bottom_delete);
		deleteLayout.setOnClickListener(this);

		chukuText = (TextView) view
				.findViewById(R.id.wenku_filelist_bottom_chuku_text);
		chukuIcon = (ImageView) view
				.findViewById(R.id.wenku_filelist_bottom_chuku_icon);
		pingjiaText = (TextView) view
				.findViewById(R.id.wenku_filelist_bottom_pingjia_text);
		pingjiaIcon = (ImageView) view
				.findViewById(R.id.wenku_filelist_bottom_pingjia_icon);
		fujianText = (TextView) view
				.findViewById(R.id.wenku_filelist_bottom_fujian_text);
		fujianIcon = (ImageView) view
				.findViewById(R.id.wenku_filelist_bottom_fujian_icon);
		moreText = (TextView) view
				.findViewById(R.id.wenku_filelist_bottom_more_text);
		moreIcon = (ImageView) view
				.findViewById(R.id.wenku_filelist_bottom_more_icon);
		renameText = (TextView) view
				.findViewById(R.id.wenku_filelist_bottom_rename_text);
		renameIcon = (ImageView) view
				.findViewById(R.id.wenku_filelist_bottom_rename_icon);
		deleteText = (TextView) view
				.findViewById(R.id.wenku_filelist_bottom_delete_text);
		deleteIcon = (ImageView) view
				.findViewById(R.id.wenku_filelist_bottom_delete_icon);

		emptyView = (ScrollView) view.findViewById(R.id.wenku_filelist_empty);
		tipsText = (TextView) view.findViewById(R.id.wenku_filelist_tips);

		fileAdapter = new WenkuFileEntryListAdapter(activity);
		listView.setAdapter(fileAdapter);
		// An empty adapter shows the empty view in place of the list, so a search with no matches
		// is visible as such.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		// Long press opens the item popup; enterSelectionMode turns it off and exitSelectionMode
		// turns it back on.
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is read back through the parent's adapter, and the cast assumes every row is a
		// FileNode2.
		FileNode2 fileInfo = ((FileNode2) parent.getAdapter().getItem(position));
		// In selection mode a tap toggles the row, but rows with node type 0 are never toggled,
		// matching selectAll, which skips them too.
		if (this.activity.viewMode == SelectState.selected) {
			if (fileInfo.getNodeType() != 0) {
				// 当前处于选择状态
				if (fileInfo.isSelected()) {
					// 已选中，取消选中
					fileInfo.setSelected(false);
					// Flag and counter change together so selectedCount stays equal to the number
					// of flagged rows before the bottom bar and select-all label are recomputed.
					selectedCount--;
				} else {
					// 未选中，设置选中
					fileInfo.setSelected(true);
					selectedCount++;
				}
				fileAdapter.notifyDataSetChanged();
				updateBottomButtons();
				updateSelectAllText();
			}
		} else {
			// File type "0" marks a folder everywhere in this class; any other value is handled as
			// a file.
			if ("0".equals(fileInfo.getFileObject().getFileType()) ) {
				// 是文件夹，打开下一级目录
				String rootFolderId = pathStack.get(pathStack.size() - 1).getKeyword();
				String permission = pathStack.get(pathStack.size() - 1).getSortField();
				SearchQuery param = new SearchQuery();
				param.setSortField(permission);
				param.setPageIndex(0);
				param.setFilter(wenkuInfo.getCreateTime());
				param.setSortOrder(fileInfo.getNodeId());
				param.setKeyword(rootFolderId);
				param.setTitle(fileInfo.getPermission());
				param.setPageSize(0);
				// The display path grows one segment per level: parent subtitle "/docs" plus
				// folder name "reports" gives "/docs/reports".
				param.setSubtitle(pathStack.get(pathStack.size() - 1).getSubtitle() + "/"
						+ fileInfo.getFileObject().getFileName());
				// The new query goes to the host activity; nothing is pushed onto this fragment's
				// pathStack.
				activity.showInnerFileList(param);
			} else {
				// Images go to the in-app viewer through openPreview; any other file is handed to
				// the host for preview or download.
				if (FileTypeUtils.isImage(fileInfo.getFileObject().getFileName())) {
					// 可以预览的文件
					openPreview(fileInfo);
				} else {
					// 不能预览的文件，下载
					TransferDao dao = new TransferDao(activity);
					// Uses the title of the first stored user, so at least one user must exist in
					// the transfer store or get(0) throws; the DAO is closed right after this
					// lookup.
					String appCode = dao.getAllUsers().get(0).getTitle();
					dao.close();
					// The current folder path is passed as the parent path, the file id is passed
					// in two argument positions, and the size is narrowed to int for the call.
					activity.previewOrDownloadFile(appCode,
							pathStack.get(pathStack.size() - 1).getSubtitle(), 1, fileInfo
									.getFileObject().getId(), fileInfo.getFileObject().getFileName(), fileInfo.getFileObject()
									.getId(), (int) fileInfo.getFileObject().getSize(), 3, fileInfo.getFileObject()
									.getMtime());
				}
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows of node type 0 open no popup, yet the press is still consumed by returning true.
		FileNode2 fileInfo = ((FileNode2) parent.getAdapter().getItem(position));
		if (fileInfo.getNodeType() != 0) {
			// 打开列表项弹出的菜单
			view.findViewById(R.id.wenku_filelist_item).setSelected(true);
			// The row view is highlighted at once and the item flag is set so the adapter draws
			// the row as selected after the refresh.
			fileInfo.setSelected(true);
			fileAdapter.notifyDataSetChanged();
			showItemPopup(parent, view, position);
		}
		return true;
	}

	private void showItemPopup(AdapterView<?> parent, View anchorView,
			int position) {
		FileNode2 file = ((FileNode2) parent.getAdapter().getItem(position));
		// itemType 0 means folder and 1 means file; it picks the popup labels and is also passed
		// to TaskActionCallback.
		int itemType = 0;
		if ("0".equals(file.getFileObject().getFileType())) {
			// 文件夹
			itemType = 0;
		} else {
			// 文件
			itemType = 1;
		}
		// callback1 gets the item type and file for the popup's actions; callback2 gets the anchor
		// row and file.
		TaskActionCallback callback1 = new TaskActionCallback(this, itemType,
				file);
		ItemDeselectCallback2 callback2 = new ItemDeselectCallback2(this,
				anchorView, file);

		// Folders get a delete entry plus two "more" entries; files get export, comment and more;
		// each label is paired with its icon resource.
		if (itemType == 0) {
			// 删除，更多
			new OptionPopupWindow(activity, itemType, anchorView, "删除",
					R.drawable.pop_detele, "更多", R.drawable.yunpan_top_more,
					"更多", R.drawable.yunpan_top_more, callback1, callback2)
					.toggle(anchorView, anchorView, position);
		} else {
			// 出库 文档评价 更多
			new OptionPopupWindow(activity, itemType, anchorView, "出库",
					R.drawable.pop_chuku, "文档评价", R.drawable.pop_pingjia,
					"更多", R.drawable.yunpan_top_more, callback1, callback2)
					.toggle(anchorView, anchorView, position);
		}
	}

	/**
	 * 文件可以预览，进行预览操作
	 */
	private void openPreview(FileNode2 fileInfo) {

		TransferDao dao = new TransferDao(activity);
		// Both codes come from the first stored user and are copied into every preview item, as
		// status and remark.
		String currentAppCode = dao.getAllUsers().get(0).getCode();
		String currentDeptCode = dao.getAllUsers().get(0).getTitle();
		dao.close();
		// The preview list holds only the image files currently in the adapter, in list order, so
		// the viewer can page through sibling images.
		List<ItemInfo2> list = new ArrayList<ItemInfo2>();
		// 将目录中的可以预览的文件填充到预览列表中
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (FileTypeUtils.isImage(fileAdapter.getItem(i).getFileObject().getFileName())
					&& !"0".equals(fileAdapter.getItem(i).getFileObject().getFileType())) {
				ItemInfo2 item = new ItemInfo2();
				// Name carries the file id and id carries the file name; the matching loop below
				// compares against getName, so it matches by id.
				item.setName(fileAdapter.getItem(i).getFileObject().getId());
				item.setId(fileAdapter.getItem(i).getFileObject().getFileName());
				item.setType("1");
				item.setStatus(currentDeptCode);
				item.setRemark(currentAppCode);
				item.setCode("");
				list.add(item);
			}
		}
		// Finds the tapped file's position in the preview list, keeping the last match and falling
		// back to 0; rows [a.doc, b.jpg, c.png] give list [b.jpg, c.png], and tapping c.png yields
		// index 1.
		int idx = 0;
		for (int i = 0; i < list.size(); i++) {
			if (fileInfo.getFileObject().getId().equals(list.get(i).getName()))
				idx = i;
		}
		activity.showSelectionDialog(list, idx);
	}

	/**
	 * applyIds is the comma-separated id string built in exportSelected; confirming the dialog
	 * hands it to ConfirmDialogListener.
	 */
	private void showExportApplyDialog(final String applyIds) {
		confirmDialog = new DeleteDialog(activity);
		confirmDialog.setButtonTitles("取消", "申请");
		confirmDialog.setContent("文档出库需要文库管理员审核批准\n是否立即申请转出文档？");
		confirmDialog.setListener(new ConfirmDialogListener(this, applyIds));
		confirmDialog.show();
	}

	/**
	 * 读取当前目录的搜索结果
	 */
	final void loadFiles() {
		// Only the first page clears the adapter; with pageIndex 2, set by onRefresh, the existing
		// rows stay while the new request runs.
		if (pageIndex == 1) {
			fileAdapter.clear();
		}
		// The loading tip is set before the request is sent; results arrive later through handler,
		// so this method returns before the list changes.
		tipsText.setText("正在加载中...");
		// 检查路径栈是否存在，如果不存在，加入根目录
		if (pathStack.size() == 0) {
			// The root query is pushed lazily on the first load, and an empty title is filled with
			// rootPermission before the query becomes the bottom of the stack.
			if(StringUtils.isEmpty(folderInfo.getTitle())) {
				folderInfo.setTitle(rootPermission);
			}
			pathStack.add(folderInfo);
		}
		// 读取列表
		CloudApi.getInstance(activity).searchFiles(
				pathStack.get(pathStack.size() - 1).getSortOrder(),
				pathStack.get(pathStack.size() - 1).getTitle(),
				pathStack.get(pathStack.size() - 1).getKeyword(),
				pathStack.get(pathStack.size() - 1).getSortField(),
				searchKey, 
				handler);
	}

	/**
	 * 计算是否需要显示全选按钮
	 */
	private void updateSelectAllText() {
		int totalEntryFileCount = 0;
		// Counts rows that can never be selected (node type 0), because selectAll and the tap
		// toggle both skip them.
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (fileAdapter.getItem(i).getNodeType() == 0) {
				totalEntryFileCount++;
			}
		}
		// 如果选中的条目总数已经达到目录的可选文件的总数，显示“全不选”按钮，否则，显示“全选”按钮
		if (selectedCount + totalEntryFileCount == fileAdapter.getCount()) {
			// If flagged rows plus unselectable rows cover the whole list, every selectable row is
			// selected; 5 rows with 2 of type 0 and 3 selected give 3 + 2 = 5, so the label
			// switches to deselect-all. onClick reads this label text to decide which action to
			// run.
			selectAllText.setText("全不选");
		} else {
			selectAllText.setText("全选");
		}
	}

	final void openComment() {
		// Starts from an empty node and keeps the last selected row in list order; the bottom bar
		// enables this action only when exactly one selected row, with no folder, is present.
		FileNode2 fileNode = new FileNode2();
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			// 处于选择状态，并且已经选中，执行操作
			if (fileAdapter.getItem(i).isSelected()) {
				fileNode = fileAdapter.getItem(i);
			}
		}
		Intent intent = new Intent(activity, PingjiaActivity.class);
		intent.putExtra("relatedId", fileNode.getFileObject().getId());
		intent.putExtra("titleName", fileNode.getFileObject().getFileName());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		// Selection is cleared only after the intent has been built, because exitSelectionMode
		// resets the flags this method read.
		exitSelectionMode();
	}

	private void openAttachment() {
		FileNode2 fileNode = new FileNode2();
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			// 处于选择状态，并且已经选中，执行操作
			if (fileAdapter.getItem(i).isSelected()) {
				fileNode = fileAdapter.getItem(i);
			}
		}
		Intent intent = new Intent(activity, FujianActivity.class);
		intent.putExtra("hostFileId", fileNode.getFileObject().getId());
		intent.putExtra("titleName", fileNode.getFileObject().getFileName());
		// The library's getCount and getCreateTime values travel under the auditType and managerId
		// keys, alongside the current folder path from the top of pathStack.
		intent.putExtra("permission", fileNode.getPermission());
		intent.putExtra("auditType", wenkuInfo.getCount());
		intent.putExtra("managerId", wenkuInfo.getCreateTime());
		intent.putExtra("parentPath", pathStack.get(pathStack.size() - 1)
				.getSubtitle());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		exitSelectionMode();
	}

	final void exportSelected() {

		// Only the last selected row's permission is checked for the whole export; the bottom bar
		// already disables export unless every selected row allows it.
		String permission = null;
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			// 处于选择状态，并且已经选中，执行操作
			if (fileAdapter.getItem(i).isSelected() ) {
				permission = fileAdapter.getItem(i).getPermission();
			}
		}

		AppLog.log("permission===" + permission);
		TransferDao dao = new TransferDao(activity);
		// The first stored user's title is compared with the library's getCreateTime value to
		// choose the branch that exports without the approval step.
		String codeName = dao.getAllUsers().get(0).getTitle();
		dao.close();
		if (codeName.equals(wenkuInfo.getCreateTime())) {
			// 操作用户为文库管理员，无需申请，直接出库
			if ("null".equals(permission) || "".equals(permission)
					|| permission == null
					|| "0".equals(permission.substring(6, 7))) {
				// 没有出库权限
				Toast.makeText(activity, "没有权限出库！", Toast.LENGTH_SHORT).show();
				exitSelectionMode();
			} else {
				// 有出库权限
				StringBuffer applyIds = new StringBuffer();
				// Joins the ids of all selected rows, so ids a and b give "a,b," before the trim.
				// This branch is reached only with a non-null, non-empty permission, which only a
				// selected row can supply, so the buffer is never empty when the trim runs.
				for (int i = 0; i < fileAdapter.getCount(); i++) {
					if (fileAdapter.getItem(i).isSelected() ) {
						applyIds.append(fileAdapter.getItem(i).getFileObject().getId())
								.append(",");
					}
				}
				// Removes only a final comma: "a,b," becomes "a,b".
				if (applyIds.lastIndexOf(",") == applyIds.length() - 1) {
					applyIds.deleteCharAt(applyIds.lastIndexOf(","));
				}
				// Selection ends only after the ids are collected, since exitSelectionMode clears
				// the flags the loop reads.
				exitSelectionMode();
				Intent intent = new Intent(activity, TiquActivity.class);
				intent.putExtra("applyId", applyIds.toString());
				intent.putExtra("sourcePath",
						pathStack.get(pathStack.size() - 1).getSubtitle());
				// Type 1 is passed to TiquActivity in both direct-export paths.
				intent.putExtra("type", 1);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		} else {
			// 操作用户不是文库管理员
			if ("null".equals(permission) || "".equals(permission)
					|| permission == null
					|| "0".equals(permission.substring(6, 7))) {
				// 没有出库权限
				Toast.makeText(activity, "没有权限出库！", Toast.LENGTH_SHORT).show();
				exitSelectionMode();
			} else {
				// 有出库权限
				StringBuffer applyIds = new StringBuffer();
				for (int i = 0; i < fileAdapter.getCount(); i++) {
					if (fileAdapter.getItem(i).isSelected() ) {
						applyIds.append(fileAdapter.getItem(i).getFileObject().getId())
								.append(",");
					}
				}
				if (applyIds.lastIndexOf(",") == applyIds.length() - 1) {
					applyIds.deleteCharAt(applyIds.lastIndexOf(","));
				}
				// A getCount of 0 lets a non-manager export directly; any other value sends the
				// same id string through the approval dialog instead.
				if (wenkuInfo.getCount() == 0) {
					// 不需要审核，直接出库
					Intent intent = new Intent(activity, TiquActivity.class);
					intent.putExtra("applyId", applyIds.toString());
					intent.putExtra("sourcePath",
							pathStack.get(pathStack.size() - 1).getSubtitle());
					intent.putExtra("type", 1);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					// 需要审核，出库提示对话框
					showExportApplyDialog(applyIds.toString());
				}
				// Selection ends on both sub-branches, after the activity or dialog has been given
				// the collected ids.
				exitSelectionMode();
			}
		}
	}

	final void deleteSelected() {
		// As with export, the last selected row's permission decides, here by checking index 5 of
		// the string.
		String permission = null;
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			// 处于选择状态，并且已经选中，执行操作
			if (fileAdapter.getItem(i).isSelected() ) {
				permission = fileAdapter.getItem(i).getPermission();
			}
		}
		// The null test sits before substring in the chain, so substring only runs on a non-null
		// value; with nothing selected, permission stays null and the no-permission toast appears.
		if ("null".equals(permission) || "".equals(permission)
				|| permission == null
				|| "0".equals(permission.substring(5, 6))) {
			// 没有删除权限
			Toast.makeText(activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
			exitSelectionMode();
		} else {
			// 有删除权限
			showDeleteConfirm();
		}
	}

	/**
	 * 确认删除操作
	 */
	private void showDeleteConfirm() {
		// The deletion itself is done by BatchSelectListener, which receives this fragment and so
		// can reach the current selection.
		confirmDialog = new DeleteDialog(activity);
		confirmDialog.setButtonTitles("取消", "确认");
		confirmDialog.setContent("删除文件？");
		confirmDialog.setListener(new BatchSelectListener(this));
		confirmDialog.show();
	}

	/**
	 * 重命名所选的文件或文件夹
	 */
	private void renameSelected() {
		// Collects every selected row but renames only the first in list order; the bottom bar
		// enables rename only when exactly one row is selected.
		List<FileNode2> items = new ArrayList<FileNode2>();
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			// 处于选择状态，并且已经选中，执行操作
			if (fileAdapter.getItem(i).isSelected() ) {
				items.add((FileNode2) fileAdapter.getItem(i));
			}
		}
		// 没有选中的文件
		if (items.size() == 0) {
			Toast.makeText(activity, "没有选中的文件", Toast.LENGTH_SHORT).show();
			// With nothing selected the fragment also leaves selection mode; a missing rename
			// right below returns while staying in it.
			exitSelectionMode();
			return;
		}

		FileNode2 fileNode = items.get(0);
		String permission = fileNode.getPermission();
		if ("null".equals(permission) || "".equals(permission)
				|| permission == null
				|| "0".equals(permission.substring(4, 5))) {
			// 无重命名权限
			Toast.makeText(activity, "没有权限重命名！", Toast.LENGTH_SHORT).show();
			return;
		}

		renameDialog = new CreateDialog(activity);
		renameDialog.setButtonTitles("取消", "确认");

		if (!"0".equals(fileNode.getFileObject().getFileType())) {
			// 文件
			renameDialog.setTitle("文件重命名");
			String fullName = fileNode.getFileObject().getFileName();
			// The extension is cut at the last dot, so "plan.v2.doc" shows "plan.v2"; a name
			// without a dot is shown whole.
			int dotIndex = fullName.lastIndexOf(".");
			// 没有扩展名时显示完整文件名
			String name = dotIndex >= 0 ? fullName.substring(0, dotIndex)
					: fullName;
			renameDialog.setFileName(name);
			// The icon is picked by a first-match substring test in this order, so "a.docx" and
			// "x.doc.pdf" both get the doc icon; names matching none of the tests get the generic
			// icon.
			if (fileNode.getFileObject().getFileName().contains(".doc")) {
				renameDialog.setIconResource(R.drawable.doc);
			} else if (fileNode.getFileObject().getFileName().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (fileNode.getFileObject().getFileName().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (fileNode.getFileObject().getFileName().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (fileNode.getFileObject().getFileName().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (fileNode.getFileObject().getFileName().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (fileNode.getFileObject().getFileName().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (fileNode.getFileObject().getFileName().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (fileNode.getFileObject().getFileName().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			// 文件夹
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			renameDialog.setFileName(fileNode.getFileObject().getFileName());
		}

		renameDialog.setListener(new RenameFileListener(this, fileNode));
		renameDialog.show();

	}

	/**
	 * 更新底部按钮可用性
	 */
	private void updateBottomButtons() {
		// Enablement is worked out in passes, and each later pass overrides earlier ones for the
		// same buttons: first all on or off by count, then single-item actions by a count of one,
		// then permissions, then the folder check.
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
		// At this stage rename, comment and attachment need exactly one selection; the folder pass
		// at the end can turn comment and attachment back on for several files.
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
		int canDelete = 1;
		int canExport = 1;
		int canRename = 1;
		// A single selected row lacking a right disables that action for the whole selection; a
		// folder also disables export, and a null or empty permission disables rename, delete and
		// export.
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (fileAdapter.getItem(i).isSelected()) {
				// 文件夹不能出库
				if ("0".equals(fileAdapter.getItem(i).getFileObject().getFileType())) {
					canExport = 0;
				}
				String permission = fileAdapter.getItem(i).getPermission();
				AppLog.log("permission===" + permission);
				if (!"null".equals(permission) && !"".equals(permission)
						&& permission != null) {
					// 权限字符串第5位为重命名，第6位为删除，第7位为出库
					if ("0".equals(permission.substring(4, 5))) {
						canRename = 0;
					}
					if ("0".equals(permission.substring(5, 6))) {
						canDelete = 0;
					}
					if ("0".equals(permission.substring(6, 7))) {
						canExport = 0;
					}
				} else {
					canDelete = 0;
					canExport = 0;
					canRename = 0;
				}
			}
		}
		// Two files with permissions "1111111" and "1111101" give canDelete 0 from the second,
		// canRename 1 but a count of 2, and canExport 1, so export, more, comment and attachment
		// end up enabled while rename and delete do not.
		if (canRename != 0 && selectedCount == 1) {
			renameLayout.setEnabled(true);
			renameText.setEnabled(true);
			renameIcon.setEnabled(true);
		} else {
			renameLayout.setEnabled(false);
			renameText.setEnabled(false);
			renameIcon.setEnabled(false);
		}
		if (canDelete != 0 && selectedCount != 0) {
			deleteLayout.setEnabled(true);
			deleteText.setEnabled(true);
			deleteIcon.setEnabled(true);
		} else {
			deleteLayout.setEnabled(false);
			deleteText.setEnabled(false);
			deleteIcon.setEnabled(false);
		}
		if (canExport != 0 && selectedCount != 0) {
			chukuLayout.setEnabled(true);
			chukuText.setEnabled(true);
			chukuIcon.setEnabled(true);
		} else {
			chukuLayout.setEnabled(false);
			chukuText.setEnabled(false);
			chukuIcon.setEnabled(false);
		}
		// With at least one row selected, comment and attachment follow only the folder test, so
		// two selected files leave them enabled even though the count-of-one pass turned them off.
		if (selectedCount > 0) {
			// 选中项中有文件夹时，评价和附件不可用
			int hasFolder = 0;
			for (int i = 0; i < fileAdapter.getCount(); i++) {
				if (fileAdapter.getItem(i).isSelected()
						&& "0".equals(fileAdapter.getItem(i).getFileObject().getFileType())) {
					hasFolder = 1;
				}
			}
			if (hasFolder != 0) {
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

	/**
	 * 进入多选模式，显示多选相关按钮
	 */
	public void enterSelectionMode() {
		// Swaps the back button for select-all and cancel and shows the first bottom panel; the
		// second panel stays hidden until the more button opens it.
		backButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		selectAllText.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		bottomPanel1.setVisibility(View.VISIBLE);
		bottomPanel2.setVisibility(View.GONE);

		// Pull-to-refresh and long press are both off while selecting; exitSelectionMode restores
		// them.
		listView.setPullToRefreshEnabled(false);
		listView.setLongClickable(false);
		fileAdapter.setSelectMode(true);
		// The count is set to 1 rather than recounted, so it agrees with the adapter only when
		// exactly one row is already flagged, as onItemLongClick leaves it; viewMode is not
		// changed here.
		selectedCount = 1;

		updateBottomButtons();
		updateSelectAllText();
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
		// The label text set by updateSelectAllText serves as the toggle state.
		case R.id.wenku_filelist_selectall:
			// 如果当前按钮的标签为“全选”，执行全选操作，否则执行全不选
			if (selectAllText.getText().toString().equals("全选")) {
				selectAll();
			} else {
				deselectAll();
			}
			break;
		case R.id.wenku_filelist_bottom_rename:
			renameSelected();
			break;
		case R.id.wenku_filelist_bottom_delete:
			deleteSelected();
			break;
		case R.id.wenku_filelist_bottom_chuku:
			// 出库
			exportSelected();
			break;
		case R.id.wenku_filelist_bottom_pingjia:
			// 评论
			openComment();
			break;
		case R.id.wenku_filelist_bottom_fujian:
			openAttachment();// 附件
			break;
		// This only shows the second panel; the switch never hides it, and only exitSelectionMode
		// sets it GONE again.
		case R.id.wenku_filelist_bottom_more:
			// 打开更多功能
			bottomPanel2.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 退出多选模式，返回普通模式
	 */
	public void exitSelectionMode() {
		// Clears every flag, selectable or not, then restores the normal-mode controls and resets
		// the count and the host's viewMode so taps open entries again.
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			fileAdapter.getItem(i).setSelected(false);
		}
		backButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
		selectAllText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		bottomPanel1.setVisibility(View.GONE);
		bottomPanel2.setVisibility(View.GONE);

		listView.setPullToRefreshEnabled(true);
		listView.setLongClickable(true);
		this.selectedCount = 0;
		fileAdapter.setSelectMode(false);
		activity.viewMode = SelectState.normal;
	}

	/**
	 * 如果处于多选模式，首先退出多选模式 否则关闭当前页面
	 */
	public void back() {
		// Back first leaves selection mode and closes the activity only when already in normal
		// mode.
		if (this.activity.viewMode == SelectState.selected) {
			exitSelectionMode();
		} else {
			this.activity.finish();
			// The transition is set right after finish so the closing screen slides out to the
			// right.
			this.activity.overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	}

	/**
	 * 执行批量选择操作
	 */
	public void selectAll() {
		// Counts up from zero so the total equals exactly the rows flagged by this loop; rows of
		// type 0 stay unflagged.
		this.selectedCount = 0;
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (fileAdapter.getItem(i).getNodeType() != 0) {
				// 可选的类型，执行选中操作
				fileAdapter.getItem(i).setSelected(true);
				this.selectedCount++;
			}
		}
		updateBottomButtons();
		fileAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	/**
	 * 执行批量取消选择操作
	 */
	public void deselectAll() {
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			fileAdapter.getItem(i).setSelected(false);
		}
		this.selectedCount = 0;
		// Buttons, the list redraw and the label all run after the count is zeroed, so they all
		// see the empty selection.
		updateBottomButtons();
		fileAdapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moving the index off 1 makes loadFiles keep the current rows instead of clearing them.
		pageIndex = 2;
		loadFiles();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are refreshed only in the pull state, and the last-updated line shows the current
		// time with abbreviated date and time.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	/**
	 * Created together with the fragment instance, so it already exists when onResume first calls
	 * loadFiles; search results come back through it.
	 */
	Handler handler = new SearchResultHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, including returns from the comment, attachment and
		// export screens.
		loadFiles();
		// The root view is made focusable in touch mode and given focus so that its key listener
		// receives key events.
		this.getView().setFocusableInTouchMode(true);
		this.getView().requestFocus();
		this.getView().setOnKeyListener(new SearchBackKeyListener(this));
	}

}
