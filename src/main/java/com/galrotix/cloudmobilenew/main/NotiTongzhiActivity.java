/*
 * Shows one received notice and opens its attachments once they are downloaded. onCreate reads the
 * MemberInfo extra "tongzhi", and bindServices wires the views and requests the notice through
 * CloudApi.findReceiveNotice. The reply reaches NotiTongzhiHandler, and showNotice fills the
 * title, owner and HTML content. The attachment grid and its adapter exist only when the notice's
 * isHidden() is true, and showNotice checks the same flag before using them. setupContentLayout
 * binds DownLoadService for the whole activity life, and onDestroy closes the DAO and unbinds.
 */
package com.galrotix.cloudmobilenew.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.NoticeAttachmentAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.DownLoadService;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DownloadListener2;
import com.galrotix.cloudmobilenew.response.ApprovalInfoHolder;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

@SuppressLint("ClickableViewAccessibility")
public class NotiTongzhiActivity extends BaseActivity implements
		View.OnClickListener, DownloadListener2 {

	private ImageView backButton;
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private GridView attachmentGrid;
	private MemberInfo notice;
	private LinearLayout attachmentLayout;
	private NoticeAttachmentAdapter attachmentAdapter;
	/**
	 * The protocol, the saved server address and the attachment download path, ending in "?" so
	 * query parameters can follow.
	 */
	private String attachmentUrlPrefix;
	private TransferDao downloader;
	DownLoadService downloadService2;
	String attachmentName, attachmentPath;
	private ServiceConnection serviceConnection = new NotiTongzhiServiceConnection(
			this);
	/**
	 * Cache folder under external storage.
	 */
	String cacheDirPath = CommonUtils.getExternalStoragePath() + "/acme/cache/";
	Handler resultHandler = new NotiTongzhiHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noti_tongzhi);
		notice = (MemberInfo) getIntent().getSerializableExtra("tongzhi");
		bindServices();
		setupContentLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Name goes to the title, owner to the time view, and the path field is parsed as HTML for the
	 * content.
	 */
	void showNotice(ApprovalInfoHolder noticeHolder) {
		titleView.setText(noticeHolder.getInfo().getName());
		timeView.setText(noticeHolder.getInfo().getOwner());
		contentView.setText(Html.fromHtml(noticeHolder.getInfo().getPath()));
		// The adapter was created in bindServices only under this same flag, so this check keeps
		// it from being used while null.
		if (notice.isHidden()) {
			attachmentAdapter.addAll(noticeHolder.getInfo().getChildren());
			attachmentAdapter.notifyDataSetChanged();
			CommonUtils.fitGridViewHeight(attachmentGrid);
		}
	}

	private void bindServices() {
		// The loading dialog is shown before the notice request is sent.
		showLoadingDialog();
		downloader = new TransferDao(this);
		attachmentUrlPrefix = ServerConfig.protocol
				+ PrefsHelper.getInstance(this)
						.get("serverAddress", String.class)
						.toString()
				+ "/cloudservice/notice/downloadAttachment?";
		backButton = (ImageView) findViewById(R.id.tongzhi_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tongzhi_title);
		timeView = (TextView) findViewById(R.id.tongzhi_time);
		contentView = (TextView) findViewById(R.id.tongzhi_content);
		attachmentGrid = (GridView) findViewById(R.id.tongzhi_fujian);
		attachmentLayout = (LinearLayout) findViewById(R.id.tongzhi_fujian_layout);
		// Without attachments, the whole attachment section is removed from layout.
		if (notice.isHidden()) {
			attachmentAdapter = new NoticeAttachmentAdapter(this);
			attachmentGrid.setAdapter(attachmentAdapter);
			attachmentLayout.setVisibility(View.VISIBLE);
			attachmentGrid.setOnTouchListener(new NotiTongzhiTouchListener(this));
			attachmentGrid
					.setOnItemClickListener(new NotiTongzhiItemClickListener(this));
		} else {
			attachmentLayout.setVisibility(View.GONE);

		}
		// Sends the owner id, read-only flag and description; the answer arrives on resultHandler.
		CloudApi.getInstance(NotiTongzhiActivity.this).findReceiveNotice(
				notice.getOwnerId(), notice.isReadOnly(),
				notice.getDescription(), resultHandler);

	}

	private void setupContentLayout() {
		Intent serviceIntent = new Intent(this, DownLoadService.class);
		serviceIntent.setAction("download");
		// BIND_AUTO_CREATE starts the download service if needed.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onProgress(DownloadInfo downloadInfo, int progress) {
	}

	@Override
	public void onComplete(String fileName, String saveDir) {
		// Opens a file only when its transfer record exists and shows 100% progress. The path is
		// saveDir joined directly to fileName, so "/x/cache/" with "a.pdf" gives "/x/cache/a.pdf".
		if (downloader.findFileInfo(fileName, saveDir) != null) {
			if (downloader.findFileInfo(fileName, saveDir).getProgress() == 100) {
				FileTypeUtils.openFile(NotiTongzhiActivity.this,
						downloader.findFileInfo(fileName, saveDir).getSaveDir()
								+ downloader.findFileInfo(fileName, saveDir)
										.getFileName());
			}
		}
	}

	@Override
	public void onDestroy() {
		downloader.close();
		// Pairs with the bindService call made during onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi_back:
			// A right-slide animation replaces the default exit transition.
			finish();
			NotiTongzhiActivity.this.overridePendingTransition(
					R.anim.push_right_out, R.anim.push_right_in);
			break;
		default:
			break;
		}
	}

}
