/*
 * Lets the user pick images to upload in two stages on one screen: first a grid of image folders,
 * then a grid of the images in the tapped folder. setupContentLayout shows only the folder grid
 * and fills it through loadFolders. Tapping a folder swaps to the image grid, shows the bottom bar
 * and fills that grid through loadFiles. bindServices, selectAll, deselectAll and startUpload all
 * walk the image adapter for selection state. back() returns from images to folders before it
 * leaves the screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadFolderAdapter;
import com.galrotix.cloudmobilenew.adapter.UploadImageFileAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImageFileActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private TextView selectAllButton;
	private TextView notSelectAllButton;
	private TextView pathText;
	String from;
	int uploadType;
	FileAttributes info;
	private LinearLayout bottomLayout;
	private ScrollView emptyView;
	private GridView folderGrid;
	private GridView fileGrid;
	private LinearLayout changePathLayout;
	private Button uploadButton;
	FileAttributes selectFileInfo;
	private List<SelectableFile> folderList = new ArrayList<SelectableFile>();
	private List<SelectableFile> fileList = new ArrayList<SelectableFile>();
	private UploadFolderAdapter folderAdapter;
	private UploadImageFileAdapter fileAdapter;
	/**
	 * Starts at the external storage root, then holds the folder last tapped in the folder grid.
	 */
	private SelectableFile currentDir;
	private String type;
	DeleteDialog dialog;

	Handler handler = new UploadImageFileHandler(
			UploadImageFileActivity.this);

	/**
	 * Replaces the image grid's contents with the images FileTypeUtils finds for this folder, then
	 * recounts the selection. The empty placeholder is left as it was, since only loadFolders sets
	 * it.
	 */
	private void loadFiles(File file) {

		fileList = FileTypeUtils.getImagesInFolder(file, this);
		fileAdapter.clear();
		fileAdapter.addAll(fileList);
		fileAdapter.notifyDataSetChanged();
		bindServices();
	}

	/**
	 * Which grid is visible is the only state checked here. From the folder grid, Back leaves with
	 * the slide-out animation. From the image grid, it hides the images, the select-all toggle and
	 * the bottom bar, and shows the folders again.
	 */
	private void back() {
		if (folderGrid.getVisibility() == View.VISIBLE) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		} else {
			fileGrid.setVisibility(View.GONE);
			folderGrid.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void setupContentLayout() {

		backButton = (ImageView) findViewById(R.id.uploadimagefile_back);
		backButton.setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.uploadimagefile_bottom);
		selectAllButton = (TextView) findViewById(R.id.uploadimagefile_selectall);
		selectAllButton.setOnClickListener(this);
		notSelectAllButton = (TextView) findViewById(R.id.uploadimagefile_notselectall);
		notSelectAllButton.setOnClickListener(this);
		fileGrid = (GridView) findViewById(R.id.uploadimagefile_grid_file);
		fileAdapter = new UploadImageFileAdapter(this);
		fileGrid.setAdapter(fileAdapter);
		fileGrid.setOnItemClickListener(this);
		pathText = (TextView) findViewById(R.id.uploadimagefile_bottom_path);
		folderGrid = (GridView) findViewById(R.id.uploadimagefile_grid_folder);
		folderAdapter = new UploadFolderAdapter(this);
		folderGrid.setAdapter(folderAdapter);
		folderGrid.setOnItemClickListener(this);
		uploadButton = (Button) findViewById(R.id.uploadimagefile_bottom_upload);
		uploadButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(uploadButton, true);
		changePathLayout = (LinearLayout) findViewById(R.id.uploadimagefile_bottom_change);
		changePathLayout.setOnClickListener(this);
		emptyView = (ScrollView) findViewById(R.id.uploadimagefile_empty);
		emptyView.setVisibility(View.GONE);
		// Start in the folder stage: the image grid, both select toggles and the bottom bar stay
		// hidden until a folder is tapped.
		fileGrid.setVisibility(View.GONE);
		folderGrid.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.GONE);
		notSelectAllButton.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		// A selectFileInfo passed in the intent wins over info, and getHash below needs one of
		// them to be present. Only uploadType 0 shows the destination picker.
		if (selectFileInfo == null) {
			selectFileInfo = info;
		}
		if (uploadType == 0) {
			changePathLayout.setVisibility(View.VISIBLE);
		} else {
			changePathLayout.setVisibility(View.GONE);
		}
		pathText.setText(selectFileInfo.getHash());
		currentDir = new SelectableFile(Environment.getExternalStorageDirectory());
		loadFolders();
	}

	/**
	 * The folder list comes from FileTypeUtils with this context, not from currentDir. Only here
	 * does an empty result show the placeholder.
	 */
	private void loadFolders() {
		folderList = FileTypeUtils.getImageFolders(this);

		folderAdapter.clear();
		folderAdapter.addAll(folderList);
		folderAdapter.notifyDataSetChanged();
		if (folderList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

	}

	private void selectAll() {
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (fileAdapter.getItem(i).isFile()) {
				fileAdapter.getItem(i).setSelected(true);
			}

		}
		fileAdapter.notifyDataSetChanged();
		bindServices();
	}

	private void deselectAll() {
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (fileAdapter.getItem(i).isFile()) {
				fileAdapter.getItem(i).setSelected(false);
			}
		}
		fileAdapter.notifyDataSetChanged();
		bindServices();
	}

	final void startUpload() {
		if ((Boolean) PrefsHelper.getInstance(this).get("isOnlyWifi",
				Boolean.class) && !CommonUtils.isWifiConnected(this)) {
			// "WiFi only" is on but there is no WiFi: ask before using mobile data
			dialog = new DeleteDialog(this);
			dialog.setButtonTitles("取消", "继续");
			dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
			dialog.setListener(new UploadImageDialogListener(this));
			dialog.show();
		} else {
			showLoadingDialog();
			// The adapter holds only the current folder's images, so only selections made in that
			// folder are sent. They go to UploadFilesTask on a new thread after the loading dialog
			// appears.
			List<SelectableFile> list = new ArrayList<SelectableFile>();
			for (int i = 0; i < fileAdapter.getCount(); i++) {
				if (fileAdapter.getItem(i).isSelected()) {
					list.add(fileAdapter.getItem(i));
				}
			}
			new Thread(new UploadFilesTask(this, list)).start();
		}
	}

	/**
	 * Example: a folder of 5 images with 2 selected labels the button 开始上传(2), enables it and
	 * shows select-all; selecting all 5 swaps to deselect-all. An empty folder gives 0 of 0, so
	 * deselect-all appears and the button stays disabled.
	 */
	public void bindServices() {
		int count = 0;
		for (int i = 0; i < fileAdapter.getCount(); i++) {
			if (fileAdapter.getItem(i).isSelected()) {
				count++;
			}
		}
		if (count == 0) {
			uploadButton.setText("开始上传");
			uploadButton.setBackgroundResource(R.drawable.main_rect_enable);
			uploadButton.setEnabled(false);
		} else {
			uploadButton.setBackgroundResource(R.drawable.main_rect);
			uploadButton.setEnabled(true);
			uploadButton.setText("开始上传(" + count + ")");
		}
		if (count == fileAdapter.getCount()) {
			selectAllButton.setVisibility(View.GONE);
			notSelectAllButton.setVisibility(View.VISIBLE);
		} else {
			selectAllButton.setVisibility(View.VISIBLE);
			notSelectAllButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Request code 100 matches the destination picker opened in onClick. The returned value
	 * replaces selectFileInfo and the path label, while info keeps the value from the launching
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);// 调用父类的方法
		switch (requestCode) {
		case 100:
			// 判断请求码 如果返回码是RESULT_OK，说明数据是正常返回
			if (-1 == resultCode) {
				selectFileInfo = (FileAttributes) data
						.getSerializableExtra("info");
				pathText.setText(selectFileInfo.getHash());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadimagefile_back:
			back();
			break;
		case R.id.uploadimagefile_selectall:
			selectAll();
			break;
		case R.id.uploadimagefile_notselectall:
			deselectAll();
			break;
		case R.id.uploadimagefile_bottom_upload:
			startUpload();
			break;
		// Picks the same two destination screens by source as the file screen, but tags the
		// request "image". The answer arrives in onActivityResult under request code 100.
		case R.id.uploadimagefile_bottom_change:
			Intent intent;
			if ("yunpan".equals(from) || "wengui".equals(from)) {
				intent = new Intent(UploadImageFileActivity.this,
						YunpanChoiceUploadPathActivity.class);

			} else {
				intent = new Intent(UploadImageFileActivity.this,
						ShareChoiceUploadPathActivity.class);

			}
			intent.putExtra("info", info);
			intent.putExtra("from", from);
			intent.putExtra("activity", "image");
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadimagefile);

		type = this.getIntent().getStringExtra("type");
		from = this.getIntent().getStringExtra("from");
		info = (FileAttributes) this.getIntent()
				.getSerializableExtra("info");
		selectFileInfo = (FileAttributes) this.getIntent().getSerializableExtra(
				"selectFileInfo");
		uploadType = this.getIntent().getIntExtra("uploadType", -1);
		setupContentLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener, so the parent's id tells them apart. A folder tap
		// switches to the image stage and makes select-all visible before loadFiles. The
		// bindServices call inside loadFiles then sets both toggles to match the real count.
		switch (parent.getId()) {
		case R.id.uploadimagefile_grid_folder:
			fileGrid.setVisibility(View.VISIBLE);
			folderGrid.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.VISIBLE);
			notSelectAllButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			currentDir = (SelectableFile) parent.getAdapter().getItem(position);
			loadFiles(currentDir);
			break;
		case R.id.uploadimagefile_grid_file:
			// Only real files toggle in the image grid, and each toggle is followed by a redraw
			// and a recount.
			if (((SelectableFile) parent.getAdapter().getItem(position))
					.isFile()) {
				((SelectableFile) parent.getAdapter().getItem(position))
						.setSelected(!((SelectableFile) parent.getAdapter()
								.getItem(position)).isSelected());
				fileAdapter.notifyDataSetChanged();
				bindServices();
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on key-down goes through back(), so it first returns from images to folders. Other
		// keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				back();
				result = true;
				break;
			}
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
