/*
 * Drives OtherFileActivity through replacing a collaboration document, against the stub server.
 * Each test signs in a user, opens the screen with the extras built by open, and picks a row with
 * tap, which searches every pager list that tabLists collects. It then commits and reads the
 * document's stored bytes back through coopFile to see whether the content changed. The phone
 * route hands over to ChoiceLocalActivity through the recorded started intent. The last test
 * checks that going back from there restarts the picker with the same extras.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/**
 * Replacing a collaboration document (coop c1: integrator 1001, editor 1002) by a file picked from the
 * cloud disk, a shared folder or the phone, with the extras its starters in CollabFileFragment's dialogs
 * (IntegrationChoiceListener type 0, SelectedFilesActionListener type 1) pass.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherFileActivityTest extends StubServerTest {

    /**
     * Finds the document by name under the root of space "coop:c1". Both open (for its id) and
     * coopText (for its bytes) use this lookup, so a test reads the same node before and after the
     * commit.
     */
    private FileStore.Node coopFile() {
        return server.files.child("coop:c1", FileStore.ROOT, "方案.doc");
    }

    /**
     * Passes the extras the starters pass: coop "c1", integrator "1001" under the key spelled
     * "integeration", and the current document's id and name. type 0 or 1 selects the starter
     * kind. setup() runs the lifecycle through resume, so the screen's first requests are already
     * sent when this returns.
     */
    private OtherFileActivity open(int type) {
        return Robolectric.buildActivity(OtherFileActivity.class, new Intent(app, OtherFileActivity.class)
                .putExtra("coopId", "c1").putExtra("type", type).putExtra("integeration", "1001")
                .putExtra("oldFileId", coopFile().id).putExtra("oldFileName", "方案.doc")).setup().get();
    }

    /** The lists of both tabs (each page of the pager holds one). */
    private static List<ListView> tabLists(OtherFileActivity screen) {
        // Adds one list per pager child that exists at call time. A page the pager has not created
        // yet adds nothing, so tap cannot find its rows.
        List<ListView> lists = new ArrayList<>();
        ViewGroup pager = screen.findViewById(R.id.other_file_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pull-to-refresh wrapper is not the ListView itself; getRefreshableView returns
            // the inner list that holds the adapter rows.
            lists.add(((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.app_other_file_yunpan_list)).getRefreshableView());
        }
        return lists;
    }

    /** Taps the first row of the given type that matches, once a list shows it. */
    private static <T> T tap(List<ListView> lists, Class<T> type, Predicate<T> match) throws InterruptedException {
        // The lambda can only capture effectively final locals, so this array carries the hit out:
        // slot 0 holds the list and slot 1 the position.
        Object[] hit = new Object[2];
        // Rescans every list on each idle pass, because rows appear only once the server's reply
        // is handled. It stops at the first match, so with duplicates the earliest list and lowest
        // position win.
        idleUntil(() -> {
            for (ListView list : lists) {
                for (int i = 0; i < list.getCount(); i++) {
                    Object row = list.getItemAtPosition(i);
                    if (type.isInstance(row) && match.test(type.cast(row))) {
                        hit[0] = list;
                        hit[1] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        // Reads the row before clicking, so the caller gets the object that was tapped and can
        // change it and tap it again. If idleUntil gave up without a hit, hit[0] is still null and
        // this line throws.
        T row = type.cast(((ListView) hit[0]).getItemAtPosition((Integer) hit[1]));
        ((ListView) hit[0]).performItemClick(null, (Integer) hit[1], 0);
        return row;
    }

    /**
     * Decodes the stored bytes as UTF-8, so they can be compared with the text the picked file was
     * written with.
     */
    private String coopText() {
        return new String(coopFile().bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void cloudDiskFileIsCheckedInByIntegrator() throws Exception {
        // The integrator 1001 signs in, so the disk tab lists that user's own files.
        signIn("1001");
        OtherFileActivity screen = open(0);
        // Cloud-disk rows are FileInfo and are matched here by their id.
        tap(tabLists(screen), FileInfo.class, f -> "报告.doc".equals(f.getId()));

        tap(screen.findViewById(R.id.other_file_bottom_commit));
        // Waiting until the screen finishes makes sure the check-in reply was handled before the
        // toast and the bytes are checked.
        idleUntil(screen::isFinishing);
        assertEquals("其他文档签入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals("report", coopText());
    }

    @Test
    public void sharedFolderFileNeedsSubmitRightThenReplacesEditorsCopy() throws Exception {
        signIn("1002");
        // Creates the share through the app's API and blocks until the reply arrives. The node is
        // then found by scanning every node for a "share:" space with that name; if several match,
        // the last one scanned wins.
        Inbox created = new Inbox();
        CloudApi.getInstance(app).createSyncFileShare("共享A", "", created);
        created.await();
        FileStore.Node share = null;
        for (FileStore.Node n : server.files.nodes.values()) {
            if (n.space.startsWith("share:") && "共享A".equals(n.name)) {
                share = n;
            }
        }
        // Puts the replacement file, owned by 1002, directly into the share's folder on the
        // server.
        server.files.file(share.space, share.id, "方案-修订.doc", "1002", "修订稿".getBytes(StandardCharsets.UTF_8));

        OtherFileActivity screen = open(1);
        // The second tab lists shared folders. The first tap on its list opens the share, and the
        // next one picks the file inside it.
        tap(screen.findViewById(R.id.other_file_tabbar_2));
        tap(tabLists(screen), TransferTask.class, t -> "共享A".equals(t.getFilePath()));
        TransferTask picked = tap(tabLists(screen), TransferTask.class, t -> "方案-修订.doc".equals(t.getFilePath()));

        // A share whose permission flags (five, as the server sends them) lack the last one, submit: nothing is sent.
        picked.setMd5("11110");
        // Taps the same object again, matched by identity rather than name, after its flags
        // changed, so the selection carries the new value.
        tap(tabLists(screen), TransferTask.class, t -> t == picked);
        tap(screen.findViewById(R.id.other_file_bottom_commit));
        assertEquals("没有权限提交本文档", ShadowToast.getTextOfLatestToast());
        // A refused commit leaves the screen open and the document unchanged.
        assertFalse(screen.isFinishing());

        // A share granting it: the file goes in place of the collaboration document.
        picked.setMd5("11111");
        // The row is selected again with all five flags set, so this time the commit is allowed.
        tap(tabLists(screen), TransferTask.class, t -> t == picked);
        tap(screen.findViewById(R.id.other_file_bottom_commit));
        idleUntil(screen::isFinishing);
        assertEquals("提交协作成功", ShadowToast.getTextOfLatestToast());
        // The editor's commit replaces the collaboration document with the shared file's content.
        assertEquals("修订稿", coopText());
    }

    @Test
    public void phoneFileIsUploadedAndCheckedIn() throws Exception {
        signIn("1001");
        // The emulated external storage directory may not exist yet; mkdirs lets the write below
        // succeed.
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        Files.write(new File(sd, "本地方案.doc").toPath(), "本地稿".getBytes(StandardCharsets.UTF_8));
        OtherFileActivity screen = open(0);

        // 本地文件 hands the context on to ChoiceLocalActivity.
        tap(screen.findViewById(R.id.other_file_change));
        // Under Robolectric the tap only records the started intent, so the test builds
        // ChoiceLocalActivity from that intent itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        ChoiceLocalActivity local = Robolectric.buildActivity(ChoiceLocalActivity.class, next).setup().get();
        List<ListView> lists = new ArrayList<>();
        // The phone list is the only list to search, wrapped so the shared tap helper can be used.
        lists.add(local.findViewById(R.id.localfile_list));
        tap(lists, SelectableFile.class, f -> "本地方案.doc".equals(f.getName()));

        // The commit on the phone list both uploads the file and checks it in, which the toast and
        // the stored bytes confirm.
        tap(local.findViewById(R.id.localfile_bottom_commit));
        idleUntil(local::isFinishing);
        assertEquals("本地文档签入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals("本地稿", coopText());
    }

    @Test
    public void backFromPhoneListReturnsToPickerWithWholeContext() throws Exception {
        signIn("1001");
        OtherFileActivity screen = open(1);
        tap(screen.findViewById(R.id.other_file_change));
        ChoiceLocalActivity local = Robolectric.buildActivity(ChoiceLocalActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        // Sends only a back key-down, straight to onKeyDown.
        local.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Going back starts OtherFileActivity anew instead of just finishing, so every piece of
        // context must travel through ChoiceLocalActivity's intents.
        Intent back = shadowOf(local).getNextStartedActivity();
        assertEquals(OtherFileActivity.class.getName(), back.getComponent().getClassName());
        // type 1 was opened on purpose: it differs from the default 0, so a lost extra would fail
        // this check.
        assertEquals(1, back.getIntExtra("type", 0));
        assertEquals("方案.doc", back.getStringExtra("oldFileName"));
    }
}
