/*
 * Shows a confirmation with a checkbox, a cancel button and a confirm button, and forwards the tap
 * to a DeleteDialogListener. DeleteHistoryCheckListener mirrors the checkbox into the checked
 * field, and the confirm button hands that field to onSure.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;

public class DeleteHistoryDialog extends Dialog implements
		View.OnClickListener {
	private Window window = null;
	boolean checked;
	private DeleteDialogListener listener;
	private CheckBox checkBox;

	public DeleteHistoryDialog(Context context) {
		super(context, R.style.custom_dialog);
		this.setContentView(R.layout.delete_history_dialog);
		findViewById(R.id.deletedialog_sure).setOnClickListener(this);
		findViewById(R.id.deletedialog_cancel).setOnClickListener(this);
		checkBox=(CheckBox)findViewById(R.id.deletedialog_yes);
		// The change listener is attached before setChecked(true), so the initial tick fires it
		// and sets checked to true. In the other order, checked would stay false while the box
		// shows ticked.
		checkBox.setOnCheckedChangeListener(new DeleteHistoryCheckListener(this));
		checkBox.setChecked(true);
		window = this.getWindow();
		window.setAttributes(window.getAttributes());
	}

	public void setListener(DeleteDialogListener listener) {
		this.listener = listener;
	}
	public void setContent(CharSequence content) {
		((TextView) findViewById(R.id.deletedialog_content)).setText(content);
	}

	public void setButtonTitles(CharSequence cancelTitle,
			CharSequence sureTitle) {
		((TextView) findViewById(R.id.deletedialog_cancel_title)).setText(cancelTitle);
		((TextView) findViewById(R.id.deletedialog_sure_title)).setText(sureTitle);
	}
	/**
	 * listener stays null until setListener is called, so it must be set before either button can
	 * be tapped.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deletedialog_cancel:
			listener.onCancel();
			break;
		case R.id.deletedialog_sure:
			listener.onSure(checked);
			break;
		}
	}
}
