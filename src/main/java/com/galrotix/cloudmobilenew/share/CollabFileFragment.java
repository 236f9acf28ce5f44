/*
 * Shows the files of one collaboration share, passed in as the serializable "info" argument, and
 * runs its list, selection and submit flows. onCreate takes the MainActivity, onCreateView reads
 * the share and builds the views, and onResume or a pull-to-refresh asks CloudApi for the list.
 * Results come back through CollabMessageHandler, which fills the adapter and opens the follow-up
 * dialogs. Tapping an item previews it or opens an image gallery, long-pressing opens a popup
 * menu, and selection mode shows a bottom bar whose buttons depend on selectedCount. userRole,
 * derived from the current user's id, gates commit and integrate.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.DocumentAttachmentAdapter;
import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareDetail;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;
import com.galrotix.cloudmobilenew.lib.CommitTypeDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.CooperationDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.lib.WarehouseInDialog;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 协作撰文文件列表界面
 */
public class CollabFileFragment extends Fragment implements View.OnClickListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
	com.galrotix.cloudmobilenew.library.OnRefreshListener<ListView>,
	com.galrotix.cloudmobilenew.library.OnPullEventListener<ListView> {

    MainActivity activity;

    private Animation pushRightAnim;
    private Animation pushLeftAnim;

    private ImageView backButton;
    private TextView titleText;
    private TextView sortButton;

    private TextView selectAllText;
    private TextView cancelText;

    PullToRefreshListView listView;

    private LinearLayout bottomBar;

    private LinearLayout bottomBarHidden;

    private LinearLayout downloadButton;
    private LinearLayout commitButton;
    private LinearLayout rukuButton;

    private ImageView downloadIcon;
    private ImageView commitIcon;
    private ImageView rukuIcon;

    private TextView downloadText;
    private TextView commitText;
    private TextView rukuText;

    private ScrollView emptyView;

    TextView tipsText;

    DocumentAttachmentAdapter fileAdapter;

    /**
     * Count of items whose selected flag is set. Every path that changes the flags updates it by
     * hand, and the select-all label and the bottom-bar states are computed from it.
     */
    int selectedCount = 0;

    /**
     * Passed with sortOrder to the list request on each load.
     */
    String sortField = "fileName";
    String sortOrder = "asc";

    /**
     * Index preselected in the sort dialog.
     */
    int sortIndex = 0;

    ShareDetail info;

    /**
     * Receives every CloudApi callback for this screen. It is built in a field initializer, so it
     * is bound to the looper of the thread that constructs the fragment.
     */
    Handler messageHandler = new CollabMessageHandler(
	    CollabFileFragment.this);

    WarehouseInDialog submitDialog;

    /**
     * 0 means no role, 1 a listed recipient, 2 the sharer and 3 the receiver. Commit needs above 0
     * and integrate needs above 2.
     */
    int userRole = 0;

    CooperationDialog childDocsDialog;

    /**
     * Opens the commit-type dialog over the current selection. mode goes to
     * DismissRefreshListener, which runs when the dialog closes.
     */
    void showOperationDialog(int mode) {
	loadingDialog = new CommitTypeDialog(activity,
		new SelectedFilesActionListener(this));

	loadingDialog.setCanceledOnTouchOutside(true);
	loadingDialog.show();

	loadingDialog
		.setOnDismissListener(new DismissRefreshListener(this, mode));
    }

    /**
     * Held as a field so showChildDocuments can dismiss it once the child documents arrive.
     */
    CommitTypeDialog loadingDialog;

    private void showItemMenu(final AdapterView<?> parent, final View view,
	    final int position) {
	// Reads the row's FileResult from the list's own adapter. For a pull-to-refresh list that
	// adapter may wrap fileAdapter, so its item is used rather than indexing fileAdapter directly.
	final FileResult item = ((FileResult) ((Adapter) parent
		.getAdapter()).getItem(position));
	if (!"going".equals(info.getNote())) {
	}
	// optionListener handles the menu choices for this item. cancelCallback undoes the highlight
	// that onItemLongClick set.
	CoopPermissionListener optionListener = new CoopPermissionListener(this,
		item, 0);
	CollabItemCallback cancelCallback = new CollabItemCallback(this,
		view, item);
	if (0 == 0) {
	    new OptionPopupWindow(activity, 0, view, "提交协作",
		    R.drawable.pop_commit, "更多", R.drawable.yunpan_top_more,
		    "更多", R.drawable.yunpan_top_more, optionListener,
		    cancelCallback).toggle(view, view, position);
	} else {
	    new OptionPopupWindow(activity, 0, view, "下载",
		    R.drawable.pop_download, "提交协作", R.drawable.pop_commit,
		    "更多", R.drawable.yunpan_top_more, optionListener,
		    cancelCallback).toggle(view, view, position);
	}
    }

    /**
     * Builds the gallery list from the adapter's image files, excluding entries whose type is "0",
     * and opens it at the tapped file.
     */
    private void openChildDocs(FileResult fileResult) {

	TransferDao transferDao = new TransferDao(activity);
	// Both values come from the first stored record and are copied into every gallery entry as
	// remark and status.
	String shareName = transferDao.getAllUsers().get(0).getTitle();
	String newFolderId = transferDao.getAllUsers().get(0).getCode();
	transferDao.close();

	List<ItemInfo2> items_doc = new ArrayList<ItemInfo2>();
	for (int i = 0; i < fileAdapter.getCount(); i++) {
	    if (!FileTypeUtils.isImage(fileAdapter.getItem(i).getFile()
		    .getFileName())) {
		continue;
	    }
	    if ("0".equals(fileAdapter.getItem(i).getFile().getFileType())) {
		continue;
	    }
	    ItemInfo2 appInfo = new ItemInfo2();

	    // Name holds the file id and id holds the file name. The position search below matches on
	    // getName against the file id.
	    appInfo.setName(fileAdapter.getItem(i).getFile().getId());
	    appInfo.setId(fileAdapter.getItem(i).getFile().getFileName());
	    appInfo.setType(String.valueOf(fileAdapter.getItem(i).getFile()
		    .getOwnerType()));
	    appInfo.setRemark(newFolderId);
	    appInfo.setStatus(shareName);
	    appInfo.setCode("");
	    items_doc.add(appInfo);
	}
	// Finds the tapped file's index in the filtered list, with the last match winning and 0 if
	// none match. Example: for a.jpg, b.doc and c.png, tapping c.png gives the list [a.jpg, c.png]
	// and position 1.
	int position = 0;

	for (int i = 0; i < items_doc.size(); i++) {
	    if (fileResult.getFile().getId().equals(items_doc.get(i).getName())) {
		position = i;
	    }
	}

	activity.showSelectionDialog(items_doc, position);
    }

    /**
     * entity may be null; the handler passes null for one of its result codes.
     */
    void showSubmitResult(final CoopFileResponse entity) {
	submitDialog = new WarehouseInDialog(activity,
		new IntegrationChoiceListener(this, entity));
	submitDialog.setCanceledOnTouchOutside(true);
	submitDialog.show();
    }

    final void showChildDocuments(List<FileInfo2> items,
	    String coopFileId) {
	// On an empty list only a toast appears, and selection mode and the commit-type dialog stay
	// open.
	if (items.size() == 0) {
	    Toast.makeText(activity, "没有待提交的子协作文档", Toast.LENGTH_SHORT).show();
	    return;
	}

	// Leaves selection mode and closes the commit-type dialog before showing the child-document
	// picker.
	exitSelectionMode();
	if (loadingDialog != null) {
	    loadingDialog.dismiss();
	}

	childDocsDialog = new CooperationDialog(
		activity, items);

	// coopFileId travels with the listener so the chosen child documents are sent against that
	// collaboration file.
	childDocsDialog
		.setListener(new CoopSendListener(this,
			coopFileId));

	childDocsDialog.show();
    }

    /**
     * Compares the current user's path id with the share's receiver, then its sharer, then each
     * recipient, and the first match sets the role. Example: a user who is both sharer and
     * recipient gets role 2.
     */
    private void resolveUserRole() {
	// 数值越大，允许的操作越多
	userRole = 0;

	String pathName = AppHelper.getFirstTaskPath(activity);

	if (pathName.equals(info.getReceiver().getUserId())) {
	    userRole = 3;
	    return;
	}
	if (pathName.equals(info.getSharer().getUserId())) {
	    userRole = 2;
	    return;
	}
	// With a null recipient list, an unmatched user stays at role 0.
	if (info.getRecipients() != null) {
	    for (int i = 0; i < info.getRecipients().size(); i++) {
		if (pathName.equals(info.getRecipients().get(i).getUserId())) {
		    userRole = 1;
		    return;
		}
	    }
	} else {
	    userRole = 0;
	}
    }

    final void loadFileList() {
	// Shown in the empty view until the handler replaces it with the result or error text.
	tipsText.setText("正在加载中...");

	// The request is asynchronous and answers through messageHandler, which also ends the
	// pull-to-refresh animation.
	CloudApi.getInstance(activity).getEnterCoop(
		info.getRemark(), info.getShareId(), sortField, sortOrder,
		messageHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Cached for the whole lifecycle. Every view and dialog below uses it as the context.
	activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Read before resolveUserRole and the title setup, both of which use it.
	info = (ShareDetail) getArguments().getSerializable("info");

	resolveUserRole();

	pushRightAnim = AnimationUtils.loadAnimation(activity,
		R.anim.push_right_in);
	pushRightAnim.setDuration(300);

	pushLeftAnim = AnimationUtils.loadAnimation(activity,
		R.anim.push_left_in);
	pushLeftAnim.setDuration(300);

	View view = inflater.inflate(R.layout.app_hezuo_filelist,
		container, false);

	backButton = (ImageView) view.findViewById(R.id.hezuo_filelist_back);
	backButton.setOnClickListener(this);
	sortButton = (TextView) view.findViewById(R.id.hezuo_filelist_sort);
	sortButton.setOnClickListener(this);

	titleText = (TextView) view.findViewById(R.id.hezuo_filelist_title);
	titleText.setText(info.getShareName());

	selectAllText = (TextView) view
		.findViewById(R.id.hezuo_filelist_selectall);
	selectAllText.setOnClickListener(this);

	cancelText = (TextView) view.findViewById(R.id.hezuo_filelist_cancel);
	cancelText.setOnClickListener(this);

	listView = (PullToRefreshListView) view
		.findViewById(R.id.hezuo_filelist_list);

	bottomBar = (LinearLayout) view.findViewById(R.id.hezuo_filelist_bottom);
	bottomBarHidden = (LinearLayout) view
		.findViewById(R.id.hezuo_filelist_bottom_1);

	bottomBar.setVisibility(View.GONE);
	bottomBarHidden.setVisibility(View.GONE);

	downloadButton = (LinearLayout) view
		.findViewById(R.id.hezuo_filelist_bottom_download);
	downloadButton.setOnClickListener(this);

	commitButton = (LinearLayout) view
		.findViewById(R.id.hezuo_filelist_bottom_commit);
	commitButton.setOnClickListener(this);

	rukuButton = (LinearLayout) view
		.findViewById(R.id.hezuo_filelist_bottom_ruku);
	rukuButton.setOnClickListener(this);

	downloadText = (TextView) view
		.findViewById(R.id.hezuo_filelist_bottom_download_text);
	downloadIcon = (ImageView) view
		.findViewById(R.id.hezuo_filelist_bottom_download_icon);
	commitText = (TextView) view
		.findViewById(R.id.hezuo_filelist_bottom_commit_text);
	commitIcon = (ImageView) view
		.findViewById(R.id.hezuo_filelist_bottom_commit_icon);
	rukuText = (TextView) view
		.findViewById(R.id.hezuo_filelist_bottom_ruku_text);
	rukuIcon = (ImageView) view
		.findViewById(R.id.hezuo_filelist_bottom_ruku_icon);

	// The commit and integrate buttons exist only while the share's note is "going". The
	// long-press menu uses the same check.
	if ("going".equals(info.getNote())) {
	    commitButton.setVisibility(View.VISIBLE);
	    rukuButton.setVisibility(View.VISIBLE);
	} else {
	    commitButton.setVisibility(View.GONE);
	    rukuButton.setVisibility(View.GONE);
	}

	emptyView = (ScrollView) view
		.findViewById(R.id.hezuo_filelist_empty);
	tipsText = (TextView) view.findViewById(R.id.hezuo_filelist_tips);

	fileAdapter = new DocumentAttachmentAdapter(activity);
	listView.setAdapter(fileAdapter);
	// When the adapter is empty, the list shows emptyView, which holds tipsText.
	listView.setEmptyView(emptyView);
	listView.setOnItemClickListener(this);
	listView.setOnPullEventListener(this);
	listView.setOnRefreshListener(this);
	listView.setLongClickable(true);
	listView.setOnItemLongClickListener(this);

	return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	FileResult item = ((FileResult) ((Adapter) parent.getAdapter())
		.getItem(position));
	// In selection mode a tap toggles the item's flag and keeps selectedCount in step. Otherwise
	// the tap opens the file.
	if (activity.selectMode == SelectState.selected) {
	    // 多选模式，改变选中状态及勾选按钮
	    if (item.isSelected()) {
		item.setSelected(false);
		selectedCount--;
	    } else {
		item.setSelected(true);
		selectedCount++;
	    }
	    fileAdapter.notifyDataSetChanged();
	    // 更新底部按钮状态
	    updateButtonStates();
	    updateSelectAllText();
	} else {
	    // Images open in the gallery. Other files go to preview or download under a path built
	    // from the share name, with the size narrowed to int.
	    if (FileTypeUtils.isImage(item.getFile().getFileName())) {
		openChildDocs(item);
	    } else {
		activity.previewOrDownloadFile(info.getShareId(),
			"协作撰文/" + info.getShareName(), 1, item.getFile()
				.getId(), item.getFile().getFileName(), item
				.getFile().getId(), (int) item.getFile().getSize(),
			4, item.getFile().getHash());
	    }
	}
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
	    final int position, long id) {
	FileResult item = ((FileResult) ((Adapter) parent.getAdapter())
		.getItem(position));
	// Highlights the row and flags the item before the menu opens, and CollabItemCallback clears
	// both.
	view.findViewById(R.id.wendang_fujian_item).setSelected(true);
	item.setSelected(true);
	fileAdapter.notifyDataSetChanged();

	if ("going".equals(info.getNote())) {
	    showItemMenu(parent, view, position);
	}
	// Returns true even when no menu is shown, so the long press is consumed and no click follows
	// it.
	return true;
    }

    @Override
    public void onResume() {
	super.onResume();

	// Reloads on each resume only when the activity's appLevel is 1.
	if (activity.appLevel == 1) {
	    loadFileList();
	}
    }

    /**
     * Swaps the title-bar buttons for select-all and cancel and shows the bottom bar. It also
     * turns off pull-to-refresh and long press while selecting.
     */
    public void enterSelectionMode() {
	// 显示底部按钮
	// 进入选择模式
	backButton.setVisibility(View.GONE);
	sortButton.setVisibility(View.GONE);
	selectAllText.setVisibility(View.VISIBLE);
	cancelText.setVisibility(View.VISIBLE);

	bottomBar.setVisibility(View.VISIBLE);
	bottomBarHidden.setVisibility(View.VISIBLE);

	listView.setPullToRefreshEnabled(false);
	listView.setLongClickable(false);

	fileAdapter.setSelectionMode(true);
	// Starts the count at 1 without recounting the item flags. The button states and the
	// select-all label are then derived from that count.
	selectedCount = 1;
	updateButtonStates();
	updateSelectAllText();
    }

    private void updateSelectAllText() {
	// Example: with 3 items and 3 selected the label reads "全不选". An empty list also gives 0 == 0
	// and shows that label.
	if (this.selectedCount == this.fileAdapter.getCount()) {
	    selectAllText.setText("全不选");
	} else {
	    selectAllText.setText("全选");
	}
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	loadFileList();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
	    com.galrotix.cloudmobilenew.library.State state,
	    com.galrotix.cloudmobilenew.library.Mode direction) {
	// Each time a pull starts, the labels are reset and the last-updated line is stamped with the
	// current date and time.
	if (state.equals(com.galrotix.cloudmobilenew.library.State.PULL_TO_REFRESH)) {
	    refreshView.getLoadingLayoutProxy().setPullLabel(
		    getString(R.string.pull_to_refresh_pull_label));
	    refreshView.getLoadingLayoutProxy().setReleaseLabel(
		    getString(R.string.pull_to_refresh_release_label));
	    refreshView.getLoadingLayoutProxy().setRefreshingLabel(
		    getString(R.string.pull_to_refresh_refreshing_label));

	    String updateTime = null;
	    long currentTimeMillis = new Date().getTime();
	    int flag = DateUtils.FORMAT_SHOW_DATE;
	    flag |= DateUtils.FORMAT_ABBREV_ALL;
	    flag |= DateUtils.FORMAT_SHOW_TIME;
	    updateTime = DateUtils.formatDateTime(activity,
		    currentTimeMillis, flag);
	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
		    getString(R.string.updated) + " : " + updateTime);
	}
    }

    /**
     * Clears every item's flag and resets selectedCount to 0, so no selection carries over into
     * normal browsing. Pull-to-refresh and long press come back on.
     */
    public void exitSelectionMode() {
	// 隐藏底部按钮
	// 退出选择模式
	activity.exitSelectMode();

	for (int i = 0; i < fileAdapter.getCount(); i++) {
	    fileAdapter.getItem(i).setSelected(false);
	}

	backButton.setVisibility(View.VISIBLE);
	sortButton.setVisibility(View.VISIBLE);
	selectAllText.setVisibility(View.GONE);
	cancelText.setVisibility(View.GONE);

	bottomBar.setVisibility(View.GONE);

	bottomBarHidden.setVisibility(View.GONE);

	listView.setPullToRefreshEnabled(true);
	listView.setLongClickable(true);
	selectedCount = 0;
	fileAdapter.setSelectionMode(false);
    }

    SortDialog sortDialog;

    /**
     * The choice comes back through SortOrderListener.
     */
    private void showSortDialog() {
	sortDialog = new SortDialog(activity, sortIndex);
	sortDialog.setListener(new SortOrderListener(this));
	sortDialog.setCanceledOnTouchOutside(true);
	sortDialog.show();
    }

    DeleteDialog confirmDialog;

    /**
     * When the only-WiFi preference is on and WiFi is off, a confirm dialog is shown first and its
     * listener decides whether to continue. Otherwise the selected files are downloaded.
     */
    final void downloadSelected() {
	Boolean isOnlyWifi = (Boolean) PrefsHelper
		.getInstance(activity).get("isOnlyWifi",
			Boolean.class);
	if (isOnlyWifi && !CommonUtils.isWifiConnected(activity)) {
	    confirmDialog = new DeleteDialog(activity);
	    confirmDialog.setButtonTitles("取消", "继续");
	    confirmDialog
		    .setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
	    confirmDialog.setListener(new WifiConfirmListener4(this));
	    confirmDialog.show();
	} else {
	    activity.showLoadingDialog();

	    // Collects the selected items first, because exitSelectionMode below clears every selected
	    // flag.
	    List<FileResult> items = new ArrayList<FileResult>();
	    for (int i = 0; i < fileAdapter.getCount(); i++) {
		if (fileAdapter.getItem(i).isSelected()) {
		    items.add(fileAdapter.getItem(i));
		}
	    }
	    exitSelectionMode();

	    // 批量下载
	    AppLog.log("size===" + items.size());
	    // The batch runs off the UI thread. The handler's "added to download list" toast is what
	    // closes the loading dialog.
	    new Thread(new BatchSendTask2(CollabFileFragment.this, items))
		    .start();
	}
    }

    /**
     * The three rules are applied in order and each later rule overrides the earlier ones. With no
     * selection everything is off; commit and integrate are on only for exactly one item; download
     * is off if any selected item has type "0".
     */
    private void updateButtonStates() {
	if (selectedCount == 0) {
	    // 禁用所有按钮
	    downloadButton.setEnabled(false);
	    downloadText.setEnabled(false);
	    downloadIcon.setEnabled(false);

	    commitButton.setEnabled(false);
	    commitText.setEnabled(false);
	    commitIcon.setEnabled(false);

	    rukuButton.setEnabled(false);
	    rukuText.setEnabled(false);
	    rukuIcon.setEnabled(false);
	} else {
	    // 恢复所有按钮
	    downloadButton.setEnabled(true);
	    downloadText.setEnabled(true);
	    downloadIcon.setEnabled(true);

	    commitButton.setEnabled(true);
	    commitText.setEnabled(true);
	    commitIcon.setEnabled(true);

	    rukuButton.setEnabled(true);
	    rukuText.setEnabled(true);
	    rukuIcon.setEnabled(true);
	}
	// Example: with 2 plain files selected, the first rule enables everything, this rule turns
	// commit and integrate off, and download stays on.
	if (selectedCount == 1) {
	    // 恢复提交和入库按钮
	    commitButton.setEnabled(true);
	    commitText.setEnabled(true);
	    commitIcon.setEnabled(true);

	    rukuButton.setEnabled(true);
	    rukuText.setEnabled(true);
	    rukuIcon.setEnabled(true);
	} else {
	    // 禁用提交和入库按钮
	    commitButton.setEnabled(false);
	    commitText.setEnabled(false);
	    commitIcon.setEnabled(false);

	    rukuButton.setEnabled(false);
	    rukuText.setEnabled(false);
	    rukuIcon.setEnabled(false);
	}
	if (selectedCount > 0) {

	    boolean hasFolder = false;
	    for (int i = 0; i < fileAdapter.getCount(); i++) {

		// Scans every selected item. Example: one selected item of type "0" leaves commit and
		// integrate on but turns download off.
		if (fileAdapter.getItem(i).isSelected()
			&& "0".equals(fileAdapter.getItem(i).getFile()
				.getFileType())) {
		    hasFolder = true;
		}
	    }

	    if (hasFolder) {
		downloadButton.setEnabled(false);
		downloadText.setEnabled(false);
		downloadIcon.setEnabled(false);
	    } else {
		downloadButton.setEnabled(true);
		downloadText.setEnabled(true);
		downloadIcon.setEnabled(true);
	    }
	}
    }

    /**
     * In selection mode, back only leaves selection mode. Otherwise it slides away the list
     * container of the fragment tagged "hezuo" and sets appSubPage to 2 for a "going" share or 7
     * for any other.
     */
    public void back() {
	if (activity.selectMode == SelectState.selected) {
	    exitSelectionMode();
	} else {
	    ((CoopTabsFragment) activity.getSupportFragmentManager()
		    .findFragmentByTag("hezuo")).listContainer
		    .startAnimation(pushRightAnim);
	    ((CoopTabsFragment) activity.getSupportFragmentManager()
		    .findFragmentByTag("hezuo")).listContainer
		    .setVisibility(View.GONE);

	    if (!"going".equals(info.getNote())) {
		activity.appSubPage = 7;
	    } else {
		activity.appSubPage = 2;
	    }
	}
    }

    /**
     * Flags every item and counts them one by one, so selectedCount ends equal to the adapter
     * count and the label switches to "全不选".
     */
    public void selectAll() {
	selectedCount = 0;
	for (int i = 0; i < fileAdapter.getCount(); i++) {
	    fileAdapter.getItem(i).setSelected(true);
	    selectedCount++;
	}
	updateButtonStates();
	fileAdapter.notifyDataSetChanged();
	// 切换按钮为全不选
	updateSelectAllText();
    }

    /**
     * Clears every flag, sets the count to 0 and disables all bottom buttons through
     * updateButtonStates.
     */
    public void deselectAll() {
	for (int i = 0; i < fileAdapter.getCount(); i++) {
	    fileAdapter.getItem(i).setSelected(false);
	}
	selectedCount = 0;
	updateButtonStates();
	fileAdapter.notifyDataSetChanged();
	// 切换按钮为全选
	updateSelectAllText();
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.hezuo_filelist_back:
	    back();
	    break;
	case R.id.hezuo_filelist_cancel:
	    exitSelectionMode();
	    break;
	case R.id.hezuo_filelist_selectall:
	    // Decides by the label text. updateSelectAllText keeps that text in line with
	    // selectedCount.
	    if (selectAllText.getText().toString().equals("全选")) {
		selectAll();
	    } else {
		deselectAll();
	    }
	    break;
	case R.id.hezuo_filelist_sort:
	    showSortDialog();
	    break;
	case R.id.hezuo_filelist_bottom_download:
	    downloadSelected();
	    break;
	case R.id.hezuo_filelist_bottom_commit:
	    // Any role above 0 may commit, meaning a recipient, the sharer or the receiver.
	    if (userRole > 0) {
		showOperationDialog(1);
	    } else {
		Toast.makeText(activity, "你没有权限提交协作", Toast.LENGTH_SHORT).show();
	    }
	    break;
	case R.id.hezuo_filelist_bottom_ruku:
	    // Only role 3, the receiver, may integrate.
	    if (userRole > 2) {
		List<FileResult> items = new ArrayList<FileResult>();
		for (int i = 0; i < fileAdapter.getCount(); i++) {
		    if (fileAdapter.getItem(i).isSelected()) {
			items.add((FileResult) fileAdapter.getItem(i));
		    }
		}
		if (items.size() == 0) {
		    Toast.makeText(activity, "没有选中的协作文档", Toast.LENGTH_SHORT)
			    .show();
		    return;
		}

		activity.showLoadingDialog();

		// Only the first selected item's label is sent, and the answer arrives through
		// messageHandler.
		CloudApi.getInstance(activity).getIntegerModifyInfo(
			info.getShareId(), items.get(0).getLabel(),
			messageHandler);
	    } else {
		Toast.makeText(activity, "你没有权限整合文档入库",
			Toast.LENGTH_SHORT).show();
	    }
	    break;
	}
    }

}
