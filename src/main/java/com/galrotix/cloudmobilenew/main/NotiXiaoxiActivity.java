/*
 * Shows one message passed in the launching Intent under "content" and lets the user delete it or
 * accept or refuse a group invitation, each through a confirmation dialog. onCreate stores the
 * NodeInfo before calling bindServices, which reads it to fill the three text views and to decide
 * whether the accept and refuse buttons appear. Each click becomes a type code from 1 to 3 for
 * showDownloadNotification, which builds a DeleteDialog whose NotiActionListener receives that
 * code. The back button only finishes the activity.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.NodeInfo;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;

public class NotiXiaoxiActivity extends BaseActivity implements OnClickListener {

	private ImageView backView;
	private ImageView deleteView;
	ImageView acceptView;
	ImageView refuseView;
	private TextView senderView;
	private TextView timeView;
	private TextView contentView;
	NodeInfo message;
	DeleteDialog confirmDialog;

	Handler handler10 = new NotiXiaoxiHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noti_xiaoxi);
		// Must be assigned before bindServices runs, because that method dereferences message
		// straight away.
		message = (NodeInfo) getIntent().getSerializableExtra("content");
		bindServices();
	}

	private void bindServices() {
		backView = (ImageView) findViewById(R.id.xiaoxi_back);
		backView.setOnClickListener(this);

		deleteView = (ImageView) findViewById(R.id.xiaoxi_delete);
		deleteView.setOnClickListener(this);

		acceptView = (ImageView) findViewById(R.id.xiaoxi_accept);
		acceptView.setOnClickListener(this);

		refuseView = (ImageView) findViewById(R.id.xiaoxi_refuse);
		refuseView.setOnClickListener(this);

		senderView = (TextView) findViewById(R.id.xiaoxi_sender);
		timeView = (TextView) findViewById(R.id.xiaoxi_time);
		contentView = (TextView) findViewById(R.id.xiaoxi_content);

		// Accept and refuse stay visible only when isSelected() is true; otherwise GONE also
		// removes the space they would take in the layout.
		if (!message.isSelected()) {
			acceptView.setVisibility(View.GONE);
			refuseView.setVisibility(View.GONE);
		}

		// The getter that feeds each view is chosen only here, so changing a pairing changes what
		// the screen shows under that label.
		senderView.setText(message.getCreateTime());
		timeView.setText(message.getRemark());
		contentView.setText(message.getOwner());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiaoxi_delete:
			// Codes follow the Javadoc below: 1 deletes, 2 accepts, 3 refuses.
			showDownloadNotification(1);
			break;
		case R.id.xiaoxi_accept:
			showDownloadNotification(2);
			break;
		case R.id.xiaoxi_refuse:
			showDownloadNotification(3);
			break;
		case R.id.xiaoxi_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出确认框：1 删除消息，2 接受群组邀请，3 拒绝群组邀请
	 * 
	 */
	private void showDownloadNotification(int type) {
		// A new dialog is built on every click and replaces the previous one; the listener
		// receives the type so that it knows which action was confirmed.
		confirmDialog = new DeleteDialog(this);
		confirmDialog.setListener(new NotiActionListener(this, type));
		// A type other than 1, 2 or 3 sets no text or button titles, but the dialog is still
		// shown.
		if (type == 1) {
			confirmDialog.setContent("是否删除消息?");
			confirmDialog.setButtonTitles("否", "是");
		} else if (type == 2) {
			confirmDialog.setContent("是否接受群组邀请?");
			confirmDialog.setButtonTitles("否", "是");
		}else if(type == 3){
			confirmDialog.setContent("是否拒绝群组邀请?");
			confirmDialog.setButtonTitles("否", "是");
		}
		confirmDialog.show();
	}

}
