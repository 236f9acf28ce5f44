/*
 * Drives the message page of the main screen under Robolectric against a stub server that is
 * restarted from its seed before every test. Helpers sign in as 1001, choose the 消息 tab, pull a
 * list until it holds an exact row count, click rows, and build whatever activity the click asked
 * for so its detail screen can be checked. The tests cover reading and answering group
 * invitations, opening notices and announcements with their attachments, the badge and tab
 * markers, and the server refusing another user's receipt or an unknown attachment path. Every
 * wait goes through idleUntil, so background loads finish before any assertion reads a view.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.NotiTongzhiActivity;
import com.galrotix.cloudmobilenew.main.NotiXiaoxiActivity;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/**
 * Messages, notices, announcements and the unread counts, through MainActivity's page 2
 * (NotiFragment) against the stub server's seed (user 1001: 3 messages, one a group invitation;
 * notices n1 with an attachment and n2; announcement n3 with an attachment).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends StubServerTest {

    @Before
    public void freshServer() throws Exception {
        // every test starts from the seed: the server's store is per server
        server.stop();
        // A new server instance brings back the seeded store, so changes made by an earlier test
        // (a deleted invitation, a read notice) cannot leak into this one.
        server = AppServer.start();
        // The app reads the server address from its preferences, so it is pointed at the new
        // instance rather than the stopped one.
        PrefsHelper.getInstance(app).put("serverAddress", server.address());
        // Attachment downloads write under external storage, which must report mounted for them to
        // proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared so assertions on the latest toast only see toasts raised by this test.
        ShadowToast.reset();
    }

    /** The main screen on the 消息 tab, once choosing the tab has loaded its message list. */
    private MainActivity openNotiPage() throws Exception {
        signIn("1001");
        // setup() runs the activity through create, start and resume, after signing in, so the
        // main screen is fully up before the tab is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        return chooseNotiTab(main);
    }

    private MainActivity chooseNotiTab(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.main_tab_noti));
        ListView messages = ((PullToRefreshListView) main.findViewById(R.id.noti_xiaoxi_list)).getRefreshableView();
        // Choosing the tab starts the first message load; waiting for rows keeps later pulls from
        // racing that load.
        idleUntil(() -> messages.getAdapter().getCount() > 0);
        return main;
    }

    /** Pulls a list down to refresh and waits until it shows rows. */
    private static ListView pull(MainActivity main, int listId, int rows) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(listId);
        list.setRefreshing();
        ListView listView = list.getRefreshableView();
        // Both conditions are needed: the count alone could match rows left from the previous
        // load. For example, after the invitation is accepted the wait holds until the list drops
        // from 3 rows to 2.
        idleUntil(() -> !list.isRefreshing() && listView.getAdapter().getCount() == rows);
        // Fails here with the actual count if the wait ended without reaching it.
        assertEquals(rows, listView.getAdapter().getCount());
        return listView;
    }

    private static MemberInfo row(ListView listView, int position) {
        return (MemberInfo) listView.getAdapter().getItem(position);
    }

    private static void click(ListView listView, int position) {
        // A fresh row view is built with a null convertView so the click listener receives a real
        // view; position doubles as the row id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** Starts the screen the last click asked for. */
    private static <T extends android.app.Activity> ActivityController<T> next(MainActivity main, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each click's intent is read
        // once; the class check fails fast if the click opened another screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Accepting and refusing both go through a confirmation dialog; the request is only sent
        // once its sure button is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_sure));
    }

    @Test
    public void messagesOpenMarksReadAcceptsInvitationAndDeletesIt() throws Exception {
        MainActivity main = openNotiPage();
        ListView list = pull(main, R.id.noti_xiaoxi_list, 3);
        // Position 1 of the three seeded messages is the group invitation.
        MemberInfo invitation = row(list, 1);
        // The message row carries the sender in createTime and the read state in enabled; the
        // seeded invitation starts unread.
        assertEquals("李四", invitation.getCreateTime());
        assertFalse(invitation.isEnabled());

        click(list, 1);
        // Marking the message read happens in the background after the click, so the row is waited
        // on before the detail screen is checked.
        idleUntil(() -> row(list, 1).isEnabled());
        assertTrue(row(list, 1).isEnabled());
        NotiXiaoxiActivity detail = next(main, NotiXiaoxiActivity.class).get();
        assertEquals("李四邀请您加入讨论组“财务组”", text(detail, R.id.xiaoxi_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.xiaoxi_accept).getVisibility());

        tap(detail.findViewById(R.id.xiaoxi_accept));
        confirmDialog();
        // Accepting closes the detail screen once the server replies, and the accept button is
        // hidden.
        idleUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.xiaoxi_accept).getVisibility());

        // The accepted invitation leaves the list, so 3 rows become 2 and message m3 moves up from
        // position 2 to position 1.
        pull(main, R.id.noti_xiaoxi_list, 2);
        assertEquals("m3", row(list, 1).getCode());
    }

    @Test
    public void noticesOpenWithContentDownloadAttachmentAndMarkRead() throws Exception {
        MainActivity main = openNotiPage();
        tap(main.findViewById(R.id.noti_tabbar_2));
        ListView list = pull(main, R.id.noti_tongzhi_list, 2);
        // The two notices are picked by title rather than by position, so the test does not depend
        // on their order.
        int first = "年终总结提交通知".equals(row(list, 0).getName()) ? 0 : 1;
        assertTrue(row(list, first).isHidden());

        click(list, first);
        NotiTongzhiActivity detail = next(main, NotiTongzhiActivity.class).get();
        idleUntil(() -> text(detail, R.id.tongzhi_title).length() > 0);
        assertEquals("年终总结提交通知", text(detail, R.id.tongzhi_title));
        assertEquals("请各部门于月底前提交年终总结。", text(detail, R.id.tongzhi_content));
        GridView attachments = (GridView) detail.findViewById(R.id.tongzhi_fujian);
        assertEquals(1, attachments.getAdapter().getCount());

        attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
        // The expected download target, under external storage, named after the attachment.
        File saved = new File(Environment.getExternalStorageDirectory(), "acme/cache/总结模板.txt");
        // The view intent is started only after the file is saved, so waiting for it also waits
        // for the write.
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("一、工作回顾\n二、明年计划\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

        // Opening the notice reloads the list, so the wait needs both rows back and that notice
        // marked read.
        idleUntil(() -> list.getAdapter().getCount() == 2 && findRow(list, "年终总结提交通知").isEnabled());
        assertTrue(findRow(list, "年终总结提交通知").isEnabled());
        assertFalse(findRow(list, "系统维护通知").isEnabled());
        // one notice is still unread: the notices tab keeps its marker
        idleUntil(() -> main.findViewById(R.id.noti_tabbar_2_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noti_tabbar_2_tips).getVisibility());
    }

    private static MemberInfo findRow(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(row(list, i).getName())) {
                return row(list, i);
            }
        }
        // Returns an empty bean instead of null so the wait conditions can call isEnabled while
        // the list is still reloading.
        return new MemberInfo();
    }

    @Test
    public void announcementsOpenAndUnreadCountsShowOnPageAndTabBar() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The main screen fills the badge on its own, before the message tab is ever chosen.
        idleUntil(() -> "4".equals(text(main, R.id.main_noti_badge)));
        // 2 unread messages + 2 unread notices (announcements are read on the phone only)
        assertEquals("4", text(main, R.id.main_noti_badge));
        chooseNotiTab(main);

        tap(main.findViewById(R.id.noti_tabbar_3));
        // The seed has a single announcement.
        ListView list = pull(main, R.id.noti_gonggao_list, 1);
        assertEquals("元旦放假公告", row(list, 0).getName());
        click(list, 0);
        // Announcements open in the same detail screen as notices.
        NotiTongzhiActivity detail = next(main, NotiTongzhiActivity.class).get();
        idleUntil(() -> text(detail, R.id.tongzhi_title).length() > 0);
        assertEquals("元旦放假三天。", text(detail, R.id.tongzhi_content));
        assertEquals(1, ((GridView) detail.findViewById(R.id.tongzhi_fujian)).getAdapter().getCount());

        // the page's own counts: the message tab's marker follows /userManage/newMsgCount
        pull(main, R.id.noti_xiaoxi_list, 3);
        // The marker is set after the counts come back from the server, so it is waited on.
        idleUntil(() -> main.findViewById(R.id.noti_tabbar_1_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noti_tabbar_1_tips).getVisibility());
    }

    @Test
    public void rejectedInvitationCanNotBeAnsweredAgain() throws Exception {
        MainActivity main = openNotiPage();
        ListView list = pull(main, R.id.noti_xiaoxi_list, 3);
        click(list, 1);
        NotiXiaoxiActivity detail = next(main, NotiXiaoxiActivity.class).get();
        tap(detail.findViewById(R.id.xiaoxi_refuse));
        confirmDialog();
        // The refusal is confirmed only by a toast, so the test waits for one before checking the
        // screen.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("拒绝邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.xiaoxi_accept).getVisibility());

        // the answered invitation no longer offers accept/refuse, and the server refuses a second answer
        pull(main, R.id.noti_xiaoxi_list, 3);
        // After the refresh, the answered invitation's row carries sort 99, and its detail screen
        // no longer shows the accept button.
        assertEquals(99, row(list, 1).getSort());
        click(list, 1);
        NotiXiaoxiActivity again = next(main, NotiXiaoxiActivity.class).get();
        assertEquals(View.GONE, again.findViewById(R.id.xiaoxi_accept).getVisibility());
        Inbox inbox = new Inbox();
        // Answers the same invitation again through CloudApi directly, since the screen no longer
        // offers the buttons; the reply arrives as the obj of the Message that Inbox captures.
        CloudApi.getInstance(app).saveUserForGroup(inbox, "502", "1");
        BaseResponse reply = (BaseResponse) inbox.await().obj;
        assertFalse(reply.getSuccess());
        assertEquals("邀请不存在或已处理", reply.getMessage());
    }

    @Test
    public void otherUsersReceiptsAndUnknownAttachmentsAreRefused() throws Exception {
        signIn("1001");
        Inbox read = new Inbox();
        // R2 is user 1002's copy of notice n1
        CloudApi.getInstance(app).readNotice("R2", read);
        assertEquals("通知不存在", ((BaseResponse) read.await().obj).getMessage());

        File dir = new File(Environment.getExternalStorageDirectory(), "acme/cache");
        Inbox download = new Inbox();
        // No attachment exists at this path, so the server answers 404.
        CloudApi.getInstance(app).downloadAttachment(dir.getPath(), "/notice/n9/x.txt", "x.txt", download);
        // A what of 0 signals the failed download, and the first message carries the error text.
        assertEquals(0, download.await().what);
        assertEquals("页面404错误", download.messages.get(0).obj);
        // The failed download leaves no file behind in the cache directory.
        assertFalse(new File(dir, "x.txt").exists());
    }
}
