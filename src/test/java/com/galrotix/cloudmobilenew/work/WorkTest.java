/*
 * Exercises CloudApi's project, task, task-message and collaboration calls against the stub
 * server's seeded work data. The tests switch between users 1002 and 1001 to check which calls the
 * server grants only to a project owner or an integrator. reply() runs one call with a fresh
 * Inbox, blocks until its Message arrives and returns only its obj. Each test casts that obj to
 * the parser type the call delivers. A refusal shows as getSuccess() being false on that object,
 * not as an exception.
 */
package com.galrotix.cloudmobilenew.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.bean.ShareDetail;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.CoopFileParser;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;
import com.galrotix.cloudmobilenew.response.FileInfoParser;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.response.NoteListHolder;
import com.galrotix.cloudmobilenew.response.ProjectParser;
import com.galrotix.cloudmobilenew.response.WorkspaceParser;
import com.galrotix.cloudmobilenew.util.CloudApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Projects, tasks and collaborations through CloudApi and its task classes against the stub server's work routes. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest extends StubServerTest {

    private CloudApi api() {
        return CloudApi.getInstance(app);
    }

    /**
     * The Consumer receives the Inbox as h, so each test passes its call as a lambda; the
     * Message's what is dropped and only obj is returned.
     */
    private static Object reply(java.util.function.Consumer<Inbox> call) throws InterruptedException {
        Inbox inbox = new Inbox();
        call.accept(inbox);
        Message msg = inbox.await();
        return msg.obj;
    }

    /**
     * Returns the first project of the list; the tests rely on the seed having exactly one they
     * care about, 年度报告.
     */
    private ProjectDetail project() throws InterruptedException {
        ProjectParser parser = (ProjectParser) reply(h -> api().getProjects(h));
        assertTrue(parser.getSuccess());
        return parser.getProjects().get(0);
    }

    /** The project list, pausing and continuing it (owner only), its progress. */
    @Test
    public void projectsListPauseAndProgress() throws Exception {
        signIn("1002");
        ProjectDetail p = project();
        assertEquals("年度报告", p.getName());
        // User 1002 can see the project but may not change its status; the same call succeeds for
        // 1001 below.
        assertFalse(((BaseResponse) reply(h -> api().updateProjectStatus(p.getId(), 2, 0, h))).getSuccess());

        signIn("1001");
        // The status starts at 1; the update to 2 and then back to 1 shows that each change is
        // stored and read back from the list.
        assertEquals(1, project().getStatus());
        assertTrue(((BaseResponse) reply(h -> api().updateProjectStatus(p.getId(), 2, 0, h))).getSuccess());
        assertEquals(2, project().getStatus());
        ProjectParser byId = (ProjectParser) reply(h -> api().getProjectById(p.getId(), h));
        assertEquals("0", byId.getProject().getStatusName());
        assertTrue(((BaseResponse) reply(h -> api().updateProjectStatus(p.getId(), 1, 0, h))).getSuccess());
        assertEquals(1, project().getStatus());
    }

    /** Files and tasks of a project, delete (refused for another's task), task status, remind, document check. */
    @Test
    public void projectFilesTasksDeleteRemindAndCheck() throws Exception {
        signIn("1002");
        ProjectDetail p = project();
        // At the project's top level the listing gives two nodes; the first, t1, is then used as
        // the parent to list that task's files.
        NoteListHolder root = (NoteListHolder) reply(h -> api().listProjectFiles(p.getId(), p.getOwnerId(), -1, "asc", -1, "fileName", p.getCreateTime(), h));
        assertEquals(2, root.getNotes().size());
        FileNode t1 = (FileNode) root.getNotes().get(0);
        ApproverDataManager tasks = (ApproverDataManager) reply(h -> api().getProjectTasks(p.getId(), h));
        assertEquals(2, tasks.getTasks().size());
        NoteListHolder t1Files = (NoteListHolder) reply(h -> api().listProjectFiles(p.getId(), t1.getNodeId(), -1, "asc", -1, "fileName", p.getCreateTime(), h));
        FileNode doc = (FileNode) t1Files.getNotes().get(0);
        // As 1002, both deleting a file of t1 and changing t1's status are refused; after 1001
        // verifies the file, both succeed.
        BaseResponse refused = (BaseResponse) reply(h -> api().deleteNodeFiles(p.getId(), t1.getTaskId(), doc.getNodeId(), t1.getNodeId(), h));
        assertFalse(refused.getSuccess());
        assertFalse(((BaseResponse) reply(h -> api().updateTaskStatus(p.getId(), t1.getTaskId(), 2, h))).getSuccess());

        signIn("1001");
        // Reminds the holder of task "t2", referred to here by literal id.
        assertTrue(((BaseResponse) reply(h -> api().noticeTaskOwner("t2", h))).getSuccess());
        assertTrue(((BaseResponse) reply(h -> api().verifyFile(p.getId(), t1.getTaskId(), doc.getFileId(), "好", 1, h))).getSuccess());
        assertTrue(((BaseResponse) reply(h -> api().updateTaskStatus(p.getId(), t1.getTaskId(), 2, h))).getSuccess());
        assertEquals(2, ((ApproverDataManager) reply(h -> api().getTasksById(t1.getTaskId(), h))).getTask().getTaskStatus());
        assertTrue(((BaseResponse) reply(h -> api().deleteNodeFiles(p.getId(), t1.getTaskId(), doc.getNodeId(), t1.getNodeId(), h))).getSuccess());
        NoteListHolder after = (NoteListHolder) reply(h -> api().listProjectFiles(p.getId(), t1.getNodeId(), -1, "asc", -1, "fileName", p.getCreateTime(), h));
        // The delete that 1002 could not do leaves t1 with no files once 1001 does it.
        assertEquals(0, after.getNotes().size());
    }

    /** Task messages, read one and delete all through the /userManage paths. */
    @Test
    public void taskMessagesReadAndDelete() throws Exception {
        signIn("1002");
        ItemsResponse list = (ItemsResponse) reply(h -> api().getTaskMessage(h));
        assertTrue(list.getSuccess());
        assertTrue(list.getItems().size() >= 2);
        List<?> items = list.getItems();
        // Joins the message codes with commas, e.g. codes a and b give "a,b", so that one call
        // deletes them all.
        StringBuilder all = new StringBuilder();
        for (Object o : items) {
            all.append(all.length() == 0 ? "" : ",").append(((MemberInfo) o).getCode());
        }
        assertTrue(((BaseResponse) reply(h -> api().deleteSystemMsg(all.toString(), h, false))).getSuccess());
        // After the delete the list is empty, not just shorter.
        assertEquals(0, ((ItemsResponse) reply(h -> api().getTaskMessage(h))).getItems().size());
    }

    /** Collaboration lists, files, editor commit, inner document, integration (integrator only). */
    @Test
    public void collaborationListsCommitAndIntegrate() throws Exception {
        signIn("1002");
        // The seed has one collaboration in the "going" list and one in "completed"; the first
        // going one, 方案撰写, is used for the rest.
        WorkspaceParser going = (WorkspaceParser) reply(h -> api().getCollabDocList("going", "asc", h));
        assertEquals(1, going.getWorkspaces().size());
        ShareDetail coop = going.getWorkspaces().get(0);
        assertEquals("方案撰写", coop.getShareName());
        assertEquals(1, ((WorkspaceParser) reply(h -> api().getCollabDocList("completed", "asc", h))).getWorkspaces().size());
        CoopFileParser files = (CoopFileParser) reply(h -> api().getEnterCoop("1", coop.getShareId(), "fileName", "asc", h));
        FileResult file = files.getCoopFiles().get(0);
        // The file's label is passed where each call expects the file, both for the editor commit
        // and for the inner-document lookups.
        assertTrue(((BaseResponse) reply(h -> api().submitDocByEditor(coop.getShareId(), "", file.getLabel(), h))).getSuccess());
        FileInfoParser inner = (FileInfoParser) reply(h -> api().findChildCooperInterDoc(coop.getShareId(), file.getLabel(), h));
        String innerId = inner.getFiles().get(0).getId();
        assertTrue(((BaseResponse) reply(h -> api().submitCooperInterDoc(coop.getShareId(), "", innerId, "0", "方案-第一章.doc", file.getLabel(), h))).getSuccess());
        // After the two commits the file has a modification record waiting for integration.
        CoopFileResponse info = (CoopFileResponse) reply(h -> api().getIntegerModifyInfo(coop.getShareId(), file.getLabel(), h));
        assertTrue(info.getCoopRecord() != null);
        // 1002 is refused as integrator; 1001 is accepted with the same arguments, and the record
        // then clears to null.
        assertFalse(((BaseResponse) reply(h -> api().submitDocByIntegrator(coop.getShareId(), "1002", "方案.doc", file.getLabel(), file.getLabel(), "2", h))).getSuccess());

        signIn("1001");
        assertTrue(((BaseResponse) reply(h -> api().submitDocByIntegrator(coop.getShareId(), "1002", "方案.doc", file.getLabel(), file.getLabel(), "2", h))).getSuccess());
        assertTrue(((CoopFileResponse) reply(h -> api().getIntegerModifyInfo(coop.getShareId(), file.getLabel(), h))).getCoopRecord() == null);
    }
}
