/*
 * Handles the move-destination screen's server replies on the main thread, keyed on msg.what.
 * Codes 0 and 1 concern the folder listing, 3 a folder creation and 5 the move itself. Codes 0, 2
 * and 4 carry a plain object whose text is shown, and codes 1, 3 and 5 carry a response whose
 * success flag picks the branch. For the "wengui" source, a failed response with message "LOCK"
 * shows a "secure cabinet locked" toast and the activity's option dialog instead of the raw
 * message. Every case first hides the loading dialog.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class MovePathHandler2 extends Handler {

	final YunpanChoiceMovePathActivity activity;

    MovePathHandler2(final YunpanChoiceMovePathActivity YunpanChoiceMovePathActivity) {
        this.activity = YunpanChoiceMovePathActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The listing failed with only a text. In load mode 1 the list is emptied, otherwise
            // the earlier entries stay, and the text goes both into the tips view and into a
            // toast.
            case 0: {
                this.activity.hideLoadingDialog();
                if (this.activity.loadMode == 1) {
                    this.activity.adapter.clear();
                }
                this.activity.tipsText.setText(msg.obj.toString());
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // Ends the list's refresh indicator here and in case 1, so it never stays running
                // after a listing reply.
                this.activity.listView.onRefreshComplete();
                break;
            }
            case 1: {
                this.activity.hideLoadingDialog();
                this.activity.listView.onRefreshComplete();
                final EntryListResponse entryListResponse = (EntryListResponse) msg.obj;
                if (entryListResponse.getSuccess()) {
                    // Replaces any earlier error tip with the text saying this folder holds no
                    // folders. The adapter is then cleared and refilled with the reply's entries,
                    // so a reload replaces rows rather than appending them.
                    this.activity.tipsText.setText("该文件夹下没有文件夹");
                    this.activity.adapter.clear();
                    this.activity.adapter.addAll(entryListResponse.getEntries());
                    this.activity.adapter.notifyDataSetChanged();
                    break;
                }
                // A failed listing keeps the old rows unless load mode is 1, and the server
                // message becomes the tip.
                if (this.activity.loadMode == 1) {
                    this.activity.adapter.clear();
                }
                this.activity.tipsText.setText(entryListResponse.getMessage());
                if ("wengui".equals(this.activity.from)) {
                    // For the secret cabinet, "LOCK" means the cabinet is locked. The user sees a
                    // locked notice and the activity's option dialog rather than the raw message.
                    if ("LOCK".equals(entryListResponse.getMessage())) {
                        Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                        this.activity.showOptionDialog();
                        break;
                    }
                    Toast.makeText(this.activity, entryListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    Toast.makeText(this.activity, entryListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            case 2: {
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                this.activity.hideLoadingDialog();
                final BaseResponse baseRes = (BaseResponse) msg.obj;
                // After a successful create, load mode 2 is set and the current folder's listing
                // is requested again, through the secret cabinet call for "wengui" or the user
                // file list call otherwise, so the list can include the new folder.
                if (baseRes.getSuccess()) {
                    Toast.makeText(this.activity, "创建成功", Toast.LENGTH_SHORT).show();
                    this.activity.loadMode = 2;
                    if ("wengui".equals(this.activity.from)) {
                        CloudApi.getInstance(this.activity).getSecretFile(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionNum(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionSize(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(), this.activity.handler30, true);
                        break;
                    }
                    CloudApi.getInstance(this.activity).getUserFileList(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getCreateTime(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getType(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getModifyTime(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionNum(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionSize(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(), this.activity.handler30, true);
                    break;
                }
                else if ("wengui".equals(this.activity.from)) {
                    if ("LOCK".equals(baseRes.getMessage())) {
                        Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                        this.activity.showOptionDialog();
                        break;
                    }
                    Toast.makeText(this.activity, baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    Toast.makeText(this.activity, baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            case 4: {
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                this.activity.hideLoadingDialog();
                final BaseResponse baseRes = (BaseResponse) msg.obj;
                // A successful move closes the screen with the same slide animation used when
                // cancelling the option dialog. On failure the screen stays open.
                if (baseRes.getSuccess()) {
                    Toast.makeText(this.activity, "移动文件成功", Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    break;
                }
                else if ("wengui".equals(this.activity.from)) {
                    if ("LOCK".equals(baseRes.getMessage())) {
                        Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                        this.activity.showOptionDialog();
                        break;
                    }
                    Toast.makeText(this.activity, baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    Toast.makeText(this.activity, baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }
}
