/*
 * Holds the views of the download-record page. DownloadDownloadFragment fills every field in
 * onCreateView and reads them to switch between the two lists and the empty view.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

class DownloadViewHolder {
    final DownloadDownloadFragment owner;

    DownloadViewHolder(DownloadDownloadFragment paramDownloadDownloadFragment) {
        this.owner = paramDownloadDownloadFragment;
    }

    /**
     * bottomBar is shown by enterEditMode and hidden by onSelectThree; the fragment listens for
     * clicks on deleteButton to open the delete confirmation.
     */
    LinearLayout bottomBar;
    LinearLayout deleteButton;
    LinearLayout downloadingLayout;
    LinearLayout completeLayout;
    ScrollView emptyView;
    ListView downloadingList;
    ListView completeList;
    TextView tipsText;
}
