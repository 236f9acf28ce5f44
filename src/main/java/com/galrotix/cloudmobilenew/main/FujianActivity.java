/*
 * Lists the attachments of one host file, requested through CloudApi with results delivered to
 * handler8, and lets the user preview files, page through images, upload, export (出库), rename or
 * delete. Each item's isFolder flag serves as its selection mark: a long press marks one row and
 * opens a popup, bindServices switches to edit mode, and setupContentLayout clears every mark and
 * restores the normal layout. selectedCount follows the marks and drives the bottom bar and the
 * select-all label. The permission string from the launching intent gates each action by one
 * character, where "0" denies: index 3 upload, 4 rename, 5 delete, 6 export.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.AttachmentAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.response.FileInfoParser;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for button clicks, row taps, long presses and pull-to-refresh
 * events, so every UI callback arrives on this instance.
 */
public class FujianActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {
	private ImageView backButton;
	private TextView titleText;
	private TextView uploadText;
	private TextView selectAllText;
	private TextView cancelText;
	PullToRefreshListView listView;
	private LinearLayout bottomBar;
	private LinearLayout bottomBarExtra;
	private LinearLayout bottomChuku;
	private LinearLayout bottomRename;
	private LinearLayout bottomDelete;

	private TextView bottomChukuText;
	private ImageView bottomChukuIcon;
	private TextView bottomRenameText;
	private ImageView bottomRenameIcon;
	private TextView bottomDeleteText;
	private ImageView bottomDeleteIcon;
	private ScrollView emptyView;
	TextView tipsText;
	AttachmentAdapter adapter;

	/**
	 * Launch extras read in onCreate; hostFileId chooses which attachments are loaded and is also
	 * sent as the path of an upload.
	 */
	private String hostFileId;
	private String title;
	private String permission;
	/**
	 * Defaults to -1 when the extra is absent; for a non-manager only 0 opens TiquActivity
	 * directly, and any other value goes through the apply dialog.
	 */
	private int auditType;
	String managerId;
	private String parentPath;
	private String userId;
	FileInfoParser helper;

	/**
	 * True when the first stored user record's title equals managerId; managers skip the auditType
	 * branch in exportSelected.
	 */
	private boolean isManager;

	DeleteDialog confirmDialog;
	CreateDialog renameDialog;
	ChukuDialog chukuDialog;

	/**
	 * Kept in step with the isFolder marks by selectAll, deselectAll, onItemClick and
	 * setupContentLayout; bindServices sets it to 1 directly.
	 */
	private int selectedCount = 0; // 选中文件或文件夹的数量
	/**
	 * Row taps toggle marks only while this is SelectState.selected; setupContentLayout resets it
	 * to normal.
	 */
	SelectState mode = SelectState.normal;
	private int loadCount = 0;

	/**
	 * Receives the attachment list requested by loadFileList, both on the first load and on each
	 * pull-to-refresh.
	 */
	Handler handler8 = new FujianMessageHandler(this);

	/**
	 * The popup gets one callback bound to the item and another bound to both the row view and the
	 * item, and is toggled anchored on the pressed row.
	 */
	private void showItemMenu(AdapterView<?> parent, View view, int position) {
		final FileInfo2 fileInfo = (FileInfo2) parent.getAdapter().getItem(
				position);

		FujianStatusCallback callback1 = new FujianStatusCallback(
				FujianActivity.this, fileInfo);
		FujianDeselectCallback callback2 = new FujianDeselectCallback(
				FujianActivity.this, view, fileInfo);

		OptionPopupWindow menu = new OptionPopupWindow(FujianActivity.this, 0,
				view, "出库", R.drawable.pop_chuku, "更多",
				R.drawable.yunpan_top_more, "更多", R.drawable.yunpan_top_more,
				callback1, callback2);

		menu.toggle(view, view, position);
	}

	/**
	 * 打开附件选择对话框，定位到点击的文件
	 */
	private void startExport(FileInfo2 fileInfo) {

		// The first stored user record supplies the title and code copied into every gallery
		// entry; the store must hold at least one record or get(0) throws.
		TransferDao transDao = new TransferDao(FujianActivity.this);
		String itemTitle = transDao.getAllUsers().get(0).getTitle();
		String itemCode = transDao.getAllUsers().get(0).getCode();
		transDao.close();

		List<ItemInfo2> data = new ArrayList<ItemInfo2>();
		// Collects only images whose file type is not "0", the type the rename dialog treats as a
		// folder, putting the file id in name and the file name in id.
		for (int j = 0; j < adapter.getCount(); j++) {
			if (FileTypeUtils.isImage(adapter.getItem(j).getFileName())
					&& !"0".equals(adapter.getItem(j).getFileType())) {
				ItemInfo2 info = new ItemInfo2();
				info.setName(adapter.getItem(j).getId());
				info.setId(adapter.getItem(j).getFileName());
				info.setType("1");
				info.setRemark(itemCode);
				info.setStatus(itemTitle);
				info.setCode("");
				data.add(info);
			}
		}

		// Finds the clicked file among the collected images and defaults to 0. For example, with
		// a.jpg, b.txt and c.png listed and c.png clicked, data holds two entries and pos becomes
		// 1.
		int pos = 0;
		for (int i = 0; i < data.size(); i++) {
			if (fileInfo.getId().equals(data.get(i).getName())) {
				pos = i;
			}
		}

		showSelectionDialog(data, pos);

	}

	/**
	 * 显示出库选择对话框（有审核角色）
	 */
	private void showApplyDialog(final String path) {
		confirmDialog = new DeleteDialog(this);
		confirmDialog.setButtonTitles("取消", "申请");
		confirmDialog.setContent("文档出库需要文库管理员审核批准\n是否立即申请转出文档？");
		// Pressing 申请 hands the comma-separated id list to FolderChoiceCallback.
		confirmDialog
				.setListener(new FolderChoiceCallback(FujianActivity.this,
						path));
		confirmDialog.show();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.fujian_back);
		titleText = (TextView) findViewById(R.id.fujian_title);
		titleText.setText(title);
		uploadText = (TextView) findViewById(R.id.fujian_upload);
		uploadText.setOnClickListener(this);
		selectAllText = (TextView) findViewById(R.id.fujian_selectall);
		selectAllText.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.fujian_cancel);
		cancelText.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.fujian_list);
		bottomBar = (LinearLayout) findViewById(R.id.fujian_bottom);
		bottomBarExtra = (LinearLayout) findViewById(R.id.fujian_bottom_1);
		bottomBar.setVisibility(View.GONE);
		bottomBarExtra.setVisibility(View.GONE);
		bottomChuku = (LinearLayout) findViewById(R.id.fujian_bottom_chuku);
		bottomChuku.setOnClickListener(this);
		bottomRename = (LinearLayout) findViewById(R.id.fujian_bottom_rename);
		bottomRename.setOnClickListener(this);
		bottomDelete = (LinearLayout) findViewById(R.id.fujian_bottom_delete);
		bottomDelete.setOnClickListener(this);
		bottomChukuText = (TextView) findViewById(R.id.fujian_bottom_chuku_text);
		bottomChukuIcon = (ImageView) findViewById(R.id.fujian_bottom_chuku_icon);
		bottomRenameText = (TextView) findViewById(R.id.fujian_bottom_rename_text);
		bottomRenameIcon = (ImageView) findViewById(R.id.fujian_bottom_rename_icon);
		bottomDeleteText = (TextView) findViewById(R.id.fujian_bottom_delete_text);
		bottomDeleteIcon = (ImageView) findViewById(R.id.fujian_bottom_delete_icon);

		if (isManager) {
			bottomChukuText.setText("出库");
			bottomChukuIcon.setImageResource(R.drawable.bottom_chuku_icon);
		} else {
			bottomChukuText.setText("出库");
			bottomChukuIcon.setImageResource(R.drawable.bottom_chuku_icon);
		}

		emptyView = (ScrollView) findViewById(R.id.fujian_empty);
		tipsText = (TextView) findViewById(R.id.fujian_tips);

		// The adapter is attached before loadFileList runs, so the handler has a list to fill when
		// results arrive.
		adapter = new AttachmentAdapter(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		// Long clicks start enabled; bindServices turns them off in edit mode and
		// setupContentLayout turns them back on.
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(this);
		loadFileList();
	}

	/**
	 * 加载附件列表
	 */
	final void loadFileList() {
		tipsText.setText("正在加载中...");
		// The result comes back asynchronously through handler8, not as a return value.
		CloudApi.getInstance(FujianActivity.this).getFileAttachments(
				hostFileId, handler8);
	}

	/**
	 * 更新全选文字
	 */
	private void updateSelectAllText() {
		// Compares against the full row count, so an empty list with nothing marked also shows
		// 全不选, and tapping that label then runs deselectAll.
		if (selectedCount == adapter.getCount()) {
			selectAllText.setText("全不选");
		} else {
			selectAllText.setText("全选");
		}
	}

	/**
	 * 删除
	 */
	private void requestDelete() {
		// A null, literal "null" or empty permission denies. Otherwise the character at index 5
		// decides, and the string must be at least 6 characters long or substring throws.
		if (permission == null || "null".equals(permission)
				|| "".equals(permission)) {
			Toast.makeText(FujianActivity.this, "没有权限删除！",
					Toast.LENGTH_SHORT).show();
		} else if ("0".equals(permission.substring(5, 6))) {
			Toast.makeText(FujianActivity.this, "没有权限删除！",
					Toast.LENGTH_SHORT).show();
		} else {
			showDeleteConfirm();
		}

	}

	/**
	 * 显示删除对话框
	 */
	private void showDeleteConfirm() {
		confirmDialog = new DeleteDialog(this);
		confirmDialog.setButtonTitles("取消", "确认");
		confirmDialog.setContent("删除附件？");
		// On confirm, SelectedItemsCallback acts on the marked items.
		confirmDialog.setListener(new SelectedItemsCallback(this));
		confirmDialog.show();
	}

	/**
	 * 显示重命名对话框
	 */
	private void showRenameDialog() {
		// Gathers the marked items but uses only the first; the bottom bar enables rename only
		// when exactly one item is marked.
		List<FileInfo2> list = new ArrayList<FileInfo2>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isFolder()) {
				list.add(adapter.getItem(i));
			}
		}

		if (list.size() == 0) {
			Toast.makeText(FujianActivity.this, "没有选中的文件", Toast.LENGTH_SHORT)
					.show();
			setupContentLayout();
		} else {
			final FileInfo2 fileInfo = list.get(0);

			// Rename uses the same null, "null" and empty checks, then the character at index 4,
			// which needs a string of at least 5 characters.
			if (permission == null || "null".equals(permission)
					|| "".equals(permission)) {
				Toast.makeText(FujianActivity.this, "没有权限重命名！",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(permission.substring(4, 5))) {
				Toast.makeText(FujianActivity.this, "没有权限重命名！",
						Toast.LENGTH_SHORT).show();
			} else {
				renameDialog = new CreateDialog(this);
				renameDialog.setButtonTitles("取消", "确认");
				// File type "0" is shown as a folder and keeps its full name; other files drop
				// their last extension, so "a.b.txt" is offered as "a.b".
				if ("0".equals(fileInfo.getFileType())) {
					renameDialog.setTitle("文件夹重命名");
					renameDialog.setIconResource(R.drawable.normal_folder);
					renameDialog.setFileName(fileInfo.getFileName());
				} else {
					renameDialog.setTitle("文件重命名");
					int dotIndex = fileInfo.getFileName().lastIndexOf(".");
					// 没有扩展名时使用完整文件名
					String name = dotIndex >= 0 ? fileInfo.getFileName().substring(0,
							dotIndex) : fileInfo.getFileName();
					renameDialog.setFileName(name);

					// The icon comes from the first listed extension found anywhere in the name,
					// so "x.doc.pdf" gets the doc icon and "y.docx" also matches .doc.
					if (fileInfo.getFileName().contains(".doc")) {
						renameDialog.setIconResource(R.drawable.doc);
					} else if (fileInfo.getFileName().contains(".xls")) {
						renameDialog.setIconResource(R.drawable.xls);
					} else if (fileInfo.getFileName().contains(".ppt")) {
						renameDialog.setIconResource(R.drawable.ppt);
					} else if (fileInfo.getFileName().contains(".txt")) {
						renameDialog.setIconResource(R.drawable.txt);
					} else if (fileInfo.getFileName().contains(".jpg")) {
						renameDialog.setIconResource(R.drawable.jpg);
					} else if (fileInfo.getFileName().contains(".mp3")) {
						renameDialog.setIconResource(R.drawable.mp3);
					} else if (fileInfo.getFileName().contains(".pdf")) {
						renameDialog.setIconResource(R.drawable.pdf);
					} else if (fileInfo.getFileName().contains(".rar")) {
						renameDialog.setIconResource(R.drawable.rar);
					} else if (fileInfo.getFileName().contains(".rmvb")) {
						renameDialog.setIconResource(R.drawable.rmvb);
					} else {
						renameDialog.setIconResource(R.drawable.nofiletype);
					}
				}

				// The listener receives the original item, not the trimmed name shown in the
				// dialog.
				renameDialog.setListener(new RenameFileListener(this,
						fileInfo));
				renameDialog.show();
			}
		}
	}

	/**
	 * 导出文件
	 */
	final void exportSelected() {
		AppLog.log("permission===" + permission);
		// Both branches apply the same index-6 permission check, which needs a string of at least
		// 7 characters. Managers always go straight to TiquActivity; non-managers do so only when
		// auditType is 0.
		if (isManager) {
			if (permission == null || "null".equals(permission)
					|| "".equals(permission)) {
				Toast.makeText(FujianActivity.this, "没有权限出库！",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(permission.substring(6, 7))) {
				Toast.makeText(FujianActivity.this, "没有权限出库！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Joins the marked item ids with commas and then drops the trailing comma, so ids
				// 12 and 15 give "12,15," and then "12,15".
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i).isFolder()) {
						stringBuffer.append(adapter.getItem(i).getId())
								.append(",");
					}
				}
				if (stringBuffer.lastIndexOf(",") == stringBuffer.length() - 1) {
					stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
				}

				// The id string must be built before this call, because setupContentLayout clears
				// every mark; the non-manager branch calls it only after choosing the next step.
				setupContentLayout();

				Intent intent = new Intent(FujianActivity.this,
						TiquActivity.class);
				intent.putExtra("applyId", stringBuffer.toString());
				intent.putExtra("sourcePath", parentPath);
				intent.putExtra("type", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		} else {
			if (permission == null || "null".equals(permission)
					|| "".equals(permission)) {
				Toast.makeText(FujianActivity.this, "没有权限出库！",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(permission.substring(6, 7))) {
				Toast.makeText(FujianActivity.this, "没有权限出库！",
						Toast.LENGTH_SHORT).show();
			} else {
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i).isFolder()) {
						stringBuffer.append(adapter.getItem(i).getId())
								.append(",");
					}
				}
				if (stringBuffer.lastIndexOf(",") == stringBuffer.length() - 1) {
					stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
				}
				if (auditType == 0) {
					Intent intent = new Intent(FujianActivity.this,
							TiquActivity.class);
					intent.putExtra("applyId", stringBuffer.toString());
					intent.putExtra("sourcePath", parentPath);
					intent.putExtra("type", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					// Any other auditType, including the -1 default, asks the user to apply for
					// audit with the same id list.
					showApplyDialog(stringBuffer.toString());
				}

				setupContentLayout();
			}
		}
	}

	/**
	 * 更新底部工具栏
	 */
	private void updateBottomButtons() {
		// First enables or disables all three actions by whether anything is marked, then
		// overrides rename so it is enabled only for exactly one mark. For example, with 3 marked,
		// export and delete are enabled and rename is disabled.
		if (selectedCount == 0) {
			bottomChuku.setEnabled(false);
			bottomChukuText.setEnabled(false);
			bottomChukuIcon.setEnabled(false);
			bottomRename.setEnabled(false);
			bottomRenameText.setEnabled(false);
			bottomRenameIcon.setEnabled(false);
			bottomDelete.setEnabled(false);
			bottomDeleteText.setEnabled(false);
			bottomDeleteIcon.setEnabled(false);
		} else {
			bottomChuku.setEnabled(true);
			bottomChukuText.setEnabled(true);
			bottomChukuIcon.setEnabled(true);
			bottomRename.setEnabled(true);
			bottomRenameText.setEnabled(true);
			bottomRenameIcon.setEnabled(true);
			bottomDelete.setEnabled(true);
			bottomDeleteText.setEnabled(true);
			bottomDeleteIcon.setEnabled(true);
		}
		if (selectedCount == 1) {
			bottomRename.setEnabled(true);
			bottomRenameText.setEnabled(true);
			bottomRenameIcon.setEnabled(true);
		} else {
			bottomRename.setEnabled(false);
			bottomRenameText.setEnabled(false);
			bottomRenameIcon.setEnabled(false);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are reset only when a pull starts; the last-updated text is the current time with
		// abbreviated date and time.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	@Override
	public void onRefresh(com.galrotix.cloudmobilenew.library.PullToRefreshBase<ListView> view) {
		// Reloads through the same request as the first load, so results again arrive on handler8.
		loadFileList();
	}

	/**
	 * 进入编辑模式
	 */
	public void bindServices() {
		backButton.setVisibility(View.GONE);
		uploadText.setVisibility(View.GONE);
		selectAllText.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		bottomBarExtra.setVisibility(View.VISIBLE);
		listView.setPullToRefreshEnabled(false);
		listView.setLongClickable(false);
		adapter.setEditMode(true);
		// Set to 1 rather than counted, so this assumes exactly one item is already marked, as
		// onItemLongClick leaves it.
		selectedCount = 1;
		updateBottomButtons();
		updateSelectAllText();
	}

	/**
	 * 设置默认布局
	 */
	public void setupContentLayout() {
		mode = SelectState.normal;
		// Clears every mark before hiding the edit controls, so no item stays selected into the
		// next edit session or a later export.
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}
		backButton.setVisibility(View.VISIBLE);
		uploadText.setVisibility(View.VISIBLE);
		selectAllText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		bottomBarExtra.setVisibility(View.GONE);
		listView.setPullToRefreshEnabled(true);
		listView.setLongClickable(true);
		selectedCount = 0;
		adapter.setEditMode(false);
	}

	/**
	 * 全选
	 */
	public void selectAll() {

		// Restarts from zero while marking, so selectedCount ends equal to adapter.getCount() and
		// the label flips to 全不选.
		selectedCount = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(true);
			selectedCount++;
		}

		updateBottomButtons();
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	public void deselectAll() {
		// Clears every mark and the count, so the bottom bar disables all actions and the label
		// returns to 全选 unless the list is empty.
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setFolder(false);
		}

		selectedCount = 0;

		updateBottomButtons();
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fujian_cancel:
			setupContentLayout();
			break;
		case R.id.fujian_selectall:
			// The choice is read from the label text, so updateSelectAllText must keep that text
			// in step with selectedCount.
			if (selectAllText.getText().toString().equals("全选")) {
				selectAll();
			} else {
				deselectAll();
			}
			break;
		case R.id.fujian_upload:
			AppLog.log("permission===" + permission);
			// Upload uses the same null, "null" and empty checks, then the character at index 3.
			if (permission == null || "null".equals(permission)
					|| "".equals(permission)) {
				Toast.makeText(FujianActivity.this, "没有权限上传！",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(permission.substring(3, 4))) {
				Toast.makeText(FujianActivity.this, "没有权限上传！",
						Toast.LENGTH_SHORT).show();
			} else {
				// The upload parameters travel in FileAttributes fields: title in hash, hostFileId
				// in path and parentPath in ownerId.
				FileAttributes fileInfo = new FileAttributes();
				fileInfo.setHash(title);
				fileInfo.setPath(hostFileId);
				fileInfo.setOwnerId(parentPath);
				showMoveFileDialog(fileInfo, null, "", 1);
			}
			break;
		case R.id.fujian_bottom_chuku:
			exportSelected();
			break;
		case R.id.fujian_bottom_rename:
			showRenameDialog();
			break;
		case R.id.fujian_bottom_delete:
			requestDelete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_fujian);
		Intent intent = getIntent();
		// These must be read before initViews, which shows title and calls loadFileList with
		// hostFileId.
		hostFileId = intent.getStringExtra("hostFileId");
		title = intent.getStringExtra("titleName");
		permission = intent.getStringExtra("permission");

		auditType = intent.getIntExtra("auditType", -1);
		managerId = intent.getStringExtra("managerId");
		parentPath = intent.getStringExtra("parentPath");

		// userId is the first stored record's title, so at least one record must exist; isManager
		// is then a plain string comparison with the managerId extra.
		TransferDao dao = new TransferDao(this);
		List<ItemInfo> itemList = dao.getAllUsers();
		userId = itemList.get(0).getTitle();
		dao.close();

		isManager = userId.equals(managerId);

		initViews();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Marks the pressed item and highlights its row before opening the menu. Returning true
		// consumes the long press, so onItemClick does not also fire.
		FileInfo2 fileInfo = (FileInfo2) parent.getAdapter().getItem(pos);
		View thumbFrame = view.findViewById(R.id.wendang_fujian_item);
		thumbFrame.setSelected(true);
		fileInfo.setFolder(true);
		adapter.notifyDataSetChanged();

		showItemMenu(parent, view, pos);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		FileInfo2 fileInfo = (FileInfo2) parent.getAdapter().getItem(position);
		// In selection mode a tap toggles the mark and moves the count by one. Otherwise images
		// open the gallery dialog and all other files go to preview or download.
		if (mode == SelectState.selected) {
			if (fileInfo.isFolder()) {
				fileInfo.setFolder(false);
				selectedCount--;
			} else {
				fileInfo.setFolder(true);
				selectedCount++;
			}
			adapter.notifyDataSetChanged();
			updateBottomButtons();
			updateSelectAllText();
		} else {
			if (FileTypeUtils.isImage(fileInfo.getFileName())) {
				startExport(fileInfo);
			} else {
				// The file id is passed in two argument positions, and the long size is narrowed
				// to int.
				previewOrDownloadFile(userId, parentPath, 1, fileInfo.getId(),
						fileInfo.getFileName(), fileInfo.getId(), (int) fileInfo.getSize(), 3,
						"");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is always consumed: in selected mode it only leaves that
		// mode, otherwise it closes the screen.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
			if (mode == SelectState.selected) {
				setupContentLayout();
			} else {
				hideKeyboard();
				finish();
				overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
