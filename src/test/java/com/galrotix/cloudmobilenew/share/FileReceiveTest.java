/*
 * receiveFolder builds on the server a folder tree owned by 1001, shares it with 1002 through
 * CloudApi, then signs in as 1002 and builds MainActivity. openTab walks the UI from the 应用 tab
 * into FileFragment's receive tab and waits for the expected number of rows, while tap and names
 * drive and read the lists the way their click listeners expect. The tests browse into the
 * received folder and back out, delete it from the receive list, and download a file from it. The
 * folder field carries the shared folder from receiveFolder to the assertions.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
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
 * Received files (接收文件 tab, FileReceiveFragment in FileFragment) list through
 * /FFTShare/getReceiveFFT, open as a folder in YunpanFragment3 (/FFTShare/userfilelist, subfolders, back) and are
 * deleted through /FFTShare/deleteReceiveFFT.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReceiveTest extends StubServerTest {

    /**
     * Set by receiveFolder and read by the assertions on the sender's copy.
     */
    private FileStore.Node folder;

    /** 1001 sends the folder 报告 {附件/{c.png}, b.txt} to 1002; 1002 signs in and opens the main screen. */
    private MainActivity receiveFolder() throws Exception {
        signIn("1001");
        folder = server.files.folder("disk:1001", FileStore.ROOT, "报告", "1001");
        // The tree is 报告 holding b.txt and 附件, with c.png inside 附件, which gives two levels to
        // browse.
        server.files.file("disk:1001", folder.id, "b.txt", "1001", new byte[] {1});
        FileStore.Node sub = server.files.folder("disk:1001", folder.id, "附件", "1001");
        server.files.file("disk:1001", sub.id, "c.png", "1001", new byte[] {2});
        Inbox sent = new Inbox();
        CloudApi.getInstance(app).createShareForFiles(folder.id, "", "1002", "1", sent);
        // The share must finish while 1001 is still signed in, before the session switches to
        // 1002.
        sent.await();
        signIn("1002");
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    private static FileFragment files(MainActivity main) {
        return (FileFragment) main.getSupportFragmentManager().findFragmentByTag("file");
    }

    /** Opens 文件 from the 应用 page (FileFragment), switches to its 接收 tab, and waits for the list. */
    private static FileReceiveFragment openTab(MainActivity main, int rows) throws Exception {
        tap(main.findViewById(R.id.main_tab_app));
        // Page 1 of the main adapter is the app home fragment opened by the tab tap.
        AppHomeFragment home = (AppHomeFragment) main.adapter.getItem(1);
        idleUntil(() -> home.getView() != null);
        tap(home.getView().findViewById(R.id.app_home_file));
        // AppHomeFragment shows its content frame 300 ms later, sliding it in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> files(main) != null && files(main).getView() != null);
        View pager = files(main).getView().findViewById(R.id.file_viewpager);
        // Page 1 of the file pager is the receive tab, which is the same fragment that
        // file_tabbar_2 switches to.
        FileReceiveFragment tab = (FileReceiveFragment) ((FilePagerAdapter) ((android.support.v4.view.ViewPager) pager).getAdapter()).getItem(1);
        idleUntil(() -> tab.getView() != null);
        tap(files(main).getView().findViewById(R.id.file_tabbar_2));
        // Polls until the list shows exactly rows items, so a listing that hasn't loaded yet or
        // has extra rows keeps the wait going.
        idleUntil(() -> tab.adapter.getCount() == rows);
        return tab;
    }

    /** Taps the row holding item, as the list does (its adapter positions include the pull header). */
    private static void tap(ListView list, Object item, AdapterView.OnItemClickListener screen) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by identity, so item must be the very object taken from that
            // adapter. Matching indexes are passed unchanged as the position, because they already
            // count the header.
            if (list.getAdapter().getItem(i) == item) {
                screen.onItemClick(list, null, i, i);
            }
        }
    }

    private static List<String> names(YunpanFragment3 inner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < inner.adapter.getCount(); i++) {
            // The inner list keeps the displayed name in getShareId.
            out.add(inner.adapter.getItem(i).getShareId());
        }
        return out;
    }

    @Test
    public void receivedFolderListsOpensBrowsesAndGoesBack() throws Exception {
        MainActivity main = receiveFolder();
        FileReceiveFragment tab = openTab(main, 1);
        assertEquals("报告", tab.adapter.getItem(0).getFileName());
        // Checks the yyyy-MM-dd HH:mm shape rather than a particular time.
        assertTrue(tab.adapter.getItem(0).getReceiveTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")); // shown as it comes

        tap(tab.listView.getRefreshableView(), tab.adapter.getItem(0), tab);
        // openFolder shows the inner frame 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fileReceiveInner") != null
                && names((YunpanFragment3) main.getSupportFragmentManager().findFragmentByTag("fileReceiveInner")).size() == 2
                && tab.innerContainer.getVisibility() == View.VISIBLE);
        YunpanFragment3 inner = (YunpanFragment3) main.getSupportFragmentManager().findFragmentByTag("fileReceiveInner");
        assertEquals("[附件, b.txt]", names(inner).toString());
        assertEquals(View.VISIBLE, tab.innerContainer.getVisibility());
        // The first stack entry's hash is the display path under 接收文件.
        assertEquals("/接收文件/报告", inner.navStack.get(0).getHash());

        // Opening 附件 pushes a second level onto navStack.
        tap(inner.ui.listView.getRefreshableView(), inner.adapter.getItem(0), inner);
        idleUntil(() -> names(inner).toString().equals("[c.png]"));
        assertEquals("[c.png]", names(inner).toString());
        assertEquals("/接收文件/报告/附件", inner.navStack.get(1).getHash());

        // The first back pops one level of the inner navigation. The second closes the inner frame
        // and returns tab2Index to 0.
        files(main).back();
        idleUntil(() -> names(inner).size() == 2);
        assertEquals("[附件, b.txt]", names(inner).toString());
        files(main).back();
        assertEquals(View.GONE, tab.innerContainer.getVisibility());
        assertEquals(0, files(main).tab2Index);
    }

    @Test
    public void deletingAReceivedFolderEmptiesTheListButLeavesTheSendersFolder() throws Exception {
        MainActivity main = receiveFolder();
        FileReceiveFragment tab = openTab(main, 1);

        // Long-press menu "删除" on the received folder, then the confirmation.
        new ItemMenuCallback(tab, tab.adapter.getItem(0)).onSelected(0, "");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeleteDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_sure));
        idleUntil(() -> tab.adapter.getCount() == 0 && "接收文件列表为空".equals(tab.tipsText.getText().toString()));
        assertEquals(0, tab.adapter.getCount());
        assertEquals("接收文件列表为空", tab.tipsText.getText().toString());
        // Only the receive record is removed; the sender's folder is not moved to the recycle bin.
        assertFalse(server.files.get(folder.id).recycled);
    }

    /** The row menu's 下载 on a received file queues it in DownLoadService (/FFTShare/download) into the download folder. */
    @Test
    public void downloadingAReceivedFileSavesTheSendersBytes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The mounted state and an existing external directory are needed for the download to be
        // written.
        Environment.getExternalStorageDirectory().mkdirs();
        MainActivity main = receiveFolder();
        FileStore.Node sent = server.files.child("disk:1001", folder.id, "b.txt");
        // The bytes are replaced after sharing, so the download must read the server's current
        // content. The non-ASCII UTF-8 text also shows the bytes come through unchanged.
        sent.bytes = "发件人的内容".getBytes(StandardCharsets.UTF_8);
        // Queuing the download needs MainActivity to have bound DownLoadService.
        idleUntil(() -> main.downloadService != null);
        FileReceiveFragment tab = openTab(main, 1);
        tap(tab.listView.getRefreshableView(), tab.adapter.getItem(0), tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fileReceiveInner") != null
                && names((YunpanFragment3) main.getSupportFragmentManager().findFragmentByTag("fileReceiveInner")).size() == 2);
        YunpanFragment3 inner = (YunpanFragment3) main.getSupportFragmentManager().findFragmentByTag("fileReceiveInner");
        // The file is found by its position among the names, not assumed to be at a fixed index.
        CloudFile file = inner.adapter.getItem(names(inner).indexOf("b.txt"));

        new DownloadResultCallback(inner, file).onSelected(0, "下载");
        idleUntil(() -> downloadStatus(file.getId()) == 4);
        assertEquals(4, downloadStatus(file.getId()));
        // The file lands in the folder named by the downLoadPath preference, under its own name.
        File saved = new File((String) PrefsHelper.getInstance(app).get("downLoadPath", String.class), "b.txt");
        assertArrayEquals(sent.bytes, Files.readAllBytes(saved.toPath()));
        // The other tests expect one received row: this one goes again.
        Inbox gone = new Inbox();
        CloudApi.getInstance(app).deleteReceiveFft(inner.fileInfo.getId(), "0", gone);
        gone.await();
    }

    private int downloadStatus(String key) {
        TransferDao dao = new TransferDao(app);
        DownloadInfo row = dao.findFileInfo("", key);
        dao.close();
        // Returning -1 when there is no row yet lets idleUntil keep polling instead of throwing.
        return row == null ? -1 : row.getStatus();
    }
}
