/*
 * Tests the main screen of a signed-in user. It covers tab switching and the unread badge, text
 * contrast on the tab bars and on a message row, and back-key handling through sub-pages. It also
 * covers select mode and the return to login once the server no longer knows the session. The
 * contrast test renders the whole window to a bitmap with native graphics at a fixed screen size,
 * and assertStandsOut measures each word against the commonest other colour in its box. The other
 * tests reach state through taps and key events, and check the public fields pageIndex, currentTab
 * and appLevel.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The main screen with its unread badge, and a "未登录" reply sending the main screen back to login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    /** What the server counts as unread for the signed-in row's user at path ("count" inside data or data itself). */
    private int unread(String path, ItemInfo row) throws Exception {
        // The signed-in row's title holds the user id the request is posted as.
        JSONObject reply = post(row.getTitle(), path, "");
        JSONObject data = reply.optJSONObject("data");
        // optJSONObject returns null when data is a plain number, which selects the getInt branch.
        return data != null ? data.getInt("count") : reply.getInt("data");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesLoadTheChosenPageAndBadgeShowsUnreadCount() throws Exception {
        ItemInfo row = signIn("1001");
        // The expected badge is messages plus notices, both read straight from the server before
        // the screen opens.
        int unread = unread("/userManage/newMsgCount", row) + unread("/notice/getNoticeCount", row);
        assertTrue(unread > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertEquals("云文件", text(main, R.id.main_title));
        // the service shows the message count first, then the sum with the notices
        idleUntil(() -> String.valueOf(unread).equals(text(main, R.id.main_noti_badge)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_noti_badge).getVisibility());

        tap(main.findViewById(R.id.main_tab_noti));
        // The notification tab is pager page 2.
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

    /**
     * The words of the 消息 and 传输 tab bars in each chosen state, and a read message's sender and text,
     * stand out at least 3:1 from the colour drawn behind them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabWordsAndAReadMessageStandOutFromTheirGround() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_tab_noti));
        ListView messages = ((PullToRefreshListView) main.findViewById(R.id.noti_xiaoxi_list)).getRefreshableView();
        // Waits until message rows are laid out, since the later checks need real child views to
        // draw and measure.
        idleUntil(() -> messages.getChildCount() > 1);
        int[][] bars = {{R.id.noti_tabbar_1, R.id.noti_tabbar_2, R.id.noti_tabbar_3}, {R.id.download_tabbar_1, R.id.download_tabbar_2}};
        int[][] words = {{R.id.noti_tabbar_1_title, R.id.noti_tabbar_2_title, R.id.noti_tabbar_3_title},
            {R.id.download_tabbar_1_title, R.id.download_tabbar_2_title}};
        for (int bar = 0; bar < bars.length; bar++) {
            // Each bar is reached through its main tab first, so its words are on screen and
            // getGlobalVisibleRect can succeed.
            tap(main.findViewById(bar == 0 ? R.id.main_tab_noti : R.id.main_tab_download));
            for (int tab : bars[bar]) {
                tap(main.findViewById(tab));
                // The window is rendered after every tab choice, so every word of the bar is
                // measured in every chosen state.
                Bitmap screen = render(main);
                for (int word : words[bar]) {
                    assertStandsOut(screen, (TextView) main.findViewById(word));
                }
            }
        }
        tap(main.findViewById(R.id.main_tab_noti));
        tap(main.findViewById(R.id.noti_tabbar_1));
        View read = messages.getChildAt(messages.getHeaderViewsCount()); // the seed's read 系统 message
        assertEquals("系统", ((TextView) read.findViewById(R.id.noti_item_title)).getText().toString());
        Bitmap screen = render(main);
        assertStandsOut(screen, (TextView) read.findViewById(R.id.noti_item_title));
        assertStandsOut(screen, (TextView) read.findViewById(R.id.noti_item_content));
    }

    private static Bitmap render(MainActivity main) {
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under native graphics mode the canvas holds the real drawn pixels that the contrast
        // check reads.
        root.draw(new Canvas(screen));
        return screen;
    }

    /** The commonest colour drawn in the word's box other than the word's own is its ground. */
    private static void assertStandsOut(Bitmap screen, TextView word) {
        Rect box = new Rect();
        assertTrue(word.getText() + " shows", word.getGlobalVisibleRect(box));
        // Alpha is forced to full so ink matches the solidly drawn text pixels; anti-aliased edges
        // differ from ink and enter the counts, but the ground outnumbers them.
        int ink = word.getCurrentTextColor() | 0xFF000000;
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = box.left; x < box.right; x++) {
            for (int y = box.top; y < box.bottom; y++) {
                if (screen.getPixel(x, y) != ink) {
                    counts.merge(screen.getPixel(x, y), 1, Integer::sum);
                }
            }
        }
        // This throws if every pixel in the box equals ink, because counts is then empty.
        int ground = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        double lighter = Math.max(luminance(ink), luminance(ground));
        double darker = Math.min(luminance(ink), luminance(ground));
        // The ratio of the lighter to the darker luminance, each plus 0.05. For example, black on
        // white gives (1 + 0.05) / (0 + 0.05) = 21, and the required floor here is 3.
        assertTrue(word.getText() + " on its ground", (lighter + 0.05) / (darker + 0.05) >= 3);
    }

    private static double luminance(int color) {
        double sum = 0;
        // The weights for red, green and blue sum to 1, so white gives luminance 1 and black gives
        // 0.
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            // Each channel is linearised before weighting: values at or below 0.03928 are divided
            // by 12.92, and larger ones follow the 2.4 power curve. For example, channel 128 gives
            // c ≈ 0.502 and a linear value of about 0.216.
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    @Test
    public void backKeyOnASubPageGoesBackThroughItAndTwiceAtTheFirstLevelLeaves() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_tab_app));
        tap(main.findViewById(R.id.app_home_safefile));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the page slides in
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_content).getVisibility());
        // appLevel counts the sub-pages open on the application tab.
        assertEquals(1, main.appLevel);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // dispatchKeyEvent returns true because the open sub-page consumes the back key.
        assertTrue(main.dispatchKeyEvent(back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the page slides out, then pops
        assertEquals(0, main.appLevel);
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.app_content).getVisibility());

        // At level 0, back behaves as on the login screen: it warns first, then finishes.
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

        // The listener is registered before entering select mode so that the select-bar taps and
        // the back key report to it.
        main.enterSelectMode();
        assertEquals(View.GONE, main.findViewById(R.id.main_title_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_select_bar).getVisibility());
        // The tab bar is hidden in select mode, so its tab can only be clicked from code.
        main.findViewById(R.id.main_tab_app).performClick();
        // The page stays at 0: select mode holds the current page against tab clicks.
        assertEquals(0, main.pageIndex);
        tap(main.findViewById(R.id.main_select_all));
        // Back leaves select mode and reports done instead of finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // Only select-all and done were reported; nothing triggered onSelectTwo.
        assertEquals(List.of("all", "done"), calls);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_select_bar).getVisibility());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void notSignedInReplyLogsOutAndReturnsToLogin() throws Exception {
        ItemInfo row = signIn("1001");
        // Removing the session on the server makes the screen's next request get the not-signed-in
        // reply.
        server.store.sessions.remove(row.getCode());
        PrefsHelper.getInstance(app).put("isLogin", true);
        PrefsHelper.getInstance(app).put("autoLogin", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(main::isFinishing);

        // Both flags, saved as true above, are cleared by the not-signed-in reply before the login
        // screen opens.
        assertEquals(false, PrefsHelper.getInstance(app).get("isLogin", Boolean.class));
        assertEquals(false, PrefsHelper.getInstance(app).get("autoLogin", Boolean.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
