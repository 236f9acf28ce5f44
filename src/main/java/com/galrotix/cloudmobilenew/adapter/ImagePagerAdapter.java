/*
 * Each page is inflated fresh in instantiateItem and removed again in destroyItem. A page shows
 * the item's id as its title and an image that Universal Image Loader fetches from a preview URL
 * built from the item's fields. No page state is saved or restored.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.lib.ShowImageDialog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.List;

/**
 * Pages a list of ItemInfo2 images inside a ShowImageDialog. A tap on any image closes the
 * dialog.
 */
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * May be null, which getCount reports as zero pages.
	 */
	private List<ItemInfo2> items;

	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Package-visible so that ImageClickListener can dismiss it.
	 */
	ShowImageDialog dialog;
	
	public ImagePagerAdapter(Context context, List<ItemInfo2> items, ShowImageDialog dialog) {
		this.context = context;
		this.items = items;
		this.dialog = dialog;
		inflater = LayoutInflater.from(context);
		if (imageLoader != null) {
			imageLoader.destroy();
		}

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = null;
		imageLayout = inflater.inflate(R.layout.show_image_item, null);

		TextView title = (TextView) imageLayout.findViewById(R.id.show_image_item_title);
		ImageView image = (ImageView) imageLayout.findViewById(R.id.show_image_item_icon);
		LinearLayout layout = (LinearLayout) imageLayout.findViewById(R.id.show_image_item_total);

		title.setText(items.get(position).getId());
		String imageUrl = buildImageUrl(items.get(position));
		imageLoader.displayImage(imageUrl, image, FileTypeUtils.getDisplayOptions(0));

		image.setOnClickListener(new ImageClickListener(this));
		
		((ViewPager) container).addView(imageLayout, 0);
		return imageLayout;
	}

	/**
	 * Maps item fields to query parameters: status to userId, remark to sessionId, type to
	 * ownerType and name to fileId, with versionType fixed at 0. For status "7", remark "s", type
	 * "1" and name "f", the tail is
	 * "/common/previewPic?userId=7&sessionId=s&ownerType=1&fileId=f&versionType=0".
	 */
	private String buildImageUrl(ItemInfo2 itemInfo) {
		String url = ServerConfig.protocol + CloudApi.getInstance(context).contextPath + "/common/previewPic?";

		StringBuffer sb = new StringBuffer();
		sb.append(url);
		sb.append("userId=" + itemInfo.getStatus());
		sb.append("&sessionId=" + itemInfo.getRemark());
		sb.append("&ownerType=" + itemInfo.getType());
		sb.append("&fileId=" + itemInfo.getName());
		sb.append("&versionType=0");

		return sb.toString();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means nothing about the pager is kept across a state restore.
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes notifyDataSetChanged destroy and re-instantiate every page.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
