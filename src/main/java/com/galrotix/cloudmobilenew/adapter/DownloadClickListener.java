/*
 * Handles a click on a download row, acting on the record at the stored position according to its
 * status code. Codes 1 and 2 both become 3 and the row switches to the start icon and stop-style
 * progress bar; for code 1 the download is also paused through MainActivity by its URL. Code 3
 * becomes 2 when some record is already at status 1, or else the task is started through the
 * activity's download service; other codes change nothing. Each new status is saved through a
 * TransferDao created per click and closed at the end.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.main.MainActivity;

class DownloadClickListener implements View.OnClickListener {
	private final DownloadViewHolder holder;
	final DownloadAdapter adapter;// 适配器
	/**
	 * The record is looked up again by this index at click time, so the listener acts on whatever
	 * the adapter holds there then.
	 */
	private final int position;// 适配器数据位置
	private final String folderPath;
	DownloadClickListener(DownloadAdapter adapter, int position, DownloadViewHolder holder, String folderPath) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.folderPath = folderPath;

	}

	/**
	 * For codes 1 and 3 the adapter's context must be a MainActivity, since it is cast to one.
	 */
	@Override
	public void onClick(View v) {
		TransferDao dao = new TransferDao(adapter.context);
		switch (adapter.getItem(this.position).getStatus()) {
		case 1: // 正在下载，暂停
			adapter.getItem(this.position).setStatus(3);
			dao.updateFileStatus(adapter.getItem(this.position));
			holder.statusText.setText("\u5df2\u6682\u505c");
			holder.statusIcon.setImageResource(R.drawable.download_item_start);
			holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(R.drawable.download_stop_progressbar));
			((MainActivity) adapter.context).pauseDownload(adapter.getItem(position).getUrlString());
			break;
		case 2:// 等待下载，暂停
			adapter.getItem(this.position).setStatus(3);
			dao.updateFileStatus(adapter.getItem(this.position));
			holder.statusText.setText("\u5df2\u6682\u505c");
			holder.statusIcon.setImageResource(R.drawable.download_item_start);
			holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(R.drawable.download_stop_progressbar));
			break;
		case 3:// 已暂停，继续下载
			// 已有正在下载的任务时，转为等待下载
			if (dao.getFileInfosByStatus(1).size() > 0) {
				adapter.getItem(this.position).setStatus(2);
				dao.updateFileStatus(adapter.getItem(this.position));
				holder.statusText.setText("\u7b49\u5f85\u4e0b\u8f7d");
				holder.statusIcon.setImageResource(R.drawable.dowload_item_stop);
				holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(R.drawable.download_start_progressbar));

			} else {
				// The status is left at 3 here and passed to startTask unchanged.
				holder.statusText.setText("\u6b63\u5728\u4e0b\u8f7d");
				holder.statusIcon.setImageResource(R.drawable.dowload_item_stop);
				holder.progressBar.setProgressDrawable(adapter.context.getResources().getDrawable(R.drawable.download_start_progressbar));
				// If the service is not yet available, the row already shows its running look but
				// no task is started and no status is saved.
				if (((MainActivity) adapter.context).downloadService != null) {
					((MainActivity) adapter.context).downloadService.startTask(adapter.getItem(this.position).getUrlString(), adapter.getItem(this.position).getSaveDir(), folderPath,
							adapter.getItem(this.position).getKey(), adapter.getItem(this.position).getFileSize(), adapter.getItem(this.position).getStatus(),
							adapter.getItem(this.position).getHash());
				}
			}
			break;
		default:
			break;
		}
		dao.close();
	}

}
