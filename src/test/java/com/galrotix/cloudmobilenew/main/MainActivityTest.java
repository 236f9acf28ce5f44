package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ModuleType;
import com.galrotix.cloudmobilenew.lib.ActionCallback2;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
    public void tabsSwitchPagesLoadTheChosenPageAndBadgeShowsUnreadCount() throws Exception {
        ItemInfo row = signIn("1001");
        int unread = unread("/userManage/newMsgCount", row) + unread("/notice/getNoticeCount", row);
        assertTrue(unread > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertEquals("云文件", text(main, R.id.main_title));
        // the service shows the message count first, then the sum with the notices
        idleUntil(() -> String.valueOf(unread).equals(text(main, R.id.main_noti_badge)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_noti_badge).getVisibility());

        tap(main.findViewById(R.id.main_tab_noti));
        assertEquals(2, main.pageIndex);
        assertEquals(ModuleType.noti, main.currentTab);
        assertEquals("消息", text(main, R.id.main_title));
        assertTrue(main.findViewById(R.id.main_tab_noti).isSelected());
        // choosing the tab loads its pages, without a pull
        ListView messages = ((PullToRefreshListView) main.findViewById(R.id.noti_xiaoxi_list)).getRefreshableView();
        ListView notices = ((PullToRefreshListView) main.findViewById(R.id.noti_tongzhi_list)).getRefreshableView();
        idleUntil(() -> messages.getAdapter().getCount() > 0 && notices.getAdapter().getCount() > 0);
        assertTrue(messages.getAdapter().getCount() > 0);
        assertTrue(notices.getAdapter().getCount() > 0);

        tap(main.findViewById(R.id.main_tab_download));
        assertEquals("传输", text(main, R.id.main_title));
    }

    @Test
    public void backKeyOnASubPageGoesBackThroughItAndTwiceAtTheFirstLevelLeaves() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_tab_app));
        tap(main.findViewById(R.id.app_home_safefile));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the page slides in
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_content).getVisibility());
        assertEquals(1, main.appLevel);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the page slides out, then pops
        assertEquals(0, main.appLevel);
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.app_content).getVisibility());

        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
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
        // The tab bar is hidden in select mode, so its tab can only be clicked from code.
        main.findViewById(R.id.main_tab_app).performClick();
        assertEquals(0, main.pageIndex);
        tap(main.findViewById(R.id.main_select_all));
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
