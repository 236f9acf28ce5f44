/*
 * Tests where SplashActivity sends the user at start-up, depending on the stored login state.
 * startSplash launches the splash screen, advances the main looper by 500 ms, waits for the next
 * started activity, destroys the finished splash screen and returns that intent. With auto login
 * and valid stored credentials the app must sign in again and open MainActivity. Without auto
 * login, or when the stored credentials are refused, LoginActivity opens.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start-up routing from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubServerTest {

    /** Launches the splash screen, lets its 500 ms pass and waits for the screen it opens. */
    private Intent startSplash() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Advancing the looper clock by 500 ms lets the splash screen's delayed step run; without
        // it no activity would be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // The host then destroys the finished splash screen.
        controller.pause().stop().destroy();
        // getNextStartedActivity consumes the intent that peekNextStartedActivity above only
        // inspected.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void storedUserWithAutoLoginSignsInSilentlyAndOpensMain() throws Exception {
        ItemInfo old = signIn("1001");
        PrefsHelper.getInstance(app).put("autoLogin", true);
        PrefsHelper.getInstance(app).put("isLogin", true);

        Intent next = startSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        TransferDao dao = new TransferDao(app);
        ItemInfo row = dao.getAllUsers().get(0);
        dao.close();
        // A silent login must open a new session: the stored code changes, the server maps the new
        // code to 1001, and the stored login name and remark are kept.
        assertNotEquals(old.getCode(), row.getCode());
        assertEquals("1001", server.store.sessions.get(row.getCode()));
        assertEquals("zhangsan", row.getPath());
        assertEquals("secret", row.getRemark());
    }

    @Test
    public void withoutAutoLoginOpensLoginScreen() throws Exception {
        signIn("1001");
        PrefsHelper.getInstance(app).put("isLogin", true);

        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void refusedSilentLoginClearsIsLoginAndOpensLoginScreen() throws Exception {
        ItemInfo row = signIn("1001");
        // Overwriting the stored login name with one the server does not know makes the silent
        // login fail.
        row.setPath("nobody");
        TransferDao dao = new TransferDao(app);
        dao.saveUserLogin(row);
        dao.close();
        PrefsHelper.getInstance(app).put("autoLogin", true);
        PrefsHelper.getInstance(app).put("isLogin", true);

        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
        // A refused login must also clear isLogin and show the server's error message as a toast.
        assertFalse((Boolean) PrefsHelper.getInstance(app).get("isLogin", Boolean.class));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
