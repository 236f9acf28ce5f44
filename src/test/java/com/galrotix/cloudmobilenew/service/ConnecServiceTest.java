/*
 * Runs ConnecService against an in-process XmppServer that shares the stub server's store and is
 * started once for the whole class. Before each test, the messageServerAddress preference is
 * pointed at that server, the shared connection is reset and 1001 signs in; afterwards the second
 * client and the app's connection are torn down. Each test starts the service as login does, then
 * uses await, which pumps the main looper, until the user has joined room 501 and the connectivity
 * receiver is registered. Messages then come from a separate Smack client, and the tests read the
 * notification posted under id 2.
 */
package com.galrotix.cloudmobilenew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.XmppConnector;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xmppserver.XmppServer;

/** The chat connection (ConnecService) against the XMPP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnecServiceTest extends StubServerTest {
    /**
     * Static, so one server serves every test in the class between startXmpp and stopXmpp.
     */
    private static XmppServer xmpp;
    private XMPPConnection colleague;
    private ConnecService service;

    @BeforeClass
    public static void startXmpp() throws Exception {
        // Port 0 lets the system pick a free port, and address() and port() report the one chosen.
        xmpp = XmppServer.start(server.store, 0);
    }

    @AfterClass
    public static void stopXmpp() {
        xmpp.stop();
    }

    @Before
    public void pointAppAtXmpp() throws Exception {
        PrefsHelper.getInstance(app).put("messageServerAddress", xmpp.address());
        // Resetting before sign-in means no connection from an earlier test carries over into this
        // one.
        resetXmppConnection();
        signIn("1001");
    }

    @After
    public void disconnect() throws Exception {
        // Stays null when a test never calls colleague().
        if (colleague != null) {
            colleague.disconnect();
        }
        resetXmppConnection();
    }

    /** Starts the service as LoginHandler does after login. */
    private void startService() {
        Intent intent = new Intent(app, ConnecService.class).setAction("conn");
        service = Robolectric.buildService(ConnecService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Online for the logins-th time: logged in, offline messages drained, chat listener set (the
     * network receiver is registered after it, once a login), room 501 joined.
     */
    private void awaitOnline(int logins) throws InterruptedException {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver is registered once per login, so after one reconnect the count
        // is 2. Requiring both conditions waits until the whole login sequence has finished.
        await(() -> xmpp.occupants("501").contains("张三")
                && shadowOf(app).getReceiversForIntent(change).size() == logins);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows 40 s. Each pass runs the main looper's pending callbacks and then sleeps 20 ms so
        // the network threads can make progress.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification awaitNotification() throws InterruptedException {
        await(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        // Waits for any notification, then reads the one posted under id 2.
        return shadowOf(notifications()).getNotification(2);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so assertEquals fails with a message
        // instead of a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** User 1002 (李四) with a plain Smack client. */
    private XMPPConnection colleague() throws Exception {
        colleague = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", xmpp.port()));
        colleague.connect();
        colleague.login("1002", "ls1002", "android");
        return colleague;
    }

    /** A direct "[fft:]" message as SendFilesTask sends it (body URL-encoded), with the sender's name as subject. */
    private void sendFileDirect(XMPPConnection from, String file) {
        // A chat-type message addressed to 1001 at the server's domain, which is how the app's own
        // direct sends look.
        Message m = new Message("1001@" + xmpp.domain, Message.Type.chat);
        m.setSubject("李四");
        m.setBody(URLEncoder.encode("[fft:]" + file));
        from.sendPacket(m);
    }

    @Test
    public void colleaguesFileMessagesAreNotifiedDirectAndInRoomButNotOwn() throws Exception {
        startService();
        awaitOnline(1);
        MultiUserChat room = new MultiUserChat(colleague(), "501@conference." + xmpp.domain);
        DiscussionHistory none = new DiscussionHistory();
        // Zero history characters means joining the room replays no earlier messages, so
        // nextMessage sees only what is sent after the join.
        none.setMaxChars(0);
        room.join("李四", "xm501", none, 5000);

        // the user's own file message in the room comes back to the app: no notification
        XMPPConnection own = XmppManager.getInstance(app).getConnection();
        CountDownLatch processed = new CountDownLatch(1);
        // "hello" is sent after the user's own file message, so by the time the app's connection
        // sees it, the earlier message has already arrived and been handled. That makes the empty
        // notification check below meaningful.
        PacketFilter hello = p -> p instanceof Message && "hello".equals(((Message) p).getBody());
        own.addPacketListener(p -> processed.countDown(), hello);
        XmppManager.getInstance(app).sendGroupMessage("1001", "501", "[fft:]own.doc");
        // Confirms the room actually delivered the app's own message before checking that it
        // raised no notification.
        assertEquals("[fft:]own.doc", room.nextMessage(5000).getBody());
        room.sendMessage("hello");
        assertTrue(processed.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        Message fromRoom = room.createMessage();
        // The subject carries the sender's name, and the notification text is built from it.
        fromRoom.setSubject("李四");
        fromRoom.setBody("[fft:]plan.doc");
        room.sendMessage(fromRoom);
        assertEquals("李四给你发送了文件", text(awaitNotification()));

        // Clearing lets awaitNotification wait for a new notification instead of returning the
        // room one.
        notifications().cancelAll();
        sendFileDirect(colleague, "report.xls");
        Notification direct = awaitNotification();
        assertEquals("李四给你发送了文件", text(direct));
        Intent open = shadowOf(direct.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The notification opens MainActivity with select set to 1.
        assertEquals(1, open.getIntExtra("select", -1));
    }

    @Test
    public void reconnectsAfterAConnectivityChangeAndDrainsWhatCameMeanwhile() throws Exception {
        startService();
        awaitOnline(1);
        // Dropping the connection from the app's side leaves the server counting 1001 as
        // unavailable and out of the room.
        XmppManager.getInstance(app).getConnection().disconnect();
        await(() -> !xmpp.isAvailable("1001") && !xmpp.occupants("501").contains("张三"));
        sendFileDirect(colleague(), "meanwhile.txt");
        // The message sent while the user is offline is queued on the server; the count confirms
        // it is waiting before reconnecting.
        await(() -> xmpp.offlineCount("1001") == 1);

        // The connectivity broadcast triggers the reconnect, which drains the queued message into
        // a notification and rejoins, hence awaitOnline(2).
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("李四给你发送了文件", text(awaitNotification()));
        awaitOnline(2);
        await(() -> xmpp.offlineCount("1001") == 0);
    }

    @Test
    public void retriesTheLoginUntilTheXmppServerIsReachable() throws Exception {
        int port;
        // Opening and closing a socket finds a port that nothing listens on, so the service's
        // first logins fail.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PrefsHelper.getInstance(app).put("messageServerAddress", "127.0.0.1:" + port);
        startService();
        Field connection = field(XmppConnector.class, "connection");
        await(() -> {
            try {
                // field reads XmppConnector's static connection, hence get(null); its being
                // non-null shows a connect attempt has started.
                return connection.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The connection object exists but is not connected, meaning the service is still
        // retrying.
        assertFalse(((XMPPConnection) connection.get(null)).isConnected());

        // A server started later on the same port is what the next retry reaches.
        XmppServer late = XmppServer.start(server.store, port);
        try {
            await(() -> late.occupants("501").contains("张三"));
        } finally {
            resetXmppConnection();
            late.stop();
        }
    }
}
