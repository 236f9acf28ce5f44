/*
 * Renders MemberInfo entries as notification rows whose look depends on the item's type string.
 * bindView picks the icon, title and content by type, and for the "xiaoxi" and "task" types it
 * pulls the message text out of HTML. It then applies the adapter-wide checkbox flag and the
 * per-item selected states, while getView supplies a new or recycled row with its cached views.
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
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.util.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class NotificationAdapter extends ArrayAdapter<MemberInfo> {

	private Context context;
	private boolean showCheckbox = false;
	public NotificationAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}
	
	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
		notifyDataSetChanged();
	}

	private void bindView(int position, NotificationViewHolder holder) {
		
		// For "xiaoxi", the first paragraph named scrollMsgContent is taken and all tags are
		// stripped, so <p name="scrollMsgContent">Hi <b>you</b></p> becomes "Hi you". Because "."
		// does not cross line breaks, a paragraph that spans lines does not match and the content
		// is left empty.
		if("xiaoxi".equals(getItem(position).getType())) {
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.noti_xiaoxi_icon);
			Pattern pattern = Pattern.compile("<p\\s+name=\"scrollMsgContent\">(.*?)</p>");
			Matcher matcher = pattern.matcher(getItem(position).getName());
			if(matcher.find()) {
				String result = matcher.group();
				result = result.replaceAll("<.*?>", "");
				holder.contentView.setText(result);
			} else {
				holder.contentView.setText("");
			}
			AppLog.log("position===" + position + "content===" + getItem(position).getName());
			holder.titleView.setText(getItem(position).getCreateTime());
			
		}
		// "tongzhi" and "gonggao" show the raw name as content and the id as title, with no HTML
		// parsing.
		if("tongzhi".equals(getItem(position).getType())) {
			holder.checkbox.setVisibility(View.INVISIBLE);
			holder.icon.setImageResource(R.drawable.noti_tongzhi_icon);
			holder.contentView.setText(getItem(position).getName());
			holder.titleView.setText(getItem(position).getId());
		}
		if("gonggao".equals(getItem(position).getType())) {
			holder.checkbox.setVisibility(View.INVISIBLE);
			holder.icon.setImageResource(R.drawable.noti_gonggao_icon);
			holder.contentView.setText(getItem(position).getName());
			holder.titleView.setText(getItem(position).getId());
		}
		
		// For "task" the content is cleared first and every match overwrites it, so the last
		// scrollMsgContent paragraph wins and no match leaves it empty.
		if("task".equals(getItem(position).getType())) {
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.task_message_icon);
			holder.contentView.setText("");
			String regEx="<p\\s+name=\"scrollMsgContent\">(.*?)</p>";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(getItem(position).getName());
			while (matcher.find()) {
				String result = matcher.group();
				result = result.replaceAll("<.*?>", "");
				holder.contentView.setText(result);
			}
			holder.titleView.setText(getItem(position).getCreateTime());
		}
		// The time line always comes from getPath(), whatever the type.
		holder.timeView.setText(getItem(position).getPath());
		
		// Runs after the type branches, so showCheckbox alone decides the checkbox's final
		// visibility.
		if (showCheckbox) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setVisibility(View.GONE);
		}

		// isDeletable() sets the selected state of both the checkbox and the row layout.
		if (getItem(position).isDeletable()) {
			holder.checkbox.setSelected(true);
			holder.itemLayout.setSelected(true);
		} else {
			holder.checkbox.setSelected(false);
			holder.itemLayout.setSelected(false);
		}
		
		// isEnabled() sets the selected state of the title, icon and content together.
		if(getItem(position).isEnabled()) {
			holder.titleView.setSelected(true);
			holder.icon.setSelected(true);
			holder.contentView.setSelected(true);
		}else {
			holder.titleView.setSelected(false);
			holder.icon.setSelected(false);
			holder.contentView.setSelected(false);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.noti_item, null);
			holder = new NotificationViewHolder(this);
			holder.contentView = (TextView) convertView.findViewById(R.id.noti_item_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.noti_item_icon);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.noti_item_selected);
			holder.timeView = (TextView) convertView.findViewById(R.id.noti_item_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.noti_item_title);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.noti_item);
			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}

		bindView(position, holder);
		return convertView;
	}

}
