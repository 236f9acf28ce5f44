/*
 * Shows FileNode entries in work_filelist_item rows for a work file list. getView inflates a row
 * once and caches its views in a WorkFileViewHolder tag. bindView fills the deadline, task status,
 * verify status, progress and submitter text, then chooses between a folder and a file layout and
 * icon. setEditMode toggles the selection marker on rows whose nodeType is not "0" and redraws the
 * list. Every item needs a non-null getAuthority for bindView to run.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileNode;

/**
 * 工作文件列表适配器
 */
public class WorkFileAdapter extends ArrayAdapter<FileNode> {

	private Context context;
	private boolean editMode = false;

	public WorkFileAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Text fields are written on every call, with empty strings for absent values, because rows
	 * are recycled between items.
	 */
	private void bindView(int position, WorkFileViewHolder holder) {
		String name = getItem(position).getFileName();
		holder.title.setText(name);
		holder.time.setText(getItem(position).getMtime());
		// 截止时间判断
		if (!TextUtils.isEmpty(getItem(position).getAuthority().getEndDate())
				&& !"null".equals(getItem(position).getAuthority().getEndDate())) {
			// Reached only when the deadline is neither empty nor the literal text "null"; both of
			// those blank the field instead.
			holder.endTime.setText("截止：" + getItem(position).getAuthority().getEndDate());
		} else {
			holder.endTime.setText("");
		}
		// 项目状态判断
		// 项目状态，1正常，2项目暂停，3超时
		switch (getItem(position).getAuthority().getTaskStatus()) {
		// Any task status other than 1, 2 or 3 keeps the text a recycled row showed before.
		case 1:
			holder.folderStatus.setText("正常");
			break;
		case 2:
			holder.folderStatus.setText("暂停");
			break;
		case 3:
			holder.folderStatus.setText("超时");
			break;
		}
		// 文件状态判断（0未审核，1已通过，2未通过）
		switch (getItem(position).getVerifyStatus()) {
		// Values outside 0 to 2 likewise leave the recycled text in place.
		case 0:
			holder.fileStatus.setText("未审核");
			break;
		case 1:
			holder.fileStatus.setText("已通过");
			break;
		case 2:
			holder.fileStatus.setText("未通过");
			break;
		}
		// 文件进度
		if (!TextUtils.isEmpty(getItem(position).getAuthority().getTaskProgress())) {
			holder.progress.setText("进度：" + getItem(position).getAuthority().getTaskProgress());
		} else {
			holder.progress.setText("");
		}
		// 文件当前提交人
		if (!TextUtils.isEmpty(getItem(position).getSubmitUserId())
				&& !"null".equals(getItem(position).getSubmitUserId())) {
			holder.user.setText(getItem(position).getSubmitUserId());
		} else {
			holder.user.setText("");
		}
		// fileType "0" marks a folder: the folder layout replaces the file layout, and nodeType
		// "0" picks the pending-approval folder icon.
		if ("0".equals(getItem(position).getFileType())) {
			holder.fileLayout.setVisibility(View.GONE);
			holder.folderLayout.setVisibility(View.VISIBLE);
			if ("0".equals(getItem(position).getNodeType()))
				holder.icon.setImageResource(R.drawable.pending_approval_folder);
			else
				holder.icon.setImageResource(R.drawable.normal_folder);

		} else {
			holder.fileLayout.setVisibility(View.VISIBLE);
			holder.folderLayout.setVisibility(View.GONE);

			// Extensions are tested with contains in the same order as the download list, but with
			// no ".zip" case, so "a.zip" gets the nofiletype icon here.
			if (name.contains(".doc")) {
				holder.icon.setImageResource(R.drawable.doc);
			} else if (name.contains(".xls")) {
				holder.icon.setImageResource(R.drawable.xls);
			} else if (name.contains(".ppt")) {
				holder.icon.setImageResource(R.drawable.ppt);
			} else if (name.contains(".txt")) {
				holder.icon.setImageResource(R.drawable.txt);
			} else if (name.contains(".jpg")) {
				holder.icon.setImageResource(R.drawable.jpg);
			} else if (name.contains(".mp3")) {
				holder.icon.setImageResource(R.drawable.mp3);
			} else if (name.contains(".pdf")) {
				holder.icon.setImageResource(R.drawable.pdf);
			} else if (name.contains(".rar")) {
				holder.icon.setImageResource(R.drawable.rar);
			} else if (name.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
		}
		// Runs after the type branch, so a taskId that is empty or "null" hides the folder layout
		// even for folders, leaving neither layout shown.
		if (TextUtils.isEmpty(getItem(position).getTaskId())
				|| "null".equals(getItem(position).getTaskId())) {
			holder.folderLayout.setVisibility(View.GONE);
		}
		// 如果处于编辑模式，则显示选中checkbox,否则，不显示
		if (editMode) {
			// In edit mode, rows with nodeType "0" never show the selection marker; outside edit
			// mode no row shows it.
			if ("0".equals(getItem(position).getNodeType()))
				holder.selected.setVisibility(View.GONE);
			else
				holder.selected.setVisibility(View.VISIBLE);
		} else
			holder.selected.setVisibility(View.GONE);

		// isEditable drives the highlight of the row and the marker, read from the item on each
		// bind, so the highlight follows the item and not the recycled row.
		if (getItem(position).isEditable()) {
			holder.item.setSelected(true);
			holder.selected.setSelected(true);
		} else {
			holder.item.setSelected(false);
			holder.selected.setSelected(false);
		}
	}

	/**
	 * notifyDataSetChanged rebinds the visible rows, so the marker visibility updates at once.
	 */
	public void setEditMode(boolean isEditted) {
		this.editMode = isEditted;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkFileViewHolder holder;
		// Views are looked up only when a row is first inflated; later binds reuse the holder
		// taken from the tag.
		if (convertView == null) {
			// 初始化界面
			convertView = LayoutInflater.from(context).inflate(
					R.layout.work_filelist_item, null);
			holder = new WorkFileViewHolder(this);

			holder.user = (TextView) convertView
					.findViewById(R.id.work_filelist_item_user);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.work_filelist_item_icon);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.work_filelist_item_selected);
			holder.time = (TextView) convertView
					.findViewById(R.id.work_filelist_item_time);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.work_filelist_item_endtime);
			holder.title = (TextView) convertView
					.findViewById(R.id.work_filelist_item_title);
			holder.fileStatus = (TextView) convertView
					.findViewById(R.id.work_filelist_item_file_status);
			holder.folderStatus = (TextView) convertView
					.findViewById(R.id.work_filelist_item_folder_status);
			holder.progress = (TextView) convertView
					.findViewById(R.id.work_filelist_item_progress);
			holder.item = (RelativeLayout) convertView
					.findViewById(R.id.work_filelist_item);
			holder.fileLayout = (LinearLayout) convertView
					.findViewById(R.id.work_filelist_item_file);
			holder.folderLayout = (LinearLayout) convertView
					.findViewById(R.id.work_filelist_item_folder);
			convertView.setTag(holder);

		} else {
			holder = (WorkFileViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}
}
