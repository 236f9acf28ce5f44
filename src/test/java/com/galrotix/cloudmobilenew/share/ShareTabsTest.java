/*
 * Drives the share tabs inside a Robolectric MainActivity against the stub server, checking that
 * the person page lists a shared folder, enters it, downloads and views a file of it, and uploads
 * a local file into it. createShare makes the folder through the server's createSyncFileShare call
 * and resolves its root node in the server's file store. Each test calls openMain, then openTabs,
 * and only then reads lists, because openTabs waits until page 0 has a viewHolder. names and
 * position read only TransferTask items from the adapter, so items of any other type neither count
 * nor shift a match.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.UploadFileActivity;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.FileStore;

/** The share tabs (ShareFragment, opened on the main screen as YunfileFragment's 共享 entry does) list and enter a shared folder. */
@RunWith(RobolectricTestRunner.class)
public class ShareTabsTest extends TransferTestBase {

    /**
     * Returns getFilePath of every TransferTask item in adapter order and skips items of any other
     * type. An empty or still-loading list gives an empty result, which the idleUntil conditions
     * depend on to keep waiting.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TransferTask) {
                out.add(((TransferTask) item).getFilePath());
            }
        }
        return out;
    }

    @Test
    public void personTabListsTheSharedFolderAndOpensIt() throws Exception {
        MainActivity main = openMain();
        FileStore.Node root = createShare("项目资料");
        // These entries go straight into the server store under the share root's space and id, so
        // they can only show after the folder is entered.
        server.files.folder(root.space, root.id, "2026", "1001");
        server.files.file(root.space, root.id, "a.txt", "1001", new byte[] {1});

        PersonFragment person = person(openTabs(main));
        ListView list = person.viewHolder.listView.getRefreshableView();
        // The list loads asynchronously, so the test first waits for the name to appear and only
        // then asserts the exact list.
        idleUntil(() -> names(list).contains("项目资料"));
        assertEquals(Arrays.asList("项目资料"), names(list));

        // The position is looked up by name rather than assumed to be 0, so any non-TransferTask
        // item placed before the row cannot misdirect the click.
        person.onItemClick(list, null, position(list, "项目资料"), 0);
        idleUntil(() -> names(list).contains("a.txt"));
        // The expected order has the folder "2026" ahead of the file "a.txt".
        assertEquals(Arrays.asList("2026", "a.txt"), names(list));

        // Opening a file of the shared folder downloads it (the disk's path with the share's ownerType) and views it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clicks every row whose path is "a.txt". There is exactly one such row, so the download
        // runs once.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TransferTask
                    && "a.txt".equals(((TransferTask) list.getAdapter().getItem(i)).getFilePath())) {
                person.onItemClick(list, null, i, i);
            }
        }
        // Viewing shows up as a started activity whose data URI path is the saved local file, and
        // that file must hold the single byte stored on the server.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        File saved = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void myAndOtherTabsListSharesWithMembersAndSharesFromColleagues() throws Exception {
        // Neither "部门资料" nor "李四的共享" is created in this test, so both must already be in the stub
        // server's data for the signed-in user.
        ShareFragment tabs = openTabs(openMain());

        tap(tabs.getView().findViewById(R.id.share_tabbar_2));
        // The wait checks viewHolder for null first because the page is fetched from the pager
        // adapter before its view may exist.
        FileFragment2 my = (FileFragment2) page(tabs, 1);
        idleUntil(() -> my.viewHolder != null && !names(my.viewHolder.listView.getRefreshableView()).isEmpty());
        ListView myList = my.viewHolder.listView.getRefreshableView();
        assertEquals(Arrays.asList("部门资料"), names(myList));
        // dates come as the app shows them
        TransferTask mine = (TransferTask) myList.getAdapter().getItem(position(myList, "部门资料"));
        // On this row getSavePath holds the displayed date. It must have a four-digit year,
        // two-digit month and day, then hours and minutes with no seconds.
        assertTrue(mine.getSavePath().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        tap(tabs.getView().findViewById(R.id.share_tabbar_3));
        OtherShareFragment other = (OtherShareFragment) page(tabs, 2);
        idleUntil(() -> other.views != null && !names(other.views.listView.getRefreshableView()).isEmpty());
        ListView otherList = other.views.listView.getRefreshableView();
        assertEquals(Arrays.asList("李四的共享"), names(otherList));
        // The other tab's row carries "00001" in its getMd5 field.
        assertEquals("00001", ((TransferTask) otherList.getAdapter().getItem(position(otherList, "李四的共享"))).getMd5());
    }

    @Test
    public void uploadFromTheShareTabLandsInTheSharedFolder() throws Exception {
        MainActivity main = openMain();
        FileStore.Node root = createShare("上传资料");
        // The file is written under the external storage directory, where the upload screen's file
        // list can offer it.
        File local = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        Files.write(local.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        PersonFragment person = person(openTabs(main));
        ListView list = person.viewHolder.listView.getRefreshableView();
        idleUntil(() -> names(list).contains("上传资料"));
        person.onItemClick(list, null, position(list, "上传资料"), 0);
        // A stack of size 2 means the share has been entered, so onEnd uploads into the share and
        // not into the share list.
        idleUntil(() -> person.pathStack.size() == 2);

        // 上传 in the folder: the file-type dialog, then the upload screen it starts
        person.onEnd();
        // Choosing "filetypedialog_all" starts UploadFileActivity. Robolectric does not launch
        // started activities, so the test builds the screen itself from the recorded intent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.filetypedialog_all));
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The upload tap needs the activity's uploadService to be bound, so the test waits until
        // that field is set.
        idleUntil(() -> screen.uploadService != null);
        ListView files = (ListView) screen.findViewById(R.id.uploadfile_list);
        // Every adapter item is cast to File, and only the row named plan.txt is selected.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (((File) files.getAdapter().getItem(i)).getName().equals("plan.txt")) {
                files.performItemClick(null, i, i);
            }
        }
        tap(screen.findViewById(R.id.uploadfile_bottom_upload));
        // Success is judged on the server side: the bytes of the child "plan.txt" under the share
        // root must equal the local file.
        idleUntil(() -> server.files.child(root.space, root.id, "plan.txt") != null);
        assertArrayEquals("plan".getBytes(StandardCharsets.UTF_8), server.files.child(root.space, root.id, "plan.txt").bytes);
        // Removes the share afterwards, using the shareId kept in the root node's extra map.
        post("1001", "/fileShare/deleteFileShare", "&shareIds=" + root.extra.get("shareId"));
    }

    /** A shared folder of 1001's, made as the share tab's 新建 does; returns its root. */
    private static FileStore.Node createShare(String name) throws Exception {
        // The name is URL-encoded because it is non-ASCII text put into a form-style parameter
        // string. The response's data.fileId then identifies the root node in the server's file
        // store.
        JSONObject share = post("1001", "/fileShare/createSyncFileShare", "&fileName=" + URLEncoder.encode(name, "UTF-8") + "&sourcePath=x")
                .getJSONObject("data");
        return server.files.get(share.getString("fileId"));
    }

    /** What YunfileFragment's 共享 entry does before showing the share tabs; returns them with the person tab loaded. */
    private ShareFragment openTabs(MainActivity main) throws InterruptedException {
        main.yunfileLevel = 1;
        main.setupContentLayout();
        // The fragment is added to android.R.id.content under the tag "share" so it can be found
        // again. The commit is asynchronous, hence the wait on findFragmentByTag that follows.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareFragment(), "share").commit();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("share") != null);
        ShareFragment tabs = (ShareFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // person returns null until the tabs have a view and page 0 is added, so the wait covers
        // both states before checking viewHolder.
        idleUntil(() -> person(tabs) != null && person(tabs).viewHolder != null);
        return tabs;
    }

    /**
     * Throws an AssertionError naming the missing entry, so a test fails with the name instead of
     * clicking a wrong index.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TransferTask && name.equals(((TransferTask) list.getAdapter().getItem(i)).getFilePath())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** A page of the share pager: 0 person, 1 my, 2 other. */
    private static android.support.v4.app.Fragment page(ShareFragment tabs, int index) {
        // Reads the fragment from the pager adapter's getItem rather than from the view hierarchy.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.share_viewpager);
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The person tab: page 0 of the share pager. */
    private static PersonFragment person(ShareFragment tabs) {
        // Returns null rather than throwing while the tabs have no view or page 0 is not yet
        // added, so callers can poll it inside idleUntil.
        if (tabs.getView() == null) {
            return null;
        }
        PersonFragment page = (PersonFragment) page(tabs, 0);
        return page.isAdded() ? page : null;
    }
}
