/*
 * Lists ProjectDetail entries in file_item rows and drives a per-row project menu. A tap on a
 * row's more icon goes through FileMoreClickListener to showConfirmDialog, which opens a
 * ProjectDialog whose choice is handled by ProjectConfirmCallback. That callback starts CloudApi
 * requests that report back through the shared handler, a ProjectMessageHandler that shows results
 * and updates items. The helper classes read context, dialog and handler directly, and cast the
 * context to BaseActivity, so the adapter must be built with a BaseActivity.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.lib.ProjectDialog;

/**
 * 项目进度列表适配器
 */
public class FileListAdapter3 extends ArrayAdapter<ProjectDetail> {
	Context context;
	ProjectDialog dialog;
	/**
	 * Created with the no-argument Handler constructor while the adapter is built, so messages are
	 * handled on the looper of the thread that built the adapter.
	 */
	Handler handler = new ProjectMessageHandler(this);

	public FileListAdapter3(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Replaces the dialog field on each call; ProjectConfirmCallback dismisses whichever dialog
	 * was shown last.
	 */
	final void showConfirmDialog(int position) {
		dialog = new ProjectDialog(context, new ProjectConfirmCallback(this,
				position), getItem(position));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder3 holder;

		if (convertView == null) {
			holder = new FileViewHolder3(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.file_item, null);

			holder.content = (TextView) convertView
					.findViewById(R.id.file_item_content);
			holder.name = (TextView) convertView
					.findViewById(R.id.file_item_name);
			holder.manager = (TextView) convertView
					.findViewById(R.id.file_item_manager);
			holder.more = (ImageView) convertView
					.findViewById(R.id.file_item_more);

			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder3) convertView.getTag();
		}

		holder.name.setText(getItem(position).getName());
		holder.content.setText("项目描述：\n" + getItem(position).getCode());
		holder.manager.setText("负责人：" + getItem(position).getUpdateTime());
		// A new listener per bind captures the current position, so a recycled row never opens the
		// menu for its previous item.
		holder.more.setOnClickListener(new FileMoreClickListener(this, position));
		return convertView;
	}
}
