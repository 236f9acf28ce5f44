/*
 * Shows a dialog with three choices and reports the tapped row to the CommitTypeListener given at
 * construction, as a code from 0 to 2. The dialog does not dismiss itself, so closing it is left
 * to the callback's owner.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;

/**
 * 选择提交入库类型界面
 *
 */
public class CommitTypeDialog extends Dialog implements View.OnClickListener {
	private Window window = null;
	private Context context;
	private LinearLayout currentLayout;
	private LinearLayout innerLayout;
	private LinearLayout otherLayout;
	private CommitTypeListener callback;
	public CommitTypeDialog(Context context, CommitTypeListener callback) {
		super(context, R.style.custom_dialog);
		this.setContentView(R.layout.hezuo_commit_dialog);
		this.context = context;
		this.callback=callback;
		window = this.getWindow();
		window.setAttributes(window.getAttributes());
		currentLayout=(LinearLayout)findViewById(R.id.commit_dialog_dangqian);
		currentLayout.setOnClickListener(this);
		innerLayout=(LinearLayout)findViewById(R.id.commit_dialog_inner);
		innerLayout.setOnClickListener(this);
		otherLayout=(LinearLayout)findViewById(R.id.commit_dialog_other);
		otherLayout.setOnClickListener(this);
	}

	/**
	 * Maps each row's view id to a fixed code: the commit_dialog_dangqian row gives 0, inner gives
	 * 1 and other gives 2. A click from any other view is ignored, and callback must not be null.
	 */
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.commit_dialog_dangqian:
				callback.onSelect(0);
				break;
			case R.id.commit_dialog_inner:
				callback.onSelect(1);
				break;
			case R.id.commit_dialog_other:
				callback.onSelect(2);
				break;
		}
	}
}
