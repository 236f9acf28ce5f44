/*
 * Shows folders as rows with the folder name, the number of images FileTypeUtils finds in it and
 * up to four thumbnails loaded through the Universal Image Loader instance. getView builds or
 * reuses an UploadFolderViewHolder, and bindView clears the four ImageViews before starting the
 * loads, so a recycled row never keeps another folder's thumbnails. A selection icon appears only
 * for items whose isSelected flag is set.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.List;

public class UploadFolderAdapter extends ArrayAdapter<SelectableFile> {

	Context context;
	/**
	 * Process-wide instance from ImageLoader.getInstance, shared with other users of the library.
	 */
	ImageLoader imageLoader;

	public UploadFolderAdapter(Context context) {
		super(context, 0);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	private void bindView(int position, UploadFolderViewHolder holder) {
		holder.name.setText(getItem(position).getName());
		// The count is the size of the whole list, not capped at four. Each call to getImagesInFolder
		// builds a new list for the folder.
		holder.count.setText(FileTypeUtils.getImagesInFolder(getItem(position), context)
				.size() + "");
		// Cleared first because a folder with fewer than four images leaves some slots untouched
		// by the loop below.
		holder.image1.setImageDrawable(null);
		holder.image2.setImageDrawable(null);
		holder.image3.setImageDrawable(null);
		holder.image4.setImageDrawable(null);

		if (getItem(position).isSelected()) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}

		// Preview at most the first four images of the folder
		List<SelectableFile> list = FileTypeUtils.getImagesInFolder(getItem(position), context);
		// The bound is the smaller of the list size and 4: seven images load slots 0 to 3, two
		// images load only image1 and image2 and leave the other two empty.
		for (int i = 0; i < (list.size() > 4 ? 4 : list.size()); i++) {
			switch (i) {
			case 0:
				imageLoader.displayImage(
						"file://" + list.get(i).getPath() + "",
						holder.image1,FileTypeUtils.getDisplayOptions(0));
				break;
			case 1:
				imageLoader.displayImage(
						"file://" + list.get(i).getPath() + "",
						holder.image2,FileTypeUtils.getDisplayOptions(0));
				break;
			case 2:
				imageLoader.displayImage(
						"file://" + list.get(i).getPath() + "",
						holder.image3,FileTypeUtils.getDisplayOptions(0));
				break;
			case 3:
				imageLoader.displayImage(
						"file://" + list.get(i).getPath() + "",
						holder.image4,FileTypeUtils.getDisplayOptions(0));
				break;
			// The loop bound keeps i below 4, so this branch is not reached.
			default:
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadFolderViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.uploadimagefile_folder_item, null);
			holder = new UploadFolderViewHolder(this);
			holder.count = (TextView) convertView
					.findViewById(R.id.folder_item_bottom_count);
			holder.name = (TextView) convertView
					.findViewById(R.id.folder_item_bottom_name);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.folder_item_iv1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.folder_item_iv2);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.folder_item_iv3);
			holder.image4 = (ImageView) convertView
					.findViewById(R.id.folder_item_iv4);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.folder_item_select);
			convertView.setTag(holder);
		} else {
			holder = (UploadFolderViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

}
