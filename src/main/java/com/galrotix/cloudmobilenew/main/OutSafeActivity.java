/*
 * Lets the user browse cloud-disk folders and move an item, given by the fromId and sourcePath
 * extras, into the folder being shown. folderStack is a navigation stack whose bottom entry is the
 * root built in bindServices; every listing request reads its arguments from the top entry and
 * sends the reply to handler13. Tapping a folder row pushes an entry, while back() pops one or, at
 * the root, finishes. The move button label and the moveSecretCab call also take the top entry, so
 * the stack must change before each request.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class OutSafeActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnRefreshListener<ListView>,
		OnPullEventListener<ListView> {
	private Button moveButton;
	private ImageView backView;
	private ImageView createView;
	private String fromId;
	private String sourcePath;
	/**
	 * The root entry at first; onItemClick replaces it with a new object for each pushed folder,
	 * so no two stack entries share an instance.
	 */
	private FileAttributes currentFolder = new FileAttributes();
	/**
	 * Never empty after bindServices: index 0 is the root, back() never removes it, and the last
	 * entry is the folder shown.
	 */
	List<FileAttributes> folderStack = new ArrayList<FileAttributes>();
	TextView tipsView;

	PullToRefreshListView listView;
	YunpanAdapter2 adapter;

	private ScrollView emptyView;

	Handler handler13 = new OutSafeHandler(this);
	CreateDialog dialog;

	/**
	 * 1 for the first load and for folder navigation, 2 for pull-to-refresh; it is set before each
	 * request and not read in this class.
	 */
	int loadMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_safe);
		fromId = getIntent().getStringExtra("fromId");
		sourcePath = getIntent().getStringExtra("sourcePath");
		bindServices();
	}

	private void bindServices() {
		backView = (ImageView) findViewById(R.id.out_safe_back);
		backView.setOnClickListener(this);

		createView = (ImageView) findViewById(R.id.out_safe_create);
		createView.setOnClickListener(this);
		tipsView = (TextView) findViewById(R.id.out_safe_tips);

		moveButton = (Button) findViewById(R.id.out_safe_bottom_move);
		moveButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.out_safe_list);
		emptyView = (ScrollView) findViewById(R.id.out_safe_empty);
		adapter = new YunpanAdapter2(this);

		listView.setEmptyView(emptyView);
		tipsView = (TextView) findViewById(R.id.out_safe_tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);

		// Root entry: its hash "我的云盘" is the display path shown on the move button and the prefix
		// of every child hash.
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
		folderStack.add(currentFolder);
		moveButton.setText("转出到：" + folderStack.get(folderStack.size() - 1).getHash());
		adapter.clear();
		tipsView.setText("正在加载中...");
		// getUserFileList takes its arguments from the top entry in this order: createTime, type,
		// path, modifyTime, versionNum, versionSize, ext, sourceId. The setters used when pushing
		// an entry must keep to the same order.
		CloudApi.getInstance(this).getUserFileList(folderStack.get(folderStack.size() - 1).getCreateTime(),
				folderStack.get(folderStack.size() - 1).getType(),
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getModifyTime(),
				folderStack.get(folderStack.size() - 1).getVersionNum(),
				folderStack.get(folderStack.size() - 1).getVersionSize(),
				folderStack.get(folderStack.size() - 1).getExt(),
				folderStack.get(folderStack.size() - 1).getSourceId(), handler13,
				true);
	}
	
	private void setupContentLayout() {
		dialog = new CreateDialog(this);
		dialog.setButtonTitles("取消", "确定");
		dialog.setTitle("新建文件夹");
		dialog.setListener(new OutSafeInputListener(this));
		dialog.show();
	}
	
	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Refresh re-requests the top entry without changing the stack.
		loadMode = 2;

		CloudApi.getInstance(this).getUserFileList(
				folderStack.get(folderStack.size() - 1).getCreateTime(),
				folderStack.get(folderStack.size() - 1).getType(),
				folderStack.get(folderStack.size() - 1).getPath(),
				folderStack.get(folderStack.size() - 1).getModifyTime(),
				folderStack.get(folderStack.size() - 1).getVersionNum(),
				folderStack.get(folderStack.size() - 1).getVersionSize(),
				folderStack.get(folderStack.size() - 1).getExt(),
				folderStack.get(folderStack.size() - 1).getSourceId(),
				handler13, true);
	}

	@Override
	public void onPullEvent(
			PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Labels are reset only in the PULL_TO_REFRESH state, and the last-updated text shows the
		// current time with abbreviated date and time.
		if (state.equals(State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getString(R.string.pull_to_refresh_refreshing_label));

			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.updated) + " : " + label);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_safe_create:
			setupContentLayout();
			break;
		case R.id.out_safe_bottom_move:
			showLoadingDialog();
			// The top entry's hash, its display path, and its path go to moveSecretCab along with
			// the item's sourcePath and fromId.
			CloudApi.getInstance(this).moveSecretCab(sourcePath, folderStack.get(folderStack.size() - 1).getHash(),folderStack.get(folderStack.size() - 1).getPath(), fromId, handler13);
			break;
		case R.id.out_safe_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows whose getVersion() is 0 are opened as folders; any other row tap does nothing.
		if (((FileInfo) ((Adapter) parent.getAdapter()).getItem(position))
				.getVersion() == 0) {
			// sourceId and ext are copied from the parent, so every entry carries the root's
			// values for them.
			String sourceId = folderStack.get(folderStack.size() - 1)
					.getSourceId();
			String ext = folderStack.get(folderStack.size() - 1).getExt();
			currentFolder = new FileAttributes();
			currentFolder.setSize(0);
			currentFolder.setModifyTime("");
			currentFolder.setExt(ext);
			currentFolder.setSourceId(sourceId);
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);
			// Item fields go into the entry slots that getUserFileList reads: the item's hash
			// becomes createTime and its size becomes type.
			currentFolder
					.setName(((FileInfo) ((Adapter) parent.getAdapter())
							.getItem(position)).getId());

			currentFolder.setPath(((FileInfo) ((Adapter) parent.getAdapter())
					.getItem(position)).getPath());

			currentFolder.setCreateTime(((FileInfo) ((Adapter) parent.getAdapter())
					.getItem(position)).getHash());

			currentFolder.setOwnerId(((FileInfo) ((Adapter) parent.getAdapter())
					.getItem(position)).getExt());
			currentFolder.setType(((FileInfo) ((Adapter) parent.getAdapter())
					.getItem(position)).getSize());

			// Builds the display path; for example, the root "我的云盘" plus a row with id "Docs"
			// gives "我的云盘/Docs", and a row "A" inside it gives "我的云盘/Docs/A".
			currentFolder
					.setHash(folderStack.get(folderStack.size() - 1).getHash()
							+ "/" + currentFolder.getName());
			// Pushed before the label and the request so that both use the new folder.
			folderStack.add(currentFolder);

			moveButton.setText("转出到：" + folderStack.get(folderStack.size() - 1).getHash());
			loadMode = 1;

			showLoadingDialog();
			CloudApi.getInstance(this).getUserFileList(
					folderStack.get(folderStack.size() - 1).getCreateTime(),
					folderStack.get(folderStack.size() - 1).getType(),
					folderStack.get(folderStack.size() - 1).getPath(),
					folderStack.get(folderStack.size() - 1).getModifyTime(),
					folderStack.get(folderStack.size() - 1).getVersionNum(),
					folderStack.get(folderStack.size() - 1).getVersionSize(),
					folderStack.get(folderStack.size() - 1).getExt(),
					folderStack.get(folderStack.size() - 1).getSourceId(),
					handler13, true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void back() {
		// For example, with [root, Docs] the entry Docs is popped, the label returns to "转出到：我的云盘"
		// and the root is listed again; with only the root left, the activity finishes.
		if (folderStack.size() > 1) {
			showLoadingDialog();
			loadMode = 1;

			folderStack.remove(folderStack.size() - 1);

			moveButton.setText("转出到："+folderStack.get(folderStack.size() - 1).getHash());

			CloudApi.getInstance(this)
					.getUserFileList(
							folderStack.get(folderStack.size() - 1)
									.getCreateTime(),
							folderStack.get(folderStack.size() - 1).getType(),
							folderStack.get(folderStack.size() - 1).getPath(),
							folderStack.get(folderStack.size() - 1)
									.getModifyTime(),
							folderStack.get(folderStack.size() - 1)
									.getVersionNum(),
							folderStack.get(folderStack.size() - 1)
									.getVersionSize(),
							folderStack.get(folderStack.size() - 1).getExt(),
							folderStack.get(folderStack.size() - 1)
									.getSourceId(), handler13, true);
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	}
}
