/*
 * Fills person_item rows from TransferTask items: getFilePath is the title, getSavePath is the
 * second line, and each row also shows an icon and a formatted size. An item whose getProgress is
 * 0 is drawn without a size, and its icon depends on the type passed to the constructor; any other
 * item gets an icon from its path's extension. getView inflates each row once and caches its views
 * in a PersonViewHolder2 tag, and bindView resets every view because rows are recycled.
 * setSelectMode shows or hides the selection icon on all rows.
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

public class PersonAdapter2 extends ArrayAdapter<TransferTask> {

	private Context context;
	private boolean selectMode = false;
	/**
	 * Chooses the icon set for zero-progress items: 1, 2 and 3 each have their own. Any other
	 * value sets no icon in that branch, so a recycled row keeps the icon it had before.
	 */
	private int type;

	public PersonAdapter2(Context context, int type) {
		super(context, 0);
		this.context = context;
		this.type = type;
	}

	private void bindView(int position, PersonViewHolder2 holder) {

		String name = getItem(position).getFilePath();

		holder.title.setText(name);
		holder.time.setText(getItem(position).getSavePath());

		if (getItem(position).getProgress() == 0) {
			switch (type) {
			case 1:
				// "".equals is null-safe here: a null ext does not equal the empty string, so it
				// gets the folder icon just as any non-empty ext does.
				if ("".equals(getItem(position).getConfig().getExt())) {
					holder.icon.setImageResource(R.drawable.person);
				} else {
					holder.icon.setImageResource(R.drawable.normal_folder);
				}
				break;
			case 2:
				if ("".equals(getItem(position).getConfig().getExt())) {
					holder.icon.setImageResource(R.drawable.my);
				} else {
					holder.icon.setImageResource(R.drawable.normal_folder);
				}
				break;
			case 3:
				if ("".equals(getItem(position).getConfig().getExt())) {
					holder.icon.setImageResource(R.drawable.other);
				} else {
					holder.icon.setImageResource(R.drawable.normal_folder);
				}
				break;
			}
		} else if (name.contains(".doc")) {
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

		if (selectMode) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		// Zero-progress items hide the size. All others show getTotalBytes formatted by
		// CommonUtils.
		if (getItem(position).getProgress() == 0) {
			holder.length.setVisibility(View.GONE);
		} else {
			holder.length.setVisibility(View.VISIBLE);
			holder.length.setText(CommonUtils.formatFileSize(getItem(position).getTotalBytes()));
		}

		// isFinished sets the selected state, and both branches write it so a recycled row does
		// not keep the state of its previous item.
		if (getItem(position).isFinished()) {
			holder.container.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
	}

	/**
	 * Rebinds the visible rows so the selection icons appear or disappear at once.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHolder2 holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_item, null);
			holder = new PersonViewHolder2(this);
			holder.length = (TextView) convertView
					.findViewById(R.id.person_item_length);
			holder.icon = (ImageView) convertView.findViewById(R.id.person_item_icon);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.person_item_selected);
			holder.time = (TextView) convertView.findViewById(R.id.person_item_time);
			holder.title = (TextView) convertView.findViewById(R.id.person_item_title);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.person_item);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder2) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}
}
