/*
 * Handler that applies results to a ShareLinkDialog on the thread whose looper it was created on.
 * Codes 0 and 2 carry an object whose text is toasted after the dialog is dismissed. Code 1
 * carries a BaseResponse; on success it stores link data in the dialog. Code 3 carries a
 * BaseResponse; on success it copies the link to the clipboard. Unknown codes are ignored.
 */
package com.galrotix.cloudmobilenew.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class DialogMessageHandler extends Handler {
	final ShareLinkDialog dialog;
	DialogMessageHandler(ShareLinkDialog dialog){
		super();
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		BaseResponse response = null;
		switch (msg.what) {
		case 0:
			dialog.dismiss();
			Toast.makeText(dialog.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			response = (BaseResponse)msg.obj;
			if (response.getSuccess()) {
				// On success the session id becomes dialog.link and the user id becomes
				// dialog.extraInfo, and the dialog stays open.
				dialog.link = response.getSessionId();
				dialog.extraInfo = response.getUserId();
			} else {
				dialog.dismiss();
				Toast.makeText(dialog.context, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			dialog.dismiss();
			Toast.makeText(dialog.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		// 成功时把分享链接复制到剪切板
		case 3:
			response = (BaseResponse)msg.obj;
			if (response.getSuccess()) {
				dialog.dismiss();
				ClipboardManager cmb = (ClipboardManager)dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
		        // The copied text is the response's getUserId(), the same field that code 1 stores
		        // as extraInfo.
		        cmb.setText(response.getUserId());
				Toast.makeText(dialog.context, "文件分享成功，链接地址已复制到剪切板，可以粘贴并发送给你的好友了", Toast.LENGTH_LONG).show();
			} else {
				dialog.dismiss();
				Toast.makeText(dialog.context, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
