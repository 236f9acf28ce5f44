/*
 * Shows a project's files and folders in a pull-to-refresh list. From it the user can open
 * folders, preview or download files, and act on tasks and document reviews. Navigation lives in
 * folderStack: the first load builds a root entry from the ProjectDetail argument, each folder tap
 * pushes a FieldConfig copied from the tapped node, and back() pops one. loadFileList always
 * queries CloudApi with the top entry and passes the shared ProjectFileHandler as the callback. In
 * selection mode, each item's mark flag together with selectedCount drives the select-all label
 * and the bottom buttons. Permission checks read the boolean flags on the top FieldConfig, so they
 * reflect the folder being viewed, not the tapped file.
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
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.Task;
import com.galrotix.cloudmobilenew.bean.UserInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.NoteListHolder;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.TaskDocumentCheckActivity;
import com.galrotix.cloudmobilenew.main.TaskDocumentCheckInfoActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for clicks, item clicks, long clicks, refresh and pull events.
 * Popups and dialogs get separate listener objects that are constructed with this fragment.
 */
public class WorkTaskListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
	com.galrotix.cloudmobilenew.library.OnRefreshListener<ListView>, com.galrotix.cloudmobilenew.library.OnPullEventListener<ListView>{

	/**
	 * Set only in onCreate, so onCreateView and every later callback rely on the host being a
	 * MainActivity.
	 */
	MainActivity mainActivity;
	private Animation pushRightAnim;
	private Animation pushLeftAnim;
	
	private ImageView backButton;
	private TextView titleView;
	private ImageView moreButton;
	private TextView selectAllButton;
	private TextView cancelButton;
	SortDialog selectDialog;
	/**
	 * Initial choice handed to SortDialog each time showSelectDialog builds a new dialog.
	 */
	int dialogIndex = 0;
	PullToRefreshListView listView;
	WorkFileAdapter itemAdapter;
	private String currentUserName;
	private LinearLayout bottomLayout;
	private LinearLayout bottomActionLayout;
	private LinearLayout downloadLayout;
	private LinearLayout deleteLayout;
	private LinearLayout checkLayout;
	private LinearLayout checkInfoLayout;
	private TextView downloadText;
	private TextView deleteText;
	private TextView checkText;
	private TextView checkInfoText;
	private ImageView downloadIcon;
	private ImageView deleteIcon;
	private ImageView checkIcon;
	private ImageView checkInfoIcon;
	private ScrollView emptyView;
	TextView tipsView;
	TextView statusView;
	
	/**
	 * Kept by hand next to the per-item flags. Any code that marks or unmarks items must adjust it
	 * too, or the select-all label and bottom buttons drift out of step.
	 */
	int selectedCount = 0;
	DeleteDialog confirmDialog;
	ProjectDetail projectInfo;
	/**
	 * Index 0 is the project root and the last element is the folder on screen. Every lookup uses
	 * size()-1, so the list must never be empty once loadFileList has run.
	 */
	List<FieldConfig> folderStack = new ArrayList<FieldConfig>();
	/**
	 * Remembers the node whose pause/continue request was last sent, so it can be read once the
	 * handler gets the reply.
	 */
	FileNode pendingTask;
	/**
	 * Read together with approverData by attachItemInfo to give each listed note its Task.
	 */
	NoteListHolder taskData;
	ApproverDataManager approverData;
	/**
	 * 1 makes loadFileList clear the adapter first (navigation); 2, set by pull-to-refresh, keeps
	 * the current rows until new data arrives.
	 */
	int loadMode = 1;
	/**
	 * Receives the replies of both listProjectFiles and updateTaskStatus, and the message 88 sent
	 * by attachItemInfo.
	 */
	Handler handler = new ProjectFileHandler(WorkTaskListFragment.this);

	/**
	 * Gives every note in taskData an authority Task. Notes without a task id get an empty Task.
	 * The others get the approverData task with the same id, found by a linear scan that costs
	 * notes × tasks comparisons.
	 */
	final void attachItemInfo(){
		for(int i = 0;i<taskData.getNotes().size();i++){
			if(StringUtils.isEmpty(((FileNode) taskData.getNotes().get(i)).getTaskId())){
				((FileNode) taskData.getNotes().get(i)).setAuthority(new Task());
			}else{
				for(int j = 0;j<approverData.getTasks().size();j++){
					// The scan does not stop at the first match, so if ids repeat the last
					// matching task wins. A note whose id matches nothing keeps whatever authority
					// it had before.
					if(((FileNode) taskData.getNotes().get(i)).getTaskId().equals(((Task) approverData.getTasks().get(j)).getId())){
						((FileNode) taskData.getNotes().get(i)).setAuthority((Task) approverData.getTasks().get(j));
					}
				}
			}
		}
		
		// Sent only after the loop finishes, so the handler sees every note already linked.
		// showItemMenu later calls getAuthority().getTaskStatus() without a null check.
		handler.sendEmptyMessage(88);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainActivity = (MainActivity) getActivity();
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The arguments must carry a serializable ProjectDetail under "projectInfo"; without them,
		// getArguments() returns null and this line throws.
		Bundle bd  = getArguments();
		projectInfo = (ProjectDetail) bd.getSerializable("projectInfo");
		
		pushRightAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.push_right_in);
		// Both slide animations are fixed at 300 ms, whatever the anim resource says. back() later
		// plays pushRightAnim on the enclosing layout.
		pushRightAnim.setDuration(300);
		
		pushLeftAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.push_left_in);
		pushLeftAnim.setDuration(300);
		
		View view = inflater.inflate(R.layout.app_work_tasklist, container, false);
		
		backButton = (ImageView) view.findViewById(R.id.work_tasklist_back);
		backButton.setOnClickListener(this);
		
		moreButton = (ImageView) view.findViewById(R.id.work_tasklist_more);
		moreButton.setOnClickListener(this);
		
		titleView = (TextView) view.findViewById(R.id.work_tasklist_title);
		
		selectAllButton = (TextView) view.findViewById(R.id.work_tasklist_selectall);
		selectAllButton.setOnClickListener(this);
		
		cancelButton = (TextView) view.findViewById(R.id.work_tasklist_cancel);
		cancelButton.setOnClickListener(this);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.work_tasklist_list);
		
		bottomLayout = (LinearLayout) view.findViewById(R.id.work_tasklist_bottom);
		bottomActionLayout = (LinearLayout) view.findViewById(R.id.work_tasklist_bottom_1);
		// The bottom bar stays hidden until enterSelectionMode shows it.
		bottomLayout.setVisibility(View.GONE);
		downloadLayout = (LinearLayout) view.findViewById(R.id.work_tasklist_bottom_download);
		downloadLayout.setOnClickListener(this);
		
		checkLayout = (LinearLayout) view.findViewById(R.id.work_tasklist_bottom_check);
		checkLayout.setOnClickListener(this);
		checkInfoLayout = (LinearLayout) view.findViewById(R.id.work_tasklist_bottom_checkinfo);
		checkInfoLayout.setOnClickListener(this);
		deleteLayout = (LinearLayout) view.findViewById(R.id.work_tasklist_bottom_delete);
		deleteLayout.setOnClickListener(this);
		
		downloadText = (TextView) view.findViewById(R.id.work_tasklist_bottom_download_text);
		downloadIcon = (ImageView) view.findViewById(R.id.work_tasklist_bottom_download_icon);
		
		checkText = (TextView) view.findViewById(R.id.work_tasklist_bottom_check_text);
		checkIcon = (ImageView) view.findViewById(R.id.work_tasklist_bottom_check_icon);
		checkInfoText = (TextView) view.findViewById(R.id.work_tasklist_bottom_checkinfo_text);
		checkInfoIcon = (ImageView) view.findViewById(R.id.work_tasklist_bottom_checkinfo_icon);
		deleteText = (TextView) view.findViewById(R.id.work_tasklist_bottom_delete_text);
		deleteIcon = (ImageView) view.findViewById(R.id.work_tasklist_bottom_delete_icon);
		
		emptyView = (ScrollView) view.findViewById(R.id.work_tasklist_empty);
		tipsView = (TextView) view.findViewById(R.id.work_tasklist_tips);
		
		itemAdapter = new WorkFileAdapter(mainActivity);
		listView.setAdapter(itemAdapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		// Long-click is switched off while selecting and back on in exitSelectionMode, so the item
		// popup only opens in normal browsing.
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(this);
		
		TransferDao dao = new TransferDao(mainActivity);
		// Takes the title of the first stored user row, so at least one user must exist in
		// TransferDao. The DAO is closed right after reading.
		currentUserName = dao.getAllUsers().get(0).getTitle();
		dao.close();
		
		return view;
	}
	


	/**
	 * 加载文件列表
	 */
	final void loadFileList() {
		
		// Pull-to-refresh sets loadMode 2 and leaves the old rows visible while the request runs.
		if(loadMode == 1){
			itemAdapter.clear();
		}
		tipsView.setText("正在加载中...");
		
		// The project root is the first folder on the stack
		if(folderStack.size() == 0){
			// Only the first load, or a load after the stack has been emptied, builds this entry.
			// It fills the same fields that onItemClick fills for subfolders, and they are read
			// back in the same positions by the request below.
			FieldConfig config = new FieldConfig();
			config.setSubtitle("asc");
			config.setHeight(-1);
			config.setTitle("fileName");
			// The label is left empty here, which is how showMoreMenu and uploadFiles tell the
			// root from a folder that carries a task id.
			config.setCaption("");
			config.setWidth(-1);
			config.setTip(projectInfo.getName());
			config.setSummary(projectInfo.getOwnerId());
			config.setFooter(projectInfo.getId());
			config.setLabel("");
			config.setHint(projectInfo.getCreateTime());
			config.setPlaceholder(projectInfo.getName());
			config.setMultiple(false);
			config.setRequired(false);
			// The root's delete and upload right is granted only when the stored user title equals
			// the project's create-time field; every other root right flag is false.
			config.setEditable(currentUserName.equals(projectInfo.getCreateTime()));
			config.setSearchable(false);
			config.setSortable(false);
			config.setVisible(false);
			config.setEnabled(false);
			folderStack.add(config);
		}
		
		// The title always shows the placeholder of the top entry, that is, the current folder's
		// name.
		titleView.setText(folderStack.get(folderStack.size()-1).getPlaceholder());
		
		// Every list request reads its parameters from the top of the stack, in the order footer,
		// summary, height, subtitle, width, title, hint. Pushing or popping before this call
		// therefore changes which folder is fetched.
		CloudApi.getInstance(mainActivity).listProjectFiles(folderStack.get(folderStack.size()-1).getFooter(),
				folderStack.get(folderStack.size()-1).getSummary(), folderStack.get(folderStack.size()-1).getHeight(),
				folderStack.get(folderStack.size()-1).getSubtitle(), folderStack.get(folderStack.size()-1).getWidth(),
				folderStack.get(folderStack.size()-1).getTitle(), folderStack.get(folderStack.size()-1).getHint(), handler);
		
	}
	
	
	/**
	 * Switches the header and bottom bar into selection mode and blocks pulling and long-clicks.
	 */
	public void enterSelectionMode() {
		backButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		selectAllButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		bottomActionLayout.setVisibility(View.VISIBLE);
		listView.setPullToRefreshEnabled(false);
		listView.setLongClickable(false);
		itemAdapter.setEditMode(true);
		
		// The count starts at 1 instead of being recounted, so it is right only when exactly one
		// item is already marked on entry.
		selectedCount = 1;
		updateBottomButtons();
		updateSelectAllLabel();
		
	}


	public void exitSelectionMode() {
		mainActivity.exitSelectMode();
		// Marks are cleared on every row before the count is reset, so the flags and selectedCount
		// agree again.
		for(int i = 0; i < itemAdapter.getCount(); i++){
			itemAdapter.getItem(i).setParent(false);
		}
		backButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		bottomActionLayout.setVisibility(View.GONE);
		listView.setPullToRefreshEnabled(true);
		listView.setLongClickable(true);
		selectedCount = 0;
		itemAdapter.setEditMode(false);
		
	}

	
	public void back() {
		// In selection mode, Back only leaves selection and never navigates.
		if (mainActivity.selectMode == SelectState.selected) {
			exitSelectionMode();
		}else {
			
			// At the root, the whole task list layout of the "work" fragment slides out and hides,
			// and appSubPage is set to 4; the stack keeps its root entry.
			if(folderStack.size() == 1){
				((WorkFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("work")).taskListLayout.startAnimation(pushRightAnim);
				((WorkFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("work")).taskListLayout.setVisibility(View.GONE);
				mainActivity.appSubPage = 4;
			}else{
				// Pops the current folder and reloads with loadMode 1, so the parent's rows
				// replace the child's instead of being added to them.
				loadMode = 1;
				folderStack.remove(folderStack.size()-1);
				loadFileList();
			}
		}
	}


	/**
	 * Marks every row except those with node type "0" and rebuilds the count from zero. For
	 * example, 6 rows with 2 of type "0" give selectedCount 4.
	 */
	public void selectAll() {
		selectedCount = 0;
		for (int i = 0; i < itemAdapter.getCount(); i++) {
			// Rows with node type "0" are never selectable, here or in onItemClick.
			if("0".equals(itemAdapter.getItem(i).getNodeType())){
				
			}else{
				itemAdapter.getItem(i).setParent(true);
				selectedCount++;
			}
		}
		updateBottomButtons();
		itemAdapter.notifyDataSetChanged();
		updateSelectAllLabel();
	}

	
	/**
	 * Clears every mark, including on rows that can't be selected, then refreshes the buttons and
	 * label.
	 */
	public void deselectAll() {
		for (int i = 0; i < itemAdapter.getCount(); i++) {
			itemAdapter.getItem(i).setParent(false);
		}
		selectedCount = 0;
		updateBottomButtons();
		itemAdapter.notifyDataSetChanged();
		updateSelectAllLabel();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_tasklist_back:
			back();
			break;
		case R.id.work_tasklist_more:
			showMoreMenu();
			break;
		case R.id.work_tasklist_bottom_download:
			// Download and review details pass fromType 1, so they check the current folder's
			// flags, not the marked files'.
			if(hasPermission(1,null)){
				downloadSelected();
			}else{
				Toast.makeText(mainActivity, "你没有权限下载文件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.work_tasklist_bottom_delete:
			// Delete requires the editable flag of the current folder, which for subfolders is the
			// project-owner flag copied in onItemClick.
			if(folderStack.get(folderStack.size()-1).isEditable()){
				showDeleteConfirm();
			}else{
				Toast.makeText(mainActivity, "你不是项目负责人无法删除文件", Toast.LENGTH_SHORT).show();
			}
			break;
		
		case R.id.work_tasklist_bottom_check:
			startDocumentCheck();
			break;
		case R.id.work_tasklist_bottom_checkinfo:
			if(hasPermission(1,null)){
				openDocumentInfo(1);
			}else{
				Toast.makeText(mainActivity, "你没有权限查看审核详情", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.work_tasklist_selectall:
			// The button's own text decides the action, so updateSelectAllLabel must keep it in
			// step with the marks.
			if (selectAllButton.getText().toString().equals("全选")) {
				selectAll();
			} else {
				deselectAll();
			}
			break;
		case R.id.work_tasklist_cancel:
			exitSelectionMode();
			break;
		default:
			break;
		}
	}

	
	private void showMoreMenu() {
		
		MorePopupWindow popup;
		// An empty label (the root, or a folder with no task id) gets menu entries 0, 1 and 2;
		// otherwise entry 0 is left out.
		if(StringUtils.isEmpty(folderStack.get(folderStack.size()-1).getLabel())){
			popup = new MorePopupWindow(mainActivity, new int[] {0,1,2}, new FolderMenuListener(WorkTaskListFragment.this));
		}else{
			popup = new MorePopupWindow(mainActivity, new int[] {1,2}, new FolderMenuListener(WorkTaskListFragment.this));
		}
		popup.toggle(moreButton);
		
	}

	
	final void showSortMenu() {
		
		// Opens the search drop-down anchored on the more button, with a listener that reacts to
		// none of its actions.
		SearchPopup menuWindow = new SearchPopup(mainActivity, new NoOpActionListener(WorkTaskListFragment.this));
		
		menuWindow.toggleDropDown(moreButton);
	}


	/**
	 * fromType 0 checks the given item's rights, any other value those of the current folder.
	 */
	final boolean hasPermission(int fromType,FileNode selectedTask) {
		
		// With fromType 0 and a null node, the result stays false.
		boolean flag = false;
		if(fromType == 0){
			if(selectedTask!=null){
				if(selectedTask.isProjectMemberCanBrowse()){
					flag = true;
				}else{
					// Any one of the six role flags is enough to grant access.
					if(selectedTask.isProjectBrowser() || selectedTask.isProjectOwner() || selectedTask.isRoleHeadManager() || selectedTask.isRoleProjectViewer() || selectedTask.isTaskOwner() || selectedTask.isTaskVerifyUser()){
						flag = true;
					}else{
						flag = false;
					}
				}
			}
		}else{
			// The folder flags are stored in the same positions onItemClick copies them into:
			// required is member-browse, and the other six are the role flags in the same order as
			// above.
			FieldConfig fc = folderStack.get(folderStack.size()-1);
			
			if(fc.isRequired()){
				flag = true;
			}else{
				if(fc.isMultiple() || fc.isEditable() || fc.isSearchable() || fc.isSortable() || fc.isVisible() || fc.isEnabled()){
					flag = true;
				}else{
					flag = false;
				}
			}
		}
		return flag;
	}


	private void openFilePreview(FileNode selectedTask) {
		// Opens the TransferDao a second time to read both the title and the code of the first
		// user row, then closes it before building the list.
		TransferDao dao = new TransferDao(mainActivity);
		String openId = dao.getAllUsers().get(0).getTitle();
		String userId = dao.getAllUsers().get(0).getCode();
		dao.close();
		
		List<ItemInfo2> items = new ArrayList<ItemInfo2>();
		
		for(int i = 0;i<itemAdapter.getCount();i++){
			// Only image names whose file type isn't "0" go into the gallery, so the index below
			// counts images only.
			if(FileTypeUtils.isImage(itemAdapter.getItem(i).getFileName())&&(!"0".equals(itemAdapter.getItem(i).getFileType()))){
				ItemInfo2 item = new ItemInfo2();
				// The file id goes into name and the file name into id, and the matching loop
				// below compares against name.
				item.setName(itemAdapter.getItem(i).getFileId());
				item.setId(itemAdapter.getItem(i).getFileName());
				item.setType("7");
				item.setRemark(userId);
				item.setStatus(openId);
				item.setCode("");
				items.add(item);
				
			}
			
		}
		
		// If the tapped file isn't found, the gallery opens at 0. With repeated file ids, the last
		// match is used.
		int index = 0;
		for(int i = 0;i<items.size();i++){
			if(selectedTask.getFileId().equals(items.get(i).getName())){
				index = i;
			}
		}
		mainActivity.showSelectionDialog(items,index);
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileNode selectedTask = (FileNode) parent.getAdapter().getItem(position);
		if (mainActivity.getSelectMode() == SelectState.selected) {
			if("0".equals(selectedTask.getNodeType())){
				
			}else{
				// The toggle reads isEditable() for the current state and writes the opposite
				// through setParent(), adjusting selectedCount by one.
				if (selectedTask.isEditable()) {
					selectedTask.setParent(false);
					selectedCount--;
				} else {
					selectedTask.setParent(true);
					selectedCount++;
				}
				itemAdapter.notifyDataSetChanged();
				updateBottomButtons();
				updateSelectAllLabel();
			}
		} else {
			// A file type of "0" opens a folder. The new entry copies the project-level values
			// from the current top and takes the node id, task id, permission and the seven role
			// flags from the tapped node.
			if("0".equals(selectedTask.getFileType())){
				FieldConfig fc = new FieldConfig();
				fc.setHeight(-1);
				fc.setWidth(-1);
				fc.setFooter(folderStack.get(folderStack.size()-1).getFooter());
				fc.setLabel(selectedTask.getTaskId());
				fc.setHint(folderStack.get(folderStack.size()-1).getHint());
				fc.setSubtitle(folderStack.get(folderStack.size()-1).getSubtitle());
				fc.setSummary(selectedTask.getNodeId());
				fc.setTitle(folderStack.get(folderStack.size()-1).getTitle());
				fc.setCaption(selectedTask.getPermission());
				// The tip builds a path, so opening "Docs" under root tip "Alpha" gives
				// "Alpha/Docs".
				fc.setTip(folderStack.get(folderStack.size()-1).getTip()+"/"+selectedTask.getFileName());
				fc.setPlaceholder(selectedTask.getFileName());
				fc.setMultiple(selectedTask.isProjectBrowser());
				fc.setRequired(selectedTask.isProjectMemberCanBrowse());
				fc.setEditable(selectedTask.isProjectOwner());
				fc.setSearchable(selectedTask.isRoleHeadManager());
				fc.setSortable(selectedTask.isRoleProjectViewer());
				fc.setVisible(selectedTask.isTaskOwner());
				fc.setEnabled(selectedTask.isTaskVerifyUser());
				folderStack.add(fc);
				
				loadMode = 1;
				loadFileList();
			}else{
				// Even though the node is passed, fromType 1 makes this check use the current
				// folder's flags.
				if(hasPermission(1,selectedTask)){
					if(FileTypeUtils.isImage(selectedTask.getFileName())){
						openFilePreview(selectedTask);
					}else{
						// The (int) cast on the file size wraps values above 2147483647.
						mainActivity.previewOrDownloadFile(folderStack.get(folderStack.size()-1).getFooter(), "", 0, selectedTask.getFileId(), selectedTask.getFileName(), selectedTask.getFileId(), (int)selectedTask.getFileSize(), 8, "");
					}
				}else{
					Toast.makeText(mainActivity, "你没有权限阅读文件", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		FileNode selectedTask = (FileNode) parent.getAdapter().getItem(position);
		
		// The row is highlighted and marked before the popup opens. ItemDeselectListener, given
		// the same view and node, handles the dismiss.
		view.findViewById(R.id.work_filelist_item).setSelected(true);
		selectedTask.setParent(true);
		itemAdapter.notifyDataSetChanged();
		showItemMenu(parent, view, position);
		// Returning true consumes the long press, so onItemClick isn't also fired for it.
		return true;
	}
	
	
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Re-requests the current top entry without clearing the list.
		loadMode = 2;
		loadFileList();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {

		// Labels are refreshed only in the PULL_TO_REFRESH state. The "updated" stamp shows the
		// moment of pulling, not the time of the last load.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String text = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_ABBREV_ALL
							| DateUtils.FORMAT_SHOW_DATE);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + text);
		}
	}

	/**
	 * A new SortDialog is built on every call, starting from dialogIndex, and it closes when
	 * touched outside.
	 */
	final void showSelectDialog() {
		selectDialog = new SortDialog(mainActivity,dialogIndex);
		selectDialog.setListener(new SortOrderListener3(WorkTaskListFragment.this));
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.show();
	}
	
	private void showDeleteConfirm(){

		confirmDialog = new  DeleteDialog(mainActivity);
		confirmDialog.setButtonTitles("取消", "确认");
		confirmDialog.setContent("删除文件？");
		// Confirming goes to BatchDownloadDialogListener, which holds this fragment and acts on
		// the marked rows.
		confirmDialog.setListener(new BatchDownloadDialogListener(WorkTaskListFragment.this));
		confirmDialog.show();
	}
	
	final void downloadSelected(){
		// When Wi-Fi-only is on and Wi-Fi is down, the download is deferred to
		// WifiOnlyConfirmListener instead of being started.
		if ((Boolean) PrefsHelper.getInstance(mainActivity).get("isOnlyWifi",Boolean.class) && !CommonUtils.isWifiConnected(mainActivity)) {
			confirmDialog = new  DeleteDialog(mainActivity);
			confirmDialog.setButtonTitles("取消", "继续");
			confirmDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			confirmDialog.setListener(new WifiOnlyConfirmListener(WorkTaskListFragment.this));
			confirmDialog.show();

		}else{
			mainActivity.showLoadingDialog();
			
			// Marked non-folder rows are collected before exitSelectionMode, because that call
			// clears every mark.
			List<FileNode> downFiles = new ArrayList<FileNode>();
			for(int i = 0;i<itemAdapter.getCount();i++){
				if(itemAdapter.getItem(i).isEditable()&&(!"0".equals(itemAdapter.getItem(i).getFileType()))){
					downFiles.add(itemAdapter.getItem(i));
				}
			}
			exitSelectionMode();
			// Queuing runs on a new thread after the loading dialog is shown, keeping the list
			// work off the UI thread.
			new Thread(new AddToDownloadRunnable(WorkTaskListFragment.this, downFiles)).start();
		}	
	}
	
	
	
	/**
	 * Rows of node type "0" count as covered, so with 5 rows, 2 of type "0" and 3 selected, 3+2
	 * equals 5 and the label becomes "全不选".
	 */
	private void updateSelectAllLabel() {
		int tmpCont = 0;
		for(int i = 0;i<itemAdapter.getCount();i++){
			if("0".equals(itemAdapter.getItem(i).getNodeType())){
				tmpCont++;
			}
		}
		if (selectedCount + tmpCont == itemAdapter.getCount()) {
			selectAllButton.setText("全不选");
		} else {
			selectAllButton.setText("全选");
		}
	}


	/**
	 * Three passes set the final state. Everything is enabled when at least one row is selected.
	 * The review pair needs exactly one, and download needs no selected folder.
	 */
	private void updateBottomButtons() {
		if (selectedCount == 0) {
			downloadLayout.setEnabled(false);
			downloadText.setEnabled(false);
			downloadIcon.setEnabled(false);
			checkLayout.setEnabled(false);
			checkText.setEnabled(false);
			checkIcon.setEnabled(false);
			checkInfoLayout.setEnabled(false);
			checkInfoText.setEnabled(false);
			checkInfoIcon.setEnabled(false);
			deleteLayout.setEnabled(false);
			deleteText.setEnabled(false);
			deleteIcon.setEnabled(false);
		}else{
			downloadLayout.setEnabled(true);
			downloadText.setEnabled(true);
			downloadIcon.setEnabled(true);
			checkLayout.setEnabled(true);
			checkText.setEnabled(true);
			checkIcon.setEnabled(true);
			checkInfoLayout.setEnabled(true);
			checkInfoText.setEnabled(true);
			checkInfoIcon.setEnabled(true);
			deleteLayout.setEnabled(true);
			deleteText.setEnabled(true);
			deleteIcon.setEnabled(true);
		}
		
		// With two rows selected, the first pass enables the review buttons and this pass turns
		// them off again.
		if(selectedCount==1){
			checkLayout.setEnabled(true);
			checkText.setEnabled(true);
			checkIcon.setEnabled(true);
			checkInfoLayout.setEnabled(true);
			checkInfoText.setEnabled(true);
			checkInfoIcon.setEnabled(true);
		}else{
			checkLayout.setEnabled(false);
			checkText.setEnabled(false);
			checkIcon.setEnabled(false);
			checkInfoLayout.setEnabled(false);
			checkInfoText.setEnabled(false);
			checkInfoIcon.setEnabled(false);
		}
		
		if(selectedCount>0){
			// Folders cannot be downloaded
			boolean isDir = false;
			for(int i = 0;i<itemAdapter.getCount();i++){
				// A single marked folder disables download for the whole selection.
				if(itemAdapter.getItem(i).isEditable()&&("0".equals(itemAdapter.getItem(i).getFileType()))){
					isDir = true;
				}
			}
			
			if(isDir){
				downloadLayout.setEnabled(false);
				downloadText.setEnabled(false);
				downloadIcon.setEnabled(false);
			}else{
				downloadLayout.setEnabled(true);
				downloadText.setEnabled(true);
				downloadIcon.setEnabled(true);
			}
		}
	}
	
	final void uploadFiles(){
		// The root and folders without a task id have an empty label, so uploads are refused
		// there.
		if(StringUtils.isEmpty(folderStack.get(folderStack.size()-1).getLabel())){
			Toast.makeText(mainActivity, "当前目录无法上传", Toast.LENGTH_SHORT).show();
			return;
		}
		// Either the project-owner flag (editable) or the task-owner flag (visible) of the current
		// folder allows upload.
		if(!(folderStack.get(folderStack.size()-1).isEditable())&&!(folderStack.get(folderStack.size()-1).isVisible())){
			Toast.makeText(mainActivity, "你不是项目或任务负责人无法上传", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The FileAttributes fields carry the target's task id, project end date, project id,
		// folder path and node id, in the fields named here, to showMoveFileDialog.
		FileAttributes selectedFile = new FileAttributes();
		selectedFile.setSize(0);
		selectedFile.setPath(folderStack.get(folderStack.size()-1).getLabel());
		selectedFile.setCreateTime(projectInfo.getEndDate());
		selectedFile.setType(7);
		selectedFile.setModifyTime(folderStack.get(folderStack.size()-1).getFooter());
		selectedFile.setHash(folderStack.get(folderStack.size()-1).getTip());
		selectedFile.setTag(folderStack.get(folderStack.size()-1).getSummary());
		
		mainActivity.showMoveFileDialog(selectedFile,null,"",5);
	}
	
	
	/**
	 * Uses the last marked row. With no marked row, nothing happens.
	 */
	void openDocumentInfo(int fromType){
		FileNode info = null;
		
		for(int i = 0;i<itemAdapter.getCount();i++){
			info = itemAdapter.getItem(i).isEditable()?itemAdapter.getItem(i):info;
		}
		if(info != null){
			if(info.getVerifyStatus()==0){
				// fromType 0 also leaves selection mode when the document has no review yet; other
				// values keep the selection and only show the toast.
				if(fromType==0){
					exitSelectionMode();
				}
				Toast.makeText(mainActivity, "该文档还未审核", Toast.LENGTH_SHORT).show();
			}else{
				exitSelectionMode();
				Intent intent = new Intent(mainActivity, TaskDocumentCheckInfoActivity.class);
				intent.putExtra("info",info);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}
	
	/**
	 * Gives the listener classes access to the review details.
	 */
	static void access$4500(WorkTaskListFragment fragment, int fromType) {
		fragment.openDocumentInfo(fromType);
	}
	
	private void startDocumentCheck(){
		FileNode info = null;
		
		for(int i = 0;i<itemAdapter.getCount();i++){
			info = itemAdapter.getItem(i).isEditable()?itemAdapter.getItem(i):info;
		}
		if(info != null){
			// Only the task-verify-user flag, stored as enabled on the current folder, allows a
			// review.
			if(!(folderStack.get(folderStack.size()-1).isEnabled())){
				Toast.makeText(mainActivity, "你不是文档审核者无法审核文档", Toast.LENGTH_SHORT).show();
			}else{
				// A verify status of 0 opens the check screen with both the document and the
				// current folder entry; any other status is refused.
				if(info.getVerifyStatus()==0){
					exitSelectionMode();
					Intent intent = new Intent(mainActivity, TaskDocumentCheckActivity.class);
					intent.putExtra("info",info);
					intent.putExtra("para",folderStack.get(folderStack.size()-1));
					startActivity(intent);
					mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					Toast.makeText(mainActivity, "该文档已审核过", Toast.LENGTH_SHORT).show();
				}
			}
		}
	
	}
	
	
	private void showItemMenu(AdapterView<?> parent, View view, int position) {
		FileNode selectedTask = (FileNode) parent.getAdapter().getItem(position);
		// A file type of "0" gives type 0 (folder), and anything else gives 1. Both popups are
		// built with mode 0.
		int type = "0".equals(selectedTask.getFileType())?0:1;
		String title1;
		int icon1;
		
		// Status 1 offers "暂停"; status 2 and any other value offer "继续".
		switch (selectedTask.getAuthority().getTaskStatus()) {
		case 1:
			title1 = "暂停";
			icon1 = R.drawable.pop_stop;
			break;
		case 2:
			title1 = "继续";
			icon1 = R.drawable.pop_continue;
			break;
		default:
			title1 = "继续";
			icon1 = R.drawable.pop_continue;
			break;
		}
		// The flag tells ItemClickListener whether the node has a task id, which it is given along
		// with the node and its row view.
		boolean hasTaskId = false;
		if(!StringUtils.isEmpty(selectedTask.getTaskId())){
			hasTaskId = true;
		}
		
		ItemClickListener itemListener = new ItemClickListener(WorkTaskListFragment.this,type,hasTaskId,view,selectedTask);
		
		ItemDeselectListener dismissListener = new ItemDeselectListener(WorkTaskListFragment.this,view,selectedTask);
		OptionPopupWindow popup;
		
		if(type==0){
			popup = new OptionPopupWindow(mainActivity,type,view, title1, icon1, "任务详情", R.drawable.pop_taskinfo,"更多",R.drawable.yunpan_top_more, itemListener, dismissListener);
		}else{
			popup = new OptionPopupWindow(mainActivity,0,view, "审核详情", R.drawable.pop_checkinfo, "更多", R.drawable.yunpan_top_more,"更多",R.drawable.yunpan_top_more, itemListener, dismissListener);
		}
		popup.toggle(view, view, position);
	}
	
	final void toggleTaskPause(FileNode selectedTask) {
		// Only the project-owner flag of the node itself allows the toggle.
		if(!selectedTask.isProjectOwner()){
			Toast.makeText(mainActivity, "你不是项目负责人无法暂停/继续", Toast.LENGTH_SHORT).show();
			return;
		}
		pendingTask = selectedTask;
		// Status 3 is refused, 1 requests 2, and 2 requests 1. Any other status sends nothing and
		// shows no dialog.
		if (selectedTask.getAuthority().getTaskStatus() == 3) {
			Toast.makeText(mainActivity, "超时任务无法暂停/继续", Toast.LENGTH_SHORT).show();
		} else if (selectedTask.getAuthority().getTaskStatus() == 1) {
			mainActivity.showLoadingDialog();
			CloudApi.getInstance(mainActivity).updateTaskStatus(selectedTask.getAuthority().getProject().getId(),selectedTask.getTaskId(), 2, handler);
		} else if (selectedTask.getAuthority().getTaskStatus() == 2) {
			mainActivity.showLoadingDialog();
			CloudApi.getInstance(mainActivity).updateTaskStatus(selectedTask.getAuthority().getProject().getId(),selectedTask.getTaskId(), 1, handler);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloads only when the host is at app level 1. It uses the current loadMode, so a resume
		// after a pull keeps the existing rows.
		if(mainActivity.appLevel==1){
			loadFileList();
		}
	}
	
}
