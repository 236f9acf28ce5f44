/*
 * Confirmation dialog shown before a delete; it forwards the user's choice to a DeleteListener.
 * Setters fill the content text and button titles of delete_dialog. onClick maps deletedialog_sure
 * to onConfirm and deletedialog_cancel to onCancel. The dialog never dismisses itself, so the
 * listener must be set before a click and decides when to close it.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;

/**
 * 本对话框是一个自定义对话框，用于删除前的确认
 *
 */
public class DeleteDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
	private DeleteListener listener;

	public DeleteDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.delete_dialog);
		findViewById(R.id.deletedialog_sure).setOnClickListener(this);
		findViewById(R.id.deletedialog_cancel).setOnClickListener(this);
		window = getWindow();
		// Writes the window's current attributes back unchanged.
		window.setAttributes(window.getAttributes());
	}
	
	/**
	 * 设置按钮点击时的回调监听器
	 * @param listener
	 */
	public void setListener(DeleteListener listener){
		this.listener = listener;
	}
	
	/**
	 * 设置dialog的内容
	 * @param content
	 */
	public void setContent(CharSequence content){
		((TextView)findViewById(R.id.deletedialog_content)).setText(content);
	}
	
	/**
	 * 设置按钮上的文字
	 * @param cancel
	 * @param sure
	 */
	public void setButtonTitles(CharSequence cancel, CharSequence sure){
		((TextView)findViewById(R.id.deletedialog_cancel_title)).setText(cancel);
		((TextView)findViewById(R.id.deletedialog_sure_title)).setText(sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deletedialog_cancel:
			listener.onCancel();
			break;
		case R.id.deletedialog_sure:
			listener.onConfirm();
			break;
		default:
			break;
		}
	}
}
