/*
 * Checks searching from the share tabs against the stub server. share creates a sync folder share
 * as the given user through the server API and looks up its root node; tests then add folders and
 * files below it directly in the FileStore. openShareTabs mounts ShareFragment by tag and waits
 * until the person tab has its view. search goes through the more menu and the search popup, then
 * builds ShareSearchActivity from the started intent and returns its list once results arrive.
 * Results are compared as TransferTask file paths, which hold the item names.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.ShareSearchActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FileStore;

/** Search in the share tabs (ShareFragment's more menu, 搜索) opens ShareSearchActivity with the hits. */
@RunWith(RobolectricTestRunner.class)
public class ShareSearchTest extends TransferTestBase {

    /** Creates a shared sync folder as userId does; returns its root node. */
    private FileStore.Node share(String userId, String name) throws Exception {
        // The share name is URL-encoded because it is sent in the form body; the reply's
        // data.fileId is the id of the new share's root node.
        return server.files.get(post(userId, "/fileShare/createSyncFileShare", "&sourcePath=x&fileName=" + URLEncoder.encode(name, "UTF-8"))
                .getJSONObject("data").getString("fileId"));
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only TransferTask rows are counted, so any other kind of row the list adapter holds
            // is skipped.
            if (item instanceof TransferTask) {
                // For these rows the file path holds the item's name.
                out.add(((TransferTask) item).getFilePath());
            }
        }
        return out;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TransferTask && name.equals(((TransferTask) item).getFilePath())) {
                return i;
            }
        }
        // -1 means the name is not among the current rows.
        return -1;
    }

    /** Shows the share tabs as YunfileFragment's 共享 entry does; returns them once the person tab is up. */
    private ShareFragment openShareTabs(MainActivity main) throws InterruptedException {
        main.yunfileLevel = 1;
        // The content layout is set up before the share tabs are added into android.R.id.content.
        main.setupContentLayout();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareFragment(), "share").commit();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("share") != null);
        ShareFragment tabs = (ShareFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // The person tab loads its view in the background; until viewHolder is set, its list
        // cannot be read.
        idleUntil(() -> tabs.tab1Listener != null && ((PersonFragment) tabs.tab1Listener).viewHolder != null);
        return tabs;
    }

    /** 更多 -> 搜索, types key, taps 搜索; opens the screen the tab starts and returns its list once filled. */
    private ListView search(MainActivity main, ShareFragment tabs, String key) throws InterruptedException {
        tap(tabs.getView().findViewById(R.id.share_more));
        // The first popup is the more menu; tapping its search entry shows a second popup, so the
        // latest popup is read again below.
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_search));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.pop_search_content)).setText(key);
        tap(popup.getContentView().findViewById(R.id.pop_search_search));

        // The search popup starts the result screen, so the intent is taken from the main activity
        // and built here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareSearchActivity.class.getName(), intent.getComponent().getClassName());
        ShareSearchActivity screen = Robolectric.buildActivity(ShareSearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.share_search_list)).getRefreshableView();
        // Results load in the background; an empty list means the search has not answered yet.
        idleUntil(() -> !names(list).isEmpty());
        return list;
    }

    @Test
    public void personTabSearchShowsMatchingItemsOfTheUsersShares() throws Exception {
        MainActivity main = openMain();
        FileStore.Node root = share("1001", "项目资料");
        FileStore.Node year = server.files.folder(root.space, root.id, "2026", "1001");
        server.files.file(root.space, year.id, "项目计划.txt", "1001", new byte[] {1});
        server.files.file(root.space, root.id, "a.txt", "1001", new byte[] {1});
        // A share owned by user 1002 whose name also matches the key; it must not appear in 1001's
        // results.
        FileStore.Node others = share("1002", "项目B");
        server.files.file(others.space, others.id, "项目C.txt", "1002", new byte[] {1});

        ListView hits = search(main, openShareTabs(main), "项目");
        // The share itself and the file below it; lisi's share is not zhangsan's to search.
        assertEquals(Arrays.asList("项目资料", "项目计划.txt"), names(hits));
    }

    /** Searching inside a shared folder (ShareInnerSearchTask) finds only what lies below that folder. */
    @Test
    public void searchInsideASharedFolderKeepsToThatFolder() throws Exception {
        MainActivity main = openMain();
        FileStore.Node root = share("1001", "年度资料");
        FileStore.Node year = server.files.folder(root.space, root.id, "2026", "1001");
        server.files.file(root.space, year.id, "计划1.txt", "1001", new byte[] {1});
        server.files.file(root.space, root.id, "计划0.txt", "1001", new byte[] {1});

        ShareFragment tabs = openShareTabs(main);
        PersonFragment person = (PersonFragment) tabs.tab1Listener;
        ListView folders = person.viewHolder.listView.getRefreshableView();
        idleUntil(() -> names(folders).contains("年度资料"));
        // Each click opens a folder and reloads the same list, so the next name is waited on
        // before clicking it.
        person.onItemClick(folders, null, position(folders, "年度资料"), 0);
        idleUntil(() -> names(folders).contains("2026"));
        person.onItemClick(folders, null, position(folders, "2026"), 0);
        idleUntil(() -> names(folders).contains("计划1.txt"));

        // 计划0.txt also matches but lies one level up in the share root, so only the file under
        // 2026 is found.
        assertEquals(Arrays.asList("计划1.txt"), names(search(main, tabs, "计划")));
    }
}
