/*
 * Drives the real activities under Robolectric against the stub server that StubServerTest starts,
 * with each step waiting on the main looper rather than on real screens. open builds an activity
 * through setup and prints it; next waits for the activity the previous screen starts; tap and
 * settle push input and let replies arrive; print walks the decor view and lists the visible
 * texts, masking password fields.
 */
package com.galrotix.cloudmobilenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host: the stub application server on a free loopback port (StubServerTest,
 * which also sets the server settings as LoginSettingActivity saves them), then the manifest's
 * launcher activity in Robolectric, through login with a seed user to the main screen and its
 * tabs, printing each screen it reaches. Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends StubServerTest {

    @Test
    public void launch() throws Exception {
        // Marks external storage as mounted for anything that checks
        // Environment.getExternalStorageState during the run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("application server: " + server.address());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // idleFor moves the looper clock forward half a second, so posts the splash delayed by up
        // to that much run; idle alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Activity login = open(next(splash));
        ((EditText) login.findViewById(R.id.login_user_input)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_pass_input)).setText("pa55word");
        print(login);
        tap(login.findViewById(R.id.login_commit));

        // next waits up to 20 seconds for the login screen to start its next activity, which is
        // cast to MainActivity.
        MainActivity main = (MainActivity) open(next(login));
        for (int tab : new int[] {R.id.main_tab_app, R.id.main_tab_noti, R.id.main_tab_download, R.id.main_tab_yunfile}) {
            tap(main.findViewById(tab));
            settle();
            print(main);
        }
        // The app-home page's entries: its own pages slide into app_content, the two backups are screens.
        tap(main.findViewById(R.id.main_tab_app));
        // Item 1 of main.adapter is the fragment whose view holds the app_home entries tapped
        // below.
        View home = main.adapter.getItem(1).getView();
        for (int entry : new int[] {R.id.app_home_file, R.id.app_home_safefile, R.id.app_home_xiezuo, R.id.app_home_work,
                R.id.app_home_photobackup, R.id.app_home_addressbook}) {
            tap(home.findViewById(entry));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
            // getNextStartedActivity also removes the intent, so each entry sees only what its own
            // tap started.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started == null) {
                print(main);
                // the back key leaves the page that slid in
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            } else {
                open(started);
            }
        }
        // The title bar's settings.
        tap(main.findViewById(R.id.main_setting));
        open(next(main));
    }

    /** Lets the page's first requests come back (about a second). */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle and a 50 ms sleep: background requests finish in real time, and
        // each idle delivers whatever they posted to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Intent next(Activity from) throws InterruptedException {
        // If no activity starts within idleUntil's 20 seconds, getNextStartedActivity returns null
        // and the following open fails on it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so an intent without one cannot be
        // opened; setup runs create, start, postCreate and resume and makes the activity visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity);
        return activity;
    }

    /** Prints the activity's class and the texts visible on it. */
    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Invisible or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getGlobalVisibleRect is false for a view clipped entirely out of sight, so such texts
        // are not listed.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // An empty field lists its hint; a password field lists *** once it holds text.
                boolean secret = (text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
                texts.add(secret && text.getText().length() > 0 ? "***" : shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
