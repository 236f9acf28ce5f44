/*
 * Creates a folder under external storage, opens the download-path chooser and finds that folder's
 * row by comparing File paths. It then clicks the row and checks that the bottom bar shows the
 * path. Saving must store the path in the downLoadPath preference and finish the chooser.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choose the download folder (ChoiceDownloadPathActivity, pref downLoadPath). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDownloadPathActivityTest extends StubServerTest {

    @Test
    public void enterFolderAndSaveItAsDownloadPath() {
        File target = new File(Environment.getExternalStorageDirectory(), "我的下载");
        // mkdirs returns false when the folder already exists, so the isDirectory check keeps a
        // rerun from failing here.
        assertTrue(target.mkdirs() || target.isDirectory());
        ChoiceDownloadPathActivity chooser = Robolectric.buildActivity(ChoiceDownloadPathActivity.class).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.choice_download_path_list);
        int position = -1;
        // Rows are matched by path because the adapter's items are cast to File; if several rows
        // match, the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (target.getPath().equals(((File) list.getAdapter().getItem(i)).getPath())) {
                position = i;
            }
        }
        list.performItemClick(null, position, 0);
        assertEquals(target.getPath(), ((TextView) chooser.findViewById(R.id.choice_download_path_bottom_path)).getText().toString());
        tap(chooser.findViewById(R.id.choice_download_path_bottom_save));
        assertEquals(target.getPath(), PrefsHelper.getInstance(app).get("downLoadPath", String.class));
        assertTrue(chooser.isFinishing());
    }
}
