/*
 * Shows TransferTask items as selectable rows inflated from person_item: the file path as title,
 * the save path as second line, an icon and size text chosen from the task, and a multi-select
 * icon visible only in edit mode. getView recycles rows through FileViewHolder2 and bindView fills
 * them. Each bind attaches a FileItemClickListener that toggles the task's isFinished flag, which
 * bindView then renders as the row's selected state. setEditMode flips the shared editMode flag
 * and redraws every visible row.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class FileListAdapter2 extends ArrayAdapter<TransferTask> {
	Context context;
	/**
	 * Read by every bindView call; false until setEditMode(true), so rows start without the
	 * multi-select icon.
	 */
	private boolean editMode = false;

	public FileListAdapter2(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(int position, FileViewHolder2 holder) {
		// 设置数据与视图
		//设置列表的文件item左边项目（封面或者类型图标），根据isFolder判断 
		String title = getItem(position).getFilePath();
		holder.title.setText(title);
		holder.time.setText(getItem(position).getSavePath());
		// A task whose getProgress() is 0 gets the folder icon and, further down, no size text;
		// any other value picks a file-type icon from the path.
		if (getItem(position).getProgress() == 0) {
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			// Extensions are matched with contains, in this order, so the first hit anywhere in
			// the path wins: "notes.txt.pdf" gets the txt icon and "report.docx" the doc icon. A
			// .zip path has no branch here and gets nofiletype.
			if (title.contains(".doc")) {
				holder.icon.setImageResource(R.drawable.doc);
			} else if (title.contains(".xls")) {
				holder.icon.setImageResource(R.drawable.xls);
			} else if (title.contains(".ppt")) {
				holder.icon.setImageResource(R.drawable.ppt);
			} else if (title.contains(".txt")) {
				holder.icon.setImageResource(R.drawable.txt);
			} else if (title.contains(".jpg")) {
				holder.icon.setImageResource(R.drawable.jpg);
			} else if (title.contains(".mp3")) {
				holder.icon.setImageResource(R.drawable.mp3);
			} else if (title.contains(".pdf")) {
				holder.icon.setImageResource(R.drawable.pdf);
			} else if (title.contains(".rar")) {
				holder.icon.setImageResource(R.drawable.rar);
			} else if (title.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
		}
		if (editMode) { // 正在编辑状态
			holder.selected.setVisibility(View.VISIBLE);
		} else { // 非编辑状态，不显示多选框
			holder.selected.setVisibility(View.GONE);
		}
		if (getItem(position).getProgress() == 0) { // 文件夹，不显示大小
			holder.length.setVisibility(View.GONE);
		} else {
			holder.length.setVisibility(View.VISIBLE);
			holder.length.setText(CommonUtils.formatFileSize(getItem(position).getTotalBytes()));
		}
		// isFinished sets the selected state of both the row container and the multi-select icon.
		if (getItem(position).isFinished()) {
			holder.container.setSelected(true);
			holder.selected.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selected.setSelected(false);
		}
		// A new listener is set on every bind because a recycled view now shows a different
		// position, and the listener must carry the current one.
		holder.selected.setOnClickListener(new FileItemClickListener(this, position));
	}

	/**
	 * 设置进入编辑模式
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder2 holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.person_item, null);
			holder = new FileViewHolder2(this);
			holder.length = (TextView) convertView
					.findViewById(R.id.person_item_length);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.person_item_icon);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.person_item_selected);
			holder.time = (TextView) convertView
					.findViewById(R.id.person_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.person_item_title);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.person_item);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder2) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}
}
