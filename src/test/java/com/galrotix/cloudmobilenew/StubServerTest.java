/*
 * Base for Robolectric tests against stubserver.AppServer: the server starts once per class, each
 * test gets a fresh application pointed at it with the bound services wired in, and after each
 * test the request pool is drained. Tests then seed data with signIn or post, drive views with tap
 * and wait for replies with Inbox or idleUntil, all on the main looper.
 */
package com.galrotix.cloudmobilenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.DatabaseManager;
import com.galrotix.cloudmobilenew.download.DownLoadService;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.service.GetMsgCountService;
import com.galrotix.cloudmobilenew.upload.SendFileService;
import com.galrotix.cloudmobilenew.upload.UploadService;
import com.galrotix.cloudmobilenew.util.DefaultExecutor;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.XmppConnector;
import com.galrotix.cloudmobilenew.util.XmppManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;
import stubserver.Store;

/** Tests against the stub application server on a free loopback port, with the app pointed at it. */
public abstract class StubServerTest {
    /**
     * Shared by every test of the class, so changes to server.store last from one test into the
     * next.
     */
    protected static AppServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // The app keeps these singletons for the process; each test has a new application.
        clearStatic(PrefsHelper.class, "instance");
        clearStatic(DatabaseManager.class, "instance");
        // The cleared singletons are rebuilt by getInstance below against this application.
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.getInstance(app).put("serverAddress", server.address());
        // The port was free when taken and its socket closes with the try, so nothing from the
        // test listens at the message server address.
        try (ServerSocket closed = new ServerSocket(0)) {
            PrefsHelper.getInstance(app).put("messageServerAddress", "127.0.0.1:" + closed.getLocalPort());
        }
        bindHostServices();
    }

    /**
     * The host's part of binding: Robolectric records bindService calls but creates no service,
     * so the app's bound services are created here and their binders handed to the bind calls.
     */
    protected void bindHostServices() {
        // Each intent must equal the one the app binds with, action included, for its binder to be
        // handed over; GetMsgCountService is bound without an action.
        bind(new Intent(app, DownLoadService.class).setAction("download"), DownLoadService.class);
        bind(new Intent(app, UploadService.class).setAction("upload"), UploadService.class);
        bind(new Intent(app, SendFileService.class).setAction("sendFile"), SendFileService.class);
        bind(new Intent(app, GetMsgCountService.class), GetMsgCountService.class);
    }

    private <T extends Service> void bind(Intent intent, Class<T> type) {
        T service = Robolectric.buildService(type, intent).create().get();
        // The binder from the created service's onBind is what the app's bindService call receives
        // for this intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /** Lets requests still running finish and deliver here, so none spills into the next test. */
    @After
    public void settleRequests() throws Exception {
        Field field = DefaultExecutor.class.getDeclaredField("pool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // Ends after five quiet polls in a row, about 100 ms, with no active task and an empty
        // queue; a task starting meanwhile resets the count, and a null pool skips the wait. There
        // is no time limit.
        for (int quiet = 0; pool != null && quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        field(type, name).set(null, null);
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The app keeps its XMPP connection in statics for the process; a test that connects starts and ends without one. */
    protected static void resetXmppConnection() throws Exception {
        // A live connection is closed before its references are dropped, so no socket outlives the
        // test.
        XMPPConnection old = (XMPPConnection) field(XmppConnector.class, "connection").get(null);
        if (old != null && old.isConnected()) {
            old.disconnect();
        }
        for (String name : new String[] {"connection", "config", "offlineManager"}) {
            clearStatic(XmppConnector.class, name);
        }
        clearStatic(XmppManager.class, "instance");
        clearStatic(XmppManager.class, "connection");
    }

    /** Stores a signed-in row for a seed user, as the login screen does, and returns it. */
    protected ItemInfo signIn(String userId) {
        // userId must be a seed user; an unknown id gives null and a NullPointerException below.
        Store.User user = server.store.users.get(userId);
        ItemInfo row = new ItemInfo();
        row.setTitle(user.id);
        // Opens a new server session for the user and stores its id as the row's code.
        row.setCode(server.store.openSession(user));
        row.setCreator(user.name);
        row.setName(user.jc);
        row.setUpdateTime(server.store.orgDomain);
        row.setPath(user.loginName);
        row.setRemark("secret");
        row.setUrl("0");
        TransferDao dao = new TransferDao(app);
        dao.saveUserLogin(row);
        dao.close();
        return row;
    }

    /** Posts form to the stub server's path as userId, on a session of its own, as the app's requests go; returns the reply. */
    protected static JSONObject post(String userId, String path, String form) throws Exception {
        Store.User user = server.store.users.get(userId);
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + server.address() + "/cloudservice" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // form is appended as given, so it must start with &, e.g. &page=1 sends
            // userId=<id>&sessionId=<session>&page=1; an empty form sends only those two.
            out.write(("userId=" + user.id + "&sessionId=" + server.store.openSession(user) + form).getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw IOException; a success body must be a JSON
        // object.
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A main-looper Handler that keeps what it receives. */
    protected static class Inbox extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Inbox() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Copied since the looper recycles msg after handleMessage returns, which would clear
            // its fields.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        /** Idles the main looper until a message arrives from the background request. */
        public Message await() throws InterruptedException {
            // Background requests run on real threads, so the short sleeps let them progress
            // between idles, for up to 20 seconds.
            long end = System.currentTimeMillis() + 20000;
            while (messages.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (messages.isEmpty()) {
                throw new AssertionError("no reply reached the handler");
            }
            // Returns the first message even when more arrived.
            return messages.get(0);
        }
    }

    /**
     * Touches view as a finger does: it must show, at least 24dp each way, with a word or a picture in it
     * or its children; a down and an up at its centre go through its window's root view.
     */
    protected static void tap(View view) {
        // Runs pending posts first so size and visibility are current when checked.
        shadowOf(Looper.getMainLooper()).idle();
        float dp = view.getResources().getDisplayMetrics().density;
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        // Example: at density 2 a 40 by 60 pixel view is 20 by 30 dp and fails; so does a visible
        // layout with no text or drawable inside.
        if (!view.isShown() || view.getWidth() < 24 * dp || view.getHeight() < 24 * dp || !showsSomething(view)) {
            throw new AssertionError(name + " can't be touched: shown " + view.isShown() + ", "
                    + view.getWidth() / dp + "x" + view.getHeight() / dp + "dp, shows something " + showsSomething(view));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are what the root view's dispatchTouchEvent expects, so parents
        // hit-test and may intercept as for a real finger.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and the looper clock does not move between them, so
            // no long press is seen.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the click the view posts on ACTION_UP and whatever that click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Text or a drawable counts at once; otherwise a visible child that shows something does,
        // searched depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Idles the main looper until the condition holds. */
    protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Returns quietly when 20 seconds pass, so callers must check the condition themselves.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
