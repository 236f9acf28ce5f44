/*
 * Lets the user browse folders on external storage and save one as the download folder. Browsing
 * always starts at the storage root, held in currentFile. Tapping a folder goes down one level,
 * and back or the back key goes up one level. At the root, back closes the screen without saving.
 * The save button stores whatever pathText shows under "downLoadPath" and closes the screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadFileAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download path activity.
 */
public class ChoiceDownloadPathActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private Button saveButton;
	private TextView pathText;
	private ListView listView;
	UploadFileAdapter adapter;
	private SelectableFile currentFile;
	List<SelectableFile> fileList = new ArrayList<SelectableFile>();

	Handler handler2 = new ChoiceDownloadPathHandler(this);

	/**
	 * Replaces the whole adapter content with the folders that FileTypeUtils lists for dir. The
	 * list is then redrawn, and the old fileList is dropped.
	 */
	private void showFiles(File dir) {
		fileList = FileTypeUtils.listDirectories(dir);
		adapter.clear();
		adapter.addAll(fileList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Paths are compared as strings against the storage root. Going up therefore stops exactly at
	 * the root and never climbs above it.
	 */
	private void back() {
		if (currentFile.getPath().equals(
				Environment.getExternalStorageDirectory().getPath())) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			return;
		}

		// The parent File is wrapped in a new SelectableFile, so the adapter gets the same item
		// type it gets from the listing.
		currentFile = new SelectableFile(currentFile.getParentFile());
		pathText.setText(currentFile.getPath());
		showFiles(currentFile);
	}

	private void bindServices() {

		// get widget from xml and bind some actions to them
		backButton = (ImageView) findViewById(R.id.choice_download_path_back);
		backButton.setOnClickListener(this);
		pathText = (TextView) findViewById(R.id.choice_download_path_bottom_path);

		listView = (ListView) findViewById(R.id.choice_download_path_list);
		// The adapter is created with the filter "all", and showFiles fills it with folders only.
		adapter = new UploadFileAdapter(this, "all");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		saveButton = (Button) findViewById(R.id.choice_download_path_bottom_save);
		saveButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(saveButton, true);

		// At first the label shows the saved preference and not the browsed folder. Saving without
		// tapping a folder writes the old value back unchanged.
		pathText.setText((String) PrefsHelper.getInstance(getApplicationContext()).get(
				"downLoadPath", String.class));

		// Browsing starts at the storage root even when the saved path points deeper.
		currentFile = new SelectableFile(Environment.getExternalStorageDirectory());
		showFiles(currentFile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_download_path_back:
			back();
			break;
		case R.id.choice_download_path_bottom_save:
			// The saved value is the label text, which means the last folder tapped or reached
			// with back.
			PrefsHelper.getInstance(getApplicationContext()).put(
					"downLoadPath", pathText.getText().toString());
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_downloadpath);
		bindServices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the FileTypeUtils file cache when the screen goes away.
		FileTypeUtils.clearFileCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Only folders react to a tap. A tapped folder becomes currentFile, its path goes into the
		// label, and its subfolders are listed.
		if (((SelectableFile) parent.getAdapter().getItem(position))
				.isDirectory()) {
			currentFile = (SelectableFile) parent.getAdapter().getItem(position);
			pathText.setText(currentFile.getPath());
			showFiles(currentFile);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled only on ACTION_DOWN, so one press moves up one level and not
		// two. Any other key goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				back();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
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
