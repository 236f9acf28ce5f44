/*
 * Shows the files the user has received in a pull-to-refresh list, and lets the user open,
 * download, forward or delete them. This works one item at a time through a long-press menu, or in
 * batches in selection mode. Server requests go through CloudApi with the fragment's
 * ReceiveHandler, which fills the adapter or reports the outcome. The parent FileFragment drives
 * select-all, clear and exit of selection mode, sorting, search and subfolder closing through the
 * callbacks registered in onCreateView. Selection state is kept twice: in each ReceiveFileInfo's
 * select flag, and in selectedCount, which every select change here updates by hand.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ReceiveFileAdapter;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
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
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class FileReceiveFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, StatusListener,
        ChatEventListener, ActionCallback2, OnRefreshListener<ListView>,
        OnPullEventListener<ListView> {

    /**
     * The parent fragment, found by the tag "file" in onCreateView. Its tab2Index and
     * selectAllView are written from here.
     */
    FileFragment fileFragment;
    /**
     * Cast from getActivity in onCreate, so the host activity must be a MainActivity or the cast
     * throws ClassCastException.
     */
    MainActivity activity;
    PullToRefreshListView listView;
    /**
     * One field is reused for the delete dialog and the Wi-Fi warning dialog. The listener classes
     * dismiss whichever dialog was created last.
     */
    DeleteDialog confirmDialog;
    /**
     * Holds the subfolder fragment. It stays hidden until handler message 99 and is hidden again
     * in onFinished.
     */
    public FrameLayout innerContainer;
    private LinearLayout bottomBar;
    private LinearLayout bottomBarSelected;
    private LinearLayout downloadButton;
    private LinearLayout forwardButton;
    private LinearLayout deleteButton;
    private ImageView downloadIcon;
    private ImageView forwardIcon;
    private ImageView deleteIcon;
    private TextView downloadText;
    private TextView forwardText;
    private TextView deleteText;
    private ScrollView emptyView;
    ReceiveFileAdapter adapter;
    TextView tipsText;

    /**
     * Compared with adapter.getCount() to choose the select-all label, and tested against zero to
     * enable the bottom buttons.
     */
    int selectedCount = 0; // 选定的个数
    /**
     * Set in onCreate so that setUserVisibleHint, which can run before the fragment is created,
     * does not load too early.
     */
    private boolean created = false;
    /**
     * Cleared by loadData, so only the first time the tab becomes visible triggers a load. Later
     * loads come from refresh, sorting or a successful delete.
     */
    private boolean needsLoad = true;
    /**
     * These request values are passed unchanged to getReceiveFft. Only sortField and sortOrder are
     * ever reassigned, in onStatusChanged.
     */
    private String searchKeyword = ""; // 请求参数初始化
    private String searchParam1 = ""; // 请求参数初始化
    private String searchParam2 = ""; // 请求参数初始化
    private String searchParam3 = ""; // 请求参数初始化
    private String searchParam4 = ""; // 请求参数初始化
    private String sortField = "fileName"; // 请求参数初始化
    private String sortOrder = "asc"; // 请求参数初始化
    private int pageStart = -1; // 请求参数初始化
    private int pageSize = -1; // 请求参数初始化

    /**
     * Built in the field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. CloudApi, BatchDownloadTask and openFolder all report back through it.
     */
    Handler handler = new ReceiveHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_file_receive, container,
                false);

        // 找到view
        listView = (PullToRefreshListView) view
                .findViewById(R.id.file_receive_list);
        innerContainer = (FrameLayout) view
                .findViewById(R.id.app_file_receive_inner);
        // Hidden until a folder is opened.
        innerContainer.setVisibility(View.GONE);

        // 底部弹出栏
        bottomBar = (LinearLayout) view.findViewById(R.id.file_receive_bottom);
        bottomBarSelected = (LinearLayout) view
                .findViewById(R.id.file_receive_bottom_1);
        // Both bars start hidden. enterSelectMode shows them and onSelectThree hides them again.
        bottomBar.setVisibility(View.GONE);
        bottomBarSelected.setVisibility(View.GONE);

        // 底部按钮
        downloadButton = (LinearLayout) view
                .findViewById(R.id.file_receive_bottom_download);
        downloadButton.setOnClickListener(this);
        forwardButton = (LinearLayout) view
                .findViewById(R.id.file_receive_bottom_zhuan);
        forwardButton.setOnClickListener(this);
        deleteButton = (LinearLayout) view
                .findViewById(R.id.file_receive_bottom_delete);
        deleteButton.setOnClickListener(this);

        // 底部按钮的文字和图标
        downloadText = (TextView) view
                .findViewById(R.id.file_receive_bottom_download_text);
        deleteIcon = (ImageView) view
                .findViewById(R.id.file_receive_bottom_delete_icon);
        downloadIcon = (ImageView) view
                .findViewById(R.id.file_receive_bottom_download_icon);
        forwardText = (TextView) view
                .findViewById(R.id.file_receive_bottom_zhuan_text);
        forwardIcon = (ImageView) view
                .findViewById(R.id.file_receive_bottom_zhuan_icon);
        deleteText = (TextView) view
                .findViewById(R.id.file_receive_bottom_delete_text);
        emptyView = (ScrollView) view.findViewById(R.id.file_receive_empty);
        tipsText = (TextView) view.findViewById(R.id.file_receive_tips);
        // 绑定adapter、设置处理接口
        adapter = new ReceiveFileAdapter(activity);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Long click starts enabled. enterSelectMode turns it off and onSelectThree turns it back
        // on.
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(this);

        // 获得主文件界面
        fileFragment = (FileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("file");
        fileFragment.setSelectCallbackV(this);
        fileFragment.setTab2Callback(this);
        fileFragment.setOptionCallbackD(this);

        return view;
    }

    /**
     * 显示长按弹出菜单
     */
    private void showItemMenu(AdapterView<?> parent, View v, int position) {
        // Builds a popup with three entries and two callbacks. ItemMenuCallback acts on the chosen
        // position (0, 1 or 2) for this item. MenuDismissCallback clears the row highlight and the
        // item's select flag when the popup closes.
        ReceiveFileInfo info = (ReceiveFileInfo) parent.getAdapter().getItem(
                position);

        if (!"0".equals(info.getFileType())) {
        }

        // 回调引用
        ItemMenuCallback menuCallback = new ItemMenuCallback(this, info);
        MenuDismissCallback dismissCallback = new MenuDismissCallback(this, v, info);

        // 创建菜单面板
        OptionPopupWindow pop = new OptionPopupWindow(
                activity, 1,
                v, "删除", R.drawable.pop_detele, "转发", R.drawable.pop_zhuan,
                "更多", R.drawable.yunpan_top_more, menuCallback, dismissCallback);
        pop.toggle(v, v, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("走到onDestroy");
    }

    /**
     * 方法onItemClick的处理接口实现。（打开项）
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In selection mode a tap flips the item's select flag and moves selectedCount by one,
        // then refreshes the buttons, the label and the rows. Otherwise the item is opened
        // according to its type.
        ReceiveFileInfo info = (ReceiveFileInfo) parent.getAdapter().getItem(
                position);

        if (activity.getSelectMode() == SelectState.selected) {
            if (info.isSelect()) {
                info.setSelect(false);
                selectedCount--;
            } else {
                info.setSelect(true);
                selectedCount++;
            }

            updateBottomButtons();
            updateSelectAllText();
            adapter.notifyDataSetChanged();

        } else {

            // Type "0" opens as a subfolder. Names that FileTypeUtils treats as images open in the
            // image viewer. Anything else goes to previewOrDownloadFile.
            if ("0".equals(info.getFileType())) { // 文件夹
                openFolder(info);

            } else if (FileTypeUtils.isImage(info.getFileName())) { // 图片文件
                openFile(info);

            } else { // 其他文件
                activity.previewOrDownloadFile(info.getId(), "", 0, info.getFileId(), info.getFileName(), info.getFileId(), info.getFileSize(), 5, "");
            }
        }
    }

    /**
     * 打开接收下级文件
     */
    public void openFolder(ReceiveFileInfo info) {
        // The folder's info travels to YunpanFragment3 as a serializable argument.
        YunpanFragment3 rf = new YunpanFragment3();

        Bundle data = new Bundle();
        data.putSerializable("receiveFileInfo", info); // 传递对象
        rf.setArguments(data); // 传递参数

        // tab2Index 1 tells the parent that a subfolder is open; onFinished sets it back to 0.
        fileFragment.tab2Index = 1;
        // commit only schedules the replace. addToBackStack lets the back key pop the subfolder.
        getFragmentManager().beginTransaction()
                .replace(R.id.app_file_receive_inner, rf, "fileReceiveInner")
                .addToBackStack(null).commit();

        // The container is made visible 100 ms later, through message 99, rather than right after
        // commit.
        handler.sendEmptyMessageDelayed(99, 100);
    }

    /**
     * Builds the image viewer's list from every non-folder adapter item whose name is an image,
     * then opens the viewer at the tapped item.
     */
    private void openFile(ReceiveFileInfo item) {
        String participationId = item.getFileId();
        int toCurrentPosition = 0;
        TransferDao tDao = new TransferDao(activity);
        // The title and code of the first user from TransferDao are copied into every entry.
        // getAllUsers must return at least one user, or get(0) throws.
        String groupIdsGroupName = ((ItemInfo) tDao.getAllUsers()
                .get(0))
                .getTitle();
        String bCUType = ((ItemInfo) tDao.getAllUsers()
                .get(0))
                .getCode();
        tDao.close();

        List<ItemInfo2> fileFromData = new ArrayList<ItemInfo2>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (FileTypeUtils.isImage(adapter
                    .getItem(i)
                    .getFileName())
                    && !"0".equals(adapter
                    .getItem(i)
                    .getFileType())) {

                ItemInfo2 temp = new ItemInfo2();
                // The fields are crossed on purpose for the viewer's use: the file id goes into
                // name and the file name goes into id.
                temp.setName((adapter
                        .getItem(i)
                        .getFileId()));
                temp.setId((adapter
                        .getItem(i)
                        .getFileName()));
                temp.setType("0");
                temp.setRemark(bCUType);
                temp.setStatus(groupIdsGroupName);
                temp.setCode("");
                fileFromData.add(temp);
            }
        }

        // 找到当前文件的位置
        for (int i = 0; i < fileFromData.size(); i++) {
            if (participationId.equals(fileFromData.get(i).getName())) {
                toCurrentPosition = i;
            }
        }

        activity.showSelectionDialog(fileFromData, toCurrentPosition);
    }

    /**
     * 方法onItemLongClick的处理接口实现。（显示选择菜单）
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Highlights the pressed row. MenuDismissCallback removes the highlight.
        View itemView = view.findViewById(R.id.yunpan_item);
        itemView.setSelected(true);

        showItemMenu(parent, view, position);
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // Cleared before the request, so a later visibility change does not start a second load.
        needsLoad = false;
        tipsText.setText("正在加载中...");

        // The reply arrives asynchronously on handler. ReceiveHandler treats message 0 as a load
        // failure and message 1 as the parsed list.
        CloudApi
                .getInstance(activity)
                .getReceiveFft(
                        searchKeyword,
                        searchParam1,
                        searchParam2,
                        searchParam3,
                        searchParam4,
                        "true",
                        pageStart,
                        pageSize,
                        sortField,
                        sortOrder, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the fragment exists, is becoming visible and has not loaded yet.
        if (created && isVisibleToUser && needsLoad) {
            loadData();
        }
    }

    /**
     * 排序方式改变，重新加载数据
     */
    @Override
    public void onStatusChanged(String sortType, String sortReceive) {
        // sortType fills sortOrder and sortReceive fills sortField. The adapter is emptied before
        // the reload, so rows in the old order are not shown.
        sortOrder = sortType;
        sortField = sortReceive;
        adapter.clear();
        loadData();
    }

    /**
     * 跳转到搜索页面
     */
    @Override
    public void onError(String searchText) {
        // Opens the search screen with type 1 and the text supplied by the parent.
        Intent intent = new Intent(activity, FileSearchActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("searchKey", searchText);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Joins the record ids (getId) of all selected items with commas; for example, ids 7 and 9
     * become "7,9". The check after the loop strips the trailing comma.
     */
    final void deleteSelected() {
        StringBuffer idSb = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelect()) {
                idSb.append(adapter.getItem(i).getId()).append(",");
            }
        }
        if (idSb.lastIndexOf(",") == idSb.length() - 1) {
            idSb.deleteCharAt(idSb.lastIndexOf(","));
        }

        fileFragment.exitSelectionMode();

        // The loading dialog stays up until ReceiveHandler gets message 2 or 3. On success it
        // reloads the list.
        activity.showLoadingDialog();
        CloudApi.getInstance(activity).deleteReceiveFft(idSb.toString(),
                "false", handler);
    }

    /**
     * Same joining as deleteSelected, but it uses file ids (getFileId) and hands them to
     * ForwardActivity marked as coming from "receive".
     */
    final void forwardSelected() {
        StringBuffer idSb = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelect()) {
                idSb.append(adapter.getItem(i).getFileId()).append(",");
            }
        }
        if (idSb.lastIndexOf(",") == idSb.length() - 1) {
            idSb.deleteCharAt(idSb.lastIndexOf(","));
        }

        fileFragment.exitSelectionMode();

        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra("fileIds", idSb.toString());
        intent.putExtra("from", "receive");
        intent.putExtra("type", "forward");
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * A new dialog is created for each request and stored in confirmDialog, so
     * DeleteConfirmListener2 can dismiss it.
     */
    final void showDeleteConfirm() {
        confirmDialog = new DeleteDialog(activity);
        confirmDialog.setButtonTitles("取消", "确认");
        confirmDialog.setContent("删除文件？");
        confirmDialog.setListener(new DeleteConfirmListener2(this));
        confirmDialog.show();
    }

    /**
     * 方法下拉刷新的处理接口实现
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    /**
     * 下拉时更新刷新提示文字
     */
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state,
                            Mode direction) {
        // Only the pull-to-refresh state resets the labels. The last-updated label shows the
        // current date and time, abbreviated.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(
                    getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(
                    getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(activity,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.updated) + " : " + label);
        }
    }

    @Override
    public void onMessage(String msg) {
    }

    /**
     * 全选
     */
    @Override
    public void onSelectOne() {
        // Selects every item and sets selectedCount to the item count, so updateSelectAllText
        // switches to the deselect-all text.
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            selectedCount++;
            adapter.getItem(i).setSelect(true);
        }

        adapter.notifyDataSetChanged();
        updateBottomButtons();
        updateSelectAllText();
    }

    /**
     * The deselect-all text appears only when the count equals the item count. An empty list gives
     * 0 equal to 0, so it also shows that text.
     */
    private void updateSelectAllText() {
        if (selectedCount == adapter.getCount()) {
            fileFragment.selectAllView.setText("全不选");
        } else {
            fileFragment.selectAllView.setText("全选");
        }
    }

    /**
     * Download, forward and delete share one enabled state: enabled when selectedCount is
     * non-zero, disabled at zero.
     */
    final void updateBottomButtons() {

        if (selectedCount == 0) {
            downloadButton.setEnabled(false);
            downloadText.setEnabled(false);
            downloadIcon.setEnabled(false);
            forwardButton.setEnabled(false);
            forwardText.setEnabled(false);
            forwardIcon.setEnabled(false);
            deleteButton.setEnabled(false);
            deleteText.setEnabled(false);
            deleteIcon.setEnabled(false);

        } else {
            downloadButton.setEnabled(true);
            downloadText.setEnabled(true);
            downloadIcon.setEnabled(true);
            forwardButton.setEnabled(true);
            forwardText.setEnabled(true);
            forwardIcon.setEnabled(true);
            deleteButton.setEnabled(true);
            deleteText.setEnabled(true);
            deleteIcon.setEnabled(true);
        }
    }

    @Override
    public void onEnd() {

    }

    /**
     * 关闭子目录界面
     */
    @Override
    public void onFinished() {
        fileFragment.tab2Index = 0;
        innerContainer.setVisibility(View.GONE);
    }

    /**
     * 开始下载文件数据（下载按钮的点击方法）
     */

    final void downloadSelected() {

        // When the Wi-Fi-only preference is on and Wi-Fi is not connected, a warning dialog is
        // shown instead. If the user confirms, DownloadConfirmListener clears the preference and
        // calls this method again.
        boolean isOnlyWifi = (boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi", Boolean.class);
        if (isOnlyWifi && !CommonUtils.isWifiConnected(activity)) {
            // 下载确定对话框
            confirmDialog = new DeleteDialog(activity);
            confirmDialog.setButtonTitles("取消", "继续");
            confirmDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
            confirmDialog.setListener(new DownloadConfirmListener(this));
            confirmDialog.show();
        } else {
            activity.showLoadingDialog();
            // The selected items are copied into a list before selection mode is left. The
            // downloads are then queued on a new thread by BatchDownloadTask, whose message 33
            // hides the loading dialog shown here.
            final List<ReceiveFileInfo> infos = new ArrayList<ReceiveFileInfo>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isSelect()) {
                    infos.add(adapter.getItem(i));
                }
            }

            fileFragment.exitSelectionMode();

            new Thread(new BatchDownloadTask(this, infos)).start();
        }
    }

    /**
     * 进入选择模式，显示底部按钮
     */
    public void enterSelectMode() {
        // The count starts at 1 for the item that opened selection mode.
        selectedCount = 1;
        bottomBar.setVisibility(View.VISIBLE);
        bottomBarSelected.setVisibility(View.VISIBLE);
        // Pull-to-refresh and long press stay off while selecting. onSelectThree restores both.
        listView.setPullToRefreshEnabled(false);
        listView.setLongClickable(false);
        adapter.setSelectMode(true);
        updateSelectAllText();
    }

    @Override
    public void onSelectTwo() {
        // Clears every select flag and resets the count to 0 while staying in selection mode,
        // which disables all bottom buttons.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();

        selectedCount = 0;
        updateBottomButtons();
        updateSelectAllText();
    }

    @Override
    public void onSelectThree() {
        // Leaves selection mode: hides both bars, clears every flag and the count, and restores
        // pull-to-refresh, long press and the adapter's normal mode.
        bottomBar.setVisibility(View.GONE);
        bottomBarSelected.setVisibility(View.GONE);

        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();

        listView.setPullToRefreshEnabled(true);
        listView.setLongClickable(true);
        adapter.setSelectMode(false);
        selectedCount = 0;
        updateSelectAllText();
    }

    /**
     * 底部转发、删除、下载的点击处理接口实现
     */

    @Override
    public void onClick(View v) {
        // Sends each bottom button to its batch action. Delete goes through a confirmation dialog
        // first.
        switch (v.getId()) {
            case R.id.file_receive_bottom_download: {
                downloadSelected();
            }
            break;

            case R.id.file_receive_bottom_delete: {
                showDeleteConfirm();
            }
            break;

            // 转发文件
            case R.id.file_receive_bottom_zhuan: {
                forwardSelected();
            }
            break;

            default:
                break;

        }

    }

}
