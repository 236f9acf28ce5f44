/*
 * Dialog that pages through a list of images with an ImagePagerAdapter, opening at the given
 * position. The window is sized from the Activity's display metrics. A click on the outer layout
 * dismisses the dialog through DismissOnClickListener. The context must be an Activity, because
 * the constructor casts it to read the display.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ImagePagerAdapter;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;

import java.util.List;

/**
 * 显示图像对话框
 * 
 *
 */
public class ShowImageDialog extends Dialog{

private Window window = null;
private List<ItemInfo2> items;
private Context context;
private android.support.v4.view.ViewPager viewPager;
private LinearLayout totalLayout;
private ImagePagerAdapter adapter;

public ShowImageDialog(Context context,List<ItemInfo2> items,int position) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.show_image_dialog);
		this.context = context;
		this.items = items;
		viewPager = (android.support.v4.view.ViewPager)findViewById(R.id.show_image_viewpager);
		totalLayout = (LinearLayout)findViewById(R.id.show_image_total);
		adapter = new ImagePagerAdapter(context,items,this);
		viewPager.setAdapter(adapter);
		// position is an index into items and is applied after the adapter is attached.
		viewPager.setCurrentItem(position);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 对话框窗口宽度为屏幕宽度，高度为屏幕高度的2/3
		params.width = dm.widthPixels;
		// Multiplies before dividing in int arithmetic; for example, 1920 px gives 3840 / 3 = 1280
		// px.
		params.height = 2*dm.heightPixels/3;				
		window.setAttributes(params);
		// 点击对话框布局时关闭当前对话框
		totalLayout.setOnClickListener(new DismissOnClickListener(this));
	}
}
