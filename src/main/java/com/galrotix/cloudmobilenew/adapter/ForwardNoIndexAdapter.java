/*
 * Shows MenuItem entries in the same row layout as ForwardAdapter but without letter sections.
 * Each bind sets the level-based icon, the name and the checked state. The layout's header view is
 * hidden on every row, so the order of the items does not matter here.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.MenuItem;

/***
 * 用于没有首字母标题的转发人选择，不建立分类索引
 */
@SuppressLint("DefaultLocale")
public class ForwardNoIndexAdapter extends ArrayAdapter<MenuItem> {
	private Context context;

	public ForwardNoIndexAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindItem(ForwardNoIndexHolder holder, int position) {
		MenuItem item = getItem(position);
		// Level 0 gets one icon and every other level gets the other.
		if (item.getLevel() == 0) {
			holder.icon.setImageResource(R.drawable.forward_women);
		} else {
			holder.icon.setImageResource(R.drawable.forward_man);
		}
		holder.title.setText(item.getName());

		// The checked state goes to both the marker and the row container, so the two always look
		// the same.
		holder.selectedIcon.setSelected(item.isChecked());
		holder.container.setSelected(item.isChecked());
		
		// The shared layout contains a header view, which this adapter never uses, so it is hidden
		// on every bind.
		holder.indexLetter.setVisibility(View.GONE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForwardNoIndexHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_file_forward_item, null);
			holder = new ForwardNoIndexHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.forward_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.forward_item_title);
			holder.indexLetter = (TextView) convertView
					.findViewById(R.id.forward_title);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.forward_item);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.forward_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (ForwardNoIndexHolder) convertView.getTag();
		}

		bindItem(holder, position);
		return convertView;
	}

}
