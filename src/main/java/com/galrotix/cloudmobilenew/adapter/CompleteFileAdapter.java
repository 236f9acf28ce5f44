/*
 * Shows finished download records as list rows, reusing row views through a holder kept in each
 * view's tag and filling them in bindView. A record whose hash is "0" is drawn as a folder with
 * ".zip" removed from its name; any other record gets an icon from the first extension found in
 * its name. The selectMode flag, changed through setSelectMode, shows or hides the check icon on
 * every row. Each row's selected state follows the record's running flag, and the record is
 * written back through TransferDao on every bind.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class CompleteFileAdapter extends ArrayAdapter<DownloadInfo> {

	/**
	 * Used both to inflate rows and to create the TransferDao opened in each bind.
	 */
	Context context;
	private boolean selectMode = false;
	public CompleteFileAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}
	
	private void bindView(CompleteFileViewHolder holder, int position) {
		String fileName = getItem(position).getFileName();
		// A hash of "0" marks a folder entry; replace removes every ".zip" in the name, so
		// "docs.zip" shows as "docs".
		if("0".equals(getItem(position).getHash())){
			holder.icon.setImageResource(R.drawable.normal_folder);
			holder.nameText.setText(fileName.replace(".zip", ""));
		}else{
			// Checks run in order and use contains, so the first match anywhere in the name wins:
			// "a.docx.pdf" gets the doc icon because it contains ".doc".
			if (fileName.contains(".doc")) {
				holder.icon.setImageResource(R.drawable.doc);
			} else if (fileName.contains(".xls")) {
				holder.icon.setImageResource(R.drawable.xls);
			} else if (fileName.contains(".ppt")) {
				holder.icon.setImageResource(R.drawable.ppt);
			} else if (fileName.contains(".txt")) {
				holder.icon.setImageResource(R.drawable.txt);
			}  else if (fileName.contains(".jpg")) {
				holder.icon.setImageResource(R.drawable.jpg);
			}  else if (fileName.contains(".mp3")) {
				holder.icon.setImageResource(R.drawable.mp3);
			}  else if (fileName.contains(".pdf")) {
				holder.icon.setImageResource(R.drawable.pdf);
			}  else if (fileName.contains(".rar")) {
				holder.icon.setImageResource(R.drawable.rar);
			} else if (fileName.contains(".zip")) {
				holder.icon.setImageResource(R.drawable.zip);
			} else if (fileName.contains(".rmvb")) {
				holder.icon.setImageResource(R.drawable.rmvb);
			} else {
				holder.icon.setImageResource(R.drawable.nofiletype);
			}
			holder.nameText.setText(fileName);
		}
		
		// 判断是否多选模式
		if (selectMode) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		//判断是否选中
		TransferDao dao = new TransferDao(context);
		// The record's running flag, not a separate selection field, sets the selected state of
		// both the row background and its check icon.
		if (getItem(position).getRunning()) {
			holder.itemLayout.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.itemLayout.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
		// The write happens on every bind, so each scroll or notifyDataSetChanged that rebinds a
		// row also reaches the database.
		dao.updateFileSelect(getItem(position));
		dao.close();
		
		String fileSize = CommonUtils.formatFileSize(getItem(position).getFileSize());
		holder.sizeText.setText(fileSize);

		holder.timeText.setText(CommonUtils.nullToEmpty(getItem(position).getFinishTime()));

	}

	/**
	 * 设置多选模式
	 */
	public void setSelectMode(boolean selectMode) {
		// Only the flag is stored; notifyDataSetChanged makes visible rows rebind so their check
		// icons appear or hide.
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompleteFileViewHolder holder;
		// With no recycled row, inflate one and look up its views once, storing them in the tag so
		// later reuses skip findViewById.
		if (convertView == null) {
			holder = new CompleteFileViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.download_complete_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.download_complete_item_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.download_complete_item_name);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.download_complete_item_size);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.download_complete_item_time);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.download_item);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.download_complete_item_selected);
			
			convertView.setTag(holder);
		} else {
			holder = (CompleteFileViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

}
