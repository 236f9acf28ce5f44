/*
 * Calls CloudApi directly against the stub server. Each reply arrives as a Message on an Inbox
 * handler and is awaited. The tests check that a successful sign-in leaves a session the server
 * maps to the user, and that TransferDao keeps it so a later call succeeds. A refused sign-in
 * still reaches the handler, as a failure, and a session the server has forgotten signs the user
 * out and opens LoginActivity.
 */
package com.galrotix.cloudmobilenew.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.main.LoginActivity;
import com.galrotix.cloudmobilenew.main.LoginSettingActivity;
import com.galrotix.cloudmobilenew.response.AttachmentHolder;
import com.galrotix.cloudmobilenew.response.VersionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest extends StubServerTest {

    @Test
    public void loginDeliversSessionThatLaterCallsCarry() throws Exception {
        Inbox inbox = new Inbox();
        CloudApi.getInstance(app).login("admin", "0", "zhangsan", "pa55word", inbox);
        Message reply = inbox.await();
        // Login replies arrive with what set to 1 whether or not the sign-in succeeded, as the
        // next test shows.
        assertEquals(1, reply.what);
        AttachmentHolder result = (AttachmentHolder) reply.obj;
        assertTrue(result.getSuccess());
        ItemInfo session = result.getAttachment();
        assertEquals("1001", session.getTitle());
        // The server's session map links the returned code to user 1001, the same id the reply
        // carries as its title.
        assertEquals("1001", server.store.sessions.get(session.getCode()));

        TransferDao dao = new TransferDao(app);
        dao.saveUserLogin(session);
        assertEquals(session.getCode(), dao.getAllUsers().get(0).getCode());
        dao.close();

        Inbox info = new Inbox();
        // This call succeeds with the session just saved; the stale-session test below removes
        // that session on the server to show the other outcome.
        CloudApi.getInstance(app).getPrivateInfo(info);
        Message infoReply = info.await();
        assertEquals(3, infoReply.what);
        assertTrue(((VersionHolder) infoReply.obj).getSuccess());
    }

    @Test
    public void refusedSignInReachesHandlerAsFailure() throws Exception {
        Inbox inbox = new Inbox();
        CloudApi.getInstance(app).login("admin", "0", "nobody", "pa55word", inbox);
        Message reply = inbox.await();
        assertEquals(1, reply.what);
        AttachmentHolder result = (AttachmentHolder) reply.obj;
        assertFalse(result.getSuccess());
        assertEquals(null, result.getAttachment());
    }

    @Test
    public void staleSessionLogsOutAndOpensLogin() throws Exception {
        ItemInfo row = signIn("1001");
        server.store.sessions.remove(row.getCode());
        // Both flags are set to true here so the assertions below can see the logout clear them.
        PrefsHelper.getInstance(app).put("isLogin", true);
        PrefsHelper.getInstance(app).put("autoLogin", true);
        LoginSettingActivity screen = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();

        // The activity is passed as the context, so the logout can finish this screen and start
        // LoginActivity from it.
        CloudApi.getInstance(screen).getPrivateInfo(new Inbox());
        idleUntil(screen::isFinishing);

        assertFalse((Boolean) PrefsHelper.getInstance(app).get("isLogin", Boolean.class));
        assertFalse((Boolean) PrefsHelper.getInstance(app).get("autoLogin", Boolean.class));
        TransferDao dao = new TransferDao(app);
        // Logging out also empties the saved user row's remark.
        assertEquals("", dao.getAllUsers().get(0).getRemark());
        dao.close();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
