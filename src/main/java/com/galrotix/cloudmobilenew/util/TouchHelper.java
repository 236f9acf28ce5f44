/*
 * Installs one of two shared touch listeners on a view; the same instance goes on every view, so
 * any state it held would be shared.
 */
package com.galrotix.cloudmobilenew.util;

import android.view.View;

/**
 * 触摸事件帮助类
 */
public class TouchHelper {
    
    public static final View.OnTouchListener blockTouchListener = new BlockTouchListener();
    public static final View.OnTouchListener passTouchListener = new PassTouchListener();
    
    /**
     * 为View设置blockTouchListener
     * @param view 目标View
     * @param withClickListener 为false时设置默认的OnClickListener
     */
    public static void applyBlockedTouch(View view, boolean withClickListener) {
        view.setOnTouchListener(blockTouchListener);
        
        // When withClickListener is false, a new click listener replaces any click listener the
        // view already had.
        if (!withClickListener) {
            view.setOnClickListener(new NoOpClickListener());
        }
    }
    
    /**
     * 为View设置passTouchListener
     * @param view 目标View
     * @param withClickListener 为false时设置默认的OnClickListener
     */
    public static void applyPassThroughTouch(View view, boolean withClickListener) {
        view.setOnTouchListener(passTouchListener);
        
        if (!withClickListener) {
            view.setOnClickListener(new NoOpClickListener2());
        }
    }
}
