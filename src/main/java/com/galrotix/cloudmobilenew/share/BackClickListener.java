/*
 * Back icon handler on the safe cabinet password screen. It plays the fragment's slide animation
 * on AppHomeFragment's content layout, hides that layout, and then posts a delayed message to
 * popHandler, which pops the back stack.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;
import android.view.View.OnClickListener;

/*返回按钮对应的监听器*/
class BackClickListener implements OnClickListener {
    final SafeFragment fragment;//获取外部类对象
    BackClickListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }

    // 点击回退时隐藏当前页面并延时弹回上个页面
    @Override
    public void onClick(View view) {
        ((AppHomeFragment) fragment.mainActivity.adapter.getItem(1))
                .contentLayout.startAnimation(fragment.slideInAnimation);
        ((AppHomeFragment) fragment.mainActivity.adapter.getItem(1))
                .contentLayout.setVisibility(View.GONE);
        // -1 marks that no safe cabinet sub page is shown; onCreateView and updateTabs set it to 2
        // or 3.
        fragment.mainActivity.yunfileSubPage = -1;
        // The 350 ms delay outlasts the 300 ms slide, and PopBackHandler2 ignores the message's
        // what value of 0.
        fragment.popHandler.sendEmptyMessageDelayed(0, 350);
    }
}
