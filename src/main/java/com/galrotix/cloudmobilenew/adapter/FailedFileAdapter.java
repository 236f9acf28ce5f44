/*
 * Lists failed transfers (ReceiveTask items) with a type icon, name, total size and a send button
 * on each row. getView inflates a row once, keeps its views in a FailedViewHolder stored as the
 * view's tag, and then bindView refills every view from the item at that position. The selectMode
 * flag applies to all rows: setSelectMode changes it and forces a rebind, which swaps the send
 * button for the selection icon. Each bind attaches a new FailedItemClickListener, so a tap on
 * send passes the row's item to the activity's startBackgroundTask.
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
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class FailedFileAdapter extends ArrayAdapter<ReceiveTask> {

	/**
	 * This is package-visible so FailedItemClickListener can cast it to BaseActivity, and it must
	 * be one for the send button to work.
	 */
	Context context;
	private boolean selectMode = false;

	public FailedFileAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	private void bindView(FailedViewHolder holder, int position) {
		// The displayed name comes from getSendUserName and sets both the icon and the label.
		// Extensions are matched with contains in this order, and the first match wins:
		// 'a.txt.zip' gets the txt icon and 'notes.docx' gets the doc icon.
		String name = getItem(position).getSendUserName();
		if (name.contains(".doc")) {
			holder.icon.setImageResource(R.drawable.doc);
		} else if (name.contains(".xls")) {
			holder.icon.setImageResource(R.drawable.xls);
		} else if (name.contains(".ppt")) {
			holder.icon.setImageResource(R.drawable.ppt);
		} else if (name.contains(".txt")) {
			holder.icon.setImageResource(R.drawable.txt);
		} else if (name.contains(".jpg")) {
			holder.icon.setImageResource(R.drawable.jpg);
		} else if (name.contains(".mp3")) {
			holder.icon.setImageResource(R.drawable.mp3);
		} else if (name.contains(".pdf")) {
			holder.icon.setImageResource(R.drawable.pdf);
		} else if (name.contains(".rar")) {
			holder.icon.setImageResource(R.drawable.rar);
		} else if (name.contains(".zip")) {
			holder.icon.setImageResource(R.drawable.zip);
		} else if (name.contains(".rmvb")) {
			holder.icon.setImageResource(R.drawable.rmvb);
		} else {
			holder.icon.setImageResource(R.drawable.nofiletype);
		}

		holder.name.setText(name);

		// Rows are recycled, so both branches set both views; skipping one would leave the
		// visibility of whatever row used this view before.
		if(selectMode){
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.sendButton.setVisibility(View.GONE);
		}else {
			holder.selectedIcon.setVisibility(View.GONE);
			holder.sendButton.setVisibility(View.VISIBLE);
		}
		
		TransferDao dao = new TransferDao(context);
		  
		// A finished item marks the row and the selection icon as selected. An unfinished one
		// clears that state so a recycled row does not stay selected.
		if (getItem(position).isFinished()) {
			holder.container.setSelected(true);
			holder.selectedIcon.setSelected(true);
		} else {
			holder.container.setSelected(false);
			holder.selectedIcon.setSelected(false);
		}
		
		dao.close();
		
		String size = CommonUtils.formatFileSize(getItem(position).getTotalSize());
		holder.size.setText(size);
		// The listener is replaced on every bind, so its position always matches the item this row
		// currently shows.
		holder.sendButton.setOnClickListener(new FailedItemClickListener(this,position));
	}

	/**
	 * notifyDataSetChanged makes the visible rows rebind, so the new mode shows at once.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FailedViewHolder  holder;
		if (convertView == null) {

			holder = new FailedViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.sendfile_failed_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.sendfile_failed_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.sendfile_failed_item_name);
			holder.size = (TextView) convertView.findViewById(R.id.sendfile_failed_item_size);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.upload_item);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.sendfile_failed_item_selected);
			holder.sendButton = (TextView) convertView.findViewById(R.id.sendfile_failed_item_send);
			convertView.setTag(holder);
		} else {

			holder = (FailedViewHolder) convertView.getTag();
		}

		bindView(holder,position);
		return convertView;
	}
}
