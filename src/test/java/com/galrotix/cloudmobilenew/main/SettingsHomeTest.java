/*
 * Checks the settings screens against the stub server. The home-screen test builds the expected
 * capacity text from the stub file store and a 10 GiB quota, checks the name and capacity shown,
 * downloads the stored avatar URL and compares its bytes with the server's avatar, then logs out.
 * The user-settings tests change the lock time, toggle auto lock and the Wi-Fi-only preference,
 * and clear the cache. They also confirm that a lock time outside 1 to 60 is refused without
 * reaching the server.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Settings home and log out, and user settings: lock time, only Wi-Fi, cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest extends StubServerTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in that screen's layout.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsNameSpaceAndAvatarThenLogsOut() throws Exception {
        signIn("1001");
        // A 3072-byte file gives disk:1001 a known non-zero usage.
        server.files.file("disk:1001", FileStore.ROOT, "plan.txt", "1001", new byte[3072]);
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Usage is summed over every node under the root, so the expected text follows whatever
        // else the store holds for 1001, not only the file added above.
        long used = 0;
        for (FileStore.Node node : server.files.descendants("disk:1001", FileStore.ROOT)) {
            used += node.size();
        }
        // The quota side is 10 × 1024 × 1024 × 1024 bytes, and both sides go through
        // CommonUtils.formatFileSize, so the test never hard-codes the formatted text.
        String capacity = CommonUtils.formatFileSize(used) + "/" + CommonUtils.formatFileSize(10L * 1024 * 1024 * 1024);
        // The name and the capacity are filled in separately and can arrive in either order, so
        // the wait checks both.
        idleUntil(() -> "张三".equals(text(home, R.id.setting_username)) && capacity.equals(text(home, R.id.setting_capacity)));

        assertEquals("张三", text(home, R.id.setting_username));
        assertEquals(capacity, text(home, R.id.setting_capacity));
        assertEquals(capacity, PrefsHelper.getInstance(app).get("capacity", String.class));
        String icon = (String) PrefsHelper.getInstance(app).get("userIconPath", String.class);
        // The URL must start with the server address and the getImage path for portrait/1001.png
        // followed by more query parameters; the message argument prints the actual URL if the
        // check fails.
        assertTrue(icon, icon.startsWith("http://" + server.address() + "/cloudservice/userManage/getImage?path=portrait/1001.png&"));
        try (InputStream in = new URL(icon).openStream()) {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // Copies the response one byte at a time until read returns -1.
            for (int b = in.read(); b != -1; b = in.read()) {
                image.write(b);
            }
            assertArrayEquals(server.store.users.get("1001").avatar, image.toByteArray());
        }

        tap(home.findViewById(R.id.setting_logout));
        // Logging out must start LoginActivity and finish the settings screen; the checks that
        // follow also expect isLogin to be false and the first stored user's remark to be emptied.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse((Boolean) PrefsHelper.getInstance(app).get("isLogin", Boolean.class));
        TransferDao dao = new TransferDao(app);
        assertEquals("", dao.getAllUsers().get(0).getRemark());
        dao.close();
    }

    @Test
    public void userSettingsStoreLockTimeAndClearTheCache() throws Exception {
        signIn("1001");
        // 2048 bytes in the cache directory must show as 2.00KB, that is 2048 / 1024 with two
        // decimals.
        File cached = new File(app.getCacheDir(), "thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The lock time, the cache size and the safe-box group are each filled in on their own
        // schedule, so the wait covers all three.
        idleUntil(() -> "5分钟".equals(text(screen, R.id.user_setting_use_locktime_text))
                && "2.00KB".equals(text(screen, R.id.user_setting_cache_size))
                && screen.safeBoxUsedLayout.getVisibility() == View.VISIBLE);
        // zhangsan has a safe box: its rows (password, auto lock, lock time) show.
        assertEquals(View.VISIBLE, screen.safeBoxUsedLayout.getVisibility());
        assertEquals(View.GONE, screen.useSafeBoxLayout.getVisibility());
        assertEquals("5分钟", text(screen, R.id.user_setting_use_locktime_text));
        assertEquals("2.00KB", text(screen, R.id.user_setting_cache_size));

        tap(screen.findViewById(R.id.user_setting_use_locktime));
        ((EditText) screen.lockTimeDialog.findViewById(R.id.update_count_input)).setText("15");
        tap(screen.lockTimeDialog.findViewById(R.id.update_count_sure));
        idleUntil(() -> "15分钟".equals(text(screen, R.id.user_setting_use_locktime_text)));
        assertEquals(15, server.store.users.get("1001").lockingSpacerTime);

        // A single tap on the auto-lock row is expected to leave lockingSpacer at 0 on the server.
        tap(screen.findViewById(R.id.user_setting_auto));
        idleUntil(() -> server.store.users.get("1001").lockingSpacer == 0);
        assertEquals(0, server.store.users.get("1001").lockingSpacer);

        // The preference is read before the tap, so the test works whichever value it starts with;
        // the assertion follows the tap without waiting, so the click handler must write it at
        // once.
        boolean wifiOnly = (Boolean) PrefsHelper.getInstance(app).get("isOnlyWifi", Boolean.class);
        tap(screen.findViewById(R.id.user_setting_isonlywifi));
        assertEquals(!wifiOnly, PrefsHelper.getInstance(app).get("isOnlyWifi", Boolean.class));

        tap(screen.findViewById(R.id.user_setting_cache));
        idleUntil(() -> "0B".equals(text(screen, R.id.user_setting_cache_size)));
        assertEquals("0B", text(screen, R.id.user_setting_cache_size));
        // Clearing must show 0B and delete the file written at the start of the test.
        assertFalse(cached.exists());
    }

    @Test
    public void lockTimeOutsideOneToSixtyIsNotSent() throws Exception {
        signIn("1002");
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Waits until userInfo has loaded so the click below runs with the user's data in place.
        idleUntil(() -> screen.userInfo != null);
        // lisi has no safe box, so the lock-time row (in the safe box's group) is hidden: clicked directly.
        screen.findViewById(R.id.user_setting_use_locktime).performClick();
        ((EditText) screen.lockTimeDialog.findViewById(R.id.update_count_input)).setText("61");
        // Clears earlier toasts so the assertion sees only the one raised by this rejection.
        ShadowToast.reset();
        tap(screen.lockTimeDialog.findViewById(R.id.update_count_sure));
        assertEquals("间隔时间在1-60之间", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.lockTimeDialog.isShowing());
        // 61 falls outside 1 to 60, so the dialog stays open and the server keeps the starting
        // value of 5.
        assertEquals(5, server.store.users.get("1002").lockingSpacerTime);
    }
}
