/*
 * Shows FileListResult entries in wenkun_shenhe_item rows for an audit list. getView inflates a
 * row and caches its views in a WenkuAuditViewHolder. It then writes getOwnerType to the time
 * field and getParentId to the title. displayMode, fixed at construction, decides whether the user
 * field shows getNextCursor or an audit status label whose text and colour are chosen from
 * getTotal.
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
import com.galrotix.cloudmobilenew.bean.FileListResult;

/**
 * 文库审核适配器
 */
public class WenkuAuditAdapter extends ArrayAdapter<FileListResult> {
	Context context;
	int displayMode;// 为0时显示用户，否则显示审核状态

	public WenkuAuditAdapter(Context context, int displayMode) {
		super(context, 0);
		this.context = context;
		this.displayMode = displayMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WenkuAuditViewHolder holder;

		if (convertView == null) {
			holder = new WenkuAuditViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wenkun_shenhe_item, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.wenku_shenhe_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.wenku_shenhe_item_title);
			holder.user = (TextView) convertView
					.findViewById(R.id.wenku_shenhe_item_user);
			holder.time = (TextView) convertView
					.findViewById(R.id.wenku_shenhe_item_time);

			convertView.setTag(holder);
		} else {
			holder = (WenkuAuditViewHolder) convertView.getTag();
		}

		holder.time.setText(getItem(position).getOwnerType());
		holder.title.setText(getItem(position).getParentId());

		if (displayMode == 0) {
			holder.user.setText(getItem(position).getNextCursor());
		} else {

			// getTotal selects one of five labels; a value outside 0 to 4 leaves the text and
			// colour a recycled row had before.
			switch (getItem(position).getTotal()) {
			case 0:
				holder.user.setText("待审核");
				// Colours are packed as opaque ARGB ints with 0xFF in the top byte, followed by
				// red, green and blue, giving 0xFFFF931E here.
				holder.user.setTextColor((0xFF << 24) | (0xFF << 16)
						| (0x93 << 8) | 0x1E);
				break;
			case 1:
				holder.user.setText("通过");
				// Passed and extracted share 0xFF39B54A; rejected and terminated share 0xFFED1C24.
				holder.user.setTextColor((0xFF << 24) | (0x39 << 16)
						| (0xB5 << 8) | 0x4A);
				break;
			case 2:
				holder.user.setText("驳回");
				holder.user.setTextColor((0xFF << 24) | (0xED << 16)
						| (0x1C << 8) | 0x24);
				break;
			case 3:
				holder.user.setText("已提取");
				holder.user.setTextColor((0xFF << 24) | (0x39 << 16)
						| (0xB5 << 8) | 0x4A);
				break;
			case 4:
				holder.user.setText("已终止");
				holder.user.setTextColor((0xFF << 24) | (0xED << 16)
						| (0x1C << 8) | 0x24);
				break;
			}

		}

		return convertView;
	}
}
