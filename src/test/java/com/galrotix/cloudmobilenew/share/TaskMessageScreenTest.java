package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.main.TaskMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J29 on the screen WorkFragment's work_task button opens: list, mark all read, delete all. */
@RunWith(RobolectricTestRunner.class)
public class TaskMessageScreenTest extends StubServerTest {

    @Test
    public void listMarkAllReadAndDeleteAll() throws Exception {
        signIn("1002");
        TaskMessageActivity activity = Robolectric.buildActivity(TaskMessageActivity.class,
                new Intent(app, TaskMessageActivity.class)).setup().get();
        TaskMessageFragment fragment = (TaskMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("messageList");
        idleUntil(() -> fragment.adapter.getCount() == 2);
        assertEquals(false, fragment.adapter.getItem(0).isEnabled());

        fragment.selectAll();
        fragment.markSelectedRead(); // the confirm dialog's "确定" hands on to MessageConfirmListener
        new MessageConfirmListener(fragment, 2).onConfirm();
        idleUntil(() -> fragment.adapter.getCount() == 2 && fragment.adapter.getItem(0).isEnabled() && fragment.adapter.getItem(1).isEnabled());

        fragment.selectAll();
        fragment.deleteSelected();
        new MessageConfirmListener(fragment, 1).onConfirm();
        idleUntil(() -> fragment.adapter.getCount() == 0);
        assertEquals(0, fragment.adapter.getCount());
    }
}
