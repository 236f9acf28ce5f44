/*
 * Shows the given FileInfo2 list in a custom dialog with checkboxes and keeps one row chosen at a
 * time. A row tap marks that item through setFolder(true), clears the earlier choice and stores
 * the item in selected. The confirm button passes that item to ItemActionListener.onItemAction,
 * and the cancel button calls onAction. setListener must be called before cancel is tapped or
 * confirm is tapped with a row chosen, because onClick uses the listener without a check.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FileListAdapter;
import com.galrotix.cloudmobilenew.bean.FileInfo2;

import java.util.List;

/** 单选列表对话框 */
public class CooperationDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener {

	private FileListAdapter adapter;
	private Window window = null;

	Handler handler = new MessageHandler(this);
	private ItemActionListener listener;
	/**
	 * The row currently marked. It is null until the first row tap, and the confirm button does
	 * nothing while it is null.
	 */
	private FileInfo2 selected;
	private List<FileInfo2> items;
	private Context context;
	private ListView listView;

	/**
	 * 自定义的对话框
	 *
	 * @param context
	 * @param items
	 */
	public CooperationDialog(Context context,List<FileInfo2> items) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.items = items;
		setContentView(R.layout.child_hezuo_dialog);

		findViewById(R.id.child_hezuo_sure).setOnClickListener(this);
		findViewById(R.id.child_hezuo_cancel).setOnClickListener(this);
		listView=(ListView) findViewById(R.id.child_hezuo_list);
		listView.setOnItemClickListener(this);
		adapter=new FileListAdapter(context);
		listView.setAdapter(adapter);
		window = this.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setAttributes(attributes);
		adapter.setShowCheckbox(true);
		// The adapter is emptied before the items are added, so it shows only the constructor's
		// list.
		adapter.clear();
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
	}

	public void setListener(ItemActionListener listener){
		this.listener=listener;
	}
	// 设置标题
	@Override
	public void setTitle(CharSequence title) {
		// setTitle is overridden to write into the layout's own title view instead of the window
		// title.
		TextView text = (TextView) findViewById(R.id.child_hezuo_title);
		text.setText(title);
	}

	/** 监听事件 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.child_hezuo_sure:
				if(selected!=null){
					listener.onItemAction(selected);
				}
				break;
			case R.id.child_hezuo_cancel:
				listener.onAction();
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id){
		// Tapping the row that is already chosen clears its flag and then sets it again, so it
		// stays chosen. For example, tapping row 2 twice leaves row 2 marked.
		if(selected==null){
			((FileInfo2)adapter.getAdapter().getItem(position)).setFolder(true);
			selected=(FileInfo2)adapter.getAdapter().getItem(position);
		}else{
			selected.setFolder(false);
			((FileInfo2)adapter.getAdapter().getItem(position)).setFolder(true);
			selected=(FileInfo2)adapter.getAdapter().getItem(position);
		}
		// this.adapter is needed here because the parameter named adapter hides the field.
		this.adapter.notifyDataSetChanged();
	}
}
