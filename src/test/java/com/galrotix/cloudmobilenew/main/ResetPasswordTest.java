/*
 * Walks the forgot-password flow across its screens: account check, then security questions or
 * mail, then the new password. click returns the intent of any screen started, or null when only a
 * toast appeared. Each test builds the next activity from that intent itself. Tests cover the
 * login-screen route (type 0) and the safe-box route (type 1), and check which stored password
 * each one changes. Refusals are covered too: empty or unknown input, missing questions, wrong
 * answers, and a password entry screen reached without verification.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from the login screen's link (type 0). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends StubServerTest {

    /** The reset screen as the login screen's forgot-password link opens it. */
    private ResetPasswordActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_reset));
        Intent open = shadowOf(login).getNextStartedActivity();
        // -1 as the default tells a missing extra apart from the expected 0.
        assertEquals(0, open.getIntExtra("type", -1));
        return Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a control and idles until a toast shows or another screen is started. */
    private static Intent click(Activity screen, int id) throws InterruptedException {
        ShadowToast.reset();
        tap(screen.findViewById(id));
        idleUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the recorded intent, so each click reports only what it
        // started; null means only a toast appeared.
        return shadowOf(screen).getNextStartedActivity();
    }

    private ResetPasswordActivity accountChecked(String user) throws InterruptedException {
        ResetPasswordActivity reset = openFromLogin();
        type(reset, R.id.reset_domain, "admin");
        type(reset, R.id.reset_username, user);
        tap(reset.findViewById(R.id.reset_next));
        // The second step becomes visible only after the server confirms the account.
        idleUntil(() -> reset.secondStep.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reset.secondStep.getVisibility());
        return reset;
    }

    private ResetProblemActivity questions(ResetPasswordActivity reset) throws InterruptedException {
        Intent next = click(reset, R.id.reset_problem);
        assertEquals(ResetProblemActivity.class.getName(), next.getComponent().getClassName());
        ResetProblemActivity problem = Robolectric.buildActivity(ResetProblemActivity.class, next).setup().get();
        // The questions arrive from the server after the screen opens, so the test waits until the
        // list is set.
        idleUntil(() -> problem.questionList != null);
        return problem;
    }

    @Test
    public void answeredQuestionsLetTheUserSetANewPassword() throws Exception {
        ResetProblemActivity problem = questions(accountChecked("zhangsan"));
        assertEquals("我的出生地？", ((TextView) problem.findViewById(R.id.reset_problem_1)).getText().toString());
        assertEquals("我最喜欢的颜色？", ((TextView) problem.findViewById(R.id.reset_problem_3)).getText().toString());
        type(problem, R.id.reset_problem_answer_1, "北京");
        type(problem, R.id.reset_problem_answer_2, "王芳");
        type(problem, R.id.reset_problem_answer_3, "蓝色");
        Intent next = click(problem, R.id.reset_problem_validate);
        assertEquals(ResetInputActivity.class.getName(), next.getComponent().getClassName());

        ResetInputActivity input = Robolectric.buildActivity(ResetInputActivity.class, next).setup().get();
        type(input, R.id.reset_input_first, "new123");
        type(input, R.id.reset_input_second, "new123");
        click(input, R.id.reset_input_commit);
        assertTrue(input.isFinishing());
        // The reset through the login route changes the account's login password.
        assertEquals(CommonUtils.md5("new123"), server.store.users.get("1001").password);
    }

    @Test
    public void safeBoxResetIsPrefilledAndSetsTheBoxPassword() throws Exception {
        signIn("1001");
        // The safe box screens open the reset screen with type 1.
        Intent open = new Intent(app, ResetPasswordActivity.class).putExtra("type", 1);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();
        // With type 1 the domain and user name are filled in for the signed-in user.
        assertEquals("admin", ((EditText) reset.findViewById(R.id.reset_domain)).getText().toString());
        assertEquals("zhangsan", ((EditText) reset.findViewById(R.id.reset_username)).getText().toString());
        tap(reset.findViewById(R.id.reset_next));
        idleUntil(() -> reset.secondStep.getVisibility() == View.VISIBLE);

        ResetProblemActivity problem = questions(reset);
        type(problem, R.id.reset_problem_answer_1, "北京");
        type(problem, R.id.reset_problem_answer_2, "王芳");
        type(problem, R.id.reset_problem_answer_3, "蓝色");
        Intent next = click(problem, R.id.reset_problem_validate);
        // The type travels on through the questions screen to the password entry screen.
        assertEquals(1, next.getIntExtra("type", -1));
        ResetInputActivity input = Robolectric.buildActivity(ResetInputActivity.class, next).setup().get();
        type(input, R.id.reset_input_first, "box123");
        type(input, R.id.reset_input_second, "box123");
        click(input, R.id.reset_input_commit);
        assertTrue(input.isFinishing());
        // The safe-box route sets securePassword, not the login password.
        assertEquals(CommonUtils.md5("box123"), server.store.users.get("1001").securePassword);
    }

    @Test
    public void mailOptionRecordsAMailToTheUsersAddress() throws Exception {
        ResetPasswordActivity reset = accountChecked("zhangsan");
        int before = server.store.users.get("1001").mails.size();
        Intent next = click(reset, R.id.reset_email);

        assertEquals(EmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra("name"));
        // Choosing mail records exactly one new mail for the user.
        assertEquals(before + 1, server.store.users.get("1001").mails.size());
        assertEquals("zhangsan@files.example", server.store.users.get("1001").mails.get(before).get("to"));
    }

    @Test
    public void unknownAccountAndMissingQuestionsAreRefused() throws Exception {
        ResetPasswordActivity reset = openFromLogin();
        // The domain is checked first, so this empty form stops there.
        assertEquals(null, click(reset, R.id.reset_next));
        assertEquals("域名不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_domain, "admin");
        type(reset, R.id.reset_username, "nobody");
        assertEquals(null, click(reset, R.id.reset_next));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        // A refused account leaves the second step hidden.
        assertEquals(View.GONE, reset.secondStep.getVisibility());

        reset = accountChecked("lisi");
        // This second account has no security questions, so asking for them is refused.
        assertEquals(null, click(reset, R.id.reset_problem));
        assertEquals("未设置密保问题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAnswerOrUnverifiedResetKeepsThePassword() throws Exception {
        String stored = server.store.users.get("1001").password;
        ResetProblemActivity problem = questions(accountChecked("zhangsan"));
        // With all answers empty, the first answer is the first check to fail.
        assertEquals(null, click(problem, R.id.reset_problem_validate));
        assertEquals("问题一答案不能为空", ShadowToast.getTextOfLatestToast());
        type(problem, R.id.reset_problem_answer_1, "北京");
        // Only the second answer is wrong, and that is enough for verification to fail.
        type(problem, R.id.reset_problem_answer_2, "李娜");
        type(problem, R.id.reset_problem_answer_3, "蓝色");
        assertEquals(null, click(problem, R.id.reset_problem_validate));
        assertEquals("密保验证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(problem.isFinishing());

        // Opens the password entry screen directly, with no verification done before it.
        Intent direct = new Intent(app, ResetInputActivity.class)
                .putExtra("userName", "zhangsan").putExtra("domain", "admin").putExtra("type", 0);
        ResetInputActivity input = Robolectric.buildActivity(ResetInputActivity.class, direct).setup().get();
        type(input, R.id.reset_input_first, "123456");
        type(input, R.id.reset_input_second, "123456");
        click(input, R.id.reset_input_commit);
        // The format rule is checked before verification, so an all-digit password fails on
        // format.
        assertEquals("密码不能为纯数字，必须包含英文和数字", ShadowToast.getTextOfLatestToast());
        type(input, R.id.reset_input_first, "new456");
        type(input, R.id.reset_input_second, "new456");
        click(input, R.id.reset_input_commit);
        // A valid password is still refused because no verification happened, and the stored
        // password stays as it was.
        assertEquals("请先完成密保验证", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        assertEquals(stored, server.store.users.get("1001").password);
    }
}
