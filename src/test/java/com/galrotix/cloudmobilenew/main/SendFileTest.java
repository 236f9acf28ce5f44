/*
 * Tests sending a local file from user 1001 to user 1002 through the send service that
 * FileSendManagerActivity binds. A local XMPP server backed by the stub server's store starts once
 * per class. Before and after each test, the app's message-server preference points at that server
 * and the app's XMPP connection is reset, so no connection carries over between tests. The test
 * checks the offline message queued for the recipient, the emptied send records, the success toast
 * and the server's received list. A separate Smack client logged in as 1002 then checks the chat
 * subject.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import xmppserver.XmppServer;

/** A local file sent to a colleague through SendFileService, watched from the sent-records screen. */
@RunWith(RobolectricTestRunner.class)
public class SendFileTest extends StubServerTest {
    private static XmppServer xmpp;

    @BeforeClass
    public static void startXmpp() throws Exception {
        xmpp = XmppServer.start(server.store, 0);
    }

    @AfterClass
    public static void stopXmpp() {
        xmpp.stop();
    }

    @Before
    public void pointAppAtXmpp() throws Exception {
        // This has to be set before resetXmppConnection so that the app's next connection goes to
        // this test server.
        PrefsHelper.getInstance(app).put("messageServerAddress", xmpp.address());
        resetXmppConnection();
    }

    @After
    public void disconnect() throws Exception {
        resetXmppConnection();
    }

    /** What the server lists as received for a user (/FFTShare/getReceiveFFT). */
    private JSONArray received(Store.User user) throws Exception {
        // Posts as the given user with an empty parameter string and returns the response's data
        // array.
        return post(user.id, "/FFTShare/getReceiveFFT", "").getJSONArray("data");
    }

    private int records() {
        TransferDao dao = new TransferDao(app);
        // Counts the local send rows whose status is not -1; after a finished send this count is
        // expected to be zero.
        int n = dao.getSendFilesExcludingStatus(-1).size();
        dao.close();
        return n;
    }

    /** The sent-records screen (FileFragment's 传输记录) with the send service bound, as the host binds it. */
    private FileSendManagerActivity openRecords() throws InterruptedException {
        FileSendManagerActivity screen = Robolectric.buildActivity(FileSendManagerActivity.class,
                new Intent(app, FileSendManagerActivity.class)).setup().get();
        // The service binding completes some time after setup, so the field stays null until then
        // and the test waits for it.
        idleUntil(() -> screen.sendFileService != null);
        return screen;
    }

    @Test
    public void localFileReachesColleagueWithFftChatMessage() throws Exception {
        signIn("1001");
        // Logged in to the message server as ConnecService's LoginTask does.
        assertTrue(XmppManager.getInstance(app).login(AppHelper.getFirstTaskPath(app) + "@" + AppHelper.getServerHost(app),
                AppHelper.getFirstTaskName(app)));
        File local = new File(app.getFilesDir(), "plan.txt");
        Files.write(local.toPath(), "quarterly plan".getBytes(StandardCharsets.UTF_8));
        FileSendManagerActivity screen = openRecords();

        // The local tab's 发送 (SendSelectedTask) hands each file to the service with the picked ids.
        screen.downloadInBackground(local, "", "1002");
        // The offline message and the removal of the send row finish independently, so the wait
        // covers both.
        idleUntil(() -> xmpp.offlineCount("1002") == 1 && records() == 0);
        assertEquals(1, xmpp.offlineCount("1002"));
        assertEquals(0, records());
        assertEquals("plan.txt文件发送成功", ShadowToast.getTextOfLatestToast());
        JSONArray lisi = received(server.store.users.get("1002"));
        assertEquals(1, lisi.length());
        assertEquals("plan.txt", lisi.getJSONObject(0).getString("fileName"));
        assertEquals("1001", lisi.getJSONObject(0).getString("sourceId"));

        // the chat message names its sender as the subject, which the receiving app's notification shows
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", xmpp.port());
        // Without initial presence the client stays unavailable, so the server keeps the message
        // in offline storage for OfflineMessageManager to fetch.
        config.setSendPresence(false);
        XMPPConnection colleague = new XMPPConnection(config);
        colleague.connect();
        colleague.login("1002", "ls1002", "android");
        // Only the first offline message is read; the earlier count of exactly one makes it the
        // file notice.
        assertEquals("张三", ((Message) new OfflineMessageManager(colleague).getMessages().next()).getSubject());
        colleague.disconnect();
    }
}
