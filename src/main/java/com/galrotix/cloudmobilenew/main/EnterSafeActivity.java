/*
 * Lets the user pick a destination folder inside the secret cabinet and then move or copy a file
 * there. folderStack holds the path from the cabinet root to the folder being shown. Every listing
 * request is built from the top entry and answered on handler5, whether it comes from start-up,
 * opening a folder, going back or pulling to refresh. Opening a folder pushes an entry and back
 * pops one, and the bottom button sends the top entry's hash and path as the destination.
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

public class EnterSafeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener<ListView>,OnPullEventListener<ListView>{
	CreateDialog createFolderDialog;
	SafeDialog pathDialog;
	private ImageView backButton;
	private ImageView createButton;
	TextView tipsText;
	private Button moveButton;
	PullToRefreshListView folderList;
	private ScrollView emptyView;
	YunpanAdapter2 adapter;
	//参数
	private String from,ownerId,sourcePath,shareId="",fromId;
	private int ownerType;
	//为在移动/复制文件（夹）前进入文件夹做一些准备
	private FileAttributes currentFolder=new FileAttributes();
	/**
	 * Entries run from the root at index 0 to the open folder at the end. The root is never
	 * removed, so the list is not empty after bindServices.
	 */
	List<FileAttributes> folderStack=new ArrayList<FileAttributes>();
	//用来标记是下拉刷新还是进入到文件夹，目的是让加载数据的dialog在前者不显示，后者显示
	int refreshType=1;

	//返回上一层
	private void back() {
		// With two or more entries, the top one is dropped and the new top is reloaded; with only
		// the root left, the screen closes instead. For example, root, a, b becomes root, a, and a
		// is fetched.
		if(folderStack.size()>1){
			showLoadingDialog();
			refreshType=1;
			folderStack.remove(folderStack.size()-1);
			moveButton.setText("转入到："+folderStack.get(folderStack.size()-1).getHash());
			CloudApi.getInstance(this).getSecretFile(folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(),folderStack.get(folderStack.size()-1).getExt(), folderStack.get(folderStack.size()-1).getSourceId(), handler5,true);
		}else{
			this.finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);	
		}
	}

	//初始化数据
	private void bindServices() {
		backButton = (ImageView) this.findViewById(R.id.yunpan_movepath_back);
		backButton.setOnClickListener(this);
		createButton = (ImageView) this.findViewById(R.id.yunpan_movepath_create);
		createButton.setOnClickListener(this);
		//提示文字
		tipsText = (TextView) this.findViewById(R.id.yunpan_movepath_tips);
		//底部“转入到”
		moveButton = (Button) this.findViewById(R.id.yunpan_movepath_bottom_move);
		moveButton.setOnClickListener(this);
		//可刷新ListView
		folderList = (PullToRefreshListView) this.findViewById(R.id.yunpan_movepath_list);
		emptyView = (ScrollView) this.findViewById(R.id.yunpan_movepath_empty);
		adapter=new YunpanAdapter2(this);
		folderList.setEmptyView(emptyView);
		tipsText = (TextView) this.findViewById(R.id.yunpan_movepath_tips);
		folderList.setAdapter(adapter);
		folderList.setOnItemClickListener(this);
		folderList.setOnPullEventListener(this);
		folderList.setOnRefreshListener(this);
		//保险柜首页相关属性
		currentFolder.setSize(0);
		currentFolder.setName("我的文柜");
		currentFolder.setPath("");
		currentFolder.setOwnerId("");
		currentFolder.setCreateTime(null);
		
		currentFolder.setType(3);

		currentFolder.setModifyTime("");
		// The hash doubles as the display path. A child's hash is built by appending "/" and the
		// child's name to its parent's hash.
		currentFolder.setHash("我的文柜");
		currentFolder.setExt("asc");
		currentFolder.setSourceId("fileName");

		currentFolder.setVersionNum(0);
		currentFolder.setVersionSize(0);

		folderStack.add(currentFolder);
		moveButton.setText("转入到："+folderStack.get(folderStack.size()-1).getHash());
		adapter.clear();
		tipsText.setText("正在加载中...");
		CloudApi.getInstance(this).getSecretFile(folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(),folderStack.get(folderStack.size()-1).getExt(), folderStack.get(folderStack.size()-1).getSourceId(), handler5,true);
	}

	/**
	 * dialog of creating folder
	 */
	private void setupContentLayout() {
		createFolderDialog = new CreateDialog(this);
		createFolderDialog.setButtonTitles("取消", "确定");
		createFolderDialog.setTitle("新建文件夹");
		createFolderDialog.setListener(new EnterSafeCallback(this));
		createFolderDialog.show();
	}

	final void showPathDialog() {
		pathDialog = new SafeDialog(this);
		pathDialog.setCallback(new EnterSafeDialogCallback(this));
		pathDialog.show();
	}

	//文件列表请求回调
	Handler handler5=new EnterSafeHandler(this);

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉刷新时不需要显示dialog
		refreshType=2;
		// Reloads the current top folder. refreshType 2 marks the request as a pull refresh, and
		// no loading dialog is shown here.
		CloudApi.getInstance(this).getSecretFile(folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(),folderStack.get(folderStack.size()-1).getExt(), folderStack.get(folderStack.size()-1).getSourceId(), handler5,true);
	}

	//下拉时更新提示文字
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		// Labels and the last-updated time are set only when the pull enters the PULL_TO_REFRESH
		// state, so the time shown is the moment the pull began.
		if(state.equals(State.PULL_TO_REFRESH)){
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			String label = DateUtils.formatDateTime(EnterSafeActivity.this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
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
		case R.id.yunpan_movepath_bottom_move://转入到
			showLoadingDialog();
			// A from value of "yunpan" selects enterSecretCab. Any other value, including null,
			// goes to moveFile with the literal 3, the source data and shareId. Because the
			// constant is the receiver of equals, a null from is not dereferenced. Both requests
			// use the top entry's hash and path as the destination.
			if("yunpan".equals(from)){
				CloudApi.getInstance(EnterSafeActivity.this).enterSecretCab(sourcePath, folderStack.get(folderStack.size()-1).getHash(),folderStack.get(folderStack.size()-1).getPath() , fromId, handler5);
			}else{
				CloudApi.getInstance(EnterSafeActivity.this).moveFile(from, ownerId, 3, fromId, sourcePath, folderStack.get(folderStack.size()-1).getHash(), folderStack.get(folderStack.size()-1).getPath(), shareId, handler5);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_safe);
		from = getIntent().getStringExtra("from");
		ownerId = getIntent().getStringExtra("ownerId");
		fromId = getIntent().getStringExtra("fromid");
		sourcePath = getIntent().getStringExtra("sourcePath");
		// ownerType defaults to 3 here when the extra is missing.
		ownerType = getIntent().getIntExtra("ownerType", 3);
		shareId = getIntent().getStringExtra("shareId");
		bindServices();
	}

	/**
	 * Only items whose FileInfo version is 0 are treated as folders; tapping any other item does
	 * nothing. The new entry copies ext and sourceId from the current top entry and takes its
	 * name, path and other fields from the tapped item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//如果选中的文件是文件夹
		if (((FileInfo) parent.getAdapter().getItem(position)).getVersion() == 0) {
			//取得上层文件夹相关参数
			String sourceId = folderStack.get(folderStack.size() - 1).getSourceId();
			String ext = folderStack.get(folderStack.size() - 1).getExt();

			// A new object is created so the entry already on the stack is left unchanged.
			currentFolder = new FileAttributes();
			currentFolder.setSize(0);
			currentFolder.setModifyTime("");
			currentFolder.setExt(ext);
			currentFolder.setSourceId(sourceId);
			currentFolder.setVersionNum(0);
			currentFolder.setVersionSize(0);
			//下面为当前选定文件的相关参数
			currentFolder.setName(((FileInfo) parent.getAdapter().getItem(position)).getId());
			currentFolder.setPath(((FileInfo) parent.getAdapter().getItem(position)).getPath());
			currentFolder.setOwnerId(((FileInfo) parent.getAdapter().getItem(position)).getExt());
			currentFolder.setCreateTime(((FileInfo) parent.getAdapter().getItem(position)).getHash());
			currentFolder.setType(((FileInfo) parent.getAdapter().getItem(position)).getSize());

			// For example, a top hash of 我的文柜 and a name of docs give 我的文柜/docs, which the move
			// button then shows.
			currentFolder.setHash(folderStack.get(folderStack.size()-1).getHash()+"/"+currentFolder.getName());
			folderStack.add(currentFolder);
			moveButton.setText("转入到："+folderStack.get(folderStack.size()-1).getHash());
			//显示加载等待框
			refreshType=1;
			// refreshType has just been set back to 1, so this request counts as a folder change
			// and the loading dialog is shown.
			showLoadingDialog();
			CloudApi.getInstance(EnterSafeActivity.this).getSecretFile(folderStack.get(folderStack.size()-1).getPath(), folderStack.get(folderStack.size()-1).getVersionNum(), folderStack.get(folderStack.size()-1).getVersionSize(),folderStack.get(folderStack.size()-1).getExt(), folderStack.get(folderStack.size()-1).getSourceId(), handler5,true);
		}
	}

	//返回退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key runs back() on key down, so it climbs one folder before it closes
		// the screen. Returning true stops the default finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
