/*
 * Dialog that collects a request reason and hands it to a ReasonListener. The constructor inflates
 * chuku_dialog, routes both buttons to onClick and installs a ChukuDismissListener that hides the
 * keyboard when the dialog closes. On confirm the text is checked for blankness and forbidden
 * characters before the listener sees it. The dialog does not dismiss itself, so the listener
 * decides when it closes.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 出库申请理由输入对话框
 * 
 *
 */
public class ChukuDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
	/**
	 * Must be set through setListener before either button is clicked, because onClick calls it
	 * directly.
	 */
	private ReasonListener listener;
	private Context context;

	public ChukuDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.chuku_dialog);
		this.context = context;
		findViewById(R.id.chukudialog_sure).setOnClickListener(this);
		findViewById(R.id.chukudialog_cancel).setOnClickListener(this);
		window = getWindow();
		// Writes the window's current attributes back without changing any value.
		window.setAttributes(window.getAttributes());
		setOnDismissListener(new ChukuDismissListener(this, context));
	}
	
	public void setListener(ReasonListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chukudialog_cancel:
			listener.onCancel();
			break;
		case R.id.chukudialog_sure:
			// 防止提交空的申请理由
			if(!"".equals(((EditText)findViewById(R.id.chukudialog_reason)).getText().toString().replaceAll("\\s","") )){
				// 如果输入的申请理由带有特殊字符，则不允许
				String fileName = ((EditText)findViewById(R.id.chukudialog_reason)).getText().toString();
				// Whitespace is stripped before matching, so the spaces inside the character class
				// never match. For example, "need parts" passes while "a/b" is rejected for the
				// slash.
				fileName=fileName.replaceAll("\\s","");
				Matcher mc = Pattern.compile("[/ \\ : ? \" < > * |]").matcher(fileName);
				if(mc.find()){
					Toast.makeText(context, "申请理由不允许出现特殊字符！", Toast.LENGTH_LONG).show();
				}else{
					// The listener receives the original text, whitespace included, not the
					// stripped copy that was checked.
					listener.onReasonConfirmed(((EditText)findViewById(R.id.chukudialog_reason)).getText().toString());
				}
			}else{
				Toast.makeText(context, "申请理由不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
    @Override
    public void setTitle(CharSequence title) {
        TextView titleTv = (TextView)findViewById(R.id.chukudialog_title);
        titleTv.setText(title);
    }
}
