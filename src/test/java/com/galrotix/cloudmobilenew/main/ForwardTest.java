/*
 * Forwards files through ForwardActivity, which shows a colleague list and a group list in
 * pull-to-refresh views behind one shared send button. open starts the screen with the extras the
 * file screens pass and waits until both lists have rows. tap(ListView, String) clicks rows by
 * their label, and receivedBy asks the server what a user has received, which is how each test
 * confirms that a forward arrived. The second test also deletes the transfer, then checks that
 * forwarding it is refused, the screen stays open and nothing new arrives.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;
import stubserver.Store;

/** Forward received files to a colleague and a sent transfer to a group, picked in ForwardActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest extends StubServerTest {

    private JSONArray receivedBy(String userId) throws Exception {
        // Posts as the given user with an empty body and returns the reply's data array.
        return post(userId, "/FFTShare/getReceiveFFT", "").getJSONArray("data");
    }

    /**
     * Opened as FileReceiveFragment's / FileShareFragment's 转发 does, and left until both pages have loaded: each page's
     * load resets the shared send button to its own (empty) selection, disabling it, so a pick made before the other
     * page has loaded can't be sent.
     */
    private ForwardActivity open(String key, String value, String from) throws InterruptedException {
        Intent intent = new Intent(app, ForwardActivity.class).putExtra(key, value).putExtra("from", from).putExtra("type", "forward");
        ForwardActivity screen = Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
        ListView users = ((PullToRefreshListView) screen.findViewById(R.id.file_forward_user_list)).getRefreshableView();
        ListView groups = ((PullToRefreshListView) screen.findViewById(R.id.file_forward_group_list)).getRefreshableView();
        idleUntil(() -> users.getAdapter().getCount() > 0 && groups.getAdapter().getCount() > 0);
        return screen;
    }

    /** Taps the row whose text is name in the page's list. */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Colleague rows are matched by ListItem.getCode and group rows by MenuItem.getName;
            // any other item type fails the cast.
            String label = item instanceof com.galrotix.cloudmobilenew.bean.ListItem
                    ? ((com.galrotix.cloudmobilenew.bean.ListItem) item).getCode()
                    : ((com.galrotix.cloudmobilenew.bean.MenuItem) item).getName();
            if (name.equals(label)) {
                // Every row carrying the label is clicked, not only the first.
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void receivedFileForwardedToPickedColleague() throws Exception {
        signIn("1001");
        // The file is created in user 1001's disk root so that its server id can be passed as the
        // fileIds extra.
        FileStore.Node file = server.files.file("disk:1001", FileStore.ROOT, "minutes.doc", "1001", new byte[] {1, 2, 3});
        ForwardActivity screen = open("fileIds", file.id, "receive");
        ListView users = ((PullToRefreshListView) screen.findViewById(R.id.file_forward_user_list)).getRefreshableView();
        idleUntil(() -> users.getAdapter().getCount() > 0);
        tap(users, "李四");
        // The button text counts the picked recipients: one colleague gives 发送(1).
        assertEquals("发送(1)", screen.sendButton.getText().toString());

        tap(screen.sendButton);
        idleUntil(screen::isFinishing);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertTrue(receivedBy("1002").toString().contains("minutes.doc"));
    }

    @Test
    public void sentTransferForwardedToGroupAndGoneTransferRefused() throws Exception {
        signIn("1001");
        Store.User zhangsan = server.store.users.get("1001");
        FileStore.Node file = server.files.file("disk:1001", FileStore.ROOT, "budget.xls", "1001", new byte[] {4});
        // Creating a transfer with empty user and group lists yields an outer link id, the id the
        // share screen forwards by.
        String outerLinkId = post(zhangsan.id, "/FFTShare/createFFTForFileIds", "&fileIds=" + file.id + "&userIds=&groupIds=&linkType=2")
                .getJSONObject("data").getString("outerLinkId");

        ForwardActivity screen = open("id", outerLinkId, "share");
        tap(screen.findViewById(R.id.forward_tabbar_2));
        ListView groups = ((PullToRefreshListView) screen.findViewById(R.id.file_forward_group_list)).getRefreshableView();
        idleUntil(() -> groups.getAdapter().getCount() > 0);
        tap(groups, "项目组");
        tap(screen.sendButton);
        idleUntil(screen::isFinishing);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertTrue(receivedBy("1002").toString().contains("budget.xls"));

        // The id is URL-encoded because it goes into a form-encoded body.
        post(zhangsan.id, "/FFTShare/deleteFFTShare", "&outerIds=" + URLEncoder.encode(outerLinkId, "UTF-8"));
        ForwardActivity again = open("id", outerLinkId, "share");
        ListView users = ((PullToRefreshListView) again.findViewById(R.id.file_forward_user_list)).getRefreshableView();
        idleUntil(() -> users.getAdapter().getCount() > 0);
        tap(users, "李四");
        tap(again.sendButton);
        // The refusal arrives asynchronously, so the test waits for this exact toast rather than
        // for any toast.
        idleUntil(() -> "传送记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("传送记录不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertFalse(receivedBy("1002").toString().contains("budget.xls"));
    }
}
