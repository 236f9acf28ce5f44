/*
 * Lets the user browse a shared folder tree and pick a destination folder, which is returned to
 * the caller as the "info" extra. The folder passed in as "info" becomes the bottom of
 * folderStack. Tapping a list entry builds a FileAttributes for it and pushes it, and back pops
 * one level. Every navigation reads the top of folderStack and requests that folder's contents
 * through fetchEnterFileShares, with results going to loadHandler. The path label always shows the
 * top entry's hash, so folderStack must stay non-empty once bindServices has run.
 */
package com.galrotix.cloudmobilenew.main;

import android.app.Activity;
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

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.PersonAdapter2;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class ShareChoiceUploadPathActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/**
	 * Starting folder from the launching intent; it is pushed first and never popped, so going
	 * back from it closes the screen.
	 */
	private FileAttributes initialFolder;
	private FileAttributes currentFolder = new FileAttributes();
	/**
	 * Navigation trail from the starting folder to the folder being viewed; the last element is
	 * the one fetched, labelled and returned on save.
	 */
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();

	private TextView pathView;
	private ImageView backView;
	private ImageView createView;

	/**
	 * Pull-to-refresh list of the current folder's entries; emptyView replaces it while the
	 * adapter has no items.
	 */
	PullToRefreshListView listView;
	private ScrollView emptyView;
	PersonAdapter2 adapter;

	CreateDialog inputDialog;

	private Button saveButton;

	ShareScope shareType;

	private String activityType;
	private String fromType;
	TextView tipsView;
	/**
	 * Set to 1 when a folder is entered or left and to 2 on pull-to-refresh; none of the fetch
	 * calls shown here pass it on.
	 */
	int pageIndex = 1;

	/**
	 * Receives the results of every fetchEnterFileShares call this screen makes.
	 */
	Handler loadHandler = new UploadPathHandler(this);

	private void back() {
		// With more than one entry, drop the current folder and fetch its parent again from the
		// parent's stored attributes, showing the loading dialog first. Example: stack [root, A,
		// B] becomes [root, A], the label shows A's hash and A is fetched.
		if (folderStack.size() > 1) {
			showLoadingDialog();
			pageIndex = 1;
			folderStack.remove(folderStack.size() - 1);
			pathView.setText(folderStack.get(folderStack.size() - 1).getHash());
			CloudApi.getInstance(this).fetchEnterFileShares(
					folderStack.get(folderStack.size() - 1).getVersionNum(),
					folderStack.get(folderStack.size() - 1).getVersionSize(),
					folderStack.get(folderStack.size() - 1).getSourceId(),
					folderStack.get(folderStack.size() - 1).getExt(),
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getRecycleObj(),
					folderStack.get(folderStack.size() - 1).getDelHistory(),
					folderStack.get(folderStack.size() - 1).getRemark(),
					folderStack.get(folderStack.size() - 1).getTag(),
					folderStack.get(folderStack.size() - 1)
							.getOriginalOwnerType(), loadHandler, shareType,
					true);
		} else {
			// Only the starting folder remains, so leaving it closes the picker without setting a
			// result.
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	}

	private void bindServices() {
		// Maps the "from" extra to the share scope sent with every fetch; any other value leaves
		// shareType null.
		if ("person".equals(fromType)) {
			shareType = ShareScope.person;
		} else if ("myShare".equals(fromType)) {
			shareType = ShareScope.my;
		} else if ("otherShare".equals(fromType)) {
			shareType = ShareScope.other;
		}

		backView = (ImageView) findViewById(R.id.yunpan_choicepath_back);
		backView.setOnClickListener(this);

		createView = (ImageView) findViewById(R.id.yunpan_choicepath_create);
		createView.setOnClickListener(this);

		pathView = (TextView) findViewById(R.id.yunpan_choicepath_bottom_path);

		tipsView = (TextView) findViewById(R.id.yunpan_choicepath_tips);

		saveButton = (Button) findViewById(R.id.yunpan_choicepath_bottom_save);
		saveButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.yunpan_choicepath_list);
		emptyView = (ScrollView) findViewById(R.id.yunpan_choicepath_empty);
		adapter = new PersonAdapter2(this, 1);
		listView.setEmptyView(emptyView);
		tipsView = (TextView) findViewById(R.id.yunpan_choicepath_tips);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);

		// Seeds the stack with the starting folder. This must happen before any click, refresh or
		// back handler reads the top of folderStack.
		currentFolder = initialFolder;
		folderStack.add(currentFolder);
		pathView.setText(folderStack.get(folderStack.size() - 1).getHash());

		adapter.clear();

		// The loading message stays until the result arrives on loadHandler.
		tipsView.setText("正在加载中...");

		CloudApi.getInstance(this).fetchEnterFileShares(
				folderStack.get(folderStack.size() - 1).getVersionNum(),
				folderStack.get(folderStack.size() - 1).getVersionSize(),
				folderStack.get(folderStack.size() - 1).getSourceId(),
				folderStack.get(folderStack.size() - 1).getExt(),
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getRecycleObj(),
				folderStack.get(folderStack.size() - 1).getDelHistory(),
				folderStack.get(folderStack.size() - 1).getRemark(),
				folderStack.get(folderStack.size() - 1).getTag(),
				folderStack.get(folderStack.size() - 1).getOriginalOwnerType(),
				loadHandler, shareType, true);
	}

	/**
	 * Opens the new-folder dialog with cancel and confirm buttons; the entered name is handled by
	 * UploadPathCallback, not here.
	 */
	private void setupContentLayout() {
		inputDialog = new CreateDialog(this);
		inputDialog.setButtonTitles("取消", "确定");
		inputDialog.setTitle("新建文件夹");
		inputDialog.setListener(new UploadPathCallback(this));
		inputDialog.show();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Repeats the fetch for the current folder without showing the loading dialog and without
		// changing folderStack.
		pageIndex = 2;
		CloudApi.getInstance(this).fetchEnterFileShares(
				folderStack.get(folderStack.size() - 1).getVersionNum(),
				folderStack.get(folderStack.size() - 1).getVersionSize(),
				folderStack.get(folderStack.size() - 1).getSourceId(),
				folderStack.get(folderStack.size() - 1).getExt(),
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getRecycleObj(),
				folderStack.get(folderStack.size() - 1).getDelHistory(),
				folderStack.get(folderStack.size() - 1).getRemark(),
				folderStack.get(folderStack.size() - 1).getTag(),
				folderStack.get(folderStack.size() - 1).getOriginalOwnerType(),
				loadHandler, shareType, true);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state,
			Mode direction) {
		// Only the PULL_TO_REFRESH state resets the header labels and stamps them with the current
		// date and time in abbreviated form.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));

			String updateTime = DateUtils
					.formatDateTime(this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					new StringBuilder()
							.append(getString(R.string.updated) + " : ")
							.append(updateTime).toString());
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.yunpan_choicepath_back:
			back();
			break;
		case R.id.yunpan_choicepath_create:
			setupContentLayout();
			break;
		case R.id.yunpan_choicepath_bottom_save:
			// The "activity" extra chooses which upload screen class the result intent names:
			// "image" selects UploadImageFileActivity, and any other value selects
			// UploadFileActivity.
			if (activityType.equals("image")) {
				intent = new Intent(this, UploadImageFileActivity.class);
			} else {
				intent = new Intent(this, UploadFileActivity.class);
			}
			// Returns the top of the stack, the folder currently listed. After going back this
			// differs from currentFolder, which still holds the last folder tapped.
			intent.putExtra("info", folderStack.get(folderStack.size() - 1));
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunpan_choicepath);
		fromType = getIntent().getStringExtra("from");
		activityType = getIntent().getStringExtra("activity");
		// Must be read before bindServices, which pushes it onto folderStack.
		initialFolder = (FileAttributes) getIntent().getSerializableExtra(
				"info");
		bindServices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only entries whose progress is 0 are opened; taps on other entries do nothing.
		if (((TransferTask) parent.getAdapter().getItem(position)).getProgress() == 0) {
			String sourceId = folderStack.get(folderStack.size() - 1)
					.getSourceId();
			String ext = folderStack.get(folderStack.size() - 1).getExt();
			// The new folder inherits sourceId and ext from its parent. Its other attributes are
			// copied from the tapped TransferTask, so the later fetch can be issued from this
			// FileAttributes alone.
			currentFolder = new FileAttributes();
			currentFolder.setSize(0);
			currentFolder.setModifyTime("");
			currentFolder.setExt(ext);
			currentFolder.setSourceId(sourceId);
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);
			currentFolder.setName(((TransferTask) parent.getAdapter().getItem(
					position)).getFilePath());
			currentFolder.setPath(((TransferTask) parent.getAdapter().getItem(
					position)).getFileName());
			currentFolder.setCreateTime(((TransferTask) parent.getAdapter()
					.getItem(position)).getConfig().getHash());
			currentFolder.setOwnerId(((TransferTask) parent.getAdapter()
					.getItem(position)).getConfig().getExt());
			currentFolder.setType(0);
			// The hash is the parent hash plus "/" plus the new name, and the path label shows it.
			// For example, parent hash "/docs" and name "plans" give "/docs/plans".
			currentFolder.setHash(folderStack.get(folderStack.size() - 1)
					.getHash() + "/" + currentFolder.getName());

			currentFolder.setRecycleObj(((TransferTask) parent.getAdapter()
					.getItem(position)).getMd5());
			currentFolder.setRemark(((TransferTask) parent.getAdapter().getItem(
					position)).getTargetDir());
			currentFolder.setDelHistory(((TransferTask) parent.getAdapter()
					.getItem(position)).getErrorCode());
			currentFolder.setOriginalOwnerType(((TransferTask) parent.getAdapter()
					.getItem(position)).getSpeed());
			currentFolder.setTag(((TransferTask) parent.getAdapter().getItem(
					position)).getUrl());
			currentFolder.setShareInfo(((TransferTask) parent.getAdapter()
					.getItem(position)).getTitle());

			// Pushing before the fetch makes the new folder the top that the request, the path
			// label and a later save all use.
			folderStack.add(currentFolder);
			pathView.setText(folderStack.get(folderStack.size() - 1).getHash());
			pageIndex = 1;
			tipsView.setText("正在加载中...");
			showLoadingDialog();
			CloudApi.getInstance(this).fetchEnterFileShares(
					folderStack.get(folderStack.size() - 1).getVersionNum(),
					folderStack.get(folderStack.size() - 1).getVersionSize(),
					folderStack.get(folderStack.size() - 1).getSourceId(),
					folderStack.get(folderStack.size() - 1).getExt(),
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getRecycleObj(),
					folderStack.get(folderStack.size() - 1).getDelHistory(),
					folderStack.get(folderStack.size() - 1).getRemark(),
					folderStack.get(folderStack.size() - 1).getTag(),
					folderStack.get(folderStack.size() - 1)
							.getOriginalOwnerType(), loadHandler, shareType,
					true);
		}
	}

	// 返回键回到上一级目录
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// A back-key press moves up one folder, or closes the picker at the starting folder, and
		// is consumed; other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			flag = true;
			return flag;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}
}
