/*
 * Applies CloudApi replies to SafeFragment according to msg.what. Codes 80, 22 and 24 toast the
 * text of obj. Code 81 either reruns the password setup or skips straight to the file pages. Codes
 * 21 and 25 choose between the unset and has-set password panels, 23 opens the file pages when the
 * password was accepted, and 20 reports an error and leaves the screen. Every code except 80 and
 * 81 hides the loading dialog first, and codes 81, 21, 23 and 25 need a BaseResponse in obj.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/*安全页面的消息监听器*/
class  SafeMessageHandler extends Handler {
    final SafeFragment fragment;
    SafeMessageHandler(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void handleMessage(Message safeMsg) {
        super.handleMessage(safeMsg);
        switch (safeMsg.what) {
            case 80://显示返回的提示信息
                String string = safeMsg.obj.toString();
                Toast.makeText(fragment.mainActivity, string, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 81:
                BaseResponse isHasResponse = (BaseResponse) safeMsg.obj;
                // On success it reruns initPasswordViews, which resets the panels and sends
                // another check; on failure it hides the password area and builds the tab pages.
                // Both branches first look up totalLayout if it is still null.
                if (isHasResponse.getSuccess()) {  // 请求成功则显示密码布局
                    if (fragment.totalLayout == null) {  // 如果totalLayout为空
                        fragment.totalLayout = (LinearLayout) fragment.rootView.findViewById(R.id.include_total);
                    }
                    fragment.initPasswordViews(fragment.rootView);
                } else {
                    if (fragment.totalLayout == null) {
                        fragment.totalLayout = (LinearLayout) fragment.rootView.findViewById(R.id.include_total);
                    }
                    fragment.totalLayout.setVisibility(View.GONE);  // 隐藏总布局，直接显示文件页面
                    fragment.setupViewPager();
                    fragment.updateTabs();
                }
                break;
            case 20:
                fragment.mainActivity.hideLoadingDialog();
                Toast.makeText(fragment.mainActivity, "安全文柜出现异常", Toast.LENGTH_SHORT).show();
                // Resets only yunfileLevel, whereas PopBackHandler2 also zeroes appLevel, and then
                // pops item 0's back stack and hides its contentFrame.
                fragment.mainActivity.yunfileLevel = 0;
                fragment.mainActivity.bindServices();
                if ((YunfileFragment) fragment.mainActivity.adapter.getItem(0) != null) {
                    ((YunfileFragment) fragment.mainActivity.adapter.getItem(0))
                            .getFragmentManager().popBackStack();
                    ((YunfileFragment) fragment.mainActivity.adapter.getItem(0))
                            .contentFrame.setVisibility(View.GONE);
                }
                break;
            case 21:
                fragment.mainActivity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) safeMsg.obj;
                // Success shows the has-set panel with the password field; otherwise the unset
                // panel appears, whose enable button opens the set-password dialog.
                if (response.getSuccess()) {  // 如果配置好
                    fragment.unsetLayout.setVisibility(View.GONE);
                    fragment.hasSetLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.unsetLayout.setVisibility(View.VISIBLE);
                    fragment.hasSetLayout.setVisibility(View.GONE);
                }
                break;
            case 22:
                fragment.mainActivity.hideLoadingDialog();
                String string1 = safeMsg.obj.toString();
                Toast.makeText(fragment.mainActivity, string1, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 23:
                fragment.mainActivity.hideLoadingDialog();
                // 检查密码是否成功
                BaseResponse checkResponse = (BaseResponse) safeMsg.obj;
                // Slides the password area up, builds the pager and syncs it to tabType, and
                // clears the field so the typed password does not stay in the EditText; a rejected
                // password keeps the input and toasts the server message.
                if (checkResponse.getSuccess()) {
                    fragment.totalLayout.startAnimation(fragment.hideAnimation);//隐藏密码页面
                    fragment.totalLayout.setVisibility(View.GONE);
                    fragment.setupViewPager();
                    fragment.updateTabs();
                    fragment.passwordInput.setText("");//密码控件置空
                } else {  //密码不对则提示
                    Toast.makeText(fragment.mainActivity, checkResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 24:
                fragment.mainActivity.hideLoadingDialog();
                String string2 = safeMsg.obj.toString();
                Toast.makeText(fragment.mainActivity, string2, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 25:
                fragment.mainActivity.hideLoadingDialog();
                BaseResponse response1 = (BaseResponse) safeMsg.obj;
                // Unlike code 21, a failure here leaves the panels as they are and only toasts the
                // message.
                if (response1.getSuccess()) {
                    fragment.unsetLayout.setVisibility(View.GONE);
                    fragment.hasSetLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(fragment.mainActivity,
                            response1.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
