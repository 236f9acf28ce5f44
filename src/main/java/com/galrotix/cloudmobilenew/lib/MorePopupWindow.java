/*
 * Builds a drop-down menu of up to four rows, hides the rows whose indexes appear in the flag
 * array, and sizes the window to the rows left visible. Each row gets its own click listener that
 * dismisses this popup and reports a fixed id to the shared SelectionCallback: 0 upload, 1 search,
 * 2 create, 3 name. These ids match the flag values that hide the same rows. toggle then shows the
 * window below an anchor view or closes it if already open.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;

/**
 * 自定义弹窗-更多(PopupWindow)，包含上传、搜索、创建、命名等选项
 */
public class MorePopupWindow extends PopupWindow {

    /**
     * The context must be a BaseActivity, since the size code casts it to one to read the screen
     * density; any other Activity throws ClassCastException.
     */
    public MorePopupWindow(final Activity context, int[] flag, final SelectionCallback callback) {
        super(context);

        // 加载Popup的界面
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_more, null, false);
        setContentView(contentView);

        RelativeLayout pop_upload = (RelativeLayout) contentView.findViewById(R.id.pop_upload);
        RelativeLayout pop_search = (RelativeLayout) contentView.findViewById(R.id.pop_search);
        RelativeLayout pop_create = (RelativeLayout) contentView.findViewById(R.id.pop_create);
        RelativeLayout pop_name = (RelativeLayout) contentView.findViewById(R.id.pop_name);

        ImageView pop_line1 = (ImageView) contentView.findViewById(R.id.pop_line1);
        ImageView pop_line2 = (ImageView) contentView.findViewById(R.id.pop_line2);
        ImageView pop_line3 = (ImageView) contentView.findViewById(R.id.pop_line3);

        // 隐藏 flag 中列出的选项
        for (int i = 0; i < flag.length; i++) {
            // Flag values 0 to 3 hide the matching row and its divider; any other value is ignored
            // by the default branch.
            switch (flag[i]) {
                case 0:
                    pop_upload.setVisibility(View.GONE);
                    pop_line1.setVisibility(View.GONE);
                    break;
                case 1:
                    pop_search.setVisibility(View.GONE);
                    pop_line2.setVisibility(View.GONE);
                    break;
                case 2:
                    pop_create.setVisibility(View.GONE);
                    pop_line3.setVisibility(View.GONE);
                    break;
                case 3:
                    pop_name.setVisibility(View.GONE);
                    // Both the create and name cases hide pop_line3, so hiding either of those two
                    // rows removes that shared divider.
                    pop_line3.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // The same callback instance is shared by all four listeners; only the id argument
        // distinguishes which row was tapped.
        pop_upload.setOnClickListener(new MoreUploadClickListener(this, callback));

        pop_search.setOnClickListener(new MoreSearchClickListener(this, callback));

        pop_create.setOnClickListener(new MoreCreateClickListener(this, callback));

        pop_name.setOnClickListener(new MoreNameClickListener(this, callback));

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;

        // This counts visible rows only when flag holds distinct values from 0 to 3. Example at
        // density 2 with flag {2}: len is 3, height is (3*27 + 5 + 0.8) * 2 - 0.5 = 173.1,
        // truncated to 173 px, and width is 170 * 2 - 0.5 = 339.5, truncated to 339 px.
        int len = 4 - (flag).length;// 可见选项数，用于计算高度

        // 设置弹出窗体的宽
        this.setWidth((int) (170 * ((BaseActivity) context).getScreenDensity() - 0.5f));
        // 设置弹出窗体的高
        this.setHeight((int) (((len * 27) + 5 + 0.8f) * ((BaseActivity) context).getScreenDensity() - 0.5f));

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 刷新状态
        this.update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Registered last, after all size, focus and background settings have been applied.
        this.setOnDismissListener(new MorePopupDismissListener(this));

    }

    /**
     * 显示或关闭更多弹窗
     * @param button 弹窗依附的视图
     */
    public void toggle(View button){
        // A first call shows the popup anchored under the button with no offset; a call while it
        // is showing closes it instead.
        if(!this.isShowing())
        {
            this.showAsDropDown(button, 0, 0);
        }
        else
        {
            this.dismiss();

        }
    }

}
