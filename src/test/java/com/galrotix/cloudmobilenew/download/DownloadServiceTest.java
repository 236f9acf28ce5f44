/*
 * Drives downloads from a signed-in main screen against the stub server and checks the saved
 * files, the rows and the range records. startAndPause uses holdTransferAt to freeze the download
 * thread after its first chunk and pauses the download while that thread is held. It then waits
 * for the paused status and for the thread to end. The tests resume through startTask with the
 * row's stored values, as the row's button does. Other tests cover a folder that arrives as a zip
 * and is unpacked, a file changed on the server during the pause, and a file removed before the
 * download starts.
 */
package com.galrotix.cloudmobilenew.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Downloads through DownLoadService as the disk pages start them (BaseActivity.startDownloadService). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends TransferTestBase {

    /**
     * Half a megabyte, so the first chunk leaves part of the file to resume; the test requires 0 <
     * done < SIZE.
     */
    private static final int SIZE = 512 * 1024;

    /** Starts the download of a disk file as the disk page does, and pauses it after its first chunk. */
    private DownloadInfo startAndPause(MainActivity main, FileStore.Node node) throws InterruptedException {
        // pauseDownload runs while the thread is still blocked on the database, so the pause is
        // recorded before the thread can write more progress.
        holdTransferAt("DownloadThread",
                () -> main.startDownloadService("1001", "/", 0, node.id, node.name, node.id, SIZE, 1, "1"),
                () -> main.pauseDownload(downloadRow(node.id).getUrlString()));
        // Waits for both the row at status 3 and no thread left in DownloadThread, so the range
        // record can no longer change once this returns.
        idleUntil(() -> downloadRow(node.id).getStatus() == 3 && !running("DownloadThread"));
        return downloadRow(node.id);
    }

    @Test
    public void pausedDownloadResumesFromItsRangeAndPassesHashCheck() throws Exception {
        byte[] bytes = content(SIZE, 1);
        FileStore.Node node = server.files.file("disk:1001", FileStore.ROOT, "report.bin", "1001", bytes);
        MainActivity main = openMain();

        DownloadInfo paused = startAndPause(main, node);
        // The default download folder under shared storage; the test checks that the same path was
        // stored in prefs under downLoadPath and on the row.
        String dir = Environment.getExternalStorageDirectory() + "/xinghe/download";
        assertEquals(dir, PrefsHelper.getInstance(app).get("downLoadPath", String.class));
        assertEquals(dir, paused.getSaveDir());
        // The test expects a single range record, and its complete size is where the resumed
        // request must start.
        List<ThreadDownloadInfo> ranges = main.downloadService.taskStore.getDownloadInfos(paused.getUrlString(), node.id);
        assertEquals(1, ranges.size());
        int done = ranges.get(0).getCompleteSize();
        assertTrue(done > 0 && done < SIZE);

        // The row's resume button calls startTask with the row's values.
        main.downloadService.startTask(paused.getUrlString(), paused.getSaveDir(), paused.getFileName(),
                paused.getKey(), paused.getFileSize(), paused.getStatus(), paused.getHash());
        // Waits for the row to reach 4, the status it holds once the resumed transfer has ended.
        idleUntil(() -> downloadRow(node.id).getStatus() == 4);

        // The stub records the last Range header; with done = 200000 it would read
        // bytes=200000-524287, from the first missing byte to the last index SIZE - 1.
        assertEquals("bytes=" + done + "-" + (SIZE - 1), node.extra.get("lastRange"));
        assertEquals(100, downloadRow(node.id).getProgress());
        // The saved file equals the seeded bytes, so the resumed part was joined after the kept
        // prefix.
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "report.bin").toPath()));
        // Once the service has handled the finish, the range records are gone.
        idleUntil(() -> main.downloadService.taskStore.isDownloadAbsent(paused.getUrlString(), node.id));
        // Repeats the waited-for condition so that a timeout fails here.
        assertTrue(main.downloadService.taskStore.isDownloadAbsent(paused.getUrlString(), node.id));
    }

    @Test
    public void folderDownloadsAsZipAndIsUnpacked() throws Exception {
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "docs", "1001");
        server.files.file("disk:1001", folder.id, "a.txt", "1001", "甲".getBytes(StandardCharsets.UTF_8));
        FileStore.Node sub = server.files.folder("disk:1001", folder.id, "sub", "1001");
        server.files.file("disk:1001", sub.id, "b.txt", "1001", "乙".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();

        // A folder is started with size 0 and a final "0", where the file downloads pass the
        // file's size and "1".
        main.startDownloadService("1001", "/", 0, folder.id, "docs", folder.id, 0, 1, "0");
        File dir = new File(Environment.getExternalStorageDirectory() + "/xinghe/download");
        // Waits for the deepest file, which exists only once the archive has been unpacked.
        idleUntil(() -> new File(dir, "docs/sub/b.txt").exists());

        assertEquals(4, downloadRow(folder.id).getStatus());
        // Saved as docs.zip, unpacked into docs/, and the row then names the folder.
        idleUntil(() -> "docs".equals(downloadRow(folder.id).getFileName()));
        // The archive itself is gone after unpacking.
        assertFalse(new File(dir, "docs.zip").exists());
        assertEquals("甲", new String(Files.readAllBytes(new File(dir, "docs/a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("乙", new String(Files.readAllBytes(new File(dir, "docs/sub/b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fileChangedOnServerWhilePausedFailsHashCheck() throws Exception {
        byte[] bytes = content(SIZE, 2);
        FileStore.Node node = server.files.file("disk:1001", FileStore.ROOT, "plan.bin", "1001", bytes);
        MainActivity main = openMain();
        DownloadInfo paused = startAndPause(main, node);

        byte[] changed = bytes.clone();
        // Changes only the first byte, which sits in the chunk already saved; the resumed range
        // never rereads it, so the change can show only when the whole file is checked against the
        // stored hash.
        changed[0]++;
        node.bytes = changed;
        main.downloadService.startTask(paused.getUrlString(), paused.getSaveDir(), paused.getFileName(),
                paused.getKey(), paused.getFileSize(), paused.getStatus(), paused.getHash());
        idleUntil(() -> "plan.bin文件已损坏".equals(ShadowToast.getTextOfLatestToast()));

        // The row stays at the paused status and the service no longer holds a task for the URL.
        assertEquals(3, downloadRow(node.id).getStatus());
        assertFalse(main.downloadService.tasks.containsKey(paused.getUrlString()));
    }

    @Test
    public void fileGoneFromServerFailsDownload() throws Exception {
        FileStore.Node node = server.files.file("disk:1001", FileStore.ROOT, "old.txt", "1001", new byte[10]);
        // Recycled before the screen opens, so the download fails from its first request.
        server.files.recycle(node);
        MainActivity main = openMain();

        main.startDownloadService("1001", "/", 0, node.id, "old.txt", node.id, 10, 1, "1");
        idleUntil(() -> "old.txt下载失败！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(3, downloadRow(node.id).getStatus());
    }
}
