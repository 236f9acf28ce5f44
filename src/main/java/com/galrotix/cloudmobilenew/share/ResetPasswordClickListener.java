/*
 * Opens ResetPasswordActivity from the reset link on the password screen, passing the int extra
 * type with value 1, and replaces the default transition with a left push animation.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.main.ResetPasswordActivity;

/*重新设置密码的监听器*/
class ResetPasswordClickListener implements OnClickListener {
    final SafeFragment fragment;
    ResetPasswordClickListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.mainActivity,
                ResetPasswordActivity.class);//跳转到重置密码的界面
        intent.putExtra("type", 1);
        fragment.startActivity(intent);//启动切换到重置密码界面
        // overridePendingTransition has to follow startActivity to apply to this launch.
        fragment.mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//切换动画
    }
}
