/*
 * Applies a collaboration list load to OngoingCoopFragment on this handler's thread. what 0
 * carries error text and what 1 carries a WorkspaceParser. Both cases hide the loading dialog and
 * stop the refresh spinner.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.WorkspaceParser;

/**
 * 处理协作列表加载结果的消息
 */
class OngoingCoopHandler extends Handler {

	OngoingCoopHandler(OngoingCoopFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		/*
		 * 获取协作盘列表失败，显示错误信息
		 */
		case 0:

			owner.mainActivity.hideLoadingDialog();

			owner.tipsText.setText(msg.obj.toString());

			Toast.makeText(owner.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();

			owner.listView.onRefreshComplete();

			break;

		/*
		 * 获取协作盘列表，这里返回正常
		 */
		case 1:

			owner.mainActivity.hideLoadingDialog();

			owner.listView.onRefreshComplete();

			WorkspaceParser data = (WorkspaceParser) msg.obj;

			if (data.getSuccess()) {

				// On success the empty-list text is set and every row is replaced with the
				// returned workspaces. On failure the old rows stay and the server message is
				// shown.
				owner.tipsText.setText("协作撰文列表为空");

				owner.adapter.clear();

				owner.adapter.addAll(data.getWorkspaces());
				owner.adapter.notifyDataSetChanged();

			} else {

				owner.tipsText.setText(data.getMessage());

				Toast.makeText(owner.mainActivity, data.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

			break;
		}
	}

	private final OngoingCoopFragment owner;
}
