/*
 * Dialog for entering an interval from 1 to 60 and passing it as an int to an UpdateCountListener.
 * The constructor wires both buttons to onClick and installs HideKeyboardOnDismiss to close the
 * keyboard on dismiss. Invalid input only raises a toast. The dialog does not close itself, and
 * the listener must be set before a click.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;

/**
 * 输入间隔时间（1-60）的自定义对话框。
 * 
 *
 */
public class UpdateCountDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
	private UpdateCountListener listener;
	private Context context;

	public UpdateCountDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.update_count_dialog);
		this.context = context;
		findViewById(R.id.update_count_sure).setOnClickListener(this);
		findViewById(R.id.update_count_cancel).setOnClickListener(this);
		window = getWindow();
		window.setAttributes(window.getAttributes());
		setOnDismissListener(new HideKeyboardOnDismiss(this, context));
	}
	
	public void setListener(UpdateCountListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_count_cancel:
			listener.onCancel();
			break;
		case R.id.update_count_sure:
			String count = ((EditText)findViewById(R.id.update_count_input)).getText().toString();
			// Only the exact empty string counts as empty. Any other text must parse as a decimal
			// int for Integer.valueOf, which otherwise throws NumberFormatException.
			if("".equals(count)){
				Toast.makeText(context, "间隔时间不能为空", Toast.LENGTH_SHORT).show();
			}else if(Integer.valueOf(count) > 60 || Integer.valueOf(count) < 1){
				// The bounds are inclusive: "1" and "60" pass, while "0" and "61" are rejected
				// here.
				Toast.makeText(context, "间隔时间在1-60之间", Toast.LENGTH_SHORT).show();
			}else{			
				listener.onCountConfirmed(Integer.valueOf(count));
			}
			break;
		default:
			break;
		}
	}
	
    @Override
    public void setTitle(CharSequence title) {
        TextView titleTv = (TextView)findViewById(R.id.update_count_title);
        titleTv.setText(title);
    }
}
