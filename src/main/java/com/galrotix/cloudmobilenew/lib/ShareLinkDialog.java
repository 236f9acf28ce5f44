/*
 * Dialog that offers four kinds of share link for a shared item: view, download, cooperate and
 * upload. Building it immediately calls CloudApi.saveLink with the share details. Each option tap
 * then sends updateShareLink with the option's index, 0 to 3, and the current link. All replies go
 * to a DialogMessageHandler that holds this dialog. The upload option is only allowed when isFile
 * is true.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class ShareLinkDialog extends Dialog implements View.OnClickListener {
	private Window window = null;
	private LinearLayout lookLayout, downloadLayout, cooperateLayout, uploadLayout;
	private ItemSelectListener listener;
	/**
	 * link, extraInfo, context and handler are package-private, so other classes in this package
	 * can read or set them.
	 */
	String link , extraInfo;
	Context context;
	/**
	 * Created in the field initializer so it exists before bindViews passes it to saveLink during
	 * construction.
	 */
	Handler handler = new DialogMessageHandler(this);
	private String shareId, fileName, sharer;
	private boolean isFile;

	public ShareLinkDialog(Context context, String shareId, String fileName, String sharer, boolean isFile) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.shareId = shareId;
		this.fileName = fileName;
		this.sharer = sharer;
		this.isFile = isFile;
		setContentView(R.layout.sharelink_dialog);

		window = getWindow();
		window.setAttributes(window.getAttributes());
		
		bindViews();
	}
	
	private void bindViews() {
		lookLayout = (LinearLayout) findViewById(R.id.sharelinkdialog_look);
		downloadLayout = (LinearLayout) findViewById(R.id.sharelinkdialog_download);
		cooperateLayout = (LinearLayout) findViewById(R.id.sharelinkdialog_hezuo);
		uploadLayout = (LinearLayout) findViewById(R.id.sharelinkdialog_upload);
		
		lookLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		cooperateLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		
		// The save request starts during construction, before the dialog is shown.
		CloudApi.getInstance(context).saveLink(shareId, fileName, sharer, isFile, handler);
	}

	/**
	 * Each option calls the listener, if one is set, and then always sends the server update with
	 * the same index, so the index numbers stay in step between the two.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sharelinkdialog_look:
			if (listener != null) {
				listener.onItemSelected(0);
			}
			CloudApi.getInstance(context).updateShareLink(link, 0, handler);
			break;
		case R.id.sharelinkdialog_download:
			if (listener != null) {
				listener.onItemSelected(1);
			}
			CloudApi.getInstance(context).updateShareLink(link, 1, handler);
			break;
		case R.id.sharelinkdialog_hezuo:
			if (listener != null) {
				listener.onItemSelected(2);
			}
			CloudApi.getInstance(context).updateShareLink(link, 2, handler);
			break;
		case R.id.sharelinkdialog_upload:
			// For an item that is not a file, the upload option shows a toast and sends nothing.
			if (isFile) {
				if (listener != null) {
					listener.onItemSelected(3);
				}
				CloudApi.getInstance(context).updateShareLink(link, 3, handler);
			} else {
				Toast.makeText(context, "只有文件无法生成上传链接", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Writes into the layout's title view, which exists because the constructor already set the
	 * content.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.sharelinkdialog_title)).setText(title);
	}
	
}
