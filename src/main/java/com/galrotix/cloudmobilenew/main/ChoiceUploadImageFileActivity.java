/*
 * Chooses which image folders are backed up automatically. FileTypeUtils supplies the folders.
 * Those listed in the comma-separated "autoImageBackupFolder" preference start out marked, and
 * taps toggle single folders. The upload button saves the marked paths and sets "autoImageBackup".
 * It then starts BackUpService and broadcasts the "imageBackUp" action with stop=false before
 * closing. bindServices here only switches between the select-all and deselect-all labels.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadFolderAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.service.BackUpService;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.ManagedExecutor;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.StringUtils;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * activity for choice upload image folder
 */
public class ChoiceUploadImageFileActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private Button uploadButton;
	private GridView gridView;
	private UploadFolderAdapter adapter;
	private List<SelectableFile> images = new ArrayList<SelectableFile>();
	private TextView pathText;
	private TextView selectAllText;
	private TextView notSelectAllText;
	private LinearLayout bottomLayout;

	private ScrollView emptyView;
	
	private List<String> folderPaths = new ArrayList<String>();

	private void back() {
		finish();
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}

	private void setupContentLayout() {
		backButton = (ImageView) findViewById(R.id.uploadimagefile_back);
		backButton.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.uploadimagefile_bottom);

		selectAllText = (TextView) findViewById(R.id.uploadimagefile_selectall);
		selectAllText.setOnClickListener(this);

		notSelectAllText = (TextView) findViewById(R.id.uploadimagefile_notselectall);
		notSelectAllText.setOnClickListener(this);

		pathText = (TextView) findViewById(R.id.uploadimagefile_bottom_path);

		gridView = (GridView) findViewById(R.id.uploadimagefile_grid_folder);
		adapter = new UploadFolderAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		uploadButton = (Button) findViewById(R.id.uploadimagefile_bottom_upload);
		uploadButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(uploadButton, true);

		emptyView = (ScrollView) findViewById(R.id.uploadimagefile_empty);
		emptyView.setVisibility(View.GONE);

		gridView.setVisibility(View.VISIBLE);
		selectAllText.setVisibility(View.VISIBLE);
		notSelectAllText.setVisibility(View.GONE);
		// The destination label is built from the device model name, Build.MODEL.
		pathText.setText("我的云盘/我的图片/来自: " + Build.MODEL);

		loadImages();
	}

	/**
	 * view all image folder
	 */
	private void loadImages() {
		images = FileTypeUtils.getImageFolders(this);

		// Reads the saved comma-separated list of folder paths.
		String temp = PrefsHelper.getInstance(getApplicationContext()).get(
				"autoImageBackupFolder", String.class).toString();

		// A saved list is applied only when it is not empty. On a first run every folder keeps the
		// flag FileTypeUtils gave it.
		if (!StringUtils.isEmpty(temp)) {
			ManagedExecutor.getInstance().shutdown();
			
			// Splits on commas into a fixed-size list. For example, "/a,/b" becomes ["/a", "/b"],
			// and folders are matched by exact path.
			folderPaths = Arrays.asList(temp.split(","));
			// mark every folder that is in the saved backup list
			for (int k = 0; k < images.size(); k++) {
				// The flag is set on every folder, so folders missing from the saved list are
				// marked unselected.
				images.get(k).setSelected(folderPaths.contains(images.get(k).getPath()));
			}
		}

		adapter.clear();
		adapter.addAll(images);
		adapter.notifyDataSetChanged();

		// No image folders found shows the empty view.
		if (images.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void selectAll() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setSelected(true);
		}

		adapter.notifyDataSetChanged();
		// After marking every item, the labels are swapped so that deselect-all is offered.
		bindServices();
	}

	private void deselectAll() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setSelected(false);
		}

		adapter.notifyDataSetChanged();
		// After clearing every item, the labels are swapped back so that select-all is offered.
		bindServices();
	}

	private void uploadSelected() {
		// Joins the selected paths with commas in list order. For example, folders "/a" and "/b"
		// give "/a,/b,".
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isSelected()) {
				buffer.append(adapter.getItem(i).getPath()).append(",");
			}
		}

		// Drops the single trailing comma from the join, so "/a,/b," is stored as "/a,/b". This is
		// the same format that loadImages splits.
		if (buffer.length() > 0 && buffer.lastIndexOf(",") == (buffer.length() - 1)) {

			buffer.deleteCharAt(buffer.lastIndexOf(","));
		}

		// When nothing is selected, only a toast is shown. The preferences, the service and the
		// screen all stay as they are.
		if (StringUtils.isEmpty(buffer.toString())) {
			Toast.makeText(getApplicationContext(), "备份相册不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			
			// The folder list is saved before the flag and before the service starts, so the
			// service can find it as soon as it runs.
			PrefsHelper.getInstance(getApplicationContext()).put(
					"autoImageBackupFolder", buffer.toString());

			PrefsHelper.getInstance(getApplicationContext()).put(
					"autoImageBackup", true);
			startService(new Intent(getApplicationContext(), BackUpService.class));
			
			Intent intent = new Intent();
			// The broadcast carries stop=false under the action "imageBackUp". Receivers of that
			// action learn that image backup should run.
			intent.putExtra("stop", false);
			intent.setAction("imageBackUp");
			sendBroadcast(intent);
			back();
		}
	}

	/**
	 * Shows "select all" or "deselect all" depending on whether every folder is selected.
	 */
	public void bindServices() {
		// Counts the selected items. Deselect-all is shown only when every item is selected. For
		// example, with 3 folders and 2 selected, select-all stays visible. With no folders the
		// count matches 0 of 0, so deselect-all is shown.
		int count = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isSelected()) {
				count++;
			}
		}

		if (count == adapter.getCount()) {
			selectAllText.setVisibility(View.GONE);
			notSelectAllText.setVisibility(View.VISIBLE);
		} else {
			selectAllText.setVisibility(View.VISIBLE);
			notSelectAllText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadimagefile_back:
			back();
			break;
		case R.id.uploadimagefile_bottom_upload:
			uploadSelected();
			break;
		case R.id.uploadimagefile_selectall:
			selectAll();
			break;
		case R.id.uploadimagefile_notselectall:
			deselectAll();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_uploadimagefile);
		setupContentLayout();
	}

	/**
	 * Flips the tapped folder's flag and redraws the grid. The select-all labels are left as they
	 * are.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int i, long arg3) {

		((SelectableFile) parent.getAdapter().getItem(i)).setSelected(!((SelectableFile) parent
				.getAdapter().getItem(i)).isSelected());

		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen without saving, the same as the back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				back();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
