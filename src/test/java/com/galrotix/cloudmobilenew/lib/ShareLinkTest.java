/*
 * Opens the share dialog from a fresh main screen, as the share menus do, and waits for the dialog
 * to fetch its link. It then checks what each link button does. open builds a new MainActivity on
 * each call and takes the latest dialog Robolectric has shown. clipboard returns the primary
 * clip's text, or null when none is set. The tests cover copying a download link, refusing an
 * upload link for a folder, and a missing file id that closes the dialog without a link.
 */
package com.galrotix.cloudmobilenew.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** An outer link for a disk file, its kind chosen in ShareLinkDialog and copied to the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest extends StubServerTest {

    /** The share menus' "分享" opens the dialog through BaseActivity.showFileNameDialog(fileIds, parentId, "", isFile). */
    private ShareLinkDialog open(String fileIds, boolean isFile) {
        // A new activity on each call, so a second open in the same test gets its own dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.showFileNameDialog(fileIds, FileStore.ROOT, "", isFile);
        // The cast relies on the latest dialog being the one showFileNameDialog has just shown.
        return (ShareLinkDialog) ShadowDialog.getLatestDialog();
    }

    private String clipboard() {
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.hasPrimaryClip() ? String.valueOf(clip.getText()) : null;
    }

    @Test
    public void downloadLinkIsSavedAndCopied() throws Exception {
        FileStore.Node file = server.files.file("disk:1001", FileStore.ROOT, "report.doc", "1001",
                "hello".getBytes(StandardCharsets.UTF_8));
        signIn("1001");
        ShareLinkDialog dialog = open(file.id, true);
        // The dialog sets link once the server answers, so the tests wait for it before tapping
        // any button.
        idleUntil(() -> dialog.link != null);
        assertNotNull(dialog.link);

        tap(dialog.findViewById(R.id.sharelinkdialog_download));
        idleUntil(() -> clipboard() != null);
        // Only the end of the copied text is checked: /outer/, then the dialog's link, then
        // ?type=1 for the download button; the clipboard text is the failure message.
        assertTrue(clipboard(), clipboard().endsWith("/outer/" + dialog.link + "?type=1"));
        assertFalse(dialog.isShowing());
        assertEquals("文件分享成功，链接地址已复制到剪切板，可以粘贴并发送给你的好友了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderGetsNoUploadLinkAndMissingFileIsRefused() throws Exception {
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "docs", "1001");
        signIn("1001");
        ShareLinkDialog dialog = open(folder.id, false);
        idleUntil(() -> dialog.link != null);
        tap(dialog.findViewById(R.id.sharelinkdialog_upload));
        assertEquals("只有文件无法生成上传链接", ShadowToast.getTextOfLatestToast());
        // A refused upload link leaves the dialog open and puts nothing on the clipboard.
        assertTrue(dialog.isShowing());
        assertEquals(null, clipboard());

        // An id the stub server does not hold: the dialog closes itself and link stays null.
        ShareLinkDialog missing = open("no-such-file", true);
        idleUntil(() -> !missing.isShowing());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, missing.link);
    }
}
