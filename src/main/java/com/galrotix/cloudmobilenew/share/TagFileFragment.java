/*
 * Shows the files and folders under the user's tags in a pull-to-refresh list. The user can browse
 * into folders, preview or download files, and act on a multi-selection. A stack of FileAttributes
 * entries, seeded with a root entry in onCreateView, records the current level. Every listing
 * request reads the top entry's path, paging values and order values plus the current filters, and
 * delivers its result to uiHandler. Opening a folder pushes an entry and onFinished pops one;
 * after each change the stack depth is written as tagFolderLevel on the YunpanFragment found by
 * tag "yunpan". In selection mode each item's folder flag serves as its selected mark, and
 * selectedCount tracks how many are set.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.YunpanAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.ListCallback;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, and a YunpanFragment tagged "yunpan" must already be in its
 * fragment manager, since onCreate casts the host and onCreateView registers this fragment with
 * that one three times.
 */
public class TagFileFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, StatusListener, ListCallback,
        ActionCallback2, OnRefreshListener<ListView>,
        OnPullEventListener<ListView> {

    /**
     * Holds the list, the bottom layouts and the seven action buttons with their labels and icons.
     * Its field names don't match the bound ids: for example downloadLayout is the rename button
     * and deleteLayout the more button. Go by the ids bound in onCreateView.
     */
    ListItemViewHolder views;
    YunpanAdapter2 adapter;
    MainActivity activity;
    DeleteDialog confirmDialog;
    CreateDialog renameDialog;

    /**
     * Filter strings last delivered to onListLoaded; null until then, and passed as is to every
     * getLabelFiles request.
     */
    List<String> filters;

    /**
     * Set in onCreate; setUserVisibleHint can arrive before that, while activity is still null, so
     * it acts only once this is true.
     */
    private boolean created = false;

    /**
     * Count of list items whose folder flag is set as selected; kept in step by onItemClick and
     * the select-all and select-none callbacks, and read by updateButtonStates.
     */
    int selectedCount = 0;
    /**
     * Most recently built stack entry; after it is pushed, all reads go through pathStack.
     */
    private FileAttributes navParams = new FileAttributes();

    /**
     * Navigation stack: index 0 is the root built in onCreateView, and the last entry is the level
     * on screen. Each entry's hash holds the slash-joined display path. Its createTime and type
     * carry the opened item's hash and size for move, background and delete requests.
     */
    List<FileAttributes> pathStack = new ArrayList<FileAttributes>();
    /**
     * Becomes 1 after each level change and 2 on pull refresh.
     */
    int pageNo = 1;

    /**
     * Starts true, and in this class only loadFiles writes it, setting it false.
     * setUserVisibleHint loads only while it is true, and onResume only while it is false.
     */
    private boolean loaded = true;

    /**
     * Receives the results of every CloudApi request made here, and message 100 when a refresh is
     * declined in selection mode.
     */
    Handler uiHandler = new TaskHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.log("BiaoqianFragment-->onCreate");
        super.onCreate(savedInstanceState);
        // The cast fails unless the host is MainActivity; nearly every later method uses this
        // field.
        this.activity = (MainActivity) this.getActivity();
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppLog.log("YunpanFragment-->onCreateView");

        View view = inflater.inflate(R.layout.yunpan_biaoqian, container, false);

        views = new ListItemViewHolder(this);
        views.listView = (PullToRefreshListView) view.findViewById(R.id.yunpan_list);

        views.toolbarLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom);
        views.loadingLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom_1);
        views.sortLayout = (LinearLayout) view.findViewById(R.id.yunpan_bottom_2);

        views.selectLayout = (LinearLayout) view.findViewById(R.id.yunpan_download);
        views.selectLayout.setOnClickListener(this);
        views.bottomLayout = (LinearLayout) view.findViewById(R.id.yunpan_delete);
        views.bottomLayout.setOnClickListener(this);
        views.buttonLayout = (LinearLayout) view.findViewById(R.id.yunpan_share);
        views.buttonLayout.setOnClickListener(this);
        views.deleteLayout = (LinearLayout) view.findViewById(R.id.yunpan_more);
        views.deleteLayout.setOnClickListener(this);

        views.downloadLayout = (LinearLayout) view.findViewById(R.id.yunpan_rename);
        views.downloadLayout.setOnClickListener(this);
        views.moreLayout = (LinearLayout) view.findViewById(R.id.yunpan_move);
        views.moreLayout.setOnClickListener(this);
        views.headerLayout = (LinearLayout) view.findViewById(R.id.yunpan_safe);
        views.headerLayout.setOnClickListener(this);

        views.nameText = (TextView) view.findViewById(R.id.yunpan_download_text);
        views.iconView = (ImageView) view.findViewById(R.id.yunpan_download_icon);
        views.sizeText = (TextView) view.findViewById(R.id.yunpan_delete_text);
        views.checkView = (ImageView) view.findViewById(R.id.yunpan_delete_icon);
        views.timeText = (TextView) view.findViewById(R.id.yunpan_share_text);
        views.typeIcon = (ImageView) view.findViewById(R.id.yunpan_share_icon);
        views.ownerText = (TextView) view.findViewById(R.id.yunpan_more_text);
        views.arrowIcon = (ImageView) view.findViewById(R.id.yunpan_more_icon);
        views.pathText = (TextView) view.findViewById(R.id.yunpan_rename_text);
        views.statusIcon = (ImageView) view.findViewById(R.id.yunpan_rename_icon);
        views.countText = (TextView) view.findViewById(R.id.yunpan_move_text);
        views.thumbIcon = (ImageView) view.findViewById(R.id.yunpan_move_icon);
        views.titleText = (TextView) view.findViewById(R.id.yunpan_safe_text);
        views.moreIcon = (ImageView) view.findViewById(R.id.yunpan_safe_icon);

        views.scrollView = (ScrollView) view.findViewById(R.id.yunpan_empty);
        adapter = new YunpanAdapter2(activity);
        adapter.setSelectListener(this);

        // The scroll view holding the status text is shown in place of the list while the adapter
        // is empty.
        views.listView.setEmptyView(views.scrollView);

        views.statusText = (TextView) view.findViewById(R.id.yunpan_tips);

        views.listView.setAdapter(adapter);
        views.listView.setOnItemClickListener(this);
        views.listView.setOnPullEventListener(this);
        views.listView.setOnRefreshListener(this);
        // A long click opens the item popup menu; enterEditMode turns it off and onSelectThree
        // turns it back on.
        views.listView.setLongClickable(true);
        views.listView.setOnItemLongClickListener(this);

        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).setTagSelectionListener(this);
        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).setTagSortCallback(this);
        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).setFolderSelectCallback(this);

        // Root entry of the tag navigation stack
        navParams.setSize(0);
        // Root has an empty path and zero paging values; its name also starts the display path
        // kept in hash.
        navParams.setName("我的标签");
        navParams.setPath("");
        navParams.setCreateTime("");
        navParams.setOwnerId(null);
        navParams.setType(0);
        navParams.setModifyTime("");
        navParams.setHistoryNum(0);
        navParams.setHash("我的标签");
        // These two values go fourth and fifth to getLabelFiles and are copied into each child
        // entry; onStatusChanged replaces them on all entries.
        navParams.setExt("asc");
        navParams.setSourceId("fileName");
        navParams.setVersionNum(0);
        navParams.setVersionSize(0);

        // Pushing the root makes the depth 1, which is published just below.
        pathStack.add(navParams);

        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).tagFolderLevel = pathStack.size();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the item's folder flag as its selected mark, moves
        // selectedCount by one, then refreshes the toolbar and the rows.
        if (activity.selectMode == SelectState.selected) {
            if (((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).isFolder()) {
                ((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).setFolder(false);
                selectedCount--;
            } else {

                selectedCount++;
                ((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).setFolder(true);
            }
            updateButtonStates();
            adapter.notifyDataSetChanged();
        } else if (((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).getVersion() == 0) {
            // The child inherits the current order values, so the new level is listed the same
            // way.
            String param = pathStack.get(pathStack.size() - 1).getSourceId();
            String param2 = pathStack.get(pathStack.size() - 1).getExt();

            navParams = new FileAttributes();
            navParams.setSize(0);
            navParams.setModifyTime("");
            navParams.setExt(param2);
            navParams.setSourceId(param);
            navParams.setVersionNum(0);
            navParams.setVersionSize(0);
            navParams.setHistoryNum(0);
            // This class also treats the item's id as its display name (the image check and
            // renames use it), so it becomes the entry name and the next path segment.
            navParams.setName(((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).getId());
            navParams.setPath(((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).getPath());
            // The item's hash and size are kept in createTime and type, which later delete, move
            // and background requests send for this level.
            navParams.setCreateTime(((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).getHash());
            navParams.setOwnerId(((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).getExt());
            navParams.setType(((FileInfo) ((Adapter) parent.getAdapter()).getItem(position)).getSize());
            // Example: at root, opening a folder with id "Docs" gives hash = root name + "/Docs";
            // opening "A" inside it appends "/A".
            navParams.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/" + navParams.getName());

            pathStack.add(navParams);

            // A new level starts again from page 1.
            pageNo = 1;

            ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).tagFolderLevel = pathStack.size();

            views.statusText.setText("正在加载中...");

            activity.showLoadingDialog();
            // Lists the new top entry; the result arrives on uiHandler.
            CloudApi.getInstance(activity).getLabelFiles(pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack.get(pathStack.size() - 1).getHistoryNum(), filters, uiHandler);
        } else {
            // A file: images open in the image viewer with their siblings, and other files go to
            // the activity to preview or download, along with the current display path.
            FileInfo item2 = (FileInfo) ((Adapter) parent.getAdapter()).getItem(position);

            if (FileTypeUtils.isImage(item2.getId())) {
                previewFile(item2);
            } else {
                activity.previewOrDownloadFile(item2.getHash(), pathStack.get(pathStack.size() - 1).getHash(), item2.getSize(), item2.getPath(), item2.getId(), item2.getPath(), (int) item2.getTimestamp(), 1, item2.getLabel());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the pressed row; the popup's dismiss listener is given the same row.
        view.findViewById(R.id.yunpan_item).setSelected(true);

        showItemMenu(parent, view, position);
        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Picks the last selected item. The rename button is enabled only when selectedCount
            // is 1, so this is normally the single selection.
            case R.id.yunpan_rename:
                FileInfo item = null;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).isFolder()) {

                        item = adapter.getItem(i);
                    }
                }
                showRenameDialog(item);
                break;
            // Move opens a path chooser; the other action, from the yunpan_safe button, is queued
            // through the activity.
            case R.id.yunpan_move:
                transferSelected(1);
                break;
            case R.id.yunpan_safe:
                transferSelected(2);
                break;
            case R.id.yunpan_download:

                downloadSelected();
                break;

            case R.id.yunpan_delete:

                confirmDelete();
                break;

            case R.id.yunpan_share:

                shareSelected();
                break;

            // More reveals the sort layout, which enterEditMode and onSelectThree hide.
            case R.id.yunpan_more:

                views.sortLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        // On return to the foreground, reloads only at the activity's level 1 and only while
        // loaded is false.
        if (activity.yunfileLevel == 1) {
            if (!loaded) {
                loadFiles();
            }
        }
        AppLog.log("BiaoqianFragment-->onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        AppLog.log("BiaoqianFragment-->onStart");
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads at level 1, provided the view exists and loaded is still true;
        // loadFiles then clears loaded.
        if (created) {
            if (isVisibleToUser && loaded) {
                if (views != null) {
                    if (activity.yunfileLevel == 1) {
                        loadFiles();
                    }
                }
                AppLog.log("BiaoqianFragment-->isVisibleToUser==true");
            } else {
                AppLog.log("BiaoqianFragment-->isVisibleToUser==false");
            }
        }
    }

    private void showItemMenu(AdapterView<?> parent, final View anchor, final int position) {
        FileInfo item = (FileInfo) ((Adapter) parent.getAdapter()).getItem(position);
        int version = item.getVersion();
        if (version != 0) {}
        // The item listener is given this item and the dismiss listener the row, so the popup can
        // act on the file and clear the highlight.
        TaskItemListener split = new TaskItemListener(this, item);
        YunpanItemDeselectListener dismiss = new YunpanItemDeselectListener(this, anchor);

        // Offers delete, share and more, each with its icon, anchored at the pressed row.
        new OptionPopupWindow(activity, 1, anchor,
                "删除", R.drawable.pop_detele,
                "分享", R.drawable.pop_share,
                "更多", R.drawable.yunpan_top_more,
                split, dismiss).toggle(anchor, anchor, position);
    }

    /**
     * Leaves selection mode first, then builds a rename dialog whose title, icon and editable name
     * depend on whether the item is a file or a folder.
     */
    private void showRenameDialog(FileInfo item) {
        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
        renameDialog = new CreateDialog(activity);
        renameDialog.setButtonTitles("取消", "确认");
        // A nonzero version is a file: the editable name drops the extension and the icon is
        // chosen by substring.
        if (item.getVersion() != 0) {
            renameDialog.setTitle("文件重命名");

            // Edit the name without its extension, if it has one
            int dot = item.getId().lastIndexOf(".");
            // Example: "report.docx" has its last dot at index 6, giving "report"; a name with no
            // dot is used whole.
            String name = dot >= 0 ? item.getId().substring(0, dot) : item.getId();
            renameDialog.setFileName(name);
            // Tests run in order and match anywhere in the name, so "a.docx" gets the doc icon and
            // "x.doc.pdf" also gets doc rather than pdf.
            if (item.getId().contains(".doc")) {
                renameDialog.setIconResource(R.drawable.doc);
            } else if (item.getId().contains(".xls")) {
                renameDialog.setIconResource(R.drawable.xls);
            } else if (item.getId().contains(".ppt")) {
                renameDialog.setIconResource(R.drawable.ppt);
            } else if (item.getId().contains(".txt")) {
                renameDialog.setIconResource(R.drawable.txt);
            } else if (item.getId().contains(".jpg")) {
                renameDialog.setIconResource(R.drawable.jpg);
            } else if (item.getId().contains(".mp3")) {
                renameDialog.setIconResource(R.drawable.mp3);
            } else if (item.getId().contains(".pdf")) {
                renameDialog.setIconResource(R.drawable.pdf);
            } else if (item.getId().contains(".rar")) {
                renameDialog.setIconResource(R.drawable.rar);
            } else if (item.getId().contains(".rmvb")) {
                renameDialog.setIconResource(R.drawable.rmvb);
            } else {
                renameDialog.setIconResource(R.drawable.nofiletype);
            }
        } else {
            renameDialog.setTitle("文件夹重命名");
            renameDialog.setIconResource(R.drawable.normal_folder);
            renameDialog.setFileName(item.getId());
        }

        // The listener receives the original item, so it still has the full name and path.
        renameDialog.setListener(new RenameListener4(this, item));
        renameDialog.show();
    }

    private void loadFiles() {
        // Cleared before the request, which keeps setUserVisibleHint from reloading again and lets
        // onResume reload.
        loaded = false;

        // Before onCreateView the holder is null, and no request is sent.
        if (views != null) {
            views.statusText.setText("正在加载中...");
            CloudApi.getInstance(activity).getLabelFiles(pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack.get(pathStack.size() - 1).getHistoryNum(), filters, uiHandler);
        }
    }

    private void transferSelected(int action) {
        // Joins the paths of the selected items, each followed by a comma.
        StringBuffer files = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFolder()) {
                files.append(adapter.getItem(i).getPath()).append(",");
            }
        }

        // Strips the trailing comma, e.g. "a,b," becomes "a,b".
        if (files.lastIndexOf(",") == (files.length() - 1)) {
            files.deleteCharAt(files.lastIndexOf(","));
        }

        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showNormalMode();
        // Both calls get the current level's createTime and type (the opened folder's hash and
        // size, or "" and 0 at root), the joined paths and the display path.
        if (action == 1) {
            activity.openMovePathChooser("yunpan", pathStack.get(pathStack.size() - 1).getCreateTime(), pathStack.get(pathStack.size() - 1).getType(), files.toString(), pathStack.get(pathStack.size() - 1).getHash(), "");
        } else {
            activity.enqueueBackgroundAction("yunpan", pathStack.get(pathStack.size() - 1).getCreateTime(), pathStack.get(pathStack.size() - 1).getType(), files.toString(), pathStack.get(pathStack.size() - 1).getHash(), "");
        }
    }

    private void previewFile(FileInfo item) {
        // Takes the title and code of the first stored record and attaches them to every preview
        // item, so getAllUsers must return at least one record.
        TransferDao mdao = new TransferDao(activity);
        String vehicle = ((ItemInfo) mdao.getAllUsers().get(0)).getTitle();
        String car = ((ItemInfo) mdao.getAllUsers().get(0)).getCode();
        mdao.close();
        List<ItemInfo2> pdf = new ArrayList<ItemInfo2>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only image files with a nonzero version are previewable; folders are skipped.
            if (FileTypeUtils.isImage(adapter.getItem(i).getId())) {
                if (adapter.getItem(i).getVersion() != 0) {
                    ItemInfo2 info = new ItemInfo2();
                    info.setName(adapter.getItem(i).getPath());
                    info.setId(adapter.getItem(i).getId());
                    // Type carries the current level's type as text, e.g. 0 becomes "0" at root.
                    info.setType(pathStack.get(pathStack.size() - 1).getType() + "");
                    info.setRemark(car);
                    info.setStatus(vehicle);
                    info.setCode("");
                    pdf.add(info);
                }
            }
        }

        // Position of the clicked file among the previewable files
        int picFlag = 0;
        // Finds the clicked file by path. Example: with three images and the clicked one second,
        // the result is 1. If none matches, the viewer opens at 0; if paths repeat, the last match
        // wins.
        for (int i = 0; i < pdf.size(); i++) {
            picFlag = item.getPath().equals(pdf.get(i).getName()) ? i : picFlag;
        }

        activity.showSelectionDialog(pdf, picFlag);
    }

    final void downloadSelected() {
        // Proceeds when the wifi-only preference is off or wifi is connected; otherwise it asks
        // first.
        if (!(Boolean) PrefsHelper.getInstance(activity).get("isOnlyWifi", Boolean.class)
                || CommonUtils.isWifiConnected(activity)) {
            activity.showLoadingDialog();
            // The selection is collected before showNormalMode is called, so the list matches what
            // was selected when the button was pressed.
            List<FileInfo> friends = new ArrayList<FileInfo>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isFolder()) {
                    friends.add((FileInfo) adapter.getItem(i));
                }
            }
            ((YunpanFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("yunpan")).showNormalMode();
            // AddTasksRunnable adds the transfer tasks on a new thread, off the UI thread.
            new Thread(new AddTasksRunnable(this, friends)).start();
        } else {
            // The dialog says that continuing turns the wifi-only option off and uses mobile data,
            // while cancelling ends the operation; its listener is given this fragment.
            confirmDialog = new DeleteDialog(activity);
            confirmDialog.setButtonTitles("取消", "继续");
            confirmDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；"
                    + "点击“取消”将终止此次操作。");
            confirmDialog.setListener(new WifiOnlyTaskDialogListener(this));
            confirmDialog.show();
        }
    }

    final void shareSelected() {
        StringBuffer files = new StringBuffer();
        // Set when any selected item has version 0, meaning a folder, and passed to the share
        // dialog.
        boolean isFolder = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFolder()) {
                files.append(adapter.getItem(i).getPath()).append(",");

                if (adapter.getItem(i).getVersion() == 0) {
                    isFolder = true;
                }
            }
        }

        if (files.lastIndexOf(",") == (files.length() - 1)) {
            files.deleteCharAt(files.lastIndexOf(","));
        }

        ((YunpanFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("yunpan")).showNormalMode();
        // Shares the joined paths together with the current level's path.
        activity.showFileNameDialog(files.toString(),
                pathStack.get(pathStack.size() - 1).getPath(), "", isFolder);
    }

    final void updateButtonStates() {
        // With nothing selected, all seven buttons and their labels and icons are disabled;
        // otherwise all are enabled, and rename is then narrowed below.
        if (selectedCount == 0) {
            views.selectLayout.setEnabled(false);
            views.nameText.setEnabled(false);
            views.iconView.setEnabled(false);

            views.bottomLayout.setEnabled(false);
            views.sizeText.setEnabled(false);
            views.checkView.setEnabled(false);

            views.buttonLayout.setEnabled(false);
            views.timeText.setEnabled(false);
            views.typeIcon.setEnabled(false);

            views.deleteLayout.setEnabled(false);
            views.ownerText.setEnabled(false);
            views.arrowIcon.setEnabled(false);

            views.downloadLayout.setEnabled(false);
            views.pathText.setEnabled(false);
            views.statusIcon.setEnabled(false);

            views.moreLayout.setEnabled(false);
            views.countText.setEnabled(false);
            views.thumbIcon.setEnabled(false);

            views.headerLayout.setEnabled(false);
            views.titleText.setEnabled(false);
            views.moreIcon.setEnabled(false);
        } else {
            views.selectLayout.setEnabled(true);
            views.nameText.setEnabled(true);
            views.iconView.setEnabled(true);

            views.bottomLayout.setEnabled(true);
            views.sizeText.setEnabled(true);
            views.checkView.setEnabled(true);

            views.buttonLayout.setEnabled(true);
            views.timeText.setEnabled(true);
            views.typeIcon.setEnabled(true);

            views.deleteLayout.setEnabled(true);
            views.ownerText.setEnabled(true);
            views.arrowIcon.setEnabled(true);

            views.downloadLayout.setEnabled(true);
            views.pathText.setEnabled(true);
            views.statusIcon.setEnabled(true);

            views.moreLayout.setEnabled(true);
            views.countText.setEnabled(true);
            views.thumbIcon.setEnabled(true);

            views.headerLayout.setEnabled(true);
            views.titleText.setEnabled(true);
            views.moreIcon.setEnabled(true);
        }

        // Rename works on exactly one selected item
        if (selectedCount == 1) {
            views.downloadLayout.setEnabled(true);
            views.pathText.setEnabled(true);
            views.statusIcon.setEnabled(true);
        } else {
            views.downloadLayout.setEnabled(false);
            views.pathText.setEnabled(false);
            views.statusIcon.setEnabled(false);
        }

        // Example: with 3 items and 3 selected, the select-all button shows the deselect-all text.
        updateSelectAllLabel();
    }

    private void updateSelectAllLabel() {
        // Equal counts, including an empty list with nothing selected, show the deselect-all text;
        // otherwise select-all.
        if (selectedCount == adapter.getCount()) {
            ((YunpanFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("yunpan"))
                    .selectAllButton.setText("全不选");
        } else {
            ((YunpanFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("yunpan"))
                    .selectAllButton.setText("全选");
        }
    }

    final void confirmDelete() {
        confirmDialog = new DeleteDialog(activity);
        confirmDialog.setButtonTitles("取消", "确认");
        confirmDialog.setContent("删除文件？");
        // The dialog's listener receives this fragment so it can act on confirmation.
        confirmDialog.setListener(new RefreshDismissListener(this));
        confirmDialog.show();
    }

    /**
     * Sends the joined paths of the selected items to the recycle bin, using the current level's
     * hash, createTime and type; the result goes to uiHandler.
     */
    final void deleteSelected() {
        StringBuffer files = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFolder()) {
                files.append(adapter.getItem(i).getPath()).append(",");
            }
        }

        if (files.lastIndexOf(",") == (files.length() - 1)) {
            files.deleteCharAt(files.lastIndexOf(","));
        }

        ((YunpanFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("yunpan")).showNormalMode();

        activity.showLoadingDialog();
        CloudApi.getInstance(activity).deleteToRecycleBin(
                pathStack.get(pathStack.size() - 1).getHash(),
                pathStack.get(pathStack.size() - 1).getCreateTime(),
                pathStack.get(pathStack.size() - 1).getType(), files.toString(),
                uiHandler);
    }

    final void confirmSharedOperation() {
        confirmDialog = new DeleteDialog(activity);
        confirmDialog.setButtonTitles("否", "是");
        // Asks whether to go on when the files are being shared; the listener is given this
        // fragment.
        confirmDialog.setContent("操作的文件正在共享/分享中，是否继续操作？");
        confirmDialog.setListener(new ReloadDismissListener(this));
        confirmDialog.show();
    }

    @Override
    public void onSelectOne() {
        // Select all: sets every flag and counts each one, so selectedCount ends equal to the
        // adapter count, e.g. 5 for 5 items.
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            selectedCount++;
            adapter.getItem(i).setFolder(true);
        }
        adapter.notifyDataSetChanged();
        updateButtonStates();
    }

    @Override
    public void onSelectTwo() {
        // Select none: clears every flag and resets the count to 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFolder(false);
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateButtonStates();
    }

    /**
     * Leaves selection mode: hides the three bottom layouts, clears all flags, and restores pull
     * refresh, long click and the adapter's normal mode. It does not call updateButtonStates, so
     * button enablement stays as it was.
     */
    @Override
    public void onSelectThree() {
        views.toolbarLayout.setVisibility(View.GONE);
        views.loadingLayout.setVisibility(View.GONE);
        views.sortLayout.setVisibility(View.GONE);

        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFolder(false);
        }
        adapter.notifyDataSetChanged();
        views.listView.setPullToRefreshEnabled(true);
        views.listView.setLongClickable(true);

        adapter.setEditMode(false);
        selectedCount = 0;
    }

    /**
     * Enters selection mode, undone by onSelectThree. It registers this fragment as the activity's
     * selection listener and turns off pull refresh and long click.
     */
    public void enterEditMode() {
        activity.setSelectionListener(this);
        views.toolbarLayout.setVisibility(View.VISIBLE);
        views.loadingLayout.setVisibility(View.VISIBLE);
        views.sortLayout.setVisibility(View.GONE);

        views.listView.setPullToRefreshEnabled(false);
        views.listView.setLongClickable(false);

        adapter.setEditMode(true);
    }

    /**
     * Goes back one level: pops the top entry, republishes the depth and lists the parent. It
     * needs at least two entries, since the new top is read after the pop.
     */
    @Override
    public void onFinished() {
        activity.showLoadingDialog();
        pageNo = 1;

        pathStack.remove(pathStack.size() - 1);

        ((YunpanFragment) activity.getSupportFragmentManager().findFragmentByTag("yunpan")).tagFolderLevel = pathStack.size();

        CloudApi.getInstance(activity).getLabelFiles(pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack.get(pathStack.size() - 1).getHistoryNum(), filters, uiHandler);
    }

    /**
     * Stores the new filters, which all later requests reuse, and relists the current level.
     */
    @Override
    public void onListLoaded(List<String> filters) {
        this.filters = filters;
        activity.showLoadingDialog();
        CloudApi.getInstance(activity).getLabelFiles(pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack.get(pathStack.size() - 1).getHistoryNum(), filters, uiHandler);
    }

    @Override
    public void onStatusChanged(String newStatus, String newTag) {
        // Updates every entry, not just the top, so levels reached by going back are listed with
        // the new values.
        for (int i = 0; i < pathStack.size(); i++) {
            pathStack.get(i).setExt(newStatus);
            pathStack.get(i).setSourceId(newTag);
        }

        activity.showLoadingDialog();
        CloudApi.getInstance(activity).getLabelFiles(pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack.get(pathStack.size() - 1).getHistoryNum(), filters, uiHandler);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Outside selection mode, a pull refresh relists the current level.
        SelectState state = activity.selectMode;

        // While selecting, just end the refresh without reloading
        if (state != SelectState.selected) {
            pageNo = 2;

            CloudApi.getInstance(activity).getLabelFiles(pathStack.get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getVersionNum(), pathStack.get(pathStack.size() - 1).getVersionSize(), pathStack.get(pathStack.size() - 1).getExt(), pathStack.get(pathStack.size() - 1).getSourceId(), pathStack.get(pathStack.size() - 1).getHistoryNum(), filters, uiHandler);
        } else {
            uiHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            State state, Mode direction) {
        // Only the pull state updates the labels, stamping the last-updated label with the current
        // date and time.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(
                    getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(
                    getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.pull_to_refresh_refreshing_label));

            String updatedLabel = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.updated) + " : " + updatedLabel);
        }
    }
}
