package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

/*弹回到上个页面*/
class PopBackHandler2 extends Handler {
    final SafeFragment fragment;
    PopBackHandler2(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any message triggers this; msg.what is ignored. It pops the back stack, resets both
        // levels that AppHomeFragment's 安全文件 entry set to 0 and rebinds services.
        if (fragment.mainActivity.getFragmentManager() != null) {
            fragment.mainActivity.getFragmentManager().popBackStack();//弹出返回栈
        }
        fragment.mainActivity.yunfileLevel = 0;
        fragment.mainActivity.appLevel = 0;
        fragment.mainActivity.bindServices();
    }
}
