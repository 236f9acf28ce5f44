package com.galrotix.cloudmobilenew.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.main.FileSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J18 rules: the transfer search screen (FileSearchActivity, opened by FileShareFragment/FileReceiveFragment
 * with "searchKey" and "type") lists through /searcher/fileSearch and shows a refused reply in its tips.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchTest extends StubServerTest {

    @Test
    public void refusedSearchShowsTheServerMessageAndNoRows() throws Exception {
        ItemInfo row = signIn("1001");
        server.store.sessions.remove(row.getCode());
        FileSearchActivity activity = Robolectric.buildActivity(FileSearchActivity.class,
                new Intent(app, FileSearchActivity.class).putExtra("searchKey", "周报").putExtra("type", 1))
                .setup().get();
        FileSearchListFragment list = (FileSearchListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fileSearchOutFilelist");
        idleUntil(() -> "未登录".equals(list.tipsText.getText().toString()));
        assertEquals("未登录", list.tipsText.getText().toString());
        assertEquals(0, list.adapter.getCount());
        assertEquals("搜索：周报", ((TextView) list.getView().findViewById(R.id.file_search_filelist_title)).getText().toString());
    }
}
