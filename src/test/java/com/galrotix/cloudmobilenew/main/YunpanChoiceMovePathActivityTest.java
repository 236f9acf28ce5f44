/*
 * Signs in, opens the move picker for a named disk node with the extras a disk move uses, and
 * drives it directly through its adapter and list. node finds names among the non-recycled nodes
 * of disk:1001, names reads what the adapter shows, and enter clicks a folder and waits until its
 * listing replaces the current one. One test creates a folder inside the picker and moves a file
 * into it; the other checks that a folder cannot be moved into itself.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Move through the path picker (YunpanChoiceMovePathActivity, /personalcontrol/move), creating a folder there. */
@RunWith(RobolectricTestRunner.class)
public class YunpanChoiceMovePathActivityTest extends StubServerTest {
    /**
     * Set by pick, so every other helper needs pick to have run first.
     */
    private YunpanChoiceMovePathActivity picker;

    /**
     * Returns the first match, or null when nothing matches, in which case pick and the assertions
     * throw a NullPointerException.
     */
    private FileStore.Node node(String name) {
        for (FileStore.Node n : server.files.nodes.values()) {
            if (n.space.equals("disk:1001") && n.name.equals(name) && !n.recycled) {
                return n;
            }
        }
        return null;
    }

    /** Opens the picker with the extras BaseActivity.openMovePathChooser puts for a disk move. */
    private void pick(String name) throws Exception {
        signIn("1001");
        Intent intent = new Intent(app, YunpanChoiceMovePathActivity.class).putExtra("from", "yunpan")
                .putExtra("ownerId", "").putExtra("ownerType", 0).putExtra("fromid", node(name).id)
                .putExtra("sourcePath", "我的云盘").putExtra("shareId", "");
        picker = Robolectric.buildActivity(YunpanChoiceMovePathActivity.class, intent).setup().get();
        // The first listing loads asynchronously, and the helpers below read the adapter.
        idleUntil(() -> picker.adapter.getCount() > 0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.adapter.getCount(); i++) {
            // The picker's items carry the folder name in getId, which is why the names are
            // compared with folder names.
            names.add(picker.adapter.getItem(i).getId());
        }
        return names;
    }

    private void enter(String name) throws Exception {
        // Adapter indexes are shifted by the header view count to turn them into list positions. A
        // name that isn't listed gives indexOf -1, which clicks the wrong row.
        picker.onItemClick(picker.listView.getRefreshableView(), null,
                names().indexOf(name) + picker.listView.getRefreshableView().getHeaderViewsCount(), 0);
        // Waits for the clicked name to disappear, taking that as the sign that the entered
        // folder's children are now shown. This would hang if a folder held a child with its own
        // name.
        idleUntil(() -> !names().contains(name));
    }

    @Test
    public void createFolderInPickerAndMoveThere() throws Exception {
        pick("说明.txt");
        // The root listing shows only folders, so 说明.txt, the file being moved, isn't in it.
        assertEquals("[图片, 文档]", names().toString());
        enter("文档");
        tap(picker.findViewById(R.id.yunpan_movepath_create));
        ((EditText) picker.createFolderDialog.findViewById(R.id.createdialog_filename)).setText("归档");
        tap(picker.createFolderDialog.findViewById(R.id.createdialog_sure));
        idleUntil(() -> names().contains("归档"));
        enter("归档");
        tap(picker.findViewById(R.id.yunpan_movepath_bottom_move));
        idleUntil(() -> picker.isFinishing());
        // The file's parent on the server is now the folder created inside the picker.
        assertEquals(node("归档").id, node("说明.txt").parentId);
        assertEquals("移动文件成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderCannotMoveIntoItsOwnSubfolder() throws Exception {
        pick("文档");
        // Entering 文档 makes the folder being moved the destination itself.
        enter("文档");
        tap(picker.findViewById(R.id.yunpan_movepath_bottom_move));
        idleUntil(() -> "不能移动到自身或其子文件夹".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不能移动到自身或其子文件夹", ShadowToast.getTextOfLatestToast());
        // The failed move leaves the folder under the root, and the picker stays open.
        assertEquals(FileStore.ROOT, node("文档").parentId);
        assertTrue(!picker.isFinishing());
    }
}
