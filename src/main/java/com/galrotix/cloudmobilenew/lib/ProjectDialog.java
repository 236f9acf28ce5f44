/*
 * Shows a centred dialog for one project with a title and two rows, progress and stop/continue.
 * The second row's label and icon depend on the project's status. Taps are forwarded to the
 * SelectionCallback as id 0 for progress and 1 for stop. The dialog does not dismiss itself on a
 * tap, so closing it is left to the callback or the caller.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;

/**
 * 项目对话框
 * 
 */
public class ProjectDialog extends Dialog implements android.view.View.OnClickListener
{

	private LinearLayout progressButton;
	private ImageView progressIcon;
	private TextView progressTitle;

	private TextView title;

	private LinearLayout stopButton;
	private ImageView stopIcon;
	private TextView stopTitle;

	private Context context;

	private SelectionCallback callback;

	private Window window = null;
	
	private ProjectDetail project;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param iPopupListItemClick 选项点击回调
	 * @param project 项目
	 */
	public ProjectDialog(Context context, SelectionCallback iPopupListItemClick, ProjectDetail project)
	{
		// The content view must be set before any findViewById call below, otherwise those lookups
		// find nothing.
		super(context, R.style.custom_dialog);

		setContentView(R.layout.project_dialog);

		this.context = context;
		this.callback = iPopupListItemClick;
		this.project = project;

		window = ProjectDialog.this.getWindow();
		// lp is edited in place through the gravity and height branches, and only takes effect
		// once it is passed back to window.setAttributes at the end of the constructor.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER_VERTICAL;// 垂直居中显示
		


		progressButton = (LinearLayout) findViewById(R.id.project_dialog_jindu);

		progressButton.setOnClickListener(this);

		progressIcon = (ImageView) findViewById(R.id.project_dialog_jindu_icon);

		progressTitle = (TextView) findViewById(R.id.project_dialog_jindu_title);

		stopButton = (LinearLayout) findViewById(R.id.project_dialog_stop);

		stopButton.setOnClickListener(this);

		stopIcon = (ImageView) findViewById(R.id.project_dialog_stop_icon);

		stopTitle = (TextView) findViewById(R.id.project_dialog_stop_title);

		title = (TextView) findViewById(R.id.project_dialog_title);
		// project must be non-null, since its name is read here without a check.
		title.setText(project.getName());
		
		// Status 1 shows the pause label and icon. Status 2 and every other value show the
		// continue label and icon, so only status 1 differs.
		if(project.getStatus()==1)
		{
			stopTitle.setText("暂停项目");
			stopIcon.setImageResource(R.drawable.project_stop);

			stopButton.setVisibility(View.VISIBLE);
			// Each branch sets the same height. At density 3, for example, 135 * 3 = 405 px; the
			// context must be a BaseActivity for this cast to succeed.
			lp.height = (int)(135 * ((BaseActivity) context).getScreenDensity());
		}
		else if(project.getStatus()==2)
		{
			stopTitle.setText("继续项目");
			stopIcon.setImageResource(R.drawable.project_continue);
			
			stopButton.setVisibility(View.VISIBLE);
			lp.height = (int)(135 * ((BaseActivity) context).getScreenDensity());
		}
		else
		{
			stopTitle.setText("继续项目");
			stopIcon.setImageResource(R.drawable.project_continue);
			
			stopButton.setVisibility(View.VISIBLE);
			lp.height = (int)(135 * ((BaseActivity) context).getScreenDensity());
		}
		

		progressButton.setGravity(Gravity.CENTER_VERTICAL);
		stopButton.setGravity(Gravity.CENTER_VERTICAL);
		title.setGravity(Gravity.CENTER);
		progressTitle.setGravity(Gravity.CENTER_VERTICAL);
		stopTitle.setGravity(Gravity.CENTER_VERTICAL);
		
		// Applies the gravity and height changes made to lp above.
		window.setAttributes(lp);

	}

	@Override
	public void onClick(View v)
	{
		// The progress row reports id 0 and the stop/continue row reports id 1, each with an empty
		// tag; the status itself is not passed, so the callback must read it from the project.
		switch (v.getId())
		{
			case R.id.project_dialog_jindu:
				
				callback.onSelected(0, "");
				
				break;

			case R.id.project_dialog_stop:
				callback.onSelected(1, "");
				break;

			default:
				break;
		}

	}

}
