/*
 * Shows the groups returned by getMyDisGroups in a pull-to-refresh list and keeps a checked flag
 * on each ListItem in the adapter. Taps, select-all and deselect-all change those flags, and
 * refreshSelectionUi then recounts them for the activity's label and send button. On send, the
 * checked names become a comma list that either goes to the server through CloudApi or is passed
 * to FileSendChoiceFileActivity. The activity is cast in onCreate and used in onCreateView, which
 * registers this fragment with the activity so that commands reach onValue.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ForwardGroupAdapter;
import com.galrotix.cloudmobilenew.bean.ListItem;
import com.galrotix.cloudmobilenew.lib.ValueCallback;
import com.galrotix.cloudmobilenew.library.OnRefreshListener;
import com.galrotix.cloudmobilenew.library.PullToRefreshBase;
import com.galrotix.cloudmobilenew.library.PullToRefreshListView;
import com.galrotix.cloudmobilenew.main.FileSendChoiceFileActivity;
import com.galrotix.cloudmobilenew.main.ForwardActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * The group tab of ForwardActivity (page 1): the user's discussion groups, checked to forward or
 * send to. Takes ForwardActivity's commands through onValue for tab 1; replies go to GroupHandler.
 */
public class ForwardGroupFragment extends Fragment implements AdapterView.OnItemClickListener, ValueCallback,
        OnRefreshListener<ListView> {
    /**
     * Set in onCreate, and every method below uses it, so none of them may run before onCreate.
     */
    ForwardActivity activity;
    PullToRefreshListView listView;
    TextView tipsView;
    ForwardGroupAdapter adapter;
    /**
     * Built with this fragment when the field is initialised. Every CloudApi call here passes it,
     * so the replies to both loading and sending land in GroupHandler.
     */
    Handler handler = new GroupHandler(this);

    private void loadGroups() {
        // The tips text reads as loading until GroupHandler handles the reply.
        tipsView.setText("正在加载中...");
        CloudApi.getInstance(activity).getMyDisGroups(handler);
    }

    private int checkedCount() {
        // Walks the adapter on every call instead of caching a number, so the count always follows
        // the latest flags.
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void setAllChecked(boolean checked) {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(checked);
        }
        // A single notify after all flags have changed, followed by a recount.
        adapter.notifyDataSetChanged();
        refreshSelectionUi();
    }

    /** The select-all label and the send button's count follow the checked groups. */
    final void refreshSelectionUi() {
        int count = checkedCount();
        // Compares the checked count with the row count: 3 of 3 checked shows 全不选, and 2 of 3
        // shows 全选.
        activity.selectAllButton.setText(count == adapter.getCount() ? "全不选" : "全选");
        activity.showDownloadNotification(count);
    }

    /** As the user tab: "forward" calls the server with the group ids, else picks files to send to them. */
    private void sendSelected() {
        StringBuilder groupIds = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                // A comma goes in only between names, so checked rows a and c give "a,c" with no
                // trailing comma.
                if (groupIds.length() > 0) {
                    groupIds.append(",");
                }
                groupIds.append(adapter.getItem(i).getName());
            }
        }
        if ("forward".equals(activity.actionType)) {
            activity.showLoadingDialog();
            // Coming from a share, the checked groups are added to the existing share targetId.
            // Otherwise a new share is created for fileIds with the type "2".
            if ("share".equals(activity.fromSource)) {
                CloudApi.getInstance(activity).addShareUsers(activity.targetId, groupIds.toString(), "", handler);
            } else {
                CloudApi.getInstance(activity).createShareForFiles(activity.fileIds, groupIds.toString(), "", "2", handler);
            }
        } else {
            Intent intent = new Intent(activity, FileSendChoiceFileActivity.class);
            // userIds stays empty because this tab sends only to groups.
            intent.putExtra("userIds", "");
            intent.putExtra("groupIds", groupIds.toString());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onValue(String key, Object value, int type) {
        // The activity passes each command with a tab number. Only type 1 belongs to this tab, so
        // any other type returns at once.
        if (type != 1) {
            return;
        }
        if ("selectAll".equals(key)) {
            setAllChecked(true);
        } else if ("selectAllNot".equals(key)) {
            setAllChecked(false);
        } else if ("send".equals(key)) {
            sendSelected();
        } else if ("isSelectAll".equals(key)) {
            refreshSelectionUi();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadGroups();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = (ListItem) parent.getAdapter().getItem(position);
        // Each tap flips the row's flag, so a second tap on the same row unchecks it.
        item.setSelected(!item.isSelected());
        adapter.notifyDataSetChanged();
        refreshSelectionUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ForwardActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_file_forward_group, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.file_forward_group_list);
        listView.setEmptyView((ScrollView) view.findViewById(R.id.file_forward_group_empty));
        tipsView = (TextView) view.findViewById(R.id.file_forward_group_tips);
        adapter = new ForwardGroupAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // Registered before the first load, so the activity's commands reach onValue from this
        // point on.
        activity.addListener(this);
        loadGroups();
        return view;
    }
}
