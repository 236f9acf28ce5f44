/*
 * Shows upload records in two lists, in progress and completed, and keeps them current.
 * onCreateView finds the views, makes the adapters and the TransferDao, registers for upload
 * callbacks and calls reloadData. A DataLoader thread then fills uploadingItems and completeItems,
 * and RefreshHandler2 calls refreshViews on the handler's thread. Later upload events go through
 * onUploadProgress and onNotify, which edit the lists and adapters in place. Each UploadTaskInfo's
 * resumable flag serves as the selection mark: item taps, the popup menu and onSelectOne or
 * onSelectTwo set it, and deleteSelected removes the marked items.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadCompleteAdapter;
import com.galrotix.cloudmobilenew.adapter.UploadListAdapter;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.UploadListener;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.List;

/**
 * 传输记录主界面
 * 
 */
public class TransferFragment extends Fragment implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, UploadListener,
		ActionCallback2 {

	/**
	 * Null until onCreateView runs; reloadData checks it so no loader starts before the views and
	 * adapters exist.
	 */
	private ViewHolder2 holder;
	MainActivity activity;
	/** 上传中文件列表显示的adapter */
	private UploadListAdapter uploadingAdapter;
	/** 传输完成文件列表显示的adapter */
	private UploadCompleteAdapter completeAdapter;
	/** 上传中文件对象List */
	List<UploadTaskInfo> uploadingItems;
	/** 传输完成文件对象List */
	List<UploadTaskInfo> completeItems;
	/** 数据库操作实例 */
	TransferDao downloadManager;
	/** 删除对话框 */
	DeleteDialog dialog;

	/** fragment是否已经创建 */
	private boolean created = false ;
	/** 更新数据Handler（UI） */
	Handler refreshHandler = new RefreshHandler2(this);


	/**
	 * 弹出长按菜单
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 */
	private void showItemMenu(AdapterView<?> parent, View view, int position) {
		// The adapter of the list that was pressed supplies the item, so the same method serves
		// both lists.
		final UploadTaskInfo item = (UploadTaskInfo) parent
				.getAdapter().getItem(position);
		UploadMenuCallback uploadMenuCallback=new UploadMenuCallback(this,item);
		ItemDeselector deselector=new ItemDeselector(this,view);
		// The popup gets the menu titles with their icons, the callback that acts on the chosen
		// index, and the deselector whose onConfirm clears the highlight set in onItemLongClick.
		OptionPopupWindow choiceWindow = new OptionPopupWindow(activity, 0, view,"删除",R.drawable.pop_detele,"更多",R.drawable.yunpan_top_more,"更多",R.drawable.yunpan_top_more,
				uploadMenuCallback, deselector);
		choiceWindow.toggle(view, view, position);
	}

	/**
	 * 刷新文件列表数据显示
	 */
	final void refreshViews() {
		// Adapters are cleared and refilled from the lists DataLoader assigned, so both lists are
		// non-null when this is reached through RefreshHandler2.
		uploadingAdapter.clear();
		completeAdapter.clear();
		uploadingAdapter.addAll(uploadingItems);
		completeAdapter.addAll(completeItems);
		CommonUtils.fitListViewHeight(holder.uploadingList);
		CommonUtils.fitListViewHeight(holder.completeList);
		uploadingAdapter.notifyDataSetChanged();
		completeAdapter.notifyDataSetChanged();
		// One of four layouts results: with both lists empty only emptyView shows; 0 uploading and
		// 3 complete hides uploadingContainer and shows completeContainer; 2 and 0 does the
		// reverse; otherwise both containers show.
		if (uploadingItems.size() + completeItems.size() == 0) {
			holder.uploadingContainer.setVisibility(View.GONE);
			holder.completeContainer.setVisibility(View.GONE);
			holder.emptyView.setVisibility(View.VISIBLE);
		} else if (uploadingItems.size() == 0) {
			holder.uploadingContainer.setVisibility(View.GONE);
			holder.completeContainer.setVisibility(View.VISIBLE);
			holder.emptyView.setVisibility(View.GONE);
		} else if (completeItems.size() == 0) {
			holder.uploadingContainer.setVisibility(View.VISIBLE);
			holder.completeContainer.setVisibility(View.GONE);
			holder.emptyView.setVisibility(View.GONE);
		} else {
			holder.uploadingContainer.setVisibility(View.VISIBLE);
			holder.completeContainer.setVisibility(View.VISIBLE);
			holder.emptyView.setVisibility(View.GONE);
		}
	}

	/** 更新全选文字 */
	private void updateSelectAllText() {
				// Counts the marked items over both adapters and compares the count with their
				// total. For example, 5 rows with 5 marked set 全不选 and with 4 marked set 全选; with
				// no rows, 0 equals 0, so the text is 全不选.
				int totalCount = 0 ;
				int checkedCount = 0 ;
				for(int i = 0 ; i < uploadingAdapter.getCount() ; i++){
					if (uploadingAdapter.getItem(i).isResumable()) {
						checkedCount++ ;
					}
				}
				for(int i = 0 ; i < completeAdapter.getCount() ; i++){
					if (completeAdapter.getItem(i).isResumable()) {
						checkedCount++ ;
					}
				}
				totalCount = completeAdapter.getCount()+uploadingAdapter.getCount() ;
				if (checkedCount == totalCount) {
					activity.selectAllButton.setText("全不选");
				} else {
					activity.selectAllButton.setText("全选");
				}			
	}

	/**
	 * 根据选定项删除
	 */
	final void deleteSelected() {
		String devID = Settings.Secure.getString(
				activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Each marked item in either adapter goes to activity.removeUploadTask with its task and
		// owner ids. The adapters are not edited here; the lists are rebuilt by the reload started
		// at the end.
		for (int i = 0 ; i < uploadingAdapter.getCount() ; i++) {
			if (uploadingAdapter.getItem(i).isResumable()) {
				activity.removeUploadTask(uploadingAdapter.getItem(i).getTaskId(),uploadingAdapter.getItem(i).getOwnerId());
			}
		}
		for(int i = 0 ; i < completeAdapter.getCount() ; i++){
			if (completeAdapter.getItem(i).isResumable()) {
				activity.removeUploadTask(completeAdapter.getItem(i).getTaskId(),completeAdapter.getItem(i).getOwnerId());
			}
		}		
		// Hides the loading dialog shown by DeleteConfirmCallback; RefreshHandler2 hides it again
		// once the reload finishes.
		activity.hideLoadingDialog();
		reloadData();
	}

	/**
	 * 确认删除
	 */
	final void confirmDelete() {
		// A new dialog is stored in the field each time, because DeleteConfirmCallback dismisses
		// whichever dialog is held there.
		dialog = new DeleteDialog(activity);
		dialog.setButtonTitles("取消", "确认");
		dialog.setContent("删除上传记录？");
		dialog.setListener(new DeleteConfirmCallback(this));
		dialog.show();
	}

	/**
	 * Called through the selection listener that enterSelectMode registers; marks every item in
	 * both lists, the reverse of onSelectTwo.
	 */
	@Override
	public void onSelectOne() {
		for (int i = 0 ; i < uploadingAdapter.getCount() ; i++) {
			uploadingAdapter.getItem(i).setResumable(true);
		}
		uploadingAdapter.notifyDataSetChanged();
		for(int i = 0 ; i < completeAdapter.getCount() ; i++){
			completeAdapter.getItem(i).setResumable(true);
		}
		completeAdapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes one uploading row from the database after a change to task tId of ownerId, and
	 * acts only on the ModuleType.download tab while CloudApi.getRunning() is false. The adapter
	 * item matching both owner id and task id takes the stored size, progress and status. Its
	 * on-screen row is updated only if the ListView has a child at the same index.
	 */
	@Override
	public void onNotify(int tId,String ownerId) {
		AppLog.log("暂停开始---7");
		if(activity.currentTab==ModuleType.download){
			if(CloudApi.getInstance(activity).getRunning()){
			}else{
				// May be null when no record matches, and the loop condition then skips every row.
				UploadTaskInfo downloadInfo = downloadManager.findUploadInfo(tId,ownerId);
				for (int i = 0 ; i < uploadingAdapter.getCount() ; i++) {
					if(downloadInfo!=null && downloadInfo.getOwnerId().equals(uploadingAdapter.getItem(i).getOwnerId()) && downloadInfo.getTaskId() == uploadingAdapter.getItem(i).getTaskId()){
						uploadingAdapter.getItem(i).setTransferredSize(downloadInfo.getTransferredSize());
						uploadingAdapter.getItem(i).setProgress(downloadInfo.getProgress());
						uploadingAdapter.getItem(i).setStatus(downloadInfo.getStatus());
						if (holder.uploadingList.getChildAt(i)!=null) {
							ProgressBar progressbar = (ProgressBar)holder.uploadingList.getChildAt(i).findViewById(R.id.upload_item_progressbar);
							progressbar.setProgress(downloadInfo.getProgress());				

							TextView downSize = (TextView) holder.uploadingList.getChildAt(i).findViewById(R.id.upload_item_size);
							downSize.setText(CommonUtils.formatFileSize(downloadInfo
									.getTransferredSize())+"/"+CommonUtils.formatFileSize(downloadInfo
									.getTotalSize()));

							ImageView startPauseBtn = (ImageView) holder.uploadingList.getChildAt(i).findViewById(R.id.upload_item_btn);
							TextView downStatus = (TextView) holder.uploadingList.getChildAt(i).findViewById(R.id.upload_item_tips);
							// At progress 100 the status text, button and bar drawable are left
							// unchanged, as they are for statuses other than 1, 2 and 3.
							if (downloadInfo.getProgress() != 100) {
								switch (downloadInfo.getStatus()) {
								case 1: // 上传
									downStatus.setText("正在上传");
									startPauseBtn.setImageResource(R.drawable.dowload_item_stop);
									progressbar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.download_start_progressbar));
									break;
								case 2: // 等待
									downStatus.setText("等待上传");
									startPauseBtn.setImageResource(R.drawable.dowload_item_stop);
									progressbar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.download_start_progressbar));
									break;
								case 3: // 暂停
									downStatus.setText("已暂停");
									startPauseBtn.setImageResource(R.drawable.upload_item_start);
									progressbar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.download_stop_progressbar));
									break;
								default:
									break;
								}
							} 
						}
					}
				}
			}
		}
	}

	/**
	 * Applies one upload event to the lists and adapters without reloading: type 0 adds a started
	 * item, type 1 moves it to the front of the completed list, and type 2 moves it to the front
	 * of the uploading list. Like onNotify, it acts only on the download tab while
	 * CloudApi.getRunning() is false.
	 */
	@Override
	public void onUploadProgress(UploadTaskInfo item, int type) {
		AppLog.log("暂停开始---12");
		// Calls before DataLoader first assigns the lists are ignored.
		if (uploadingItems == null || completeItems == null) {
			return;
		}
		if(activity.currentTab==ModuleType.download){
		if(CloudApi.getInstance(activity).getRunning()){
		}else{
			if(type == 0){//开始上传 , 刷新列表
				// Items are matched by task id alone, so a started item whose id is already listed
				// is not added again.
				boolean entry = false;
				for(int i = 0; i < uploadingItems.size() ; i++){
					if(uploadingItems.get(i).getTaskId() == item.getTaskId()){
						entry = true ;
					}
				}
				if(!entry){
				// List and adapter are appended together, which keeps the adapter order the same
				// as uploadingItems.
				uploadingAdapter.add(item);
				uploadingItems.add(item);
				CommonUtils.fitListViewHeight(holder.uploadingList);
				CommonUtils.fitListViewHeight(holder.completeList);
				uploadingAdapter.notifyDataSetChanged();
				completeAdapter.notifyDataSetChanged();
				}
			}else if(type == 1){//上传完成
				// The item goes to index 0 of completeItems without a check for an existing entry,
				// and the adapter is rebuilt from the list. For example, with uploading [A, B] and
				// B finishing, index becomes 1, so uploading becomes [A] and complete starts with
				// B.
				completeAdapter.clear();
				completeItems.add(0, item);
				completeAdapter.addAll(completeItems);
				int index = -1 ;
				// If several uploading items share the task id, index ends on the last one, and
				// only that one is removed.
				for(int i=0;i<uploadingItems.size();i++){
					if(uploadingItems.get(i).getTaskId() == item.getTaskId()){
						index = i ;
					}
				}
				if(index>-1&&index<uploadingItems.size()){
					uploadingAdapter.remove(uploadingItems.get(index));
					uploadingItems.remove(index);
				}
				CommonUtils.fitListViewHeight(holder.uploadingList);
				CommonUtils.fitListViewHeight(holder.completeList);
				uploadingAdapter.notifyDataSetChanged();
				completeAdapter.notifyDataSetChanged();
			}else if(type == 2){
				//文件重新放到上传列表最前面
				boolean entry = false ;
				int index = -1;
				for(int i=0;i<uploadingItems.size();i++){
					if(uploadingItems.get(i).getTaskId() == item.getTaskId()){
						index = i ;
						entry = true ;
					}
				}
				// Any current entry is taken out first so the item appears once, at index 0, after
				// the rebuild below.
				if(entry){
					if(index>-1&&index<uploadingItems.size()){
						uploadingAdapter.remove(uploadingItems.get(index));
						uploadingItems.remove(index);
					}
				}
				uploadingAdapter.clear();
				uploadingItems.add(0, item);
				uploadingAdapter.addAll(uploadingItems);
				int cindex = -1;
				// The item is also removed from the completed list, matched by task id.
				for(int i=0;i<completeItems.size();i++){
					if(completeItems.get(i).getTaskId() == item.getTaskId()){
						cindex = i ;
					}
				}
				if(cindex>-1&&cindex<completeItems.size()){
					completeAdapter.remove(completeItems.get(cindex));
					completeItems.remove(cindex);
				}
				CommonUtils.fitListViewHeight(holder.uploadingList);
				CommonUtils.fitListViewHeight(holder.completeList);
				uploadingAdapter.notifyDataSetChanged();
				completeAdapter.notifyDataSetChanged();
			}
			// Uses the same four cases as refreshViews and also scrolls a shown list to row 0,
			// where the moved item was placed; when both lists show, only the uploading list is
			// scrolled.
			if(activity.currentTab==ModuleType.download){
				if(uploadingItems.size()+completeItems.size()==0){
					holder.uploadingContainer.setVisibility(View.GONE);
					holder.completeContainer.setVisibility(View.GONE);
					holder.emptyView.setVisibility(View.VISIBLE);
				}else if(uploadingItems.size()==0){
					holder.uploadingContainer.setVisibility(View.GONE);
					holder.completeContainer.setVisibility(View.VISIBLE);
					holder.emptyView.setVisibility(View.GONE);
					holder.completeList.setSelection(0);
				}else if(completeItems.size()==0){
					holder.uploadingContainer.setVisibility(View.VISIBLE);
					holder.completeContainer.setVisibility(View.GONE);
					holder.emptyView.setVisibility(View.GONE);
					holder.uploadingList.setSelection(0);
				}else{
					holder.uploadingContainer.setVisibility(View.VISIBLE);
					holder.completeContainer.setVisibility(View.VISIBLE);
					holder.emptyView.setVisibility(View.GONE);
					holder.uploadingList.setSelection(0);
				}
			}	
		}}
}

	/**
	 * Clears the mark on every item in both lists and redraws them.
	 */
	@Override
	public void onSelectTwo() {
		for (int i = 0 ; i < uploadingAdapter.getCount() ; i++) {
			uploadingAdapter.getItem(i).setResumable(false);
		}
		uploadingAdapter.notifyDataSetChanged();
		for(int i = 0 ; i < completeAdapter.getCount() ; i++){
			completeAdapter.getItem(i).setResumable(false);
		}
		completeAdapter.notifyDataSetChanged();
	}

	/**
	 * Leaves select mode in this fragment: hides the bottom bar, clears every mark, restores
	 * long-press and turns edit mode off in both adapters.
	 */
	@Override
	public void onSelectThree() {
		holder.bottomBar.setVisibility(View.GONE);
		for (int i = 0 ; i < uploadingAdapter.getCount() ; i++) {
			uploadingAdapter.getItem(i).setResumable(false);
		}
		for(int i = 0 ; i < completeAdapter.getCount() ; i++){
			completeAdapter.getItem(i).setResumable(false);
		}
		holder.uploadingList.setLongClickable(true);
		holder.completeList.setLongClickable(true);
		uploadingAdapter.setEditMode(false);
		completeAdapter.setEditMode(false);
	}

	/**
	 * 开启工作线程，加载数据
	 */
	public void reloadData() {
		// The loader reads downloadManager, and its handler calls refreshViews on the adapters;
		// onCreateView creates all of these, and a non-null holder shows that it has run.
		if (holder != null)
			new Thread(new DataLoader(this)).start();
	}

	/** 进入选择模式 */
	public void enterSelectMode() {
		// Registers this fragment so the activity calls its onSelectOne, onSelectTwo and
		// onSelectThree. Long-press is turned off while rows are marked, and the select-all text
		// is set from the current marks.
		activity.setSelectionListener(this);
		holder.bottomBar.setVisibility(View.VISIBLE);
		holder.uploadingList.setLongClickable(false);
		holder.completeList.setLongClickable(false);
		uploadingAdapter.setEditMode(true);
		completeAdapter.setEditMode(true);
		updateSelectAllText();
	}

	@Override
	public void onClick(View v) {
		// Only the bottom bar's delete button is handled; it asks for confirmation before
		// deleteSelected runs.
		switch (v.getId()) {
		case R.id.download_upload_delete:// 删除按钮
			confirmDelete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("DownloadUploadFragment-->onCreate") ;
		super.onCreate(savedInstanceState);
		// The cast requires a MainActivity host, and every other method reads this field.
		activity = (MainActivity) getActivity();
		// Lets setUserVisibleHint log only after onCreate has run.
		created = true ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.log("DownloadUploadFragment-->onCreateView") ;
		View view = inflater.inflate(R.layout.download_upload, container, false);
		holder = new ViewHolder2(this);
		holder.bottomBar = (LinearLayout) view
				.findViewById(R.id.download_upload_bottom);
		holder.deleteButton = (LinearLayout) view
				.findViewById(R.id.download_upload_delete);
		holder.deleteButton.setOnClickListener(this);
		holder.uploadingContainer = (LinearLayout) view
				.findViewById(R.id.download_upload_uploading);
		holder.completeContainer = (LinearLayout) view
				.findViewById(R.id.download_upload_complete);
		holder.emptyView = (ScrollView) view
				.findViewById(R.id.download_upload_empty);
		holder.uploadingList = (ListView) view
				.findViewById(R.id.download_upload_uploading_list);
		holder.completeList = (ListView) view
				.findViewById(R.id.download_upload_complete_list);
		uploadingAdapter = new UploadListAdapter(activity);
		completeAdapter = new UploadCompleteAdapter(activity);
		holder.uploadingList.setAdapter(uploadingAdapter);
		holder.completeList.setAdapter(completeAdapter);
		// Upload events can arrive from here on, before DataLoader has assigned the lists;
		// onUploadProgress returns while they are null. The adapters and downloadManager must
		// exist before reloadData starts the loader.
		activity.setUploadCallback(this);
		downloadManager = new TransferDao(activity);
		holder.uploadingList.setOnItemClickListener(this);
		holder.uploadingList.setOnItemLongClickListener(this);
		holder.completeList.setOnItemClickListener(this);
		holder.completeList.setOnItemLongClickListener(this);
		// RefreshHandler2 hides this dialog once the first load finishes.
		activity.showLoadingDialog();
		reloadData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the TransferDao created in onCreateView.
		downloadManager.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are dispatched by the ListView's id. In select mode they toggle the item's mark and
		// update the select-all text. Otherwise a tap on a completed item opens its file, and a
		// tap on an uploading item does nothing.
		switch (parent.getId()) {
		case R.id.download_upload_uploading_list:
			if (activity.selectMode == SelectState.selected) {
				if (((UploadTaskInfo)parent.getAdapter().getItem(position)).isResumable()) {
					((UploadTaskInfo)parent.getAdapter().getItem(position)).setResumable(false);
				} else {
					((UploadTaskInfo)parent.getAdapter().getItem(position)).setResumable(true);
				}
				uploadingAdapter.notifyDataSetChanged();
				updateSelectAllText();
			}
			break;
		case R.id.download_upload_complete_list:
			if (activity.selectMode == SelectState.selected) {
				if (((UploadTaskInfo)parent.getAdapter().getItem(position)).isResumable()) {
					((UploadTaskInfo)parent.getAdapter().getItem(position)).setResumable(false);
				} else {
					((UploadTaskInfo)parent.getAdapter().getItem(position)).setResumable(true);
				}
				completeAdapter.notifyDataSetChanged();
				updateSelectAllText();
			} else {
				FileTypeUtils.openFile(activity,((UploadTaskInfo)parent.getAdapter().getItem(position)).getFilePath());
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Either list highlights the pressed row and opens the item menu, returning true to
		// consume the press; any other parent returns false.
		switch (parent.getId()) {
		case R.id.download_upload_uploading_list:
			view.findViewById(R.id.upload_item).setSelected(true);
			showItemMenu(parent, view, position);
			return true;
		case R.id.download_upload_complete_list:
			view.findViewById(R.id.upload_item).setSelected(true);
			showItemMenu(parent, view, position);
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		AppLog.log("DownloadUploadFragment-->onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		AppLog.log("DownloadUploadFragment-->onStart") ;
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreate has run, the hint is only passed on to the superclass.
		if (created) {
			if (isVisibleToUser) {
				AppLog.log("DownloadUploadFragment-->isVisibleToUser==true");
			} else {
				AppLog.log("DownloadUploadFragment-->isVisibleToUser==false");
			}
		}
	}

}
