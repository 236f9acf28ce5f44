/*
 * Shows two choices and reports the tapped one to the StorageTypeListener passed in, without
 * dismissing itself.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;

/**
 * 选择入库的仓库类型弹出框
 *
 */
public class WarehouseInDialog extends Dialog implements View.OnClickListener{
	private Window window = null;
	private Context context;
	private LinearLayout hasLayout;
	private LinearLayout otherLayout;
	private StorageTypeListener listener;
	public WarehouseInDialog(Context context, StorageTypeListener callback) {
		super(context, R.style.custom_dialog);
		this.setContentView(R.layout.hezuo_ruku_dialog);
		this.context = context;
		this.listener=callback;
		window = this.getWindow();
		window.setAttributes(window.getAttributes());
		hasLayout=(LinearLayout)findViewById(R.id.ruku_dialog_has);
		hasLayout.setOnClickListener(this);
		otherLayout=(LinearLayout)findViewById(R.id.ruku_dialog_other);
		otherLayout.setOnClickListener(this);
	}

	/**
	 * The has row reports 1 and the other row reports 2, so no row reports 0, unlike
	 * CommitTypeDialog's codes. Clicks from other views are ignored, and listener must not be
	 * null.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ruku_dialog_has:
				listener.onSelect(1);
				break;
			case R.id.ruku_dialog_other:
				listener.onSelect(2);
				break;
		}
	}
}
