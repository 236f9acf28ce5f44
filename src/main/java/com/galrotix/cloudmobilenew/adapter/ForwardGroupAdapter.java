/*
 * Shows forward-target groups as list rows, each with a fixed group icon and the item's code as
 * its title. Row views are looked up once per inflated row and cached in a holder stored in the
 * view's tag, and bindView then fills them. The item's selected flag sets the selected state of
 * both the row and its check icon; there is no selection mode here, so the icon's visibility stays
 * as the layout defines it.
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
import com.galrotix.cloudmobilenew.bean.ListItem;

/** 转发列表数据适配器 */
public class ForwardGroupAdapter extends ArrayAdapter<ListItem> {

	private Context context;

	public ForwardGroupAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/** 显示群组 */
	private void bindView(ForwardGroupViewHolder holder, int position) {
		ListItem item = getItem(position);
		holder.icon.setImageResource(R.drawable.forward_group);
		holder.titleText.setText(item.getCode());
		// 判断是否选中
		holder.selectedIcon.setSelected(item.isSelected());
		// Both views get the same flag so the row background and check icon always agree.
		holder.itemLayout.setSelected(item.isSelected());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForwardGroupViewHolder holder;
		// Only a fresh row needs inflating and lookups; recycled rows bring their holder in the
		// tag.
		if (convertView == null) {
			holder = new ForwardGroupViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.app_file_forward_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.forward_item_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.forward_item_title);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.forward_item);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.forward_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (ForwardGroupViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

}
