/*
 * Drives the personal disk list in Robolectric against a stub server that is restarted before
 * every test, so each test starts from the same seeded files of user 1001. Every test first calls
 * openDisk, which signs in, builds MainActivity, opens the disk, forces a layout so the pager
 * builds its pages, and waits for the root list. The tests then act through the list's adapter,
 * views and dialogs, as a user's taps would. They check both the rows shown and the server's
 * FileStore nodes, which node() finds by name in the "disk:1001" space.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.YunpanChoiceMovePathActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** The personal disk list (YunpanFragment2 in YunpanFragment, opened from MainActivity page 0). */
@RunWith(RobolectricTestRunner.class)
public class YunpanFragment2Test extends StubServerTest {
    /**
     * main, yunpan and list stay null until openDisk sets them, so each test calls openDisk before
     * anything else.
     */
    MainActivity main;
    YunpanFragment yunpan;
    YunpanFragment2 list;

    /** Each test starts from the seed disk. */
    @org.junit.Before
    public void freshServer() throws Exception {
        // Replacing the server throws away whatever an earlier test changed on it; the new
        // server's address is then written to the serverAddress preference before any activity is
        // built.
        server.stop();
        server = stubserver.AppServer.start();
        com.galrotix.cloudmobilenew.util.PrefsHelper.getInstance(app).put("serverAddress", server.address());
    }

    /** Signs in, opens the disk from the cloud-files page and pulls the root list. */
    private void openDisk() throws Exception {
        // User 1001 owns the "disk:1001" space that node() searches.
        signIn("1001");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Page 0 of the main adapter is the cloud-files page; tapping its yunfile_home_file entry
        // opens the disk frame.
        YunfileFragment home = (YunfileFragment) main.adapter.getItem(0);
        tap(home.getView().findViewById(R.id.yunfile_home_file));
        // The frame slides in after 300 ms; the pager creates its pages at the next layout.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Measuring and laying out the decor view by hand at a fixed 480 by 800 gives the pager
        // the layout it waits for; the idle that follows runs whatever that layout posted.
        android.view.View decor = main.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        // If the disk frame did not open, this lookup gives null and the next line fails at once.
        yunpan = (YunpanFragment) main.getSupportFragmentManager().findFragmentByTag("yunpan");
        list = (YunpanFragment2) ((com.galrotix.cloudmobilenew.adapter.FilePagerAdapter) ((ViewPager) yunpan.getView().findViewById(R.id.yunpan_viewpager)).getAdapter()).getItem(0);
        // Starting a pull makes the list ask for the root again, which awaitList then waits out.
        list.views.listView.setRefreshing();
        awaitList();
    }

    /**
     * Waits until three things hold: the title no longer starts with "正在加载", the pull has ended,
     * and at least one row is shown. Because of the last condition, this helper only fits folders
     * that have rows.
     */
    private void awaitList() throws Exception {
        idleUntil(() -> !list.views.titleText.getText().toString().startsWith("正在加载") && list.views.listView.isRefreshing() == false && list.adapter.getCount() > 0);
        // The page's own first load and the pull may both be on the way; let both replies land.
        settleRequests();
    }

    /** Reloads and waits until the list shows the server's reply again. */
    private void reloadAndWait() throws Exception {
        // Clearing first means the row-count condition in awaitList can only come true again once
        // a new reply refills the adapter; with the old rows left in, it would pass at once.
        list.adapter.clear();
        list.views.listView.setRefreshing();
        awaitList();
    }

    /**
     * Returns the ids of the adapter's items in display order; in this list the id is the name
     * shown, as the assertions on names show.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.add(list.adapter.getItem(i).getId());
        }
        return names;
    }

    /**
     * A name that is not shown gives -1.
     */
    private int position(String name) {
        return names().indexOf(name);
    }

    private void tap(String name) {
        // onItemClick counts the inner ListView's header views as positions, so the header count
        // is added to the row index; with one header, the row at index 2 is clicked as position 3.
        int p = position(name);
        list.onItemClick(list.views.listView.getRefreshableView(), null, p + list.views.listView.getRefreshableView().getHeaderViewsCount(), 0);
    }

    /**
     * Names are matched across every folder of the disk, and recycled nodes are skipped. So after
     * a delete this gives null, and a test that wants to check a node's recycled flag must fetch
     * the node beforehand.
     */
    private FileStore.Node node(String name) {
        for (FileStore.Node n : server.files.nodes.values()) {
            if (n.space.equals("disk:1001") && n.name.equals(name) && !n.recycled) {
                return n;
            }
        }
        return null;
    }

    /** Checks one row as select mode does (the long-press menu's "更多"). */
    private void select(String name) {
        new TransferCallback(list, list.adapter.getItem(position(name))).onSelected(2, "更多");
    }

    @Test
    public void listEnterBackRefreshAndSort() throws Exception {
        openDisk();
        // The seeded root lists its two folders before its two files.
        assertEquals("[图片, 文档, 报告.doc, 说明.txt]", names().toString());
        tap("文档");
        idleUntil(() -> names().contains("周报.txt"));
        assertEquals("[2020, 周报.txt]", names().toString());
        // folderStack gains one entry per folder entered; the last entry's hash is the path of the
        // folder shown.
        assertEquals("我的云盘/文档", list.folderStack.get(list.folderStack.size() - 1).getHash());

        tap(yunpan.getView().findViewById(R.id.back));
        idleUntil(() -> names().contains("说明.txt"));
        // Going back pops to the root, leaving only its entry.
        assertEquals(1, list.folderStack.size());

        // The file is added on the server only, so the list cannot show it until the reload below.
        server.files.file("disk:1001", FileStore.ROOT, "新上传.txt", "1001", new byte[3]);
        reloadAndWait();
        assertTrue(names().contains("新上传.txt"));

        // Sorting by name descending still puts folders first. Here 文档 comes before 图片, and the
        // files follow as 说明.txt, 新上传.txt, 报告.doc.
        list.onStatusChanged("desc", "fileName");
        idleUntil(() -> names().get(0).equals("文档"));
        assertEquals("[文档, 图片, 说明.txt, 新上传.txt, 报告.doc]", names().toString());
    }

    @Test
    public void createFolderFromMoreMenu() throws Exception {
        openDisk();
        // Choosing "新建文件夹" in the more menu opens yunpan.newFolderDialog, whose name field and
        // confirm button are used next.
        new MoreMenuListener3(yunpan).onSelected(2, "新建文件夹");
        ((EditText) yunpan.newFolderDialog.findViewById(R.id.createdialog_filename)).setText("项目");
        tap(yunpan.newFolderDialog.findViewById(R.id.createdialog_sure));
        idleUntil(() -> names().contains("项目"));
        // The folder flag shows that the server created a folder and not an empty file.
        assertTrue(node("项目").folder);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameKeepsTheExtension() throws Exception {
        openDisk();
        select("说明.txt");
        // The rename dialog fills its field with the base name only. The test types a new base
        // name, and the old ".txt" comes back on the saved name.
        tap(list.views.renameLayout);
        EditText input = (EditText) list.renameDialog.findViewById(R.id.createdialog_filename);
        assertEquals("说明", input.getText().toString());
        input.setText("使用说明");
        tap(list.renameDialog.findViewById(R.id.createdialog_sure));
        idleUntil(() -> names().contains("使用说明.txt"));
        assertNotNull(node("使用说明.txt"));
        assertNull(node("说明.txt"));
    }

    @Test
    public void deleteAsksAgainWhenSharedThenRecycles() throws Exception {
        openDisk();
        // The shared flag is set on the server's node after the list has loaded, so only the
        // server side knows about it.
        node("报告.doc").extra.put("shared", true);
        select("报告.doc");
        // loadingLayout is the delete action of the select-mode bar, and the first confirm tap
        // below answers its dialog.
        tap(list.views.loadingLayout);
        tap(list.dialog.findViewById(R.id.deletedialog_sure));
        // The same dialog is shown again with its content replaced by the shared warning; the
        // second tap on its confirm button performs the delete.
        idleUntil(() -> list.dialog.isShowing() && "操作的文件正在共享/分享中，是否继续操作？".equals(
                ((android.widget.TextView) list.dialog.findViewById(R.id.deletedialog_content)).getText().toString()));
        // Taken before the delete because node() skips recycled nodes and would give null
        // afterwards.
        FileStore.Node doc = node("报告.doc");
        tap(list.dialog.findViewById(R.id.deletedialog_sure));
        idleUntil(() -> !names().contains("报告.doc"));
        assertTrue(doc.recycled);
    }

    @Test
    public void deleteUnsharedFileGoesStraightToRecycleBin() throws Exception {
        openDisk();
        // Fetched before the delete for the same reason: node() would no longer find it once it is
        // recycled.
        FileStore.Node txt = node("说明.txt");
        select("说明.txt");
        tap(list.views.loadingLayout);
        tap(list.dialog.findViewById(R.id.deletedialog_sure));
        idleUntil(() -> !names().contains("说明.txt"));
        assertTrue(txt.recycled);
    }

    @Test
    public void moveOpensThePathPickerWithTheSelection() throws Exception {
        openDisk();
        select("说明.txt");
        tap(list.views.moveLayout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YunpanChoiceMovePathActivity.class.getName(), next.getComponent().getClassName());
        // The picker receives the server node id of the selected file and "yunpan" as the screen
        // it came from.
        assertEquals(node("说明.txt").id, next.getStringExtra("fromid"));
        assertEquals("yunpan", next.getStringExtra("from"));
    }

    @Test
    public void transferCopiesToTheTransferStation() throws Exception {
        openDisk();
        select("说明.txt");
        tap(list.views.selectLayout);
        tap(list.views.dialogLayout);
        // Either toast text counts as success.
        idleUntil(() -> "中转成功".equals(ShadowToast.getTextOfLatestToast()) || "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean copied = false;
        // Looks for a node of the same name in user 1001's transfer space; |= keeps the flag true
        // once any node matches.
        for (FileStore.Node n : server.files.nodes.values()) {
            copied |= n.space.equals("transfer:1001") && n.name.equals("说明.txt");
        }
        assertTrue(copied);
    }

    @Test
    public void tapImagePreviewsAndTapTextDownloadsToCacheThenOpens() throws Exception {
        openDisk();
        tap("图片");
        idleUntil(() -> names().contains("风景.png"));
        tap("风景.png");
        // Tapping an image opens no activity; the preview shows as the latest dialog.
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof com.galrotix.cloudmobilenew.lib.ShowImageDialog);
        assertTrue(preview.isShowing());

        tap(yunpan.getView().findViewById(R.id.back));
        idleUntil(() -> names().contains("说明.txt"));
        String id = node("说明.txt").id;
        tap("说明.txt");
        // A text file is downloaded first, so the test waits until an activity has been started,
        // which happens only after the download.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The opened file is the downloaded copy in the cache, <cache>/<fileId>/<name>.
        java.io.File cached = new java.io.File(open.getData().getPath());
        // The cache path ends in xinghe/cache/<node id>/<name>, so the server node id read above
        // fixes where the file must lie.
        assertTrue(cached.getPath().endsWith("xinghe/cache/" + id + "/说明.txt"));
        // Decoded as UTF-8, the cached bytes must equal the seeded content, which shows the whole
        // file was written.
        assertEquals("欢迎使用云盘。", new String(java.nio.file.Files.readAllBytes(cached.toPath()), "UTF-8"));
    }

    @Test
    public void createFolderRefusesEmptyAndExistingNames() throws Exception {
        openDisk();
        // The node count taken here shows at the end that neither attempt created anything.
        int before = server.files.nodes.size();
        new MoreMenuListener3(yunpan).onSelected(2, "新建文件夹");
        // An empty name is turned down at once, so its toast is checked right after the tap
        // without waiting.
        tap(yunpan.newFolderDialog.findViewById(R.id.createdialog_sure));
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) yunpan.newFolderDialog.findViewById(R.id.createdialog_filename)).setText("文档");
        tap(yunpan.newFolderDialog.findViewById(R.id.createdialog_sure));
        idleUntil(() -> "该文件夹已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该文件夹已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.files.nodes.size());
    }

    /** In the disk, the 标签 tab lists the labelled files when it comes up. */
    @Test
    public void tagTabListsTheLabelledFiles() throws Exception {
        openDisk();
        // The tab switches the pager to page 1, the tag page.
        tap(yunpan.getView().findViewById(R.id.yunpan_tabbar_2));
        TagFileFragment tags = (TagFileFragment) ((com.galrotix.cloudmobilenew.adapter.FilePagerAdapter) ((ViewPager) yunpan.getView()
                .findViewById(R.id.yunpan_viewpager)).getAdapter()).getItem(1);
        idleUntil(() -> tags.adapter.getCount() > 0);
        // In the seed only 报告.doc carries a label, so it is the single row.
        assertEquals("报告.doc", tags.adapter.getItem(0).getId());
        assertEquals(1, tags.adapter.getCount());
    }
}
