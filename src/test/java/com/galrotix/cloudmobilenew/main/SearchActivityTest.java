/*
 * Drives SearchActivity against the stub server as signed-in user 1001. searchFor opens the screen
 * with a root entry that carries the keyword, names reads the result ids from the adapter, and tap
 * clicks a row by name. The test searches, enters a folder among the hits, checks that the listing
 * survives a pause and resume, then renames a file through the selection bar. It confirms the
 * rename both on screen and in the server's file store.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.FileAttributes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.FileStore;

/** Search the disk (SearchActivity, /searcher/fileSearch), enter a folder and rename from the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends StubServerTest {
    private ActivityController<SearchActivity> screen;
    private SearchActivity search;

    /** The root entry YunpanFragment2.onError puts in the intent, with the keyword. */
    private void searchFor(String key) throws Exception {
        // The screen is built and set up right after this, so the user is signed in first; the
        // keyword travels in the root entry's creatorName, not in a separate extra.
        signIn("1001");
        FileAttributes root = new FileAttributes();
        root.setName("我的云盘");
        root.setPath("");
        root.setCreateTime("");
        root.setType(0);
        root.setModifyTime("");
        root.setHash("我的云盘");
        root.setExt("asc");
        root.setSourceId("fileName");
        root.setCreatorName(key);
        root.setDescription("");
        screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("info", root)).setup();
        search = screen.get();
        // Results arrive asynchronously, so this waits until the adapter holds at least one row
        // before any names are read.
        idleUntil(() -> search.adapter.getCount() > 0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < search.adapter.getCount(); i++) {
            // Each row's getId is taken as its display name, which is why the assertions compare
            // these ids with names such as 文档.
            names.add(search.adapter.getItem(i).getId());
        }
        return names;
    }

    private void tap(String name) {
        // The list view counts header rows in its positions, so the adapter index is shifted by
        // getHeaderViewsCount; a name that is absent gives indexOf -1 and so a position before the
        // first result.
        search.onItemClick(search.views.listView.getRefreshableView(), null,
                names().indexOf(name) + search.views.listView.getRefreshableView().getHeaderViewsCount(), 0);
    }

    @Test
    public void searchEntersFolderAndRenamesAHit() throws Exception {
        searchFor("文");
        assertEquals("[文档]", names().toString());
        tap("文档");
        idleUntil(() -> names().contains("2020"));
        assertEquals("[2020, 周报.txt]", names().toString());
        // coming back to the screen, as after a preview, lists the open folder again
        screen.pause().resume();
        idleUntil(() -> search.adapter.getCount() > 0);
        assertEquals("[2020, 周报.txt]", names().toString());

        // The row menu's 更多 marks the row and shows the selection bar; its 更多 opens the second row.
        new FileOpenListener(search, search.adapter.getItem(names().indexOf("周报.txt"))).onSelected(2, "更多");
        tap(search.findViewById(R.id.search_more));
        tap(search.findViewById(R.id.search_rename));
        ((EditText) search.renameDialog.findViewById(R.id.createdialog_filename)).setText("月报");
        // Only the base name 月报 is typed, and the expected row is 月报.txt, so the rename must keep
        // the original extension.
        tap(search.renameDialog.findViewById(R.id.createdialog_sure));
        idleUntil(() -> names().contains("月报.txt"));
        assertEquals("[2020, 月报.txt]", names().toString());
        boolean renamed = false;
        // Every stored node is scanned because the rename is checked by name within disk:1001, not
        // by the node's id.
        for (FileStore.Node n : server.files.nodes.values()) {
            renamed |= n.space.equals("disk:1001") && n.name.equals("月报.txt");
        }
        assertTrue(renamed);
    }
}
