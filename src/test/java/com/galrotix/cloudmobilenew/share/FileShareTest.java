/*
 * Exercises the sent-transfers tab end to end against a stub server that lives for the whole
 * class. sendFolder uploads a small tree and shares it with 1002. openTab mounts FileFragment and
 * waits for the transfer to be listed, and openTransfer taps its row until the inner folder
 * fragment is filled. The helpers look rows up by name or by object identity, and they poll the
 * looper through idleUntil rather than idling a fixed time. The fields hold the nodes created by
 * the latest sendFolder, which later assertions check on the server.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.ShareRecord;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.main.FileSearchActivity;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.FileStore;

/**
 * Sent transfers (文件传送 tab, FileShareFragment in FileFragment) list through /FFTShare/getShareFFT,
 * open as a folder in YunpanFragment4 (/share/enterShareFtp), delete inside one (/share/delete) or a whole transfer
 * (/FFTShare/deleteFFTShare), rename inside one; the transfer search (FileSearchListFragment,
 * /searcher/fileSearch ownerType 6) for sender and recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest extends TransferTestBase {

    /**
     * Set by sendFolder for the test that is running, so it must be called before these fields are
     * read.
     */
    private FileStore.Node folder;
    private FileStore.Node sub;
    private FileStore.Node file;

    /**
     * Signs in 1001 and sends the folder name {附件/{c.png}, b.txt} to 1002, as the forward screen does. The server
     * lives for the whole class, so each test sends its own folder.
     */
    private MainActivity sendFolder(String name) throws Exception {
        // openMain signs the app in as 1001 before the tree is created on that user's disk.
        MainActivity main = openMain();
        folder = server.files.folder("disk:1001", FileStore.ROOT, name, "1001");
        file = server.files.file("disk:1001", folder.id, "b.txt", "1001", new byte[] {1});
        sub = server.files.folder("disk:1001", folder.id, "附件", "1001");
        server.files.file("disk:1001", sub.id, "c.png", "1001", new byte[] {2});
        Inbox sent = new Inbox();
        CloudApi.getInstance(app).createShareForFiles(folder.id, "", "1002", "1", sent);
        // Blocks until the share call reports back, so the transfer exists before any tab lists.
        sent.await();
        return main;
    }

    /** Opens 传送 (FileFragment, as AppHomeFragment's entry does) and returns its first tab once it lists name. */
    private static FileShareFragment openTab(MainActivity main, String name) throws Exception {
        // The commit is not executed here; the idleUntil below drives the looper until the tab has
        // listed the named transfer.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FileFragment(), "file").commit();
        // tab returns null until the pager page is added, and fileAdapter stays null until the
        // first listing, hence the chained checks.
        idleUntil(() -> tab(main) != null && tab(main).fileAdapter != null && record(tab(main), name) != null);
        return tab(main);
    }

    /**
     * Matches the name against getShareUrl and returns null once the name is gone, which the
     * delete test relies on.
     */
    private static ShareRecord record(FileShareFragment tab, String name) {
        for (int i = 0; i < tab.fileAdapter.getCount(); i++) {
            if (name.equals(tab.fileAdapter.getItem(i).getShareUrl())) {
                return tab.fileAdapter.getItem(i);
            }
        }
        return null;
    }

    private static FileShareFragment tab(MainActivity main) {
        FileFragment files = (FileFragment) main.getSupportFragmentManager().findFragmentByTag("file");
        // The pager is only reachable once FileFragment has its view, so an unready fragment
        // yields null for idleUntil to retry.
        if (files == null || files.getView() == null) {
            return null;
        }
        View pager = files.getView().findViewById(R.id.file_viewpager);
        // Item 0 of FilePagerAdapter is the sent tab. A page that is not yet added is reported as
        // null rather than returned.
        FileShareFragment page = (FileShareFragment) ((FilePagerAdapter) ((android.support.v4.view.ViewPager) pager).getAdapter()).getItem(0);
        return page.isAdded() ? page : null;
    }

    /** Taps the row holding item, as the list does (its adapter positions include the pull header). */
    private static void tap(ListView list, Object item, android.widget.AdapterView.OnItemClickListener screen) {
        // Compares rows by identity and passes the list position as both position and id. Because
        // the list's adapter includes the pull header, these positions are not the fileAdapter
        // indexes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                screen.onItemClick(list, null, i, i);
            }
        }
    }

    private static List<String> names(YunpanFragment4 inner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < inner.adapter.getCount(); i++) {
            out.add(inner.adapter.getItem(i).getShareId());
        }
        return out;
    }

    private static YunpanFragment4 openTransfer(MainActivity main, FileShareFragment tab, String name) throws Exception {
        ShareRecord record = record(tab, name);
        // The tab itself is the click listener, as when the user taps the row.
        tap(tab.listView.getRefreshableView(), record, tab);
        // Waits until the inner fragment exists and shows both children, because it is added
        // before its listing arrives.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fileShareInner") != null
                && ((YunpanFragment4) main.getSupportFragmentManager().findFragmentByTag("fileShareInner")).adapter.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the folder's page slides in
        return (YunpanFragment4) main.getSupportFragmentManager().findFragmentByTag("fileShareInner");
    }

    private static void confirm() throws Exception {
        // The dialog appears only after the preceding tap has been handled, so the test waits
        // until a DeleteDialog is the newest dialog and is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeleteDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_sure));
    }

    @Test
    public void sentTransferListsOpensBrowsesAndGoesBack() throws Exception {
        MainActivity main = sendFolder("报告");
        FileShareFragment tab = openTab(main, "报告");

        YunpanFragment4 inner = openTransfer(main, tab, "报告");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The detail container is visible while a transfer is open and goes back to GONE after the
        // last back.
        assertEquals(View.VISIBLE, tab.detailContainer.getVisibility());
        assertEquals("[附件, b.txt]", names(inner).toString());
        // The root of the navigation stack is the transfer folder under /传送文件.
        assertEquals("/传送文件/报告", inner.navigationStack.get(0).getHash());

        // Row 0 is the subfolder 附件, and tapping it replaces the listing with its single file.
        tap(inner.views.listView.getRefreshableView(), inner.adapter.getItem(0), inner);
        idleUntil(() -> names(inner).toString().equals("[c.png]"));
        assertEquals("[c.png]", names(inner).toString());

        FileFragment files = (FileFragment) main.getSupportFragmentManager().findFragmentByTag("file");
        // The first back returns from 附件 to the transfer root. The second closes the transfer and
        // leaves selectMode at 0.
        files.back();
        idleUntil(() -> names(inner).size() == 2);
        assertEquals("[附件, b.txt]", names(inner).toString());
        files.back();
        assertEquals(View.GONE, tab.detailContainer.getVisibility());
        assertEquals(0, files.selectMode);
    }

    @Test
    public void deleteInsideATransferThenTheTransferItself() throws Exception {
        MainActivity main = sendFolder("周报");
        FileShareFragment tab = openTab(main, "周报");
        YunpanFragment4 inner = openTransfer(main, tab, "周报");

        // Long-press menu "更多" (multi-select) on b.txt, then the bottom bar's delete.
        CloudFile txt = inner.adapter.getItem(1);
        new FileActionListener(inner, txt).onSelected(2, "");
        tap(inner.views.deleteLayout);
        confirm();
        idleUntil(() -> names(inner).toString().equals("[附件]"));
        assertEquals("[附件]", names(inner).toString());
        // Deleting inside a transfer marks the sender's node recycled on the server instead of
        // removing it from the store.
        assertTrue(server.files.get(file.id).recycled);

        ((FileFragment) main.getSupportFragmentManager().findFragmentByTag("file")).back();
        // Long-press menu "删除" on the sent folder.
        new ItemMenuListener2(tab, record(tab, "周报")).onSelected(0, "");
        // Deleting the whole transfer asks for the same confirmation as deleting inside it.
        confirm();
        // record returns null once the tab relists without the transfer.
        idleUntil(() -> record(tab, "周报") == null);
        assertEquals(null, record(tab, "周报"));
    }

    @Test
    public void renameInsideATransferKeepsTheExtension() throws Exception {
        MainActivity main = sendFolder("月报");
        YunpanFragment4 inner = openTransfer(main, openTab(main, "月报"), "月报");

        // Row 1 is b.txt. It enters select mode through the same menu choice as in the delete
        // test.
        new FileActionListener(inner, inner.adapter.getItem(1)).onSelected(2, "");
        tap(inner.views.renameLayout);
        android.widget.EditText edit = (android.widget.EditText) inner.renameDialog.findViewById(R.id.createdialog_filename);
        // The rename box opens with the name minus its extension, and the extension is added back,
        // so typing 总结 gives 总结.txt.
        assertEquals("b", edit.getText().toString());
        edit.setText("总结");
        tap(inner.renameDialog.findViewById(R.id.createdialog_sure));
        idleUntil(() -> names(inner).contains("总结.txt"));
        assertEquals("总结.txt", server.files.get(file.id).name);
    }

    @Test
    public void transferSearchFindsSentAndReceivedItems() throws Exception {
        sendFolder("样本");
        // This file is added after sending and sits two levels down, inside 附件.
        FileStore.Node note = server.files.file("disk:1001", sub.id, "样本说明.txt", "1001", new byte[] {3});
        FileSearchListFragment mine = search("样本", 0);
        // Key 样本 matches both the folder and 样本说明.txt, and the paths are given from the sender's
        // disk root.
        assertEquals(2, mine.adapter.getCount());
        assertEquals(folder.id, mine.adapter.getItem(0).getFileObject().getId());
        assertEquals("/样本", mine.adapter.getItem(0).getPath());
        assertEquals("/样本/附件/样本说明.txt", mine.adapter.getItem(1).getPath());

        signIn("1002");
        // The recipient searches a narrower key, which matches only the nested file.
        FileSearchListFragment theirs = search("样本说明", 1);
        assertEquals(1, theirs.adapter.getCount());
        assertEquals(note.id, theirs.adapter.getItem(0).getFileObject().getId());
        // The recipient's hit carries fftRelationInfo, which a received-side hit needs to open.
        assertTrue(theirs.adapter.getItem(0).getFftRelationInfo() != null);
    }

    /** The transfer search screen as FileShareFragment (type 0) / FileReceiveFragment (type 1) open it. */
    private FileSearchListFragment search(String key, int type) throws Exception {
        FileSearchActivity activity = Robolectric.buildActivity(FileSearchActivity.class,
                new Intent(app, FileSearchActivity.class).putExtra("searchKey", key).putExtra("type", type)).setup().get();
        FileSearchListFragment list = (FileSearchListFragment) activity.getSupportFragmentManager().findFragmentByTag("fileSearchOutFilelist");
        // Waits for at least one row, so a search expected to find nothing would time out here.
        idleUntil(() -> list.adapter.getCount() > 0);
        return list;
    }

    /** A sent single file opens from the list: the sender's copy comes through /FFTShare/receiveFileForCreator. */
    @Test
    public void tappingASentFileDownloadsAndOpensIt() throws Exception {
        // The download writes to external storage, which has to be reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMain();
        FileStore.Node sheet = server.files.file("disk:1001", FileStore.ROOT, "清单.txt", "1001", new byte[] {4, 5});
        Inbox sent = new Inbox();
        CloudApi.getInstance(app).createShareForFiles(sheet.id, "", "1002", "1", sent);
        sent.await();
        FileShareFragment tab = openTab(main, "清单.txt");
        tap(tab.listView.getRefreshableView(), record(tab, "清单.txt"), tab);
        // A single sent file does not open as a folder. Tapping it downloads the file and starts a
        // viewer whose intent data is the saved path, and the test compares that file's bytes with
        // the server copy.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        File saved = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        assertEquals("清单.txt", saved.getName());
        assertArrayEquals(sheet.bytes, Files.readAllBytes(saved.toPath()));
    }
}
