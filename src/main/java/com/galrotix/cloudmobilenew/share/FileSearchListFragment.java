/*
 * Shows the results of one file search, using the keyword and scope type taken from the fragment
 * arguments. loadData sends the query through CloudApi with a SearchHandler, and the handler fills
 * the adapter when the reply arrives. A tap either opens the entry or, in select mode, toggles it.
 * A long press opens a popup whose listeners either start a download or switch into multi-select
 * mode. The selected flags on the items, selectedCount and activity.searchMode together describe
 * the selection and have to be changed together. Downloads collect the selected items and pass
 * them to a DownloadTask on a worker thread.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.WenkuFileAdapter;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.FileSearchActivity;
import com.galrotix.cloudmobilenew.response.ShareListParser;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class FileSearchListFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        com.galrotix.cloudmobilenew.library.OnRefreshListener<ListView>,
        com.galrotix.cloudmobilenew.library.OnPullEventListener<ListView> {
    /**
     * 搜索关键词
     */
    private String searchKey;
    /**
     * Scope of the search. 0 sends an empty search type and the account-specific download
     * arguments. Any other value sends "1" and the blank arguments.
     */
    int type;
    FileSearchActivity activity;
    private ImageView backButton;
    private TextView titleText;
    private TextView selectAllText;
    private TextView cancelText;
    PullToRefreshListView listView;
    WenkuFileAdapter adapter;
    /**
     * 搜索结果
     */
    ShareListParser searchResult;
    TextView tipsText;
    private ScrollView emptyView;
    private Animation slideInAnimation;
    private LinearLayout bottomLayout;
    private LinearLayout bottomSelectLayout;
    private LinearLayout downloadLayout;
    private TextView downloadText;
    private ImageView downloadIcon;
    /**
     * 加载模式，1:初始化加载，2：刷新加载
     */
    int loadMode = 1;
    /**
     * Has to equal the number of adapter items whose selected flag is set. updateSelectAllText
     * compares it with adapter.getCount().
     */
    int selectedCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. This
     * lets DownloadTask post to it from its worker thread.
     */
    Handler handler = new SearchHandler(this);
    /**
     * Kept as a field so that WifiConfirmListener can dismiss the dialog from its callbacks.
     */
    DeleteDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment only works inside FileSearchActivity. A different host activity makes this
        // cast throw.
        activity = (FileSearchActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments must carry "searchKey" and "type". The search title and loadData both
        // depend on them.
        searchKey = getArguments().getString("searchKey");
        type = getArguments().getInt("type");
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
        slideInAnimation.setDuration(300);
        View view = inflater
                .inflate(R.layout.app_file_search_filelist, container, false);
        backButton = (ImageView) view.findViewById(R.id.file_search_filelist_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.file_search_filelist_title);
        titleText.setText("搜索：" + searchKey);
        selectAllText = (TextView) view.findViewById(R.id.file_search_filelist_selectall);
        selectAllText.setOnClickListener(this);
        cancelText = (TextView) view.findViewById(R.id.file_search_filelist_cancel);
        cancelText.setOnClickListener(this);

        listView = (PullToRefreshListView) view.findViewById(R.id.file_search_filelist_list);
        bottomLayout = (LinearLayout) view.findViewById(R.id.file_search_filelist_bottom);
        bottomSelectLayout = (LinearLayout) view.findViewById(R.id.file_search_filelist_bottom_1);
        // The bottom bar stays hidden until enterSelectMode shows it.
        bottomLayout.setVisibility(View.GONE);
        downloadLayout = (LinearLayout) view.findViewById(R.id.file_search_filelist_bottom_download);
        downloadLayout.setOnClickListener(this);
        downloadText = (TextView) view.findViewById(R.id.file_search_filelist_bottom_download_text);
        downloadIcon = (ImageView) view.findViewById(R.id.file_search_filelist_bottom_download_icon);
        emptyView = (ScrollView) view.findViewById(R.id.file_search_filelist_empty);
        tipsText = (TextView) view.findViewById(R.id.file_search_filelist_tips);
        adapter = new WenkuFileAdapter(activity);
        listView.setAdapter(adapter);
        // When the adapter is empty the list shows emptyView, which holds tipsText. Loading
        // messages and error messages therefore appear there.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Long click is turned off while select mode is active and turned back on when it ends.
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.file_search_filelist_back:
            back();
            break;
        case R.id.file_search_filelist_cancel:
            exitSelectMode();
            break;
        case R.id.file_search_filelist_selectall:
            // The label text holds the toggle state. updateSelectAllText sets it to "全选" unless
            // every item is selected.
            if (selectAllText.getText().toString().equals("全选")) {
                selectAll();
            } else {
                deselectAll();
            }
            break;
        case R.id.file_search_filelist_bottom_download:
            startDownload();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        FileNode2 item = (FileNode2) parent.getAdapter().getItem(position);
        // In select mode a tap only flips the item's flag and moves selectedCount in step with it.
        // The bottom bar and the select-all label are then refreshed from the new count.
        if (activity.searchMode == SelectState.selected) {
            if (item.isSelected()) {
                item.setSelected(false);
                selectedCount--;
            } else {
                item.setSelected(true);
                selectedCount++;
            }
            adapter.notifyDataSetChanged();
            updateBottomButtons();
            updateSelectAllText();
        } else {
            // Entries whose file type is "0" open a nested search view. Both values of type take
            // the same call here.
            if ("0".equals(item.getFileObject().getFileType())) {
                if (type == 0) {
                    activity.showSearchFragment(item);
                } else {
                    activity.showSearchFragment(item);
                }
            } else {
                // The account number is read before the branch below, so this path needs a stored
                // user even when the image branch ignores the number.
                TransferDao dao = new TransferDao(activity);
                String unionNo = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
                dao.close();
                // Images open the selection dialog across all image results instead of the
                // preview.
                boolean isRead = FileTypeUtils.isImage(item.getFileObject().getFileName());
                if (isRead) {
                    showFolderSelector(item);
                } else {
                    if (type == 0) {
                        activity.previewOrDownloadFile(unionNo, item.getPath(),
                                6, item.getFileObject().getId(),
                                item.getFileObject().getFileName(), item.getFileObject().getId(),
                                (int) item.getFileObject().getSize(), 7,
                                item.getFileObject().getFileType());
                    } else {
                        activity.previewOrDownloadFile("", "", 0, item.getFileObject().getId(),
                                item.getFileObject().getFileName(), item.getFileObject().getId(),
                                (int) item.getFileObject().getSize(), 9,
                                item.getFileObject().getFileType());
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Marks both the row view and the item. ItemMenuDismissListener clears both when the popup
        // closes.
        FileNode2 item = (FileNode2) parent.getAdapter().getItem(position);
        view.findViewById(R.id.wenku_filelist_item).setSelected(true);
        item.setSelected(true);
        adapter.notifyDataSetChanged();
        showItemMenu(parent, view, position);
        return true;
    }

    private void showItemMenu(AdapterView<?> parent, View view, int position)
    {
        FileNode2 item = (FileNode2) parent.getAdapter().getItem(position);
        SelectionCallback selectionCallback = new ItemMenuListener(this, item);
        ConfirmCallback dismissCallback = new ItemMenuDismissListener(this, view, item);

        // Option 0 is download. Options 1 and 2 share the "更多" label, and ItemMenuListener handles
        // both by entering select mode.
        OptionPopupWindow window = new OptionPopupWindow(activity,
                0, view, "下载", R.drawable.pop_download, "更多",
                R.drawable.yunpan_top_more, "更多", R.drawable.yunpan_top_more, selectionCallback,
                dismissCallback);
        window.toggle(view, view, position);
    }

    /**
     * Builds the dialog list from the image results only. Each ItemInfo2 stores the file id in
     * name and the file name in id. defaultIndex is the position whose name equals the tapped
     * file's id. When several match, the last one wins, and when none match it stays 0.
     */
    private void showFolderSelector(FileNode2 fileNode)
    {
        TransferDao dao = new TransferDao(activity);
        String unionNo = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
        String userId = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
        dao.close();

        List<ItemInfo2> foldersInfo = new ArrayList<>();
        ItemInfo2 tempFolder = null;
        // Rows that are not images, or whose type is "0", are skipped, so indices refer to the
        // filtered list. For example, with adapter rows [folder, img1, doc, img2] and img2 tapped,
        // the list is [img1, img2] and the index is 1, not 3.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (FileTypeUtils.isImage(adapter.getItem(i).getFileObject().getFileName())) {
                if (!"0".equals(adapter.getItem(i).getFileObject().getFileType())) {
                    tempFolder = new ItemInfo2();

                    tempFolder.setName(adapter.getItem(i).getFileObject().getId());
                    tempFolder.setId(adapter.getItem(i).getFileObject().getFileName());
                    tempFolder.setType("0");
                    tempFolder.setRemark(userId);
                    tempFolder.setStatus(unionNo);
                    tempFolder.setCode("");
                    foldersInfo.add(tempFolder);
                }
            }
        }

        int defaultIndex = 0;
        for (int i = 0; i < foldersInfo.size(); i++) {
            if (fileNode.getFileObject().getId().equals(foldersInfo.get(i).getName())) {
                defaultIndex = i;
            }
        }
        activity.showSelectionDialog(foldersInfo, defaultIndex);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume using the current loadMode. After the first pull-to-refresh,
        // loadMode stays 2, so later resumes do not clear the list first.
        loadData();
        // The root view has to hold focus for BackKeyListener to receive the back key.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new BackKeyListener(this));
    }

    final void loadData()
    {
        if (loadMode == 1) {
            // Only the initial load empties the list so the loading tip can show. A refresh keeps
            // the old rows visible until the reply arrives.
            adapter.clear();
        }
        String searchType = type == 0 ? "" : "1";
        tipsText.setText("正在加载中...");
        // Asynchronous. SearchHandler receives the reply as message 0 on failure or message 1 with
        // a ShareListParser.
        CloudApi.getInstance(activity).searchFiles(searchKey, searchType, handler);
    }

    final void startDownload()
    {
        // Wi-Fi-only mode without Wi-Fi asks for confirmation first. Choosing "继续" turns the
        // preference off and calls this method again, which then takes the download branch.
        if ((Boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi", Boolean.class)
                && !CommonUtils.isWifiConnected(activity)) {
            dialog = new DeleteDialog(activity);
            dialog.setButtonTitles("取消", "继续");
            dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
            dialog.setListener(new WifiConfirmListener(this));
            dialog.show();
        } else {
            activity.showLoadingDialog();
            // The selected items must be collected before exitSelectMode, because exitSelectMode
            // clears every selected flag.
            List<FileNode2> items = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isSelected()) {
                    items.add(adapter.getItem(i));
                }
            }
            exitSelectMode();
            // The database read and the service calls run on a new thread. Message 33 later hides
            // the loading dialog shown above.
            new Thread(new DownloadTask(this, items)).start();
        }
    }

    private void updateSelectAllText()
    {
        // Example: with 3 items and 3 selected the label becomes "全不选". With 2 of 3 selected it
        // stays "全选".
        if (selectedCount == adapter.getCount()) {
            selectAllText.setText("全不选");
        } else {
            selectAllText.setText("全选");
        }
    }

    private void updateBottomButtons()
    {
        // With nothing selected the download button and its label and icon are disabled.
        if (selectedCount == 0) {
            downloadLayout.setEnabled(false);
            downloadText.setEnabled(false);
            downloadIcon.setEnabled(false);
        } else {
            downloadLayout.setEnabled(true);
            downloadText.setEnabled(true);
            downloadIcon.setEnabled(true);
        }
    }

    /**
     * Called from the long-press menu, where one item is already flagged. selectedCount is
     * therefore reset to 1, which overrides the increment ItemMenuListener made. The caller sets
     * activity.searchMode itself, because this method does not. Pull-to-refresh and long click are
     * switched off so they cannot change the list during a selection.
     */
    public void enterSelectMode()
    {
        backButton.setVisibility(View.GONE);
        selectAllText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomSelectLayout.setVisibility(View.VISIBLE);
        listView.setPullToRefreshEnabled(false);
        listView.setLongClickable(false);
        adapter.setSelectMode(true);
        selectedCount = 1;
        updateBottomButtons();
        updateSelectAllText();
    }

    /**
     * Puts back the normal toolbar and gestures. It also clears every flag and the count, and
     * returns activity.searchMode to normal so that taps open items again.
     */
    public void exitSelectMode()
    {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(false);
        }
        backButton.setVisibility(View.VISIBLE);
        selectAllText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomSelectLayout.setVisibility(View.GONE);
        listView.setPullToRefreshEnabled(true);
        listView.setLongClickable(true);
        selectedCount = 0;
        adapter.setSelectMode(false);
        activity.searchMode = SelectState.normal;
    }

    // 下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // loadMode is not reset afterwards, so every later load also skips the initial clear.
        loadMode = 2;
        loadData();
    }

    // 下拉时更新提示文字和最后更新时间
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> view, final com.galrotix.cloudmobilenew.library.State state,
            com.galrotix.cloudmobilenew.library.Mode direction)
    {
        // The labels are only updated when the pull begins. The "last updated" label shows the
        // current time, not the time of the last successful load.
        if (state.equals(com.galrotix.cloudmobilenew.library.State.PULL_TO_REFRESH)) {
            view.getLoadingLayoutProxy()
                    .setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            view.getLoadingLayoutProxy().setReleaseLabel(
                    getString(R.string.pull_to_refresh_release_label));
            view.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            view.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.updated) + " : " + label);
        }
    }

    public void back()
    {
        // Back in select mode only leaves select mode. Otherwise it closes the activity with a
        // slide-out transition.
        if (activity.searchMode == SelectState.selected) {
            exitSelectMode();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }
    }
    
    public void selectAll()
    {
        // The count is reset and then counted up, so it ends equal to adapter.getCount() and the
        // label switches to "全不选".
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(true);
            selectedCount++;
        }
        updateBottomButtons();
        adapter.notifyDataSetChanged();
        updateSelectAllText();
    }
    
    public void deselectAll()
    {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(false);
        }
        // Resetting to 0 disables the download button and restores the "全选" label.
        selectedCount = 0;
        updateBottomButtons();
        adapter.notifyDataSetChanged();
        updateSelectAllText();
    }

}
