/*
 * Runs on the looper of the thread that builds it and turns the messages posted by CloudApi,
 * DownloadTask2 and the fragment into UI updates, reaching straight into the fragment's fields.
 * Cases 0 and 2 carry text in obj, case 1 a ShareLinkParser, case 3 a BaseResponse, and 33 and 99
 * carry no payload. Each case except 99 hides the activity's loading dialog.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ShareLinkParser;

class FileShareHandler extends Handler {
    final FileShareFragment fragment;

    FileShareHandler(FileShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ShareLinkParser shareLinkParser = null;

        switch (msg.what) {
            case 0:
                fragment.mainActivity.hideLoadingDialog();
                fragment.tipsText.setText(msg.obj.toString());
                Toast.makeText(fragment.mainActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // The pull-to-refresh spinner is ended on failure as well as on success.
                fragment.listView.onRefreshComplete();
                break;
            case 1:
                fragment.mainActivity.hideLoadingDialog();
                fragment.listView.onRefreshComplete();
                shareLinkParser = (ShareLinkParser) msg.obj;
                if (shareLinkParser.getSuccess()) {
                    // Set on every success, so it is what shows when the list comes back empty.
                    fragment.tipsText.setText("传送文件列表为空");
                    // Replaces the whole list rather than appending to it.
                    fragment.fileAdapter.clear();
                    fragment.fileAdapter.addAll(shareLinkParser.getShareLinks());
                    fragment.fileAdapter.notifyDataSetChanged();
                } else {
                    fragment.tipsText.setText(shareLinkParser.getMessage());
                    Toast.makeText(fragment.mainActivity, shareLinkParser.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                fragment.mainActivity.hideLoadingDialog();

                Toast.makeText(fragment.mainActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                fragment.mainActivity.hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) msg.obj;

                if (baseResponse.getSuccess()) {
                    Toast.makeText(fragment.mainActivity, "删除成功", Toast.LENGTH_SHORT).show();
                    // A successful delete reloads the list from the server so removed rows
                    // disappear.
                    fragment.loadFileList();
                } else {
                    Toast.makeText(fragment.mainActivity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 99:
                // Sent by showFileShareDetail after its fragment transaction.
                fragment.detailContainer.setVisibility(View.VISIBLE);
                break;

            case 33:
                fragment.mainActivity.hideLoadingDialog();
                Toast.makeText(fragment.mainActivity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


}
