/*
 * Shows five file-category rows and, when one is tapped, opens an upload screen for that category
 * and then closes itself. Each row's method builds an Intent carrying a type string plus the from,
 * info, selectFileInfo and uploadType values stored at construction. The image row targets
 * UploadImageFileActivity, and every other row targets UploadFileActivity. Nothing is sent until a
 * row is tapped.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.main.UploadFileActivity;
import com.galrotix.cloudmobilenew.main.UploadImageFileActivity;

/**
 * 选择上传文件格式弹出框
 *
 */
public class FileTypeDialog extends Dialog implements
		View.OnClickListener {
	private Window window = null;
	private Context context;
	private FileAttributes info;
	private FileAttributes selectFileInfo;
	private LinearLayout wordLayout;
	private LinearLayout imgLayout;
	private LinearLayout musicLayout;
	private LinearLayout videoLayout;
	private LinearLayout allLayout;
	private int uploadType;
	private String from;

	/**
	 * context must be a BaseActivity, since every upload method casts it to one to set the slide
	 * transition; any other Context throws ClassCastException on the first tap.
	 */
	public FileTypeDialog(Context context,FileAttributes info, FileAttributes selectFileInfo,
						  String from, int uploadType) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.uploadType = uploadType;
		this.info=info;
		this.selectFileInfo=selectFileInfo;
		this.from=from;
		this.setContentView(R.layout.filetype_dialog);
		window = this.getWindow();
		window.setAttributes(window.getAttributes());
		wordLayout=(LinearLayout)findViewById(R.id.filetypedialog_word);
		wordLayout.setOnClickListener(this);
		imgLayout=(LinearLayout)findViewById(R.id.filetypedialog_img);
		imgLayout.setOnClickListener(this);
		musicLayout=(LinearLayout)findViewById(R.id.filetypedialog_music);
		musicLayout.setOnClickListener(this);
		videoLayout=(LinearLayout)findViewById(R.id.filetypedialog_video);
		videoLayout.setOnClickListener(this);
		allLayout=(LinearLayout)findViewById(R.id.filetypedialog_all);
		allLayout.setOnClickListener(this);
	}


	/**
	 * Opens UploadFileActivity with type word. info and selectFileInfo go in as extras, so
	 * FileAttributes has to be Parcelable or Serializable for these putExtra calls to compile.
	 */
	private void uploadWord(){
		Intent intent = new Intent(context,UploadFileActivity.class);
		intent.putExtra("type", "word");
		intent.putExtra("from",from);
		intent.putExtra("info", info);
		intent.putExtra("selectFileInfo", selectFileInfo);
		intent.putExtra("uploadType", uploadType);
		// overridePendingTransition follows startActivity, as the platform requires, to use the
		// left push animation. The dialog then dismisses itself so it is gone when the user
		// returns.
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.dismiss();
	}
	/**
	 * Same extras as uploadWord with type image, but sent to UploadImageFileActivity.
	 */
	private void uploadImage(){
		Intent intent = new Intent(context, UploadImageFileActivity.class);
		intent.putExtra("type", "image");
		intent.putExtra("from", from);
		intent.putExtra("info", info);
		intent.putExtra("selectFileInfo", selectFileInfo);
		intent.putExtra("uploadType", uploadType);
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.dismiss();
	}
	/**
	 * Same as uploadWord with type music.
	 */
	private void uploadMusic(){
		Intent intent = new Intent(context, UploadFileActivity.class);
		intent.putExtra("type", "music");
		intent.putExtra("from", from);
		intent.putExtra("info", info);
		intent.putExtra("selectFileInfo", selectFileInfo);
		intent.putExtra("uploadType", uploadType);
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.dismiss();
	}
	/**
	 * Same as uploadWord with type video.
	 */
	private void uploadVideo(){
		Intent intent = new Intent(context, UploadFileActivity.class);
		intent.putExtra("type", "video");
		intent.putExtra("from", from);
		intent.putExtra("info", info);
		intent.putExtra("selectFileInfo", selectFileInfo);
		intent.putExtra("uploadType", uploadType);
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.dismiss();
	}
	/**
	 * Same as uploadWord with type all.
	 */
	private void uploadAll(){
		Intent intent = new Intent(context, UploadFileActivity.class);
		intent.putExtra("type", "all");
		intent.putExtra("from", from);
		intent.putExtra("info", info);
		intent.putExtra("selectFileInfo", selectFileInfo);
		intent.putExtra("uploadType", uploadType);
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.dismiss();
	}

	/**
	 * Routes a tap to that row's upload method by view id; clicks from other views do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.filetypedialog_word:
				this.uploadWord();
				break;
			case R.id.filetypedialog_img:
				this.uploadImage();
				break;
			case R.id.filetypedialog_music:
				this.uploadMusic();
				break;
			case R.id.filetypedialog_video:
				this.uploadVideo();
				break;
			case R.id.filetypedialog_all:
				this.uploadAll();
				break;
			}
	}
	/**
	 * Writes into the layout's own title TextView rather than the window title, so the usual
	 * Dialog.setTitle has no effect here.
	 */
	@Override
	public void setTitle(CharSequence title){
		((TextView) findViewById(R.id.filetypedialog_title)).setText(title);
	}
}
