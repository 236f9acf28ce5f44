/*
 * Renders TransferTask entries as rows, with the file path as title and the save path as the
 * second line. A row whose item has nonzero progress also shows a type icon, a formatted total
 * size and a selectable checkbox. A progress of 0 gives the folder icon and hides both size and
 * checkbox. The adapter-wide showCheckbox flag and each item's isFinished() decide the checkbox's
 * visibility and selected state.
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

public class PersonAdapter extends ArrayAdapter<TransferTask> {

	private Context context;
	private boolean showCheckbox = false;

	public PersonAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
		notifyDataSetChanged();
	}

	private void bindView(int position, PersonViewHolder holder) {

		String remoteName = getItem(position).getFilePath();
		
		holder.titleView.setText(remoteName);
		holder.timeView.setText(getItem(position).getSavePath());
		// Only a progress of exactly 0 picks the folder icon; any other value, negatives included,
		// goes to the name-based choice.
		if(getItem(position).getProgress() == 0){
			holder.icon.setImageResource(R.drawable.normal_folder);
		} else {
			// Substring tests run in a fixed order and the first hit wins, so "song.mp3.txt" gets
			// the txt icon because ".txt" is tested before ".mp3".
			if (remoteName.contains(".doc")) {
				holder.icon.setImageResource(R.drawable.doc);
			} else if (remoteName.contains(".xls")) {
				holder.icon.setImageResource(R.drawable.xls);
			} else if (remoteName.contains(".ppt")) {
				holder.icon.setImageResource(R.drawable.ppt);
			} else if (remoteName.contains(".txt")) {
				holder.icon.setImageResource(R.drawable.txt);
			} else if (remoteName.contains(".jpg")) {
				holder.icon.setImageResource(R.drawable.jpg);
			} else if (remoteName.contains(".mp3")) {
				holder.icon.setImageResource(R.drawable.mp3);
			} else if (remoteName.contains(".pdf")) {
				holder.icon.setImageResource(R.drawable.pdf);
			} else if (remoteName.contains(".rar")) {
				holder.icon.setImageResource(R.drawable.rar);
			} else if (remoteName.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
		}
		if (showCheckbox) {
			// Even with the flag on, a row with progress 0 never shows a checkbox.
			if(getItem(position).getProgress() == 0){
				holder.checkbox.setVisibility(View.GONE);
			}else {
				holder.checkbox.setVisibility(View.VISIBLE);
			}
		} else {
			holder.checkbox.setVisibility(View.GONE);
		}
		
		if(getItem(position).getProgress() == 0){
			holder.lengthView.setVisibility(View.GONE);
		}else {
			holder.lengthView.setVisibility(View.VISIBLE);
			// Only rows with nonzero progress show the size, which CommonUtils.formatFileSize
			// formats from getTotalBytes().
			holder.lengthView.setText(CommonUtils.formatFileSize(getItem(position).getTotalBytes()));
		}

		// isFinished() sets the selected state of the row layout and the checkbox together.
		if (getItem(position).isFinished()) {
			holder.itemLayout.setSelected(true);
			holder.checkbox.setSelected(true);
		} else {
			holder.itemLayout.setSelected(false);
			holder.checkbox.setSelected(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_item, null);
			holder = new PersonViewHolder(this);
			holder.lengthView = (TextView) convertView.findViewById(R.id.person_item_length);
			holder.icon = (ImageView) convertView.findViewById(R.id.person_item_icon);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.person_item_selected);
			holder.timeView = (TextView) convertView.findViewById(R.id.person_item_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.person_item_title);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.person_item);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}

		// Binding runs on new and recycled rows, so every visibility above is assigned on both
		// branches to keep a recycled row from showing stale state.
		bindView(position, holder);
		return convertView;
	}

}
