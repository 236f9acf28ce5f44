/*
 * Lets the user browse the shared-sync folder tree and pick a destination for moving one item. A
 * stack of folder entries tracks the position: the bottom is a root entry labelled 共享同步, and each
 * tapped folder row pushes a new entry built from that row's fields. The top entry is what gets
 * listed, refreshed, shown on the move button and used as the move target; the root is listed with
 * fetchAllFileShares and any deeper folder with fetchEnterFileShares. Listing and move replies go
 * to MovePathHandler, and Back pops one level until only the root is left, where it closes the
 * screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.PersonAdapter2;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class ShareChoiceMovePathActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {

	private ImageView backButton;

	private ImageView createButton;

	TextView tipsView;

	private Button moveButton;

	PullToRefreshListView listView;
	private ScrollView emptyView;

	PersonAdapter2 adapter;
	/**
	 * Holds the last entry built and starts as the root. The stack top, not this field, decides
	 * what is fetched.
	 */
	private FileAttributes currentFolder = new FileAttributes();
	// Folders from the root down to the currently shown one
	List<FileAttributes> pathStack = new ArrayList<FileAttributes>();
	
	/**
	 * Set to 1 for loads started by opening, entering or leaving a folder, and to 2 for a
	 * pull-to-refresh.
	 */
	int loadMode = 1;
	/**
	 * Receives the replies of the listing and move requests made here.
	 */
	Handler handler = new MovePathHandler(this);
	CreateDialog createFolderDialog;
	/**
	 * Intent extras read in onCreate before bindServices; fromType, ownerId, fromId, sourcePath
	 * and shareId are passed unchanged to moveFile.
	 */
	private String fromType;
	private String ownerId;
	private String fromId;
	private String sourcePath;
	private String shareId;
	private ShareScope shareType;
	private int ownerType;

	/**
	 * Pops one level and reloads the new top. Example: [root, A, B] pops B, leaving A on top with
	 * size 2, so A is fetched through fetchEnterFileShares; [root, A] pops A, leaving only the
	 * root, so fetchAllFileShares is used. With only the root on the stack, the screen closes
	 * instead.
	 */
	private void back() {
		if (pathStack.size() > 1) {
			showLoadingDialog();
			loadMode = 1;
			pathStack.remove(pathStack.size() - 1);
			// The label shows the parent's hash, the slash-joined display path built in
			// onItemClick.
			moveButton.setText("移动到："
					+ pathStack.get(pathStack.size() - 1).getHash());
			if (pathStack.size() > 1) {
				CloudApi
						.getInstance(this)
						.fetchEnterFileShares(
								pathStack.get(pathStack.size() - 1)
										.getVersionNum(),
								pathStack.get(pathStack.size() - 1)
										.getVersionSize(),
								pathStack.get(pathStack.size() - 1)
										.getSourceId(),
								pathStack.get(pathStack.size() - 1).getExt(),
								pathStack.get(pathStack.size() - 1).getPath(),
								pathStack.get(pathStack.size()-1).getRecycleObj(),
								pathStack.get(pathStack.size()-1).getDelHistory(),
								pathStack.get(pathStack.size()-1).getRemark(),
								pathStack.get(pathStack.size()-1).getTag(),
								pathStack.get(pathStack.size()-1).getOriginalOwnerType(), handler,
								ShareScope.person, true);
			} else
				CloudApi.getInstance(this).fetchAllFileShares(
						pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1).getVersionSize(),
						pathStack.get(pathStack.size() - 1).getSourceId(),
						pathStack.get(pathStack.size() - 1).getExt(),
						handler, ShareScope.person, true);
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	}

	/**
	 * Maps fromType to a ShareScope, binds the views, seeds the stack with the root entry and
	 * starts the first listing. fromType must already be read from the intent; any value other
	 * than the three names leaves shareType null.
	 */
	private void bindServices() {
		if ("person".equals(fromType)) {
			shareType = ShareScope.person;
		} else if ("myShare".equals(fromType)) {
			shareType = ShareScope.my;
		} else if ("otherShare".equals(fromType)) {
			shareType = ShareScope.other;
		}
		backButton = (ImageView) findViewById(R.id.yunpan_movepath_back);
		createButton = (ImageView) findViewById(R.id.yunpan_movepath_create);
		tipsView = (TextView) findViewById(R.id.yunpan_movepath_tips);
		moveButton = (Button) findViewById(R.id.yunpan_movepath_bottom_move);

		backButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.yunpan_movepath_list);
		emptyView = (ScrollView) findViewById(R.id.yunpan_movepath_empty);

		adapter = new PersonAdapter2(this, 1);

		listView.setEmptyView(emptyView);

		tipsView = (TextView) findViewById(R.id.yunpan_movepath_tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);

		// The root entry: its hash is the label and the prefix of every display path. Its zero
		// version counters, sourceId and ext are what fetchAllFileShares receives, and its
		// sourceId and ext are copied into every folder entered below it.
		currentFolder.setSize(0);
		currentFolder.setName("共享同步");
		currentFolder.setPath("");
		currentFolder.setCreateTime("");
		currentFolder.setOwnerId(null);
		currentFolder.setType(0);
		currentFolder.setModifyTime("");
		currentFolder.setHash("共享同步");
		currentFolder.setExt("asc");
		currentFolder.setSourceId("fileName");
		currentFolder.setVersionNum(0);
		currentFolder.setVersionSize(0);
		currentFolder.setRecycleObj("");
		currentFolder.setRemark("");
		currentFolder.setDelHistory(0);
		currentFolder.setOriginalOwnerType(0);
		currentFolder.setTag("");
		currentFolder.setShareInfo("");
		pathStack.add(currentFolder);

		moveButton.setText("移动到："
				+ pathStack.get(pathStack.size() - 1).getHash());

		adapter.clear();
		tipsView.setText("正在加载中...");
		// The stack holds only the root at this point, so the fetchAllFileShares branch is the one
		// taken.
		if (pathStack.size() > 1) {
			CloudApi.getInstance(this).fetchEnterFileShares(
					pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getSourceId(),
					pathStack.get(pathStack.size() - 1).getExt(),
					pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size()-1).getRecycleObj(),
					pathStack.get(pathStack.size()-1).getDelHistory(),
					pathStack.get(pathStack.size()-1).getRemark(),
					pathStack.get(pathStack.size()-1).getTag(),
					pathStack.get(pathStack.size()-1).getOriginalOwnerType(), handler,
					ShareScope.person, true);
		} else
			CloudApi.getInstance(this).fetchAllFileShares(
					pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getSourceId(),
					pathStack.get(pathStack.size() - 1).getExt(), handler,
					ShareScope.person, true);
	}

	/**
	 * Opens the new-folder dialog with Cancel and OK buttons; MovePathCallback is given this
	 * activity and handles the result.
	 */
	private void setupContentLayout() {
		createFolderDialog = new CreateDialog(this);
		createFolderDialog.setButtonTitles("取消", "确定");
		createFolderDialog.setTitle("新建文件夹");
		createFolderDialog.setListener(new MovePathCallback(this));
		createFolderDialog.show();
	}

	/**
	 * Re-fetches the top folder using the same branch rule as back, but with loadMode 2 and
	 * without showing the loading dialog.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMode = 2;
		if (pathStack.size() > 1) {
			CloudApi.getInstance(this).fetchEnterFileShares(
					pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getSourceId(),
					pathStack.get(pathStack.size() - 1).getExt(),
					pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size()-1).getRecycleObj(),
					pathStack.get(pathStack.size()-1).getDelHistory(),
					pathStack.get(pathStack.size()-1).getRemark(),
					pathStack.get(pathStack.size()-1).getTag(),
					pathStack.get(pathStack.size()-1).getOriginalOwnerType(), handler,
					ShareScope.person, true);
		} else
			CloudApi.getInstance(this).fetchAllFileShares(
					pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getSourceId(),
					pathStack.get(pathStack.size() - 1).getExt(), handler,
					ShareScope.person, true);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are reset only when a pull begins; the last-updated text is the current time
		// formatted with date, time and abbreviated names.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yunpan_movepath_back:
			back();
			break;
		case R.id.yunpan_movepath_create:
			setupContentLayout();
			break;
		case R.id.yunpan_movepath_bottom_move:
			// Moving is refused at the root, so only a folder entered below 共享同步 can be a target.
			// The destination is passed both as its display hash and as its path.
			if (pathStack.size() > 1) {
				showLoadingDialog();
				CloudApi.getInstance(this).moveFile(fromType, ownerId, 8, fromId,
						sourcePath,
						pathStack.get(pathStack.size() - 1).getHash(),
						pathStack.get(pathStack.size() - 1).getPath(), shareId, handler);
			} else
				Toast.makeText(this, "当前位置不能移动", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunpan_movepath);
		// Extras are read before bindServices, which needs fromType. A missing string extra gives
		// null, and a missing ownerType gives 0.
		Intent intent = getIntent();
		fromType = intent.getStringExtra("from");
		ownerId = intent.getStringExtra("ownerId");
		fromId = intent.getStringExtra("fromid");
		sourcePath = intent.getStringExtra("sourcePath");
		ownerType = intent.getIntExtra("ownerType", 0);
		shareId = intent.getStringExtra("shareId");
		bindServices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows whose progress is 0 are entered; a tap on any other row does nothing. The new
		// entry takes sourceId and ext from the current top, so the root's values pass down the
		// whole path.
		if (((TransferTask) parent.getAdapter().getItem(position))
				.getProgress() == 0) {
			String SourceId = pathStack.get(pathStack.size() - 1)
					.getSourceId();
			String Ext = pathStack.get(pathStack.size() - 1).getExt();
			currentFolder = new FileAttributes();
			currentFolder.setSize(0);
			currentFolder.setModifyTime("");
			currentFolder.setExt(Ext);
			currentFolder.setSourceId(SourceId);
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);
			// Row fields are copied into the entry under other names: file path becomes name, file
			// name becomes path, config hash becomes create time, config ext becomes owner id, and
			// so on. The fetch below and any later back() read these same getters, so the mapping
			// and those calls must stay in step.
			currentFolder
					.setName(((TransferTask) parent.getAdapter().getItem(position))
							.getFilePath());
			currentFolder
					.setPath(((TransferTask) parent.getAdapter().getItem(position))
							.getFileName());
			currentFolder.setCreateTime(((TransferTask) parent.getAdapter()
					.getItem(position)).getConfig().getHash());
			currentFolder.setOwnerId(((TransferTask) parent.getAdapter()
					.getItem(position)).getConfig().getExt());
			currentFolder.setType(0);
			// The display path is the parent hash plus "/" plus the name. Entering Docs from the
			// root gives 共享同步/Docs, and then entering Reports gives 共享同步/Docs/Reports.
			currentFolder.setHash(pathStack.get(pathStack.size() - 1).getHash()
					+ "/" + currentFolder.getName());
			
			currentFolder.setRecycleObj(((TransferTask) parent.getAdapter().getItem(position)).getMd5());
			currentFolder.setRemark(((TransferTask) parent.getAdapter().getItem(position)).getTargetDir());
			currentFolder.setDelHistory(((TransferTask) parent.getAdapter().getItem(position)).getErrorCode());
			currentFolder.setOriginalOwnerType(((TransferTask) parent.getAdapter().getItem(position)).getSpeed());
			currentFolder.setTag(((TransferTask) parent.getAdapter().getItem(position)).getUrl());
			currentFolder.setShareInfo(((TransferTask) parent.getAdapter().getItem(position)).getTitle());
			
			// A new object is pushed each time, so earlier stack entries are never overwritten.
			pathStack.add(currentFolder);

			moveButton.setText("移动到："
					+ pathStack.get(pathStack.size() - 1).getHash());
			loadMode = 1;
			tipsView.setText("正在加载中...");
			showLoadingDialog();
			// Like bindServices, back and onRefresh, this fetch passes ShareScope.person.
			CloudApi.getInstance(this)
					.fetchEnterFileShares(
							pathStack.get(pathStack.size() - 1).getVersionNum(),
							pathStack.get(pathStack.size() - 1)
									.getVersionSize(),
							pathStack.get(pathStack.size() - 1).getSourceId(),
							pathStack.get(pathStack.size() - 1).getExt(),
							pathStack.get(pathStack.size() - 1).getPath(),
							pathStack.get(pathStack.size()-1).getRecycleObj(),
							pathStack.get(pathStack.size()-1).getDelHistory(),
							pathStack.get(pathStack.size()-1).getRemark(),
							pathStack.get(pathStack.size()-1).getTag(),
							pathStack.get(pathStack.size()-1).getOriginalOwnerType(), handler,
							ShareScope.person, true);
		}
	}

	/**
	 * The back key takes the same path as the back arrow and is always consumed, so it leaves the
	 * screen only from the root.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
