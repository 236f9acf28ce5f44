/*
 * Lets the user pick a destination folder for moving an item and then issues the move. When "from"
 * is exactly "wengui" it browses through getSecretFile; any other value, including null, uses
 * getUserFileList. Opened folders are kept in pathStack, whose top is always the folder being
 * listed and named on the move button. Tapping a folder pushes it, back pops it, and a pull
 * reloads it. Every listing and the moveFile reply go to handler30, which is built with this
 * activity and can reach its package-visible fields, such as loadMode (1 for navigation loads, 2
 * for pulls).
 */
package com.galrotix.cloudmobilenew.main;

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
import com.galrotix.cloudmobilenew.lib.SafeDialog;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class YunpanChoiceMovePathActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener<ListView>, OnPullEventListener<ListView> {

	/* 返回按钮 */
	private ImageView backButton;
	/* 创建文件夹 */
	private ImageView createButton;
	/* 文件个数 */
	TextView tipsText;
	/* 移动按钮 */
	private Button moveButton;
	/* 云盘列表的PullToRefresh组件 */
	PullToRefreshListView listView;
	/* 当列表为空时的显示以及下拉刷新按钮 */
	private ScrollView emptyView;
	/* 云盘的列表Adapter */
	YunpanAdapter2 adapter;
	/* 选择的文件的路径 */
	private String sourcePath;
	/**
	 * Read once from the intent and only forwarded to moveFile. It is null when the extra is
	 * absent.
	 */
	private String shareId;
	/* 当前的目录以及栈形式的路径存储 */
	private FileAttributes currentFolder = new FileAttributes();
	/**
	 * The bottom entry is the root built in bindServices, and back() finishes the screen instead
	 * of popping it. So after onCreate, pathStack.get(size - 1) is always valid.
	 */
	List<FileAttributes> pathStack = new ArrayList<FileAttributes>();
	/* 区分刷新的类型 */
	int loadMode = 1;

	/**
	 * fromId, ownerId and ownerType are only forwarded to moveFile. ownerType falls back to 0 when
	 * its extra is missing.
	 */
	private String fromId;
	private String ownerId;
	private int ownerType;
	String from;

	/**
	 * A new SafeDialog is built on each showOptionDialog call. MovePathConfirmListener receives
	 * this activity, so it can reach the dialog here.
	 */
	SafeDialog pathOptionDialog;
	CreateDialog createFolderDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunpan_movepath);

		from = getIntent().getStringExtra("from");
		ownerId = getIntent().getStringExtra("ownerId");
		fromId = getIntent().getStringExtra("fromid");
		sourcePath = getIntent().getStringExtra("sourcePath");
		ownerType = getIntent().getIntExtra("ownerType", 0);
		shareId = getIntent().getStringExtra("shareId");

		bindServices();

	}

	/**
	 * Wires views and listeners, builds the root for the chosen tree, pushes it as the only
	 * pathStack entry and starts the first listing. This first load shows "loading" text in
	 * tipsText rather than the loading dialog used by later navigation.
	 */
	@SuppressWarnings("unchecked")
	private void bindServices() {
		backButton = (ImageView) findViewById(R.id.yunpan_movepath_back);
		backButton.setOnClickListener(this);

		createButton = (ImageView) findViewById(R.id.yunpan_movepath_create);
		createButton.setOnClickListener(this);

		tipsText = (TextView) findViewById(R.id.yunpan_movepath_tips);

		moveButton = (Button) findViewById(R.id.yunpan_movepath_bottom_move);
		moveButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.yunpan_movepath_list);
		emptyView = (ScrollView) findViewById(R.id.yunpan_movepath_empty);

		adapter = new YunpanAdapter2(this);
		listView.setEmptyView(emptyView);
		tipsText = (TextView) findViewById(R.id.yunpan_movepath_tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		// The two roots differ only in label and type: 3 for wengui, 0 otherwise. Both start with
		// an empty path and empty times, ext "asc" and sourceId "fileName"; child folders inherit
		// the last two in onItemClick.
		if ("wengui".equals(from)) {
			currentFolder.setSize(0);
			currentFolder.setName("我的文柜");
			currentFolder.setPath("");
			currentFolder.setCreateTime("");
			currentFolder.setOwnerId(null);
			currentFolder.setType(3);
			currentFolder.setModifyTime("");
			// hash carries the display path. It is the move-button label and the prefix of every
			// child's label.
			currentFolder.setHash("我的文柜");
			currentFolder.setExt("asc");
			currentFolder.setSourceId("fileName");
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);

		} else {
			currentFolder.setSize(0);
			currentFolder.setName("我的云盘");
			currentFolder.setPath("");
			currentFolder.setCreateTime("");
			currentFolder.setOwnerId(null);
			currentFolder.setType(0);
			currentFolder.setModifyTime("");
			currentFolder.setHash("我的云盘");
			currentFolder.setExt("asc");
			currentFolder.setSourceId("fileName");
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);
		}
		pathStack.add(currentFolder);
		moveButton.setText("移动到：" + pathStack.get(pathStack.size() - 1).getHash());
		adapter.clear();
		tipsText.setText("正在加载中...");
		if ("wengui".equals(from)) {
			CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler30, true);

		} else {
			CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
					pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
					pathStack.get(pathStack.size() - 1).getSourceId(), handler30, true);
		}

	}

	/**
	 * Pops one level and reloads the new top with loadMode 1. When only the root is left, it
	 * closes the screen with the right-slide animation instead.
	 */
	private void back() {
		if (pathStack.size() > 1) {
			showLoadingDialog();
			loadMode = 1;
			// Popping before reading the top makes both the label and the request use the parent.
			// For example, [root, docs, img] becomes [root, docs] and the button reads
			// "移动到：我的云盘/docs".
			pathStack.remove(pathStack.size() - 1);
			moveButton.setText("移动到：" + pathStack.get(pathStack.size() - 1).getHash());
			if ("wengui".equals(from)) {
				CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler30,
						true);

			} else {
				CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
						pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(), handler30, true);
			}
		} else {

			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
	}

	/**
	 * Field initializers run during construction, before onCreate. So handler30 already exists
	 * when bindServices sends the first request, even though it is declared below that method.
	 */
	Handler handler30 = new MovePathHandler2(this);

	/**
	 * Only opens a fresh new-folder dialog. MovePathDialogListener, given this activity, handles
	 * the entered name.
	 */
	private void setupContentLayout() {
		createFolderDialog = new CreateDialog(this);
		createFolderDialog.setButtonTitles("取消", "确定");
		createFolderDialog.setTitle("新建文件夹");
		createFolderDialog.setListener(new MovePathDialogListener(this));
		createFolderDialog.show();
	}

	/**
	 * Reloads the top folder without changing pathStack or showing the loading dialog. loadMode 2
	 * marks this reply as a pull and can be read by handler30 when the reply arrives.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMode = 2;
		if ("wengui".equals(from)) {
			CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
					pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler30, true);
		} else {
			CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
					pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
					pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
					pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
					pathStack.get(pathStack.size() - 1).getSourceId(), handler30, true);
		}
	}

	/**
	 * Labels are set only in the PULL_TO_REFRESH state. The last-updated line is stamped with the
	 * current abbreviated date and time.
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

	final void showOptionDialog() {
		pathOptionDialog = new SafeDialog(this);
		pathOptionDialog.setCallback(new MovePathConfirmListener(this));
		pathOptionDialog.show();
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
			// Moves sourcePath into the top folder. Its hash is sent as the display path and its
			// path as the destination, together with from, the owner fields, fromId and shareId.
			showLoadingDialog();
			CloudApi.getInstance(this).moveFile(from, ownerId, ownerType, fromId, sourcePath,
					pathStack.get(pathStack.size() - 1).getHash(), pathStack.get(pathStack.size() - 1).getPath(), shareId,
					handler30);
			break;
		default:
			break;
		}
	}

	/**
	 * Descends only into rows whose FileInfo version is 0; any other row is ignored. Row fields
	 * are copied across names: id into name, path into path, hash into createTime, ext into
	 * ownerId and size into type.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (((FileInfo) adapterView.getAdapter().getItem(position)).getVersion() == 0) {
			String xiaotempSourceId = pathStack.get(pathStack.size() - 1).getSourceId();
			String xiaotempExt = pathStack.get(pathStack.size() - 1).getExt();
			// A new object is needed because the previous currentFolder is still held in
			// pathStack, and editing it would change that entry.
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
			// The label grows one segment per level: top "我的云盘" plus a row whose id is "docs"
			// gives "我的云盘/docs".
			currentFolder.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/" + currentFolder.getName());
			pathStack.add(currentFolder);
			moveButton.setText("移动到：" + pathStack.get(pathStack.size() - 1).getHash());
			loadMode = 1;
			showLoadingDialog();

			if ("wengui".equals(from)) {
				CloudApi.getInstance(this).getSecretFile(pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(),
						pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), handler30,
						true);

			} else {

				CloudApi.getInstance(this).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(),
						pathStack.get(pathStack.size() - 1).getType(), pathStack.get(pathStack.size() - 1).getPath(),
						pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
						pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
						pathStack.get(pathStack.size() - 1).getSourceId(), handler30, true);
			}
		}
	}

	/**
	 * Back-key presses are consumed on ACTION_DOWN and routed to back(). The activity therefore
	 * leaves only when back() finds the root.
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
