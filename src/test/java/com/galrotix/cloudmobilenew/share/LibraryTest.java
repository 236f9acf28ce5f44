/*
 * Covers the enterprise library flows against a stub server that is restarted before every test.
 * Each test signs in as the acting user and then opens either the library page inside MainActivity
 * or a single screen launched directly with its extras. It drives that screen through dialogs,
 * toasts and list adapters, then checks the result in the server's FileStore. Approval tests chain
 * their calls: applyAs1002 creates an application, the manager audits it, and the applicant
 * extracts it or cancels it. Every signIn changes the acting user, so the order of signIn calls
 * decides who each request runs as.
 */
package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.adapter.WenkuFileListAdapter;
import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.bean.FileListResult;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.FujianActivity;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.OutShenheActivity;
import com.galrotix.cloudmobilenew.main.PingjiaActivity;
import com.galrotix.cloudmobilenew.main.ShenQingInfoActivity;
import com.galrotix.cloudmobilenew.main.ShenheActivity;
import com.galrotix.cloudmobilenew.main.TiquActivity;
import com.galrotix.cloudmobilenew.main.UploadFileActivity;
import com.galrotix.cloudmobilenew.main.WenkuSearchActivity;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.FileStore;

/**
 * The enterprise library (WenkuFragment on the cloud-files page), search, export, comments,
 * attachments and approvals against the stub server's seed (libraries 1 制度文库 free export, 2 合同文库
 * export by approval, 3 人事文库 where 李四 may not export; 张三 1001 manages all three).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends StubServerTest {

    /**
     * Replaces the class-wide server so that library edits, approvals and uploads from one test
     * cannot leak into the next. The app reads the server address from prefs, so the new address
     * must be stored there.
     */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        server = AppServer.start();
        PrefsHelper.getInstance(app).put("serverAddress", server.address());
        // Uploads, downloads and extraction use external storage, which has to be reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears old toasts so that assertions on the latest toast only see this test's messages.
        ShadowToast.reset();
    }

    /** MainActivity with the library page open as YunfileFragment opens it ("wenku" in the content frame). */
    private WenkuFragment openLibraries(String userId) throws Exception {
        signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Puts the main screen at level 1 and lays out its content before the library page is
        // added over it.
        main.yunfileLevel = 1;
        main.setupContentLayout();
        WenkuFragment wenku = new WenkuFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wenku, "wenku").commit();
        // Runs the add at once so the fragment's view and adapter exist before the wait below
        // reads them.
        main.getSupportFragmentManager().executePendingTransactions();
        idleUntil(() -> wenku.adapter.getCount() > 0);
        return wenku;
    }

    /** Opens a library of the list and waits for its root folder. */
    private WenkuFileListFragment openLibrary(WenkuFragment wenku, String name) throws Exception {
        ListView list = (ListView) wenku.getView().findViewById(R.id.wenku_list);
        for (int i = 0; i < wenku.adapter.getCount(); i++) {
            if (name.equals(wenku.adapter.getItem(i).getName())) {
                // Clicks every row whose name matches; names are unique in the seed, so exactly
                // one library opens.
                list.performItemClick(null, i, i);
            }
        }
        // Opening a library adds the file list under the tag wenkuFilelist; executing pending
        // transactions makes it findable right away.
        wenku.activity.getSupportFragmentManager().executePendingTransactions();
        WenkuFileListFragment files = (WenkuFileListFragment) wenku.activity.getSupportFragmentManager().findFragmentByTag("wenkuFilelist");
        idleUntil(() -> files.adapter.getCount() > 0);
        return files;
    }

    /**
     * Rows are matched by getOwnerId, which holds the shown name in this adapter. A missing name
     * fails the test instead of returning -1.
     */
    private static int row(WenkuFileListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getOwnerId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Marks one row selected as a long press does and enters select mode. */
    private static void select(WenkuFileListFragment files, String name) {
        // Sets the selected flag directly, then puts both the activity and the fragment into
        // selection mode so the bottom bar acts on that row.
        files.adapter.getItem(row(files.adapter, name)).setSelected(true);
        files.activity.enterSelectMode();
        files.enterSelectionMode();
    }

    /**
     * Scans the whole store by space and name and skips recycled nodes, so a deleted node reads as
     * null. The first match in iteration order is returned.
     */
    private static FileStore.Node node(String space, String name) {
        for (FileStore.Node n : server.files.nodes.values()) {
            if (n.space.equals(space) && n.name.equals(name) && !n.recycled) {
                return n;
            }
        }
        return null;
    }

    private static void type(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    private static void click(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void librariesAreListedForAMember() throws Exception {
        WenkuFragment wenku = openLibraries("1002");
        // A plain member sees all three seeded libraries in seed order, each with its updater's
        // name.
        assertEquals(3, wenku.adapter.getCount());
        assertEquals("制度文库", wenku.adapter.getItem(0).getName());
        assertEquals("张三", wenku.adapter.getItem(0).getUpdateBy());
    }

    @Test
    public void managerBrowsesCreatesRenamesAndDeletesInALibrary() throws Exception {
        WenkuFileListFragment files = openLibrary(openLibraries("1001"), "制度文库");
        assertEquals(2, files.adapter.getCount());
        assertEquals("1111111", files.adapter.getItem(0).getCreateTime());

        // Menu choice 2 opens the create dialog, which is filled through its filename field.
        new MoreMenuListener(files).onSelected(2, "");
        type(R.id.createdialog_filename, "通知");
        click(R.id.createdialog_sure);
        idleUntil(() -> files.adapter.getCount() == 3);
        assertNotNull(node("lib:1", "通知"));

        // Renaming keeps the extension, so typing 员工守则 stores 员工守则.txt.
        select(files, "员工手册.txt");
        tap(files.getView().findViewById(R.id.wenku_filelist_bottom_more));
        tap(files.getView().findViewById(R.id.wenku_filelist_bottom_rename));
        type(R.id.createdialog_filename, "员工守则");
        click(R.id.createdialog_sure);
        idleUntil(() -> node("lib:1", "员工守则.txt") != null);
        assertNotNull(node("lib:1", "员工守则.txt"));

        // Waits for the relist after the rename, with the renamed file as the third row, so the
        // next selection lands on fresh row objects.
        idleUntil(() -> files.adapter.getCount() == 3 && files.adapter.getItem(2).getOwnerId().equals("员工守则.txt"));
        select(files, "通知");
        tap(files.getView().findViewById(R.id.wenku_filelist_bottom_more));
        tap(files.getView().findViewById(R.id.wenku_filelist_bottom_delete));
        // Deletion uses the same more menu. Afterwards node returns null because it skips recycled
        // nodes.
        click(R.id.deletedialog_sure);
        idleUntil(() -> files.adapter.getCount() == 2);
        assertNull(node("lib:1", "通知"));
    }

    @Test
    public void memberWithoutRightsIsRefusedNewFolderAndExport() throws Exception {
        WenkuFileListFragment files = openLibrary(openLibraries("1002"), "人事文库");
        new MoreMenuListener(files).onSelected(2, "");
        // The toast is asserted without idling, so the refusal is decided on the screen before any
        // request.
        assertEquals("没有权限新建文件夹！", ShadowToast.getTextOfLatestToast());
        select(files, "薪酬表.txt");
        files.exportSelected();
        assertEquals("没有权限出库！", ShadowToast.getTextOfLatestToast());
        // The refused export leaves nothing on the member's disk.
        assertNull(node("disk:1002", "薪酬表.txt"));
    }

    @Test
    public void searchFindsLibraryFilesByName() throws Exception {
        signIn("1002");
        ProjectInfo2 lib = new ProjectInfo2();
        lib.setId("1");
        lib.setName("制度文库");
        lib.setCreateTime("1001");
        SearchQuery root = new SearchQuery();
        root.setSortOrder("1");
        root.setKeyword("fileName");
        root.setSortField("asc");
        root.setSubtitle("/电子文库/制度文库");
        // The search screen receives the library, the key, a permission string and a root query
        // whose subtitle is the library's path.
        Intent intent = new Intent(app, WenkuSearchActivity.class).putExtra("wenkuInfo", lib).putExtra("searchKey", "考勤")
                .putExtra("rootPermission", "1100001").putExtra("para", root);
        WenkuSearchActivity search = launch(WenkuSearchActivity.class, intent);
        // Lets the results fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        WenkuFileListFragment3 results = (WenkuFileListFragment3) search.getSupportFragmentManager().findFragmentByTag("wenkuSearchOutFilelist");
        idleUntil(() -> results.fileAdapter.getCount() == 1);
        assertEquals("考勤制度.txt", results.fileAdapter.getItem(0).getFileObject().getFileName());
        // Back on the results screen closes the search screen at once.
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void exportWithoutAuditCopiesToMyCloud() throws Exception {
        signIn("1002");
        FileStore.Node handbook = node("lib:1", "员工手册.txt");
        // With type 1 and the node id as applyId, the file is extracted straight from a library
        // that needs no approval.
        TiquActivity tiqu = launch(TiquActivity.class, new Intent(app, TiquActivity.class)
                .putExtra("applyId", handbook.id).putExtra("sourcePath", "/电子文库/制度文库").putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        tap(tiqu.findViewById(R.id.tiqu_bottom_move));
        idleUntil(() -> tiqu.isFinishing());
        assertEquals("出库成功", ShadowToast.getTextOfLatestToast());
        // The copy on 1002's disk holds the seeded contents of the handbook.
        assertEquals("欢迎加入公司", new String(node("disk:1002", "员工手册.txt").bytes, "UTF-8"));
    }

    @Test
    public void exportFromAuditedLibraryAppliesWithAReason() throws Exception {
        WenkuFileListFragment files = openLibrary(openLibraries("1002"), "合同文库");
        select(files, "合同模板.txt");
        // This library needs approval, so export first asks for confirmation and then opens a
        // reason dialog.
        tap(files.getView().findViewById(R.id.wenku_filelist_bottom_chuku));
        click(R.id.deletedialog_sure);
        type(R.id.chukudialog_reason, "投标需要");
        tapInDialog(R.id.chukudialog_sure);
        idleUntil(() -> "申请出库成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("申请出库成功！", ShadowToast.getTextOfLatestToast());
        // the manager now has it pending
        List<FileListResult> pending = pendingOf("1001");
        assertEquals(1, pending.size());
        // The reason comes back through getParentId of the pending row.
        assertEquals("投标需要", pending.get(0).getParentId());
    }

    /** A user's pending applications as the app reads them (/company/getCompanyPend). */
    private List<FileListResult> pendingOf(String userId) throws Exception {
        // Leaves userId signed in, so callers must sign in again as whoever acts next.
        signIn(userId);
        Inbox inbox = new Inbox();
        CloudApi.getInstance(app).getCompanyPend(inbox);
        return ((ApprovalParser) inbox.await().obj).getApprovals();
    }

    @Test
    public void commentsAreListedAndAdded() throws Exception {
        signIn("1002");
        FileStore.Node handbook = node("lib:1", "员工手册.txt");
        PingjiaActivity pingjia = launch(PingjiaActivity.class, new Intent(app, PingjiaActivity.class)
                .putExtra("relatedId", handbook.id).putExtra("titleName", handbook.name));
        // The empty-list tip appears first, which shows the first load has finished before the
        // comment is sent.
        idleUntil(() -> "评价列表为空".equals(text(pingjia, R.id.pingjia_tips)));
        ((EditText) pingjia.findViewById(R.id.pingjia_send_content)).setText("写得很清楚");
        tap(pingjia.findViewById(R.id.pingjia_send));
        idleUntil(() -> ((PullToRefreshListView) pingjia.findViewById(R.id.pingjia_list)).getRefreshableView().getAdapter().getCount() == 1);
        ListView list = ((PullToRefreshListView) pingjia.findViewById(R.id.pingjia_list)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());
        // The input box is emptied after a successful send.
        assertEquals("", text(pingjia, R.id.pingjia_send_content));
    }

    @Test
    public void attachmentsAreListedRenamedAndDeleted() throws Exception {
        signIn("1001");
        FileStore.Node handbook = node("lib:1", "员工手册.txt");
        FujianActivity fujian = launch(FujianActivity.class, new Intent(app, FujianActivity.class)
                .putExtra("hostFileId", handbook.id).putExtra("titleName", handbook.name).putExtra("permission", "1111111")
                .putExtra("auditType", 0).putExtra("managerId", "1001").putExtra("parentPath", "/电子文库/制度文库"));
        ListView list = ((PullToRefreshListView) fujian.findViewById(R.id.fujian_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        ((FileInfo2) list.getAdapter().getItem(0)).setFolder(true);
        fujian.bindServices();
        tap(fujian.findViewById(R.id.fujian_bottom_rename));
        type(R.id.createdialog_filename, "附录一");
        click(R.id.createdialog_sure);
        // Attachments live in a space named after the host file's id, and rename keeps the
        // extension here too.
        idleUntil(() -> node("libattach:" + handbook.id, "附录一.txt") != null);
        assertNotNull(node("libattach:" + handbook.id, "附录一.txt"));

        // Waits for both the success toast and the relisted single row, so the flag below is set
        // on the new row.
        idleUntil(() -> "重命名成功！".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
        ((FileInfo2) list.getAdapter().getItem(0)).setFolder(true);
        fujian.bindServices();
        tap(fujian.findViewById(R.id.fujian_bottom_delete));
        click(R.id.deletedialog_sure);
        idleUntil(() -> "删除附件成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(node("libattach:" + handbook.id, "附录一.txt"));
    }

    /** 李四 applies for the contract template; returns the application's id. */
    private String applyAs1002() throws Exception {
        // Applies through the API as 1002 and returns the id read from manager 1001's pending
        // list, which leaves 1001 signed in.
        signIn("1002");
        Inbox inbox = new Inbox();
        CloudApi.getInstance(app).insertApproval(node("lib:2", "合同模板.txt").id, "投标需要", "1001", "", inbox);
        assertEquals(9, inbox.await().what);
        return pendingOf("1001").get(0).getId();
    }

    @Test
    public void managerSeesPendingApplicationAndAgrees() throws Exception {
        String applyId = applyAs1002();
        signIn("1001");
        OutShenheActivity out = launch(OutShenheActivity.class, new Intent(app, OutShenheActivity.class));
        ListView list = ((PullToRefreshListView) out.findViewById(R.id.wenku_notshenhe_list)).getRefreshableView();
        // The adapter is set only after the first load, so the wait checks for null before
        // counting.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());

        ShenheActivity shenhe = launch(ShenheActivity.class, new Intent(app, ShenheActivity.class).putExtra("applyId", applyId));
        ((EditText) shenhe.findViewById(R.id.shenhe_yijian)).setText("同意");
        tap(shenhe.findViewById(R.id.shenhe_commit));
        idleUntil(shenhe::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Once agreed, the application leaves the manager's pending list.
        assertEquals(0, pendingOf("1001").size());
    }

    @Test
    public void refusedApplicationCannotBeExtractedAndOnlyTheManagerAudits() throws Exception {
        String applyId = applyAs1002();
        // the applicant may not audit his own application
        signIn("1002");
        Inbox inbox = new Inbox();
        // As the applicant, the call the test uses to audit is refused with the server's message.
        CloudApi.getInstance(app).getUserFileList(applyId, "", 1, inbox);
        assertEquals("没有权限审核该申请", ((com.galrotix.cloudmobilenew.response.BaseResponse) inbox.await().obj).getMessage());

        signIn("1001");
        ShenheActivity shenhe = launch(ShenheActivity.class, new Intent(app, ShenheActivity.class).putExtra("applyId", applyId));
        // Refuse is chosen before the opinion is entered and committed.
        tap(shenhe.findViewById(R.id.shenhe_refuse));
        ((EditText) shenhe.findViewById(R.id.shenhe_yijian)).setText("不予出库");
        tap(shenhe.findViewById(R.id.shenhe_commit));
        idleUntil(shenhe::isFinishing);

        signIn("1002");
        ShenQingInfoActivity info = launch(ShenQingInfoActivity.class, new Intent(app, ShenQingInfoActivity.class).putExtra("applyId", applyId));
        idleUntil(() -> "不予出库".equals(text(info, R.id.shenqing_info_opinion)));
        // The applicant's detail screen shows the manager, the opinion and a rejected result.
        assertEquals("审核者：张三", text(info, R.id.shenqing_info_manager));
        assertTrue(text(info, R.id.shenqing_info_result).contains("驳回"));
        Inbox extract = new Inbox();
        // Extracting the refused application directly is refused by the server.
        CloudApi.getInstance(app).updateCompanyApproval(applyId, 0, "", applyId, "", "我的云盘", "电子文库", extract);
        assertEquals("申请未通过审核", ((com.galrotix.cloudmobilenew.response.BaseResponse) extract.await().obj).getMessage());
    }

    @Test
    public void applicantExtractsAnApprovedApplicationAndCancelsAPendingOne() throws Exception {
        String applyId = applyAs1002();
        signIn("1001");
        Inbox audit = new Inbox();
        // The manager agrees through the API, without opening the audit screen.
        CloudApi.getInstance(app).getUserFileList(applyId, "同意", 1, audit);
        audit.await();

        signIn("1002");
        ShenQingInfoActivity info = launch(ShenQingInfoActivity.class, new Intent(app, ShenQingInfoActivity.class).putExtra("applyId", applyId));
        idleUntil(() -> "提取文档".equals(text(info, R.id.shenqing_info_btn)));
        tap(info.findViewById(R.id.shenqing_info_btn));
        // The button only records the TiquActivity intent, so the test launches that intent
        // itself.
        Intent next = shadowOf(info).getNextStartedActivity();
        TiquActivity tiqu = launch(TiquActivity.class, next);
        shadowOf(Looper.getMainLooper()).idle();
        tap(tiqu.findViewById(R.id.tiqu_bottom_move));
        idleUntil(tiqu::isFinishing);
        assertEquals("提取文档成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(node("disk:1002", "合同模板.txt"));

        // A second application stays pending. Its detail button then offers cancel, which removes
        // it from the manager's list.
        String second = applyAs1002();
        signIn("1002");
        ShenQingInfoActivity pendingInfo = launch(ShenQingInfoActivity.class, new Intent(app, ShenQingInfoActivity.class).putExtra("applyId", second));
        idleUntil(() -> "取消申请".equals(text(pendingInfo, R.id.shenqing_info_btn)));
        tap(pendingInfo.findViewById(R.id.shenqing_info_btn));
        click(R.id.deletedialog_sure);
        idleUntil(pendingInfo::isFinishing);
        assertEquals("取消申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pendingOf("1001").size());
    }

    /** A local file of the given size on the host's shared storage, where the upload screen lists files. */
    private static File localFile(String name, int size) throws Exception {
        Environment.getExternalStorageDirectory().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the contents repeatable for a given size.
        new Random(size).nextBytes(bytes);
        File local = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(local.toPath(), bytes);
        return local;
    }

    /** In the open FileTypeDialog picks 全部, then on the upload screen it starts selects local and taps 开始上传. */
    private static void uploadThroughDialog(Activity from, File local) throws Exception {
        // Choosing 全部 records an intent for the upload screen, which the test launches itself.
        click(R.id.filetypedialog_all);
        UploadFileActivity screen = launch(UploadFileActivity.class, shadowOf(from).getNextStartedActivity());
        // Waits for the bound upload service before selecting files and starting.
        idleUntil(() -> screen.uploadService != null);
        ListView list = (ListView) screen.findViewById(R.id.uploadfile_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(local.getName())) {
                list.performItemClick(null, i, i);
            }
        }
        tap(screen.findViewById(R.id.uploadfile_bottom_upload));
    }

    private FujianActivity openAttachments(FileStore.Node host, String permission) {
        return launch(FujianActivity.class, new Intent(app, FujianActivity.class)
                .putExtra("hostFileId", host.id).putExtra("titleName", host.name).putExtra("permission", permission)
                .putExtra("auditType", 0).putExtra("managerId", "1001").putExtra("parentPath", "/电子文库/制度文库"));
    }

    @Test
    public void managerUploadsALocalFileIntoALibraryFolder() throws Exception {
        // The file is 2 * 1024 * 1024 bytes, written to shared storage where the upload screen
        // lists it.
        File local = localFile("排班表.bin", 2 * 1024 * 1024);
        WenkuFileListFragment files = openLibrary(openLibraries("1001"), "制度文库");
        ListView list = files.listView.getRefreshableView();
        // ListView positions count header views, so the adapter row is shifted by
        // getHeaderViewsCount to open 规章制度.
        list.performItemClick(null, list.getHeaderViewsCount() + row(files.adapter, "规章制度"), 0);
        idleUntil(() -> files.adapter.getCount() == 1 && "考勤制度.txt".equals(files.adapter.getItem(0).getOwnerId()));

        files.uploadFile();
        uploadThroughDialog(files.activity, local);
        FileStore.Node folder = node("lib:1", "规章制度");
        // child looks up the name under the opened folder, so the file must land there and not in
        // the library root. The bytes are compared whole.
        idleUntil(() -> server.files.child("lib:1", folder.id, "排班表.bin") != null);
        assertArrayEquals(Files.readAllBytes(local.toPath()), server.files.child("lib:1", folder.id, "排班表.bin").bytes);
    }

    @Test
    public void attachmentIsUploadedToALibraryFile() throws Exception {
        signIn("1001");
        File local = localFile("附录二.txt", 1000);
        FileStore.Node handbook = node("lib:1", "员工手册.txt");
        FujianActivity fujian = openAttachments(handbook, "1111111");
        tap(fujian.findViewById(R.id.fujian_upload));
        uploadThroughDialog(fujian, local);
        idleUntil(() -> node("libattach:" + handbook.id, "附录二.txt") != null);
        assertArrayEquals(Files.readAllBytes(local.toPath()), node("libattach:" + handbook.id, "附录二.txt").bytes);
    }

    @Test
    public void memberWithoutUploadRightIsRefusedByTheScreenAndTheServer() throws Exception {
        WenkuFileListFragment files = openLibrary(openLibraries("1002"), "制度文库");
        files.uploadFile();
        // The screen refuses the upload itself and shows a toast.
        assertEquals("没有权限上传！", ShadowToast.getTextOfLatestToast());

        // a screen holding a stale permission string lets the upload go; the server refuses it
        File local = localFile("附录三.txt", 1000);
        FileStore.Node handbook = node("lib:1", "员工手册.txt");
        FujianActivity fujian = openAttachments(handbook, "1111111");
        tap(fujian.findViewById(R.id.fujian_upload));
        uploadThroughDialog(fujian, local);
        // The failure toast joins the file name and the server's reason.
        idleUntil(() -> "附录三.txt上传失败,失败原因：没有权限上传！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("附录三.txt上传失败,失败原因：没有权限上传！", ShadowToast.getTextOfLatestToast());
        // Nothing is stored for the refused upload.
        assertNull(node("libattach:" + handbook.id, "附录三.txt"));
    }
}
