/*
 * Shows one folder level of a document library as a pull-to-refresh list and handles the actions a
 * user can take on its entries. Each folder level is a SearchQuery on folderStack: opening a
 * folder pushes a query built from the tapped entry, back pops one, and loadFileList always
 * requests the top query through CloudApi together with loadHandler. Entries whose owner name is
 * "0" are handled as folders, and entries whose path is "0" can never be selected. In select mode,
 * selectedCount is kept in step with the items' selected flags, and the bottom-bar actions are
 * enabled from each selected entry's permission string. Actions check a per-entry or per-folder
 * permission string, where a "0" at index 2, 3, 4, 5 or 6 denies creating a folder, upload,
 * rename, delete or export. The fragment must be hosted by WenkuSearchActivity, which it uses for
 * dialogs, previews and the shared viewMode.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.WenkuFileListAdapter;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.MorePopupWindow;
import com.galrotix.cloudmobilenew.lib.OptionPopupWindow;
import com.galrotix.cloudmobilenew.lib.SearchPopup;
import com.galrotix.cloudmobilenew.lib.SortDialog;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.main.FujianActivity;
import com.galrotix.cloudmobilenew.main.PingjiaActivity;
import com.galrotix.cloudmobilenew.main.TiquActivity;
import com.galrotix.cloudmobilenew.main.WenkuSearchActivity;
import com.galrotix.cloudmobilenew.response.FileListResponse;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表
 */
public class WenkuFileListFragment2 extends Fragment implements
        OnClickListener, OnItemClickListener, OnItemLongClickListener,
        OnRefreshListener<ListView>, OnPullEventListener<ListView> {
    /**
     * Bottom-bar labels and icons; updateBottomButtons enables or disables each one together with
     * its layout, so a whole button changes state as one.
     */
    private TextView chukuText, pingjiaText, fujianText, moreText, renameText,
            deleteText;
    private ImageView chukuIcon, pingjiaIcon, fujianIcon, moreIcon, renameIcon,
            deleteIcon;
    /**
     * Supplies a default permission string to uploadFile and createFolder when the current folder
     * query carries an empty title; it is only read when non-null.
     */
    FileListResponse userInfo;
    SortDialog sortDialog;

    /**
     * Holds whichever confirm dialog was built last, either the export-apply prompt or the delete
     * prompt, since both reuse DeleteDialog.
     */
    DeleteDialog confirmDialog;
    CreateDialog folderNameDialog, renameDialog;
    ChukuDialog optionDialog;
    /**
     * Root query taken from the "para" argument; loadFileList pushes it when folderStack is empty,
     * so it becomes the bottom entry of the stack.
     */
    private SearchQuery requestParam;
    ProjectInfo2 wenkuInfo;
    WenkuFileListAdapter adapter;
    private ImageView backButton, moreButton;
    private TextView selectAllText, cancelText, titleText;
    /**
     * Host activity cast in onCreate; it is null until then, so no method here may run before
     * onCreate.
     */
    WenkuSearchActivity activity;
    private Animation slideInAnimation;
    PullToRefreshListView listView;
    private LinearLayout bottomBar, bottomBar1, bottomBar2, chukuLayout,
            pingjiaLayout, fujianLayout, moreLayout, renameLayout, deleteLayout;
    private ScrollView emptyView;
    TextView tipsText;
    /**
     * The top entry is always the folder being shown; its subtitle is the path used for uploads,
     * attachments, exports and previews, and its title is read as that folder's permission string.
     */
    List<SearchQuery> folderStack = new ArrayList<>();// 检索栈
    /**
     * Only the value 1 makes loadFileList clear the adapter first; onRefresh sets 2, and opening
     * or leaving a folder resets it to 1. It is not sent to the server, which gets the top query's
     * own page index.
     */
    int pageIndex = 1;
    /**
     * Must match the number of selectable rows whose selected flag is set; every path that changes
     * a flag adjusts this count alongside it.
     */
    int selectedCount = 0;
    /**
     * Passed to SortDialog as the currently chosen sort type.
     */
    int sortType = 0;

    Handler listHandler = new PopBackHandler(this);


    /**
     * Handed to CloudApi on every loadFileList call.
     */
    Handler loadHandler = new WenkuListHandler(this);

    private void showItemPopup(AdapterView<?> parent, View v, int childIndex) {
        TaskInfo fileInfo = (TaskInfo) parent.getAdapter().getItem(childIndex);
        // Folders (owner name "0") get type 0 and a delete/more popup; every other entry gets type
        // 1 with export, review and more. Both callbacks are built with the entry, so the chosen
        // action and the dismissal refer to it.
        int itemType = "0".equals(fileInfo.getOwnerName()) ? 0
                : 1;

        FileActionCallback listener = new FileActionCallback(this,
                itemType, fileInfo);
        ItemDismissCallback handlePopDismiss = new ItemDismissCallback(this,
                v, fileInfo);

        if (itemType == 0) {
            OptionPopupWindow pop = new OptionPopupWindow(activity,
                    itemType, v, "删除", R.drawable.pop_detele, "更多",
                    R.drawable.yunpan_top_more, "更多",
                    R.drawable.yunpan_top_more, listener, handlePopDismiss);
            pop.toggle(v, v, childIndex);
        } else {
            OptionPopupWindow pop = new OptionPopupWindow(activity,
                    itemType, v, "出库", R.drawable.pop_chuku, "文档评价",
                    R.drawable.pop_pingjia, "更多",
                    R.drawable.yunpan_top_more, listener, handlePopDismiss);
            pop.toggle(v, v, childIndex);
        }

    }

    private void openFileViewer(TaskInfo fileInfo) {
        // Reads the first stored user's title and code, which are copied into every image entry as
        // status and remark; getAllUsers must return at least one user, or get(0) throws.
        TransferDao dao = new TransferDao(activity);
        String userName = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
        String ServerUrl = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
        dao.close();
        List<ItemInfo2> fileLists = new ArrayList<ItemInfo2>();
        // Collects only image files and skips folders, so the viewer pages through this listing's
        // images in list order; each entry keeps the item id as its name and the file name as its
        // id.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (FileTypeUtils.isImage(adapter.getItem(i).getOwnerId())
                    && !"0".equals(adapter.getItem(i)
                    .getOwnerName())) {
                ItemInfo2 fileinfo = new ItemInfo2();
                fileinfo.setName(adapter.getItem(i).getId());
                fileinfo.setId(adapter.getItem(i).getOwnerId());
                fileinfo.setType("1");
                fileinfo.setRemark(ServerUrl);
                fileinfo.setStatus(userName);
                fileinfo.setCode("");
                fileLists.add(fileinfo);
            }
        }
        // Finds the tapped image's position in the filtered list by id, falling back to 0.
        // Example: for rows [folder, a.jpg, b.doc, c.png], tapping c.png yields the list [a.jpg,
        // c.png] and index 1.
        int index = 0;
        for (int i = 0; i < fileLists.size(); i++) {
            if (fileInfo.getId().equals(fileLists.get(i).getName()))
                index = i;
        }
        activity.showSelectionDialog(fileLists, index);
    }

    private void showExportApplyDialog(String selectedData, String ext) {
        // Reuses DeleteDialog as a two-button prompt; ShareDialogCallback is built with the
        // comma-joined ids and the extension value.
        confirmDialog = new DeleteDialog(activity);
        confirmDialog.setButtonTitles("取消", "申请");
        confirmDialog.setContent("文档出库需要文库管理员审核批准" + "\n"
                + "是否立即申请转出文档？");
        ShareDialogCallback listener = new ShareDialogCallback(this, selectedData, ext);
        confirmDialog.setListener(listener);
        confirmDialog.show();
    }

    // 按当前检索条件加载文件列表
    final void loadFileList() {
        // Page 1 starts a fresh listing, so existing rows are dropped before the request; any
        // other value keeps them while the request runs.
        if (pageIndex == 1) {
            adapter.clear();
        }
        tipsText.setText("正在加载中...");
        // The first load seeds the stack with the root query from the arguments; later loads reuse
        // whatever is on top.
        if (folderStack.size() == 0) {
            folderStack.add(requestParam);
        }
        // Every request field comes from the top query, so the same call serves the root listing,
        // an opened folder and the reload after back().
        CloudApi.getInstance(activity).fetchEnterNewParentFiles(folderStack.get(folderStack.size() - 1).getPageIndex(), folderStack.get(folderStack.size() - 1).getPageSize(), folderStack.get(folderStack.size() - 1).getKeyword(), folderStack.get(folderStack.size() - 1).getSortField(), folderStack.get(folderStack.size() - 1).getSortOrder(), folderStack.get(folderStack.size() - 1).getFilter(), folderStack.get(folderStack.size() - 1).getTag(), folderStack.get(folderStack.size() - 1).getTitle(), loadHandler);

    }

    // 刷新全选的文字
    private void updateSelectAllText() {
        // Counts rows that can never be selected (path "0"), so they count as already selected in
        // the comparison below. Example: 5 rows, one with path "0" and 4 selected, gives 4 + 1 =
        // 5, so the label turns to deselect-all.
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("0".equals(adapter.getItem(i).getPath())) {
                x++;

            }
        }
        // An empty list also matches (0 + 0 = 0), so the label then reads deselect-all; onClick
        // reads this label to choose between selectAll and deselectAll.
        if ((selectedCount + x) == adapter.getCount()) {
            selectAllText.setText("全不选");
        } else {
            selectAllText.setText("全选");
        }
    }

    // 点击评价
    final void openReview() {
        TaskInfo fileInfo = new TaskInfo();
        // There is no break, so the last selected row wins; if nothing is selected, an empty
        // TaskInfo is sent.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                fileInfo = adapter.getItem(i);
            }
        }
        Intent i = new Intent(activity, PingjiaActivity.class);
        // Sends the item id as relatedId and the file name as titleName; select mode is left after
        // the screen starts.
        i.putExtra("relatedId", fileInfo.getId());
        i.putExtra("titleName", fileInfo.getOwnerId());
        startActivity(i);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        exitSelectMode();
    }

    // 点击附件
    private void openAttachments() {
        TaskInfo fileInfo = new TaskInfo();
        // Stops at the first selected row, whereas openReview takes the last one.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                fileInfo = adapter.getItem(i);
                break;
            }
        }
        Intent i = new Intent(activity, FujianActivity.class);
        // The extras carry the item's createTime as permission, its size as auditType and its
        // modifyTime as managerId, plus the current folder path as parentPath.
        i.putExtra("hostFileId", fileInfo.getId());
        i.putExtra("titleName", fileInfo.getOwnerId());
        i.putExtra("permission", fileInfo.getCreateTime());
        i.putExtra("auditType", fileInfo.getSize());
        i.putExtra("managerId", fileInfo.getModifyTime());
        i.putExtra("parentPath",
                folderStack.get(folderStack.size() - 1).getSubtitle());

        startActivity(i);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        exitSelectMode();
    }

    // 上传新文件
    final void uploadFile() {

        // The current folder's title holds its permission string; when that is empty and userInfo
        // is set, the account default is used instead.
        String permission = folderStack.get(folderStack.size() - 1).getTitle();
        if ("".equals(permission) && userInfo != null) {
            permission = userInfo.getDefaultPermission();
        }
        // A missing permission, the empty string or the literal text "null" all deny the action.
        if (("null").equals(permission) || ("").equals(permission)
                || permission == null) {
            Toast.makeText(activity, "没有权限上传！", Toast.LENGTH_SHORT).show();
        } else {

            // Index 3 of the permission string is the upload right, so the string must be at least
            // four characters long here.
            if ("0".equals(permission.substring(3, 4))) {
                Toast.makeText(activity, "没有权限上传！", Toast.LENGTH_SHORT).show();
            } else {
                // Builds a FileAttributes for the target folder: name and hash are the current
                // folder path, path is the top query's sort-order value and createTime is the
                // first stored user's title. The activity's move-file dialog then receives it with
                // the argument 2.
                TransferDao dao = new TransferDao(activity);
                String userName = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
                dao.close();
                FileAttributes info = new FileAttributes();
                info.setSize(0);
                info.setName(folderStack.get((folderStack.size() - 1))
                        .getSubtitle());
                info.setPath(folderStack.get((folderStack.size() - 1))
                        .getSortOrder());
                info.setCreateTime(userName);
                info.setOwnerId(null);
                info.setType(1);
                info.setModifyTime("");
                info.setHash(folderStack.get((folderStack.size() - 1))
                        .getSubtitle());
                info.setExt("asc");
                info.setSourceId("fileName");
                info.setVersionNum(0);
                info.setVersionSize(0);
                activity.showMoveFileDialog(info, null, "", 2);
            }
        }
    }

    // 出库
    final void exportFiles() {
        String permission = null;
        String ext = null;
        int size = -1;
        // Export is decided by the first selected row only: its createTime is the permission
        // string, its size chooses the route and its modifyTime is passed on as the extension.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                permission = adapter.getItem(i).getCreateTime();
                size = adapter.getItem(i).getSize();
                ext = adapter.getItem(i).getModifyTime();
                break;
            }
        }

        AppLog.log("permission===" + permission);
        TransferDao dao = new TransferDao(activity);
        ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
        dao.close();
        // No selection leaves permission null, so this check also returns early when nothing is
        // selected, leaving select mode.
        if (("null").equals(permission) || ("").equals(permission)
                || permission == null) {
            Toast.makeText(activity, "没有权限出库！", Toast.LENGTH_SHORT).show();
            exitSelectMode();
            return;
        }
        // Index 6 of the permission string is the export right, so a valid string here is at least
        // seven characters long.
        if ("0".equals(permission.substring(6, 7))) {
            Toast.makeText(activity, "没有权限出库！", Toast.LENGTH_SHORT).show();
            exitSelectMode();
        } else {
            // Joins the ids of all selected rows with commas, then trims the trailing comma.
            // Example: ids 12 and 15 become "12,15," and then "12,15".
            StringBuffer selectedData = new StringBuffer();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isSelected()) {
                    selectedData.append(adapter.getItem(i).getId()).append(",");
                }
            }
            if (selectedData.lastIndexOf(",") == selectedData.length() - 1) {
                selectedData.deleteCharAt(selectedData.lastIndexOf(","));
            }
            // A size of 0 on the first selected row opens TiquActivity directly with the ids and
            // the current path; any other value first asks for approval through
            // showExportApplyDialog.
            if (size == 0) {
                Intent i = new Intent(activity, TiquActivity.class);
                i.putExtra("applyId", selectedData.toString());
                i.putExtra("sourcePath",
                        folderStack.get(folderStack.size() - 1).getSubtitle());
                i.putExtra("type", 1);
                startActivity(i);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                showExportApplyDialog(selectedData.toString(), ext);
            }
            exitSelectMode();
        }
    }

    // 显示新建文件夹对话框
    final void createFolder() {
        // Same permission source as uploadFile; index 2 is the create-folder right.
        String permission = folderStack.get(folderStack.size() - 1).getTitle();
        if ("".equals(permission) && userInfo != null) {
            permission = userInfo.getDefaultPermission();
        }
        if (("null").equals(permission) || ("").equals(permission)
                || permission == null) {
            Toast.makeText(activity, "没有权限新建文件夹！", Toast.LENGTH_SHORT).show();
        } else {
            if ("0".equals(permission.substring(2, 3))) {
                Toast.makeText(activity, "没有权限新建文件夹！", Toast.LENGTH_SHORT).show();
            } else {
                folderNameDialog = new CreateDialog(activity);
                folderNameDialog.setButtonTitles("取消", "确定");
                folderNameDialog.setTitle("新建文件夹");
                // The dialog reports back through CopyDialogCallback, which is bound to this
                // fragment.
                folderNameDialog.setListener(new CopyDialogCallback(this));
                folderNameDialog.show();
            }
        }
    }

    // 删除选择的文件
    final void deleteSelected() {
        String permission = null;
        // There is no break, so only the last selected row's permission is checked, with index 5
        // being the delete right; updateBottomButtons already disables delete unless every
        // selected row grants it.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                permission = adapter.getItem(i).getCreateTime();
            }
        }
        if (("null").equals(permission) || ("").equals(permission)
                || permission == null) {
            Toast.makeText(activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
            exitSelectMode();
            return;
        }
        if ("0".equals(permission.substring(5, 6))) {
            Toast.makeText(activity, "没有权限删除！", Toast.LENGTH_SHORT).show();
            exitSelectMode();
        } else {
            // Deletion itself is left to the callback of the confirmation dialog.
            showDeleteConfirm();
        }

    }

    // 显示删除确认对话框
    private void showDeleteConfirm() {
        confirmDialog = new DeleteDialog(activity);
        confirmDialog.setButtonTitles("取消", "确认");
        confirmDialog.setContent("删除文件？");
        DeleteDialogCallback listener = new DeleteDialogCallback(this);
        confirmDialog.setListener(listener);
        confirmDialog.show();
    }

    // 显示排序方式对话框
    final void showSortDialog() {
        // The dialog opens on the stored sortType, and touching outside it dismisses it.
        sortDialog = new SortDialog(activity, sortType);
        SortDialogCallback listener = new SortDialogCallback(this);
        sortDialog.setListener(listener);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.show();
    }

    // 文件重命名
    private void renameFile() {
        // Rename acts only on the first selected row; updateBottomButtons enables it only for a
        // single selection.
        List<TaskInfo> selected = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                selected.add((TaskInfo) adapter.getItem(i));
            }
        }
        if (selected.size() == 0) {
            Toast.makeText(activity, "没有选中的文件", Toast.LENGTH_SHORT).show();
            exitSelectMode();
            return;
        }
        TaskInfo fileInfo = selected.get(0);
        String permission = fileInfo.getCreateTime();
        // Unlike the empty-selection case above, a missing permission shows the toast but stays in
        // select mode.
        if (("null").equals(permission) || ("").equals(permission)
                || permission == null) {
            Toast.makeText(activity, "没有权限重命名！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Index 4 of the permission string is the rename right.
        if ("0".equals(permission.substring(4, 5))) {
            Toast.makeText(activity, "没有权限重命名！", Toast.LENGTH_SHORT).show();
        } else {
            renameDialog = new CreateDialog(activity);
            renameDialog.setButtonTitles("取消", "确认");
            // Files get their name without the extension in the edit box; folders get the full
            // name and the folder icon.
            if (!"0".equals(fileInfo.getOwnerName())) {
                renameDialog.setTitle("文件重命名");
                // Splits at the last dot, so "a.b.docx" is edited as "a.b".
                int x = fileInfo.getOwnerId().lastIndexOf(".");
                // 没有扩展名时使用完整文件名
                String oldName = x >= 0 ? fileInfo.getOwnerId().substring(0, x)
                        : fileInfo.getOwnerId();
                renameDialog.setFileName(oldName);
                // Icons are matched by substring in this order, and the first hit wins: "x.docx"
                // gets the doc icon, and so does "notes.doc.txt" rather than txt; no match gives
                // the generic icon.
                if (fileInfo.getOwnerId().contains(".doc")) {
                    renameDialog.setIconResource(R.drawable.doc);
                } else if (fileInfo.getOwnerId().contains(".xls")) {
                    renameDialog.setIconResource(R.drawable.xls);
                } else if (fileInfo.getOwnerId().contains(".ppt")) {
                    renameDialog.setIconResource(R.drawable.ppt);
                } else if (fileInfo.getOwnerId().contains(".txt")) {
                    renameDialog.setIconResource(R.drawable.txt);
                } else if (fileInfo.getOwnerId().contains(".jpg")) {
                    renameDialog.setIconResource(R.drawable.jpg);
                } else if (fileInfo.getOwnerId().contains(".mp3")) {
                    renameDialog.setIconResource(R.drawable.mp3);
                } else if (fileInfo.getOwnerId().contains(".pdf")) {
                    renameDialog.setIconResource(R.drawable.pdf);
                } else if (fileInfo.getOwnerId().contains(".rar")) {
                    renameDialog.setIconResource(R.drawable.rar);
                } else if (fileInfo.getOwnerId().contains(".rmvb")) {
                    renameDialog.setIconResource(R.drawable.rmvb);
                } else {
                    renameDialog.setIconResource(R.drawable.nofiletype);
                }
            } else {
                renameDialog.setTitle("文件夹重命名");
                renameDialog.setIconResource(R.drawable.normal_folder);
                renameDialog.setFileName(fileInfo.getOwnerId());
            }
            // The callback is given the chosen entry together with the fragment.
            RenameDialogCallback listener = new RenameDialogCallback(this,
                    fileInfo);

            renameDialog.setListener(listener);
            renameDialog.show();
        }

    }

    // 处理所有文件选项
    private void showMoreMenu() {
        // The popup is built with a single option code, 1, and is anchored on the top-bar more
        // button.
        int[] menuOptions = {1};
        OptionMenuCallback listener = new OptionMenuCallback(this);
        MorePopupWindow pop = new MorePopupWindow(activity, menuOptions,
                listener);
        pop.toggle(moreButton);
    }

    // 更多选项
    final void showOptionsMenu() {
        // SearchPopup reports choices through SearchActionCallback and drops down from the same
        // more button.
        SearchActionCallback listener = new SearchActionCallback(this);
        SearchPopup pop = new SearchPopup(activity, listener);
        pop.toggleDropDown(moreButton);
    }

    private void updateBottomButtons() {
        // First pass: every bottom action follows only whether anything is selected; the later
        // passes narrow this down.
        if (selectedCount == 0) {
        	chukuLayout.setEnabled(false);
        	chukuText.setEnabled(false);
        	chukuIcon.setEnabled(false);
        	pingjiaLayout.setEnabled(false);
        	pingjiaText.setEnabled(false);
        	pingjiaIcon.setEnabled(false);
        	fujianLayout.setEnabled(false);
        	fujianText.setEnabled(false);
        	fujianIcon.setEnabled(false);
        	moreLayout.setEnabled(false);
        	moreText.setEnabled(false);
        	moreIcon.setEnabled(false);
        	renameLayout.setEnabled(false);
        	renameText.setEnabled(false);
        	renameIcon.setEnabled(false);
        	deleteLayout.setEnabled(false);
        	deleteText.setEnabled(false);
        	deleteIcon.setEnabled(false);
        } else {
        	chukuLayout.setEnabled(true);
        	chukuText.setEnabled(true);
        	chukuIcon.setEnabled(true);
        	pingjiaLayout.setEnabled(true);
        	pingjiaText.setEnabled(true);
        	pingjiaIcon.setEnabled(true);
        	fujianLayout.setEnabled(true);
        	fujianText.setEnabled(true);
        	fujianIcon.setEnabled(true);
        	moreLayout.setEnabled(true);
        	moreText.setEnabled(true);
        	moreIcon.setEnabled(true);
        	renameLayout.setEnabled(true);
        	renameText.setEnabled(true);
        	renameIcon.setEnabled(true);
        	deleteLayout.setEnabled(true);
        	deleteText.setEnabled(true);
        	deleteIcon.setEnabled(true);
        }
        // Second pass: rename, review and attachments are allowed only for exactly one selection.
        if (selectedCount == 1) {
        	renameLayout.setEnabled(true);
        	renameText.setEnabled(true);
        	renameIcon.setEnabled(true);
        	pingjiaLayout.setEnabled(true);
        	pingjiaText.setEnabled(true);
        	pingjiaIcon.setEnabled(true);
        	fujianLayout.setEnabled(true);
        	fujianText.setEnabled(true);
        	fujianIcon.setEnabled(true);
        } else {
        	renameLayout.setEnabled(false);
        	renameText.setEnabled(false);
        	renameIcon.setEnabled(false);
        	
			pingjiaLayout.setEnabled(false);
			pingjiaText.setEnabled(false);
			pingjiaIcon.setEnabled(false);
			fujianLayout.setEnabled(false);
			fujianText.setEnabled(false);
			fujianIcon.setEnabled(false);
			
        }
        // Each flag starts true and is cleared if any selected row lacks the right, so one such
        // row disables the action for the whole selection; a missing permission clears all three
        // flags, and a selected folder blocks export.
        boolean canRenameMultiple = true;
        boolean canDelete = true;
        boolean canChuku = true;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                if ("0".equals(adapter.getItem(i).getOwnerName())) {
                    canChuku = false;
                }
                String permission = adapter.getItem(i).getCreateTime();
                AppLog.log("permission===" + permission);
                if (("null").equals(permission) || ("").equals(permission)
                        || permission == null) {
                    canRenameMultiple = false;
                    canDelete = false;
                    canChuku = false;
                } else {

                    // Permission indexes: 4 is rename, 5 is delete and 6 is export, so each
                    // selected row's string needs at least seven characters.
                    if ("0".equals(permission.substring(4, 5))) {
                        canRenameMultiple = false;
                    }
                    if ("0".equals(permission.substring(5, 6))) {
                        canDelete = false;
                    }
                    if ("0".equals(permission.substring(6, 7))) {
                        canChuku = false;
                    }
                }
            }
        }

        // Final rename state: exactly one selection, and that row grants rename.
        if ((!canRenameMultiple) || selectedCount != 1) {
        	renameLayout.setEnabled(false);
        	renameText.setEnabled(false);
        	renameIcon.setEnabled(false);
        } else {
        	renameLayout.setEnabled(true);
        	renameText.setEnabled(true);
        	renameIcon.setEnabled(true);
        }

        // Delete needs at least one selection and the right on every selected row.
        if ((!canDelete) || selectedCount == 0) {
        	deleteLayout.setEnabled(false);
        	deleteText.setEnabled(false);
        	deleteIcon.setEnabled(false);
        } else {
        	deleteLayout.setEnabled(true);
        	deleteText.setEnabled(true);
        	deleteIcon.setEnabled(true);
        }
        // Export needs at least one selection, the right on every selected row and no folder among
        // them.
        if ((!canChuku) || selectedCount == 0) {
        	chukuLayout.setEnabled(false);
        	chukuText.setEnabled(false);
        	chukuIcon.setEnabled(false);
        } else {
        	chukuLayout.setEnabled(true);
        	chukuText.setEnabled(true);
        	chukuIcon.setEnabled(true);
        }

        // With any selection, this block alone decides review and attachments: they are disabled
        // if a folder is selected and enabled otherwise, whatever the count. Example: two selected
        // files leave both enabled, while one file plus one folder disables both. The more button
        // keeps its state from the first pass.
        if (selectedCount > 0) {
            boolean yes = false;

            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isSelected()) {
                    if ("0".equals(adapter.getItem(i).getOwnerName())) {
                        yes = true;

                    }
                }
            }
            if(yes){
        		pingjiaLayout.setEnabled(false);
        		pingjiaText.setEnabled(false);
        		pingjiaIcon.setEnabled(false);
        		fujianLayout.setEnabled(false);
        		fujianText.setEnabled(false);
        		fujianIcon.setEnabled(false);
            }else{
            	pingjiaLayout.setEnabled(true);
            	pingjiaText.setEnabled(true);
            	pingjiaIcon.setEnabled(true);
            	fujianLayout.setEnabled(true);
            	fujianText.setEnabled(true);
            	fujianIcon.setEnabled(true);
            }
        } 

    }

    // 进入多选模式
    public void enterSelectMode() {
        // Swaps the top bar to select-all and cancel, shows the first bottom row with the second
        // row hidden, and turns off pull-to-refresh and long press while selecting.
        backButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        selectAllText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar1.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.GONE);
        listView.setPullToRefreshEnabled(false);
        listView.setLongClickable(false);
        adapter.setEditMode(true);
        // Starts the count at 1, matching a single row already flagged, as onItemLongClick does
        // before it shows its popup; the buttons and the select-all label are computed from this
        // count.
        selectedCount = 1;

        updateBottomButtons();

        updateSelectAllText();
    }

    // listview刷新
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Any value other than 1 keeps the current rows in the adapter while the top query is
        // requested again.
        pageIndex = 2;
        loadFileList();
    }


    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                  State direction, Mode state) {
        // On each pull, refreshes the header labels and stamps the current date and time as the
        // last update; the parameter named direction holds the State.
        if (direction.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(
                    getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(
                    getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.pull_to_refresh_refreshing_label));
            String str = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.updated) + " : " + str);
        }
    }

    public void exitSelectMode() {
        // Clears every row's flag and restores the normal top bar, pull-to-refresh and long press;
        // it also sets the activity's viewMode back to normal, which onItemClick and back() both
        // read.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(false);
        }
        backButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        selectAllText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        bottomBar1.setVisibility(View.GONE);
        bottomBar2.setVisibility(View.GONE);
        listView.setPullToRefreshEnabled(true);
        listView.setLongClickable(true);
        selectedCount = 0;
        adapter.setEditMode(false);
        activity.viewMode = SelectState.normal;
    }

    public void back() {
        // Back first leaves select mode; otherwise it goes up one folder, and at the root level
        // (stack size 1) it pops this fragment. Example: with root, A and B on the stack, back
        // removes B, resets to page 1 and reloads A.
        if (activity.viewMode == SelectState.selected) {
            exitSelectMode();
        } else {
            if (folderStack.size() == 1) {
                activity.getSupportFragmentManager().popBackStack();
            } else {
                pageIndex = 1;
                folderStack.remove(folderStack.size() - 1);
                loadFileList();
            }
        }
    }

    public void selectAll() {
        // Recounts from zero and flags every row except those with path "0", so afterwards
        // selectedCount equals the number of flagged rows.
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!"0".equals(adapter.getItem(i).getPath())) {
                adapter.getItem(i).setSelected(true);
                selectedCount++;
            }
        }
        // The buttons and the label are recomputed only after the count is final.
        updateBottomButtons();
        adapter.notifyDataSetChanged();
        updateSelectAllText();
    }

    public void deselectAll() {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(false);
        }
        // Resetting the count to zero matches the cleared flags, so the next pass disables every
        // bottom action.
        selectedCount = 0;
        updateBottomButtons();
        adapter.notifyDataSetChanged();
        updateSelectAllText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wenku_filelist_back:
                back();
                break;
            case R.id.wenku_filelist_cancel:
                exitSelectMode();
                break;
            case R.id.wenku_filelist_selectall:
                // The label set by updateSelectAllText decides the action, which keeps the label
                // and its behaviour in step.
                if (selectAllText.getText().toString().equals("全选")) {
                    selectAll();
                } else {
                    deselectAll();
                }
                break;
            case R.id.wenku_filelist_more:
                showMoreMenu();
                break;
            case R.id.wenku_filelist_bottom_rename:
                renameFile();
                break;
            case R.id.wenku_filelist_bottom_delete:
                deleteSelected();
                break;
            case R.id.wenku_filelist_bottom_chuku:
                exportFiles();
                break;
            case R.id.wenku_filelist_bottom_pingjia:
                openReview();
                break;
            case R.id.wenku_filelist_bottom_fujian:
                openAttachments();
                break;
            case R.id.wenku_filelist_bottom_more:
                // The bottom more button only reveals the second bottom row; exitSelectMode hides
                // it again.
                bottomBar2.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires WenkuSearchActivity as the host; it runs before onCreateView, which
        // hands this activity to the adapter.
        activity = (WenkuSearchActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments must carry "wenkuInfo", whose id becomes the title, and "para", the root
        // query that loadFileList pushes first.
        wenkuInfo = (ProjectInfo2) getArguments().getSerializable("wenkuInfo");
        requestParam = (SearchQuery) getArguments().getSerializable(
                "para");
        slideInAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.push_right_in);
        slideInAnimation.setDuration(300);
        View rootView = inflater.inflate(R.layout.app_wenku_filelist, container,
                false);
        backButton = (ImageView) rootView.findViewById(R.id.wenku_filelist_back);
        backButton.setOnClickListener(this);
        moreButton = (ImageView) rootView.findViewById(R.id.wenku_filelist_more);
        moreButton.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.wenku_filelist_title);
        titleText.setText(wenkuInfo.getId());
        selectAllText = (TextView) rootView.findViewById(R.id.wenku_filelist_selectall);
        selectAllText.setOnClickListener(this);
        cancelText = (TextView) rootView.findViewById(R.id.wenku_filelist_cancel);
        cancelText.setOnClickListener(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.wenku_filelist_list);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom);
        bottomBar1 = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_1);
        bottomBar2 = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_2);
        // The bottom bar stays hidden until enterSelectMode shows it.
        bottomBar.setVisibility(View.GONE);
        chukuLayout = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_chuku);
        chukuLayout.setOnClickListener(this);
        pingjiaLayout = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_pingjia);
        pingjiaLayout.setOnClickListener(this);
        fujianLayout = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_fujian);
        fujianLayout.setOnClickListener(this);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_more);
        moreLayout.setOnClickListener(this);
        renameLayout = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_rename);
        renameLayout.setOnClickListener(this);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.wenku_filelist_bottom_delete);
        deleteLayout.setOnClickListener(this);
        chukuText = (TextView) rootView.findViewById(R.id.wenku_filelist_bottom_chuku_text);
        chukuIcon = (ImageView) rootView.findViewById(R.id.wenku_filelist_bottom_chuku_icon);
        pingjiaText = (TextView) rootView.findViewById(R.id.wenku_filelist_bottom_pingjia_text);
        pingjiaIcon = (ImageView) rootView.findViewById(R.id.wenku_filelist_bottom_pingjia_icon);
        fujianText = (TextView) rootView.findViewById(R.id.wenku_filelist_bottom_fujian_text);
        fujianIcon = (ImageView) rootView.findViewById(R.id.wenku_filelist_bottom_fujian_icon);
        moreText = (TextView) rootView.findViewById(R.id.wenku_filelist_bottom_more_text);
        moreIcon = (ImageView) rootView.findViewById(R.id.wenku_filelist_bottom_more_icon);
        renameText = (TextView) rootView.findViewById(R.id.wenku_filelist_bottom_rename_text);
        renameIcon = (ImageView) rootView.findViewById(R.id.wenku_filelist_bottom_rename_icon);
        deleteText = (TextView) rootView.findViewById(R.id.wenku_filelist_bottom_delete_text);
        deleteIcon = (ImageView) rootView.findViewById(R.id.wenku_filelist_bottom_delete_icon);
        emptyView = (ScrollView) rootView.findViewById(R.id.wenku_filelist_empty);
        tipsText = (TextView) rootView.findViewById(R.id.wenku_filelist_tips);
        // The list, empty view and listeners are wired here, but rows are only requested from
        // onResume.
        adapter = new WenkuFileListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TaskInfo fileInfo = (TaskInfo) ((Adapter) parent
                .getAdapter()).getItem(position);
        // In select mode, a tap toggles the row's flag and moves selectedCount by one, except for
        // rows with path "0", which ignore taps.
        if (activity.viewMode == SelectState.selected) {
            if (!"0".equals(fileInfo.getPath())) {
                if (fileInfo.isSelected()) {
                    fileInfo.setSelected(false);
                    selectedCount--;
                } else {
                    fileInfo.setSelected(true);
                    selectedCount++;

                }
                adapter.notifyDataSetChanged();
                updateBottomButtons();
                updateSelectAllText();
            }
        } else {
            // Tapping a folder pushes a query for it: sort field and keyword come from the current
            // level, while filter, sort order, tag and title (the folder's permission string) come
            // from the row's modifyTime, name, size and createTime.
            if ("0".equals(fileInfo.getOwnerName())) {
                String keyword = folderStack.get(folderStack.size() - 1)
                        .getKeyword();
                String sortField = folderStack.get(folderStack.size() - 1)
                        .getSortField();
                SearchQuery reqParam = new SearchQuery();
                reqParam.setSortField(sortField);
                reqParam.setPageSize(0);
                reqParam.setFilter(fileInfo.getModifyTime());
                reqParam.setSortOrder(fileInfo.getName());
                reqParam.setTag(fileInfo.getSize() + "");
                reqParam.setKeyword(keyword);
                reqParam.setTitle(fileInfo.getCreateTime());
                reqParam.setPageIndex(0);
                // The path grows by one segment. Example: current path "/docs" and folder
                // "reports" give "/docs/reports".
                reqParam.setSubtitle(folderStack.get(folderStack.size() - 1)
                        .getSubtitle() + "/" + fileInfo.getOwnerId());
                folderStack.add(reqParam);
                // Page 1 makes loadFileList clear the old rows before the folder's listing is
                // shown.
                pageIndex = 1;
                loadFileList();
            } else if (FileTypeUtils.isImage(fileInfo.getOwnerId())) {
                openFileViewer(fileInfo);
            } else {
                // Other files go to the activity for preview or download, together with the first
                // stored user's title, the current path, the item id and the file name.
                TransferDao dao = new TransferDao(activity);
                String userName = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
                dao.close();
                activity.previewOrDownloadFile(userName, folderStack.get(folderStack.size()-1).getSubtitle(), 1, fileInfo.getId(), fileInfo.getOwnerId(), fileInfo.getId(), fileInfo.getDepth(), 3, "");
            }
        }
    }

    // 长按条目
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        TaskInfo fileInfo = (TaskInfo) ((Adapter) parent
                .getAdapter()).getItem(position);
        // Rows with path "0" are ignored, but returning true still consumes the event, so no tap
        // is delivered after the long press.
        if (!"0".equals(fileInfo.getPath())) {
            // Marks both the row view and the data item as selected before the popup opens.
            view.findViewById(R.id.wenku_filelist_item).setSelected(true);
            fileInfo.setSelected(true);
            adapter.notifyDataSetChanged();
            showItemPopup(parent, view, position);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current level on every resume, including a return from the review,
        // attachment or export screens, using whatever pageIndex holds.
        loadFileList();
        // The root view takes focus so that its key listener receives the hardware back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key is consumed on both press and release, but back() runs only on
                // release, so one press steps back once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听退出按键
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        back();
                    }
                    return true;
                }
                return false;
            }
        });
    }

}
