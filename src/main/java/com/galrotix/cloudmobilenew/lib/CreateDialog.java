/*
 * Dialog for entering a file or folder name and passing it to a FileNameListener. Callers first
 * fill the icon, initial name, hint, button texts and title through setters that write straight
 * into the create_dialog views. They must then call setListener before a button is clicked. On
 * confirm, blank names and names with forbidden characters only raise a toast; any other name goes
 * to the listener, and the dialog stays open for the listener to close. setFileName places the
 * cursor after the last character of the name it sets.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本对话框是一个自定义对话框，用于输入文件或文件夹的名字
 *
 */
public class CreateDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
	/**
	 * Receives cancel and every name that passes the checks; onClick calls it directly.
	 */
	private FileNameListener listener;
	private Context context;

	public CreateDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.create_dialog);
		this.context = context;
		findViewById(R.id.createdialog_sure).setOnClickListener(this);
		findViewById(R.id.createdialog_cancel).setOnClickListener(this);
		window = getWindow();
		// Writes the window's current attributes back without changing any value.
		window.setAttributes(window.getAttributes());
		setOnDismissListener(new CreateDismissListener(this, context));
	}
	
	/**
	 * 设置文件图标
	 * @param iconResource
	 */
	public void setIconResource(int iconResource){
		ImageView icon = (ImageView)findViewById(R.id.createdialog_icon);
		icon.setImageResource(iconResource);
	}
	
	public void setListener(FileNameListener listener){
		this.listener = listener;
	}
	
    /**
     * 设置输入框中显示的初始化文件名
     * @param fileName
     */
    public void setFileName(CharSequence fileName){
    	((EditText)findViewById(R.id.createdialog_filename)).setText(fileName);
    	((EditText)findViewById(R.id.createdialog_filename)).setSelection(((EditText)findViewById(R.id.createdialog_filename)).getText().length());
    }
    
    /**
     * 设置按钮上的文字
     * @param cancel
     * @param sure
     */
    public void setButtonTitles(CharSequence cancel,CharSequence sure){
    	((TextView)findViewById(R.id.createdialog_cancel_title)).setText(cancel);
    	((TextView)findViewById(R.id.createdialog_sure_title)).setText(sure);
    }
    
    /**
     * 设置输入框的提示信息
     * @param hint
     */
    public void setHint2(CharSequence hint){
    	((EditText)findViewById(R.id.createdialog_filename)).setHint(hint);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createdialog_cancel:
			listener.onCancel();
			break;
		case R.id.createdialog_sure:
			// 如果输入的文件名字是空的则不允许
			if("".equals(((EditText)findViewById(R.id.createdialog_filename)).getText().toString().replaceAll("\\s",""))){
				Toast.makeText(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
			}else{
			    // 如果输入的文件名字带有特殊字符串，则不允许
				String fileName = ((EditText)findViewById(R.id.createdialog_filename)).getText().toString();
				// Whitespace is removed before the check, so "my file" passes even though the
				// class lists a space. "a:b" is rejected for the colon.
				fileName=fileName.replaceAll("\\s","");
				Matcher mc = Pattern.compile("[/ \\ : ? \" < > * |]").matcher(fileName);
				if(mc.find()){
					Toast.makeText(context, "文件名不允许出现特殊字符！", Toast.LENGTH_LONG).show();
				}else{
					// Passes the unstripped text, so inner and surrounding whitespace reach the
					// listener.
					listener.onFileNameConfirmed(((EditText)findViewById(R.id.createdialog_filename)).getText().toString());
				}
			}
			break;
		default:
			break;
		}
	}
	
    @Override
    public void setTitle(CharSequence action) {
        TextView title = (TextView)findViewById(R.id.createdialog_title);
        title.setText(action);
        // Only these two exact titles clear the hint. For example, setTitle("文件重命名") empties it,
        // while any other title keeps the hint that was set earlier. A later setHint2 call sets
        // the hint again.
        if("文件重命名".equals(action)  || "文件夹重命名".equals(action)){
        	setHint2("");
        }
    }
}
