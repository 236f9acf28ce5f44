/*
 * Shows the contents of a shared folder reached from a search result as a pull-to-refresh list.
 * The user can open subfolders, go back, and act on items one at a time through a popup menu or in
 * bulk through a selection toolbar. A stack of FileAttributes holds the folder path; its top entry
 * supplies the arguments for listing, move, share and delete requests, and their results arrive on
 * the shared handler. Each item keeps its selection in its isFolder flag, selectedCount mirrors
 * how many flags are set, and the activity's searchMode decides whether a tap opens an item or
 * toggles it.
 */
package com.galrotix.cloudmobilenew.share;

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
 * The fragment is its own listener for clicks, item taps, long presses, pull gestures and refresh
 * requests, so all of that input lands in the methods below.
 */
public class FileSearchFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,OnRefreshListener<ListView>,OnPullEventListener<ListView>
{
	/**
	 * Filled in onCreateView and null before it, so loadFiles and the selection methods can only
	 * run once the view exists.
	 */
	SendFileViews holder;

	YunpanAdapter3 adapter;

	DeleteDialog confirmDialog;

	CreateDialog renameDialog;

	FileSearchActivity activity;

	/**
	 * Path from the root entry to the folder on screen. loadFiles seeds the root when the stack is
	 * empty, a folder tap pushes, and back pops down to one entry. Every action reads the last
	 * element, so the stack must not be empty after the first load.
	 */
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();

	/**
	 * A value of 1 makes loadFiles clear the adapter before requesting. A value of 2, set by
	 * pull-to-refresh, keeps the current rows while the request runs.
	 */
	int refreshMode = 1;

	/**
	 * Read from the "searchInfo" argument. Its file object supplies the title and the root id, and
	 * its path forms the root hash.
	 */
	private FileNode2 searchInfo;

	/**
	 * Receives the results of the listing and delete requests, plus message 100 that onRefresh
	 * sends when selection mode blocks a reload.
	 */
	Handler handler = new FileOpHandler(this);

	/**
	 * Must change together with every setFolder(true)/setFolder(false) on the items, since updateButtonStates and
	 * updateSelectAllText read only this counter and never rescan the adapter.
	 */
	int selectedCount = 0;

	/**
	 * The outcome depends on state. In selection mode the tap toggles the item. Otherwise an owner
	 * id of "0" marks a folder to open, a name accepted by isImage opens the image dialog, and
	 * anything else goes to preview or download.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		final CloudFile selectedItem = (CloudFile) parent.getAdapter().getItem(
				position);
		if (activity.searchMode == SelectState.selected)// 如果处于选中模式
		{
			if (selectedItem.isFolder())// 选中状态
			{
				selectedItem.setFolder(false);// 改为未选中
				// The counter moves in step with the flag, so updateButtonStates sees the right
				// number. For example, with two items selected, untapping one leaves 1, which also
				// enables rename.
				selectedCount--;
			} else
			// 非选中状态
			{
				selectedCount++;
				selectedItem.setFolder(true);
			}
			updateButtonStates();
			adapter.notifyDataSetChanged();
		} else if ("0".equals(selectedItem.getOwnerId()))// 如果是文件夹
		{
			// The child reuses the current top entry's ext and sourceId, which at the root are
			// "asc" and "fileName". Every level therefore sends the same last two arguments to
			// listShareFtpFiles.
			FileAttributes info1 = folderStack.get(folderStack.size() - 1);
			String ftpId = info1.getSourceId();
			String typeName = info1.getExt();

			new FileAttributes();
			FileAttributes info = new FileAttributes();
			// A version number and version size of -1 match the root entry; loadFiles passes both
			// to the listing request.
			info.setSize(0);
			info.setModifyTime("");
			info.setExt(typeName);
			info.setSourceId(ftpId);
			info.setVersionNum(-1);
			info.setVersionSize(-1);

			// loadFiles later reads getCreateTime and getPath of this entry as the listing
			// request's first two arguments, so the scene id and resource id set here select which
			// folder is fetched.
			info.setName(selectedItem.getShareId());// 虚拟路径
			info.setPath(selectedItem.getId());// 资源Id
			info.setCreateTime(selectedItem.getOwnerName());// 场景id
			info.setOwnerId(selectedItem.getName());// 权限
			// getPath() must be a decimal integer string, otherwise Integer.valueOf throws
			// NumberFormatException.
			info.setType(Integer.valueOf(selectedItem.getPath()));
			// Child path is the parent's getHash() plus "/" plus info.getName(), e.g. "/a" and "b" give
			// "/a/b".
			info.setHash(folderStack.get(folderStack.size() - 1).getHash() + "/"
					+ info.getName());
			// Pushing before loadFiles makes the new entry the top that the request reads.
			// refreshMode 1 clears the old folder's rows first.
			folderStack.add(info);
			refreshMode = 1;
			loadFiles();
		} else if (FileTypeUtils.isImage(selectedItem.getShareId()))// 如果是文件
		{
			// Images do not go to preview; the selected file is handed over so the dialog can open
			// at its position among the folder's images.
			showTargetDialog(selectedItem);
		}
		else
		{
			//跳转到文件预览界面
			activity.previewOrDownloadFile(selectedItem.getOwnerName(), folderStack.get(folderStack.size() - 1).getHash(), folderStack.get(folderStack.size() - 1).getType(),
					selectedItem.getId(), selectedItem.getShareId(), selectedItem.getId(),
					selectedItem.getLevel(), 7, selectedItem.getMd5());
		}
	}

	/**
	 * Highlights the pressed row while the menu is open. Returning true consumes the long press,
	 * so onItemClick does not also fire for it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		view.findViewById(R.id.yunpan_item).setSelected(true);
		showItemMenu(parent, view, position);
		return true;
	}

	/**
	 * Builds a three-entry popup. Files (owner id not "0") get download as the first action and
	 * folders get delete; share and "更多" are always offered. The chosen action goes to
	 * ItemActionCallback together with this item, and the row view goes to ItemDeselectCallback.
	 */
	private void showItemMenu(AdapterView<?> parent, View view, int position)
	{
		final CloudFile selectedItem = (CloudFile) parent.getAdapter().getItem(
				position);
		String mainText, altText;
		int mainIcon, altIcon;

		if (!"0".equals(selectedItem.getOwnerId())) {
			mainIcon = R.drawable.pop_download;
			mainText = "下载";
		} else
		{
			mainIcon = R.drawable.pop_detele;
			mainText = "删除";
		}
		altText = "分享";
		altIcon = R.drawable.pop_share;

		ItemActionCallback menuCallback = new ItemActionCallback(this, selectedItem);
		ItemDeselectCallback deselectCallback = new ItemDeselectCallback(this, view);
		new OptionPopupWindow(activity, 1, view, mainText, mainIcon, altText, altIcon, "更多",
				R.drawable.pop_more, menuCallback, deselectCallback).toggle(view, view, position);
	}

	/**
	 * Caches the host as FileSearchActivity, where searchMode and the dialog helpers live.
	 * Attaching this fragment to any other activity type makes the cast throw ClassCastException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = (FileSearchActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The arguments must carry a Serializable FileNode2 under "searchInfo". With no arguments
		// bundle, this line throws NullPointerException.
		searchInfo = (FileNode2) getArguments().getSerializable("searchInfo");
		final View v = inflater.inflate(R.layout.fileshare_inner_search,
				container, false);
		// Follow the view id, not the holder field name, when tracing behaviour. For example,
		// moveButton holds yunpan_download, which onClick routes to downloadSelected.
		holder = new SendFileViews(this);

		holder.uploadIcon = (ImageView) v.findViewById(R.id.yunpan_back);
		holder.uploadIcon.setOnClickListener(this);

		holder.sizeLabel = (TextView) v.findViewById(R.id.yunpan_title);
		holder.sizeLabel.setText(searchInfo.getFileObject().getFileName());

		holder.nameText = (TextView) v.findViewById(R.id.yunpan_selectall);
		holder.nameText.setOnClickListener(this);

		holder.dateText = (TextView) v.findViewById(R.id.yunpan_cancel);
		holder.dateText.setOnClickListener(this);

		holder.fileList = (PullToRefreshListView) v.findViewById(R.id.yunpan_list);

		holder.toolbar = (LinearLayout) v.findViewById(R.id.yunpan_bottom);
		holder.deleteButton = (LinearLayout) v
				.findViewById(R.id.yunpan_bottom_1);
		holder.renameButton = (LinearLayout) v
				.findViewById(R.id.yunpan_bottom_2);
		holder.moveButton = (LinearLayout) v.findViewById(R.id.yunpan_download);
		holder.moveButton.setOnClickListener(this);
		holder.downloadButton = (LinearLayout) v
				.findViewById(R.id.yunpan_delete);
		holder.downloadButton.setOnClickListener(this);
		holder.shareButton = (LinearLayout) v.findViewById(R.id.yunpan_share);
		holder.shareButton.setOnClickListener(this);
		holder.selectAllButton = (LinearLayout) v.findViewById(R.id.yunpan_more);
		holder.selectAllButton.setOnClickListener(this);

		holder.searchBar = (LinearLayout) v.findViewById(R.id.yunpan_rename);
		holder.searchBar.setOnClickListener(this);
		holder.sortBar = (LinearLayout) v.findViewById(R.id.yunpan_move);
		holder.sortBar.setOnClickListener(this);
		holder.emptyLayout = (LinearLayout) v.findViewById(R.id.yunpan_safe);
		holder.emptyLayout.setOnClickListener(this);

		holder.pathText = (TextView) v.findViewById(R.id.yunpan_download_text);
		holder.backIcon = (ImageView) v.findViewById(R.id.yunpan_download_icon);
		holder.sizeText = (TextView) v.findViewById(R.id.yunpan_delete_text);
		holder.menuIcon = (ImageView) v.findViewById(R.id.yunpan_delete_icon);
		holder.timeText = (TextView) v.findViewById(R.id.yunpan_share_text);
		holder.refreshIcon = (ImageView) v.findViewById(R.id.yunpan_share_icon);
		holder.countText = (TextView) v.findViewById(R.id.yunpan_more_text);
		holder.checkIcon = (ImageView) v.findViewById(R.id.yunpan_more_icon);
		holder.hintText = (TextView) v.findViewById(R.id.yunpan_rename_text);
		holder.sortIcon = (ImageView) v.findViewById(R.id.yunpan_rename_icon);
		holder.emptyText = (TextView) v.findViewById(R.id.yunpan_move_text);
		holder.moreIcon = (ImageView) v.findViewById(R.id.yunpan_move_icon);
		holder.statusText = (TextView) v.findViewById(R.id.yunpan_safe_text);
		holder.selectIcon = (ImageView) v.findViewById(R.id.yunpan_safe_icon);
		holder.scrollView = (ScrollView) v.findViewById(R.id.yunpan_empty);

		adapter = new YunpanAdapter3(activity);

		// The scroll view replaces the list whenever the adapter is empty. titleText is where
		// loadFiles writes its loading message.
		holder.fileList.setEmptyView(holder.scrollView);
		holder.titleText = (TextView) v.findViewById(R.id.yunpan_tips);
		holder.fileList.setAdapter(adapter);
		holder.fileList.setOnItemClickListener(this);
		holder.fileList.setOnPullEventListener(this);
		holder.fileList.setOnRefreshListener(this);
		// Long press is on in normal mode; enterSelectMode turns it off along with
		// pull-to-refresh, and exitSelectMode turns both back on.
		holder.fileList.setLongClickable(true);
		holder.fileList.setOnItemLongClickListener(this);

		return v;
	}

	@Override
	public void onResume() {
		// Reloads every time the fragment resumes, using whatever refreshMode was last set. The
		// root view then takes focus so key events reach BackKeyListener3.
		super.onResume();
		loadFiles();

		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener3(this));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Clears rows only when refreshMode is 1, shows the loading text, seeds the root entry on the
	 * first call, then requests the top folder's listing. The rows arrive later through handler,
	 * not as a return value.
	 */
	final void loadFiles()
	{
		if(refreshMode==1)
		adapter.clear();
		holder.titleText.setText("正在加载中...");
		if (folderStack.size() == 0)
		{
			// 准备初始目录
			FileAttributes folderInfo = new FileAttributes();
			folderInfo.setSize(0);
			folderInfo.setName(searchInfo.getFileObject().getFileName());
			folderInfo.setPath(searchInfo.getFileObject().getId());
			folderInfo.setCreateTime("");
			folderInfo.setOwnerId(null);
			folderInfo.setType(6);

			folderInfo.setModifyTime("");
			// The root hash is "/传送文件" followed by the search path, so a path of "/x" gives
			// "/传送文件/x". Each subfolder appends "/" and its name to this value.
			folderInfo.setHash("/传送文件" + searchInfo.getPath());
			folderInfo.setExt("asc");
			folderInfo.setSourceId("fileName");
			folderInfo.setVersionNum(-1);
			folderInfo.setVersionSize(-1);
			folderStack.add(folderInfo);
		}
		// All six values come from the top entry. For the root, that means an empty create time,
		// the search file id, -1, -1, "fileName" and "asc".
		CloudApi.getInstance(activity).listShareFtpFiles(folderStack.get(folderStack.size() - 1).getCreateTime(), folderStack.get(folderStack.size() - 1).getPath(), folderStack.get(folderStack.size() - 1).getVersionNum(), folderStack.get(folderStack.size() - 1).getVersionSize(), 
				folderStack.get(folderStack.size() - 1).getSourceId(), folderStack.get(folderStack.size() - 1).getExt(), handler);

	}

	@Override
	public void onClick(View v)
	{
		// Dispatch goes by view id. Several ids run actions whose names differ from the holder
		// fields that reference them.
		switch (v.getId())
		{
			case R.id.yunpan_back :
				back();
				break;
			case R.id.yunpan_cancel :
				exitSelectMode();
				break;
			case R.id.yunpan_selectall :
				// The label itself is the state. updateSelectAllText sets "全选" while some items
				// are unselected, so pressing it selects all; otherwise it clears all.
				if(holder.nameText.getText().toString().equals("全选")){
					selectAll();
				}
				else{
					deselectAll();
				}
				break;
			case R.id.yunpan_download :
				downloadSelected();
				break;
			case R.id.yunpan_rename :
				CloudFile renameItem = null;
				// Keeps the last flagged item in adapter order. updateButtonStates enables rename
				// only when exactly one item is selected, so in that case this is the single
				// selected item.
				for(int i = 0; i < adapter.getCount(); i++){
					if(adapter.getItem(i).isFolder())
						renameItem = adapter.getItem(i);
				}
				renameItem(renameItem);
				break;
			case R.id.yunpan_move :
				moveSelected(1);
				break;
			case R.id.yunpan_safe :
				moveSelected(2);
				break;
			case R.id.yunpan_delete :
				confirmDelete();
				break;
			case R.id.yunpan_share :
				shareSelected();
				break;
			case R.id.yunpan_more :
				// Only reveals the second toolbar row; no request is made.
				holder.renameButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	public void back()
	{
		// Back works in three levels. It leaves selection mode first, then pops one folder, and
		// only at the root pops this fragment off the activity's back stack. Requiring size > 1
		// keeps the root entry, so loadFiles never reseeds it.
		if (activity.searchMode == SelectState.selected){
			exitSelectMode();
		}
		else if (folderStack.size() > 1)
		{
			refreshMode = 1;
			folderStack.remove(folderStack.size() - 1);
			loadFiles();
		}
		else
		{
			activity.getSupportFragmentManager().popBackStack();
		}

	}

	public void deselectAll(){
		for (int i = 0; i < adapter.getCount(); i++)
		{
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		// Reset after the loop so the counter and the cleared flags agree before the buttons are
		// updated.
		selectedCount = 0;
		updateButtonStates();
	}

	public void selectAll(){
		// The counter is rebuilt from zero and ends equal to adapter.getCount(), which makes
		// updateSelectAllText show "全不选".
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			selectedCount++;
			adapter.getItem(i).setFolder(true);
		}
		adapter.notifyDataSetChanged();
		updateButtonStates();
	}

	/**
	 * Restores the normal-mode header and hides the toolbar, clears every item flag and resets the
	 * counter. Bulk actions call it only after they have collected the flagged items, because it
	 * erases the flags they read.
	 */
	public void exitSelectMode()
	{
		holder.uploadIcon.setVisibility(View.VISIBLE);
		holder.nameText.setVisibility(View.GONE);
		holder.dateText.setVisibility(View.GONE);
		holder.toolbar.setVisibility(View.GONE);
		holder.deleteButton.setVisibility(View.GONE);
		holder.renameButton.setVisibility(View.GONE);
		for (int i = 0; i < adapter.getCount(); i++)
		{
			adapter.getItem(i).setFolder(false);
		}
		adapter.notifyDataSetChanged();
		holder.fileList.setPullToRefreshEnabled(true);
		holder.fileList.setLongClickable(true);
		adapter.setSelectMode(false);
		selectedCount = 0;
		activity.searchMode = SelectState.normal;

	}

	/**
	 * Sets selectedCount to 1 without touching any item flag. The counter matches the flags only
	 * if exactly one item's flag is set alongside this call.
	 */
	public void enterSelectMode()
	{
		holder.uploadIcon.setVisibility(View.GONE);
		holder.nameText.setVisibility(View.VISIBLE);
		holder.dateText.setVisibility(View.VISIBLE);
		holder.toolbar.setVisibility(View.VISIBLE);
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.renameButton.setVisibility(View.GONE);
		holder.fileList.setPullToRefreshEnabled(false);
		holder.fileList.setLongClickable(false);
		adapter.setSelectMode(true);
		selectedCount = 1;
		updateButtonStates();
	}

	final void confirmDelete()
	{
		// Nothing is deleted here; the answer goes to FolderSelectCallback. confirmDialog is
		// shared by three dialogs, so it only refers to the most recent one.
		confirmDialog = new DeleteDialog(activity);
		confirmDialog.setButtonTitles("取消", "确认");
		confirmDialog.setContent("删除文件？");
		confirmDialog.setListener(new FolderSelectCallback(this));
		confirmDialog.show();
	}

	// 提示所操作的文件正在共享/分享中
	final void confirmSharedOperation()
	{
		// Reuses the confirmDialog field; SimpleConfirmCallback receives the yes or no answer.
		confirmDialog = new DeleteDialog(activity);
		confirmDialog.setButtonTitles("否", "是");
		confirmDialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
		confirmDialog.setListener(new SimpleConfirmCallback(this));
		confirmDialog.show();
	}

	private void renameItem(CloudFile selectedFile)
	{
		// Leaves selection mode before the dialog opens. The selected item is already held as a
		// parameter, so clearing its flag does not lose it.
		exitSelectMode();
		renameDialog = new CreateDialog(activity);
		renameDialog.setButtonTitles("取消", "确认");// 设置对话框按钮的标题
		// 判断是文件夹还是文件
		if (!"0".equals(selectedFile.getOwnerId())) {
			renameDialog.setTitle("文件重命名");// 设置对话框标题
			// Removes only the last extension: "report.v2.doc" gives "report.v2", and a name with
			// no dot is kept whole.
			int dotIndex = selectedFile.getShareId().lastIndexOf(".");
			String fileName = dotIndex >= 0 ? selectedFile.getShareId().substring(0, dotIndex) : selectedFile.getShareId();
			renameDialog.setFileName(fileName);// 设置默认的文件名
			// The first matching substring picks the icon, in this order. So "a.docx" gets the doc
			// icon and "x.txt.rar" gets the txt icon.
			if (selectedFile.getShareId().contains(".doc")) {
				renameDialog.setIconResource(R.drawable.doc);
			}// 设置对话框图体
			else if (selectedFile.getShareId().contains(".xls")) {
				renameDialog.setIconResource(R.drawable.xls);
			} else if (selectedFile.getShareId().contains(".ppt")) {
				renameDialog.setIconResource(R.drawable.ppt);
			} else if (selectedFile.getShareId().contains(".txt")) {
				renameDialog.setIconResource(R.drawable.txt);
			} else if (selectedFile.getShareId().contains(".jpg")) {
				renameDialog.setIconResource(R.drawable.jpg);
			} else if (selectedFile.getShareId().contains(".mp3")) {
				renameDialog.setIconResource(R.drawable.mp3);
			} else if (selectedFile.getShareId().contains(".pdf")) {
				renameDialog.setIconResource(R.drawable.pdf);
			} else if (selectedFile.getShareId().contains(".rar")) {
				renameDialog.setIconResource(R.drawable.rar);
			} else if (selectedFile.getShareId().contains(".rmvb")) {
				renameDialog.setIconResource(R.drawable.rmvb);
			} else {
				renameDialog.setIconResource(R.drawable.nofiletype);
			}
		} else {
			renameDialog.setTitle("文件夹重命名");
			renameDialog.setIconResource(R.drawable.normal_folder);
			renameDialog.setFileName(selectedFile.getShareId());
		}
		renameDialog.setListener(new RenameCallback(this, selectedFile));
		renameDialog.show();

	}

	final void downloadSelected()
	{
		// When the "isOnlyWifi" preference is on and WiFi is not connected, the method asks first
		// and returns. WifiConfirmCallback handles the answer, and nothing is collected or
		// downloaded here in that case.
		if((Boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi", Boolean.class)
				&& !CommonUtils.isWifiConnected(activity)){
			confirmDialog = new DeleteDialog(activity);
			confirmDialog.setButtonTitles("取消", "继续");
			confirmDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			confirmDialog.setListener(new WifiConfirmCallback(this));
			confirmDialog.show();
			return;
		}
		activity.showLoadingDialog();
		// Collects the flagged items before exitSelectMode clears them. The list holds the same
		// CloudFile objects, so their isFolder flags are already false by the time BatchSendTask
		// runs on its own thread.
		final List<CloudFile> list = new ArrayList<CloudFile>();// 下载地址
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (adapter.getItem(i).isFolder())
			{
				list.add(adapter.getItem(i));
			}
		}
		AppLog.log("size==="+list.size());
		exitSelectMode();
		new Thread(new BatchSendTask(this, list)).start();
	}

	// target为1时移动选中文件，否则转存到保险箱
	private void moveSelected(int target)
	{
		// Selected ids are joined with commas and the trailing comma is removed. For example, ids
		// 3 and 7 build "3,7," and then "3,7".
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (adapter.getItem(i).isFolder())
			{
				sbuf.append(adapter.getItem(i).getId()).append(",");
			}
		}
		if (sbuf.lastIndexOf(",") == sbuf.length() - 1)
		{
			sbuf.deleteCharAt(sbuf.lastIndexOf(","));
		}
		exitSelectMode();
		// Both branches send the same arguments: the top entry's create time, type and hash, plus
		// the joined ids.
		if (target == 1)
		{
			activity.openMovePathChooser("yunpan",
					folderStack.get(folderStack.size() - 1).getCreateTime(), folderStack.get(
							folderStack.size() - 1).getType(), sbuf.toString(),
					folderStack.get(folderStack.size() - 1).getHash(), "");
		}
		else
		{
			activity.enqueueBackgroundAction("yunpan",
					folderStack.get(folderStack.size() - 1).getCreateTime(), folderStack.get(
							folderStack.size() - 1).getType(), sbuf.toString(),
					folderStack.get(folderStack.size() - 1).getHash(), "");
		}
	}

	private void shareSelected()
	{
		StringBuffer sbuf = new StringBuffer();
		// Becomes true if any selected item has owner id "0", so the activity knows the share
		// includes a folder.
		boolean containsFolder = false;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (adapter.getItem(i).isFolder())
			{
				sbuf.append(adapter.getItem(i).getId()).append(",");
				if ("0".equals(adapter.getItem(i).getOwnerId())) {
					containsFolder = true;
				}
			}
		}
		if (sbuf.lastIndexOf(",") == sbuf.length() - 1)
		{
			sbuf.deleteCharAt(sbuf.lastIndexOf(","));
		}

		exitSelectMode();
		// Uses the top entry's path, which at the root is the search file's id.
		activity.showFileNameDialog(sbuf.toString(), folderStack
				.get(folderStack.size() - 1).getPath(), "", containsFolder);
	}

	final void deleteSelected()
	{
		// Builds the same comma-joined id list as the move and share actions, then sends it with
		// the top folder's hash. The outcome arrives on handler while the loading dialog is shown.
		StringBuffer sbuffer = new StringBuffer();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (adapter.getItem(i).isFolder())
			{
				sbuffer.append(adapter.getItem(i).getId()).append(",");
			}
		}
		if (sbuffer.lastIndexOf(",") == sbuffer.length() - 1)
		{
			sbuffer.deleteCharAt(sbuffer.lastIndexOf(","));
		}
		exitSelectMode();
		activity.showLoadingDialog();
		CloudApi.getInstance(activity).deleteShare(folderStack.get(folderStack.size() - 1).getHash(), sbuffer.toString(), handler);

	}

	private void updateButtonStates()
	{
		// A count of zero disables every toolbar action and any other count enables them all. The
		// rename group (yunpan_rename) is then turned off again unless exactly one item is
		// selected. For example, with 3 selected everything is on except rename.
		if (selectedCount == 0)
		{
			holder.moveButton.setEnabled(false);
			holder.pathText.setEnabled(false);
			holder.backIcon.setEnabled(false);
			holder.downloadButton.setEnabled(false);
			holder.sizeText.setEnabled(false);
			holder.menuIcon.setEnabled(false);
			holder.shareButton.setEnabled(false);
			holder.timeText.setEnabled(false);
			holder.refreshIcon.setEnabled(false);
			holder.selectAllButton.setEnabled(false);
			holder.countText.setEnabled(false);
			holder.checkIcon.setEnabled(false);
			holder.searchBar.setEnabled(false);
			holder.hintText.setEnabled(false);
			holder.sortIcon.setEnabled(false);
			holder.sortBar.setEnabled(false);
			holder.emptyText.setEnabled(false);
			holder.moreIcon.setEnabled(false);
			holder.emptyLayout.setEnabled(false);
			holder.statusText.setEnabled(false);
			holder.selectIcon.setEnabled(false);
		}
		else
		{
			holder.moveButton.setEnabled(true);
			holder.pathText.setEnabled(true);
			holder.backIcon.setEnabled(true);
			holder.downloadButton.setEnabled(true);
			holder.sizeText.setEnabled(true);
			holder.menuIcon.setEnabled(true);
			holder.shareButton.setEnabled(true);
			holder.timeText.setEnabled(true);
			holder.refreshIcon.setEnabled(true);
			holder.selectAllButton.setEnabled(true);
			holder.countText.setEnabled(true);
			holder.checkIcon.setEnabled(true);
			holder.searchBar.setEnabled(true);
			holder.hintText.setEnabled(true);
			holder.sortIcon.setEnabled(true);
			holder.sortBar.setEnabled(true);
			holder.emptyText.setEnabled(true);
			holder.moreIcon.setEnabled(true);
			holder.emptyLayout.setEnabled(true);
			holder.statusText.setEnabled(true);
			holder.selectIcon.setEnabled(true);
		}
		if (selectedCount != 1)
		{
			holder.searchBar.setEnabled(false);
			holder.hintText.setEnabled(false);
			holder.sortIcon.setEnabled(false);
		}
		updateSelectAllText();
	}

	private void updateSelectAllText()
	{
		// Compares only the counter with the adapter size. An empty list with a count of 0 also
		// shows "全不选".
		if (selectedCount == adapter.getCount())
			holder.nameText.setText("全不选");
		else
			holder.nameText.setText("全选");
	}

	private void showTargetDialog(CloudFile selectedFile)
	{
		TransferDao dao = new TransferDao(activity);
		// The user list must hold at least one entry; only the first one supplies the two values.
		String myIp = dao.getAllUsers().get(0).getTitle();
		String myPort = dao.getAllUsers().get(0).getCode();
		// Closed right after reading the two values. The loop below uses only the copies.
		dao.close();

		final List<ItemInfo2> samePCList = new ArrayList<ItemInfo2>();// 同一个PC的所有文件
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Only files passing FileTypeUtils.isImage are offered, so the dialog can page through every
			// such file in this folder.
			if (FileTypeUtils.isImage(adapter.getItem(i).getShareId()) && !"0".equals(adapter.getItem(i).getOwnerId()))
			{
				ItemInfo2 itemInfo2 = new ItemInfo2();
				itemInfo2.setId(adapter.getItem(i).getId());
				itemInfo2.setName(adapter.getItem(i).getShareId());
				// The current folder's numeric type is passed as a string; at the root, 6 becomes
				// "6".
				itemInfo2.setType(folderStack.get(folderStack.size() - 1).getType() + "");
				itemInfo2.setRemark(myPort);
				itemInfo2.setStatus(myIp);
				itemInfo2.setCode("");
				samePCList.add(itemInfo2);
			}
		}
		// The index defaults to 0 when no id matches. When ids repeat, the last match wins because
		// the loop does not stop early.
		int selectItem = 0;
		for (int i = 0;i < samePCList.size();i++){
			if(selectedFile.getId().equals(samePCList.get(i).getId())){
				selectItem = i;
			}
		}
		activity.showSelectionDialog(samePCList, selectItem);
	}

	// ========================================================================
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are set only while the pull is in progress. The last-updated text shows the
		// current time at the moment of pulling, not the time of the last load.
		if(state.equals(State.PULL_TO_REFRESH)){
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Outside selection mode, refreshMode 2 reloads the folder while the current rows stay
		// visible. In selection mode nothing loads, and message 100 goes to handler instead.
		if(activity.searchMode != SelectState.selected){
			refreshMode = 2;
			loadFiles();
		}
		else{
			handler.sendEmptyMessage(100);
		}
	}
	// ========================================================================
}
