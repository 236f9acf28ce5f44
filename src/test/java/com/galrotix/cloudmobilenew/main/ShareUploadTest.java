/*
 * Tests uploading a file from external storage into a share folder through UploadFileActivity with
 * uploadType 3. The upload helper builds the target FileAttributes, opens the screen, waits for
 * the upload service to bind, selects the file by name and starts the upload. The first test seeds
 * a partial upload in user 1001's upload space and checks that the whole file ends up in the share
 * folder with nothing left elsewhere. The second targets a private disk folder and expects the
 * failure toast, no stored file, and a local upload row with status 3.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.download.TransferDao;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Upload a local file into a folder of a shared folder (UploadFileActivity uploadType 3, /share/uploadShareFile). */
@RunWith(RobolectricTestRunner.class)
public class ShareUploadTest extends TransferTestBase {

    /** Opens the upload screen on the share folder as the share chooser hands it back, selects the file, taps 开始上传. */
    private void upload(FileStore.Node folder, File local) throws InterruptedException {
        signIn("1001");
        FileAttributes target = new FileAttributes();
        target.setCreateTime("");
        target.setModifyTime("");
        target.setType(0);
        // The target folder is addressed by its store id in path, while hash holds the display
        // path /共享/<name>, which the local database later uses as the upload's key.
        target.setPath(folder.id);
        target.setHash("/共享/" + folder.name);
        Intent intent = new Intent(app, UploadFileActivity.class).putExtra("type", "all").putExtra("from", "share")
                .putExtra("info", target).putExtra("uploadType", 3);
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class, intent).setup().get();
        idleUntil(() -> screen.uploadService != null);
        // Clicks every row whose name equals the local file's name; if none matches, nothing is
        // selected before the upload button is tapped.
        for (int i = 0; i < screen.fileAdapter.getCount(); i++) {
            if (screen.fileAdapter.getItem(i).getName().equals(local.getName())) {
                ((ListView) screen.findViewById(R.id.uploadfile_list)).performItemClick(null, i, i);
            }
        }
        tap(screen.findViewById(R.id.uploadfile_bottom_upload));
    }

    @Test
    public void fileLandsInTheSharedFolderResumingAtTheServerOffset() throws Exception {
        mountStorage();
        // 2 × 1024 × 1024 bytes of generated content; the 200000-byte prefix seeded below is
        // shorter, so the remainder has to be sent.
        byte[] bytes = content(2 * 1024 * 1024, 5);
        File local = new File(Environment.getExternalStorageDirectory(), "plan.bin");
        Files.write(local.toPath(), bytes);
        FileStore.Node root = server.files.folder("share:s1", FileStore.ROOT, "项目资料", "1002");
        FileStore.Node folder = server.files.folder("share:s1", root.id, "2026", "1002");
        // What an upload broken off earlier left on the server.
        server.files.file("upload:1001", folder.id, "plan.bin", "1001", Arrays.copyOf(bytes, 200000));

        upload(folder, local);
        // Waits until the complete file appears as a child of the share folder.
        idleUntil(() -> server.files.child("share:s1", folder.id, "plan.bin") != null);

        assertArrayEquals(bytes, server.files.child("share:s1", folder.id, "plan.bin").bytes);
        // The partial copy must be gone from the upload space, and nothing may have been written
        // under that folder id in the user's own disk.
        assertNull(server.files.child("upload:1001", folder.id, "plan.bin"));
        assertNull(server.files.child("disk:1001", folder.id, "plan.bin"));
    }

    @Test
    public void uploadIntoAFolderOutsideAnyShareIsRefused() throws Exception {
        mountStorage();
        File local = new File(Environment.getExternalStorageDirectory(), "note.txt");
        Files.write(local.toPath(), content(1000, 6));
        FileStore.Node own = server.files.folder("disk:1001", FileStore.ROOT, "私人", "1001");

        upload(own, local);
        idleUntil(() -> "note.txt上传失败,失败原因：共享文件夹不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(server.files.child("disk:1001", own.id, "note.txt"));
        TransferDao dao = new TransferDao(app);
        // The upload row is found by the local File's hashCode together with the display path set
        // in hash, and must carry status 3.
        assertEquals(3, dao.findUploadInfo(local.hashCode(), "/共享/私人").getStatus());
        dao.close();
    }
}
