/*
 * Tests the safe box against the stub server. resetBoxes sets each user's box password and
 * auto-lock before every test. lockAtOnce makes a box relock right after it opens, so the password
 * prompt and the locked refusal can be reached. login calls the API directly to check which
 * password the server accepts. node finds a live file by space and name. The moves are then
 * checked by reading which space the file's node is in.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Open the safe box, move files into and out of it, set and change its password. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxTest extends StubServerTest {

    /**
     * Resets every test's starting point: 1001's box password is the hash of "123456" with
     * auto-lock after 5 minutes. 1002 has no box password and auto-lock turned off.
     */
    @Before
    public void resetBoxes() {
        server.store.users.get("1001").securePassword = CommonUtils.md5("123456");
        server.store.users.get("1002").securePassword = "";
        server.store.users.get("1001").lockingSpacer = 1;
        server.store.users.get("1001").lockingSpacerTime = 5;
        server.store.users.get("1002").lockingSpacer = 0;
        // Clears toasts left by an earlier test, so the first wait sees only this test's toast.
        ShadowToast.reset();
    }

    /** Auto lock after 0 minutes: the box locks again as soon as it was opened. */
    private static void lockAtOnce(String userId) {
        // Auto-lock on with a time of 0 minutes.
        server.store.users.get(userId).lockingSpacer = 1;
        server.store.users.get(userId).lockingSpacerTime = 0;
    }

    /**
     * Returns the first non-recycled node that matches, in the map's iteration order, or null when
     * none does.
     */
    private static FileStore.Node node(String space, String name) {
        for (FileStore.Node n : server.files.nodes.values()) {
            if (n.space.equals(space) && n.name.equals(name) && !n.recycled) {
                return n;
            }
        }
        return null;
    }

    private BaseResponse login(String password) throws InterruptedException {
        Inbox inbox = new Inbox();
        CloudApi.getInstance(app).loginSafeBox(password, inbox);
        // Blocks until the reply arrives and returns the BaseResponse carried in the message's
        // obj.
        return (BaseResponse) inbox.await().obj;
    }

    private static void tapAndWaitForToast(View button) throws InterruptedException {
        ShadowToast.reset();
        tap(button);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    /** The disk's "move to safe box": a locked box asks for the password, a right one opens the move screen. */
    @Test
    public void moveToSafeAsksForThePasswordAndRefusesAWrongOne() throws Exception {
        signIn("1001");
        lockAtOnce("1001");
        UseSafeBoxActivity host = Robolectric.buildActivity(UseSafeBoxActivity.class).setup().get();
        // Queues a move from the disk for file 说明.txt. Because the box was just relocked, the
        // action asks for the password first.
        host.enqueueBackgroundAction("yunpan", "", 0, node("disk:1001", "说明.txt").id, "我的云盘", "");
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(EnterPsdActivity.class.getName(), asked.getComponent().getClassName());

        EnterPsdActivity prompt = Robolectric.buildActivity(EnterPsdActivity.class, asked).setup().get();
        // 1001 has a box password, so the prompt shows the entry form and not the set-password
        // form.
        idleUntil(() -> prompt.findViewById(R.id.include_haset).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, prompt.findViewById(R.id.include_unset).getVisibility());

        ((EditText) prompt.findViewById(R.id.include_psd)).setText("654321");
        tapAndWaitForToast(prompt.findViewById(R.id.include_enter));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) prompt.findViewById(R.id.include_psd)).setText("123456");
        // With the right password the prompt goes on to the move screen and passes along the file
        // id it was given.
        tap(prompt.findViewById(R.id.include_enter));
        idleUntil(() -> shadowOf(prompt).peekNextStartedActivity() != null);
        Intent move = shadowOf(prompt).getNextStartedActivity();
        assertEquals(EnterSafeActivity.class.getName(), move.getComponent().getClassName());
        assertEquals(node("disk:1001", "说明.txt").id, move.getStringExtra("fromid"));
    }

    @Test
    public void filesMoveIntoTheBoxAndOutToTheDisk() throws Exception {
        signIn("1001");
        // Opening the box first matters: with the 5-minute auto-lock from resetBoxes it stays open
        // for both moves.
        assertTrue(login("123456").getSuccess());
        String diskId = node("disk:1001", "报告.doc").id;
        Intent in = new Intent(app, EnterSafeActivity.class).putExtra("from", "yunpan").putExtra("ownerId", "")
                .putExtra("ownerType", 0).putExtra("fromid", diskId).putExtra("sourcePath", "我的云盘").putExtra("shareId", "");
        EnterSafeActivity into = Robolectric.buildActivity(EnterSafeActivity.class, in).setup().get();
        tapAndWaitForToast(into.findViewById(R.id.yunpan_movepath_bottom_move));
        assertEquals("转入安全柜成功", ShadowToast.getTextOfLatestToast());
        // Moving the file in changes its node's space and keeps its id, so the same id is used to
        // move it back out.
        assertEquals("safe:1001", server.files.get(diskId).space);

        Intent out = new Intent(app, OutSafeActivity.class).putExtra("fromId", diskId).putExtra("sourcePath", "我的文柜");
        OutSafeActivity back = Robolectric.buildActivity(OutSafeActivity.class, out).setup().get();
        tapAndWaitForToast(back.findViewById(R.id.out_safe_bottom_move));
        assertEquals("转出文件成功", ShadowToast.getTextOfLatestToast());
        assertEquals("disk:1001", server.files.get(diskId).space);
    }

    @Test
    public void aLockedBoxRefusesTheMoveWithLock() throws Exception {
        signIn("1002");
        server.store.users.get("1002").securePassword = CommonUtils.md5("abc123");
        lockAtOnce("1002");
        String diskId = node("disk:1002", "笔记.txt").id;
        // Opening the move screen on a locked box shows the locked toast right away.
        Intent in = new Intent(app, EnterSafeActivity.class).putExtra("from", "yunpan").putExtra("fromid", diskId)
                .putExtra("sourcePath", "我的云盘");
        EnterSafeActivity into = Robolectric.buildActivity(EnterSafeActivity.class, in).setup().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("安全文柜已锁定", ShadowToast.getTextOfLatestToast());
        // Tapping move on the locked box is refused again, and the file stays on the disk.
        tapAndWaitForToast(into.findViewById(R.id.yunpan_movepath_bottom_move));
        assertEquals("安全文柜已锁定", ShadowToast.getTextOfLatestToast());
        assertEquals("disk:1002", server.files.get(diskId).space);
    }

    @Test
    public void aSetPasswordLogsInAndCanBeChanged() throws Exception {
        signIn("1002");
        // 1002 has no box password, so the screen shows the form that sets one.
        UseSafeBoxActivity set = Robolectric.buildActivity(UseSafeBoxActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.use_safebox_new)).setText("box2024");
        ((EditText) set.findViewById(R.id.use_safebox_new_again)).setText("box2024");
        tap(set.findViewById(R.id.use_safebox_commit));
        // The wait watches the server store, because setting a password gives no toast for the
        // test to wait on.
        idleUntil(() -> !server.store.users.get("1002").securePassword.isEmpty());
        assertTrue(login("box2024").getSuccess());

        ModifySafePasswordActivity change = Robolectric.buildActivity(ModifySafePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.modify_password_old)).setText("wrong99");
        ((EditText) change.findViewById(R.id.modify_password_new)).setText("box2025");
        ((EditText) change.findViewById(R.id.modify_password_new_again)).setText("box2025");
        // A wrong old password is refused and the screen stays open.
        tapAndWaitForToast(change.findViewById(R.id.modify_password_commit));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.modify_password_old)).setText("box2024");
        tapAndWaitForToast(change.findViewById(R.id.modify_password_commit));
        assertTrue(change.isFinishing());
        // After the change only the new password opens the box.
        assertFalse(login("box2024").getSuccess());
        assertTrue(login("box2025").getSuccess());
    }

    @Test
    public void setPasswordFormChecksStopBeforeTheRequest() throws Exception {
        signIn("1002");
        UseSafeBoxActivity set = Robolectric.buildActivity(UseSafeBoxActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.use_safebox_new)).setText("123456");
        ((EditText) set.findViewById(R.id.use_safebox_new_again)).setText("123456");
        // An all-digit password fails the form check, so the server's empty box password never
        // changes.
        tapAndWaitForToast(set.findViewById(R.id.use_safebox_commit));
        assertEquals("密码不能为纯数字，必须包含英文和数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.store.users.get("1002").securePassword);
    }
}
