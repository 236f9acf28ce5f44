/*
 * Lists share records in a pull-to-refresh list and lets the user open, download, forward or
 * delete them, either one at a time through a long-press popup or in bulk through selection mode.
 * Loading goes through CloudApi with this fragment's FileShareHandler, which fills fileAdapter and
 * reports results; onResume, pull-to-refresh and sort changes all start that load. Selection lives
 * in each ShareRecord's enabled flag plus the selectedCount counter, and every bulk action gathers
 * the enabled rows from the adapter. The parent fragment tagged "file" sends the select-all,
 * deselect-all, exit-selection and sort callbacks, and it must already exist when the view is
 * built.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.YunpanListAdapter2;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareRecord;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.FileSearchActivity;
import com.galrotix.cloudmobilenew.main.ForwardActivity;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件传送
 *
 */
public class FileShareFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, StatusListener, ChatEventListener,
        ActionCallback2, OnRefreshListener<ListView>, OnPullEventListener<ListView> {

    /**
     * Set in onCreate; the helper classes in this package read it directly.
     */
    MainActivity mainActivity;
    public FrameLayout detailContainer;
    PullToRefreshListView listView;
    YunpanListAdapter2 fileAdapter;
    /**
     * Kept in step by onItemClick, select-all, deselect-all and exit-selection, and compared with
     * the adapter count to pick the select-all label.
     */
    int selectedCount = 0;//已选择数量
    /**
     * Looked up by tag in onCreateView; owns the select-all label and selectMode.
     */
    FileFragment operationFragment;
    TextView tipsText;

    private LinearLayout bottomLayout;//底部菜单
    private LinearLayout bottomSubLayout;//底部菜单2

    private LinearLayout downloadLayout;//底部下载
    private TextView downloadText;
    private ImageView downloadIcon;
    private LinearLayout forwardLayout;//底部转发
    private TextView forwardText;
    private ImageView forwardIcon;
    private LinearLayout deleteLayout;//底部删除
    private TextView deleteText;
    private ImageView deleteIcon;


    private Button sendButton;
    private ScrollView emptyView;
    /**
     * Query parameters passed as they are to getShareFft; only sortField and sortOrder change,
     * through onStatusChanged.
     */
    private String fileId = "";
    private String userId = "";
    private String shareType = "";
    private String shareKey = "";
    private String sharePassword = "";
    private String sortField = "fileName";

    private String sortOrder = "asc";
    private int pageIndex=-1;
    private int pageSize=-1;

    /**
     * Receives the API results, the download-finished signal 33 and the delayed show-detail signal
     * 99.
     */
    Handler handler = new FileShareHandler(this);
    /**
     * Holds one dialog at a time, shared by the delete and Wi-Fi prompts; their listeners dismiss
     * through this field, so it must point at the dialog being shown.
     */
    DeleteDialog confirmDialog;

    /**
     * 显示单个文件操作菜单
     */
    private void showItemMenu(AdapterView<?> parent, View view, int position) {
        ShareRecord item = (ShareRecord) parent.getAdapter().getItem(position);
        if ("0".equals(item.getNote())) {
        } else {
        }
        // ItemMenuListener2 handles positions 0 to 2 as delete-or-download, forward and
        // multi-select; the second callback unmarks the row again.
        SelectionCallback callback = new ItemMenuListener2(this, item);
        ConfirmCallback okCallback = new ItemMenuDismissListener2(this, view, item);
        OptionPopupWindow popupWindow = new OptionPopupWindow(mainActivity, 1, view, "删除", R.drawable.pop_detele, "转发", R.drawable.pop_zhuan, "更多", R.drawable.yunpan_top_more, callback, okCallback);
        popupWindow.toggle(view, view, position);

    }

    private void openInTransferList(ShareRecord shareItem) {

        TransferDao dao = new TransferDao(mainActivity);
        // Needs at least one stored user; the first user's title and code travel with each image
        // as its status and remark.
        String user = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
        String pwd = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
        dao.close();
        List<ItemInfo2> files = new ArrayList<ItemInfo2>();
        // Builds the gallery from image rows only, skipping records whose note is "0", which open
        // a detail page instead; the file id goes into name and the share URL into id.
        for (int j = 0; j < fileAdapter.getCount(); j++) {
            if (FileTypeUtils.isImage(fileAdapter.getItem(j).getShareUrl())&&!"0".equals(fileAdapter.getItem(j).getNote())) {
                ItemInfo2 f =new ItemInfo2();
                f.setName(fileAdapter.getItem(j).getFileId());
                f.setId(fileAdapter.getItem(j).getShareUrl());
                f.setType("0");
                f.setRemark(pwd);
                f.setStatus(user);
                f.setCode("");
                files.add(f);
            }
        }

        // Finds the tapped record inside the filtered list by file id. If several match, the last
        // wins; if none match, it stays 0. For rows [doc, imgA, imgB], tapping imgB gives index 1.
        int _selectedIndex = 0;
        for (int j = 0; j < files.size(); j++) {
            if (shareItem.getFileId().equals(files.get(j).getName())) {
                _selectedIndex = j;
            }
        }
        mainActivity.showSelectionDialog(files, _selectedIndex);
    }

    final void loadFileList() {
        // Shown until the handler replaces it with a result or error text.
        tipsText.setText("正在加载中...");
        // Returns at once; the result arrives later as a message on handler.
        CloudApi.getInstance(mainActivity).getShareFft(fileId,userId,shareType,shareKey,sharePassword,pageIndex,pageSize,sortField,sortOrder,handler);
    }

    /**
     * 转发选中文件
     */
    final void forwardSelected() {
        // Every enabled row is gathered, but only the first one's share id is sent.
        // updateBottomButtons enables forwarding only when exactly one row is selected.
        List<ShareRecord> files = new ArrayList<ShareRecord>();
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            if (fileAdapter.getItem(i).isEnabled()) {
                files.add(fileAdapter.getItem(i));
            }
        }
        // With nothing selected the user stays in selection mode and only sees a toast.
        if (files.size() == 0) {
            Toast.makeText(mainActivity, "没有选中的文件", Toast.LENGTH_SHORT).show();
            return;
        }
        operationFragment.exitSelectionMode();
        Intent intent = new Intent(mainActivity, ForwardActivity.class);
        intent.putExtra("id", files.get(0).getShareId());
        intent.putExtra("from", "share");
        intent.putExtra("type", "forward");
        startActivity(intent);
        mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 更新全选／全不选按钮
     */
    private void updateSelectAllLabel() {
        // Equal counts mean everything is selected, so the button offers deselect-all. An empty
        // list with zero selected also shows "全不选".
        if (selectedCount == fileAdapter.getCount()) {
            operationFragment.selectAllView.setText("全不选");
        } else {
            operationFragment.selectAllView.setText("全选");
        }

    }

    /**
     * 删除选中文件／目录
     */
    final void deleteSelected() {
        // Joins the selected share ids with commas; ids 7 and 9 give "7,9," before trimming and
        // "7,9" after.
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            if (fileAdapter.getItem(i).isEnabled()) {
                ids.append(fileAdapter.getItem(i).getShareId()).append(",");
            }
        }
        if (ids.lastIndexOf(",") == ids.length() - 1) {
            ids.deleteCharAt(ids.lastIndexOf(","));
        }
        // Selection is cleared before the request. The handler's delete result hides the loading
        // dialog and reloads the list on success.
        operationFragment.exitSelectionMode();
        mainActivity.showLoadingDialog();
        CloudApi.getInstance(mainActivity).deleteShare(ids.toString(),handler);

    }

    final void showDeleteConfirm() {
        // Replaces confirmDialog, which DeleteConfirmListener4 dismisses through the field.
        confirmDialog = new DeleteDialog(mainActivity);
        confirmDialog.setButtonTitles("取消", "确认");
        confirmDialog.setContent("删除文件？");
        confirmDialog.setListener(new DeleteConfirmListener4(this));
        confirmDialog.show();
    }

    /**
     * 根据已选择文件更新下载、转发、删除按钮状态
     */
    final void updateBottomButtons() {
        // First pass: all three actions are on when at least one row is selected and off when none
        // is.
        if (selectedCount == 0) {
            downloadLayout.setEnabled(false);
            downloadText.setEnabled(false);
            downloadIcon.setEnabled(false);
            forwardLayout.setEnabled(false);
            forwardText.setEnabled(false);
            forwardIcon.setEnabled(false);
            deleteLayout.setEnabled(false);
            deleteText.setEnabled(false);
            deleteIcon.setEnabled(false);
        } else {
            downloadLayout.setEnabled(true);
            downloadText.setEnabled(true);
            downloadIcon.setEnabled(true);
            forwardLayout.setEnabled(true);
            forwardText.setEnabled(true);
            forwardIcon.setEnabled(true);
            deleteLayout.setEnabled(true);
            deleteText.setEnabled(true);
            deleteIcon.setEnabled(true);
        }

        // Second pass overrides forward so it is on only for exactly one selection. With 2
        // selected, download and delete stay enabled and forward is disabled.
        if (selectedCount == 1) {
            forwardLayout.setEnabled(true);
            forwardText.setEnabled(true);
            forwardIcon.setEnabled(true);
        } else {
            forwardLayout.setEnabled(false);
            forwardText.setEnabled(false);
            forwardIcon.setEnabled(false);
        }

    }

    final void downloadSelected() {
        // The stored value comes back as Object and is unboxed here.
        boolean only_wifi = (Boolean) PrefsHelper.getInstance(mainActivity).get("isOnlyWifi", Boolean.class);
        // When Wi-Fi-only is set and Wi-Fi is absent, the user is asked first.
        // WifiConfirmListener3 clears the preference and calls this method again, and the second
        // call passes the check.
        if (only_wifi) {
            if (!CommonUtils.isWifiConnected(mainActivity)) {
                confirmDialog = new DeleteDialog(mainActivity);
                confirmDialog.setButtonTitles("取消", "继续");
                confirmDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；" +
                        "点击“取消”将终止此次操作。");

                confirmDialog.setListener(new WifiConfirmListener3(this));
                confirmDialog.show();
                return;
            }
        }
        // Hidden again when DownloadTask2 posts message 33.
        mainActivity.showLoadingDialog();
        List<ShareRecord> files = new ArrayList<ShareRecord>();
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            if (fileAdapter.getItem(i).isEnabled()) {
                files.add(fileAdapter.getItem(i));
            }
        }
        // Exiting selection clears the enabled flags, but files already holds the records, so the
        // download still covers them.
        operationFragment.exitSelectionMode();
        // The download-service calls run off the UI thread.
        new Thread(new DownloadTask2(this, files)).start();

    }

    @Override
    public void onSelectOne() {
        // Select-all from the parent: every row is enabled and the count ends equal to the adapter
        // size.
        selectedCount = 0;
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            selectedCount++;
            fileAdapter.getItem(i).setEnabled(true);
        }
        fileAdapter.notifyDataSetChanged();
        updateBottomButtons();
        updateSelectAllLabel();
    }

    public void showFileShareDetail(ShareRecord shareItem) {
        // The record goes to the detail fragment serialized under "shareFileInfo"; the back-stack
        // entry lets Back pop it.
        YunpanFragment4 detail = new YunpanFragment4();
        Bundle args = new Bundle();
        args.putSerializable("shareFileInfo", shareItem);
        detail.setArguments(args);
        // Read by the parent while the detail page is open; onFinished sets it back to 0.
        operationFragment.selectMode = 1;
        getFragmentManager().beginTransaction().replace(R.id.app_file_share_inner, detail,
                "fileShareInner").addToBackStack(null).commit();
        // The container becomes visible 100 ms later through message 99, after the transaction has
        // been committed.
        handler.sendEmptyMessageDelayed(99, 100);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFileList();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            State state, Mode direction) {
        // Labels are updated only when a pull begins. The last-updated text shows the current time
        // at that moment.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(
                    getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(
                    getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.pull_to_refresh_refreshing_label));

            String label = DateUtils.formatDateTime(mainActivity,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.updated) + " : " + label);
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onStatusChanged(String order, String field) {
        // Sort change from the parent: the list is cleared first, so rows in the old order are not
        // shown while the reload runs.
        this.sortOrder = order;
        this.sortField = field;
        fileAdapter.clear();
        loadFileList();
    }

    /**
     * 取消全选
     */
    @Override
    public void onSelectTwo() {
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            fileAdapter.getItem(i).setEnabled(false);
        }
        fileAdapter.notifyDataSetChanged();
        // Reset after every flag is cleared, so both the buttons and the label read zero.
        selectedCount = 0;
        updateBottomButtons();
        updateSelectAllLabel();
    }

    @Override
    public void onError(String msg) {
        // Here the callback starts a search: the received text becomes the searchKey of
        // FileSearchActivity, with type 0.
        Intent intent = new Intent(mainActivity, FileSearchActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("searchKey", msg);
        startActivity(intent);
        mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @Override
    public void onSelectThree() {
        // Reverses enterSelectMode. It hides the bottom bars, shows the send button, clears all
        // flags, turns pull and long-press back on, and restores the bottom padding.
        bottomLayout.setVisibility(View.GONE);
        bottomSubLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            fileAdapter.getItem(i).setEnabled(false);
        }
        fileAdapter.notifyDataSetChanged();
        listView.setPullToRefreshEnabled(true);
        listView.setLongClickable(true);
        fileAdapter.setSelectMode(false);
        //恢复原始padding
        listView.setPadding(0, 0, 0, (int) (55 * mainActivity.getScreenDensity()));
        selectedCount = 0;
        updateSelectAllLabel();
    }

    public void enterSelectMode() {
        // Starts at 1 because it is entered from one item's popup with that item already enabled.
        // This overwrites the increment ItemMenuListener2 makes just before the call.
        selectedCount = 1;
        bottomLayout.setVisibility(View.VISIBLE);
        bottomSubLayout.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        // Pull-to-refresh and long-press stay off until onSelectThree turns them back on.
        listView.setPullToRefreshEnabled(false);
        listView.setLongClickable(false);
        fileAdapter.setSelectMode(true);
        // Bottom padding is removed while the bottom bars are shown.
        listView.setPadding(0, 0, 0, 0);
        updateSelectAllLabel();
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onFinished() {
        // Reverses showFileShareDetail: hides the detail container and resets selectMode.
        operationFragment.selectMode = 0;
        detailContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_share_bottom_download:
                downloadSelected();
                break;
            case R.id.file_share_bottom_delete:
                showDeleteConfirm();
                break;
            case R.id.file_share_bottom_zhuan:
                forwardSelected();
                break;
            case R.id.file_share_send:
                // Unlike forwardSelected, no share id is passed, only type "send".
                Intent intent = new Intent(mainActivity, ForwardActivity.class);
                intent.putExtra("type", "send");
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the fragment is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, or the cast fails.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_file_share, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.file_share_list);
        detailContainer = (FrameLayout) view.findViewById(R.id.app_file_share_inner);
        // Stays hidden until showFileShareDetail shows it.
        detailContainer.setVisibility(View.GONE);
        bottomLayout = (LinearLayout) view.findViewById(R.id.file_share_bottom);
        bottomSubLayout = (LinearLayout) view.findViewById(R.id.file_share_bottom_1);
        // Hidden until enterSelectMode.
        bottomLayout.setVisibility(View.GONE);
        bottomSubLayout.setVisibility(View.GONE);
        downloadLayout = (LinearLayout) view.findViewById(R.id.file_share_bottom_download);
        downloadLayout.setOnClickListener(this);
        sendButton = (Button) view.findViewById(R.id.file_share_send);
        sendButton.setOnClickListener(this);
        TouchHelper.applyBlockedTouch(sendButton, true);
        sendButton.setVisibility(View.VISIBLE);
        forwardLayout = (LinearLayout) view.findViewById(R.id.file_share_bottom_zhuan);
        forwardLayout.setOnClickListener(this);
        deleteLayout = (LinearLayout) view.findViewById(R.id.file_share_bottom_delete);
        deleteLayout.setOnClickListener(this);

        downloadText = (TextView) view.findViewById(R.id.file_share_bottom_download_text);
        downloadIcon = (ImageView) view.findViewById(R.id.file_share_bottom_download_icon);
        forwardText = (TextView) view.findViewById(R.id.file_share_bottom_zhuan_text);
        forwardIcon = (ImageView) view.findViewById(R.id.file_share_bottom_zhuan_icon);
        deleteText = (TextView) view.findViewById(R.id.file_share_bottom_delete_text);
        deleteIcon = (ImageView) view.findViewById(R.id.file_share_bottom_delete_icon);

        emptyView = (ScrollView) view.findViewById(R.id.file_share_empty);
        tipsText = (TextView) view.findViewById(R.id.file_share_tips);
        fileAdapter = new YunpanListAdapter2(mainActivity);
        listView.setAdapter(fileAdapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(this);

        // The parent fragment must already be registered under "file", or the calls below fail.
        // This fragment registers itself for its three callback sets.
        operationFragment = (FileFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("file");
        operationFragment.setSelectCallbackU(this);
        operationFragment.setTab1Callback(this);
        operationFragment.setOptionCallbackC(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("走到onDestroy");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final ShareRecord shareItem = (ShareRecord) parent.getAdapter().getItem(position);
        // In selection mode a tap toggles the row and adjusts the count. Otherwise, note "0" opens
        // the detail page, image URLs open the gallery, and anything else is previewed or
        // downloaded.
        if (mainActivity.getSelectMode() == SelectState.selected) {
            if (shareItem.isEnabled()) {//取消选中
                shareItem.setEnabled(false);
                selectedCount--;
            } else {
                // 选中
                shareItem.setEnabled(true);
                selectedCount++;
            }
            updateBottomButtons();
            updateSelectAllLabel();
            fileAdapter.notifyDataSetChanged();
        } else {
            if ("0".equals(shareItem.getNote())) {
                showFileShareDetail(shareItem);
            } else if (FileTypeUtils.isImage(shareItem.getShareUrl())) {
                openInTransferList(shareItem);
            } else {
                mainActivity.previewOrDownloadFile("", "", 0, shareItem.getShareId(),
                        shareItem.getShareUrl(), shareItem.getFileId(), (int) shareItem.getCreatedMillis(), 6, "");
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Highlights the row while the popup is open. Returning true consumes the press, so no
        // item click follows.
        view.findViewById(R.id.yunpan_item).setSelected(true);
        showItemMenu(parent, view, position);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from the forward and search activities.
        loadFileList();
    }

}
