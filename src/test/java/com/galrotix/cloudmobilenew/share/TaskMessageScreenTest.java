/*
 * Signs in as 1002, starts TaskMessageActivity and checks its "messageList" fragment against the
 * stub server's two messages. Both items start disabled, and one row's text is "请尽快提交初稿". Clicking
 * that row starts a detail screen whose NodeInfo owner carries the same text. Selecting all and
 * marking them read leaves both items enabled, and selecting all and deleting empties the list.
 * The confirm dialog is skipped by building MessageConfirmListener directly with the fragment and
 * an action code.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.NodeInfo;
import com.galrotix.cloudmobilenew.main.TaskMessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen WorkFragment's work_task button opens: list with each message's text, its detail, mark all read, delete all. */
@RunWith(RobolectricTestRunner.class)
public class TaskMessageScreenTest extends StubServerTest {

    @Test
    public void listMarkAllReadAndDeleteAll() throws Exception {
        signIn("1002");
        TaskMessageActivity activity = Robolectric.buildActivity(TaskMessageActivity.class,
                new Intent(app, TaskMessageActivity.class)).setup().get();
        TaskMessageFragment fragment = (TaskMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("messageList");
        idleUntil(() -> fragment.adapter.getCount() == 2);
        // isEnabled is the flag that marking read changes, so it must be false before that step.
        assertEquals(false, fragment.adapter.getItem(0).isEnabled());
        // each row and the detail show the message's text
        ListView list = fragment.listView.getRefreshableView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView inflates a fresh row, so the text is read without
            // depending on which rows are on screen.
            texts.add(((TextView) fragment.adapter.getView(i, null, list).findViewById(R.id.noti_item_content)).getText().toString());
        }
        assertTrue(texts.contains("请尽快提交初稿"));
        // onItemClick takes a ListView position, which is the adapter index plus the header count.
        // For example, adapter index 1 with one header gives row 2.
        int row = texts.indexOf("请尽快提交初稿") + list.getHeaderViewsCount();
        fragment.onItemClick(list, null, row, row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("请尽快提交初稿", ((NodeInfo) detail.getSerializableExtra("content")).getOwner());

        fragment.selectAll();
        fragment.markSelectedRead(); // the confirm dialog's "确定" hands on to MessageConfirmListener
        // In this test code 2 drives marking read and code 1 drives deletion.
        new MessageConfirmListener(fragment, 2).onConfirm();
        idleUntil(() -> fragment.adapter.getCount() == 2 && fragment.adapter.getItem(0).isEnabled() && fragment.adapter.getItem(1).isEnabled());

        fragment.selectAll();
        fragment.deleteSelected();
        new MessageConfirmListener(fragment, 1).onConfirm();
        // After deletion the adapter must become empty, not merely shrink.
        idleUntil(() -> fragment.adapter.getCount() == 0);
        assertEquals(0, fragment.adapter.getCount());
    }
}
