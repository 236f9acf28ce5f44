package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.TransferTestBase;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.FileStore;

/** J37: the share tabs (ShareFragment, opened on the main screen as YunfileFragment's 共享 entry does) list and enter a shared folder. */
@RunWith(RobolectricTestRunner.class)
public class ShareTabsTest extends TransferTestBase {

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TransferTask) {
                out.add(((TransferTask) item).getFilePath());
            }
        }
        return out;
    }

    @Test
    public void personTabListsTheSharedFolderAndOpensIt() throws Exception {
        MainActivity main = openMain();
        JSONObject share = post("1001", "/fileShare/createSyncFileShare", "&fileName=" + URLEncoder.encode("项目资料", "UTF-8") + "&sourcePath=x")
                .getJSONObject("data");
        FileStore.Node root = server.files.get(share.getString("fileId"));
        server.files.folder(root.space, root.id, "2026", "1001");
        server.files.file(root.space, root.id, "a.txt", "1001", new byte[] {1});

        // What YunfileFragment's 共享 entry does before showing the share tabs.
        main.yunfileLevel = 1;
        main.setupContentLayout();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareFragment(), "share").commit();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("share") != null);
        ShareFragment tabs = (ShareFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        idleUntil(() -> person(tabs) != null && person(tabs).viewHolder != null);
        PersonFragment person = person(tabs);
        ListView list = person.viewHolder.listView.getRefreshableView();
        idleUntil(() -> names(list).contains("项目资料"));
        assertEquals(Arrays.asList("项目资料"), names(list));

        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TransferTask) {
                pos = i;
            }
        }
        person.onItemClick(list, null, pos, pos);
        idleUntil(() -> names(list).contains("a.txt"));
        assertEquals(Arrays.asList("2026", "a.txt"), names(list));

        // Opening a file of the shared folder downloads it (the disk's path with the share's ownerType) and views it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TransferTask
                    && "a.txt".equals(((TransferTask) list.getAdapter().getItem(i)).getFilePath())) {
                person.onItemClick(list, null, i, i);
            }
        }
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        File saved = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(saved.toPath()));
    }

    /** The person tab: page 0 of the share pager. */
    private static PersonFragment person(ShareFragment tabs) {
        if (tabs.getView() == null) {
            return null;
        }
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.share_viewpager);
        PersonFragment page = (PersonFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        return page.isAdded() ? page : null;
    }
}
