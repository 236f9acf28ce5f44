/*
 * Turns CloudApi replies for SafeDialog into panel changes, toasts or callback calls, all on the
 * dialog's own handler. Codes come in pairs per request: 20/21 for the existence check, 22/23 for
 * login, 24/25 for setting a password and 80/81 for the lock-type query. In each pair the odd code
 * carries a BaseResponse to inspect. Of the others, 20 shows a fixed toast and the rest toast
 * msg.obj. The existence reply chains the lock-type request, so the usual order is 21 then 81.
 */
package com.galrotix.cloudmobilenew.lib;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 处理安全文柜请求的返回结果
 */
class SafeDialogHandler extends Handler {

	private final SafeDialog dialog;

	SafeDialogHandler(SafeDialog safeDialog) {
		dialog = safeDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any code outside these ten is ignored.
		switch (msg.what) {
		case 20:
			Toast.makeText(dialog.context, "判断是否有安全文柜异常", Toast.LENGTH_SHORT).show();
			// Without knowing whether a password exists the dialog cannot continue, so the flow
			// ends as cancelled.
			dialog.callback.onCancel();
			break;
		case 21:
			BaseResponse hasResponse = (BaseResponse) msg.obj;
			// When the password exists, the lock-type query decides whether to ask for it; when it
			// does not, only the create panel is shown.
			if (hasResponse.getSuccess()) {
				CloudApi.getInstance(dialog.context).getLockType(dialog.handler);
			} else {
				dialog.hasLayout.setVisibility(View.GONE);
				dialog.unhasLayout.setVisibility(View.VISIBLE);
				dialog.setLayout.setVisibility(View.GONE);
			}
			break;
		case 22:
			Toast.makeText(dialog.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 23:
			BaseResponse loginResponse = (BaseResponse) msg.obj;
			// A failed login only toasts the server message and leaves the "has" panel open so the
			// user can retry.
			if (loginResponse.getSuccess()) {
				dialog.callback.onConfirm();
			} else {
				Toast.makeText(dialog.context, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 24:
			Toast.makeText(dialog.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 25:
			BaseResponse setPsdResponse = (BaseResponse) msg.obj;
			// After a new password is stored, the "has" panel is shown so the user logs in with
			// it.
			if (setPsdResponse.getSuccess()) {
				dialog.hasLayout.setVisibility(View.VISIBLE);
				dialog.unhasLayout.setVisibility(View.GONE);
				dialog.setLayout.setVisibility(View.GONE);
			} else {
				Toast.makeText(dialog.context, setPsdResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 80:
			Toast.makeText(dialog.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			dialog.callback.onCancel();
			break;
		case 81:
			BaseResponse lockTypeResponse = (BaseResponse) msg.obj;
			// A successful reply asks for the password; any other reply skips the password panel
			// and confirms straight away.
			if (lockTypeResponse.getSuccess()) {
				dialog.hasLayout.setVisibility(View.VISIBLE);
				dialog.unhasLayout.setVisibility(View.GONE);
				dialog.setLayout.setVisibility(View.GONE);
			} else {
				dialog.callback.onConfirm();
			}
			break;
		default:
			break;
		}
	}
}
