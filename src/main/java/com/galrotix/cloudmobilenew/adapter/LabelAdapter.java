/*
 * Lists LoginSession entries as label rows, inflating a row only when none is recycled and caching
 * its views in a LabelViewHolder tag. Each row shows getPassword() as its name text and marks its
 * select icon selected when isLoggedIn() is true.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.LoginSession;

public class LabelAdapter extends ArrayAdapter<LoginSession> {

	Context context;

	public LabelAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(int position, LabelViewHolder holder) {

		holder.nameView.setText(getItem(position).getPassword());
		holder.selectView.setSelected(getItem(position).isLoggedIn());

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder;
		if (convertView == null) {
			holder = new LabelViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.label_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.label_item_name);
			holder.selectView = (ImageView) convertView.findViewById(R.id.label_item_select);
			convertView.setTag(holder);
		} else {
			holder = (LabelViewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled rows alike, so every field the row shows is reset from
		// the current item.
		bindView(position, holder);
		return convertView;
	}

}
