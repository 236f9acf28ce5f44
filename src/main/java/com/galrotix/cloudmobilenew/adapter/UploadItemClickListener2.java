/*
 * Handles taps on an upload row's action button, moving the task between the statuses
 * UploadListAdapter displays: 1 uploading, 2 waiting, 3 paused. It saves the new status through a
 * TransferDao opened for each click. It also restyles the row's tips text, button image and
 * progress drawable directly through the holder, without rebinding the list. Two branches cast the
 * adapter's context to MainActivity, so that context must be one.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.main.MainActivity;

// 图标按钮的点击监听器 开始 暂停 等待
class UploadItemClickListener2 implements View.OnClickListener
{
  final UploadListAdapter adapter;
  private final int position;
  private final UploadViewHolder2 holder;

  UploadItemClickListener2(UploadListAdapter adapter, int position, UploadViewHolder2 holder)
  {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View v)
  {
    TransferDao dao = new TransferDao(this.adapter.context);
    switch (this.adapter.getItem(this.position).getStatus())
    {
    // Uploading (1): mark paused as 3, save it, show the paused look, then call retryDownload on
    // the activity with the task and owner ids.
    case 1:
      this.adapter.getItem(this.position).setStatus(3);
      dao.updateUploadStatus(this.adapter.getItem(this.position));
      this.holder.tips.setText("已暂停");
      this.holder.button.setImageResource(R.drawable.upload_item_start);
      this.holder.progress.setProgressDrawable(this.adapter.context.getResources().getDrawable(R.drawable.download_stop_progressbar));
      
      ((MainActivity)this.adapter.context).retryDownload(this.adapter.getItem(this.position).getTaskId(), this.adapter.getItem(this.position).getOwnerId());
      break;
    // Waiting (2): paused the same way, without the activity call.
    case 2:
      this.adapter.getItem(this.position).setStatus(3);
      dao.updateUploadStatus(this.adapter.getItem(this.position));
      this.holder.tips.setText("已暂停");
      this.holder.button.setImageResource(R.drawable.upload_item_start);
      this.holder.progress.setProgressDrawable(this.adapter.context.getResources().getDrawable(R.drawable.download_stop_progressbar));
      break;
    case 3:
      // Paused (3): if any upload is already at status 1, this one is queued as 2 and saved.
      // Otherwise it is shown as uploading and handed to uploadService.startUpload, and its stored
      // status is not changed here.
      if (dao.getUploadInfosByStatus(1).size() > 0) {
        this.adapter.getItem(this.position).setStatus(2);
        dao.updateUploadStatus(this.adapter.getItem(this.position));
        this.holder.tips.setText("等待上传");
        this.holder.button.setImageResource(R.drawable.dowload_item_stop);
        this.holder.progress.setProgressDrawable(this.adapter.context.getResources().getDrawable(R.drawable.download_start_progressbar));
        
      } else {
        this.holder.tips.setText("正在上传");
        this.holder.button.setImageResource(R.drawable.dowload_item_stop);
        this.holder.progress.setProgressDrawable(this.adapter.context.getResources().getDrawable(R.drawable.download_start_progressbar));
        
        AppLog.log("暂停开始---1");
        // When uploadService is null, only the row's look changes and no upload starts.
        if (((MainActivity)this.adapter.context).uploadService != null) {
        	((MainActivity)this.adapter.context).uploadService.startUpload(
            this.adapter.getItem(this.position).getFilePath(), 
            this.adapter.getItem(this.position).getOwnerId(), 
            this.adapter.getItem(this.position).getMode());
        }
      }
      break;
    default:
    }
    dao.close();
  }
}
