/*
 * Loads labels from CloudApi into a checkable list and returns the checked ones on confirm. The
 * constructor starts the request with the already selected labels and the handler, and
 * LabelDialogHandler fills the adapter when the reply arrives. Each item is a LoginSession whose
 * isLoggedIn flag is its check state. onItemClick treats row 0 as a select-all toggle and keeps it
 * in step with the other rows.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.LabelAdapter;
import com.galrotix.cloudmobilenew.bean.LoginSession;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectDialog extends Dialog implements
		View.OnClickListener,AdapterView.OnItemClickListener{
	private Window window = null;
    Context context;
    LabelAdapter adapter;
	private ListView listView;
	private LabelSelectListener listener;

	public LabelSelectDialog(Context context,List<String> selectedLabels) {
		super(context, R.style.custom_dialog);
		this.context=context;
		this.setContentView(R.layout.label_dialog);
		findViewById(R.id.labeldialog_sure).setOnClickListener(this);
		findViewById(R.id.labeldialog_cancel).setOnClickListener(this);
		listView=(ListView)findViewById(R.id.labeldialog_list);
		listView.setOnItemClickListener(this);
		adapter=new LabelAdapter(context);
		listView.setAdapter(adapter);
		window = this.getWindow();
		window.setAttributes(window.getAttributes());
		CloudApi.getInstance(context).getLabels(selectedLabels,this.handler);
	}

	public void setListener(LabelSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * On confirm, collects getPassword of every checked item, row 0 included. It passes null
	 * instead of a list when the adapter is empty, for example before the labels arrive. listener
	 * must have been set.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.labeldialog_cancel:
			listener.onCancel();
			break;
		case R.id.labeldialog_sure:
			List<String> selectedLabels=new ArrayList<String>();
			for (int i=0;i<adapter.getCount();i++){
				if (((LoginSession)adapter.getItem(i)).isLoggedIn()){
					selectedLabels.add(((LoginSession)adapter.getItem(i)).getPassword());
				}
			}
			if (adapter.getCount()==0){
				listener.onConfirm(null);
			}else{
				listener.onConfirm(selectedLabels);
			}
			break;
		}
	}


	/**
	 * Initialised as a field, so it exists before the constructor body runs and is already
	 * non-null when getLabels receives it.
	 */
	Handler handler = new LabelDialogHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping row 0 sets every row, row 0 included, to the opposite of row 0's current state.
		if (position==0){
			if (((LoginSession)parent.getAdapter().getItem(position)).isLoggedIn()){
				for (int i=0;i<parent.getAdapter().getCount();i++){
					((LoginSession)parent.getAdapter().getItem(i)).setLoggedIn(false);
				}
			}else{
				for (int i=0;i<parent.getAdapter().getCount();i++){
					((LoginSession)parent.getAdapter().getItem(i)).setLoggedIn(true);
				}
			}
		}else{
			((LoginSession)parent.getAdapter().getItem(position)).setLoggedIn(
					!((LoginSession)parent.getAdapter().getItem(position)).isLoggedIn());
			/**
			 * 如果全选，则第一个选中手动选中
			 */
			int selectedCount=0;
			// Counts checked rows from 1 onward, so row 0 is ticked only when all the others are.
			// For example, with 4 rows and rows 1 to 3 checked, selectedCount is 3, which equals 4
			// - 1.
			for (int i=1;i<parent.getAdapter().getCount();i++){
				if (((LoginSession)parent.getAdapter().getItem(i)).isLoggedIn()){
					selectedCount++;
				}
			}
			if (selectedCount==parent.getAdapter().getCount()-1){
				((LoginSession)parent.getAdapter().getItem(0)).setLoggedIn(true);
			}else{
				((LoginSession)parent.getAdapter().getItem(0)).setLoggedIn(false);
			}
		}
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.labeldialog_title)).setText(title);
	}
}
