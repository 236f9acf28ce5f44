/*
 * Shows one folder of a tree fetched through CloudApi.getSecretFile in a pull-to-refresh list, and
 * lets the user open subfolders and go back. pathStack holds the open folders from the root down.
 * loadList reads its top entry, reports it to the hosting TiquActivity and sends the request, and
 * SafeFragmentHandler receives the reply and fills fileAdapter. Nothing is requested until the
 * lock dialog shown from onCreateView is confirmed, and a LOCK reply shows that dialog again. The
 * activity reaches back, onConfirm and onCancel through the NavigationListener registered as its
 * second-tab callback.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.NavigationListener;
import com.galrotix.cloudmobilenew.lib.SafeDialog;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.TiquActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class AddDiscussTask extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		NavigationListener, com.galrotix.cloudmobilenew.library.OnRefreshListener<ListView>,
		com.galrotix.cloudmobilenew.library.OnPullEventListener<ListView> {
	TextView tipsText;
	PullToRefreshListView listView;
	private ScrollView emptyView;
	CreateDialog newFolderDialog;
	SafeDialog lockDialog;
	YunpanAdapter2 fileAdapter;
	TiquActivity activity;
	/**
	 * With 1 the list is rebuilt from empty: loadList and the handler's failure paths clear
	 * fileAdapter. With 2, set by pull-to-refresh and after a folder is created, the shown entries
	 * stay until a successful reply replaces them.
	 */
	int pageIndex = 1;

	/**
	 * Open folders, with the root at index 0 and the current folder at the end. loadList adds the
	 * root when the stack is empty, onItemClick pushes entries and back pops them.
	 */
	List<FileAttributes> pathStack = new ArrayList<FileAttributes>();

	/**
	 * Created together with the fragment, so it runs on the Looper of the thread that built it. It
	 * is passed to the CloudApi calls here and in NewFolderListener.
	 */
	Handler handler = new SafeFragmentHandler(this);

	/**
	 * Builds no list itself. It only prepares the adapter and sends the request for the top
	 * folder, and the handler fills the list later.
	 */
	final void loadList() {

		if (pageIndex == 1) {
			fileAdapter.clear();
		}
		tipsText.setText("正在加载中...");

		// Adds the root entry when the stack is empty, so the stack is never empty once loadList
		// has run. back from the root also reaches this and recreates the root.
		if (pathStack.size() == 0) {
			FileAttributes root = new FileAttributes();
			root.setSize(0);
			root.setName("我的文柜");
			root.setPath("");
			root.setCreateTime("");
			root.setOwnerId(null);
			root.setType(3);
			root.setModifyTime("");
			root.setHash("我的文柜");
			root.setExt("asc");
			root.setSourceId("fileName");
			root.setVersionNum(0);
			root.setVersionSize(0);
			pathStack.add(root);
		}
		// Passes the stack depth, for example 1 at the root and 2 after one onItemClick.
		activity.setTab1Level(pathStack.size());
		activity.setTarget(pathStack.get(pathStack.size() - 1).getPath(),pathStack.get(pathStack.size() - 1).getHash(),pathStack.get(pathStack.size() - 1).getType());
		// Only the top entry's fields go into the request. The result is posted to handler rather
		// than returned.
		CloudApi.getInstance(activity).getSecretFile(
				pathStack.get(pathStack.size() - 1).getPath(),
				pathStack.get(pathStack.size() - 1).getPermissionCount(),
				pathStack.get(pathStack.size() - 1).getVersionSize(),
				pathStack.get(pathStack.size() - 1).getExt(),
				pathStack.get(pathStack.size() - 1).getSourceId(), handler,
				true);
	}

	/**
	 * A new dialog is made on each call, so newFolderDialog always refers to the dialog that
	 * NewFolderListener dismisses.
	 */
	private void showNewFolderDialog() {
		newFolderDialog = new CreateDialog(activity);
		newFolderDialog.setButtonTitles("取消", "确定");
		newFolderDialog.setTitle("新建文件夹");
		newFolderDialog.setListener(new NewFolderListener(this));
		newFolderDialog.show();
	}
	/**
	 * Confirming the dialog calls loadList, and cancelling it calls activity.bindServices, both
	 * through LockDialogListener. It is called from onCreateView and on each LOCK reply.
	 */
	final void showLockDialog() {
		lockDialog = new SafeDialog(activity);
		lockDialog.setCallback(new LockDialogListener(this));
		lockDialog.show();
	}
	/**
	 * The activity's confirm action opens the new-folder dialog for the current top folder.
	 */
	@Override
	public void onConfirm() {
		showNewFolderDialog();
	}

	// Pull to refresh: reload the current folder
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 2 keeps the visible entries in place while the refresh is in flight.
		pageIndex = 2;
		loadList();
	}

	// Pull event: update the loading labels
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			com.galrotix.cloudmobilenew.library.State state, com.galrotix.cloudmobilenew.library.Mode direction) {
		if (state.equals(com.galrotix.cloudmobilenew.library.State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(activity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	/**
	 * Sends the current folder to the activity as its target again. The size check matters because
	 * the stack stays empty until the lock dialog is confirmed.
	 */
	@Override
	public void onCancel() {
		if (pathStack.size() > 0) {
			activity.setTarget(pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getHash(), pathStack
					.get(pathStack.size() - 1).getType());
		}
	}

	/**
	 * Pops the current folder and reloads its parent from empty. At the root, popping leaves the
	 * stack empty, so loadList recreates the root and reloads it.
	 */
	@Override
	public void back() {
		pageIndex = 1;
		pathStack.remove(pathStack.size() - 1);
		loadList();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before onCreateView, which uses it to build the adapter and register callbacks.
		activity = (TiquActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_tiqu_safe, container, false);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.app_tiqu_safe_list);
		emptyView = (ScrollView) view.findViewById(R.id.app_tiqu_safe_empty);
		fileAdapter = new YunpanAdapter2(activity);
		listView.setEmptyView(emptyView);
		tipsText = (TextView) view.findViewById(R.id.app_tiqu_safe_tips);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		// Registers this fragment so the activity's navigation calls reach back, onConfirm and
		// onCancel.
		activity.setSecondTabCallback(this);
		// No request is sent here. The first loadList comes from LockDialogListener.onConfirm.
		showLockDialog();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Entries whose version is not 0 are not opened. Every other entry becomes the new top of
		// pathStack.
		FileInfo info = (FileInfo) parent.getAdapter().getItem(position);
		if (info.getVersion() != 0) {
			return;
		}
		// The child takes ext and sourceId from the current folder, so it is requested with the
		// same values.
		String sid = pathStack.get(pathStack.size() - 1).getSourceId();
		String ext = pathStack.get(pathStack.size() - 1).getExt();
		FileAttributes fileAttr = new FileAttributes();
		fileAttr.setSize(0);
		fileAttr.setModifyTime("");
		fileAttr.setExt(ext);
		fileAttr.setSourceId(sid);
		fileAttr.setVersionNum(0);
		fileAttr.setVersionSize(0);
		// FileInfo values are stored under other FileAttributes names: id into name, hash into
		// createTime, ext into ownerId, and size into type.
		fileAttr.setName(((FileInfo) parent.getAdapter().getItem(position))
				.getId());
		fileAttr.setPath(((FileInfo) parent.getAdapter().getItem(position))
				.getPath());
		fileAttr.setCreateTime(((FileInfo) parent.getAdapter()
				.getItem(position)).getHash());
		fileAttr.setOwnerId(((FileInfo) parent.getAdapter().getItem(position))
				.getExt());
		fileAttr.setType(((FileInfo) parent.getAdapter().getItem(position))
				.getSize());
		// The hash holds the display path, made from the parent hash, "/" and the entry id. For
		// example, root hash R and id a1 give R/a1, and a child b2 of that gives R/a1/b2.
		fileAttr.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/"
				+ fileAttr.getName());
		pathStack.add(fileAttr);
		// Page 1 clears the old folder's entries before the new folder loads.
		pageIndex = 1;
		loadList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
