/*
 * Drives an upload end to end. The upload helper signs in as 1001, opens UploadFileActivity on a
 * server folder with the extras the disk page passes, selects the local file by name and taps the
 * upload button, while the stub server's FileStore records what arrives. The uploadRow helper
 * reads the app's stored task back from TransferDao, so each test can compare what the server
 * holds with the status and progress the app recorded. One test resumes a partial upload and the
 * other targets a folder already in the recycle bin.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Upload a local file into a chosen disk folder through UploadFileActivity and UploadService. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends TransferTestBase {

    /** Opens the upload screen on the folder as the disk page's 上传 does, selects the file and taps 开始上传. */
    private void upload(FileStore.Node folder, File local) throws InterruptedException {
        // The activity is built right after this, and it talks to the server as the signed-in
        // user.
        signIn("1001");
        FileAttributes target = new FileAttributes();
        target.setCreateTime("");
        target.setType(0);
        target.setPath(folder.id);
        // The folder's display path "/name" goes into the hash field, and that same string ("/资料"
        // or "/旧") is the key uploadRow later looks the task up by.
        target.setHash("/" + folder.name);
        Intent intent = new Intent(app, UploadFileActivity.class).putExtra("type", "all").putExtra("from", "yunpan")
                .putExtra("info", target).putExtra("uploadType", 0);
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class, intent).setup().get();
        // Selecting and tapping only start an upload once the activity has bound UploadService, so
        // this waits for that field to be set.
        idleUntil(() -> screen.uploadService != null);
        // Every row whose name matches is clicked, and rows with other names are left alone.
        for (int i = 0; i < screen.fileAdapter.getCount(); i++) {
            if (screen.fileAdapter.getItem(i).getName().equals(local.getName())) {
                ((android.widget.ListView) screen.findViewById(R.id.uploadfile_list)).performItemClick(null, i, i);
            }
        }
        tap(screen.findViewById(R.id.uploadfile_bottom_upload));
    }

    private UploadTaskInfo uploadRow(File local, String folderPath) {
        TransferDao dao = new TransferDao(app);
        // The task is keyed by the File's hashCode plus the folder path, so the lookup needs a
        // File equal to the one that was uploaded.
        UploadTaskInfo row = dao.findUploadInfo(local.hashCode(), folderPath);
        dao.close();
        return row;
    }

    @Test
    public void uploadContinuesAtServerOffsetIntoChosenFolder() throws Exception {
        mountStorage();
        // The file is 2 MiB, that is 2097152 bytes, and its first 300000 bytes are placed in the
        // "upload:1001" space as an interrupted transfer.
        byte[] bytes = content(2 * 1024 * 1024, 3);
        File local = new File(Environment.getExternalStorageDirectory(), "upload.bin");
        Files.write(local.toPath(), bytes);
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "资料", "1001");
        // What an upload broken off earlier left on the server.
        server.files.file("upload:1001", folder.id, "upload.bin", "1001", Arrays.copyOf(bytes, 300000));

        upload(folder, local);
        idleUntil(() -> server.files.child("disk:1001", folder.id, "upload.bin") != null);

        FileStore.Node uploaded = server.files.child("disk:1001", folder.id, "upload.bin");
        assertArrayEquals(bytes, uploaded.bytes);
        // The first request resumes at 300000, where the partial copy ends. The second starts 3 *
        // 512 * 1024 = 1572864 bytes later, at 1872896, and sends the last 224288 bytes.
        assertEquals(Arrays.asList(300000L, 300000L + 3 * 512 * 1024), uploaded.extra.get("uploadOffsets"));
        // Once the upload completes, the partial copy is gone from the upload space.
        assertNull(server.files.child("upload:1001", folder.id, "upload.bin"));
        // The file shows up on the server before the app updates its row, so this polls the row
        // until its status reaches 4 before reading the progress.
        idleUntil(() -> uploadRow(local, "/资料").getStatus() == 4);
        assertEquals(100, uploadRow(local, "/资料").getProgress());
    }

    @Test
    public void uploadIntoFolderDeletedOnServerFailsWithServerReason() throws Exception {
        mountStorage();
        File local = new File(Environment.getExternalStorageDirectory(), "note.txt");
        Files.write(local.toPath(), content(1000, 4));
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "旧", "1001");
        // The folder keeps its id, so the app still sends the upload there, and the server rejects
        // it.
        server.files.recycle(folder);

        upload(folder, local);
        // The toast joins the local file name with the reason the server gave.
        idleUntil(() -> "note.txt上传失败,失败原因：目标文件夹不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The task row stays with status 3, and no file is created in the recycled folder.
        assertEquals(3, uploadRow(local, "/旧").getStatus());
        assertNull(server.files.child("disk:1001", folder.id, "note.txt"));
    }
}
