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
import com.galrotix.cloudmobilenew.adapter.CloudFileAdapter;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FolderEntry;
import com.galrotix.cloudmobilenew.lib.InputDialog;
import com.galrotix.cloudmobilenew.lib.OtherFileCallback;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.OtherFileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the user's own cloud files with the same stack model as SharedSyncFragment. Every level,
 * the root included, is fetched with getAllFileList.
 */
public class CloudDiskFragment
    extends Fragment
    implements
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    OtherFileCallback,
    PullToRefreshBase.OnRefreshListener<ListView>,
    PullToRefreshBase.OnPullEventListener<ListView> {

    /**
     * 1 clears the rows before navigating. 2 keeps them until the reply arrives, and is used for
     * refresh and after a folder is created.
     */
    int pageMode = 1;
    List<FolderEntry> folderStack = new ArrayList<FolderEntry>();
    Handler handler = new CloudDiskHandler(this);

    TextView tipsView;
    PullToRefreshListView listView;
    private ScrollView emptyView;
    InputDialog inputDialog;
    CloudFileAdapter adapter;
    OtherFileActivity activity;
    private CloudFile selectedItem;


    /**
     * Package-visible so CloudDiskHandler can reload after a folder is created.
     */
    final void loadFiles() {
        if (pageMode == 1) {
            adapter.clear();
        }
        tipsView.setText("正在加载中...");
        // the navigation stack always starts with the root entry
        if (folderStack.size() == 0) {
            FolderEntry f = new FolderEntry();
            f.setType(0);
            f.setName("\u6211\u7684\u4e91\u76d8");
            f.setFileId("");
            f.setUserId("");
            f.setUserName(null);
            f.setStatus(0);
            f.setKeyword("");
            f.setPath("\u6211\u7684\u4e91\u76d8");
            f.setSortOrder("asc");
            f.setSortField("fileName");
            f.setPageIndex(0);
            f.setPageCount(0);
            folderStack.add(f);
        }
        // Cleared first, so onCancel reports an empty selection for the newly shown folder.
        selectedItem = null;
        onCancel();
        // The depth includes the root entry, so the root alone gives 1.
        activity.setCloudDepth(folderStack.size());
        // The root entry's empty file and user ids and null user name are passed as they are.
        CloudApi.getInstance(activity).getAllFileList(
                folderStack.get(folderStack.size() - 1).getFileId(),
                folderStack.get(folderStack.size() - 1).getUserId(),
                folderStack.get(folderStack.size() - 1).getUserName(),
                folderStack.get(folderStack.size() - 1).getType(),
                folderStack.get(folderStack.size() - 1).getPageIndex(),
                folderStack.get(folderStack.size() - 1).getPageCount(),
                folderStack.get(folderStack.size() - 1).getSortOrder(),
                folderStack.get(folderStack.size() - 1).getSortField(),
                handler, false);
    }

    /**
     * Each call creates a fresh dialog. CloudFolderDialogListener dismisses the one stored in
     * inputDialog.
     */
    private void showCreateFolderDialog() {
        inputDialog = new InputDialog(activity);
        inputDialog.setButtonTexts("\u53d6\u6d88", "\u786e\u5b9a");
        inputDialog.setTitle("\u65b0\u5efa\u6587\u4ef6\u5939");
        inputDialog.setInputListener(new CloudFolderDialogListener(this));
        inputDialog.show();
    }

    @Override
    public void onConfirm() {
        showCreateFolderDialog();
    }

    /**
     * Reloads the same folder in mode 2, so the current rows stay until the reply arrives.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        pageMode = 2;
        loadFiles();
    }

    /**
     * The labels are reset on each PULL_TO_REFRESH event, so the last-updated label shows this
     * pull's time.
     */
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, PullToRefreshBase.State pullToRefreshMode,
            PullToRefreshBase.Mode pullToRefreshStatus) {
        if (pullToRefreshMode.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            pullToRefreshBase.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            pullToRefreshBase.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            pullToRefreshBase.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated)  + " : " + label);
        }
    }

    /**
     * The boolean is always true here, whatever the file. An empty selection sends empty strings.
     */
    @Override
    public void onCancel() {
        if (selectedItem !=null) {
            activity.setSelectedFile(selectedItem.getName(), selectedItem.getId(), true, folderStack.get(folderStack.size() - 1).getPath() + "/" + selectedItem.getName());
        } else {
            activity.setSelectedFile("", "", true, "");
        }
    }

    /**
     * Pops the current folder and reloads its parent in mode 1. Popping the root is followed by
     * loadFiles rebuilding it.
     */
    @Override
    public void back() {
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
        // The host must be an OtherFileActivity, or this cast throws ClassCastException.
        activity = (OtherFileActivity) getActivity();
    }

    /**
     * The adapter and callback are set up before loadFiles, because loadFiles and the handler's
     * replies use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_other_file_yunpan, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.app_other_file_yunpan_list);
        emptyView = (ScrollView) view.findViewById(R.id.app_other_file_yunpan_empty);
        adapter = new CloudFileAdapter(activity);
        adapter.setSelectMode(true);
        listView.setEmptyView(emptyView);
        tipsView = (TextView) view.findViewById(R.id.app_other_file_yunpan_tips);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        activity.setCloudCallback(this);
        loadFiles();
        return view;
    }

    /**
     * Type 0 rows are folders. The pushed entry copies the row's id, user id, user name and
     * status, inherits the sort settings and restarts paging at 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (((CloudFile)adapterView.getAdapter().getItem(i)).getType() == 0) {
            String payType = folderStack.get(folderStack.size() - 1).getSortField();
            String downloadLinks = folderStack.get(folderStack.size() - 1).getSortOrder();
            FolderEntry f = new FolderEntry();
            f.setType(0);
            f.setKeyword("");
            f.setSortOrder(downloadLinks);
            f.setSortField(payType);
            f.setPageIndex(0);
            f.setPageCount(0);
            f.setName(((CloudFile)adapterView.getAdapter().getItem(i)).getName());
            f.setFileId(((CloudFile)adapterView.getAdapter().getItem(i)).getId());
            f.setUserId(((CloudFile)adapterView.getAdapter().getItem(i)).getUserId());
            f.setUserName(((CloudFile)adapterView.getAdapter().getItem(i)).getUserName());
            f.setStatus(((CloudFile)adapterView.getAdapter().getItem(i)).getStatus());
            // Parent path P and folder A give P/A.
            f.setPath(folderStack.get(folderStack.size() - 1).getPath() + "/" + f.getName());
            folderStack.add(f);
            pageMode = 1;
            loadFiles();
        } else {
            // Keeps a single selected row, unflagging the previous one first.
            if (selectedItem == null) {
                ((CloudFile)adapterView.getAdapter().getItem(i)).setSelected(true);
                selectedItem = ((CloudFile)adapterView.getAdapter().getItem(i));
            } else {
                selectedItem.setSelected(false);
                ((CloudFile)adapterView.getAdapter().getItem(i)).setSelected(true);
                selectedItem = ((CloudFile)adapterView.getAdapter().getItem(i));
            }
            onCancel();
            adapter.notifyDataSetChanged();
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
