/*
 * Lets the user pick a target folder for an upload and returns it to the caller. Browsing starts
 * from the FileAttributes passed as "info". Folders are listed through getUserFileList when "from"
 * is exactly "yunpan" and through getSecretFile otherwise, including when it is null. Opened
 * folders are kept in pathStack, whose top is the folder listed and shown in pathText; tapping
 * pushes, back pops, and a pull reloads. Listing replies go to handler31, built with this
 * activity, and loadMode marks navigation (1) or pull (2) loads.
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

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter2;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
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

public class YunpanChoiceUploadPathActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/* 返回按钮 */
	private ImageView backButton;
	/* 创建文件夹 */
	private ImageView createButton;
	/* 当前文件夹的名称 */
	private TextView pathText;
	/* 文件个数 */
	TextView tipsText;
	/* 保存按钮 */
	private Button saveButton;
	/* 云盘列表的PullToRefresh组件 */
	PullToRefreshListView listView;
	/* 当列表为空时的显示以及下拉刷新按钮 */
	private ScrollView emptyView;
	/* 云盘的列表Adapter */
	YunpanAdapter2 adapter;
	/* 当前的目录以及栈形式的路径存储 */
	private FileAttributes currentFolder = new FileAttributes();
	/**
	 * The bottom entry is initialFolder, and back() finishes instead of popping it, so the top is
	 * always readable after onCreate.
	 */
	List<FileAttributes> pathStack = new ArrayList<FileAttributes>();
	/* 区分刷新的类型 */
	int loadMode = 1;
	String from;
	/**
	 * This extra must be present, because the save button calls equals on it. "image" selects
	 * UploadImageFileActivity; anything else selects UploadFileActivity.
	 */
	private String activity;
	/**
	 * The root of the browse, deserialized from the "info" extra. It must be present, since
	 * bindServices pushes it and reads its hash at once. Saving without descending returns this
	 * same entry.
	 */
	private FileAttributes initialFolder;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunpan_choicepath);

		from = getIntent().getStringExtra("from");
		activity = getIntent().getStringExtra("activity");

		initialFolder = (FileAttributes) getIntent().getSerializableExtra("info");

		bindServices();

	}

	/**
	 * Wires views and listeners, makes the passed-in folder the only pathStack entry, shows its
	 * label and starts the first listing with "loading" text in tipsText.
	 */
	@SuppressWarnings("unchecked")
	private void bindServices() {
		backButton = (ImageView) findViewById(R.id.yunpan_choicepath_back);
		backButton.setOnClickListener(this);

		createButton = (ImageView) findViewById(R.id.yunpan_choicepath_create);
		createButton.setOnClickListener(this);

		pathText = (TextView) findViewById(R.id.yunpan_choicepath_bottom_path);
		tipsText = (TextView) findViewById(R.id.yunpan_choicepath_tips);

		saveButton = (Button) findViewById(R.id.yunpan_choicepath_bottom_save);
		saveButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.yunpan_choicepath_list);
		emptyView = (ScrollView) findViewById(R.id.yunpan_choicepath_empty);

		adapter = new YunpanAdapter2(this);
		listView.setEmptyView(emptyView);
		tipsText = (TextView) findViewById(R.id.yunpan_choicepath_tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		currentFolder = initialFolder;
		pathStack.add(currentFolder);
		pathText.setText(pathStack.get(pathStack.size() - 1).getHash());
		adapter.clear();
		tipsText.setText("正在加载中...");
		if ("yunpan".equals(from)) {
			CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
					pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
					pathStack.get(pathStack.size() - 1).getSourceId(), handler31, true);
		} else {
			CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler31, true);

		}

	}

	/**
	 * Pops one level, relabels pathText and reloads the parent with loadMode 1. At the root it
	 * closes the screen with the right-slide animation instead.
	 */
	private void back() {
		if (pathStack.size() > 1) {
			showLoadingDialog();
			loadMode = 1;
			pathStack.remove(pathStack.size() - 1);
			pathText.setText(pathStack.get(pathStack.size() - 1).getHash());
			if ("yunpan".equals(from)) {
				CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
						pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(), handler31, true);

			} else {
				CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler31,
						true);
			}
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
	}

	/**
	 * Field initializers run in the constructor, before onCreate, so handler31 exists when
	 * bindServices first uses it.
	 */
	Handler handler31 = new UploadPathHandler2(this);

	/**
	 * Only opens a fresh new-folder dialog. UploadPathCallback2, given this activity, handles the
	 * entered name.
	 */
	private void setupContentLayout() {
		createFolderDialog = new CreateDialog(this);
		createFolderDialog.setButtonTitles("取消", "确定");
		createFolderDialog.setTitle("新建文件夹");
		createFolderDialog.setListener(new UploadPathCallback2(this));
		createFolderDialog.show();
	}

	/**
	 * Re-lists the top folder in place, with no stack change and no loading dialog. loadMode 2
	 * tells handler31 this reply came from a pull.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMode = 2;
		if ("yunpan".equals(from)) {
			CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
					pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
					pathStack.get(pathStack.size() - 1).getSourceId(), handler31, true);
		} else {
			CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler31, true);
		}
	}

	/**
	 * Labels are refreshed only in the PULL_TO_REFRESH state, stamping the current abbreviated
	 * date and time as the last-updated text.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));

			String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
		}

	}

	/**
	 * Rebuilt on each tap of the create button and package-visible for the dialog's callback.
	 */
	CreateDialog createFolderDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yunpan_choicepath_back:
			back();
			break;
		case R.id.yunpan_choicepath_create:
			setupContentLayout();
			break;
		case R.id.yunpan_choicepath_bottom_save:
			// Returns the top folder under "info" with RESULT_OK and closes. The target class
			// chosen here is set on the intent, but the caller receives the data through
			// setResult.
			Intent intent = null;
			if (activity.equals("image")) {
				intent = new Intent(this, UploadImageFileActivity.class);
			} else {
				intent = new Intent(this, UploadFileActivity.class);
			}
			intent.putExtra("info", pathStack.get(pathStack.size() - 1));
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;

		default:
			break;
		}
	}

	/**
	 * Descends only into rows whose FileInfo version is 0. The new entry inherits ext and sourceId
	 * from the current top. It also copies id into name, path into path, hash into createTime, ext
	 * into ownerId and size into type.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (((FileInfo) adapterView.getAdapter().getItem(position)).getVersion() == 0) {
			String xiaotempSourceId = pathStack.get(pathStack.size() - 1).getSourceId();
			String xiaotempExt = pathStack.get(pathStack.size() - 1).getExt();
			// A fresh object keeps the entry already stored in pathStack from being overwritten.
			currentFolder = new FileAttributes();
			currentFolder.setSize(0);
			currentFolder.setModifyTime("");
			currentFolder.setExt(xiaotempExt);
			currentFolder.setSourceId(xiaotempSourceId);
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);

			currentFolder.setName(((FileInfo) adapterView.getAdapter().getItem(position)).getId());
			currentFolder.setPath(((FileInfo) adapterView.getAdapter().getItem(position)).getPath());
			currentFolder.setCreateTime(((FileInfo) adapterView.getAdapter().getItem(position)).getHash());
			currentFolder.setOwnerId(((FileInfo) adapterView.getAdapter().getItem(position)).getExt());
			currentFolder.setType(((FileInfo) adapterView.getAdapter().getItem(position)).getSize());
			// For example, a parent labelled "root" and a row whose id is "img" give "root/img",
			// which pathText then shows.
			currentFolder.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/" + currentFolder.getName());
			pathStack.add(currentFolder);
			pathText.setText(pathStack.get(pathStack.size() - 1).getHash());
			loadMode = 1;
			showLoadingDialog();

			if ("yunpan".equals(from)) {
				CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
						pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(), handler31, true);

			} else {
				CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler31,
						true);
			}
		}
	}

	/**
	 * Back-key presses are consumed on ACTION_DOWN and handled by back(), so the screen closes
	 * only once the root is reached.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				back();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
