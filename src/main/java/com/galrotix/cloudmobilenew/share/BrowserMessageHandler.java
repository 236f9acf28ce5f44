/*
 * Turns the results of background requests for the person share list into screen updates on a
 * PersonFragment. Each message's what code picks a branch that hides the loading dialog and then
 * fills or clears the fragment's adapter, sets the empty-view text or shows a toast. After a
 * successful create, delete or rename it sets loadMode to 2 and requests the listing again for the
 * folder on top of pathStack, handing browser.handler to CloudApi so the reply comes back through
 * a handler. All state it touches belongs to the fragment: viewHolder, adapter, loadMode,
 * pathStack and activity.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates this object,
 * so handleMessage and every view and Toast call in it run on that thread, which has to be the
 * main thread for those calls to be allowed.
 */
class BrowserMessageHandler extends Handler {
    /**
     * Fragment whose views, adapter and navigation state every branch reads and writes; it is held
     * for as long as this handler lives.
     */
    final PersonFragment browser;

    BrowserMessageHandler(final PersonFragment browser) {
        this.browser = browser;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Codes not listed below fall through the switch and are ignored. The sender must match
        // obj to the code: a StatusItemResponse for 1, a BaseResponse for 3, 5, 7 and 9, and a
        // non-null object for 0, 2, 4, 6 and 8, or the cast or toString() throws on this thread.
        switch (msg.what) {
            // Only ends the pull-to-refresh animation; the rows and the loading dialog are left as
            // they are.
            case 100:
                browser.viewHolder.listView.onRefreshComplete();
                break;
            // list loaded
            case 1:
                // The loading dialog and the refresh indicator are both cleared before the
                // response is examined, so either outcome leaves the screen idle.
                browser.activity.hideLoadingDialog();
                browser.viewHolder.listView.onRefreshComplete();
                StatusItemResponse response = (StatusItemResponse) msg.obj;
                if (response.getSuccess()) {
                    // The failure branch writes the server message into this same view, so success
                    // puts a fixed message back in it.
                    browser.viewHolder.emptyText.setText("\u8be5\u6587\u4ef6\u5939\u4e0b\u6ca1\u6709\u6587\u4ef6");
                    // The adapter's rows are replaced rather than appended to, and
                    // notifyDataSetChanged makes the list redraw with the new rows.
                    browser.adapter.clear();
                    browser.adapter.addAll(response.getItems());
                    browser.adapter.notifyDataSetChanged();
                } else {
                    // With loadMode 1 the old rows are dropped, so the failure shows against an
                    // empty list; any other loadMode keeps the rows already on screen.
                    if (browser.loadMode == 1) {
                        browser.adapter.clear();
                    }
                    // The server's message goes both into the empty view and into a short toast.
                    browser.viewHolder.emptyText.setText(response.getMessage());
                    Toast.makeText(browser.activity, response.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // list request failed
            case 0:
                // A failed request carries only a description in obj, and its toString() text is
                // shown in the same two places as a server error; rows are cleared under the same
                // loadMode 1 rule as in code 1.
                browser.activity.hideLoadingDialog();
                if (browser.loadMode == 1) {
                    browser.adapter.clear();
                }
                browser.viewHolder.emptyText.setText(msg.obj.toString());
                Toast.makeText(browser.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                browser.viewHolder.listView.onRefreshComplete();
                break;

            // delete finished
            case 7:
                // A successful delete is followed by the same reload that codes 3 and 9 use.
                browser.activity.hideLoadingDialog();
                BaseResponse base = (BaseResponse) msg.obj;
                if (base.getSuccess()) {
                    Toast.makeText(browser.activity,
                            "\u5220\u9664\u6210\u529f",
                            Toast.LENGTH_SHORT).show();
                    // loadMode becomes 2 before the reload is sent, so if that reload fails the
                    // rows now on screen are kept instead of cleared, unless loadMode changes
                    // again before the reply arrives.
                    browser.loadMode = 2;
                    // The last pathStack entry is re-fetched, and pathStack must not be empty or
                    // size() - 1 is -1. With more than one entry, fetchEnterFileShares gets ten of
                    // that entry's fields; with exactly one entry, fetchAllFileShares gets only
                    // the first four. For a stack of three folders, the entry at index 2 is
                    // reloaded through fetchEnterFileShares. Both calls pass ShareScope.person and
                    // false.
                    if (browser.pathStack.size() > 1) {
                        CloudApi.getInstance(browser.activity)
                                .fetchEnterFileShares(
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionNum(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionSize(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getSourceId(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getExt(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getPath(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getRecycleObj(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getDelHistory(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getRemark(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getTag(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1)
                                                .getOriginalOwnerType(),
                                        browser.handler, ShareScope.person,
                                        false);
                    } else {
                        CloudApi.getInstance(browser.activity)
                                .fetchAllFileShares(
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionNum(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionSize(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getSourceId(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getExt(),
                                        browser.handler, ShareScope.person,
                                        false);
                    }
                } else {
                    // A failed delete only shows the server's message; the list is not reloaded.
                    Toast.makeText(browser.activity, base.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Codes 2, 4, 6 and 8 only hide the dialog and toast the text of obj.
            case 6:
                browser.activity.hideLoadingDialog();
                Toast.makeText(browser.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            // folder created
            case 3:
                // Handled the same way as code 7, with a different fixed toast on success.
                browser.activity.hideLoadingDialog();
                BaseResponse base1 = (BaseResponse) msg.obj;
                if (base1.getSuccess()) {
                    Toast.makeText(browser.activity,
                            "\u521b\u5efa\u6210\u529f",
                            Toast.LENGTH_SHORT).show();
                    browser.loadMode = 2;
                    if (browser.pathStack.size() > 1) {
                        CloudApi.getInstance(browser.activity)
                                .fetchEnterFileShares(
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionNum(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionSize(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getSourceId(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getExt(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getPath(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getRecycleObj(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getDelHistory(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getRemark(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getTag(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1)
                                                .getOriginalOwnerType(),
                                        browser.handler, ShareScope.person,
                                        false);
                    } else {
                        CloudApi.getInstance(browser.activity)
                                .fetchAllFileShares(
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionNum(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionSize(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getSourceId(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getExt(),
                                        browser.handler, ShareScope.person,
                                        false);
                    }
                } else {
                    Toast.makeText(browser.activity, base1.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                browser.activity.hideLoadingDialog();
                Toast.makeText(browser.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 5:
                browser.activity.hideLoadingDialog();
                // Code 5 calls deleteSelected only when the BaseResponse reports failure; a
                // successful response has no further effect here.
                if (!((BaseResponse) msg.obj).getSuccess()) {
                    browser.deleteSelected();
                }
                break;
            case 4:
                browser.activity.hideLoadingDialog();
                Toast.makeText(browser.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            // all selected items queued for download
            case 33:
                // FolderItemsCopier sends this code after it has passed every item to the download
                // service; the message carries no obj.
                browser.activity.hideLoadingDialog();
                Toast.makeText(browser.activity,
                        "\u5df2\u6dfb\u52a0\u5230\u4e0b\u8f7d\u5217\u8868\uff01", Toast.LENGTH_SHORT)
                        .show();
                break;

            // rename finished
            case 9:
                // A successful rename triggers the same reload as create and delete; on failure
                // the server message is only toasted.
                browser.activity.hideLoadingDialog();
                BaseResponse base2 = (BaseResponse) msg.obj;
                if (base2.getSuccess()) {
                    Toast.makeText(browser.activity,
                            "\u91cd\u547d\u540d\u6210\u529f", Toast.LENGTH_SHORT)
                            .show();
                    browser.loadMode = 2;
                    if (browser.pathStack.size() > 1) {
                        CloudApi.getInstance(browser.activity)
                                .fetchEnterFileShares(
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionNum(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionSize(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getSourceId(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getExt(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getPath(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getRecycleObj(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getDelHistory(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getRemark(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getTag(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1)
                                                .getOriginalOwnerType(),
                                        browser.handler, ShareScope.person,
                                        false);
                    } else {
                        CloudApi.getInstance(browser.activity)
                                .fetchAllFileShares(
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionNum(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getVersionSize(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getSourceId(),
                                        browser.pathStack.get(browser.pathStack
                                                .size() - 1).getExt(),
                                        browser.handler, ShareScope.person,
                                        false);
                    }
                } else {
                    Toast.makeText(browser.activity, base2.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 8:
                browser.activity.hideLoadingDialog();
                Toast.makeText(browser.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
