/*
 * Shows AppInfo items as a two-sided list: rows whose getIcon equals the current user appear in
 * the 'my' container, and all others in the 'other' one. The constructor reads the current user
 * once, as the title of the first entry returned by TransferDao.getAllUsers, and then closes the
 * DAO. getView caches views in a PingjiaViewHolder tag and fills the visible side with getVersion
 * as the name and getUrl as the content.
 */
package com.galrotix.cloudmobilenew.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.AppInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;

public class PingjiaAdapter extends ArrayAdapter<AppInfo> {

	Context context;
	String currentUser;

	public PingjiaAdapter(Context context) {
		super(context, 0);
		this.context = context;
		TransferDao dao = new TransferDao(context);
		// The DAO must return at least one user: an empty list makes get(0) throw, and a null
		// title would make the equals call in getView throw.
		List<ItemInfo> userInfo = dao.getAllUsers();
		this.currentUser = userInfo.get(0).getTitle();
		dao.close();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PingjiaViewHolder holder;
		if (convertView == null) {
			holder = new PingjiaViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.pingjia_item, null);
			holder.myContainer = (RelativeLayout) convertView.findViewById(R.id.pingjia_item_my);
			holder.otherContainer = (RelativeLayout) convertView.findViewById(R.id.pingjia_item_other);
			holder.myName = (TextView) convertView.findViewById(R.id.pingjia_item_my_name);
			holder.otherName = (TextView) convertView.findViewById(R.id.pingjia_item_other_name);
			holder.myContent = (TextView) convertView.findViewById(R.id.pingjia_item_my_content);
			holder.otherContent = (TextView) convertView.findViewById(R.id.pingjia_item_other_content);

			convertView.setTag(holder);
		} else {
			holder = (PingjiaViewHolder) convertView.getTag();
		}

		// Each branch hides the other container because a recycled row may have shown the opposite
		// side. The hidden side's texts keep their old values but are not visible.
		if (currentUser.equals(getItem(position).getIcon())) {
			holder.myContainer.setVisibility(View.VISIBLE);
			holder.otherContainer.setVisibility(View.GONE);
			holder.myName.setText(getItem(position).getVersion());
			holder.myContent.setText(getItem(position).getUrl());
		} else {
			holder.myContainer.setVisibility(View.GONE);
			holder.otherContainer.setVisibility(View.VISIBLE);
			holder.otherName.setText(getItem(position).getVersion());
			holder.otherContent.setText(getItem(position).getUrl());

		}

		return convertView;
	}
}
