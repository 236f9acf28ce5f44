/*
 * General confirm dialog that shows a message and reports OK or cancel to a ConfirmListener. The
 * constructor flag picks the header: true shows the tv_title text and hides the iv_warn icon, and
 * false does the reverse. Callers fill the message, button texts and title through setters, and
 * may hide the cancel button. The listener must be set before a click, and onClick leaves
 * dismissing to it.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
    private ConfirmListener listener;

	public CustomDialog(Context context,boolean title) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.custom_dialog);
		if(title){
			findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_warn).setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_title).setVisibility(View.GONE);
			findViewById(R.id.iv_warn).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		window = getWindow();
		window.setAttributes(window.getAttributes());
	}

	/**
	 * 隐藏取消按钮
	 */
	public void hideCancel(){
		// With cancel hidden, btn_ok is the only button left that calls the listener.
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
	}
	
	public void setListener(ConfirmListener listener){
		this.listener = listener;
	}
	
	public void setMessage(CharSequence message){
		TextView dialogText = (TextView)findViewById(R.id.dialogText);
		dialogText.setText(message);
	}
	
	/**
	 * 设置取消和确定的文字
	 * @param cancel
	 * @param ok
	 */
	public void setButtonTexts(CharSequence cancel,CharSequence ok){
		((TextView)findViewById(R.id.btn_cancel)).setText(cancel);
		((TextView)findViewById(R.id.btn_ok)).setText(ok);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			listener.onCancel();
			break;
		case R.id.btn_ok:
			listener.onConfirm();
			break;
		default:
			break;
		}
	}
	
    @Override
    public void setTitle(CharSequence title) {
        // Writes to tv_title even if the constructor hid it, so a title set on a dialog built with
        // false stays invisible.
        TextView titleTv = (TextView)findViewById(R.id.tv_title);
        titleTv.setText(title);
    }
}
