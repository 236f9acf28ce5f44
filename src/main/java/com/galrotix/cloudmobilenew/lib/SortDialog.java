/*
 * Dialog listing four sort options; it highlights the current one and reports the user's pick to a
 * SortSelectListener. The constructor passes the current sort code to selectSort. selectSort looks
 * up each option's layout, icon and title, registers the layouts for clicks, and marks the
 * matching icon and title as selected. A click sends that option's code to the listener if one is
 * set. The dialog neither moves the highlight nor dismisses itself, leaving both to the caller.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;

/**
 * 排序方式选择对话框
 * <p>
 * 排序方式：0 文件名升序，1 文件名降序，2 时间降序，3 时间升序
 *
 */
public class SortDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
    /**
     * selectedIcon and selectedTitle point at the pair that selectSort marked; both stay null for
     * an unknown code.
     */
    private ImageView nameAscIcon, nameDescIcon, timeAscIcon, timeDescIcon,selectedIcon;
    private TextView nameAscTitle, nameDescTitle, timeAscTitle, timeDescTitle,selectedTitle;
    private LinearLayout nameAscLayout,nameDescLayout,timeAscLayout,timeDescLayout;
    private SortSelectListener listener;

    /**
    * 构造函数
    * @param sort 当前选中的是哪个排序
    */
	public SortDialog(Context context,int sort) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.sort_dialog);
		window = getWindow();
		window.setAttributes(window.getAttributes());
		// Must run after setContentView, because selectSort finds its views in that layout.
		selectSort(sort);
	}
	
	/**
	 * Dialog中有4个选项，每个选项都是一个布局，每个布局包含一个图标和一个标题。
	 * 利用View.setSelected(…)方法设置当前排序对应组件的选择状态。
	 * @param sort 当前选中的是哪个排序
	 */
	private void selectSort(int sort){
        nameAscLayout = (LinearLayout)findViewById(R.id.sortdialog_nameasc);
	    nameAscLayout.setOnClickListener(this);
       
        nameDescLayout = (LinearLayout)findViewById(R.id.sortdialog_namedesc);
        nameDescLayout.setOnClickListener(this);
       
        timeAscLayout = (LinearLayout)findViewById(R.id.sortdialog_timeasc);
         timeAscLayout.setOnClickListener(this);
       
        timeDescLayout = (LinearLayout)findViewById(R.id.sortdialog_timedesc);
         timeDescLayout.setOnClickListener(this);
         
        nameAscIcon = (ImageView)findViewById(R.id.sortdialog_nameasc_icon);
        nameDescIcon = (ImageView)findViewById(R.id.sortdialog_namedesc_icon);
        timeAscIcon = (ImageView)findViewById(R.id.sortdialog_timeasc_icon);
        timeDescIcon = (ImageView)findViewById(R.id.sortdialog_timedesc_icon);
         
        nameAscTitle = (TextView)findViewById(R.id.sortdialog_nameasc_title);
        nameDescTitle = (TextView)findViewById(R.id.sortdialog_namedesc_title);
        timeAscTitle = (TextView)findViewById(R.id.sortdialog_timeasc_title);
        timeDescTitle = (TextView)findViewById(R.id.sortdialog_timedesc_title);
        
        // 根据当前的排序模式传入的参数来决定哪个为选中状态
        switch (sort) {
		// Code 0 is name ascending and 1 is name descending, while 2 is time descending and 3 is
		// time ascending. So the time pair lists descending first, the reverse of the name pair.
		// Any other code, for example -1, leaves every option unselected.
		case 0:		
			nameAscIcon.setSelected(true);
			nameAscTitle.setSelected(true);
			selectedIcon = nameAscIcon;
			selectedTitle = nameAscTitle;
			break;
		case 1:
			nameDescIcon.setSelected(true);
			nameDescTitle.setSelected(true);
			selectedIcon = nameDescIcon;
			selectedTitle = nameDescTitle;
			break;
		case 2:
			timeDescIcon.setSelected(true);
			timeDescTitle.setSelected(true);
			selectedIcon = timeDescIcon;
			selectedTitle = timeDescTitle;
			break;
		case 3:
			timeAscIcon.setSelected(true);
			timeAscTitle.setSelected(true);
			selectedIcon = timeAscIcon;
			selectedTitle = timeAscTitle;
			break;
		default:
			break;
		}
	}
	
	/**
     * 设置排序方式被选择时回调的监听器
     * @param listener
     */
    public void setListener(SortSelectListener listener){
    	this.listener = listener;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option reports the same code that selectSort uses for it, so a reported value can
		// be passed back to the constructor to highlight that option next time.
		case R.id.sortdialog_nameasc:			
		    //回调该方法
		    if(listener != null){
			    // Without a listener the click is ignored rather than failing.
			    listener.onSortSelected(0);
		    }
			break;
		case R.id.sortdialog_namedesc:
			if(listener != null){
			    listener.onSortSelected(1);
		    }
		    
			break;
		case R.id.sortdialog_timedesc:
			if(listener != null){
			    listener.onSortSelected(2);
		    }
		    
			break;
		case R.id.sortdialog_timeasc:
			if(listener != null){
			    listener.onSortSelected(3);
		    }
			
			break;
		default:
			break;
		}
	}
	
    @Override
    public void setTitle(CharSequence title) {
        TextView titleTv = (TextView)findViewById(R.id.sortialog_title);
        titleTv.setText(title);
    }

}
