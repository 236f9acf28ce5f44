/*
 * Dialog in the circle style whose only content is the custom_dialog_pb layout; callers show and
 * dismiss it themselves.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;

import com.galrotix.cloudmobilenew.R;

/**
 * 显示进度的Loading对话框。
 * 
 *
 */
public class LoadingDialog extends Dialog{

	public LoadingDialog(Context context) {
		super(context, R.style.custom_dialog_circle);
		setContentView(R.layout.custom_dialog_pb);
	}

}
