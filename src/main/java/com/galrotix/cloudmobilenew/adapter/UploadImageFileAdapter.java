/*
 * Displays one thumbnail per SelectableFile image, loaded from its local path through the shared
 * ImageLoader, with a selection marker. getView does both view creation and binding: it reuses the
 * UploadImageFileViewHolder tag when possible, sets marker visibility and container selected state
 * from isSelected, then starts the image load for the position.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

public class UploadImageFileAdapter extends ArrayAdapter<SelectableFile> {

	Context context;
	ImageLoader imageLoader;

	public UploadImageFileAdapter(Context context) {
		super(context, 0);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadImageFileViewHolder holder = null;
		// A null convertView means no row is available for reuse; the child views are looked up
		// once here and reached later through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.uploadimagefile_file_item, null);
			holder = new UploadImageFileViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.file_item_icon);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.file_item_select);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.file_item_total);
			convertView.setTag(holder);
		} else {
			holder = (UploadImageFileViewHolder) convertView.getTag();
		}

		// Both marker visibility and container state are set in each branch, so a reused row never
		// keeps an earlier item's selection.
		if (getItem(position).isSelected()) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.container.setSelected(true);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.container.setSelected(false);
		}

		imageLoader.displayImage("file://" + getItem(position).getPath(),
				holder.icon, FileTypeUtils.getDisplayOptions(0));

		return convertView;
	}

}
