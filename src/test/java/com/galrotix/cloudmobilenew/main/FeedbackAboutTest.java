/*
 * Drives the feedback screen and the about screen against the test server. send fills the contact
 * and text fields, clears earlier toasts, taps commit and waits for a new toast, so each test
 * reads the reply to its own tap. The feedback tests then check the toast, whether the screen
 * finished and what the server stored for the signed-in user. The about test checks the version
 * line, follows the agreement link into CodeScanActivity and checks both the loaded asset URL and
 * the asset's content.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.util.CommonUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, and about with the user agreement page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest extends StubServerTest {

    /**
     * Returns the screen once any toast appears, whether the send was accepted or refused, so
     * callers decide by the toast text and isFinishing.
     */
    private static FeedbackActivity send(String contact, String text) throws InterruptedException {
        // SettingActivity opens the screen with the user's name under "name".
        Intent open = new Intent().putExtra("name", "张三");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_contact_information)).setText(contact);
        ((EditText) screen.findViewById(R.id.feedback_suggest)).setText(text);
        // Without this reset, a toast from an earlier send would end the wait below at once.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.feedback_commit));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void feedbackReachesTheServerWithTheSendersDetails() throws Exception {
        signIn("1001");
        FeedbackActivity screen = send("13800000001", "希望支持批量重命名");

        assertEquals("您的意见反馈已提交！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The first stored entry combines the typed text and contact with the real name from the
        // intent extra, and the user and org names the server holds for user 1001.
        Map<String, String> entry = server.store.users.get("1001").feedback.get(0);
        assertEquals("希望支持批量重命名", entry.get("info"));
        assertEquals("13800000001", entry.get("tel"));
        assertEquals("张三", entry.get("realName"));
        assertEquals("zhangsan", entry.get("userName"));
        assertEquals("admin", entry.get("orgName"));
    }

    @Test
    public void feedbackNeedsContactAndText() throws Exception {
        signIn("1002");
        // A contact of a single space is refused like an empty one, and so is a text of only a
        // newline and a space, so blank-only input counts as empty.
        assertFalse(send(" ", "意见").isFinishing());
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(send("13800000002", "\n ").isFinishing());
        assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused send reached the server, so the user's feedback list is still empty.
        assertTrue(server.store.users.get("1002").feedback.isEmpty());
    }

    @Test
    public void aboutShowsVersionAndOpensTheAgreementPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本V" + CommonUtils.getVersionName(about),
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        tap(about.findViewById(R.id.about_agreement));
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(CodeScanActivity.class.getName(), open.getComponent().getClassName());

        CodeScanActivity page = Robolectric.buildActivity(CodeScanActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.fu_webview);
        // The agreement is a bundled asset loaded by file URL.
        assertEquals("file:///android_asset/html/agreement.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        try (InputStream in = app.getAssets().open("html/agreement.htm")) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("用户协议"));
        }
    }
}
