/*
 * Submits the typed safe box password. An empty field only shows a toast; otherwise the loading
 * dialog is shown and CloudApi.loginSafeBox is called with the text, reporting back to
 * messageHandler.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.util.CloudApi;

/*密码确认按钮监听器*/
class PasswordEnterClickListener implements OnClickListener {
    final SafeFragment fragment;
    PasswordEnterClickListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    // 密码未输入则提示密码不能为空，否则对输入的密码进行验证
    @Override
    public void onClick(View v) {
        // Only an exactly empty string is rejected here; input made of spaces is still sent.
        if ("".equals(fragment.passwordInput.getText().toString())) {
            Toast.makeText(fragment.mainActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            fragment.mainActivity.showLoadingDialog();
            CloudApi.getInstance(fragment.mainActivity).loginSafeBox(
                    fragment.passwordInput.getText().toString(),
                    fragment.messageHandler);
        }
    }
}
