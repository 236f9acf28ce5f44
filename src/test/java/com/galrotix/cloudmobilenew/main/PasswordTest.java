/*
 * Tests the change-password form against the stub server. submit builds a fresh screen, fills the
 * three fields, clears earlier toasts, taps commit and waits for a toast, so each call sees only
 * its own result. A success must store the new hash on the server and the plain new password in
 * the local user record, after which the old password is refused. A table of bad inputs must each
 * show its message without closing the screen, and the unchanged stored hash shows that no request
 * was sent.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the login password, with the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends StubServerTest {

    private static ModifyPasswordActivity submit(String old, String first, String again) throws InterruptedException {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.modify_password_old)).setText(old);
        ((EditText) screen.findViewById(R.id.modify_password_new)).setText(first);
        ((EditText) screen.findViewById(R.id.modify_password_new_again)).setText(again);
        // Without this reset, idleUntil would return at once on a toast left over from an earlier
        // call.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.modify_password_commit));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void changeStoresNewPasswordAndRefusesTheOldOneAfterwards() throws Exception {
        signIn("1001");
        // The current password of 1001 is "abc123".
        ModifyPasswordActivity screen = submit("abc123", "abc456", "abc456");

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The server keeps only the MD5 of the password, so the check compares it with the hash of
        // the new one.
        assertEquals(CommonUtils.md5("abc456"), server.store.users.get("1001").password);
        TransferDao dao = new TransferDao(app);
        // The first locally stored user keeps the new plain password in its remark field.
        assertEquals("abc456", dao.getAllUsers().get(0).getRemark());
        // Closes the DAO opened above once the check is done.
        dao.close();

        // The old password no longer matches: the request is refused and the screen stays open.
        screen = submit("abc123", "abc789", "abc789");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused request leaves the stored hash as it was.
        assertEquals(CommonUtils.md5("abc456"), server.store.users.get("1001").password);
    }

    @Test
    public void formChecksStopBeforeTheRequest() throws Exception {
        signIn("1002");
        String stored = server.store.users.get("1002").password;
        // Each row gives old, new, repeat and the expected toast. Every row breaks exactly one
        // rule: empty old password, a new one of 5 characters, all digits, all letters, a repeat
        // that differs, or a new one equal to the old.
        String[][] cases = {
            {"", "abc456", "abc456", "旧密码不能为空"},
            {"lisi123", "abc45", "abc45", "新密码不能小于6位"},
            {"lisi123", "123456", "123456", "新密码不能为纯数字，必须包含英文和数字"},
            {"lisi123", "abcdef", "abcdef", "新密码不能为纯字母，必须包含英文和数字"},
            {"lisi123", "abc456", "abc457", "两次输入密码不一致"},
            {"lisi123", "lisi123", "lisi123", "新密码不能和原密码相同"},
        };
        for (String[] c : cases) {
            assertFalse(submit(c[0], c[1], c[2]).isFinishing());
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Every row fails before the request, so the stored hash is the same as at the start.
        assertEquals(stored, server.store.users.get("1002").password);
    }
}
