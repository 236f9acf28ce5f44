/*
 * Draws a vertical column of index letters and reports which letter a finger is over.
 * dispatchTouchEvent maps the touch's y to a slot in LETTERS, stores it in selected and calls
 * TextTouchListener. onDraw shades the bar while touching is set and paints the selected letter in
 * the theme color. setChoice lets outside code highlight a letter without a touch.
 */
package com.galrotix.cloudmobilenew.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.galrotix.cloudmobilenew.R;

/**
 * 字母滑动条
 */
public class SlideBar extends View {

    /**
     * 索引字母
     */
    public static String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};

    /**
     * One Paint is reused for every letter and reset after each, so the color and bold set for the
     * selected letter do not carry over to the next.
     */
    private Paint paint = new Paint();
    private boolean touching = false;
    private TextTouchListener listener;
    /**
     * Index into LETTERS of the highlighted letter; -1 means none is highlighted.
     */
    private int selected = -1;


    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 用点击的纵坐标 除以 view 的高度得到用户当前点击的是哪一个字母 来决定当前点击的字母
        final int i = (int) (e.getY() / getHeight() * LETTERS.length);
        // i is the slot under the finger: y divided by the full height, times 25, then truncated.
        // For example, with height 500 and y 130 the result 6.5 becomes 6, which is "F". A y
        // slightly above the top, such as -10, truncates to 0, while -30 gives -1 and is rejected.
        // A y past the bottom gives 25 or more and is also rejected.
        int old = selected;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指碰到控件
                touching = true;
                // DOWN and MOVE notify only when the slot changes, so holding still on one letter
                // fires once.
                if (old != i && listener != null && i >= 0
                        && i < LETTERS.length) {
                    selected = i;
                    listener.onTextTouched(e, LETTERS[i]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:// 手指在控件上滑动
                if (old != i && listener != null && i >= 0 && i < LETTERS.length) {
                    selected = i;
                    listener.onTextTouched(e, LETTERS[i]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:// 手指离开控件
            // UP and every other action, CANCEL included, end the touch. They report the slot
            // under the finger even if it is unchanged, and they do not update selected.
            default:
                touching = false;
                if (listener != null && i >= 0 && i < LETTERS.length)
                    listener.onTextTouched(e, LETTERS[i]);
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Drawing splits the height minus 30 pixels into 25 rows, with each baseline at the bottom
        // of its row. For example, height 530 gives rows of 20 and baselines at 20, 40, and so on
        // up to 500. Touch mapping above uses the full height instead.
        int width = getWidth();
        // 按照view的高度和要绘制的个数计算每个字母的高度
        int singleHeight = (getHeight() - 30) / LETTERS.length;

        // 将整个侧边栏涂上阴影
        if (touching) {
            canvas.drawColor(Color.parseColor("#30000000"));
        }

        for (int i = 0; i < LETTERS.length; i++) {
            // 选中的字母用主题色粗体绘制,其余用普通文字颜色绘制
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(14 * density);
            paint.setColor(getResources().getColor(R.color.loginsetting_text_333));
            if (i == selected) {
                paint.setColor(getResources().getColor(R.color.theme_bg));
                paint.setFakeBoldText(true);
            }
            // x坐标输除2 减去 字母宽度除二 ,就可以使得字在中间绘制
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;

            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }

    }

    /**
     * Highlights the first letter equal to str and redraws. An unknown string leaves both the
     * selection and the view unchanged, and a null str throws NullPointerException.
     */
    public void setChoice(String str) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (str.equals(LETTERS[i])) {
                selected = i;
                invalidate();
                break;
            }
        }
    }

    /**
     * 向外公开的方法
     *
     * @param listener
     */
    public void setOnTouchLetterChangeListenner(
            TextTouchListener listener) {
        this.listener = listener;
    }
}
