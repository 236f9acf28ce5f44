/*
 * Lets the user choose local files by category and passes the chosen ones to the host activity for
 * sending. A category button calls setCategory. That either lists image folders in a grid or loads
 * a file list. The word category is scanned on a worker thread by LoadWordFilesTask, which reports
 * back through LocalFileHandler. Selection state lives on each SelectableFile. refreshSelectionUi
 * recounts it from the active adapter and pushes the count to the activity. The activity drives
 * select-all, deselect, send and back through onValue, after onCreateView registers the fragment
 * as its listener.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.UploadFileAdapter;
import com.galrotix.cloudmobilenew.adapter.UploadFolderAdapter;
import com.galrotix.cloudmobilenew.adapter.UploadImageFileAdapter;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.lib.ValueCallback;
import com.galrotix.cloudmobilenew.main.FileSendChoiceFileActivity;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreate must run before onCreateView because the views and adapters are built with the activity
 * reference it sets.
 */
public class LocalFileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ValueCallback {


    /**
     * Cast from getActivity() in onCreate. Nearly every method dereferences it.
     */
    FileSendChoiceFileActivity activity;

    private LinearLayout wordButton;

    private LinearLayout imageButton;

    private LinearLayout musicButton;

    private LinearLayout videoButton;

    private LinearLayout allButton;

    private RelativeLayout contentLayout;

    private RelativeLayout imageLayout;

    private ListView listView;

    private GridView folderGrid;

    private GridView fileGrid;

    /**
     * Package-private so LocalFileHandler can show it when the word scan returns no files.
     */
    ScrollView emptyView;

    /**
     * 当前文件列表
     */
    UploadFileAdapter listAdapter;

    /**
     * 图片文件夹
     */
    private UploadFolderAdapter folderAdapter;

    /**
     * 当前文件夹里的图片
     */
    UploadImageFileAdapter imageAdapter;

    /**
     * The directory being browsed. setCategory resets it to the external storage root, and back()
     * walks it up through getParentFile until the path equals that root.
     */
    private SelectableFile currentDir;

    /**
     * Always recomputed by countSelected before it is shown. Direct assignments only matter for
     * the zero passed to the activity when content is hidden.
     */
    private int selectedCount;

    /**
     * 文件分类
     */
    String category = "";

    /**
     * Written by LoadWordFilesTask on a worker thread and read by LocalFileHandler after message
     * 0. For other categories it is filled synchronously in loadFiles.
     */
    List<SelectableFile> fileList = new ArrayList<SelectableFile>();
    private List<SelectableFile> folderList = new ArrayList<SelectableFile>();
    private List<SelectableFile> imageList = new ArrayList<SelectableFile>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment. Its
     * messages update views, so that thread has to be the UI thread.
     */
    Handler handler = new LocalFileHandler(this);

    private void loadFolders() {
        folderList = FileTypeUtils.getImageFolders(activity);
        folderAdapter.clear();
        folderAdapter.addAll(folderList);
        folderAdapter.notifyDataSetChanged();
        // Only the empty view is toggled. The select-all label is not refreshed in the folder
        // view.
        if (folderList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadFiles(File directory) {
        // A fresh adapter is attached before loading. In the word case the list therefore shows
        // empty until the worker's result arrives.
        listAdapter = new UploadFileAdapter(activity, category);
        listView.setAdapter(listAdapter);
        // The category checks are separate ifs that each overwrite fileList. Only "all" and "word"
        // use the directory argument; music, image and video query by activity, so descending into
        // a folder does not change them.
        if ("all".equals(category)) {
            fileList = FileTypeUtils.getAllFiles(directory);
        }
        if ("music".equals(category)) {
            fileList = FileTypeUtils.getMusicFiles(activity);
        }
        // This path returns without filling the adapter. LocalFileHandler case 0 does that once
        // LoadWordFilesTask finishes and hides the dialog shown here.
        if ("word".equals(category)) { //在线程中筛选文档文件
            activity.showLoadingDialog();
            new Thread(new LoadWordFilesTask(this, directory))
                    .start();
        } else {
            if ("image".equals(category)) {
                fileList = FileTypeUtils.getImageFiles(activity);
            }
            if ("video".equals(category)) {
                fileList = FileTypeUtils.getVideoFiles(activity);
            }
            listAdapter.clear();
            listAdapter.addAll(fileList);
            listAdapter.notifyDataSetChanged();
            if (fileList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Recounting here updates the select-all label and the activity's count for the newly
            // loaded list.
            refreshSelectionUi();
        }
    }

    private void setCategory(String cat) {
        this.category = cat;
        contentLayout.setVisibility(View.VISIBLE);
        currentDir = new SelectableFile(Environment.getExternalStorageDirectory());
        // Images start at the folder grid. The file grid appears only after a folder is tapped
        // (see onItemClick).
        if ("image".equals(category)) {
            imageLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            folderGrid.setVisibility(View.VISIBLE);
            fileGrid.setVisibility(View.GONE);
            loadFolders();
        } else {
            imageLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadFiles(currentDir);
        }

    }

    private void sendSelected() {
        // The dialog stays up until SendSelectedTask posts message 33, and the handler then closes
        // the activity.
        activity.showLoadingDialog();
        new Thread(new SendSelectedTask(this)).start();
    }

    private void loadImages(File directory) {
        imageList = FileTypeUtils.getImagesInFolder(directory, activity);
        imageAdapter.clear();
        imageAdapter.addAll(imageList);
        imageAdapter.notifyDataSetChanged();
        if (imageList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        refreshSelectionUi();
    }

    /**
     * Back runs in layers. If the content area is hidden, it finishes the activity. In the image
     * category it goes from the file grid to the folder grid, then hides the content. Elsewhere it
     * goes up one directory per call until the storage root, where it hides the content. For
     * example, root/Download/a goes to root/Download, then to root, then the content closes.
     */
    private void back() {
        if (!contentLayout.isShown()) {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        } else {
            if ("image".equals(category)) {
                if (folderGrid.isShown()) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    fileGrid.setVisibility(View.GONE);
                    folderGrid.setVisibility(View.VISIBLE);
                }
                // Leaving the image grid resets the shown count to zero without clearing the
                // items' selected flags.
                selectedCount = 0;
                activity.showDownloadNotification(selectedCount);
            } else {
                // Compared by path string against the storage root, so any directory that reports
                // the same path counts as the top.
                if (currentDir.getPath().equals(
                        Environment.getExternalStorageDirectory().getPath())) {
                    contentLayout.setVisibility(View.GONE);
                    selectedCount = 0;
                    activity.showDownloadNotification(selectedCount);
                } else {
                    // Reloading with loadFiles creates a new adapter, so selections made deeper in
                    // the tree are not kept.
                    currentDir = new SelectableFile(currentDir.getParentFile());
                    loadFiles(currentDir);
                }
            }
        }
    }

    private void deselectAll() {
        selectedCount = 0;
        if ("image".equals(category)) {
            for (int i = 0; i < imageAdapter.getCount(); i++) {
                imageAdapter.getItem(i).setSelected(false);
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                listAdapter.getItem(i).setSelected(false);
            }
            listAdapter.notifyDataSetChanged();
        }
        refreshSelectionUi();
    }

    private void selectAll() {
        if ("image".equals(category)) {
            // The count set here is overwritten by refreshSelectionUi's recount. The flags on the
            // items are what matter.
            selectedCount = imageAdapter.getCount();
            for (int i = 0; i < imageAdapter.getCount(); i++) {
                imageAdapter.getItem(i).setSelected(true);
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            selectedCount = listAdapter.getCount();
            for (int i = 0; i < listAdapter.getCount(); i++) {
                listAdapter.getItem(i).setSelected(true);
            }
            listAdapter.notifyDataSetChanged();
        }
        refreshSelectionUi();
    }

    /**
     * When every item is selected the label offers deselecting all; otherwise it offers selecting
     * all. With an empty adapter 0 equals 0, so the deselect text is shown.
     */
    private void refreshSelectionUi() {
        countSelected();
        if ("image".equals(category)) {
            if (selectedCount == imageAdapter.getCount()) {
                activity.selectAllText.setText("全不选");
            } else {
                activity.selectAllText.setText("全选");
            }
        } else {
            if (selectedCount == listAdapter.getCount()) {
                activity.selectAllText.setText("全不选");
            } else {
                activity.selectAllText.setText("全选");
            }
        }
        activity.showDownloadNotification(selectedCount);
    }

    /**
     * Counts only the adapter of the current category, so the image and list selections never add
     * together.
     */
    private void countSelected() {
        selectedCount = 0;
        if ("image".equals(category)) {
            for (int i = 0; i < imageAdapter.getCount(); i++) {
                if (imageAdapter.getItem(i).isSelected()) {
                    selectedCount++;
                }
            }
        } else {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                if (listAdapter.getItem(i).isSelected()) {
                    selectedCount++;
                }
            }
        }
    }

    @Override
    public void onValue(String tag, Object value, int code) {
        if (code == 2) {
            if ("selectAll".equals(tag)) {
                // Select-all applies only while a selectable list is visible: the file list or the
                // image file grid, not the folder grid.
                if (contentLayout.isShown() && (listView.isShown() || fileGrid.isShown())) {
                    selectAll();
                }
            }
            if ("selectAllNot".equals(tag)) {
                if (contentLayout.isShown() && (listView.isShown() || fileGrid.isShown())) {
                    deselectAll();
                }
            }
            if ("send".equals(tag)) {
                sendSelected();
            }
            // When no selectable list is visible the activity is told the count is zero, even if
            // items kept their selected flags.
            if ("isSelectAll".equals(tag)) {
                if (contentLayout.isShown() && (listView.isShown() || fileGrid.isShown())) {
                    refreshSelectionUi();
                } else {
                    selectedCount = 0;
                    activity.showDownloadNotification(selectedCount);
                }
            }
            if ("back".equals(tag)) {
                back();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button starts a fresh category. setCategory resets currentDir to the storage root
        // every time.
        switch (v.getId()) {
            case R.id.sendfile_local_word:
                setCategory("word");
                break;
            case R.id.sendfile_local_img:
                setCategory("image");
                break;
            case R.id.sendfile_local_music:
                setCategory("music");
                break;
            case R.id.sendfile_local_video:
                setCategory("video");
                break;
            case R.id.sendfile_local_all:
                setCategory("all");
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FileSendChoiceFileActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sendfile_local,
                container, false);
        wordButton = (LinearLayout) view.findViewById(R.id.sendfile_local_word);
        wordButton.setOnClickListener(this);
        imageButton = (LinearLayout) view.findViewById(R.id.sendfile_local_img);
        imageButton.setOnClickListener(this);
        musicButton = (LinearLayout) view
                .findViewById(R.id.sendfile_local_music);
        musicButton.setOnClickListener(this);
        videoButton = (LinearLayout) view
                .findViewById(R.id.sendfile_local_video);
        videoButton.setOnClickListener(this);
        allButton = (LinearLayout) view.findViewById(R.id.sendfile_local_all);
        allButton.setOnClickListener(this);

        contentLayout = (RelativeLayout) view
                .findViewById(R.id.sendfile_local_content);
        // All content views start hidden, so the category buttons are the only entry point until
        // setCategory runs.
        contentLayout.setVisibility(View.GONE);

        imageLayout = (RelativeLayout) view
                .findViewById(R.id.sendfile_local_image);
        imageLayout.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.sendfile_local_list);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        fileGrid = (GridView) view.findViewById(R.id.sendfile_local_file);
        imageAdapter = new UploadImageFileAdapter(activity);
        fileGrid.setAdapter(imageAdapter);
        fileGrid.setOnItemClickListener(this);

        folderGrid = (GridView) view.findViewById(R.id.sendfile_local_folder);
        folderAdapter = new UploadFolderAdapter(activity);
        folderGrid.setAdapter(folderAdapter);
        folderGrid.setOnItemClickListener(this);

        fileGrid.setVisibility(View.GONE);
        folderGrid.setVisibility(View.GONE);

        emptyView = (ScrollView) view.findViewById(R.id.sendfile_local_empty);
        emptyView.setVisibility(View.GONE);

        // Registers for onValue callbacks. These call methods that use the views found above, so
        // registration comes last.
        activity.addListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // One listener serves three views, told apart by the parent's id.
        switch (parent.getId()) {
            case R.id.sendfile_local_list:
                // In the file list a directory is entered, while a file has its selected flag
                // toggled and the count recomputed.
                if (((SelectableFile) parent.getAdapter().getItem(position)).isDirectory()) {
                    currentDir = (SelectableFile) parent.getAdapter().getItem(
                            position);
                    loadFiles(currentDir);
                } else if (((SelectableFile) parent.getAdapter().getItem(position)).isFile()) {
                    ((SelectableFile) parent.getAdapter().getItem(position)).setSelected(
                            !((SelectableFile) parent.getAdapter().getItem(position)).isSelected());
                    listAdapter.notifyDataSetChanged();
                    refreshSelectionUi();
                }
                break;
            case R.id.sendfile_local_folder:
                // The grids are swapped before loading, so loadImages recounts against the image
                // adapter that is now showing.
                fileGrid.setVisibility(View.VISIBLE);
                folderGrid.setVisibility(View.GONE);

                currentDir = (SelectableFile) parent.getAdapter().getItem(position);
                loadImages(currentDir);
                break;
            case R.id.sendfile_local_file:
                // Only entries that are files toggle. Anything else in the image grid is ignored.
                if (((SelectableFile) parent.getAdapter().getItem(position)).isFile()) {
                    ((SelectableFile) parent.getAdapter().getItem(position)).setSelected(
                            !((SelectableFile) parent.getAdapter().getItem(position)).isSelected());
                    imageAdapter.notifyDataSetChanged();
                    refreshSelectionUi();
                }
                break;
        }
    }
}
