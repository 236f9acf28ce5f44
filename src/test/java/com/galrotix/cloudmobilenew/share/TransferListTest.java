/*
 * Drives the 传输 tab of MainActivity with the stub server and checks that a download row and an
 * upload row can each be paused, resumed to completion and deleted. openTransferPage opens the tab
 * and waits until the requested pager page has a view and the download lists have loaded. It also
 * sets main, which the tests use afterwards. Each test starts a transfer through holdTransferAt
 * with the pause tap and then asserts on both the on-screen lists and the database row. Status 3
 * goes with a paused row and status 4 with a row in the complete list. A deleted download takes
 * its local file with it, while a deleted upload leaves the source file in place.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FileStore;

/** The transfer page (MainActivity page 3): pause, resume and delete downloads and uploads from their rows. */
@RunWith(RobolectricTestRunner.class)
public class TransferListTest extends TransferTestBase {

    /**
     * Set by openTransferPage, so it is only valid after that call.
     */
    private MainActivity main;

    /** Opens the main screen on its 传输 tab and returns the page (0 downloads, 1 uploads) once it shows. */
    private View openTransferPage(int page) throws InterruptedException {
        main = openMain();
        tap(main.findViewById(R.id.main_tab_download));
        // Item 3 of the main adapter is the transfer page, which holds the download and upload
        // pages in its own pagerAdapter.
        DownloadFragment transfers = (DownloadFragment) main.adapter.getItem(3);
        // Both conditions are needed: the requested page's view, and completeItems on the download
        // page, which the test treats as the sign that the lists have loaded.
        idleUntil(() -> transfers.pagerAdapter != null && transfers.pagerAdapter.getItem(page).getView() != null
                && ((DownloadDownloadFragment) transfers.pagerAdapter.getItem(0)).completeItems != null); // the lists have loaded
        // Page 1 must be tapped into view, and the title's selected state confirms the switch took
        // effect.
        if (page == 1) {
            tap(main.findViewById(R.id.download_tabbar_2));
            assertTrue(main.findViewById(R.id.download_tabbar_2_title).isSelected());
        }
        return transfers.pagerAdapter.getItem(page).getView();
    }

    /** A row of the list as it shows on screen. */
    private static View row(ListView list, int position) {
        // Idles the main looper so the list lays out its children before getChildAt. The child
        // index is the adapter position minus the first visible position, so position 0 with
        // nothing scrolled is child 0.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void downloadRowPausesResumesAndDeletes() throws Exception {
        // A 512 KiB payload.
        byte[] bytes = content(512 * 1024, 5);
        FileStore.Node node = server.files.file("disk:1001", FileStore.ROOT, "list.bin", "1001", bytes);
        View page = openTransferPage(0);
        ListView downloading = (ListView) page.findViewById(R.id.download_download_downloading_list);
        ListView complete = (ListView) page.findViewById(R.id.download_download_complete_list);

        // holdTransferAt receives the thread name, the call that starts the download and the tap
        // on the row button that pauses it.
        holdTransferAt("DownloadThread",
                () -> main.startDownloadService("1001", "/", 0, node.id, "list.bin", node.id, bytes.length, 1, "1"),
                () -> tap(row(downloading, 0).findViewById(R.id.download_item_btn)));
        // The test waits for status 3 and also for no DownloadThread still running, so the later
        // resume does not overlap with the old transfer.
        idleUntil(() -> downloadRow(node.id).getStatus() == 3 && !running("DownloadThread"));
        assertEquals("已暂停", ((TextView) row(downloading, 0).findViewById(R.id.download_item_tips)).getText().toString());

        // A second tap on the same button resumes the download. Completion shows as the row moving
        // from the downloading list to the complete list.
        tap(row(downloading, 0).findViewById(R.id.download_item_btn));
        idleUntil(() -> complete.getAdapter().getCount() == 1);
        assertEquals(4, downloadRow(node.id).getStatus());
        assertEquals(0, downloading.getAdapter().getCount());
        // The finished file is saved under xinghe/download in external storage and must match the
        // payload byte for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "xinghe/download/list.bin");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        // Long press → 删除, then confirm with "delete the local file" ticked (the default).
        DownloadDownloadFragment downloads = (DownloadDownloadFragment) ((DownloadFragment) main.adapter.getItem(3)).pagerAdapter.getItem(0);
        // Calling onSelected(0, "删除") on the item menu listener stands in for the long-press menu.
        new ItemMenuListener3(downloads, (DownloadInfo) complete.getAdapter().getItem(0)).onSelected(0, "删除");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_sure));
        idleUntil(() -> complete.getAdapter().getCount() == 0);
        // Deletion with the default tick removes both the database row and the saved file.
        assertNull(downloadRow(node.id));
        assertFalse(saved.exists());
    }

    @Test
    public void uploadRowPausesResumesAndDeletes() throws Exception {
        // A 1 MiB payload.
        byte[] bytes = content(1024 * 1024, 6);
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "上传", "1001");
        View page = openTransferPage(1);
        File local = new File(Environment.getExternalStorageDirectory(), "sheet.bin");
        Files.write(local.toPath(), bytes);
        FileAttributes target = new FileAttributes();
        target.setCreateTime("");
        // The target's path holds the folder id, and its hash holds "/上传", which is the same key
        // uploadRow later looks the task up by.
        target.setPath(folder.id);
        target.setHash("/上传");
        ListView uploading = (ListView) page.findViewById(R.id.download_upload_uploading_list);
        ListView complete = (ListView) page.findViewById(R.id.download_upload_complete_list);

        holdTransferAt("UploadFileTask",
                () -> main.startFileDownload(local, target, 0),
                () -> tap(row(uploading, 0).findViewById(R.id.upload_item_btn)));
        idleUntil(() -> uploadRow(local).getStatus() == 3 && !running("UploadFileTask"));
        assertEquals(3, ((UploadTaskInfo) uploading.getAdapter().getItem(0)).getStatus());
        // While the upload is paused, nothing has reached the server folder yet.
        assertTrue(server.files.child("disk:1001", folder.id, "sheet.bin") == null);

        // Resuming completes the upload: status becomes 4 and the server copy equals the local
        // bytes.
        tap(row(uploading, 0).findViewById(R.id.upload_item_btn));
        idleUntil(() -> complete.getAdapter().getCount() == 1);
        assertEquals(4, uploadRow(local).getStatus());
        assertArrayEquals(bytes, server.files.child("disk:1001", folder.id, "sheet.bin").bytes);

        TransferFragment uploads = (TransferFragment) ((DownloadFragment) main.adapter.getItem(3)).pagerAdapter.getItem(1);
        new UploadMenuCallback(uploads, (UploadTaskInfo) complete.getAdapter().getItem(0)).onSelected(0, "删除");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_sure));
        idleUntil(() -> complete.getAdapter().getCount() == 0);
        assertNull(uploadRow(local));
        // Unlike the download case, deleting an upload task leaves the local source file in place.
        assertTrue(local.exists());
    }

    /**
     * Looks up the task by the local File's hashCode and "/上传", opening and closing its own
     * TransferDao on each call. It returns null once the row is deleted.
     */
    private UploadTaskInfo uploadRow(File local) {
        TransferDao dao = new TransferDao(app);
        UploadTaskInfo row = dao.findUploadInfo(local.hashCode(), "/上传");
        dao.close();
        return row;
    }
}
