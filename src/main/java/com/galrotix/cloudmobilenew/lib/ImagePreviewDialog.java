/*
 * Displays one local image file through Universal Image Loader's shared instance. Loading starts
 * in the constructor, so the image begins loading as soon as the dialog is built, before show is
 * called.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

public class ImagePreviewDialog extends Dialog{
	private Window window=null;
	private Context context;
	private ImageLoader imageLoader;
	private ImageView imageView;
	public ImagePreviewDialog(Context context,String filePath){
		super(context, R.style.custom_dialog);
		setContentView(R.layout.image_dialog);
		imageLoader=ImageLoader.getInstance();
		this.context=context;
		imageView=(ImageView)findViewById(R.id.image_dialog_iv);
		String uri="file://"+filePath;
		imageLoader.displayImage(uri, imageView, FileTypeUtils.getDisplayOptions(0));
		window=getWindow();
		window.setAttributes(window.getAttributes());
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
}
