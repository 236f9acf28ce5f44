/*
 * Tests moving an item inside a person share with ShareChoiceMovePathActivity. Each test creates a
 * share through the stub server, adds folders and files under the share's root in the file store,
 * opens the chooser with the moved item's id, taps down through the folder list and presses move.
 * The first test checks that a move at the starting level is refused and that a move into a
 * subfolder changes the file's parent. The second checks that moving a folder into itself is
 * refused and leaves the folder where it was.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.TransferTask;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Move an item of a shared folder into another folder of it, picked in ShareChoiceMovePathActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareMoveTest extends StubServerTest {

    /** The intent BaseActivity.openMovePathChooser builds for the person share tab. */
    private ShareChoiceMovePathActivity open(String fromIds, String shareId) {
        // Owner 1001, ownerType 0 and source path /项目资料 are fixed; only the moved ids and the
        // share id change between tests.
        Intent intent = new Intent(app, ShareChoiceMovePathActivity.class).putExtra("from", "person").putExtra("ownerId", "1001")
                .putExtra("ownerType", 0).putExtra("fromid", fromIds).putExtra("sourcePath", "/项目资料").putExtra("shareId", shareId);
        return Robolectric.buildActivity(ShareChoiceMovePathActivity.class, intent).setup().get();
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are TransferTask objects whose getFilePath holds the folder name matched here;
            // -1 is returned when no row matches.
            if (name.equals(((TransferTask) list.getAdapter().getItem(i)).getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the folder is listed, then taps it. */
    private static void tapFolder(ListView list, String name) throws InterruptedException {
        idleUntil(() -> indexOf(list, name) >= 0);
        int i = indexOf(list, name);
        // With a null view, the same value is passed as both position and id.
        list.performItemClick(null, i, i);
    }

    @Test
    public void itemMovedIntoPickedFolderOfTheShare() throws Exception {
        signIn("1001");
        // The share is created through the server endpoint, so the store holds a share id and a
        // root folder whose id comes back as fileId.
        JSONObject share = post("1001", "/fileShare/createSyncFileShare", "&fileName=" + URLEncoder.encode("项目资料", "UTF-8") + "&sourcePath=x")
                .getJSONObject("data");
        String shareId = share.getString("shareId");
        FileStore.Node root = server.files.get(share.getString("fileId"));
        FileStore.Node year = server.files.folder(root.space, root.id, "2026", "1001");
        FileStore.Node file = server.files.file(root.space, root.id, "a.txt", "1001", new byte[] {1});

        ShareChoiceMovePathActivity screen = open(file.id, shareId);
        ListView list = screen.listView.getRefreshableView();
        // Pressing move before entering any folder must be refused with 当前位置不能移动.
        tap(screen.findViewById(R.id.yunpan_movepath_bottom_move));
        assertEquals("当前位置不能移动", ShadowToast.getTextOfLatestToast());

        tapFolder(list, "项目资料");
        tapFolder(list, "2026");
        // After two folders are entered the path stack holds three entries, the starting level
        // plus 项目资料 and 2026, so the move targets 2026.
        idleUntil(() -> screen.pathStack.size() == 3);
        tap(screen.findViewById(R.id.yunpan_movepath_bottom_move));
        idleUntil(screen::isFinishing);
        assertEquals("移动文件成功", ShadowToast.getTextOfLatestToast());
        // The file node taken from the store before the move is read here, so the server must
        // change that same node's parentId.
        assertEquals(year.id, file.parentId);
    }

    @Test
    public void moveIntoItselfIsRefused() throws Exception {
        signIn("1001");
        JSONObject share = post("1001", "/fileShare/createSyncFileShare", "&fileName=docs&sourcePath=x").getJSONObject("data");
        FileStore.Node root = server.files.get(share.getString("fileId"));
        FileStore.Node folder = server.files.folder(root.space, root.id, "inner", "1001");

        ShareChoiceMovePathActivity screen = open(folder.id, share.getString("shareId"));
        ListView list = screen.listView.getRefreshableView();
        tapFolder(list, "docs");
        tapFolder(list, "inner");
        // After docs and then inner are entered, the target is the moved folder itself.
        idleUntil(() -> screen.pathStack.size() == 3);
        tap(screen.findViewById(R.id.yunpan_movepath_bottom_move));
        idleUntil(() -> "不能移动到自身或其子文件夹".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不能移动到自身或其子文件夹", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused move must leave inner directly under the share's root folder.
        assertTrue(folder.parentId.equals(root.id));
    }
}
