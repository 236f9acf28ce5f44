/*
 * Checks through CloudApi and its list tasks that a folder 1001 sends to 1002 can be listed by
 * both sides, and that folders outside the transfer are refused. The sender lists with
 * listShareFtpFiles by folder id. The recipient lists with getUserFileList by relation id: an
 * empty folder id lists the top of the transfer, and a sub-folder id goes inside. Each call
 * delivers its result as a Message to an Inbox, whose await returns that message. The obj field is
 * a ReceiveFileParser for the send and a FileEntryResponse for the lists.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Message;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FileStore;

/**
 * Open a sent folder (/share/enterShareFtp, as YunpanFragment4 lists it) and a received one
 * (/FFTShare/userfilelist, as YunpanFragment3 does), through CloudApi and its list tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferredFolderTest extends StubServerTest {

    /**
     * Collects getShareId of each entry, which the assertions compare with file and folder names.
     */
    private static List<String> names(Message msg) {
        List<String> out = new ArrayList<>();
        for (CloudFile f : ((FileEntryResponse) msg.obj).getFileEntries()) {
            out.add(f.getShareId());
        }
        return out;
    }

    @Test
    public void senderAndRecipientSeeTheSentFolderContent() throws Exception {
        signIn("1001");
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "报告", "1001");
        server.files.file("disk:1001", folder.id, "b.txt", "1001", new byte[] {1});
        FileStore.Node sub = server.files.folder("disk:1001", folder.id, "附件", "1001");
        server.files.file("disk:1001", sub.id, "c.png", "1001", new byte[] {2});
        Inbox sent = new Inbox();
        // Sends the folder to user 1002. The id of the first received file in the reply is the
        // relation id the recipient lists with.
        CloudApi.getInstance(app).createShareForFiles(folder.id, "", "1002", "1", sent);
        String relationId = ((ReceiveFileParser) sent.await().obj).getReceiveFiles().get(0).getId();

        Inbox own = new Inbox();
        // Requests page 0 with 20 entries sorted by fileName ascending. The reply must have what
        // == 1, and it holds only direct children, with the folder "附件" before "b.txt".
        CloudApi.getInstance(app).listShareFtpFiles("1001", folder.id, 0, 20, "fileName", "asc", own);
        assertEquals(1, own.await().what);
        assertEquals(java.util.Arrays.asList("附件", "b.txt"), names(own.messages.get(0)));

        // Switching the signed-in user makes the following calls run as the recipient.
        signIn("1002");
        Inbox top = new Inbox();
        // An empty folder id lists the top of the transfer, which is the same two entries the
        // sender sees. c.png inside the sub-folder appears only when sub.id is given.
        CloudApi.getInstance(app).getUserFileList("", relationId, 0, 20, "fileName", "asc", top);
        assertEquals(java.util.Arrays.asList("附件", "b.txt"), names(top.await()));
        Inbox inner = new Inbox();
        CloudApi.getInstance(app).getUserFileList(sub.id, relationId, 0, 20, "fileName", "asc", inner);
        assertEquals(java.util.Arrays.asList("c.png"), names(inner.await()));
    }

    @Test
    public void foldersOutsideTheTransferAreRefused() throws Exception {
        signIn("1001");
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "报告", "1001");
        FileStore.Node other = server.files.folder("disk:1001", FileStore.ROOT, "私人", "1001");
        Inbox sent = new Inbox();
        CloudApi.getInstance(app).createShareForFiles(folder.id, "", "1002", "1", sent);
        String relationId = ((ReceiveFileParser) sent.await().obj).getReceiveFiles().get(0).getId();

        Inbox own = new Inbox();
        // A folder of the sender's own disk that was not shared is refused with "文件夹不存在".
        CloudApi.getInstance(app).listShareFtpFiles("1001", other.id, 0, 20, "fileName", "asc", own);
        assertEquals("文件夹不存在", ((FileEntryResponse) own.await().obj).getMessage());

        signIn("1002");
        Inbox top = new Inbox();
        // The recipient asking for a folder outside the transfer with a valid relation id also
        // gets success false and the same message.
        CloudApi.getInstance(app).getUserFileList(other.id, relationId, 0, 20, "fileName", "asc", top);
        FileEntryResponse reply = (FileEntryResponse) top.await().obj;
        assertFalse(reply.getSuccess());
        assertEquals("文件夹不存在", reply.getMessage());
    }
}
