/*
 * Picks one local file to replace an existing cloud file. onCreate reads the cloud context from
 * intent extras: coopId, integeration, oldFileId, type and oldFileName. It then browses from the
 * storage root with a single-selection file list. Commit is refused when the chosen file's type
 * differs from oldFileName. Otherwise it uploads the file through CloudApi and reports to
 * handler3. Backing out of the root relaunches OtherFileActivity with the same extras, so that
 * screen gets its context back.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadFileAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The choice local file activity.
 */
public class ChoiceLocalActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private ListView listView;
	private UploadFileAdapter adapter;
	private Button commitButton;
	private FileAttributes startDir;
	private FileAttributes defaultDir;
	String sourceType = "localFile";
	
	private SelectableFile selectedFile;
	private SelectableFile currentDir;
	private List<SelectableFile> fileList = new ArrayList<SelectableFile>();

	private ScrollView emptyView;
	String coopId;
	String integration;
	String oldFileId;
	int type;
	private String oldFileName;
	/**
	 * Passed to CloudApi.uploadFile, so it receives the result of the upload started by commit.
	 */
	Handler handler3 = new ChoiceLocalHandler(this);
	
	private void showFiles(File dir) {
		// The selection is cleared whenever the listed folder changes. A file from an earlier
		// folder can never be committed.
		selectedFile = null;
		fileList = FileTypeUtils.getAllFiles(dir);
		adapter.clear();
		adapter.addAll(fileList);
		adapter.notifyDataSetChanged();
		
		// A folder with no entries shows the empty view in place of a blank list.
		if (fileList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else{
			emptyView.setVisibility(View.GONE);
		}
	}

	private void back() {
		
		// At the storage root, back leaves this screen. It starts OtherFileActivity with the five
		// extras it received and then finishes itself.
		if (currentDir.getPath().equals(Environment.getExternalStorageDirectory().getPath())) {
			Intent intent = new Intent(ChoiceLocalActivity.this, OtherFileActivity.class);
			intent.putExtra("coopId", coopId);
			// The key "integeration" must match the key read in onCreate and the one
			// OtherFileActivity expects. Changing the spelling in one place only would lose the
			// value.
			intent.putExtra("integeration", integration);
			intent.putExtra("oldFileId", oldFileId);
			intent.putExtra("type", type);
			intent.putExtra("oldFileName", oldFileName);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			return;
		}

		// Below the root, back moves up to the parent folder and lists it.
		currentDir = new SelectableFile(currentDir.getParentFile());
		showFiles(currentDir);
	}

	private void bindServices() {
		// get widget from xml and bind some actions to them
		backButton = (ImageView) findViewById(R.id.localfile_back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.localfile_list);
		adapter = new UploadFileAdapter(this, "all");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		commitButton = (Button) findViewById(R.id.localfile_bottom_commit);
		commitButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(commitButton, true);
		
		emptyView = (ScrollView) findViewById(R.id.localfile_empty);
		emptyView.setVisibility(View.GONE);
		
		// This only runs when startDir is still null, and browsing below does not read startDir.
		if (startDir == null) {
			startDir = defaultDir;
		}
		currentDir = new SelectableFile(Environment.getExternalStorageDirectory());
		showFiles(currentDir);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.localfile_back:
			back();
			break;
			
		case R.id.localfile_bottom_commit:
			// With nothing selected, commit does nothing and shows no message.
			if(selectedFile != null){
				// FileTypeUtils.isSameType compares the chosen name with oldFileName. When they
				// differ, a toast tells the user and nothing is uploaded.
				if(!FileTypeUtils.isSameType(selectedFile.getName(), oldFileName)){
					Toast.makeText(ChoiceLocalActivity.this, "文件类型不同，无法提交", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The upload takes the full path and the display name of the selected file.
					// Its outcome arrives through handler3.
					CloudApi.getInstance(ChoiceLocalActivity.this).uploadFile(selectedFile.getPath(), selectedFile.getName(), handler3);
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localfile);
		coopId = getIntent().getStringExtra("coopId");
		integration = getIntent().getStringExtra("integeration");
		oldFileId = getIntent().getStringExtra("oldFileId");
		// type defaults to 0 when the caller left it out. It is only passed back when the user
		// exits to OtherFileActivity.
		type = getIntent().getIntExtra("type", 0);
		oldFileName = getIntent().getStringExtra("oldFileName");
		bindServices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FileTypeUtils.clearFileCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
			
		// Tapping a folder opens it. Tapping a file only changes the selection.
		if (((SelectableFile) parent.getAdapter().getItem(position))
				.isDirectory()) {
			
			currentDir = (SelectableFile) parent.getAdapter().getItem(position);
			showFiles(currentDir);

		} else if (((SelectableFile) parent.getAdapter().getItem(position)).isFile()) {
			// Keeps a single selection. When another file was already selected, it is unmarked
			// before the tapped one is marked. For example, tapping a.txt and then b.txt leaves
			// only b.txt selected.
			if(selectedFile == null){
				((SelectableFile) parent.getAdapter().getItem(position))
					.setSelected(true);
				selectedFile = (SelectableFile) parent.getAdapter().getItem(position);
			} else {
				selectedFile.setSelected(false);
				((SelectableFile) parent.getAdapter().getItem(position))
				.setSelected(true);
				selectedFile = (SelectableFile) parent.getAdapter().getItem(position);
			}
			
			// Redraws the list so the selection marks match the flags.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key goes up one folder, or back to OtherFileActivity at the root, like the
			// on-screen back button.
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
