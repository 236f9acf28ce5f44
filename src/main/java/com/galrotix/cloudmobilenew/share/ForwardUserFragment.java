/*
 * Lists users with check marks so the host activity can forward or share to the checked ones. It
 * loads the user tree through CloudApi, with replies going to a ContactsHandler. The host activity
 * drives it through onValue with the keys selectAll, selectAllNot, send, search and isSelectAll.
 * Row clicks, bulk selection and the activity's select-all button share selectedCount, and every
 * change runs updateSelectAllLabel. The slide bar scrolls the list to a letter, and list scrolling
 * sets the slide bar's highlighted letter from the first visible row.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ForwardAdapter;
import com.galrotix.cloudmobilenew.bean.MenuItem;
import com.galrotix.cloudmobilenew.lib.SlideBar;
import com.galrotix.cloudmobilenew.lib.ValueCallback;
import com.galrotix.cloudmobilenew.library.OnPullEventListener;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.Mode;
import com.galrotix.cloudmobilenew.library.State;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.FileSendChoiceFileActivity;
import com.galrotix.cloudmobilenew.main.ForwardActivity;
import com.galrotix.cloudmobilenew.main.ForwardUserSearchActivity;
import com.galrotix.cloudmobilenew.response.SiteListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.io.Serializable;

public class ForwardUserFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ValueCallback, OnRefreshListener<ListView>,
        OnPullEventListener<ListView> {
    PullToRefreshListView listView;
    /**
     * Count of checked rows, changed by onItemClick, selectAll and deselectAll;
     * updateSelectAllLabel compares it with the adapter's row count to choose the button text.
     */
    private int selectedCount;
    ForwardAdapter adapter;
    ForwardActivity activity;
    TextView tips;
    private SlideBar slideBar;
    TextView floatLetter;
    /**
     * searchUsers passes its getSites() list to the search screen, so it must be set whenever the
     * adapter has rows.
     */
    SiteListResponse userData;
    private ScrollView emptyView;
    /**
     * Receives the replies to getUserTree, addShareUsers and createShareForFiles, all called with
     * this handler.
     */
    Handler handler = new ContactsHandler(this);

    /**
     * Walks forward through the alphabet until a letter has a row. For example, if "X" and "Y"
     * have no rows but "Z" does, the calls go X, then Y, then Z, and the list selects Z's first
     * row. The recursion ends because each step adds one to the char until it passes 'Z'. A letter
     * with no match that is already past 'Z', such as a lowercase one, goes straight to the last
     * row.
     */
    void scrollToLetter(String letter) {
        if ("#".equals(letter)) {
            listView.setSelection(0);
        } else {
            int pos = adapter.getPositionForLetter(letter.charAt(0));
            if (pos != -1) {
                listView.setSelection(pos);
            } else {
                // No entry starts with this letter: try the next one, or jump to the end after 'Z'
                char nextLetter = (char) (letter.charAt(0) + 1);
                if (nextLetter > 'Z') {
                    listView.setSelection(adapter.getCount() - 1);
                } else {
                    scrollToLetter(String.valueOf(nextLetter));
                }
            }
        }
    }

    private void loadUsers() {
        // Shows the loading text before the request; the user tree reply arrives later on the
        // handler.
        tips.setText("正在加载中...");
        CloudApi.getInstance(activity).getUserTree(handler);
    }

    /**
     * Joins the ids of checked rows with commas and drops the trailing comma. For example, checked
     * ids 5 and 9 give "5,9," and then "5,9". With nothing checked, an empty string is sent on.
     */
    private void sendSelected() {
        StringBuffer userIds = new StringBuffer();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isChecked()) {
                userIds.append(adapter.getItem(i).getId()).append(",");
            }
        }
        if (userIds.length() > 0 && userIds.lastIndexOf(",") == userIds.length() - 1) {
            userIds.deleteCharAt(userIds.lastIndexOf(","));
        }
        // In forward mode, a source of "share" adds the users to the existing share
        // activity.targetId. Any other source creates a new share for activity.fileIds.
        if ("forward".equals(activity.actionType)) {
            activity.showLoadingDialog();
            if (activity.fromSource.equals("share")) {
                CloudApi.getInstance(activity).addShareUsers(activity.targetId, "", userIds.toString(), handler);
            } else {
                CloudApi.getInstance(activity).createShareForFiles(
                        activity.fileIds, "",
                        userIds.toString(), "2", handler);
            }

        } else {
            // In every other mode, no request is made here: the ids go to the file chooser screen,
            // with an empty group list.
            Intent intent = new Intent(activity, FileSendChoiceFileActivity.class);
            intent.putExtra("userIds", userIds.toString());
            intent.putExtra("groupIds", "");
            startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * The search screen gets the full site list plus the activity's mode, target and file ids, so
     * it can finish the same action by itself.
     */
    private void searchUsers(String key) {
        if (adapter.getCount() == 0) {
            Toast.makeText(activity, "人员列表为空，无法搜索", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, ForwardUserSearchActivity.class);
            intent.putExtra("type", activity.actionType);
            intent.putExtra("searchKey", key);
            intent.putExtra("dataSource", (Serializable) userData.getSites());
            intent.putExtra("id", activity.targetId);
            intent.putExtra("fileIds", activity.fileIds);
            intent.putExtra("from", activity.fromSource);
            // This list's checks are cleared before leaving, so on return nothing is selected and
            // the label reads "全选".
            deselectAll();
            startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 全不选
     *
     */
    private void deselectAll() {
        selectedCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectAllLabel();
    }

    /**
     * 全选
     *
     */
    private void selectAll() {
        // Sets the count straight to the row total rather than counting, which keeps it equal to
        // the adapter count that updateSelectAllLabel tests.
        selectedCount = adapter.getCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setChecked(true);
        }
        adapter.notifyDataSetChanged();
        updateSelectAllLabel();
    }

    /**
     * The button offers "全不选" only when every row is checked. An empty list counts as all checked,
     * since 0 equals 0. The activity is also told the current count.
     */
    final void updateSelectAllLabel() {
        if (selectedCount == adapter.getCount()) {
            activity.selectAllButton.setText("全不选");
        } else {
            activity.selectAllButton.setText("全选");
        }
        activity.showDownloadNotification(selectedCount);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadUsers();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Only the pull-to-refresh state resets the labels. The last-updated text uses the current
        // time, shown as an abbreviated date and time.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.pull_to_refresh_refreshing_label)
            );
            String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.updated) + " : " + label
            );
        }
    }

    @Override
    public void onValue(String key, Object value, int type) {
        if (type == 0) {
            if ("selectAll".equals(key)) {
                selectAll();
                return;
            }
            if ("selectAllNot".equals(key)) {
                deselectAll();
                return;
            }
            if ("send".equals(key)) {
                sendSelected();
                return;
            }
            if ("search".equals(key)) {
                searchUsers(value.toString());
                return;
            }
            if ("isSelectAll".equals(key)) {
                updateSelectAllLabel();
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be hosted by ForwardActivity; any other host fails this cast.
        activity = (ForwardActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_file_forward_user, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.file_forward_user_list);
        emptyView = (ScrollView) view.findViewById(R.id.file_forward_user_empty);
        adapter = new ForwardAdapter(activity);
        // The scroll view is shown in place of the list while the adapter has no rows.
        listView.setEmptyView(emptyView);
        tips = (TextView) view.findViewById(R.id.file_forward_user_tips);
        slideBar = (SlideBar) view.findViewById(R.id.slideBar);
        floatLetter = (TextView) view.findViewById(R.id.float_letter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        // Registers for onValue so the activity's buttons can reach this fragment.
        activity.addListener(this);
        slideBar.setOnTouchLetterChangeListenner(new LetterTouchListener(this));
        // Starts the first load as soon as the views are wired; later loads come only from
        // pull-to-refresh.
        loadUsers();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the clicked row and moves selectedCount by one in the same direction, so the
        // count stays equal to the number of checked rows.
        MenuItem item = (MenuItem) ((Adapter) parent.getAdapter()).getItem(position);
        if (item.isChecked()) {
            selectedCount--;
            item.setChecked(false);
        } else {
            selectedCount++;
            item.setChecked(true);
        }
        adapter.notifyDataSetChanged();
        updateSelectAllLabel();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any exception is ignored and the slide bar keeps its previous letter. Examples are an
        // empty label, where substring fails, or an index with no row.
        try {
            int selectedIndex = firstVisibleItem;
            final String currentLetter = adapter.getItem(selectedIndex).getLabel().toUpperCase().substring(0, 1);
            slideBar.setChoice(currentLetter);
        } catch (Exception e) {
        }
    }
}
