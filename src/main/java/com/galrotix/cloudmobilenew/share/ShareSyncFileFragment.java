/*
 * Offers the same browse, tick and share flow over the shared and synced file list. A stack of
 * FileAttributes tracks the open folder, loadFiles fetches the top entry's listing with replies
 * going to syncHandler, and commands arrive through onValue. The root is listed by
 * fetchAllFileShares and any deeper folder by fetchEnterFileShares, which reads extra fields that
 * the tap handler copies from the tapped TransferTask into the child entry. A row's tick is its
 * TransferTask finished flag. Sending first asks the server to create the share, and a successful
 * reply with what 3 on syncHandler hands the returned files to SendFilesTask.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FileListAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.ValueCallback;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.FileSendChoiceFileActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

public class ShareSyncFileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ValueCallback, OnRefreshListener<ListView>, OnPullEventListener<ListView> {
    PullToRefreshListView listView;
    FileListAdapter2 adapter;
    /**
     * A value of 1 clears rows before a load (navigation); 2 comes from pull-to-refresh and keeps
     * rows until the reply, which SyncMessageHandler also checks on failure.
     */
    int loadMode = 1;
    TextView tipsView;
    private ScrollView emptyView;
    FileSendChoiceFileActivity activity;
    /**
     * SyncMessageHandler reads loadMode, adapter, tipsView, listView and activity directly from
     * this fragment.
     */
    Handler syncHandler = new SyncMessageHandler(this);
    /**
     * Ticked-row count, kept in step by taps, select all, deselect all and updateSelectedCount,
     * and zeroed by each load.
     */
    private int selectedCount;
    /**
     * Index 0 is the root entry; the last element is the folder on screen.
     */
    private List<FileAttributes> pathStack = new ArrayList<FileAttributes>();

    private void loadFiles() {
        if (loadMode == 1) {
            adapter.clear();
        }
        selectedCount = 0;
        tipsView.setText("正在加载中...");
        // first load: push the root entry
        if (pathStack.size() == 0) {
            FileAttributes curAttr = new FileAttributes();
            curAttr.setSize(0);
            curAttr.setName("共享同步");
            curAttr.setPath("");
            curAttr.setCreateTime("");
            curAttr.setOwnerId(null);
            curAttr.setType(0);
            curAttr.setModifyTime("");
            curAttr.setHash("共享同步");
            curAttr.setExt("asc");
            curAttr.setSourceId("fileName");
            curAttr.setVersionNum(0);
            curAttr.setVersionSize(0);
            // The root also fills the fields that only deeper listings read, so every entry on the
            // stack has them set.
            curAttr.setRecycleObj("");
            curAttr.setRemark("");
            curAttr.setDelHistory(0);
            curAttr.setOriginalOwnerType(0);
            curAttr.setTag("");
            curAttr.setShareInfo("");
            pathStack.add(curAttr);
        }
        // Depth picks the call: the root alone uses fetchAllFileShares, and any pushed folder
        // passes its extra fields to fetchEnterFileShares; both use ShareScope.all.
        if (pathStack.size() > 1) {
            CloudApi.getInstance(activity).fetchEnterFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack
                    .get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack
                    .get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getPath(),
                    pathStack.get(pathStack.size() - 1).getRecycleObj(), pathStack.get(pathStack.size() - 1).getDelHistory(),
                    pathStack.get(pathStack.size() - 1).getRemark(), pathStack.get(pathStack.size() - 1).getTag(),
                    pathStack.get(pathStack.size() - 1).getOriginalOwnerType(), syncHandler, ShareScope.all, false);
        } else {
            CloudApi.getInstance(activity).fetchAllFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack
                    .get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack
                    .get(pathStack.size() - 1).getExt(), syncHandler, ShareScope.all, false);
        }
    }

    /**
     * Called by syncHandler once the share reply succeeds; the recipient messaging then runs on a
     * new thread.
     */
    void sendFiles(List<ReceiveFileInfo> files) {
        new Thread(new SendFilesTask(this, files)).start();
    }

    /**
     * Recounts ticked rows from the adapter; rows ticked, ticked, unticked give 2.
     */
    private void updateSelectedCount() {
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFinished()) {
                selectedCount++;
            }
        }
        refreshSelectAllLabel();
    }

    private void back() {
        // Pops back to the parent with rows cleared, or closes the screen when only the root is
        // left.
        if (pathStack.size() > 1) {
            loadMode = 1;
            pathStack.remove(pathStack.size() - 1);
            loadFiles();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }
    }

    /**
     * Joins the file ids of ticked rows with commas, e.g. ids 7 and 9 give 7,9, and requests the
     * share for the activity's groups and users; nothing ticked sends an empty string.
     */
    private void sendSelected() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFinished()) {
                sb.append(adapter.getItem(i).getFileId()).append(",");
            }
        }
        // Removes the comma left by the last append; the length check skips an empty buffer.
        if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }

        activity.showLoadingDialog();
        CloudApi.getInstance(activity).createShareForFiles(sb.toString(), activity.groupIds, activity.userIds, "1", syncHandler);
    }

    private void deselectAll() {
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFinished(false);
        }
        adapter.notifyDataSetChanged();
        refreshSelectAllLabel();
    }

    private void selectAll() {
        // The count equals the row total so the label switches to deselect all.
        selectedCount = adapter.getCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFinished(true);
        }
        adapter.notifyDataSetChanged();
        refreshSelectAllLabel();
    }

    /**
     * The deselect-all label appears only when every row is ticked, including an empty list where
     * 0 equals 0; otherwise select-all is shown.
     */
    final void refreshSelectAllLabel() {
        if (selectedCount == adapter.getCount()) {
            activity.selectAllText.setText("全不选");
        } else {
            activity.selectAllText.setText("全选");
        }
        activity.showDownloadNotification(selectedCount);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Reloads the same folder without clearing rows first.
        loadMode = 2;
        loadFiles();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView>
                                    refreshView, State state, Mode direction) {
        // Only the pulling state refreshes the labels, so the last-updated stamp is the time of
        // this pull.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            String currentDate = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + currentDate);
        }
    }

    @Override
    public void onValue(String key, Object value, int type) {
        // This fragment answers only commands tagged with type 1.
        if (type == 1) {
            if ("selectAll".equals(key)) {
                selectAll();
            }
            if ("selectAllNot".equals(key)) {
                deselectAll();
            }
            if ("send".equals(key)) {
                sendSelected();
            }
            if ("isSelectAll".equals(key)) {
                refreshSelectAllLabel();
            }
            if ("onItemSelect".equals(key)) {
                updateSelectedCount();
            }
            if ("back".equals(key)) {
                back();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be FileSendChoiceFileActivity, or this cast throws ClassCastException.
        activity = ((FileSendChoiceFileActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_other_file_yunpan, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.app_other_file_yunpan_list);
        emptyView = (ScrollView) view.findViewById(R.id.app_other_file_yunpan_empty);
        adapter = new FileListAdapter2(activity);
        adapter.setEditMode(true);
        listView.setEmptyView(emptyView);
        tipsView = (TextView) view.findViewById(R.id.app_other_file_yunpan_tips);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Registration and the first load follow view setup because both use the adapter and
        // tipsView.
        activity.addListener(this);
        loadFiles();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TransferTask item = (TransferTask) parent.getAdapter().getItem(position);
        // an unselected folder opens; anything else toggles its selection
        if (item.getProgress() == 0 && !item.isFinished()) {
            String sign = pathStack.get(pathStack.size() - 1).getSourceId();
            String id0 = pathStack.get(pathStack.size() - 1).getExt();
            FileAttributes curAttr = new FileAttributes();
            curAttr.setSize(0);
            curAttr.setModifyTime("");
            curAttr.setExt(id0);
            curAttr.setSourceId(sign);
            curAttr.setVersionNum(0);
            curAttr.setVersionSize(0);
            // Name takes the row's file path and path takes its file name, in that order; the hash
            // below builds on the name.
            curAttr.setName(item.getFilePath());
            curAttr.setPath(item.getFileName());
            curAttr.setCreateTime(item.getConfig().getHash());
            curAttr.setOwnerId(item.getConfig().getExt());
            // Type is always 0 here, whereas the cloud drive fragment copies the row size.
            curAttr.setType(0);
            curAttr.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/" + curAttr.getName());
            // All of these except shareInfo are read back by fetchEnterFileShares in loadFiles
            // while this entry is on top.
            curAttr.setRecycleObj(item.getMd5());
            curAttr.setRemark(item.getTargetDir());
            curAttr.setDelHistory(item.getErrorCode());
            curAttr.setOriginalOwnerType(item.getSpeed());
            curAttr.setTag(item.getUrl());
            curAttr.setShareInfo(item.getTitle());
            pathStack.add(curAttr);
            loadMode = 1;
            loadFiles();
        } else {
            if (item.isFinished()) {
                // Each toggle steps the count by one, so it stays equal to a full recount.
                selectedCount--;
                item.setFinished(false);
            } else {
                selectedCount++;
                item.setFinished(true);
            }
            adapter.notifyDataSetChanged();
            refreshSelectAllLabel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
