/*
 * Builds a full-width long-press menu popup in one of two layouts and shows or hides it next to a
 * view. When popoption is 0 it inflates a two-entry layout filled from str1/image_left and
 * str2/image_middle. Any other value inflates a three-entry layout that uses all three labels and
 * icons. Each entry's click listener dismisses the popup and reports an index to the
 * SelectionCallback. toggle places the popup above or below a view, using the view's position on
 * the screen.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;

public class OptionPopupWindow extends PopupWindow {
    /**
     * Kept for toggle, which reads the display density from this activity's resources.
     */
    Activity activity;

    public OptionPopupWindow(Activity context, int popoption, View anchor,
                             String str1, int image_left, String str2, int image_middle,
                             String str3, int image_right, SelectionCallback listener,
                             ConfirmCallback dismisslistener) {
        super(context);
        this.activity = context;
        View view;
        if (popoption == 0) {
            //删除对话框
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_longpress_download, null,
                    false);
            setContentView(view);
            ImageView img1 = (ImageView) view.findViewById(R.id.pop_img1);
            TextView tv1 = (TextView) view.findViewById(R.id.pop_tv1);
            ImageView img3 = (ImageView) view.findViewById(R.id.pop_img3);
            TextView tv3 = (TextView) view.findViewById(R.id.pop_tv3);

            // In this layout, image_middle and str2 fill the second slot (pop_img3/pop_tv3), and
            // str3 and image_right are not used.
            img1.setImageResource(image_left);
            tv1.setText(str1);
            img3.setImageResource(image_middle);
            tv3.setText(str2);
            LinearLayout detele = (LinearLayout) view
                    .findViewById(R.id.pop_detele);
            // The two entries report index 0 and 1. These are the same indexes the three-entry
            // layout gives its left and middle entries.
            detele
                    .setOnClickListener(new PopupDeleteClickListener(this,listener));
            LinearLayout total3 = (LinearLayout) view
                    .findViewById(R.id.pop_total3);
            total3
                    .setOnClickListener(new PopupOptionTwoClickListener(this,listener));
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            final int screenWidth = dm.widthPixels;
            final int screenHeight = dm.heightPixels;
            // Width is the full screen width in pixels and height copies the anchor's current
            // height. The anchor must already be laid out, otherwise the height comes out as 0.
            this.setWidth(screenWidth);
            this.setHeight(anchor.getHeight());
            // Focusable plus outside-touchable lets a touch outside the popup dismiss it, and that
            // dismissal also reaches the dismiss listener.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            update();

            // 实例化一个ColorDrawable颜色,透明
            ColorDrawable dw = new ColorDrawable(0); // 0x00000000
            // 设置弹窗的背景
            this.setBackgroundDrawable(dw);
            // PopupDismissListener calls ConfirmCallback.onConfirm on every dismissal, whether it
            // comes from an entry click, an outside touch or toggle.
            this.setOnDismissListener(new PopupDismissListener(this,dismisslistener));

        } else {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_longpress, null,
                    false);
            setContentView(view);
            ImageView img1 = (ImageView) view.findViewById(R.id.pop_img1);
            ImageView img2 = (ImageView) view.findViewById(R.id.pop_img2);
            ImageView img3 = (ImageView) view.findViewById(R.id.pop_img3);
            TextView tv1 = (TextView) view.findViewById(R.id.pop_tv1);
            TextView tv2 = (TextView) view.findViewById(R.id.pop_tv2);
            TextView tv3 = (TextView) view.findViewById(R.id.pop_tv3);

            img1.setImageResource(image_left);
            tv1.setText(str1);
            img2.setImageResource(image_middle);
            tv2.setText(str2);
            img3.setImageResource(image_right);
            tv3.setText(str3);
            // The left, middle and right entries report indexes 0, 1 and 2 to the same
            // SelectionCallback.
            LinearLayout total1 = (LinearLayout) view
                    .findViewById(R.id.pop_total1);
            total1
                    .setOnClickListener(new PopupTotal1ClickListener(this,listener));
            LinearLayout total2 = (LinearLayout) view
                    .findViewById(R.id.pop_total2);
            total2
                    .setOnClickListener(new PopupTotal2ClickListener(this,listener));
            LinearLayout total3 = (LinearLayout) view
                    .findViewById(R.id.pop_total3);
            total3
                    .setOnClickListener(new PopupTotal3ClickListener(this,listener));
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            final int screenWidth = dm.widthPixels;
            final int screenHeight = dm.heightPixels;
            this.setWidth(screenWidth);
            this.setHeight(anchor.getHeight());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            update();

            // 实例化一个ColorDrawable颜色,透明
            ColorDrawable dw = new ColorDrawable(0); // 0x00000000
            // 设置弹窗的背景
            this.setBackgroundDrawable(dw);
            // This branch passes dismissal to PopupDismissHandler, given the same popup and
            // ConfirmCallback.
            this.setOnDismissListener(new PopupDismissHandler(this,dismisslistener));

        }


    }

    /**
     * 显示或隐藏弹窗
     */
    public void toggle(View viewParent, View view, int index) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = activity.getResources().getDisplayMetrics();
        float density = dm.density;
        int[] location = new int[2];
        // getLocationOnScreen fills location with the view's top-left x and y in screen pixels.
        view.getLocationOnScreen(location);

        if (!isShowing()) {

            // Index 1 places the popup 15dp below the view's top edge, and any other value first
            // lifts it by its own height. For example, with density 2, view top 800 and popup
            // height 100, index 1 gives y 830 and any other index gives 800 - 100 + 30 = 730; x
            // stays at the view's left edge.
            if (index == 1) {
                // 在下方显示
                this.showAtLocation(view, Gravity.NO_GRAVITY,
                        location[0], (int) (15 * density) + location[1]);
            } else {
                // 在上方显示
                this.showAtLocation(view, Gravity.NO_GRAVITY,
                        location[0], (int) (15 * density)
                        + (location[1] - this.getHeight()));
            }
        } else {
            // A call made while the popup is showing closes it, so repeated calls switch between
            // showing and hiding.
            this.dismiss();
        }
    }

}
