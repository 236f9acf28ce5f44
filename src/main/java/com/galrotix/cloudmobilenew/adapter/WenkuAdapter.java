/*
 * Builds rows for ProjectInfo2 items showing the name, the code under a fixed description label
 * and the updateBy value under a fixed manager label. getView inflates the row once per recycled
 * view, caches the three TextViews in a WenkuViewHolder tag, and then sets all three texts for the
 * position.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;

public class WenkuAdapter extends ArrayAdapter<ProjectInfo2> {

	Context context;

	public WenkuAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WenkuViewHolder holder;

		// A null convertView means no row is available for reuse; the TextViews are looked up once
		// here and reached later through the tag.
		if (convertView == null) {
			holder = new WenkuViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wenku_item, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.wenku_item_content);
			holder.name = (TextView) convertView
					.findViewById(R.id.wenku_item_name);
			holder.manager = (TextView) convertView
					.findViewById(R.id.wenku_item_manager);
			convertView.setTag(holder);
		} else {
			holder = (WenkuViewHolder) convertView.getTag();
		}

		// All three texts are set on every call, so reused rows never keep an earlier project's
		// values.
		holder.name.setText(getItem(position).getName());
		// The description label is followed by a line break, so the code starts on its own line.
		holder.content.setText("文库描述：\n" + getItem(position).getCode());
		holder.manager.setText("管理者：" + getItem(position).getUpdateBy());

		return convertView;
	}

}
