package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5 (main screen, unread badge) and J4 (a "未登录" reply sends the main screen back to login). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    /** What the server counts as unread for the signed-in row's user at path ("count" inside data or data itself). */
    private int unread(String path, ItemInfo row) throws Exception {
        JSONObject reply = post(row.getTitle(), path, "");
        JSONObject data = reply.optJSONObject("data");
        return data != null ? data.getInt("count") : reply.getInt("data");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndBadgeShowsUnreadCount() throws Exception {
        ItemInfo row = signIn("1001");
        int unread = unread("/userManage/newMsgCount", row) + unread("/notice/getNoticeCount", row);
        assertTrue(unread > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertEquals("云文件", text(main, R.id.main_title));

        main.findViewById(R.id.main_tab_noti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.pageIndex);
        assertEquals(ModuleType.noti, main.currentTab);
        assertEquals("消息", text(main, R.id.main_title));
        assertTrue(main.findViewById(R.id.main_tab_noti).isSelected());
        main.findViewById(R.id.main_tab_download).performClick();
        assertEquals("传输", text(main, R.id.main_title));

        // the service shows the message count first, then the sum with the notices
        idleUntil(() -> String.valueOf(unread).equals(text(main, R.id.main_noti_badge)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_noti_badge).getVisibility());
        assertEquals(String.valueOf(unread), text(main, R.id.main_noti_badge));
    }

    @Test
    public void selectModeHidesBarsHoldsPageAndReportsToListener() {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        main.setSelectionListener(new ActionCallback2() {
            public void onSelectOne() { calls.add("all"); }
            public void onSelectTwo() { calls.add("none"); }
            public void onSelectThree() { calls.add("done"); }
        });

        main.enterSelectMode();
        assertEquals(View.GONE, main.findViewById(R.id.main_title_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_select_bar).getVisibility());
        main.findViewById(R.id.main_tab_app).performClick();
        assertEquals(0, main.pageIndex);
        main.findViewById(R.id.main_select_all).performClick();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(List.of("all", "done"), calls);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_select_bar).getVisibility());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void notSignedInReplyLogsOutAndReturnsToLogin() throws Exception {
        ItemInfo row = signIn("1001");
        server.store.sessions.remove(row.getCode());
        PrefsHelper.getInstance(app).put("isLogin", true);
        PrefsHelper.getInstance(app).put("autoLogin", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(main::isFinishing);

        assertEquals(false, PrefsHelper.getInstance(app).get("isLogin", Boolean.class));
        assertEquals(false, PrefsHelper.getInstance(app).get("autoLogin", Boolean.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
