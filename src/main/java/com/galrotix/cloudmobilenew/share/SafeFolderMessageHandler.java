/*
 * Applies the results of background requests to a SafeTagFragment's list, much as
 * BrowserMessageHandler does for the person share list. The server message "LOCK" is handled
 * separately: it shows a fixed toast and, when a fragment tagged "safe" is present, calls its
 * showHasPasswordLayout. After a successful create, delete or rename it sets pageNo to 2 and
 * reloads the folder on top of pathStack through getLabelFiles, passing the fragment's filters and
 * loadHandler. All state it touches belongs to the fragment.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
 * creates it, which must be the main thread for the view and Toast calls below.
 */
class SafeFolderMessageHandler extends Handler {
    final SafeTagFragment holder;

    SafeFolderMessageHandler(final SafeTagFragment holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        // Unknown codes are ignored. obj must be an EntryListResponse for code 1, a BaseResponse
        // for 3, 5, 7 and 9, and non-null for 0, 2, 4, 6 and 8, or the cast or toString() throws.
        switch (message.what) {
            // Only stops the pull-to-refresh indicator.
            case 100:
                holder.viewHolder.listView.onRefreshComplete();
                break;
            // list loaded
            case 1:
                // The loading dialog and the refresh indicator are cleared before the response is
                // read.
                holder.activity.hideLoadingDialog();
                holder.viewHolder.listView.onRefreshComplete();
                EntryListResponse entryListResponse = (EntryListResponse) message.obj;
                if (entryListResponse.getSuccess()) {
                    // On success titleText gets a fixed message and the adapter's rows are
                    // replaced by the response's entries.
                    holder.viewHolder.titleText.setText("\u8be5\u6587\u4ef6\u5939\u4e0b\u6ca1\u6709\u6587\u4ef6");
                    holder.adapter.clear();
                    holder.adapter.addAll(entryListResponse.getEntries());
                    holder.adapter.notifyDataSetChanged();
                } else {
                    // When pageNo is 1 the old rows are cleared on failure; with any other value
                    // they stay on screen.
                    if (holder.pageNo == 1) {
                        holder.adapter.clear();
                    }
                    // The server message is written to titleText even when it is "LOCK".
                    holder.viewHolder.titleText.setText(entryListResponse
                            .getMessage());
                    // Putting the literal first means a null message simply does not match and
                    // falls to the generic toast branch.
                    if ("LOCK".equals(entryListResponse.getMessage())) {
                        Toast.makeText(holder.activity,
                                "\u5b89\u5168\u6587\u67dc\u5df2\u9501\u5b9a",
                                Toast.LENGTH_SHORT).show();
                        // findFragmentByTag returns null when no fragment has that tag, so the
                        // password layout is shown only when one is present; a fragment of another
                        // type under that tag would make the cast throw.
                        if ((SafeFragment) holder.activity
                                .getSupportFragmentManager().findFragmentByTag(
                                        "safe") != null) {

                            ((SafeFragment) holder.activity
                                    .getSupportFragmentManager()
                                    .findFragmentByTag("safe"))
                                    .showHasPasswordLayout();
                        }
                    } else {

                        Toast.makeText(holder.activity,
                                entryListResponse.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            // list request failed
            case 0:
                // A failed request shows the text of obj in titleText and in a toast, clearing
                // rows under the same pageNo 1 rule as code 1.
                holder.activity.hideLoadingDialog();
                if (holder.pageNo == 1) {
                    holder.adapter.clear();
                }
                holder.viewHolder.titleText.setText(message.obj.toString());
                Toast.makeText(holder.activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                holder.viewHolder.listView.onRefreshComplete();
                break;

            // delete finished
            case 7:
                // Delete shares this success path with create (3) and rename (9): a fixed toast,
                // pageNo set to 2, and a reload of the last pathStack entry.
                holder.activity.hideLoadingDialog();
                BaseResponse base = (BaseResponse) message.obj;
                if (base.getSuccess()) {
                    Toast.makeText(holder.activity,
                            "\u5220\u9664\u6210\u529f",
                            Toast.LENGTH_SHORT).show();
                    // pageNo becomes 2 before the reload, so if that reload's failure reaches this
                    // handler, codes 1 and 0 keep the rows instead of clearing them.
                    holder.pageNo = 2;

                    // Six fields of the last pathStack entry are passed in this order: path,
                    // version number, version size, ext, source id and history number. pathStack
                    // must not be empty. Unlike the person list, there is no separate branch for a
                    // one-entry stack.
                    CloudApi.getInstance(holder.activity).getLabelFiles(
                            holder.pathStack.get(holder.pathStack.size() - 1).getPath(),
                            holder.pathStack.get(holder.pathStack.size() - 1).getVersionNum(),
                            holder.pathStack.get(holder.pathStack.size() - 1).getVersionSize(),
                            holder.pathStack.get(holder.pathStack.size() - 1).getExt(),
                            holder.pathStack.get(holder.pathStack.size() - 1).getSourceId(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getHistoryNum(), holder.filters,
                            holder.loadHandler);
                } else {
                    // As with code 3, the fragment tagged "safe" is checked for null before
                    // showHasPasswordLayout().
                    if ("LOCK".equals(base.getMessage())) {
                        Toast.makeText(holder.activity,
                                "\u5b89\u5168\u6587\u67dc\u5df2\u9501\u5b9a",
                                Toast.LENGTH_SHORT).show();
                        if ((SafeFragment) holder.activity
                                .getSupportFragmentManager().findFragmentByTag(
                                        "safe") != null) {
                            ((SafeFragment) holder.activity
                                    .getSupportFragmentManager().findFragmentByTag(
                                            "safe")).showHasPasswordLayout();
                        }
                    } else {
                        Toast.makeText(holder.activity, base.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // Codes 2, 4, 6 and 8 only hide the dialog and toast the text of obj.
            case 6:
                holder.activity.hideLoadingDialog();
                Toast.makeText(holder.activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            // folder created
            case 3:
                // Handled the same way as code 7, with a different fixed toast on success.
                holder.activity.hideLoadingDialog();
                BaseResponse base1 = (BaseResponse) message.obj;
                if (base1.getSuccess()) {
                    Toast.makeText(holder.activity,
                            "\u521b\u5efa\u6210\u529f",
                            Toast.LENGTH_SHORT).show();
                    holder.pageNo = 2;

                    CloudApi.getInstance(holder.activity).getLabelFiles(
                            holder.pathStack.get(holder.pathStack.size() - 1).getPath(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getVersionNum(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getVersionSize(),
                            holder.pathStack.get(holder.pathStack.size() - 1).getExt(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getSourceId(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getHistoryNum(), holder.filters,
                            holder.loadHandler);

                } else {
                    // Failure handling repeats code 7: "LOCK" gets the fixed toast and the
                    // password layout, and any other message is toasted as it is.
                    if ("LOCK".equals(base1.getMessage())) {
                        Toast.makeText(holder.activity,
                                "\u5b89\u5168\u6587\u67dc\u5df2\u9501\u5b9a",
                                Toast.LENGTH_SHORT).show();
                        if ((SafeFragment) holder.activity
                                .getSupportFragmentManager().findFragmentByTag(
                                        "safe") != null) {
                            ((SafeFragment) holder.activity
                                    .getSupportFragmentManager().findFragmentByTag(
                                            "safe")).showHasPasswordLayout();
                        }
                    } else {
                        Toast.makeText(holder.activity, base1.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                holder.activity.hideLoadingDialog();
                Toast.makeText(holder.activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            // Code 5 branches on the result: confirmSharedOperation when the response succeeds,
            // deleteSelected when it fails.
            case 5:
                holder.activity.hideLoadingDialog();
                if (((BaseResponse) message.obj).getSuccess()) {
                    holder.confirmSharedOperation();
                } else {
                    holder.deleteSelected();
                }
                break;
            case 4:
                holder.activity.hideLoadingDialog();
                Toast.makeText(holder.activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            // all selected items queued for download
            case 33:
                // Reports that every selected item was passed to the download service; no obj is
                // read.
                holder.activity.hideLoadingDialog();
                Toast.makeText(holder.activity,
                        "\u5df2\u6dfb\u52a0\u5230\u4e0b\u8f7d\u5217\u8868\uff01", Toast.LENGTH_SHORT)
                        .show();
                break;

            // rename finished
            case 9:
                // A successful rename reloads the list as codes 3 and 7 do.
                holder.activity.hideLoadingDialog();
                BaseResponse base2 = (BaseResponse) message.obj;
                if (base2.getSuccess()) {
                    Toast.makeText(holder.activity,
                            "\u91cd\u547d\u540d\u6210\u529f", Toast.LENGTH_SHORT)
                            .show();
                    holder.pageNo = 2;

                    CloudApi.getInstance(holder.activity).getLabelFiles(
                            holder.pathStack.get(holder.pathStack.size() - 1).getPath(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getVersionNum(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getVersionSize(),
                            holder.pathStack.get(holder.pathStack.size() - 1).getExt(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getSourceId(),
                            holder.pathStack.get(holder.pathStack.size() - 1)
                                    .getHistoryNum(), holder.filters,
                            holder.loadHandler);
                } else {
                    // As with code 7, the "safe" fragment is checked for null before its
                    // password layout is shown.
                    if ("LOCK".equals(base2.getMessage())) {
                        Toast.makeText(holder.activity,
                                "\u5b89\u5168\u6587\u67dc\u5df2\u9501\u5b9a",
                                Toast.LENGTH_SHORT).show();
                        if ((SafeFragment) holder.activity
                                .getSupportFragmentManager().findFragmentByTag(
                                        "safe") != null) {
                            ((SafeFragment) holder.activity
                                    .getSupportFragmentManager().findFragmentByTag(
                                            "safe")).showHasPasswordLayout();
                        }
                    } else {
                        Toast.makeText(holder.activity, base2.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Same handling as code 6.
            case 8:
                holder.activity.hideLoadingDialog();
                Toast.makeText(holder.activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
