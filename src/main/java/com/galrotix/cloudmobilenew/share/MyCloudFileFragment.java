/*
 * Lets the user walk their cloud drive folder by folder and tick entries to share with the groups
 * and users picked in the host FileSendChoiceFileActivity. The open path is a stack of
 * FileAttributes. loadFiles asks CloudApi for the listing of the top entry and hands the reply to
 * cloudHandler. Tapping an unticked item whose version is 0 pushes a child entry, and a back
 * command pops one or closes the activity at the root. The tick on each row is its FileInfo folder
 * flag, counted in selectedCount and mirrored by refreshSelectAllLabel into the activity's toggle
 * label and notification, while the activity drives select, deselect, send and back through
 * onValue.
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
import com.galrotix.cloudmobilenew.adapter.YunpanListAdapter;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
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

public class MyCloudFileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ValueCallback, OnRefreshListener<ListView>, OnPullEventListener<ListView> {
    TextView tipsView;
    PullToRefreshListView listView;
    YunpanListAdapter adapter;
    /**
     * A value of 1 clears the rows before a load, as when entering or leaving a folder; 2 is set
     * by pull-to-refresh and keeps the current rows on screen while the request runs.
     */
    int loadMode = 1;
    /**
     * Receives the replies of every CloudApi call made here; a Handler built without a Looper
     * argument binds to the thread that constructs the fragment.
     */
    Handler cloudHandler = new TransferMessageHandler(this);
    /**
     * Assigned in onCreate; onCreateView and every later method dereference it.
     */
    FileSendChoiceFileActivity activity;
    /**
     * Count of ticked rows. Each load resets it, taps step it, select all and deselect all set it
     * outright, and an onItemSelect command recounts it.
     */
    private int selectedCount;
    private ScrollView emptyView;
    /**
     * Element 0 is the root entry pushed by the first load and the last element is the folder on
     * screen, so the list is never empty once loadFiles has run.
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
            curAttr.setName("我的云盘");
            curAttr.setPath("");
            curAttr.setCreateTime("");
            curAttr.setOwnerId(null);
            curAttr.setType(0);
            curAttr.setModifyTime("");
            curAttr.setHash("我的云盘");
            curAttr.setExt("asc");
            curAttr.setSourceId("fileName");
            curAttr.setVersionNum(0);
            curAttr.setVersionSize(0);
            pathStack.add(curAttr);
        }
        // Every argument is read from the top of pathStack, so one call serves the root and any
        // depth; the listing arrives later on cloudHandler, not as a return value.
        CloudApi.getInstance(activity).getUserFileList(pathStack.get(pathStack.size() - 1).getCreateTime(), pathStack.get(pathStack.size() - 1).getType(),
                pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getModifyTime(), pathStack.get(pathStack.size() - 1).getVersionNum(),
                pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(),
                pathStack.get(pathStack.size() - 1).getSourceId(), cloudHandler, false);
    }

    void sendFiles(List<ReceiveFileInfo> files) {
        new Thread(new SendFilesTask2(this, files)).start();
    }

    /**
     * Recounts from the rows instead of trusting the running total; rows ticked, unticked, ticked
     * give a count of 2.
     */
    private void updateSelectedCount() {
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFolder()) {
                selectedCount++;
            }
        }
        refreshSelectAllLabel();
    }

    private void back() {
        // With more than the root on the stack, drop the top and reload its parent with the rows
        // cleared; at the root, back closes the screen instead.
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
     * Joins the paths of ticked rows with commas, e.g. ticked paths a and b give a,b, then asks
     * the server to share them with the activity's group and user ids; with nothing ticked the
     * string sent is empty.
     */
    private void sendSelected() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFolder()) {
                sb.append(adapter.getItem(i).getPath()).append(",");
            }
        }
        // Every path is appended with a trailing comma, so the last character is always a comma
        // when the buffer is not empty; the length check leaves an empty buffer untouched.
        if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }

        activity.showLoadingDialog();
        CloudApi.getInstance(activity).createShareForFiles(sb.toString(), activity.groupIds, activity.userIds, "1", cloudHandler);
    }

    private void deselectAll() {
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFolder(false);
        }
        adapter.notifyDataSetChanged();
        refreshSelectAllLabel();
    }

    private void selectAll() {
        // Setting the count to the row total makes refreshSelectAllLabel switch to the
        // deselect-all label.
        selectedCount = adapter.getCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFolder(true);
        }
        adapter.notifyDataSetChanged();
        refreshSelectAllLabel();
    }

    /**
     * Shows the deselect-all label only when every row is ticked, e.g. 3 of 3, and select-all
     * otherwise, e.g. 2 of 3; an empty list counts as all ticked since 0 equals 0.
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
        // Keeps the rows on screen while the same folder reloads.
        loadMode = 2;
        loadFiles();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView>
                                    refreshView, State state, Mode direction) {
        // Labels and the last-updated stamp are set only while pulling, so the stamp shows the
        // time of the current pull.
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
        // Only commands tagged with type 0 are handled here; each key is tested in turn and
        // triggers only its own action.
        if (type == 0) {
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
        // The cast ties the fragment to FileSendChoiceFileActivity; any other host throws
        // ClassCastException here.
        activity = ((FileSendChoiceFileActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_other_file_yunpan, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.app_other_file_yunpan_list);
        emptyView = (ScrollView) view.findViewById(R.id.app_other_file_yunpan_empty);
        adapter = new YunpanListAdapter(activity);
        adapter.setEditMode(true);
        listView.setEmptyView(emptyView);
        tipsView = (TextView) view.findViewById(R.id.app_other_file_yunpan_tips);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Registration and the first load come last because loadFiles and the command handlers use
        // the adapter and views set up above.
        activity.addListener(this);
        loadFiles();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo item = (FileInfo) parent.getAdapter().getItem(position);
        // an unselected folder opens; anything else toggles its selection
        if (item.getVersion() == 0 && !item.isFolder()) {
            // The child inherits the parent's sourceId and ext, so every level passes the listing
            // call the same values the root was given.
            String sign = pathStack.get(pathStack.size() - 1).getSourceId();
            String id0 = pathStack.get(pathStack.size() - 1).getExt();
            FileAttributes curAttr = new FileAttributes();
            curAttr.setSize(0);
            curAttr.setModifyTime("");
            curAttr.setExt(id0);
            curAttr.setSourceId(sign);
            curAttr.setVersionNum(0);
            curAttr.setVersionSize(0);
            curAttr.setName(item.getId());
            curAttr.setPath(item.getPath());
            curAttr.setCreateTime(item.getHash());
            curAttr.setOwnerId(item.getExt());
            curAttr.setType(item.getSize());
            // The hash field accumulates a display path: a parent hash P and name Docs give
            // P/Docs.
            curAttr.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/" + curAttr.getName());
            pathStack.add(curAttr);
            loadMode = 1;
            loadFiles();
        } else {
            if (item.isFolder()) {
                // Unticking decrements and ticking increments, keeping the count equal to what
                // updateSelectedCount would compute.
                selectedCount--;
                item.setFolder(false);
            } else {
                selectedCount++;
                item.setFolder(true);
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
