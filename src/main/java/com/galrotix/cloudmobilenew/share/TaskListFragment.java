/*
 * Shows one level of a project's file tree as a pull-to-refresh list inside a
 * TaskCheckOutActivity, and lets the user browse into folders, preview or download files, and
 * review documents. Each level is a FieldConfig frame on navStack; loadData always queries with
 * the top frame, and back() pops it. Server replies come back through the shared handler, which is
 * also handed to CloudApi calls and poked by bindPermissions. A select mode, driven by each
 * FileNode's editable flag and the selectedCount counter, swaps the title bar for select-all and
 * cancel controls and shows the bottom action bar.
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
import com.galrotix.cloudmobilenew.adapter.WorkFileAdapter;
import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.Task;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.StringUtils;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.TaskCheckOutActivity;
import com.galrotix.cloudmobilenew.main.TaskDocumentCheckActivity;
import com.galrotix.cloudmobilenew.main.TaskDocumentCheckInfoActivity;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.NoteListHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {
	PullToRefreshListView listView;
	private LinearLayout bottomBar;
	private LinearLayout bottomBarSecondary;
	private LinearLayout downloadButton,deleteButton,checkButton, checkInfoButton;
	private TextView downloadText,deleteText, checkText, checkInfoText;
	private ImageView downloadIcon,deleteIcon,checkIcon, checkInfoIcon;
	private ImageView backButton, moreButton;
	private String currentUserId;
	private TextView selectAllText, cancelText,titleText;
	FileNode currentItem;
	ProjectDetail projectInfo;
	private ScrollView emptyView;
	WorkFileAdapter adapter;
	DeleteDialog dialog;
	NoteListHolder taskModel;
	ApproverDataManager permissionModel;
	private Animation enterAnim, exitAnim;
	int dialogType = 0;
	SortDialog sortDialog;
	int selectedCount = 0;
	/**
	 * Navigation frames, root first. The top frame holds the project id (footer), node id
	 * (summary), task id (label), path (tip), display title (placeholder) and the current user's
	 * permission flags for that folder.
	 */
	List<FieldConfig> navStack = new ArrayList<FieldConfig>();
	/**
	 * Set to 1 to clear the adapter before the next load; onRefresh sets 2, so a refresh does not
	 * clear the list first.
	 */
	int pageNo = 1;
	TaskCheckOutActivity activity;
	TextView tipsText;
	TextView infoText;
	/**
	 * Receives every CloudApi reply issued from this fragment, plus message 88 from
	 * bindPermissions.
	 */
	Handler handler = new FileOpHandler2(this);

	/**
	 * Acts on the last item whose editable flag is set, since the loop overwrites selectedItem on
	 * each match. When type is 0, select mode is left even if the document is unreviewed; when
	 * type is 1 it stays on in that case.
	 */
	void openCheckInfo(int type) {
		FileNode selectedItem = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedItem = (adapter.getItem(i).isEditable() ? adapter.getItem(i)
					: selectedItem);
		}
		if (selectedItem != null) {
			if (selectedItem.getVerifyStatus() == 0) {
				if (type == 0)
					exitSelectMode();
				Toast.makeText(activity, "该文档还未审核", Toast.LENGTH_SHORT).show();
			} else {
				exitSelectMode();
				Intent intent = new Intent(activity,
						TaskDocumentCheckInfoActivity.class);
				intent.putExtra("info", selectedItem);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}


	/**
	 * Folders (fileType "0") get a pause/continue entry whose label and icon follow the task
	 * status; status 1 offers pause, and any other value offers continue. Other items get
	 * download, review details and more.
	 */
	private void showItemMenu(AdapterView<?> parent, View v, int position) {
		FileNode item = (FileNode) parent.getAdapter().getItem(position);
		int fileType, iconRes;
		if ("0".equals(item.getFileType()))
			fileType = 0;
		else
			fileType = 1;
		String pcontent = "";
		switch (item.getAuthority().getTaskStatus()) {
		case 1:
			pcontent = "暂停";
			iconRes = R.drawable.pop_stop;
			break;
		case 2:
			pcontent = "继续";
			iconRes = R.drawable.pop_continue;
			break;
		default:
			pcontent = "继续";
			iconRes = R.drawable.pop_continue;
		}
		// True whenever the item carries a non-empty task id.
		boolean isStoped;
		if (StringUtils.isEmpty(item.getTaskId()))
			isStoped = false;
		else
			isStoped = true;
		FileItemActionCallback optionCallback = new FileItemActionCallback(this,
				fileType, isStoped, v, item);
		FileItemDeselectCallback deselectCallback = new FileItemDeselectCallback(
				this, v, item);
		if (fileType != 0)
			new OptionPopupWindow(activity, fileType, v, "下载",
					R.drawable.pop_download, "审核详情",
					R.drawable.pop_checkinfo, "更多", R.drawable.yunpan_top_more,
					optionCallback, deselectCallback).toggle(v, v, position);
		else
			new OptionPopupWindow(activity, fileType, v, pcontent, iconRes,
					"任务详情", R.drawable.pop_taskinfo, "更多",
					R.drawable.yunpan_top_more, optionCallback,
					deselectCallback).toggle(v, v, position);
	}

	/**
	 * Builds a gallery from every image in the adapter that is not a folder, tagging each with the
	 * first stored user's code and title. The start index is the last gallery entry whose name
	 * equals the tapped file id; with no match it stays 0.
	 */
	private void openDocumentViewer(FileNode fileNode) {

		TransferDao transferDao = new TransferDao(activity);
		// get(0) needs at least one stored user.
		String userID = transferDao.getAllUsers().get(0).getTitle();
		String userCode = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		List<ItemInfo2> items = new ArrayList<ItemInfo2>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (FileTypeUtils.isImage(adapter.getItem(i).getFileName())&&!"0".equals(adapter.getItem(i).getFileType())) {
				ItemInfo2 item = new ItemInfo2();
				item.setName(adapter.getItem(i).getFileId());
				item.setId(adapter.getItem(i).getFileName());
				item.setType("7");
				item.setRemark(userCode);
				item.setStatus(userID);
				item.setCode("");
				items.add(item);
			}
		}
		int itemIndex = 0;
		for (int i = 0; i < items.size(); i++)
			itemIndex = ((fileNode.getFileId().equals(items.get(i).getName())) ? i
					: itemIndex);
		activity.showSelectionDialog(items, itemIndex);
	}

	/**
	 * With type 0 the node's own flags decide; any other type ignores fileNode and reads the top
	 * navStack frame, so callers may pass null there. Example: a frame with required false but
	 * visible true yields true.
	 */
	final boolean hasPermission(int type, FileNode fileNode) {
		boolean hasPerm = false;
		if (type == 0) {
			if (fileNode != null) {
				if (fileNode.isProjectMemberCanBrowse()) {
					hasPerm = true;
				} else {
					if (fileNode.isProjectBrowser() || fileNode.isProjectOwner()
							|| fileNode.isRoleHeadManager()
							|| fileNode.isRoleProjectViewer()
							|| fileNode.isTaskOwner()
							|| fileNode.isTaskVerifyUser()) {
						hasPerm = true;
					} else {
						hasPerm = false;
					}
				}
			} else
				hasPerm = false;
		} else {
			FieldConfig para = navStack.get(navStack.size() - 1);
			if (para.isRequired()) {
				hasPerm = true;
			} else {
				if (para.isMultiple() || para.isEditable() || para.isSearchable()
						|| para.isSortable() || para.isVisible()
						|| para.isEnabled()) {
					hasPerm = true;
				} else {
					hasPerm = false;
				}
			}
		}
		return hasPerm;
	}

	/**
	 * Only project owners may toggle. Status 1 sends a request for status 2 and status 2 a request
	 * for 1; status 3 shows a toast, and any other status sends nothing.
	 */
	final  void toggleTaskPause(FileNode fileNode) {

		if (!fileNode.isProjectOwner()) {
			Toast.makeText(activity,
					"你不是项目负责人无法暂停/继续", Toast.LENGTH_SHORT).show();
		} else {
			// Stored before the status is checked, so an owner's tap on a timed-out task still
			// replaces currentItem.
			currentItem = fileNode;
			if (fileNode.getAuthority().getTaskStatus() == 3) {
				Toast.makeText(activity,
						"超时任务无法暂停/继续", Toast.LENGTH_SHORT).show();
			} else if (fileNode.getAuthority().getTaskStatus() == 1) {
				activity.showLoadingDialog();
				CloudApi.getInstance(activity).updateTaskStatus(
						fileNode.getAuthority().getProject().getId(),
						fileNode.getTaskId(), 2, handler);
			} else if (fileNode.getAuthority().getTaskStatus() == 2) {
				activity.showLoadingDialog();
				CloudApi.getInstance(activity).updateTaskStatus(
						fileNode.getAuthority().getProject().getId(),
						fileNode.getTaskId(), 1, handler);
			}
		}
	}
	/***
	 * 加载数据
	 */
	final void loadData() {
		// Only a first-page load empties the adapter.
		if (pageNo == 1) {
			adapter.clear();
		}
		tipsText.setText("正在加载中...");
		// With no frame from the arguments, the root frame is built from projectInfo: subtitle
		// "asc", title "fileName", width and height -1, and an empty label, which marks the root
		// as a level that offers no upload.
		if (navStack.size() == 0) {
			FieldConfig fieldConfig = new FieldConfig();
			fieldConfig.setSubtitle("asc");
			fieldConfig.setHeight(-1);
			fieldConfig.setTitle("fileName");
			fieldConfig.setCaption("");
			fieldConfig.setWidth(-1);
			fieldConfig.setTip(projectInfo.getName());
			fieldConfig.setSummary(projectInfo.getOwnerId());
			fieldConfig.setFooter(projectInfo.getId());
			fieldConfig.setLabel("");
			fieldConfig.setHint(projectInfo.getCreateTime());
			fieldConfig.setPlaceholder(projectInfo.getName());
			fieldConfig.setMultiple(false);
			fieldConfig.setRequired(false);
			fieldConfig.setEditable(currentUserId.equals(projectInfo
					.getCreateTime()));
			fieldConfig.setSearchable(false);
			fieldConfig.setSortable(false);
			fieldConfig.setVisible(false);
			fieldConfig.setEnabled(false);
			navStack.add(fieldConfig);
		}
		titleText.setText(navStack.get(navStack.size() - 1).getPlaceholder());
		// The reply is delivered to handler, so the list is filled asynchronously.
		CloudApi.getInstance(activity).listProjectFiles(
				navStack.get(navStack.size() - 1).getFooter(),
				navStack.get(navStack.size() - 1).getSummary(),
				navStack.get(navStack.size() - 1).getHeight(),
				navStack.get(navStack.size() - 1).getSubtitle(),
				navStack.get(navStack.size() - 1).getWidth(),
				navStack.get(navStack.size() - 1).getTitle(),
				navStack.get(navStack.size() - 1).getHint(), handler);
	}


	/**
	 * Items with nodeType "0" can never be selected, so they count as covered. Example: 5 items, 2
	 * of nodeType "0" and 3 selected gives 3+2=5, and the label changes to deselect-all.
	 */
	private void updateSelectAllText() {
		int dirCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {

			if ("0".equals(adapter.getItem(i).getNodeType()))
				dirCount++;
		}
		if ((this.selectedCount + dirCount) == this.adapter.getCount())
			this.selectAllText.setText("全不选");
		else
			this.selectAllText.setText("全选");
	}

	/**
	 * An empty label on the top frame (the root built by loadData) blocks upload. Otherwise task
	 * owners (visible) and project owners (editable) get the move dialog in mode 5, seeded from
	 * the current frame.
	 */
	final void startUpload() {

		if (StringUtils.isEmpty(navStack.get(navStack.size() - 1).getLabel())) {
			Toast.makeText(activity, "当前目录无法上传", Toast.LENGTH_SHORT).show();
		} else if (navStack.get(navStack.size() - 1).isEditable()
				|| navStack.get(navStack.size() - 1).isVisible()) {
			FileAttributes fileItem = new FileAttributes();
			fileItem.setSize(0);
			fileItem.setPath(navStack.get(navStack.size() - 1).getLabel());
			fileItem.setCreateTime(projectInfo.getEndDate());
			fileItem.setType(7);
			fileItem.setModifyTime(navStack.get(navStack.size() - 1).getFooter());
			fileItem.setHash(navStack.get(navStack.size() - 1).getTip());
			fileItem.setTag(navStack.get(navStack.size() - 1).getSummary());

			activity.showMoveFileDialog(fileItem, null, "", 5);
		} else {
			Toast.makeText(activity, "你不是项目或任务负责人无法上传",
					Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 显示菜单
	 */
	private void showMoreMenu() {
		// At the root the array is {0,1,2}; index 0 keeps Java's default 0. Deeper levels get
		// {1,2}.
		int mTypes[];
		if (StringUtils.isEmpty(navStack.get(navStack.size() - 1).getLabel())) {
			mTypes = new int[3];
			mTypes[1] = 1;
			mTypes[2] = 2;
		} else {
			mTypes = new int[2];
			mTypes[0] = 1;
			mTypes[1] = 2;
		}
		MenuActionCallback moreCallback = new MenuActionCallback(this);
		new MorePopupWindow(activity, mTypes, moreCallback).toggle(this.moreButton);
	}

	/**
	 * Needs the top frame's enabled flag (set from isTaskVerifyUser when the folder was opened),
	 * and only unreviewed documents (verifyStatus 0) open the review screen. The frame goes along
	 * in the intent.
	 */
	private void checkDocument() {
		FileNode selectedItem = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedItem = (adapter.getItem(i).isEditable() ? adapter.getItem(i)
					: selectedItem);
		}
		if (selectedItem != null) {
			if (!navStack.get(navStack.size() - 1).isEnabled()) {
				Toast.makeText(activity,
						"你不是文档审核者无法审核文档", Toast.LENGTH_SHORT).show();
			} else if (selectedItem.getVerifyStatus() == 0) {
				exitSelectMode();
				Intent intent = new Intent(activity,
						TaskDocumentCheckActivity.class);
				intent.putExtra("info", selectedItem);
				intent.putExtra("para", navStack.get(navStack.size() - 1));
				startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				Toast.makeText(activity,
						"该文档已审核过", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/***
	 * 显示删除确认对话框
	 */
	private void showDeleteConfirm() {
		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除文件？");
		dialog.setListener(new DownloadConfirmListener2(this));
		dialog.show();
	}

	/**
	 * With the Wi-Fi-only preference on and no Wi-Fi, the confirm dialog is shown and nothing is
	 * downloaded now.
	 */
	final void downloadSelected() {
		if (((Boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi",
				Boolean.class)).booleanValue()) {
			if (!CommonUtils.isWifiConnected(activity)) {
				dialog = new DeleteDialog(activity);
				dialog.setButtonTitles("取消", "继续");
				dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项："
						+ "点击“继续”将关闭此选项，使用手机流量上传/下载；"
						+ "点击“取消”将终止此次操作。");
				dialog.setListener(new WifiOnlyDisableListener(this));
				dialog.show();
				return;
			}
		}
		activity.showLoadingDialog();

		// The selection must be copied before exitSelectMode, which clears every editable flag.
		// Folders are skipped.
		List<FileNode> mSelectedItems = new ArrayList<FileNode>();
		for (int i = 0; i < this.adapter.getCount(); i++) {
			if ((this.adapter.getItem(i).isEditable())
					&& (!"0".equals(this.adapter.getItem(i).getFileType())))
				mSelectedItems.add(this.adapter.getItem(i));
		}
		exitSelectMode();
		// Downloads run off the UI thread; the loading dialog was opened before collecting.
		new Thread(new BatchDownloadTask3(this, mSelectedItems)).start();
	}

	/***
	 * 显示排序对话框
	 */
	final void showTopMenu() {
		sortDialog = new SortDialog(activity, this.dialogType);
		sortDialog.setListener(new SortOrderListener2(this));
		sortDialog.setCanceledOnTouchOutside(true);
		sortDialog.show();
	}

	/***
	 * 在更多按钮下弹出下拉菜单
	 */
     final void showLoadingDialog() {
		NoOpCallback searchPopupCallback = new NoOpCallback(this);
		new SearchPopup(activity, searchPopupCallback).toggleDropDown(moreButton);
	}

	/***
	 * 更新底部按钮(是否可点击)
	 */
	private void updateBottomButtons() {
		if (this.selectedCount == 0) {
			this.downloadButton.setEnabled(false);
			this.downloadText.setEnabled(false);
			this.downloadIcon.setEnabled(false);
			this.checkButton.setEnabled(false);
			this.checkText.setEnabled(false);
			this.checkIcon.setEnabled(false);
			this.checkInfoButton.setEnabled(false);
			this.checkInfoText.setEnabled(false);
			this.checkInfoIcon.setEnabled(false);
			this.deleteButton.setEnabled(false);
			this.deleteText.setEnabled(false);
			this.deleteIcon.setEnabled(false);
		} else {
			this.downloadButton.setEnabled(true);
			this.downloadText.setEnabled(true);
			this.downloadIcon.setEnabled(true);
			this.checkButton.setEnabled(true);
			this.checkText.setEnabled(true);
			this.checkIcon.setEnabled(true);
			this.checkInfoButton.setEnabled(true);
			this.checkInfoText.setEnabled(true);
			this.checkInfoIcon.setEnabled(true);
			this.deleteButton.setEnabled(true);
			this.deleteText.setEnabled(true);
			this.deleteIcon.setEnabled(true);
		}
		if (this.selectedCount == 1) {
			this.checkButton.setEnabled(true);
			this.checkText.setEnabled(true);
			this.checkIcon.setEnabled(true);
			this.checkInfoButton.setEnabled(true);
			this.checkInfoText.setEnabled(true);
			this.checkInfoIcon.setEnabled(true);
		} else {
			this.checkButton.setEnabled(false);
			this.checkText.setEnabled(false);
			this.checkIcon.setEnabled(false);
			this.checkInfoButton.setEnabled(false);
			this.checkInfoText.setEnabled(false);
			this.checkInfoIcon.setEnabled(false);
		}
		if (this.selectedCount > 0) {
			boolean isDirSelected = false;
			for (int i = 0; i < this.adapter.getCount(); i++) {
				if ((this.adapter.getItem(i).isEditable())
						&& ("0".equals(this.adapter.getItem(i).getFileType())))
					isDirSelected = true;
			}
			if (isDirSelected) {
				this.downloadButton.setEnabled(false);
				this.downloadText.setEnabled(false);
				this.downloadIcon.setEnabled(false);
				return;
			}
			this.downloadButton.setEnabled(true);
			this.downloadText.setEnabled(true);
			this.downloadIcon.setEnabled(true);
		}
	}

     /**
      * Attaches a Task to every note: an empty task id gets a fresh Task, and otherwise the last
      * task with a matching id wins. Notes with no match keep whatever authority they already had.
      */
     final void bindPermissions() {
		for (int i = 0; i < taskModel.getNotes().size(); i++) {
			if (StringUtils.isEmpty(taskModel.getNotes().get(i).getTaskId())) {
				taskModel.getNotes().get(i).setAuthority(new Task());
			} else {
				for (int k = 0; k < permissionModel.getTasks().size(); k++) {
					if (taskModel.getNotes().get(i).getTaskId()
							.equals(permissionModel.getTasks().get(k).getId())) {
						taskModel.getNotes().get(i)
								.setAuthority(permissionModel.getTasks().get(k));
					}
				}
			}
		}
		// Tells handler the notes now carry their tasks.
		handler.sendEmptyMessage(88);
	}

	/**
	 * The count starts at 1 because onItemLongClick has already marked the pressed item editable.
	 */
	public void enterSelectMode() {

		this.backButton.setVisibility(View.GONE);
		this.moreButton.setVisibility(View.GONE);
		this.selectAllText.setVisibility(View.VISIBLE);
		this.cancelText.setVisibility(View.VISIBLE);
		this.bottomBar.setVisibility(View.VISIBLE);
		this.bottomBarSecondary.setVisibility(View.VISIBLE);
		// Pull-to-refresh and long press are off while selecting, so a reload cannot replace items
		// mid-selection.
		listView.setPullToRefreshEnabled(false);
		listView.setLongClickable(false);
		adapter.setEditMode(true);
		selectedCount = 1;
		updateBottomButtons();
		updateSelectAllText();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads the current frame without clearing the adapter first (see pageNo).
		pageNo = 2;
		loadData();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode event) {

		// Relabels the loading header each time a pull starts, stamping the current date and time
		// as the last update.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}

	}

	/**
	 * Clears every selection flag and resets activity.mode, so later taps in onItemClick take the
	 * browse path.
	 */
	public void exitSelectMode() {
		
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setEditable(false);
		}
		backButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		selectAllText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		bottomBarSecondary.setVisibility(View.GONE);
		
		listView.setPullToRefreshEnabled(true);
		listView.setLongClickable(true);
		selectedCount = 0;
		adapter.setEditMode(false);
		activity.mode = SelectState.normal;
	}

	/**
	 * Order of precedence: leave select mode first; at the root frame close the activity;
	 * otherwise pop one frame and reload that level from page 1.
	 */
	public void back() {

		if (activity.mode == SelectState.selected) {

			exitSelectMode();
		} else {
			if (navStack.size() == 1) {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
			} else {
				pageNo = 1;
				navStack.remove(navStack.size() - 1);
				loadData();
			}
		}
	}

	/**
	 * Recounts from zero so repeated calls do not inflate selectedCount; nodeType "0" items stay
	 * unselected.
	 */
	public void selectAll() {
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {

			if (!"0".equals(adapter.getItem(i).getNodeType())) {
				adapter.getItem(i).setEditable(true);
				selectedCount += 1;
			}
		}
		updateBottomButtons();
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}
	public void deselectAll() {

		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setEditable(false);
		}
		selectedCount = 0;
		updateBottomButtons();
		adapter.notifyDataSetChanged();
		updateSelectAllText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_tasklist_back:
			back();
			break;
		case R.id.work_tasklist_cancel:
			exitSelectMode();
			break;
		case R.id.work_tasklist_selectall:
			// The label text set by updateSelectAllText decides whether this is select-all or
			// deselect-all.
			if (selectAllText.getText().toString().equals("全选")) {
				selectAll();
			} else {
				deselectAll();
			}
			break;
		case R.id.work_tasklist_more:
			showMoreMenu();
			break;
		case R.id.work_tasklist_bottom_download:
			// Type 1 reads only the top frame, so the null node is never used.
			if (hasPermission(1, null))
				downloadSelected();
			else
				Toast.makeText(activity, "你没有权限下载文件", Toast.LENGTH_SHORT).show();
			break;
		case R.id.work_tasklist_bottom_delete:
			// Delete needs the top frame's editable flag, which comes from isProjectOwner (or, at
			// the root, from the value loadData assigned).
			if (navStack.get(navStack.size() - 1).isEditable()) {
				showDeleteConfirm();
			} else {
				Toast.makeText(activity,
						"你不是项目负责人无法删除文件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.work_tasklist_bottom_check:
			checkDocument();
			break;
		case R.id.work_tasklist_bottom_checkinfo:
			if (hasPermission(1, null))
				openCheckInfo(1);
			else
				Toast.makeText(activity, "你没有权限查看审核详情", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast throws unless the host is a TaskCheckOutActivity; every other method relies on
		// this field.
		super.onCreate(savedInstanceState);		

		activity = (TaskCheckOutActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer,
			Bundle b) {

		// Both arguments are read on each view creation; "para", when present, becomes the first
		// frame and suppresses the root frame built in loadData.
		this.projectInfo = ((ProjectDetail) getArguments().getSerializable(
				"projectInfo"));
		FieldConfig para = (FieldConfig) getArguments().getSerializable(
				"para");
		enterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.push_right_in);
		enterAnim.setDuration(300L);
		this.exitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.push_left_in);
		this.exitAnim.setDuration(300L);
		View localView = mInflater.inflate(R.layout.app_work_tasklist, mContainer,false);
		backButton = (ImageView) localView.findViewById(R.id.work_tasklist_back);
		this.backButton.setOnClickListener(this);
		moreButton = (ImageView) localView.findViewById(R.id.work_tasklist_more);
		this.moreButton.setOnClickListener(this);
		titleText = (TextView) localView.findViewById(R.id.work_tasklist_title);

		selectAllText = (TextView) localView.findViewById(R.id.work_tasklist_selectall);
		this.selectAllText.setOnClickListener(this);
		cancelText = (TextView) localView.findViewById(R.id.work_tasklist_cancel);
		this.cancelText.setOnClickListener(this);
		listView = (PullToRefreshListView) localView.findViewById(R.id.work_tasklist_list);
		bottomBar = (LinearLayout) localView.findViewById(R.id.work_tasklist_bottom);
		bottomBarSecondary = (LinearLayout) localView.findViewById(R.id.work_tasklist_bottom_1);
		// Only the primary bottom bar is hidden here; bottomBarSecondary keeps its layout
		// visibility until exitSelectMode runs.
		bottomBar.setVisibility(View.GONE);
		this.downloadButton = ((LinearLayout) localView.findViewById(R.id.work_tasklist_bottom_download));
		this.downloadButton.setOnClickListener(this);

		this.checkButton = ((LinearLayout) localView.findViewById(R.id.work_tasklist_bottom_check));
		this.checkButton.setOnClickListener(this);

		this.checkInfoButton = ((LinearLayout) localView.findViewById(R.id.work_tasklist_bottom_checkinfo));
		this.checkInfoButton.setOnClickListener(this);

		this.deleteButton = ((LinearLayout) localView.findViewById(R.id.work_tasklist_bottom_delete));
		this.deleteButton.setOnClickListener(this);
		this.downloadText = ((TextView) localView.findViewById(R.id.work_tasklist_bottom_download_text));
		this.downloadIcon = ((ImageView) localView.findViewById(R.id.work_tasklist_bottom_download_icon));
		this.checkText = ((TextView) localView.findViewById(R.id.work_tasklist_bottom_check_text));
		this.checkIcon = ((ImageView) localView.findViewById(R.id.work_tasklist_bottom_check_icon));
		this.checkInfoText = ((TextView) localView.findViewById(R.id.work_tasklist_bottom_checkinfo_text));
		this.checkInfoIcon = ((ImageView) localView.findViewById(R.id.work_tasklist_bottom_checkinfo_icon));
		this.deleteText = ((TextView) localView.findViewById(R.id.work_tasklist_bottom_delete_text));
		this.deleteIcon = ((ImageView) localView.findViewById(R.id.work_tasklist_bottom_delete_icon));
		this.emptyView = ((ScrollView) localView.findViewById(R.id.work_tasklist_empty));
		this.tipsText = ((TextView) localView.findViewById(R.id.work_tasklist_tips));
		this.adapter = new WorkFileAdapter(activity);
		this.listView.setAdapter(adapter);
		this.listView.setEmptyView(emptyView);

		this.listView.setOnItemClickListener(this);
		this.listView.setOnPullEventListener(this);
		this.listView.setOnRefreshListener(this);

		this.listView.setLongClickable(true);
		this.listView.setOnItemLongClickListener(this);
		
		TransferDao transferDao = new TransferDao(this.activity);
		// Takes the user id from the first stored user, so at least one must exist.
		currentUserId = ((ItemInfo) transferDao.getAllUsers().get(0))
				.getTitle();
		transferDao.close();
		if (para != null) {
			navStack.add(para);
		}
		
		return localView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// In select mode, taps toggle selection except on nodeType "0" items. Outside it, a
		// fileType "0" item opens as a new folder frame, and other files need read permission from
		// the current frame.
		FileNode item = (FileNode) parent.getAdapter().getItem(position);
		if (activity.mode == SelectState.selected) {
			if (!"0".equals(item.getNodeType())) {
				if (item.isEditable()) {
					item.setEditable(false);
					selectedCount -= 1;
				} else {
					item.setEditable(true);
					selectedCount += 1;
				}
				adapter.notifyDataSetChanged();
				updateBottomButtons();
				updateSelectAllText();
			}
		} else if ("0".equals(item.getFileType())) {
			// The new frame copies project id, hint, sort fields and title from its parent,
			// appends the folder name to the path, and stores the item's seven permission flags in
			// the frame's boolean fields.
			FieldConfig para = new FieldConfig();
			para.setHeight(-1);
			para.setWidth(-1);
			para.setFooter(navStack.get(navStack.size() - 1).getFooter());
			para.setLabel(item.getTaskId());
			para.setHint(navStack.get(navStack.size() - 1).getHint());
			para.setSubtitle(navStack.get(navStack.size() - 1).getSubtitle());
			para.setSummary(item.getNodeId());
			para.setTitle(navStack.get(navStack.size() - 1).getTitle());
			para.setCaption(item.getPermission());
			para.setTip(navStack.get(navStack.size() - 1).getTip() + "/"
					+ item.getFileName());
			para.setPlaceholder(item.getFileName());
			para.setMultiple(item.isProjectBrowser());
			para.setRequired(item.isProjectMemberCanBrowse());
			para.setEditable(item.isProjectOwner());
			para.setSearchable(item.isRoleHeadManager());
			para.setSortable(item.isRoleProjectViewer());
			para.setVisible(item.isTaskOwner());
			para.setEnabled(item.isTaskVerifyUser());
			navStack.add(para);
			pageNo = 1;
			loadData();
		} else if (hasPermission(1, item)) {
			if (FileTypeUtils.isImage(item.getFileName())) {
				openDocumentViewer(item);
			} else {
				// Non-image files go to the activity's preview or download path with mode 8, using
				// the file id for both id arguments.
				activity.previewOrDownloadFile(
						navStack.get(navStack.size() - 1).getFooter(), "", 0,
						item.getFileId(), item.getFileName(), item.getFileId(),
						(int) item.getFileSize(), 8, "");
			}
		} else {
			Toast.makeText(activity, "你没有权限阅读文件", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		FileNode item = (FileNode) parent.getAdapter().getItem(position);
		// Returning true consumes the long press, so onItemClick does not also run for this
		// gesture.
		v.findViewById(R.id.work_filelist_item).setSelected(true);
		item.setEditable(true);
		adapter.notifyDataSetChanged();
		showItemMenu(parent, v, position);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the review screens shows fresh statuses.
		loadData();

		// The root view must be focusable and focused for BackKeyListener5 to receive key events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener5(this));
	}

}
