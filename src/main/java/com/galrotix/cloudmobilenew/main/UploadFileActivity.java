/*
 * Lets the user list local files of one category, mark some, and send them to an upload
 * destination. onCreate reads the category, source, destinations and upload mode from the
 * launching intent before setupContentLayout wires the views and loads the external storage root
 * through loadFiles. A row tap either descends into a folder or toggles a file. After every
 * change, bindServices recounts the selected items on the adapter to label the upload button and
 * to swap the select-all and deselect-all toggles. startUpload either asks about mobile data or
 * hands the selected adapter items to a background task, and a newly picked destination comes back
 * through onActivityResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadFileAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView backButton;
	private TextView selectAllButton;
	private TextView notSelectAllButton;
	private TextView pathText;
	String from;
	int uploadType;
	FileAttributes info;
	ScrollView emptyView;
	private LinearLayout changePathLayout;
	private Button uploadButton;
	private ListView fileListView;
	FileAttributes selectFileInfo;
	List<SelectableFile> selectedFiles = new ArrayList<SelectableFile>();
	UploadFileAdapter fileAdapter;
	private SelectableFile currentDir;
	private String type;
	DeleteDialog dialog;

	Handler handler = new UploadFileHandler(UploadFileActivity.this);

	/**
	 * Only "all" walks the given directory; music, image and video come from FileTypeUtils lookups
	 * on this context, so file does not change them. "word" goes to UploadFileLoadTask on a new
	 * thread behind a loading dialog, and this method then returns without touching the adapter.
	 * Every other type falls into the else branch that refills the adapter, including "all" and
	 * "music" set just above.
	 */
	private void loadFiles(File file) {
		if ("all".equals(type)) {
			selectedFiles = FileTypeUtils.getAllFiles(file);
		}
		if ("music".equals(type)) {
			selectedFiles = FileTypeUtils.getMusicFiles(this);
		}
		if ("word".equals(type)) {
			showLoadingDialog();
			new Thread(new UploadFileLoadTask(UploadFileActivity.this, file))
					.start();
		} else {
			if ("image".equals(type)) {
				selectedFiles = FileTypeUtils.getImageFiles(this);
			}
			if ("video".equals(type)) {
				selectedFiles = FileTypeUtils.getVideoFiles(this);
			}
			fileAdapter.clear();
			fileAdapter.addAll(selectedFiles);
			fileAdapter.notifyDataSetChanged();

			if (selectedFiles.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			bindServices();
		}
	}

	/**
	 * Paths are compared as strings. Inside <root>/DCIM, Back moves currentDir to the root and
	 * reloads it; pressed again at the root, it finishes with the slide-out animation.
	 */
	private void back() {
		if (currentDir.getPath().equals(
				Environment.getExternalStorageDirectory().getPath())) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		} else {
			currentDir = new SelectableFile(currentDir.getParentFile());
			loadFiles(currentDir);
		}
	}

	private void setupContentLayout() {

		backButton = (ImageView) findViewById(R.id.uploadfile_back);
		backButton.setOnClickListener(this);

		selectAllButton = (TextView) findViewById(R.id.uploadfile_selectall);
		selectAllButton.setOnClickListener(this);

		notSelectAllButton = (TextView) findViewById(R.id.uploadfile_notselectall);
		notSelectAllButton.setOnClickListener(this);

		pathText = (TextView) findViewById(R.id.uploadfile_bottom_path);

		fileListView = (ListView) findViewById(R.id.uploadfile_list);
		// The adapter is built with type, so onCreate must read the intent extras before this
		// method runs.
		fileAdapter = new UploadFileAdapter(this, type);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(this);

		uploadButton = (Button) findViewById(R.id.uploadfile_bottom_upload);
		uploadButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(uploadButton, true);

		changePathLayout = (LinearLayout) findViewById(R.id.uploadfile_bottom_change);
		changePathLayout.setOnClickListener(this);

		emptyView = (ScrollView) findViewById(R.id.uploadfile_empty);
		emptyView.setVisibility(View.GONE);

		// A selectFileInfo passed in the intent wins; otherwise the original info is used. The
		// getHash call below therefore needs at least one of the two extras to be present.
		if (selectFileInfo == null) {
			selectFileInfo = info;
		}
		pathText.setText(selectFileInfo.getHash());
		// Only uploadType 0 lets the user pick another destination; the -1 default set in onCreate
		// hides the picker.
		if (uploadType == 0) {
			changePathLayout.setVisibility(View.VISIBLE);
		} else {
			changePathLayout.setVisibility(View.GONE);
		}
		currentDir = new SelectableFile(Environment.getExternalStorageDirectory());
		loadFiles(currentDir);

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
			dialog.setListener(new UploadFileDialogListener(this));
			dialog.show();
		} else {
			showLoadingDialog();
			// Collects, in adapter order, every item flagged selected. The list is built on the
			// main thread before the send thread starts.
			List<SelectableFile> list = new ArrayList<SelectableFile>();
			for (int i = 0; i < fileAdapter.getCount(); i++) {
				if (fileAdapter.getItem(i).isSelected()) {
					list.add(fileAdapter.getItem(i));
				}
			}
			new Thread(new UploadFileSendTask(this, list)).start();
		}

	}

	/**
	 * Counts selected items across the whole adapter, so three picks label the button 开始上传(3), and
	 * zero disables it. The toggle compares the count with getCount, which includes folders that
	 * selectAll never marks. With two files and one folder, select-all gives 2 of 3, so select-all
	 * stays visible. An empty list gives 0 of 0 and shows deselect-all.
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
	 * Request code 100 is the one used when opening the destination picker in onClick. The
	 * returned value replaces selectFileInfo and the path label, while info keeps the value from
	 * the launching intent.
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
		case R.id.uploadfile_back:
			back();
			break;
		case R.id.uploadfile_selectall:
			selectAll();
			break;
		case R.id.uploadfile_notselectall:
			deselectAll();
			break;
		case R.id.uploadfile_bottom_change:
			Intent intent;
			// Sources "yunpan" and "wengui" open YunpanChoiceUploadPathActivity; any other value,
			// including null, opens ShareChoiceUploadPathActivity. The "activity" extra "file"
			// tells this screen apart from the image screen, which sends "image".
			if ("yunpan".equals(from) || "wengui".equals(from)) {
				intent = new Intent(UploadFileActivity.this,
						YunpanChoiceUploadPathActivity.class);

			} else {
				intent = new Intent(UploadFileActivity.this,
						ShareChoiceUploadPathActivity.class);

			}
			intent.putExtra("info", info);
			intent.putExtra("from", from);
			intent.putExtra("activity", "file");
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;
		case R.id.uploadfile_bottom_upload:
			startUpload();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadfile);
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
	public void onDestroy() {
		super.onDestroy();
		FileTypeUtils.clearFileCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A folder becomes currentDir and is reloaded. A file flips its own selected flag, then
		// the list redraws and the counts are redone. An item that is neither is ignored.
		if (((SelectableFile) parent.getAdapter().getItem(position))
				.isDirectory()) {
			currentDir = (SelectableFile) parent.getAdapter().getItem(position);
			loadFiles(currentDir);
		} else {
			if (((SelectableFile) parent.getAdapter().getItem(position))
					.isFile()) {
				((SelectableFile) parent.getAdapter().getItem(position))
						.setSelected(!((SelectableFile) parent.getAdapter()
								.getItem(position)).isSelected());
				fileAdapter.notifyDataSetChanged();
				bindServices();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Consuming KEYCODE_BACK on key-down routes it through back(), so Back climbs one folder
		// at a time instead of closing the screen. Other keys fall through to the default
		// handling.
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

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
