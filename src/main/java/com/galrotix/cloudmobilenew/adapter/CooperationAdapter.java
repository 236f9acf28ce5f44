/*
 * Shows each ShareDetail as a list row with its share name, the sharer's user name, its share code
 * and up to two attachment slots. getView inflates a row only when none is offered for recycling,
 * caches its views in a CooperationHolder kept as the view's tag, and then hands that holder to
 * bindItem. bindItem sets the text, picks which slots are visible from the file count and passes
 * each visible slot to bindAttachment, which sets the slot's icon, name and status. Recycled rows
 * keep the state of whatever item they showed before, so every bind sets visibility for both
 * slots.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.bean.ShareDetail;

/**
 * Inflating row layouts with a null parent in getView raises a lint warning, which this silences.
 */
@SuppressLint("InflateParams")
public class CooperationAdapter extends ArrayAdapter<ShareDetail> {
	/**
	 * Used only to get a LayoutInflater in getView.
	 */
	private Context context;

	public CooperationAdapter(Context context) {
		// The resource id is 0 because getView is overridden and inflates its own layout, so
		// ArrayAdapter's built-in row inflation is never used.
		super(context, 0);
		this.context = context;
	}

	private void bindItem(int position, CooperationHolder holder) {
		ShareDetail detail = getItem(position);

		holder.name.setText(detail.getShareName());
		holder.manager.setText("创建者：" + detail.getSharer().getUserName());
		holder.content.setText("协作内容：\n" + detail.getShareCode());
		
		// The file count picks the slots: 0 hides both, 1 shows the first, and 2 or more show both
		// with files 0 and 1, so with 3 files the third is not displayed. getFileIds must have at
		// least as many entries as the files shown, or get throws IndexOutOfBoundsException.
		switch (detail.getFiles().size()) {
		case 0:
			// Both layouts are hidden explicitly because a recycled row may still show slots from
			// an earlier item.
			holder.wordLayout1.setVisibility(View.GONE);
			holder.wordLayout2.setVisibility(View.GONE);
			break;
		case 1:
			holder.wordLayout1.setVisibility(View.VISIBLE);
			holder.wordLayout2.setVisibility(View.GONE);
			bindAttachment(holder.wordIcon1, holder.wordName1,
					holder.wordStatus1, detail.getFiles().get(0), detail.getFileIds().get(0));
			break;
		case 2:
			holder.wordLayout1.setVisibility(View.VISIBLE);
			holder.wordLayout2.setVisibility(View.VISIBLE);
			bindAttachment(holder.wordIcon1, holder.wordName1,
					holder.wordStatus1,  detail.getFiles().get(0), detail.getFileIds().get(0));
			bindAttachment(holder.wordIcon2, holder.wordName2,
					holder.wordStatus2,  detail.getFiles().get(1), detail.getFileIds().get(1));
			break;
		default:
			holder.wordLayout1.setVisibility(View.VISIBLE);
			holder.wordLayout2.setVisibility(View.VISIBLE);
			bindAttachment(holder.wordIcon1, holder.wordName1,
					holder.wordStatus1,  detail.getFiles().get(0), detail.getFileIds().get(0));
			bindAttachment(holder.wordIcon2, holder.wordName2,
					holder.wordStatus2,  detail.getFiles().get(1), detail.getFileIds().get(1));
			break;
		}

	}

	/**
	 * The extension match is exact and case-sensitive, so "DOCX" falls through to the nofiletype
	 * icon. getFileExt must not return null, or equals throws NullPointerException.
	 */
	private void bindAttachment(ImageView icon, TextView name,
			TextView status, FileInfo2 info, String status2) {
		//根据fileExt属性选择附件图标
		String fileExt = info.getFileExt();
		if (fileExt.equals("doc") || fileExt.equals("docx")) {
			icon.setImageResource(R.drawable.doc);
		} else if (fileExt.equals("xls") || fileExt.equals("xlsx")) {
			icon.setImageResource(R.drawable.xls);
		} else if (fileExt.equals("ppt") || fileExt.equals("pptx")) {
			icon.setImageResource(R.drawable.ppt);
		} else if (fileExt.equals("txt")) {
			icon.setImageResource(R.drawable.txt);
		} else if (fileExt.equals("jpg")) {
			icon.setImageResource(R.drawable.jpg);
		} else if (fileExt.equals("mp3")) {
			icon.setImageResource(R.drawable.mp3);
		} else if (fileExt.equals("pdf")) {
			icon.setImageResource(R.drawable.pdf);
		} else if (fileExt.equals("rar")) {
			icon.setImageResource(R.drawable.rar);
		} else if (fileExt.equals("rmvb")) {
			icon.setImageResource(R.drawable.rmvb);
		} else {
			icon.setImageResource(R.drawable.nofiletype);
		}

		// Removes every occurrence of "." plus the extension, so "report.docx" with extension
		// "docx" shows as "report".
		name.setText(info.getFileName().replace("." + fileExt, ""));
		// The status text is the id string that bindItem passes from getFileIds at the same index
		// as the file.
		status.setText(status2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CooperationHolder holder;

		if (convertView == null) {
			holder = new CooperationHolder(this);
      		convertView = LayoutInflater.from(context).inflate(R.layout.hezuo_jinxing_item, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_content);
			holder.name = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_name);
			holder.manager = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_manager);
			holder.wordName1 = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_name_1);
			holder.wordStatus1 = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_status_1);
			holder.wordName2 = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_name_2);
			holder.wordStatus2 = (TextView) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_status_2);
			holder.wordIcon1 = (ImageView) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_icon_1);
			holder.wordIcon2 = (ImageView) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_icon_2);
			holder.wordLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_1);
			holder.wordLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.hezuo_jinxing_item_word_2);

			// Storing the holder as the tag lets later calls with this recycled view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			// The cast holds only while every convertView passed in was created by this adapter.
			holder = (CooperationHolder) convertView.getTag();
		}

		bindItem(position, holder);
		return convertView;
	}
}
