/*
 * Drives FileSearchActivity under Robolectric against the stub server, which is shared through
 * StubServerTest. The first test sends a folder from 1001 to 1002. It then builds a search hit by
 * hand for each side and checks that the folder opened from it lists its two children. The second
 * test drops the session on the server and checks that the refusal reaches the result list's tips
 * and title. Each signIn switches the user the app acts as, so open has to be called after the
 * matching signIn.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.main.FileSearchActivity;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FileStore;

/**
 * Browse or search sent and received transfers. A search hit (FileNode2, as FileSearchListFragment hands it
 * to showSearchFragment) opens in FileSearchFragment (sent, type 0, /share/enterShareFtp) or
 * CloudFileSearchFragment (received, type 1, /FFTShare/userfilelist). Rules: the transfer search screen (FileSearchActivity, opened by FileShareFragment/FileReceiveFragment
 * with "searchKey" and "type") lists through /searcher/fileSearch and shows a refused reply in its tips.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchTest extends StubServerTest {

    /**
     * Builds the search screen for the given type, then hands it a FileNode2 shaped like a hit:
     * the folder id and name as fileObject with fileType 0, the transfer's relation id as
     * fftRelationInfo, and an empty path. The folder fragment then appears under the tag
     * fileSearchInFilelist, and the tests wait on that tag.
     */
    private FileSearchActivity open(int type, String folderId, String relationId) throws Exception {
        FileSearchActivity activity = Robolectric.buildActivity(FileSearchActivity.class,
                new Intent(app, FileSearchActivity.class).putExtra("searchKey", "报告").putExtra("type", type))
                .setup().get();
        activity.showSearchFragment(FileNode2.parse(new JSONObject().put("path", "")
                .put("fileObject", new JSONObject().put("id", folderId).put("fileName", "报告").put("fileType", 0))
                .put("fftRelationInfo", new JSONObject().put("id", relationId))));
        return activity;
    }

    /**
     * Collects each row's getShareId in adapter order, so the rows compare as one list string such
     * as [附件, b.txt].
     */
    private static List<String> names(com.galrotix.cloudmobilenew.adapter.YunpanAdapter3 adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i).getShareId());
        }
        return out;
    }

    @Test
    public void sentAndReceivedFoldersOpenFromTheirHits() throws Exception {
        signIn("1001");
        FileStore.Node folder = server.files.folder("disk:1001", FileStore.ROOT, "报告", "1001");
        server.files.file("disk:1001", folder.id, "b.txt", "1001", new byte[] {1});
        server.files.folder("disk:1001", folder.id, "附件", "1001");
        Inbox sent = new Inbox();
        // Sends the folder to 1002. The reply's first receive file carries the relation id that a
        // received-side hit must hold.
        CloudApi.getInstance(app).createShareForFiles(folder.id, "", "1002", "1", sent);
        String relationId = ((ReceiveFileParser) sent.await().obj).getReceiveFiles().get(0).getId();

        FileSearchActivity mine = open(0, folder.id, relationId);
        // Both checks are needed because the fragment is added before its listing arrives; waiting
        // on the tag alone would read an empty adapter.
        idleUntil(() -> mine.getSupportFragmentManager().findFragmentByTag("fileSearchInFilelist") != null
                && ((FileSearchFragment) mine.getSupportFragmentManager().findFragmentByTag("fileSearchInFilelist")).adapter.getCount() == 2);
        // The expected order puts the subfolder 附件 before b.txt, even though b.txt was created
        // first.
        assertEquals("[附件, b.txt]", names(((FileSearchFragment) mine.getSupportFragmentManager()
                .findFragmentByTag("fileSearchInFilelist")).adapter).toString());
        // back from the folder shows the hits again, and back from the hits leaves the screen
        mine.onBackPressed();
        assertFalse(mine.isFinishing());
        mine.onBackPressed();
        assertTrue(mine.isFinishing());

        // Switches to the recipient. The same folder and relation id now go through type 1, so the
        // hit opens in CloudFileSearchFragment instead.
        signIn("1002");
        FileSearchActivity theirs = open(1, folder.id, relationId);
        idleUntil(() -> theirs.getSupportFragmentManager().findFragmentByTag("fileSearchInFilelist") != null
                && ((CloudFileSearchFragment) theirs.getSupportFragmentManager().findFragmentByTag("fileSearchInFilelist")).adapter.getCount() == 2);
        assertEquals("[附件, b.txt]", names(((CloudFileSearchFragment) theirs.getSupportFragmentManager()
                .findFragmentByTag("fileSearchInFilelist")).adapter).toString());
    }

    @Test
    public void refusedSearchShowsTheServerMessageAndNoRows() throws Exception {
        ItemInfo row = signIn("1001");
        // Removing the session on the server only makes the next request refused, while the app
        // still holds its sign-in.
        server.store.sessions.remove(row.getCode());
        FileSearchActivity activity = Robolectric.buildActivity(FileSearchActivity.class,
                new Intent(app, FileSearchActivity.class).putExtra("searchKey", "周报").putExtra("type", 1))
                .setup().get();
        FileSearchListFragment list = (FileSearchListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fileSearchOutFilelist");
        // The tips text changes only after the refused reply is handled, so the test waits on the
        // text rather than idling once.
        idleUntil(() -> "未登录".equals(list.tipsText.getText().toString()));
        assertEquals("未登录", list.tipsText.getText().toString());
        // No rows are kept on a refusal, and the title still shows the query key with its prefix.
        assertEquals(0, list.adapter.getCount());
        assertEquals("搜索：周报", ((TextView) list.getView().findViewById(R.id.file_search_filelist_title)).getText().toString());
    }
}
