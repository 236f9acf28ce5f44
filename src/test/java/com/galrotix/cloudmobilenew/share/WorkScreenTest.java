/*
 * Exercises the app-home screens of MainActivity against the stub server: the project list and its
 * row menu, a project's task folders with task detail, output review and file deletion, and the
 * collaboration tabs with file commit, integrate and open. openFromAppHome builds a new
 * MainActivity, taps a grid entry, advances the clock so the page slides into app_content, and
 * returns the fragment found by tag. Rows are often built with the adapter's getView and driven by
 * constructing the menu listeners directly instead of showing popups. Results are read from
 * toasts, adapter contents and the intents of started activities.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.adapter.CooperationAdapter;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.bean.Task;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.ProjectProgressActivity;
import com.galrotix.cloudmobilenew.main.TaskCheckOutActivity;
import com.galrotix.cloudmobilenew.main.TaskDocumentCheckActivity;
import com.galrotix.cloudmobilenew.main.TaskInfoActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Work on the screens of the app-home page: projects, project files and tasks, collaborations. */
@RunWith(RobolectricTestRunner.class)
public class WorkScreenTest extends StubServerTest {

    /**
     * Replaced by every openFromAppHome call, so it always refers to the activity of the current
     * test.
     */
    private MainActivity main;

    /** From MainActivity's 应用 tab, taps a grid entry of AppHomeFragment and returns the page it slid into app_content. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openFromAppHome(int entry, String tag) {
        // Builds a fresh MainActivity on each call, so no state carries over between openings.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tap(main.findViewById(R.id.main_tab_app));
        AppHomeFragment home = (AppHomeFragment) main.adapter.getItem(1);
        tap(home.getView().findViewById(entry));
        // Advances the main looper's clock by 400 ms so posted delayed work has run before the
        // visibility and level checks.
        later(400);
        assertEquals(View.VISIBLE, home.contentLayout.getVisibility());
        // appLevel becomes 1 once a page is open, and the collaboration test expects it to drop
        // back to 0 after back is tapped.
        assertEquals(1, main.appLevel);
        // An unchecked cast to the caller's type. A wrong tag returns null, and a wrong type fails
        // at the caller's assignment.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void later(long ms) {
        // Runs main-looper tasks that fall due within the given time, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** The project list, pause and continue from the row menu (kept by the server), progress. */
    @Test
    public void projectsPauseContinueAndProgress() throws Exception {
        signIn("1001");
        WorkFragment work = openFromAppHome(R.id.app_home_work, "work");
        // User 1001 has exactly one project, "年度报告", in the stub server's data.
        idleUntil(() -> work.workAdapter.getCount() == 1);
        assertEquals("年度报告", work.workAdapter.getItem(0).getName());
        View row = work.workAdapter.getView(0, null, work.taskListView.getRefreshableView());

        row.findViewById(R.id.file_item_more).performClick(); // a row the adapter builds, not the one on screen
        // The same menu button first pauses the project: the toast reads "暂停成功", and a refresh
        // shows status 2.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.project_dialog_stop));
        idleUntil(() -> "暂停成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reloads the list so the status comes from the server and not from local state.
        work.onRefresh(work.taskListView);
        idleUntil(() -> work.workAdapter.getCount() == 1 && work.workAdapter.getItem(0).getStatus() == 2);
        assertEquals(2, work.workAdapter.getItem(0).getStatus());

        row = work.workAdapter.getView(0, null, work.taskListView.getRefreshableView());
        row.findViewById(R.id.file_item_more).performClick(); // a row the adapter builds, not the one on screen
        // Pressed again on the paused project, the button continues it: status goes back to 1 and
        // the toast reads "继续成功".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.project_dialog_stop));
        idleUntil(() -> work.workAdapter.getItem(0).getStatus() == 1);
        assertEquals("继续成功", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.file_item_more).performClick(); // a row the adapter builds, not the one on screen
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.project_dialog_jindu));
        // The progress entry starts ProjectProgressActivity with the project as a ProjectDetail
        // under "info".
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("年度报告", ((ProjectDetail) next.getSerializableExtra("info")).getName());
    }

    /** A project's task folders, a task's detail with its output and a document check, and deleting a file of a task folder. */
    @Test
    public void projectFilesTaskDetailAndDelete() throws Exception {
        signIn("1001");
        WorkFragment work = openFromAppHome(R.id.app_home_work, "work");
        idleUntil(() -> work.workAdapter.getCount() == 1);
        // Clicking the project row opens the task list layout, whose fragment is found under the
        // tag "taskList".
        work.taskListView.getRefreshableView().performItemClick(null, 0, 0);
        later(400);
        assertEquals(View.VISIBLE, work.taskListLayout.getVisibility());
        WorkTaskListFragment tasks = (WorkTaskListFragment) main.getSupportFragmentManager().findFragmentByTag("taskList");
        idleUntil(() -> tasks.itemAdapter.getCount() == 2);
        FileNode folder = tasks.itemAdapter.getItem(0);
        assertEquals("数据汇总", folder.getFileName());
        assertTrue(folder.getMtime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")); // shown as it comes

        // the row menu's "任务详情" (what showItemMenu hands the popup)
        View row = tasks.itemAdapter.getView(0, null, tasks.listView.getRefreshableView());
        // Action 1, "任务详情", starts TaskInfoActivity with the folder's Task under "info".
        new ItemClickListener(tasks, 0, true, row, folder).onSelected(1, "任务详情");
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("数据汇总", ((Task) next.getSerializableExtra("info")).getTaskName());

        // 产出 on the task's detail lists the task's files; the project owner checks one of them
        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, next).setup().get();
        // task_output starts TaskCheckOutActivity. The test builds that activity from the recorded
        // intent and keeps the controller so it can pause and resume it later.
        tap(info.findViewById(R.id.task_output));
        ActivityController<TaskCheckOutActivity> output = Robolectric.buildActivity(TaskCheckOutActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        TaskListFragment outputList = (TaskListFragment) output.get().getSupportFragmentManager().findFragmentById(R.id.checkout_tasklist);
        idleUntil(() -> outputList.adapter.getCount() == 1);
        FileNode outputDoc = outputList.adapter.getItem(0);
        assertEquals("汇总表.doc", outputDoc.getFileName());
        new FileItemActionCallback(outputList, 1, false, row, outputDoc).onSelected(2, "更多"); // select it
        // With the file selected, the bottom check button starts TaskDocumentCheckActivity.
        // Committing a comment there closes that screen and shows "审核成功".
        tap(outputList.getView().findViewById(R.id.work_tasklist_bottom_check));
        TaskDocumentCheckActivity check = Robolectric.buildActivity(TaskDocumentCheckActivity.class,
                shadowOf(output.get()).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.task_doccheck_yijian)).setText("数据齐全");
        tap(check.findViewById(R.id.task_doccheck_commit));
        idleUntil(check::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the output screen triggers its reload, after which the file's
        // verifyStatus reads 1.
        output.pause().resume(); // back on the output screen, which reloads
        idleUntil(() -> outputList.adapter.getCount() == 1 && outputList.adapter.getItem(0).getVerifyStatus() == 1);
        assertEquals(1, outputList.adapter.getItem(0).getVerifyStatus());

        // Clicking the first folder row enters it, so the list then holds only "汇总表.doc".
        tasks.listView.getRefreshableView().performItemClick(null, 0, 0);
        idleUntil(() -> tasks.itemAdapter.getCount() == 1);
        FileNode doc = tasks.itemAdapter.getItem(0);
        assertEquals("汇总表.doc", doc.getFileName());
        // The row passed here is the folder row built earlier. Only the action and the FileNode
        // decide the selection.
        new ItemClickListener(tasks, 1, true, row, doc).onSelected(1, "更多"); // select it
        tap(tasks.getView().findViewById(R.id.work_tasklist_bottom_delete));
        // Confirms through the fragment's confirmDialog field, and the list then shows the
        // empty-state tips text.
        click(tasks.confirmDialog, R.id.deletedialog_sure);
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> tasks.itemAdapter.getCount() == 0 && "工作项目文件列表为空".equals(tasks.tipsView.getText().toString()));
        assertEquals(0, tasks.itemAdapter.getCount());
    }

    /**
     * Takes the pager's child view at the given index, so it relies on the child order matching
     * the page order.
     */
    private static CooperationAdapter listOnPage(CoopTabsFragment coop, int page) {
        View pager = coop.getView().findViewById(R.id.hezuo_viewpager);
        View pageView = ((android.view.ViewGroup) pager).getChildAt(page);
        ListView list = ((PullToRefreshListView) pageView.findViewById(R.id.hezuo_jinxing_list)).getRefreshableView();
        return (CooperationAdapter) list.getAdapter();
    }

    /** The ongoing tab lists the going collaboration, the completed tab (loaded when shown) the completed one; back closes the page. */
    @Test
    public void collaborationsOngoingAndCompleted() throws Exception {
        signIn("1002");
        CoopTabsFragment coop = openFromAppHome(R.id.app_home_xiezuo, "hezuo");
        // Waits for both pager children to exist and the ongoing list to hold its one
        // collaboration.
        idleUntil(() -> coop.getView().findViewById(R.id.hezuo_viewpager) != null
                && ((android.view.ViewGroup) coop.getView().findViewById(R.id.hezuo_viewpager)).getChildCount() == 2
                && listOnPage(coop, 0).getCount() == 1);
        assertEquals("方案撰写", listOnPage(coop, 0).getItem(0).getShareName());
        // appSubPage is 2 on the ongoing tab and becomes 7 after the second tab is tapped.
        assertEquals(2, main.appSubPage);

        tap(coop.getView().findViewById(R.id.hezuo_tabbar_2));
        assertEquals(7, main.appSubPage);
        // The completed page loads when it becomes visible; support-v4 r7's pager adapter does not
        // yet pass that hint on (later versions call it from setPrimaryItem), so it is given here.
        CooperateProgressFragment completed = (CooperateProgressFragment) main.getSupportFragmentManager().findFragmentById(R.id.hezuo_viewpager);
        completed.setUserVisibleHint(true);
        idleUntil(() -> listOnPage(coop, 1).getCount() == 1);
        assertEquals("旧协作", listOnPage(coop, 1).getItem(0).getShareName());

        // Back closes the page: appLevel returns to 0, the content layout is GONE and the "hezuo"
        // fragment is removed.
        tap(coop.getView().findViewById(R.id.hezuo_back));
        later(400);
        assertEquals(0, main.appLevel);
        assertEquals(View.GONE, ((AppHomeFragment) main.adapter.getItem(1)).contentLayout.getVisibility());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("hezuo"));
    }

    /** A collaboration's files, commit as editor, then integrate (入库) as the integrator. */
    @Test
    public void collaborationFilesCommitAndIntegrate() throws Exception {
        signIn("1001");
        CollabFileFragment files = openCollabFiles();
        assertEquals("方案.doc", files.fileAdapter.getItem(0).getFile().getFileName());
        // User 1001 has role 3 in this collaboration, which allows both the commit and the
        // integrate steps below.
        assertEquals(3, files.userRole);

        // long press → "提交协作" → "提交当前文档"
        new CoopPermissionListener(files, files.fileAdapter.getItem(0), 0).onSelected(0, "提交协作");
        // The commit choice dialog is held in the loadingDialog field, and
        // "commit_dialog_dangqian" commits the current document.
        tap(files.loadingDialog.findViewById(R.id.commit_dialog_dangqian));
        idleUntil(() -> "提交协作成功".equals(ShadowToast.getTextOfLatestToast()));

        // select it, 入库, "已整合版本"
        new CoopPermissionListener(files, files.fileAdapter.getItem(0), 0).onSelected(1, "更多");
        tap(files.getView().findViewById(R.id.hezuo_filelist_bottom_ruku));
        // submitDialog is created only by the 入库 tap, so the test waits until it exists and is
        // showing.
        idleUntil(() -> files.submitDialog != null && files.submitDialog.isShowing());
        tap(files.submitDialog.findViewById(R.id.ruku_dialog_has));
        idleUntil(() -> "整合文档签入库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("整合文档签入库成功", ShadowToast.getTextOfLatestToast());
    }

    /** From the ongoing list, opens the collaboration's file list (CollabFileFragment "qunList") once it holds its file. */
    private CollabFileFragment openCollabFiles() throws InterruptedException {
        CoopTabsFragment coop = openFromAppHome(R.id.app_home_xiezuo, "hezuo");
        // The same readiness wait as in the ongoing-tab test, followed by a click on the first
        // ongoing row to open its file list.
        idleUntil(() -> ((android.view.ViewGroup) coop.getView().findViewById(R.id.hezuo_viewpager)).getChildCount() == 2
                && listOnPage(coop, 0).getCount() == 1);
        View pager = coop.getView().findViewById(R.id.hezuo_viewpager);
        ((PullToRefreshListView) ((android.view.ViewGroup) pager).getChildAt(0).findViewById(R.id.hezuo_jinxing_list))
                .getRefreshableView().performItemClick(null, 0, 0);
        later(400);
        assertEquals(View.VISIBLE, coop.listContainer.getVisibility());
        CollabFileFragment files = (CollabFileFragment) main.getSupportFragmentManager().findFragmentByTag("qunList");
        // Returns only once the file list has loaded its single file.
        idleUntil(() -> files.fileAdapter.getCount() == 1);
        return files;
    }

    /** Tapping a collaboration file that is no image opens it: /cooperation/downCoopFile saves its bytes in the cache. */
    @Test
    public void tappingACollaborationFileDownloadsAndOpensIt() throws Exception {
        // External storage must be mounted because the file is saved under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("1001");
        CollabFileFragment files = openCollabFiles();
        FileResult doc = files.fileAdapter.getItem(0);
        ListView list = files.listView.getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity so the click goes to the exact adapter position of that
            // FileResult.
            if (list.getAdapter().getItem(i) == doc) {
                files.onItemClick(list, null, i, i);
            }
        }
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        String id = doc.getFile().getId();
        File saved = new File(Environment.getExternalStorageDirectory(), "xinghe/cache/" + id + "/" + doc.getFile().getFileName());
        assertEquals(Uri.fromFile(saved), shadowOf(main).getNextStartedActivity().getData());
        assertArrayEquals(server.files.get(id).bytes, Files.readAllBytes(saved.toPath()));
    }
}
