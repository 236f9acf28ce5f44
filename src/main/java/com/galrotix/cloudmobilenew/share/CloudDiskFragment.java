/*
 * Drives a pull-to-refresh list of cloud entries for OtherFileActivity, keeping the path into the
 * folder tree as a stack of FileAttributes whose top decides what is fetched. Tapping a row either
 * pushes a child entry and reloads or marks that row as the single selection, and back() pops one
 * level and reloads. loadFiles only sends the request; CloudDiskHandler later fills adapter and
 * tipsView, so the view fields must be set in onCreateView before the first load. pageMode, shared
 * with the handler, decides whether rows are cleared before a reply arrives.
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
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.NavigationListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.OtherFileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the user's own cloud files with the same stack model as SharedSyncFragment. Every level,
 * the root included, is fetched with getUserFileList.
 */
public class CloudDiskFragment
    extends Fragment
    implements
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    NavigationListener,
    PullToRefreshBase.OnRefreshListener<ListView>,
    PullToRefreshBase.OnPullEventListener<ListView> {

    /**
     * 1 empties the list before a fetch and again on a failed reply; 2, set by pull-to-refresh and
     * after a folder is created, keeps the old rows until the reply replaces them.
     */
    int pageMode = 1;
    /**
     * Index 0 is the root built in loadFiles and the last element is the folder on screen;
     * CloudFolderDialogListener also reads the top to know where to create a folder.
     */
    List<FileAttributes> folderStack = new ArrayList<FileAttributes>();
    Handler handler = new CloudDiskHandler(this);

    TextView tipsView;
    PullToRefreshListView listView;
    private ScrollView emptyView;
    CreateDialog inputDialog;
    YunpanAdapter adapter;
    OtherFileActivity activity;
    /**
     * The one row marked with setFolder(true), or null when nothing is picked; it is reset on
     * every load because the rows are replaced.
     */
    private FileInfo selectedItem;


    /**
     * Package-private so CloudDiskHandler can reload after a folder is created. The reply is not
     * awaited here; it comes back to handler as what 1 or what 0.
     */
    final void loadFiles() {
        if (pageMode == 1) {
            adapter.clear();
        }
        tipsView.setText("正在加载中...");
        // the navigation stack always starts with the root entry
        if (folderStack.size() == 0) {
            FileAttributes f = new FileAttributes();
            f.setType(0);
            f.setName("\u6211\u7684\u4e91\u76d8");
            f.setPath("");
            f.setCreateTime("");
            f.setOwnerId(null);
            f.setSize(0);
            f.setModifyTime("");
            f.setHash("\u6211\u7684\u4e91\u76d8");
            f.setExt("asc");
            f.setSourceId("fileName");
            f.setVersionNum(0);
            f.setVersionSize(0);
            folderStack.add(f);
        }
        // Dropping the selection first makes onCancel hand empty values to the activity, since the
        // selected row is about to be replaced.
        selectedItem = null;
        onCancel();
        // Tells the activity the current depth, for example 1 at the root and 2 one folder down.
        activity.showDownloadNotification(folderStack.size());
        // The root entry's empty file and user ids are passed as they are.
        CloudApi.getInstance(activity).getUserFileList(
                folderStack.get(folderStack.size() - 1).getCreateTime(),
                folderStack.get(folderStack.size() - 1).getType(),
                folderStack.get(folderStack.size() - 1).getPath(),
                folderStack.get(folderStack.size() - 1).getModifyTime(),
                folderStack.get(folderStack.size() - 1).getVersionNum(),
                folderStack.get(folderStack.size() - 1).getVersionSize(),
                folderStack.get(folderStack.size() - 1).getExt(),
                folderStack.get(folderStack.size() - 1).getSourceId(),
                handler, false);
    }

    private void showCreateFolderDialog() {
        inputDialog = new CreateDialog(activity);
        inputDialog.setButtonTitles("\u53d6\u6d88", "\u786e\u5b9a");
        inputDialog.setTitle("\u65b0\u5efa\u6587\u4ef6\u5939");
        inputDialog.setListener(new CloudFolderDialogListener(this));
        inputDialog.show();
    }

    @Override
    public void onConfirm() {
        // NavigationListener's confirm opens the new-folder dialog; the folder is then created
        // under the top of folderStack.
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
        // Labels are reset only while the list is being pulled, and the last-updated text shows
        // the time of the pull, not of the last finished load.
        if (pullToRefreshMode.equals(State.PULL_TO_REFRESH)) {
            pullToRefreshBase.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            pullToRefreshBase.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            pullToRefreshBase.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated)  + " : " + label);
        }
    }

    @Override
    public void onCancel() {
        // The last argument joins the top entry's hash and the row's id, so a top hash of A and a
        // row id of x give A/x.
        if (selectedItem !=null) {
            activity.setFileInfo(selectedItem.getId(), selectedItem.getPath(), true, folderStack.get(folderStack.size() - 1).getHash() + "/" + selectedItem.getId());
        } else {
            activity.setFileInfo("", "", true, "");
        }
    }

    @Override
    public void back() {
        // From [root, A] the pop leaves [root] and the root is fetched again; popping the root
        // itself empties the stack and loadFiles rebuilds it.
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
        // The cast assumes the host is OtherFileActivity; activity must be set before
        // onCreateView, which uses it for the adapter and the first load.
        activity = (OtherFileActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_other_file_yunpan, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.app_other_file_yunpan_list);
        emptyView = (ScrollView) view.findViewById(R.id.app_other_file_yunpan_empty);
        adapter = new YunpanAdapter(activity);
        adapter.setSelectMode(true);
        listView.setEmptyView(emptyView);
        tipsView = (TextView) view.findViewById(R.id.app_other_file_yunpan_tips);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Registers this fragment with the activity as the first tab's NavigationListener.
        activity.setFirstTabCallback(this);
        // adapter and tipsView must exist before this first load, as loadFiles clears the adapter
        // and writes the tips.
        loadFiles();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A row whose version is 0 is treated as a folder and opened; any other row is selected
        // instead.
        if (((FileInfo)adapterView.getAdapter().getItem(i)).getVersion() == 0) {
            // The child inherits the parent's sourceId and ext, so they stay the same at every
            // depth below the root.
            String payType = folderStack.get(folderStack.size() - 1).getSourceId();
            String downloadLinks = folderStack.get(folderStack.size() - 1).getExt();
            FileAttributes f = new FileAttributes();
            // These fields become the child's getUserFileList arguments: type from the row's size,
            // createTime from its hash, ownerId from its ext.
            f.setType(((FileInfo)adapterView.getAdapter().getItem(i)).getSize());
            f.setModifyTime("");
            f.setExt(downloadLinks);
            f.setSourceId(payType);
            f.setVersionNum(0);
            f.setVersionSize(0);
            f.setName(((FileInfo)adapterView.getAdapter().getItem(i)).getId());
            f.setPath(((FileInfo)adapterView.getAdapter().getItem(i)).getPath());
            f.setCreateTime(((FileInfo)adapterView.getAdapter().getItem(i)).getHash());
            f.setOwnerId(((FileInfo)adapterView.getAdapter().getItem(i)).getExt());
            f.setSize(0);
            // Hashes chain down the stack: a parent hash of A and a row id of x give A/x, which
            // onCancel and the create-folder request build on.
            f.setHash(folderStack.get(folderStack.size() - 1).getHash() + "/" + f.getName());
            folderStack.add(f);
            pageMode = 1;
            loadFiles();
        } else {
            if (selectedItem == null) {
                ((FileInfo)adapterView.getAdapter().getItem(i)).setFolder(true);
                selectedItem = ((FileInfo)adapterView.getAdapter().getItem(i));
            } else {
                // Only one row stays marked: the previous one is cleared before the new one is
                // set, so tapping the same row twice keeps it selected.
                selectedItem.setFolder(false);
                ((FileInfo)adapterView.getAdapter().getItem(i)).setFolder(true);
                selectedItem = ((FileInfo)adapterView.getAdapter().getItem(i));
            }
            onCancel();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Nothing is fetched on resume; loading happens in onCreateView and on user actions.
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
