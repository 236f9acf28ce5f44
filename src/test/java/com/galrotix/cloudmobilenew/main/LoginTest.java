/*
 * Tests the login form and the server-settings screen against the test server. fill sets the two
 * fields; commit taps login and waits until an activity start or a toast appears, then returns the
 * started intent, which is null when the login was refused. A successful login is checked through
 * the TransferDao row it writes, the login preferences, the started connection service and the
 * avatar path saved afterwards. The settings tests show that the host and port fields are joined
 * into host:port preferences that the next login uses, and that an empty port leaves the stored
 * address unchanged.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.service.ConnecService;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login form and the server settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubServerTest {

    private static void fill(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_user_input)).setText(user);
        ((EditText) login.findViewById(R.id.login_pass_input)).setText(password);
    }

    /** Clicks login and waits for the reply: the screen opened, or null after the toast. */
    private static Intent commit(LoginActivity login) throws InterruptedException {
        ShadowToast.reset();
        tap(login.findViewById(R.id.login_commit));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void formSignsInStoresUserAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "zhangsan", "pa55word");
        ((Spinner) login.findViewById(R.id.login_user_haiguan)).setSelection(1);
        tap(login.findViewById(R.id.login_auto));

        Intent next = commit(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        TransferDao dao = new TransferDao(app);
        ItemInfo row = dao.getAllUsers().get(0);
        dao.close();
        // The row's code is a session id that the server maps back to user 1001, which proves the
        // stored session is live.
        assertEquals("1001", server.store.sessions.get(row.getCode()));
        assertEquals("zhangsan", row.getPath());
        assertEquals("pa55word", row.getRemark());
        assertEquals("1", row.getUrl());
        assertTrue((Boolean) PrefsHelper.getInstance(app).get("isLogin", Boolean.class));
        assertTrue((Boolean) PrefsHelper.getInstance(app).get("autoLogin", Boolean.class));
        Intent started;
        // Other services may start first; the loop skips them until it reaches the one with action
        // conn, or stops at null.
        while ((started = shadowOf(login).getNextStartedService()) != null && !"conn".equals(started.getAction())) {
        }
        assertEquals(ConnecService.class.getName(), started.getComponent().getClassName());
        // The personal info asked for after login brings the avatar's address.
        idleUntil(() -> !"".equals(PrefsHelper.getInstance(app).get("userIconPath", String.class)));
        assertTrue(((String) PrefsHelper.getInstance(app).get("userIconPath", String.class)).contains("userId=1001"));
    }

    @Test
    public void emptyFieldsAndRefusedSignInStayOnForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the username check fires before the password check.
        assertNull(commit(login));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        fill(login, "zhangsan", "");
        assertNull(commit(login));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // An unknown user passes the form's checks and is refused by the server.
        fill(login, "nobody", "pa55word");
        assertNull(commit(login));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows a warning toast; the second one, sent straight after, finishes
        // the screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsScreenSavesAddressesThatLoginThenUses() throws Exception {
        int deadPort;
        // Binding to port 0 and closing the socket gives a port with nothing listening, so a login
        // before the settings change cannot succeed.
        try (ServerSocket closed = new ServerSocket(0)) {
            deadPort = closed.getLocalPort();
        }
        PrefsHelper.getInstance(app).put("serverAddress", "127.0.0.1:" + deadPort);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_setting));
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSettingActivity.class.getName(), open.getComponent().getClassName());

        LoginSettingActivity settings = Robolectric.buildActivity(LoginSettingActivity.class, open).setup().get();
        EditText appHost = settings.findViewById(R.id.appserver_address);
        EditText appPort = settings.findViewById(R.id.appserver_port);
        // The settings screen splits the saved host:port and shows the port part in its own field.
        assertEquals(String.valueOf(deadPort), appPort.getText().toString());
        appHost.setText("127.0.0.1");
        appPort.setText(String.valueOf(server.port()));
        ((EditText) settings.findViewById(R.id.msgserver_address)).setText("localhost");
        ((EditText) settings.findViewById(R.id.msgserver_port)).setText("5222");
        // Back saves the fields and finishes, just as the back button does in the next test.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(settings.isFinishing());
        assertEquals(server.address(), PrefsHelper.getInstance(app).get("serverAddress", String.class));
        assertEquals("localhost:5222", PrefsHelper.getInstance(app).get("messageServerAddress", String.class));
        fill(login, "zhangsan", "pa55word");
        // The login screen was built before the change, yet it reaches the test server, so the
        // address is read at commit time.
        assertEquals(MainActivity.class.getName(), commit(login).getComponent().getClassName());
        idleUntil(() -> !"".equals(PrefsHelper.getInstance(app).get("userIconPath", String.class)));
    }

    @Test
    public void settingsKeepAddressWhosePortIsEmpty() {
        String before = (String) PrefsHelper.getInstance(app).get("serverAddress", String.class);
        LoginSettingActivity settings = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.appserver_address)).setText("10.0.0.9");
        ((EditText) settings.findViewById(R.id.appserver_port)).setText("");
        tap(settings.findViewById(R.id.loginsetting_back));

        assertTrue(settings.isFinishing());
        // A host without a port is not saved; the address read before the change survives.
        assertEquals(before, PrefsHelper.getInstance(app).get("serverAddress", String.class));
    }
}
