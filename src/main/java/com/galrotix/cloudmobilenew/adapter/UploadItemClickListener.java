/*
 * Switches one upload row between running and paused when its action button is tapped. States 0
 * and 1 become 2: the new value is written back with TransferDao.updateSendFileStatus, shown in
 * the row at once through the captured holder, and reported to the BaseActivity's
 * updateDownloadStatus. State 2 redraws the row as sending and passes the item to
 * startBackgroundTask. The holder is updated directly instead of through notifyDataSetChanged, so
 * only this row changes.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.download.TransferDao;

class UploadItemClickListener implements View.OnClickListener{
    final UploadAdapter adapter;
    private final int position;
    private final UploadViewHolder holder;

    UploadItemClickListener(UploadAdapter adapter, int position, UploadViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The DAO is opened on every tap and closed after the switch, but only the pause branches
        // write through it.
        TransferDao dao = new TransferDao(adapter.context);
        switch (adapter.getItem(position).getFileCount()) {
            case 0:
                // The item is changed before the DAO call, so updateSendFileStatus stores the
                // paused value.
                adapter.getItem(position).setFileCount(2);
                dao.updateSendFileStatus(adapter.getItem(position));
                holder.tips.setText("已暂停");
                holder.actionButton.setImageResource(R.drawable.sendfile_send);
                holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(
                        R.drawable.download_stop_progressbar));
                ((BaseActivity)adapter.context).updateDownloadStatus(adapter.getItem(position).getReceiveUserName(),
                        adapter.getItem(position).getTargetPath());
                break;
            case 1:
                adapter.getItem(position).setFileCount(2);
                dao.updateSendFileStatus(adapter.getItem(position));
                holder.tips.setText("已暂停");
                holder.actionButton.setImageResource(R.drawable.sendfile_send);
                holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(
                        R.drawable.download_stop_progressbar));
                ((BaseActivity)adapter.context).updateDownloadStatus(adapter.getItem(position).getReceiveUserName(),
                        adapter.getItem(position).getTargetPath());
                break;
            // This branch does not change getFileCount itself. A value outside 0 to 2 does nothing
            // except open and close the DAO.
            case 2:
                holder.tips.setText("正在发送");
                holder.actionButton.setImageResource(R.drawable.dowload_item_stop);
                holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(
                        R.drawable.download_start_progressbar));
                ((BaseActivity) adapter.context).startBackgroundTask(adapter.getItem(position)
                        .getReceiveUserName(), adapter.getItem(position).getTargetPath(), adapter.getItem(position)
                        .getSendUserId(), adapter.getItem(position).getReceiveUserId());
                break;
        }
        dao.close();
    }
}
