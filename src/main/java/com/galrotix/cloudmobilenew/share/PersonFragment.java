/*
 * Shows the person-scope shared files in a pull-to-refresh list and lets the user browse into
 * folders, select items and act on them. `pathStack` is the navigation trail: entry 0 is the root
 * built in `onCreateView`, and the last entry is the folder on screen. Every fetch, create and
 * delete passes that last entry's fields to `CloudApi` along with `handler`, which receives the
 * results. Selection lives in each `TransferTask`'s finished flag, counted in `selectedCount`;
 * `updateButtons` turns that count and the depth into enabled action buttons. The `ShareFragment`
 * registered under the tag "share" is used throughout to leave select mode, set the select-all
 * label and mirror the depth in `personDepth`, so it must exist before this view is created.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.PersonAdapter2;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.lib.ChatEventListener;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.StatusListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.ShareSearchActivity;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Click, item-click, long-click, refresh and pull callbacks are wired to the list and buttons in
 * `onCreateView`; the other listener roles are registered with the "share" fragment there and with
 * the activity in `enterSelectMode`.
 */
public class PersonFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, StatusListener, ChatEventListener, ActionCallback2,
        OnRefreshListener<ListView>, OnPullEventListener<ListView> {

    /** Activity */
    MainActivity activity;

    /** View */
    BrowserViews viewHolder;

    /** Adapter */
    PersonAdapter2 adapter;

    /** Statistic */
    int selectedCount = 0;

    /** Data */
    private FileAttributes currentInfo = new FileAttributes();
    /**
     * Folder trail: size 1 means the root list, and each folder opened in `onItemClick` pushes one
     * entry, which `onFinished` pops; the size is copied into `personDepth` after each change.
     */
    List<FileAttributes> pathStack = new ArrayList<>();

    /** Load mode */
    int loadMode = 1;

    /** Dialog */
    DeleteDialog confirmDialog;
    /**
     * Kept in a field so the rename dialog built by `renameItem` stays referenced after that
     * method returns.
     */
    CreateDialog renameDialog;

    /** Handler */
    Handler handler = new BrowserMessageHandler(this);

    /**
     * 转移选中
     *
     * @param type 1 为移动，2 为保险箱
     */
    private void transferSelected(int type) {
        // Joins the names of all selected items with commas, e.g. "a.txt" and "b" give "a.txt,b,"
        // and then "a.txt,b" after the trailing comma is removed.
        StringBuffer sources = new StringBuffer();
        String selected = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFinished()) {
                sources.append(adapter.getItem(i).getFileName()).append(",");
                // Overwritten on each match, so it ends as the url of the last selected item in
                // list order.
                selected = adapter.getItem(i).getUrl();
            }
        }
        if (sources.lastIndexOf(",") == sources.length() - 1) {
            sources.deleteCharAt(sources.lastIndexOf(","));
        }
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).exitSelectMode();
        // Type 1 opens the move destination chooser; any other type queues the action on the
        // activity, with the same arguments either way.
        if (type == 1) {
            // At the root the last argument is that last selected url; deeper down it is the tag
            // of `pathStack[1]`, the first folder entered, which `onItemClick` filled from that
            // item's url.
            if (pathStack.size() == 1) {
                activity.openMovePathChooser("person", pathStack.get(pathStack.size() - 1).getOwnerId(), pathStack.get(pathStack.size() - 1).getType(), sources.toString(),
                        pathStack.get(pathStack.size() - 1).getHash(), selected);

            } else {
                activity.openMovePathChooser("person", pathStack.get(pathStack.size() - 1).getOwnerId(), pathStack.get(pathStack.size() - 1).getType(), sources.toString(),
                        pathStack.get(pathStack.size() - 1).getHash(), pathStack.get(1).getTag());
            }
        } else {
            if (pathStack.size() == 1) {
                activity.enqueueBackgroundAction("person", pathStack.get(pathStack.size() - 1).getOwnerId(), pathStack.get(pathStack.size() - 1).getType(), sources.toString(),
                        pathStack.get(pathStack.size() - 1).getHash(), selected);
            } else {
                activity.enqueueBackgroundAction("person", pathStack.get(pathStack.size() - 1).getOwnerId(), pathStack.get(pathStack.size() - 1).getType(), sources.toString(),
                        pathStack.get(pathStack.size() - 1).getHash(), pathStack.get(1).getTag());
            }
        }
    }

    /**
     * 显示菜单按钮
     *
     * @param parent AdapterView对象
     * @param view   View对象
     * @param pos    位置
     */
    private void showItemMenu(AdapterView<?> parent, View view, int pos) {
        // Root items get menu type 0 and items inside a folder get type 1; the root menu carries
        // delete and two "more" entries, while the folder menu carries delete, share and more.
        TransferTask task = (TransferTask) parent.getAdapter().getItem(pos);
        int type = 0;
        if (pathStack.size() == 1) {
            type = 0;
        } else {
            type = 1;
        }
        if (task.getProgress() != 0) {
        }
        DownloadResultListener downloadResultListener = new DownloadResultListener(this, task);
        // Gets the pressed row view, which `onItemLongClick` has just marked as selected.
        SelectionResetListener3 animationListener = new SelectionResetListener3(this, view);
        if (type == 1) {
            OptionPopupWindow owner = new OptionPopupWindow(activity, type,
                    view, "删除", R.drawable.pop_detele,
                    "分享", R.drawable.pop_share,
                    "更多", R.drawable.yunpan_top_more, downloadResultListener, animationListener);
            owner.toggle(view, view, pos);
        } else {
            OptionPopupWindow owner = new OptionPopupWindow(activity, type,
                    view, "删除", R.drawable.pop_detele,
                    "更多", R.drawable.yunpan_top_more,
                    "更多", R.drawable.yunpan_top_more, downloadResultListener, animationListener);
            owner.toggle(view, view, pos);
        }
    }

    /**
     * 预览文件
     *
     * @param task 目标文件对象
     */
    private void previewItem(TransferTask task) {
        // Reads the title and code of the first user stored by `TransferDao` and closes the DAO
        // before building the gallery list.
        TransferDao ownerDao = new TransferDao(activity);
        String userId = ownerDao.getAllUsers().get(0).getTitle();
        String accessCode = ownerDao.getAllUsers().get(0).getCode();
        ownerDao.close();
        List<ItemInfo2> ownerItems = new ArrayList<>();
        // Only images with a non-zero progress are put in the gallery; items with progress 0 are
        // opened as folders elsewhere in this class.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (FileTypeUtils.isImage(adapter.getItem(i).getFilePath()) && adapter.getItem(i).getProgress() != 0) {
                ItemInfo2 itemInfo = new ItemInfo2();
                itemInfo.setName(adapter.getItem(i).getFileName());
                itemInfo.setId(adapter.getItem(i).getFilePath());
                // Each gallery entry carries the current folder's type plus the stored code and
                // user title, with an empty code field.
                itemInfo.setType(pathStack.get(pathStack.size() - 1).getType() + "");
                itemInfo.setRemark(accessCode);
                itemInfo.setStatus(userId);
                itemInfo.setCode("");
                ownerItems.add(itemInfo);

            }

        }
        // Gallery index of the tapped file, found by name; the last match wins and 0 is used if
        // none matches. Example: with a.jpg, b.jpg and c.jpg, tapping b.jpg gives 1.
        int ownerPosition = 0;
        for (int i = 0; i < ownerItems.size(); i++) {
            ownerPosition = task.getFileName().equals(ownerItems.get(i).getName()) ? i : ownerPosition;
        }
        activity.showSelectionDialog(ownerItems, ownerPosition);
    }

    /**
     * 重命名文件
     *
     * @param task 目标文件对象
     */
    private void renameItem(TransferTask task) {
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).exitSelectMode();
        // Cancel/confirm rename dialog whose listener receives the task to rename.
        renameDialog = new CreateDialog(activity);
        renameDialog.setButtonTitles("取消", "确认");
        // A non-zero progress is handled as a file, so the suggested name drops the text after the
        // last dot.
        if (task.getProgress() != 0) {
            renameDialog.setTitle("文件重命名");
            int dotIndex = task.getFilePath().lastIndexOf(".");
            // "report.doc" becomes "report"; a name with no dot is kept whole.
            String fileName1 = dotIndex >= 0 ? task.getFilePath().substring(0, dotIndex) : task.getFilePath();
            renameDialog.setFileName(fileName1);
            // Icons are matched by substring in this order, so the first hit wins: "a.docx"
            // contains ".doc" and gets the doc icon.
            if (task.getFilePath().contains(".doc")) {
                renameDialog.setIconResource(R.drawable.doc);
            } else if (task.getFilePath().contains(".xls")) {
                renameDialog.setIconResource(R.drawable.xls);
            } else if (task.getFilePath().contains(".ppt")) {
                renameDialog.setIconResource(R.drawable.ppt);
            } else if (task.getFilePath().contains(".txt")) {
                renameDialog.setIconResource(R.drawable.txt);
            } else if (task.getFilePath().contains(".jpg")) {
                renameDialog.setIconResource(R.drawable.jpg);
            } else if (task.getFilePath().contains(".mp3")) {
                renameDialog.setIconResource(R.drawable.mp3);
            } else if (task.getFilePath().contains(".pdf")) {
                renameDialog.setIconResource(R.drawable.pdf);
            } else if (task.getFilePath().contains(".rar")) {
                renameDialog.setIconResource(R.drawable.rar);
            } else if (task.getFilePath().contains(".rmvb")) {
                renameDialog.setIconResource(R.drawable.rmvb);
            } else {
                renameDialog.setIconResource(R.drawable.nofiletype);
            }
        } else {
            // Progress 0 is handled as a folder: folder icon, and the full name is offered
            // unchanged.
            renameDialog.setTitle("文件重命名");
            renameDialog.setIconResource(R.drawable.normal_folder);
            renameDialog.setFileName(task.getFilePath());
        }
        renameDialog.setListener(new RenameInputListener(this, task));
        renameDialog.show();
    }

    /**
     * 加载数据
     */
    private void loadFiles() {
        // Does nothing before `onCreateView` has built the views.
        if (viewHolder != null) {
            viewHolder.emptyText.setText("正在加载中...");
            // Inside a folder, the entered-folder request needs the path, tag and other fields
            // stored when that folder was opened; the root request needs only the sort and version
            // fields.
            if (pathStack.size() > 1) {
                CloudApi.getInstance(activity).fetchEnterFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                        pathStack.get(pathStack.size() - 1).getVersionSize(),
                        pathStack.get(pathStack.size() - 1).getSourceId(),
                        pathStack.get(pathStack.size() - 1).getExt(),
                        pathStack.get(pathStack.size() - 1).getPath(),
                        pathStack.get(pathStack.size() - 1).getRecycleObj(),
                        pathStack.get(pathStack.size() - 1).getDelHistory(),
                        pathStack.get(pathStack.size() - 1).getRemark(),
                        pathStack.get(pathStack.size() - 1).getTag(),
                        pathStack.get(pathStack.size() - 1).getOriginalOwnerType(), handler, ShareScope.person, false);
            } else {
                CloudApi.getInstance(activity).fetchAllFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                        pathStack.get(pathStack.size() - 1).getVersionSize(),
                        pathStack.get(pathStack.size() - 1).getSourceId(),
                        pathStack.get(pathStack.size() - 1).getExt(), handler, ShareScope.person, false);
            }
        }
    }

    /**
     * 下载文件
     */
    final void downloadSelected() {
        // When the Wi-Fi-only preference is on and Wi-Fi is not connected, nothing is downloaded
        // here; the choice is left to the listener of the confirmation dialog.
        if ((Boolean) (PrefsHelper.getInstance(activity)).get("isOnlyWifi", Boolean.class) && !CommonUtils.isWifiConnected(activity)) {
            // 仅WiFi模式下当前不是WiFi，询问是否继续
            confirmDialog = new DeleteDialog(activity);
            confirmDialog.setButtonTitles("取消", "继续");
            confirmDialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
            confirmDialog.setListener(new DialogCancelListener(this));
            confirmDialog.show();
        } else {
            activity.showLoadingDialog();
            TransferTask task;
            // Collects the selected tasks in list order before select mode is left.
            List<TransferTask> ownerItems = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isFinished()) {
                    task = adapter.getItem(i);
                    ownerItems.add(task);
                }
            }
            ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).exitSelectMode();
            // The copy runs on a new thread, so it does not block the UI thread; the loading
            // dialog shown above stays up until other code closes it.
            FolderItemsCopier copier = new FolderItemsCopier(this, ownerItems);
            new Thread(copier).start();

        }

    }

    /**
     * 分享文件
     */
    final void shareSelected() {
        // Only acts inside a folder; at the root `updateButtons` also keeps the share button
        // disabled.
        if (pathStack.size() != 1) {
            StringBuffer sources = new StringBuffer();
            boolean isFile = false;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isFinished()) {
                    sources.append(adapter.getItem(i).getFileName()).append(",");
                    // The flag passed on becomes true when at least one selected item has progress
                    // 0.
                    if (adapter.getItem(i).getProgress() == 0) {
                        isFile = true;
                    }
                }
            }
            if (sources.lastIndexOf(",") == sources.length() - 1) {
                sources.deleteCharAt(sources.lastIndexOf(","));
            }

            ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).exitSelectMode();
            // Passes the current folder's `recycleObj`, which `onItemClick` filled from the
            // entered item's `getMd5()`.
            activity.showFileNameDialog(sources.toString(), pathStack.get(pathStack.size() - 1).getRecycleObj(), "", isFile);
        }

    }

    /**
     * 刷新按钮
     */
    final void updateButtons() {
        // Buttons by view id: searchLayout is download, progressLayout delete, bottomLayout share,
        // selectLayout more, actionLayout rename, uploadLayout move and pathLayout safe. With no
        // selection, every button with its text and icon is disabled; any selection enables them
        // all first.
        if (selectedCount == 0) {
            viewHolder.searchLayout.setEnabled(false);
            viewHolder.nameText.setEnabled(false);
            viewHolder.iconView.setEnabled(false);
            viewHolder.progressLayout.setEnabled(false);
            viewHolder.sizeText.setEnabled(false);
            viewHolder.typeIcon.setEnabled(false);
            viewHolder.bottomLayout.setEnabled(false);
            viewHolder.timeText.setEnabled(false);
            viewHolder.checkIcon.setEnabled(false);
            viewHolder.selectLayout.setEnabled(false);
            viewHolder.ownerText.setEnabled(false);
            viewHolder.moreIcon.setEnabled(false);
            viewHolder.actionLayout.setEnabled(false);
            viewHolder.pathText.setEnabled(false);
            viewHolder.shareIcon.setEnabled(false);
            viewHolder.uploadLayout.setEnabled(false);
            viewHolder.countText.setEnabled(false);
            viewHolder.lockIcon.setEnabled(false);
            viewHolder.pathLayout.setEnabled(false);
            viewHolder.statusText.setEnabled(false);
            viewHolder.thumbIcon.setEnabled(false);
        } else {
            viewHolder.searchLayout.setEnabled(true);
            viewHolder.nameText.setEnabled(true);
            viewHolder.iconView.setEnabled(true);
            viewHolder.progressLayout.setEnabled(true);
            viewHolder.sizeText.setEnabled(true);
            viewHolder.typeIcon.setEnabled(true);
            viewHolder.bottomLayout.setEnabled(true);
            viewHolder.timeText.setEnabled(true);
            viewHolder.checkIcon.setEnabled(true);
            viewHolder.selectLayout.setEnabled(true);
            viewHolder.ownerText.setEnabled(true);
            viewHolder.moreIcon.setEnabled(true);
            viewHolder.actionLayout.setEnabled(true);
            viewHolder.pathText.setEnabled(true);
            viewHolder.shareIcon.setEnabled(true);
            viewHolder.uploadLayout.setEnabled(true);
            viewHolder.countText.setEnabled(true);
            viewHolder.lockIcon.setEnabled(true);
            viewHolder.pathLayout.setEnabled(true);
            viewHolder.statusText.setEnabled(true);
            viewHolder.thumbIcon.setEnabled(true);
        }
        // The later blocks override the first one: rename needs exactly one selected item.
        if (selectedCount == 1) {
            viewHolder.actionLayout.setEnabled(true);
            viewHolder.pathText.setEnabled(true);
            viewHolder.shareIcon.setEnabled(true);
        } else {
            viewHolder.actionLayout.setEnabled(false);
            viewHolder.pathText.setEnabled(false);
            viewHolder.shareIcon.setEnabled(false);
        }
        // At the root, share is always off and safe needs exactly one item. Example: two items
        // selected at the root leave download, delete, more and move enabled, and rename, share
        // and safe disabled.
        if (pathStack.size() == 1) {
            viewHolder.bottomLayout.setEnabled(false);
            viewHolder.timeText.setEnabled(false);
            viewHolder.checkIcon.setEnabled(false);
            if (selectedCount == 1) {
                viewHolder.pathLayout.setEnabled(true);
                viewHolder.statusText.setEnabled(true);
                viewHolder.thumbIcon.setEnabled(true);
            } else {
                viewHolder.pathLayout.setEnabled(false);
                viewHolder.statusText.setEnabled(false);
                viewHolder.thumbIcon.setEnabled(false);
            }
        }
        updateSelectAllText();
    }

    /**
     * 刷新全选按钮
     */
    private void updateSelectAllText() {
        // Shows "全不选" when every item is selected and "全选" otherwise; an empty list with nothing
        // selected also matches and shows "全不选".
        if (selectedCount == adapter.getCount()) {
            ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).selectAllView.setText("全不选");
        } else {
            ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).selectAllView.setText("全选");

        }
    }

    /**
     * 确认删除
     */
    final void confirmDelete() {
        // Only asks for confirmation; the deletion is left to the dialog's listener.
        confirmDialog = new DeleteDialog(activity);
        confirmDialog.setButtonTitles("取消", "确认");
        confirmDialog.setContent("删除文件？");
        confirmDialog.setListener(new DeleteConfirmListener7(this));
        confirmDialog.show();

    }

    /**
     * 删除选中的文件
     */
    final void deleteSelected() {
        // Collects the url and the name of each selected item as two comma-joined lists in the
        // same order.
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isFinished()) {
                ids.append(adapter.getItem(i).getUrl()).append(",");
                names.append(adapter.getItem(i).getFileName()).append(",");
            }
        }
        if (ids.lastIndexOf(",") == ids.length() - 1) {
            ids.deleteCharAt(ids.lastIndexOf(","));
        }

        if (names.lastIndexOf(",") == names.length() - 1) {
            names.deleteCharAt(names.lastIndexOf(","));
        }

        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).exitSelectMode();

        activity.showLoadingDialog();

        // Inside a folder the request is made by names plus the current folder's type, tag and
        // hash; at the root it is made by the url list alone.
        if (pathStack.size() > 1) {
            CloudApi.getInstance(activity).deleteFileShare(pathStack.get(pathStack.size() - 1).getType(),
                    names.toString(), pathStack.get(pathStack.size() - 1).getTag(),
                    pathStack.get(pathStack.size() - 1).getHash(), handler);
        } else {
            CloudApi.getInstance(activity).deleteFileShare(ids.toString(), handler);
        }
    }

    @Override
    public void onSelectOne() {
        // Marks every item selected and counts them, so `selectedCount` ends equal to the adapter
        // size.
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            selectedCount += 1;
            adapter.getItem(i).setFinished(true);
        }
        adapter.notifyDataSetChanged();
        updateButtons();

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Outside select mode this reloads the current folder the same way `loadFiles` does, with
        // `loadMode` 2; in select mode the handler is sent message 100 and no data is fetched.
        if (activity.selectMode != SelectState.selected) {
            loadMode = 2;
            if (pathStack.size() > 1) {
                CloudApi.getInstance(activity).fetchEnterFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                        pathStack.get(pathStack.size() - 1).getVersionSize(),
                        pathStack.get(pathStack.size() - 1).getSourceId(),
                        pathStack.get(pathStack.size() - 1).getExt(),
                        pathStack.get(pathStack.size() - 1).getPath(),
                        pathStack.get(pathStack.size() - 1).getRecycleObj(),
                        pathStack.get(pathStack.size() - 1).getDelHistory(),
                        pathStack.get(pathStack.size() - 1).getRemark(),
                        pathStack.get(pathStack.size() - 1).getTag(),
                        pathStack.get(pathStack.size() - 1).getOriginalOwnerType(), handler, ShareScope.person, false);
            } else {
                CloudApi.getInstance(activity).fetchAllFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                        pathStack.get(pathStack.size() - 1).getVersionSize(),
                        pathStack.get(pathStack.size() - 1).getSourceId(),
                        pathStack.get(pathStack.size() - 1).getExt(), handler, ShareScope.person, false);
            }
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Labels are set only in the pull state; the last-updated text shows the time of this
        // pull, formatted with date and time.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
        }

    }

    @Override
    public void onMessage(String message) {
        // `message` is the new name, and the request carries the parent hash plus "/" plus that
        // name, e.g. "共享同步/docs" and "new" give "共享同步/docs/new".
        activity.showLoadingDialog();
        // Inside a folder the request also carries the current entry's path, tag, owner, type,
        // creation time and size; at the root only the name and hash are sent.
        if (pathStack.size() > 1) {
            CloudApi.getInstance(activity).createFileShare(pathStack.get(pathStack.size() - 1)
                    .getPath(), pathStack.get(pathStack.size() - 1).getTag(), pathStack
                    .get(pathStack.size() - 1).getOwnerId(), pathStack.get(pathStack.size() - 1).getType(), pathStack
                    .get(pathStack.size() - 1).getPath(), pathStack.get(pathStack.size() - 1).getCreateTime(), message,
                    pathStack.get(pathStack.size() - 1).getHash() + "/" + message, pathStack.get(pathStack
                            .size() - 1).getSize(), handler);
        } else {
            CloudApi.getInstance(activity).createSyncFileShare(message, pathStack.get(pathStack.size() - 1).getHash() +
                    "/" + message, handler);
        }

    }

    @Override
    public void onStatusChanged(String sortFiled, String sortFlag) {
        // Writes the two sort values into every entry, not only the top one, so they still apply
        // after going back up the trail; the current folder is then reloaded.
        for (int i = 0; i < pathStack.size(); i++) {
            pathStack.get(i).setExt(sortFiled);
            pathStack.get(i).setSourceId(sortFlag);
        }
        activity.showLoadingDialog();
        if (pathStack.size() > 1) {
            CloudApi.getInstance(activity).fetchEnterFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                    pathStack.get(pathStack.size() - 1).getVersionSize(),
                    pathStack.get(pathStack.size() - 1).getSourceId(),
                    pathStack.get(pathStack.size() - 1).getExt(),
                    pathStack.get(pathStack.size() - 1).getPath(),
                    pathStack.get(pathStack.size() - 1).getRecycleObj(), pathStack.get(pathStack.size() - 1).getDelHistory(),
                    pathStack.get(pathStack.size() - 1).getRemark(),
                    pathStack.get(pathStack.size() - 1).getTag(),
                    pathStack.get(pathStack.size() - 1).getOriginalOwnerType(), handler, ShareScope.person, false);
        } else {
            CloudApi.getInstance(activity).fetchAllFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                    pathStack.get(pathStack.size() - 1).getVersionSize(),
                    pathStack.get(pathStack.size() - 1).getSourceId(),
                    pathStack.get(pathStack.size() - 1).getExt(), handler, ShareScope.person, false);
        }

    }

    @Override
    public void onSelectTwo() {
        // Clears every selection and resets the count to match before refreshing the buttons.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFinished(false);
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateButtons();

    }

    @Override
    public void onError(String data) {
        // Changes the top entry in place, recording the given text, an empty description, mask 1
        // and the current depth, then opens the search screen with that entry as "info".
        pathStack.get(pathStack.size() - 1).setCreatorName(data);
        pathStack.get(pathStack.size() - 1).setDescription("");
        pathStack.get(pathStack.size() - 1).setPermissionMask(1);
        pathStack.get(pathStack.size() - 1).setPermissionCount(pathStack.size());
        Intent intent = new Intent(activity, ShareSearchActivity.class);
        intent.putExtra("info", pathStack.get(pathStack.size() - 1));
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    @Override
    public void onSelectThree() {
        // Undoes `enterSelectMode`: hides the three bottom bars, clears all selections and enables
        // pulling and long-pressing again.
        viewHolder.headerLayout.setVisibility(View.GONE);
        viewHolder.toolbarLayout.setVisibility(View.GONE);
        viewHolder.emptyLayout.setVisibility(View.GONE);
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setFinished(false);
        }
        adapter.notifyDataSetChanged();

        viewHolder.listView.setPullToRefreshEnabled(true);
        viewHolder.listView.setLongClickable(true);
        adapter.setSelectMode(false);
        selectedCount = 0;
    }

    /**
     * Registers this fragment for selection callbacks, shows the two action bars and hides the
     * "more" bar.
     */
    public void enterSelectMode() {
        activity.setSelectionListener(this);
        viewHolder.headerLayout.setVisibility(View.VISIBLE);
        viewHolder.toolbarLayout.setVisibility(View.VISIBLE);
        viewHolder.emptyLayout.setVisibility(View.GONE);
        // Pull-to-refresh and long-press are turned off so that taps in this mode only toggle
        // selection.
        viewHolder.listView.setPullToRefreshEnabled(false);
        viewHolder.listView.setLongClickable(false);
        adapter.setSelectMode(true);

    }


    @Override
    public void onEnd() {
        // Reads index 1, so it needs at least one folder entered below the root; the first entered
        // folder and the current folder are passed with the "person" scope.
        activity.showMoveFileDialog(pathStack.get(1), pathStack.get(pathStack.size() - 1),
                "person", 0);

    }

    @Override
    public void onFinished() {
        // Leaves the current folder: pops the top entry, updates `personDepth`, then reloads
        // whichever entry is now on top. It must only be called below the root, because popping
        // the root leaves no entry to reload.
        activity.showLoadingDialog();
        loadMode = 1;
        pathStack.remove(pathStack.size() - 1);
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).personDepth = pathStack.size();
        if (pathStack.size() > 1) {
            CloudApi.getInstance(activity).fetchEnterFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                    pathStack.get(pathStack.size() - 1).getVersionSize(),
                    pathStack.get(pathStack.size() - 1).getSourceId(),
                    pathStack.get(pathStack.size() - 1).getExt(),
                    pathStack.get(pathStack.size() - 1).getPath(),
                    pathStack.get(pathStack.size() - 1).getRecycleObj(), pathStack.get(pathStack.size() - 1).getDelHistory(),
                    pathStack.get(pathStack.size() - 1).getRemark(),
                    pathStack.get(pathStack.size() - 1).getTag(),
                    pathStack.get(pathStack.size() - 1).getOriginalOwnerType(), handler, ShareScope.person, false);
        } else {
            CloudApi.getInstance(activity).fetchAllFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                    pathStack.get(pathStack.size() - 1).getVersionSize(),
                    pathStack.get(pathStack.size() - 1).getSourceId(),
                    pathStack.get(pathStack.size() - 1).getExt(), handler, ShareScope.person, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Rename uses the last selected item in list order; `updateButtons` enables it only when
        // exactly one is selected. Move and safe both go through `transferSelected`, with type 1
        // and 2.
        switch (view.getId()) {
            case R.id.person_rename:
                TransferTask current = null;
                for (int i = 0; i < adapter.getCount(); i++) {
                    current = adapter.getItem(i).isFinished() ? adapter.getItem(i) : current;
                }
                renameItem(current);
                break;
            case R.id.person_move:
                transferSelected(1);
                break;
            case R.id.person_safe:
                transferSelected(2);
                break;
            case R.id.person_download:
                downloadSelected();
                break;
            case R.id.person_delete:
                confirmDelete();
                break;
            case R.id.person_share:
                shareSelected();
                break;
            case R.id.person_more:
                // "More" only reveals the extra button bar; `enterSelectMode` and `onSelectThree`
                // hide it again.
                viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.log("PersonFragment-->onCreate");
        super.onCreate(savedInstanceState);
        // Caches the host activity, which must be a `MainActivity` for the cast to succeed.
        activity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("PersonFragment-->onCreateView");
        // Field names do not follow the view ids: for example `searchLayout` holds the download
        // button and `pathLayout` the safe button, as `updateButtons` relies on.
        View view = inflater.inflate(R.layout.share_person, container, false);
        viewHolder = new BrowserViews(this);
        viewHolder.listView = (PullToRefreshListView) view.findViewById(R.id.person_list);
        viewHolder.headerLayout = (LinearLayout) view.findViewById(R.id.person_bottom);
        viewHolder.toolbarLayout = (LinearLayout) view.findViewById(R.id.person_bottom_1);
        viewHolder.emptyLayout = (LinearLayout) view.findViewById(R.id.person_bottom_2);
        viewHolder.searchLayout = (LinearLayout) view.findViewById(R.id.person_download);
        viewHolder.searchLayout.setOnClickListener(this);
        viewHolder.progressLayout = (LinearLayout) view.findViewById(R.id.person_delete);
        viewHolder.progressLayout.setOnClickListener(this);
        viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.person_share);
        viewHolder.bottomLayout.setOnClickListener(this);
        viewHolder.selectLayout = (LinearLayout) view.findViewById(R.id.person_more);
        viewHolder.selectLayout.setOnClickListener(this);
        viewHolder.actionLayout = (LinearLayout) view.findViewById(R.id.person_rename);
        viewHolder.actionLayout.setOnClickListener(this);
        viewHolder.uploadLayout = (LinearLayout) view.findViewById(R.id.person_move);
        viewHolder.uploadLayout.setOnClickListener(this);
        viewHolder.pathLayout = (LinearLayout) view.findViewById(R.id.person_safe);
        viewHolder.pathLayout.setOnClickListener(this);

        viewHolder.nameText = (TextView) view.findViewById(R.id.person_download_text);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.person_download_icon);
        viewHolder.sizeText = (TextView) view.findViewById(R.id.person_delete_text);
        viewHolder.typeIcon = (ImageView) view.findViewById(R.id.person_delete_icon);
        viewHolder.timeText = (TextView) view.findViewById(R.id.person_share_text);
        viewHolder.checkIcon = (ImageView) view.findViewById(R.id.person_share_icon);
        viewHolder.ownerText = (TextView) view.findViewById(R.id.person_more_text);
        viewHolder.moreIcon = (ImageView) view.findViewById(R.id.person_more_icon);
        viewHolder.pathText = (TextView) view.findViewById(R.id.person_rename_text);
        viewHolder.shareIcon = (ImageView) view.findViewById(R.id.person_rename_icon);
        viewHolder.countText = (TextView) view.findViewById(R.id.person_move_text);
        viewHolder.lockIcon = (ImageView) view.findViewById(R.id.person_move_icon);
        viewHolder.statusText = (TextView) view.findViewById(R.id.person_safe_text);
        viewHolder.thumbIcon = (ImageView) view.findViewById(R.id.person_safe_icon);
        viewHolder.scrollView = (ScrollView) view.findViewById(R.id.person_empty);
        adapter = new PersonAdapter2(activity, 1);
        // The scroll view is shown when the adapter is empty, and `emptyText` inside it shows the
        // loading text while a folder is fetched.
        viewHolder.listView.setEmptyView(viewHolder.scrollView);
        viewHolder.emptyText = (TextView) view.findViewById(R.id.person_tips);
        viewHolder.listView.setAdapter(adapter);
        viewHolder.listView.setOnItemClickListener(this);
        viewHolder.listView.setOnPullEventListener(this);
        viewHolder.listView.setOnRefreshListener(this);
        viewHolder.listView.setLongClickable(true);
        viewHolder.listView.setOnItemLongClickListener(this);
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).setPage1Selector(this);
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).setTab1Listener(this);
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).setTab1Sorter(this);


        //init currentInfo
        currentInfo.setSize(0);
        // Root entry: empty path and tag, type 0, hash "共享同步" as the start of every folder hash,
        // sort values "asc" and "fileName", and version 0.
        currentInfo.setName("共享同步");
        currentInfo.setPath("");
        currentInfo.setCreateTime("");
        currentInfo.setOwnerId(null);
        currentInfo.setType(0);
        currentInfo.setModifyTime("");
        currentInfo.setHash("共享同步");
        currentInfo.setExt("asc");
        currentInfo.setSourceId("fileName");
        currentInfo.setVersionNum(0);
        currentInfo.setVersionSize(0);
        currentInfo.setRecycleObj("");
        currentInfo.setRemark("");
        currentInfo.setDelHistory(0);
        currentInfo.setOriginalOwnerType(0);
        currentInfo.setTag("");
        currentInfo.setShareInfo("");
        // `onItemClick` assigns a new object to `currentInfo` before pushing, so this root entry
        // is never changed by later navigation.
        pathStack.add(currentInfo);
        ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).personDepth = pathStack.size();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A tap toggles selection in select mode; outside it, progress 0 enters a folder and any
        // other item is opened as a file.
        if (activity.selectMode == SelectState.selected) {
            if (((TransferTask) parent
                    .getAdapter().getItem(pos)).isFinished()) {
                ((TransferTask) parent
                        .getAdapter().getItem(pos)).setFinished(false);
                selectedCount -= 1;
            } else {
                selectedCount += 1;
                ((TransferTask) parent
                        .getAdapter().getItem(pos)).setFinished(true);
            }
            updateButtons();
            adapter.notifyDataSetChanged();
        } else if (((TransferTask) parent
                .getAdapter().getItem(pos)).getProgress() == 0) {
            // The new entry copies the sort values from the folder on screen, so the chosen sort
            // order carries into subfolders.
            String mSourceId = pathStack.get(pathStack.size() - 1).getSourceId();
            String mExt = pathStack.get(pathStack.size() - 1).getExt();
            currentInfo = new FileAttributes();
            currentInfo.setSize(0);
            currentInfo.setModifyTime("");
            currentInfo.setExt(mExt);
            currentInfo.setSourceId(mSourceId);
            currentInfo.setVersionNum(0);
            currentInfo.setVersionSize(0);
            // The task's accessors are stored in differently named fields: file path as name, file
            // name as path, config name and hash as creation time and owner, md5 as `recycleObj`,
            // target dir as remark, error code as `delHistory`, speed as `originalOwnerType`, url
            // as tag and title as `shareInfo`.
            currentInfo.setName(((TransferTask) parent
                    .getAdapter().getItem(pos)).getFilePath());
            currentInfo.setPath(((TransferTask) parent
                    .getAdapter().getItem(pos)).getFileName());
            currentInfo.setCreateTime(((TransferTask) parent
                    .getAdapter().getItem(pos)).getConfig().getName());
            currentInfo.setOwnerId(((TransferTask) parent
                    .getAdapter().getItem(pos)).getConfig().getHash());
            currentInfo.setType(0);
            // Folder hashes chain from the root: "共享同步" plus a folder named "docs" gives
            // "共享同步/docs".
            currentInfo.setHash(pathStack.get(pathStack.size() - 1).getHash() + "/" +
                    currentInfo.getName());
            currentInfo.setRecycleObj(((TransferTask) parent
                    .getAdapter().getItem(pos)).getMd5());
            currentInfo.setRemark(((TransferTask) parent
                    .getAdapter().getItem(pos)).getTargetDir());
            currentInfo.setDelHistory(((TransferTask) parent
                    .getAdapter().getItem(pos)).getErrorCode());
            currentInfo.setOriginalOwnerType(((TransferTask) parent
                    .getAdapter().getItem(pos)).getSpeed());
            currentInfo.setTag(((TransferTask) parent
                    .getAdapter().getItem(pos)).getUrl());
            currentInfo.setShareInfo(((TransferTask) parent
                    .getAdapter().getItem(pos)).getTitle());
            // Pushes the entry before updating `personDepth` and fetching, because the fetch reads
            // the new top of the stack.
            pathStack.add(currentInfo);
            this.loadMode = 1;
            ((ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).personDepth = pathStack.size();
            viewHolder.emptyText.setText("正在加载中...");
            activity.showLoadingDialog();
            CloudApi.getInstance(activity).fetchEnterFileShares(pathStack.get(pathStack.size() - 1).getVersionNum(),
                    pathStack.get(pathStack.size() - 1).getVersionSize(),
                    pathStack.get(pathStack.size() - 1).getSourceId(),
                    pathStack.get(pathStack.size() - 1).getExt(),
                    pathStack.get(pathStack.size() - 1).getPath(),
                    pathStack.get(pathStack.size() - 1).getRecycleObj(), pathStack.get(pathStack.size() - 1).getDelHistory(),
                    pathStack.get(pathStack.size() - 1).getRemark(),
                    pathStack.get(pathStack.size() - 1).getTag(),
                    pathStack.get(pathStack.size() - 1).getOriginalOwnerType(), handler, ShareScope.person, false);

        } else {
            TransferTask task = (TransferTask) parent
                    .getAdapter().getItem(pos);
            // Images open in the gallery built by `previewItem`; other files go to the activity
            // with the current folder's hash and the task's config hash, size and label.
            if (FileTypeUtils.isImage(task.getFilePath())) {
                // 可预览的文件直接预览
                previewItem(task);
            } else {
                activity.previewOrDownloadFile(task.getConfig().getHash(), pathStack.get(pathStack.size() - 1).getHash(), task.getConfig().getSize(), task.getFileName(),
                        task.getFilePath(), task.getFileName(), (int) task.getTotalBytes(), 1, task.getConfig().getLabel());
            }
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // Marks the row as selected before the menu opens; returning true consumes the long press,
        // so no normal item click follows.
        view.findViewById(R.id.person_item).setSelected(true);
        showItemMenu(parent, view, pos);
        return true;
    }

    @Override
    public void onResume() {
        // Reloads the current folder on each resume only when the activity's `yunfileLevel` is 1.
        if (activity.yunfileLevel == 1) {
            loadFiles();
        }
        AppLog.log("PersonFragment-->onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        // Only logs the lifecycle step before calling the superclass.
        AppLog.log("PersonFragment-->onStart");
        super.onStart();
    }

}
