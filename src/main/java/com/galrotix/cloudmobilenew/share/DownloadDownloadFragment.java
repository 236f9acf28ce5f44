/*
 * Shows the transfer records as two lists, unfinished downloads and finished ones, and lets the
 * user open, select and delete them. LoadDataRunnable reads both lists from TransferDao on a
 * worker thread, and RefreshHandler hands them back to refreshLists. As the activity reports
 * download events, onProgress and onComplete keep the lists and rows current. The running flag of
 * each DownloadInfo serves as its selection mark here: taps in select mode toggle it, the select
 * actions set or clear it, and deleteSelected acts on every marked entry. The views exist only
 * after onCreateView, so loadData does nothing before then.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.CompleteFileAdapter;
import com.galrotix.cloudmobilenew.adapter.DownloadAdapter;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.DeleteHistoryDialog;
import com.galrotix.cloudmobilenew.lib.DownloadListener2;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CommonUtils;

import java.util.List;

/**
 * 我的下载 页面(一个Fragment)
 */
public class DownloadDownloadFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DownloadListener2, ActionCallback2 {
    /**
     * Null until onCreateView runs; loadData checks it to tell whether the views exist yet.
     */
    private DownloadViewHolder viewHolder;
    /**
     * Set in onCreate from getActivity; almost every other method reaches the activity through it.
     */
    MainActivity activity;

    /**
     * Both adapters are created in onCreateView and must mirror downloadingItems and
     * completeItems; onProgress updates each adapter and its list side by side.
     */
    private DownloadAdapter downloadingAdapter;
    private CompleteFileAdapter completeAdapter;
    /**
     * Both lists stay null until LoadDataRunnable first assigns them. refreshLists dereferences
     * them without a check; onProgress ignores calls made before then.
     */
    List<DownloadInfo> downloadingItems;
    List<DownloadInfo> completeItems;
    /**
     * Opened in onCreateView and closed in onDestroy; LoadDataRunnable and onComplete query it.
     */
    TransferDao downloadManager;
    /**
     * Replaced each time showDeleteConfirm runs. DeleteConfirmListener6 dismisses the dialog
     * through this field, so it must point to the dialog shown last.
     */
    DeleteHistoryDialog confirmDialog;
    /**
     * Set in onCreate; it only controls whether setUserVisibleHint logs.
     */
    private boolean created = false;

    /**
     * Opens the popup for the pressed row. ItemMenuListener3 receives the row's record and acts on
     * the index of the chosen entry. MenuDismissListener clears the row highlight that
     * onItemLongClick set.
     */
    private void showItemMenu(final AdapterView<?> parent, View view,
                              final int position) {
        final DownloadInfo doc = ((DownloadInfo) parent.getAdapter().getItem(
                position));
        ItemMenuListener3 listener = new ItemMenuListener3(this, doc);
        MenuDismissListener dismissListener = new MenuDismissListener(this, view);
        // 创建option面板
        OptionPopupWindow optionsPopupWindow = new OptionPopupWindow(activity, 0,
                view, "删除", R.drawable.pop_detele, "更多",
                R.drawable.yunpan_top_more, "更多", R.drawable.yunpan_top_more,
                listener, dismissListener);
        optionsPopupWindow.toggle(view, view, position);
    }

    /**
     * 删除选中的文件
     */
    final void deleteSelected(boolean deleteLocalFile) {
        // Passes each marked entry of both lists to queueDownload with its URL, key and the
        // local-file flag, and skips unmarked entries. loadData then rereads both lists on a
        // worker thread, so the lists show the result only once RefreshHandler calls refreshLists.
        int i = 0;
        while (i < this.downloadingAdapter.getCount()) {
            if (((DownloadInfo) this.downloadingAdapter.getItem(i))
                    .getRunning()) {
                this.activity.queueDownload(
                        ((DownloadInfo) this.downloadingAdapter.getItem(i))
                                .getUrlString(),
                        ((DownloadInfo) this.downloadingAdapter.getItem(i))
                                .getKey(), deleteLocalFile);
            }
            i++;
        }
        i = 0;
        while (i < this.completeAdapter.getCount()) {
            if (((DownloadInfo) this.completeAdapter.getItem(i)).getRunning()) {
                this.activity.queueDownload(this.completeAdapter
                                .getItem(i).getUrlString(),
                        ((DownloadInfo) this.completeAdapter.getItem(i))
                                .getKey(), deleteLocalFile);
            }
            i++;
        }
        this.activity.hideLoadingDialog();
        loadData();
    }


    /**
     * Rebuilds both adapters from downloadingItems and completeItems, so it must run after
     * LoadDataRunnable has assigned them, then chooses which sections show. For example, 0
     * downloading and 3 complete hides the downloading section and the empty view and shows only
     * the complete list; 0 and 0 shows the empty view with the empty-list tip.
     */
    final void refreshLists() {
        this.downloadingAdapter.clear();
        this.completeAdapter.clear();
        this.downloadingAdapter.addAll(downloadingItems);
        this.completeAdapter.addAll(completeItems);
        CommonUtils.fitListViewHeight(viewHolder.downloadingList);
        CommonUtils.fitListViewHeight(viewHolder.completeList);
        this.downloadingAdapter.notifyDataSetChanged();
        this.completeAdapter.notifyDataSetChanged();

        if (downloadingItems.size() + completeItems.size() == 0) {
            viewHolder.downloadingLayout.setVisibility(View.GONE);
            viewHolder.completeLayout.setVisibility(View.GONE);
            viewHolder.emptyView.setVisibility(View.VISIBLE);
            viewHolder.tipsText.setText("下载列表为空！");
        } else if (downloadingItems.size() == 0) {
            viewHolder.downloadingLayout.setVisibility(View.GONE);
            viewHolder.completeLayout.setVisibility(View.VISIBLE);
            viewHolder.emptyView.setVisibility(View.GONE);
        } else if (completeItems.size() == 0) {
            viewHolder.downloadingLayout.setVisibility(View.VISIBLE);
            viewHolder.completeLayout.setVisibility(View.GONE);
            viewHolder.emptyView.setVisibility(View.GONE);
        } else {
            viewHolder.downloadingLayout.setVisibility(View.VISIBLE);
            viewHolder.completeLayout.setVisibility(View.VISIBLE);
            viewHolder.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the marked entries across both adapters. The select-all button reads 全不选 when every
     * entry is marked and 全选 otherwise. With 2 of 5 marked it reads 全选; with both lists empty the
     * count 0 equals the total 0, so it reads 全不选.
     */
    private void updateSelectAllText() {
        int i = 0;
        int count = 0;
        while (i < this.downloadingAdapter.getCount()) {
            if (((DownloadInfo) this.downloadingAdapter
                    .getItem(i)).getRunning()) {
                count++;
            }
            i++;
        }
        i = 0;
        while (i < this.completeAdapter.getCount()) {
            if (((DownloadInfo) this.completeAdapter.getItem(i))
                    .getRunning()) {
                count++;
            }
            i++;
        }
        if (count == this.completeAdapter.getCount()
                + this.downloadingAdapter.getCount())
            this.activity.selectAllButton.setText("全不选");
        else
            this.activity.selectAllButton.setText("全选");
    }

    /**
     * Builds a new confirmation dialog on each call. Its listener either deletes the marked
     * entries or leaves select mode.
     */
    final void showDeleteConfirm() {
        this.confirmDialog = new DeleteHistoryDialog(this.activity);
        this.confirmDialog.setButtonTitles("取消", "确认");
        this.confirmDialog.setContent("删除下载记录？");
        this.confirmDialog.setListener(new DeleteConfirmListener6(this));
        this.confirmDialog.show();
    }

    /**
     * Marks every entry of both lists and redraws them; onSelectTwo is the counterpart that clears
     * every mark.
     */
    @Override
    public void onSelectOne() {
        for (int i = 0; i < this.downloadingAdapter.getCount(); i++) {
            ((DownloadInfo) this.downloadingAdapter.getItem(i)).setRunning(true);
        }
        this.downloadingAdapter.notifyDataSetChanged();

        for (int i = 0; i < this.completeAdapter.getCount(); i++) {
            ((DownloadInfo) this.completeAdapter.getItem(i)).setRunning(true);
        }
        this.completeAdapter.notifyDataSetChanged();
    }

    /**
     * Items are matched by path. Mode 0 adds a newly reported download. Mode 1 moves a finished
     * one to the top of the complete list. Mode 2 moves an entry back to the top of the
     * downloading list. Any other mode changes no data. Calls before the first load are ignored;
     * after it the data changes always apply, and the views are touched only while the download
     * tab is current.
     */
    @Override
    public void onProgress(DownloadInfo fileInfo, int mode) {
        if (this.downloadingItems == null || this.completeItems == null) {
            return;
        }
        // Duplicate check by key: a download that is already listed is not added again.
        if (mode == 0) {
            boolean isNew = true;
            for (int i1 = 0; i1 < this.downloadingItems.size(); i1++) {
                if (((DownloadInfo) this.downloadingItems.get(i1))
                        .getKey().equals(fileInfo.getKey()))
                    isNew = false;
            }
            if (isNew) {
                // The adapter and the list are appended side by side, so they keep the same order
                // without a rebuild.
                this.downloadingAdapter.add(fileInfo);
                this.downloadingItems.add(fileInfo);
            }
        } else if (mode == 1) {

            // Clearing and refilling the adapter after inserting at index 0 puts the finished
            // entry first in both the list and the adapter.
            this.completeAdapter.clear();
            this.completeItems.add(0, fileInfo);
            this.completeAdapter.addAll(this.completeItems);

            // The loop keeps the last matching index. A value of -1 means the entry was not in the
            // downloading list, and then nothing is removed.
            int i = -1;
            for (int j = 0; j < this.downloadingItems.size(); j++) {
                if (((DownloadInfo) this.downloadingItems.get(j))
                        .getKey().equals(fileInfo.getKey())) {
                    i = j;
                }
            }
            if ((i > -1) && (i < this.downloadingItems.size())) {
                this.downloadingAdapter
                        .remove((DownloadInfo) this.downloadingItems
                                .get(i));
                this.downloadingItems.remove(i);

            }
        } else if (mode == 2) {

            // Removing any existing copy first keeps the entry from appearing twice once it is put
            // back at the top. For example, downloading [A, B] with B reported becomes [A] and
            // then [B, A].
            int i = -1;
            for (int j = 0; j < this.downloadingItems.size(); j++) {
                if (((DownloadInfo) this.downloadingItems.get(j))
                        .getKey().equals(fileInfo.getKey())) {
                    i = j;
                }
            }
            if ((i > -1) && (i < this.downloadingItems.size())) {
                this.downloadingAdapter
                        .remove((DownloadInfo) this.downloadingItems
                                .get(i));
                this.downloadingItems.remove(i);

            }

            this.downloadingAdapter.clear();
            this.downloadingItems.add(0, fileInfo);
            this.downloadingAdapter.addAll(this.downloadingItems);

            // A restarted entry also leaves the complete list; it is found by key in the same way.
            int completeIndex = -1;
            for (int i1 = 0; i1 < this.completeItems.size(); i1++) {
                if (this.completeItems.get(i1).getKey().equals(fileInfo.getKey())) {
                    completeIndex = i1;
                }
            }
            if ((completeIndex > -1)
                    && (completeIndex < this.completeItems.size())) {
                this.completeAdapter.remove((DownloadInfo) this.completeItems
                        .get(completeIndex));
                this.completeItems.remove(completeIndex);
            }
        }
        // Chooses the same sections as refreshLists. It also moves the shown list to its first
        // row, which is where entries are inserted at index 0.
        if (activity.currentTab == ModuleType.download) {
            if (downloadingItems.size() + completeItems.size() == 0) {
                viewHolder.downloadingLayout.setVisibility(View.GONE);
                viewHolder.completeLayout.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);
                viewHolder.tipsText.setText("下载列表为空！");
            } else if (downloadingItems.size() == 0) {
                viewHolder.downloadingLayout.setVisibility(View.GONE);
                viewHolder.completeLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyView.setVisibility(View.GONE);
                viewHolder.completeList.setSelection(0);
            } else if (completeItems.size() == 0) {
                viewHolder.downloadingLayout.setVisibility(View.VISIBLE);
                viewHolder.completeLayout.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.GONE);
                viewHolder.downloadingList.setSelection(0);
            } else {
                viewHolder.downloadingLayout.setVisibility(View.VISIBLE);
                viewHolder.completeLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyView.setVisibility(View.GONE);
                viewHolder.downloadingList.setSelection(0);
            }
            // 关键！
            CommonUtils.fitListViewHeight(viewHolder.downloadingList);
            CommonUtils.fitListViewHeight(viewHolder.completeList);
            downloadingAdapter.notifyDataSetChanged();
            completeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(String userDomain, String path) {
        if (this.activity.currentTab == ModuleType.download) {
            DownloadInfo findFileInfo = this.downloadManager.findFileInfo(
                    userDomain, path);
            for (int i = 0; i < this.downloadingAdapter.getCount(); i++)
                if ((findFileInfo != null)
                        && (findFileInfo.getKey().equals(
                        ((DownloadInfo) this.downloadingAdapter
                                .getItem(i)).getKey()))) {
                    ((DownloadInfo) this.downloadingAdapter.getItem(i))
                            .setCompleteSize(findFileInfo.getCompleteSize());
                    ((DownloadInfo) this.downloadingAdapter.getItem(i))
                            .setProgress(findFileInfo.getProgress());
                    ((DownloadInfo) this.downloadingAdapter.getItem(i))
                            .setStatus(findFileInfo.getStatus());
                    // Widgets are updated only when the list has a child view at this index;
                    // otherwise the copied data shows only on the next redraw.
                    if (viewHolder.downloadingList
                            .getChildAt(i) != null) {
                        ProgressBar pb = (ProgressBar) viewHolder.downloadingList
                                .getChildAt(i).findViewById(
                                        R.id.download_item_progressbar);
                        pb.setProgress(findFileInfo.getProgress());
                        ((TextView) viewHolder.downloadingList
                                .getChildAt(i).findViewById(
                                        R.id.download_item_size))
                                .setText(CommonUtils.formatFileSize(findFileInfo
                                        .getCompleteSize())
                                        + "/"
                                        + CommonUtils.formatFileSize(findFileInfo
                                        .getFileSize()));
                        ImageView imageview = (ImageView) viewHolder.downloadingList
                                .getChildAt(i).findViewById(
                                        R.id.download_item_btn);
                        TextView Status = (TextView) viewHolder.downloadingList
                                .getChildAt(i).findViewById(
                                        R.id.download_item_tips);
                        // Status 1 and status 2 show the stop icon and the running bar; status 3
                        // shows the start icon and the stopped bar. Any other status leaves the
                        // text, icon and bar unchanged.
                        switch (findFileInfo.getStatus()) {
                            case 1:
                                Status.setText("正在下载");
                                imageview.setImageResource(R.drawable.dowload_item_stop);
                                pb.setProgressDrawable(activity
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.download_start_progressbar));
                                break;
                            case 2:
                                Status.setText("等待下载");
                                imageview.setImageResource(R.drawable.dowload_item_stop);
                                pb.setProgressDrawable(activity
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.download_start_progressbar));
                                break;
                            case 3:
                                Status.setText("已暂停");
                                imageview.setImageResource(R.drawable.download_item_start);
                                pb.setProgressDrawable(activity
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.download_stop_progressbar));
                                break;
                            default:
                                break;
                        }
                    }

                }

        }
    }

    /**
     * Clears the mark on every entry of both lists and redraws them.
     */
    @Override
    public void onSelectTwo() {
        for (int i = 0; i < this.downloadingAdapter.getCount(); i++) {
            ((DownloadInfo) this.downloadingAdapter.getItem(i)).setRunning(false);
        }
        this.downloadingAdapter.notifyDataSetChanged();

        for (int i = 0; i < this.completeAdapter.getCount(); i++) {
            ((DownloadInfo) this.completeAdapter.getItem(i)).setRunning(false);
        }
        this.completeAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode by undoing enterEditMode: it hides the delete bar, clears every mark,
     * allows long presses again and switches both adapters out of their select modes.
     */
    @Override
    public void onSelectThree() {
        this.viewHolder.bottomBar.setVisibility(View.GONE);
        // 清除所有选择记录
        for (int i = 0; i < this.downloadingAdapter.getCount(); i++)
            ((DownloadInfo) this.downloadingAdapter.getItem(i)).setRunning(false);
        for (int i = 0; i < this.completeAdapter.getCount(); i++)
            ((DownloadInfo) this.completeAdapter.getItem(i)).setRunning(false);
        this.viewHolder.downloadingList.setLongClickable(true);
        this.viewHolder.completeList.setLongClickable(true);
        this.downloadingAdapter.setEditMode(false);
        this.completeAdapter.setSelectMode(false);
    }

    /**
     * Starts a new worker thread on each call once the view exists, and the results arrive through
     * refreshHandler. Before onCreateView it does nothing. Overlapping calls each assign the lists
     * when they finish.
     */
    public void loadData() {
        if (viewHolder != null) {
            new Thread(new LoadDataRunnable(this)).start();
        }
    }


    /**
     * Created with the fragment, so it delivers messages to the looper of the thread that builds
     * the fragment. DownloadFragment builds this fragment inside a Runnable posted to the view,
     * which runs on the main thread, where refreshLists can touch views.
     */
    RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * 进入编辑模式，尚未选择任何一个文件，应该是编辑模式的起始状态了
     */
    public void enterEditMode() {
        // Registers this fragment with the activity as its selection listener. It then shows the
        // delete bar and turns off long presses, so the row menu cannot open while the user is
        // selecting.
        this.activity.setSelectionListener(this);
        this.viewHolder.bottomBar.setVisibility(View.VISIBLE);
        // 进入编辑模式就设置不能展开列表了
        this.downloadingAdapter.setEditMode(true);
        this.completeAdapter.setSelectMode(true);
        this.viewHolder.downloadingList.setLongClickable(false);
        this.viewHolder.completeList.setLongClickable(false);
        // The label counts marks that are already set, such as the row that ItemMenuListener3
        // marks before it calls here.
        updateSelectAllText();
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is handled; other views are ignored.
        switch (v.getId()) {
            case R.id.download_download_delete:
                showDeleteConfirm();
                break;
        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.log("DownloadDownloadFragment-->onCreate");
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by MainActivity.
        this.activity = ((MainActivity) getActivity());
        this.created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.log("DownloadDownloadFragment-->onCreateView");
        View v = inflater.inflate(R.layout.download_download, container, false);
        viewHolder = new DownloadViewHolder(this);
        // 底部删除按钮
        viewHolder.bottomBar = ((LinearLayout) v.findViewById(R.id.download_download_bottom));
        viewHolder.deleteButton = ((LinearLayout) v.findViewById(R.id.download_download_delete));
        viewHolder.deleteButton.setOnClickListener(this);
        // 正在下载列表
        viewHolder.downloadingLayout = ((LinearLayout) v.findViewById(R.id.download_download_downloading));
        // 已下列表
        viewHolder.completeLayout = ((LinearLayout) v.findViewById(R.id.download_download_complete));
        // Empty占位布局，初始化时候是显示的，加载数据完毕则显示对应的列表，其他的列表、其内容则隐藏
        viewHolder.emptyView = ((ScrollView) v.findViewById(R.id.download_download_empty));
        // 提示TextView
        viewHolder.tipsText = ((TextView) v.findViewById(R.id.download_download_tips));
        // 正在下载列表ListView
        viewHolder.downloadingList = ((ListView) v.findViewById(R.id.download_download_downloading_list));
        // 已下载列表ListView
        viewHolder.completeList = ((ListView) v.findViewById(R.id.download_download_complete_list));
        this.downloadingAdapter = new DownloadAdapter(this.activity);
        this.completeAdapter = new CompleteFileAdapter(this.activity);
        viewHolder.downloadingList.setAdapter(this.downloadingAdapter);
        viewHolder.completeList.setAdapter(this.completeAdapter);
        // This registration routes onProgress and onComplete here. The lists stay null until the
        // first load, which onProgress checks for.
        this.activity.setDownloadCallback(this);
        this.downloadManager = new TransferDao(this.activity);
        viewHolder.downloadingList
                .setOnItemClickListener(this);
        viewHolder.downloadingList
                .setOnItemLongClickListener(this);
        viewHolder.completeList
                .setOnItemClickListener(this);
        viewHolder.completeList
                .setOnItemLongClickListener(this);
        /**
         * 初始化加载
         */
        viewHolder.downloadingLayout.setVisibility(View.GONE);
        viewHolder.completeLayout.setVisibility(View.GONE);
        viewHolder.emptyView.setVisibility(View.VISIBLE);
        viewHolder.tipsText.setText("正在加载中...");
        this.activity.showLoadingDialog();
        // 开始加载数据
        loadData();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.download_download_downloading_list:
                if (this.activity.selectMode == SelectState.selected) {
                    if (((DownloadInfo) parent.getAdapter().getItem(position))
                            .getRunning())
                        ((DownloadInfo) parent.getAdapter().getItem(position))
                                .setRunning(false);
                    else
                        ((DownloadInfo) parent.getAdapter().getItem(position))
                                .setRunning(true);
                    this.downloadingAdapter.notifyDataSetChanged();
                    updateSelectAllText();
                }
                break;
            case R.id.download_download_complete_list:
                if (this.activity.selectMode == SelectState.selected) {
                    if (((DownloadInfo) parent.getAdapter().getItem(position))
                            .getRunning())
                        ((DownloadInfo) parent.getAdapter().getItem(position))
                                .setRunning(false);
                    else
                        ((DownloadInfo) parent.getAdapter().getItem(position))
                                .setRunning(true);
                    this.completeAdapter.notifyDataSetChanged();
                    updateSelectAllText();
                } else {
                    String path = ((DownloadInfo) parent.getAdapter().getItem(position)).getKey();
                    this.activity.openDownloadedFile(path);
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.download_download_downloading_list:
                view.findViewById(R.id.download_item).setSelected(true);
                this.showItemMenu(parent, view, position);
                return true;
            case R.id.download_download_complete_list:
                view.findViewById(R.id.download_item).setSelected(true);
                this.showItemMenu(parent, view, position);
                return true;
        }
        return false;

    }

    @Override
    public void onResume() {
        AppLog.log("DownloadDownloadFragment-->onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        AppLog.log("DownloadDownloadFragment-->onStart");
        super.onStart();
    }

    /**
     * 可见状态变化时记录日志
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // created is set in onCreate, so visibility hints that arrive before onCreate are not
        // logged.
        if (this.created) {
            if (isVisibleToUser) {
                AppLog.log("DownloadDownloadFragment-->isVisibleToUser==true");
            } else {
                AppLog.log("DownloadDownloadFragment-->isVisibleToUser==false");
            }
        }
    }


}
