/*
 * Exercises the secure file cabinet page under Robolectric against the stub server. openSafePage
 * sets the main activity's levels and page index, mounts SafeFragment by hand, and waits for its
 * password layout. enter types a password and either returns null once a toast appears, or returns
 * the first pager page, WenguiFragment, once its list fills. Each test seeds user 1001's secure
 * password as an MD5 hash and files in the "safe:1001" space. It then checks entering the box,
 * creating, renaming and deleting files, the lock reply, the tag tab, and opening a file through
 * the download cache.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.CreateDialog;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.FileStore;

import static org.robolectric.Shadows.shadowOf;

/** The safe box page of the app home, its password, its files and its tags. */
@RunWith(RobolectricTestRunner.class)
public class SafeFragmentTest extends StubServerTest {

    /** Opens the safe box page as the app home's app_home_safefile does (levels set, SafeFragment tagged "safe"). */
    private SafeFragment openSafePage(MainActivity main) throws InterruptedException {
        main.appLevel = 1;
        main.yunfileLevel = 1;
        main.pageIndex = 1;
        SafeFragment safe = new SafeFragment();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, safe, "safe")
                .addToBackStack(null).commit();
        // Runs the commit synchronously so the fragment's views exist before the wait below reads
        // them.
        main.getSupportFragmentManager().executePendingTransactions();
        // The page is ready once hasSetLayout, the password prompt for a user who already has a
        // password, is shown.
        idleUntil(() -> safe.hasSetLayout != null && safe.hasSetLayout.getVisibility() == View.VISIBLE);
        return safe;
    }

    private static WenguiFragment enter(SafeFragment safe, String password) throws InterruptedException {
        ((EditText) safe.rootView.findViewById(R.id.include_psd)).setText(password);
        // Cleared so a toast from an earlier attempt cannot end the wait at once.
        ShadowToast.reset();
        tap(safe.rootView.findViewById(R.id.include_enter));
        // The two outcomes: a refused password raises a toast, an accepted one hides totalLayout.
        idleUntil(() -> ShadowToast.getLatestToast() != null || safe.totalLayout.getVisibility() == View.GONE);
        // totalLayout is still showing, so the password was refused and there is no file list to
        // return.
        if (safe.totalLayout.getVisibility() != View.GONE) {
            return null;
        }
        // Opening the box commits fragment work; it is flushed before the pager's adapter is read.
        safe.getFragmentManager().executePendingTransactions();
        WenguiFragment wg = (WenguiFragment) ((com.galrotix.cloudmobilenew.adapter.FilePagerAdapter)
                ((android.support.v4.view.ViewPager) safe.rootView.findViewById(R.id.safe_viewpager)).getAdapter()).getItem(0);
        idleUntil(() -> wg.adapter != null && wg.adapter.getCount() > 0);
        return wg;
    }

    private static List<String> names(com.galrotix.cloudmobilenew.adapter.YunpanAdapter2 adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item's getId is collected; the tests compare these values with file and folder
            // names.
            names.add(adapter.getItem(i).getId());
        }
        return names;
    }

    @Test
    public void theBoxOpensWithItsPasswordAndItsFilesAreCreatedRenamedAndDeleted() throws Exception {
        signIn("1001");
        // The seeded password is stored as the MD5 hash of 123456, so entering 123456 opens the
        // box and 000000 does not.
        server.store.users.get("1001").securePassword = CommonUtils.md5("123456");
        // A file without an extension, used by the rename check at the end.
        server.files.file("safe:1001", FileStore.ROOT, "备忘", "1001", new byte[] {1});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SafeFragment safe = openSafePage(main);

        assertEquals(null, enter(safe, "000000"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        WenguiFragment wg = enter(safe, "123456");
        assertTrue(names(wg.adapter).contains("机密"));
        assertTrue(names(wg.adapter).contains("工资表.txt"));

        // The server store must then hold a folder of that name under the box root, not just a row
        // in the list.
        wg.onMessage("新建文件夹");
        idleUntil(() -> names(wg.adapter).contains("新建文件夹"));
        assertEquals(true, server.files.child("safe:1001", FileStore.ROOT, "新建文件夹").folder);

        FileInfo pay = wg.adapter.getItem(names(wg.adapter).indexOf("工资表.txt"));
        wg.renameDialog = new CreateDialog(main);
        // Confirms the new name without its extension; the list then shows 二月工资.txt, so the
        // original .txt is kept.
        new RenameDialogListener2(wg, pay).onFileNameConfirmed("二月工资");
        idleUntil(() -> names(wg.adapter).contains("二月工资.txt"));

        String id = wg.adapter.getItem(names(wg.adapter).indexOf("二月工资.txt")).getPath();
        // The row is flagged with setFolder(true) before shareSelected; the row then leaves the
        // list and its server node is marked recycled.
        wg.adapter.getItem(names(wg.adapter).indexOf("二月工资.txt")).setFolder(true);
        wg.shareSelected();
        idleUntil(() -> !names(wg.adapter).contains("二月工资.txt"));
        assertTrue(server.files.get(id).recycled);

        // a file without an extension is offered for renaming under its whole name
        wg.adapter.getItem(names(wg.adapter).indexOf("备忘")).setFolder(true);
        // With 备忘 flagged the same way, the rename button prefills the dialog with the whole name,
        // since there is no extension to strip.
        wg.onClick(wg.getView().findViewById(R.id.wengui_rename));
        assertEquals("备忘", ((EditText) wg.renameDialog.findViewById(R.id.createdialog_filename)).getText().toString());
    }

    @Test
    public void aLockReplyShowsThePasswordAgain() throws Exception {
        signIn("1001");
        server.store.users.get("1001").securePassword = CommonUtils.md5("123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SafeFragment safe = openSafePage(main);
        WenguiFragment wg = enter(safe, "123456");
        // A locking interval of 0 makes the server answer the next box request with a lock reply;
        // finally restores 5 whatever the test's outcome.
        server.store.users.get("1001").lockingSpacerTime = 0;
        try {
            ShadowToast.reset();
            // Changing the sort makes the list reload from the server, which triggers the lock
            // reply.
            wg.onStatusChanged("asc", "fileName");
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("安全文柜已锁定", ShadowToast.getTextOfLatestToast());
            // The lock reply returns the page to its password prompt.
            assertEquals(View.VISIBLE, safe.totalLayout.getVisibility());
            assertEquals(View.VISIBLE, safe.hasSetLayout.getVisibility());
        } finally {
            server.store.users.get("1001").lockingSpacerTime = 5;
        }
    }

    @Test
    public void theTagTabListsTheBoxFilesByLabel() throws Exception {
        signIn("1001");
        server.store.users.get("1001").securePassword = CommonUtils.md5("123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SafeFragment safe = openSafePage(main);
        enter(safe, "123456");
        tap(safe.rootView.findViewById(R.id.safe_tabbar_2));
        // The tag tab is page 1 of the same pager that holds WenguiFragment at page 0.
        SafeTagFragment tags = (SafeTagFragment) ((com.galrotix.cloudmobilenew.adapter.FilePagerAdapter)
                ((android.support.v4.view.ViewPager) safe.rootView.findViewById(R.id.safe_viewpager)).getAdapter()).getItem(1);
        idleUntil(() -> tags.adapter != null && tags.adapter.getCount() > 0);
        // Only the tagged file is listed, and the row's mime field holds the tag label.
        assertEquals("[合同.txt]", names(tags.adapter).toString());
        assertEquals("合同", tags.adapter.getItem(0).getMime());
    }

    /** Tapping a box file that is no image opens it: /secretCabFile/download saves its bytes in the cache, then it is viewed. */
    @Test
    public void tappingABoxFileDownloadsAndOpensIt() throws Exception {
        // The download saves into a cache under external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("1001");
        server.store.users.get("1001").securePassword = CommonUtils.md5("123456");
        FileStore.Node node = server.files.file("safe:1001", FileStore.ROOT, "账本.bin", "1001",
                "机密账目".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WenguiFragment wg = enter(openSafePage(main), "123456");
        ListView list = wg.views.listView.getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Positions in the ListView's own adapter can differ from wg.adapter's, so the row is
            // matched by identity and clicked at the ListView position.
            if (list.getAdapter().getItem(i) == wg.adapter.getItem(names(wg.adapter).indexOf("账本.bin"))) {
                wg.onItemClick(list, null, i, i);
            }
        }
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The cache path includes the node id, so files with the same name in different nodes do
        // not collide.
        File saved = new File(Environment.getExternalStorageDirectory(), "xinghe/cache/" + node.id + "/账本.bin");
        // The viewer is started on the saved file's URI, and the saved bytes match the stored node
        // exactly.
        assertEquals(Uri.fromFile(saved), shadowOf(main).getNextStartedActivity().getData());
        assertArrayEquals(node.bytes, Files.readAllBytes(saved.toPath()));
    }
}
