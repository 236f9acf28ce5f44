/*
 * Shows shared-sync entries in the same pull-to-refresh layout as CloudDiskFragment, with
 * TransferTask rows from PersonAdapter and a FileAttributes stack for the path. The root level is
 * fetched with fetchAllFileShares and every deeper level with fetchEnterFileShares, both replying
 * to SharedSyncHandler. Tapping a row with progress 0 pushes it and reloads; other rows become the
 * single selection, whose permission string decides the flag passed to the activity. back() pops
 * one level, and pageMode tells the handler whether to clear rows on failure.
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
import com.galrotix.cloudmobilenew.adapter.PersonAdapter;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.NavigationListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.OtherFileActivity;

import java.util.ArrayList;
import java.util.List;

public class SharedSyncFragment
    extends Fragment
    implements
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    NavigationListener,
    PullToRefreshBase.OnRefreshListener<ListView>,
    PullToRefreshBase.OnPullEventListener<ListView> {

    /**
     * 1 empties the list before a fetch and on a failed reply; 2, set by pull-to-refresh, keeps
     * the rows until the reply arrives.
     */
    int pageMode = 1;
    /**
     * Index 0 is the root built in loadFiles; the top is the folder shown and supplies both the
     * fetch arguments and the base for new folders.
     */
    List<FileAttributes> folderStack = new ArrayList<>();
    Handler handler = new SharedSyncHandler(this);

    TextView tipsView;
    PullToRefreshListView listView;
    private ScrollView emptyView;
    CreateDialog inputDialog;
    PersonAdapter adapter;
    OtherFileActivity activity;

    /**
     * The single row marked with setFinished(true), or null; cleared on each load.
     */
    private TransferTask selectedItem;

    /**
     * Starts a fetch and returns; SharedSyncHandler fills the list with the reply's items or shows
     * the error.
     */
    private void loadFiles() {
        if (pageMode == 1) {
            adapter.clear();
        }
        tipsView.setText("正在加载中...");
        // the navigation stack always starts with the root entry
        if (folderStack.size() == 0) {
            FileAttributes f = new FileAttributes();
            f.setType(0);
            f.setName("共享同步");
            f.setPath("");
            f.setCreateTime("");
            f.setOwnerId(null);
            f.setSize(0);
            f.setModifyTime("");
            f.setHash("共享同步");
            f.setExt("asc");
            f.setSourceId("fileName");
            f.setVersionNum(0);
            f.setVersionSize(0);
            // Unlike the cloud root, these extra fields are set too; for deeper entries
            // onItemClick fills them from the tapped row.
            f.setRecycleObj("");
            f.setTag("");
            f.setDelHistory(0);
            f.setOriginalOwnerType(0);
            f.setRemark("");
            f.setShareInfo("");
            folderStack.add(f);
        }
        // Clearing the selection first makes onCancel send empty values, since the rows are about
        // to change.
        selectedItem = null;
        onCancel();
        // Reports depth to the activity: 1 at the root, 2 one level down.
        activity.setSecondTabPage(folderStack.size());
            // A stack of one is the root, listed with fetchAllFileShares from four of the top's
            // fields; deeper levels pass ten, adding path, recycleObj, delHistory, remark, tag and
            // originalOwnerType.
            if (folderStack.size() > 1) {
                CloudApi.getInstance(activity).fetchEnterFileShares(
                        folderStack.get(folderStack.size() - 1).getVersionNum(),
                        folderStack.get(folderStack.size() - 1).getVersionSize(),
                        folderStack.get(folderStack.size() - 1).getSourceId(),
                        folderStack.get(folderStack.size() - 1).getExt(),
                        folderStack.get(folderStack.size() - 1).getPath(),
                        folderStack.get(folderStack.size() - 1).getRecycleObj(),
                        folderStack.get(folderStack.size() - 1).getDelHistory(),
                        folderStack.get(folderStack.size() - 1).getRemark(),
                        folderStack.get(folderStack.size() - 1).getTag(),
                        folderStack.get(folderStack.size() - 1).getOriginalOwnerType(),
                        handler, ShareScope.all, false);
            } else {
                CloudApi.getInstance(activity).fetchAllFileShares(
                        folderStack.get(folderStack.size() - 1).getVersionNum(),
                        folderStack.get(folderStack.size() - 1).getVersionSize(),
                        folderStack.get(folderStack.size() - 1).getSourceId(),
                        folderStack.get(folderStack.size() - 1).getExt(),
                        handler, ShareScope.all, false);
            }
    }

    private void showCreateFolderDialog() {
        inputDialog = new CreateDialog(activity);
        inputDialog.setButtonTitles("\u53d6\u6d88", "\u786e\u5b9a");
        inputDialog.setTitle("\u65b0\u5efa\u6587\u4ef6\u5939");
        inputDialog.setListener(new SharedFolderDialogListener(this));
        inputDialog.show();
    }

    @Override
    public void onConfirm() {
        // Opens the new-folder dialog; SharedFolderDialogListener creates the folder under the top
        // of folderStack.
        showCreateFolderDialog();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        pageMode = 2;
        loadFiles();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, State pullToRefreshMode,
            Mode pullToRefreshStatus) {
        // Labels are set only in the pull state, and the last-updated text is the time of the
        // pull.
        if (pullToRefreshMode.equals(State.PULL_TO_REFRESH)) {
            pullToRefreshBase.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            pullToRefreshBase.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            pullToRefreshBase.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
        }
    }

    @Override
    public void onCancel() {
        if (selectedItem !=null) {
            // For example, md5 10011 is five characters ending in 1, so true is passed; 10010, a
            // four-character string or null passes false.
            String attr = selectedItem.getMd5();
            // the last of the five permission flags decides the boolean passed on
            if (attr != null && attr.length() == 5 && attr.substring(attr.length() - 1, attr.length()).equals("1")) {
                // In both branches the last argument is the top hash, then /, then the row's
                // filePath, e.g. A/x.
                activity.setFileInfo(selectedItem.getFilePath(), selectedItem.getFileName(), true, folderStack.get(folderStack.size() - 1).getHash() + "/" + selectedItem.getFilePath());
            } else {
                activity.setFileInfo(selectedItem.getFilePath(), selectedItem.getFileName(), false, folderStack.get(folderStack.size() - 1).getHash() + "/" + selectedItem.getFilePath());
            }
        } else {
            // With nothing selected the activity gets empty strings and true.
            activity.setFileInfo("", "", true, "");
        }
    }

    @Override
    public void back() {
        // From [root, A] the pop returns to [root]; popping the root empties the stack and
        // loadFiles rebuilds it, so the root just reloads.
        pageMode = 1;
        folderStack.remove(folderStack.size() - 1);
        loadFiles();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before onCreateView, which builds the adapter and starts the first
        // load with it.
        activity = (OtherFileActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_other_file_yunpan, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.app_other_file_yunpan_list);
        emptyView = (ScrollView) view.findViewById(R.id.app_other_file_yunpan_empty);
        adapter = new PersonAdapter(activity);
        adapter.setShowCheckbox(true);
        listView.setEmptyView(emptyView);
        tipsView = (TextView) view.findViewById(R.id.app_other_file_yunpan_tips);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Hands this fragment to the activity as its share-side NavigationListener.
        activity.setSecondTabCallback(this);
        // adapter and tipsView must exist before this load, as loadFiles writes to both.
        loadFiles();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A row with progress 0 is opened as a folder; any other row is selected.
        if (((TransferTask)adapterView.getAdapter().getItem(i)).getProgress() == 0) {
            String payType = folderStack.get(folderStack.size() - 1).getSourceId();
            String downloadLinks = folderStack.get(folderStack.size() - 1).getExt();
            FileAttributes f = new FileAttributes();
            // Type is always 0 here, where CloudDiskFragment takes it from the row.
            f.setType(0);
            f.setModifyTime("");
            f.setExt(downloadLinks);
            f.setSourceId(payType);
            f.setVersionNum(0);
            f.setVersionSize(0);
            // name takes the row's filePath and path its fileName; name feeds the hash below,
            // matching the filePath that onCancel sends.
            f.setName(((TransferTask)adapterView.getAdapter().getItem(i)).getFilePath());
            f.setPath(((TransferTask)adapterView.getAdapter().getItem(i)).getFileName());
            f.setCreateTime(((TransferTask)adapterView.getAdapter().getItem(i)).getConfig().getHash());
            f.setOwnerId(((TransferTask)adapterView.getAdapter().getItem(i)).getConfig().getExt());
            f.setSize(0);
            // A parent hash of A and a filePath of x give A/x.
            f.setHash(folderStack.get(folderStack.size() - 1).getHash() + "/" + f.getName());
            // These six fields become the extra fetchEnterFileShares arguments once this entry is
            // on top.
            f.setRecycleObj(((TransferTask)adapterView.getAdapter().getItem(i)).getMd5());
            f.setTag(((TransferTask)adapterView.getAdapter().getItem(i)).getUrl());
            f.setDelHistory(((TransferTask)adapterView.getAdapter().getItem(i)).getErrorCode());
            f.setOriginalOwnerType(((TransferTask)adapterView.getAdapter().getItem(i)).getSpeed());
            f.setRemark(((TransferTask)adapterView.getAdapter().getItem(i)).getTargetDir());
            f.setShareInfo(((TransferTask)adapterView.getAdapter().getItem(i)).getTitle());
            folderStack.add(f);
            pageMode = 1;
            loadFiles();
        } else {
            if (selectedItem == null) {
                ((TransferTask)adapterView.getAdapter().getItem(i)).setFinished(true);
                selectedItem = ((TransferTask)adapterView.getAdapter().getItem(i));
            } else {
                // The previous row is unmarked before the new one is set, so at most one row stays
                // marked and tapping it again keeps it.
                selectedItem.setFinished(false);
                ((TransferTask)adapterView.getAdapter().getItem(i)).setFinished(true);
                selectedItem = ((TransferTask)adapterView.getAdapter().getItem(i));
            }
            onCancel();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // No fetch here; loads come from onCreateView and user actions.
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
