/*
 * Shows FileInfo items as selectable rows inflated from yunpan_item. Each row has getId() as the
 * title, getName() as the second line, an icon and size text chosen from the item, and a
 * multi-select icon visible only in edit mode. getView recycles rows via YunpanViewHolder2 and
 * bindView fills them. Each bind attaches a YunpanItemClickListener that toggles the item's
 * isFolder flag, which bindView renders as the row's selected state. setEditMode flips the shared
 * flag and redraws.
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
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class YunpanListAdapter extends ArrayAdapter<FileInfo> {

	Context context;
	/**
	 * Read by every bind; false until setEditMode(true), so the multi-select icon starts hidden.
	 */
	private boolean editMode = false;

	public YunpanListAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(int position, YunpanViewHolder2 holder) {
		// 设置数据与视图
		//设置列表的文件item左边项目（封面或者类型图标），根据isFolder判断 
		String title = getItem(position).getId();
		holder.title.setText(title);
		holder.time.setText(getItem(position).getName());
		// A getVersion() of 0 gives the folder icon and, further down, hides the size text; any
		// other value picks a file-type icon by matching extensions in the title.
		if (getItem(position).getVersion() == 0) {
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			// The first extension found anywhere in the id wins: "a.pdf.rar" gets pdf because .pdf
			// is tested before .rar. A .zip name has no branch here and falls to nofiletype.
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
		if (getItem(position).getVersion() == 0) { // 文件夹，不显示大小
			holder.length.setVisibility(View.GONE);
		} else {
			holder.length.setVisibility(View.VISIBLE);
			// The size text is formatFileSize applied to getTimestamp().
			holder.length.setText(CommonUtils.formatFileSize(getItem(position).getTimestamp()));
		}
		// isFolder, the flag YunpanItemClickListener toggles, sets the selected state of both the
		// container and the multi-select icon.
		if (getItem(position).isFolder()) {
			holder.container.setSelected(true);
			holder.selected.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selected.setSelected(false);
		}
		// Re-created on every bind so the captured position follows the item that the recycled row
		// now shows.
		holder.selected.setOnClickListener(new YunpanItemClickListener(this, position));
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
		YunpanViewHolder2 holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.yunpan_item, null);
			holder = new YunpanViewHolder2(this);
			holder.length = (TextView) convertView
					.findViewById(R.id.yunpan_item_length);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.yunpan_item_icon);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.yunpan_item_selected);
			holder.time = (TextView) convertView
					.findViewById(R.id.yunpan_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.yunpan_item_title);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.yunpan_item);
			convertView.setTag(holder);
		} else {
			holder = (YunpanViewHolder2) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}
}
