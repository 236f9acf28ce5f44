/*
 * Lists the libraries from the server and opens a picked one's file list in an overlay container.
 * onCreateView builds the list with tipsText as its empty view and calls loadLibraries, whose
 * replies WenkuLibraryHandler writes into adapter and tipsText. A row click puts a new
 * WenkuFileListFragment, carrying the row as its argument, into fileListLayout. back slides the
 * enclosing content frame out and leaves the delayed close to the handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.WenkuAdapter;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.OutShenheActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 电子文库：云文件页（YunfileFragment，标签 "wenku"）里的文库列表。点一个文库，在 fileListLayout 里
 * 打开它的文件列表（WenkuFileListFragment，回到文库根目录时由它收起）；“审核”打开出库审核
 * （OutShenheActivity：待审核与我的申请）。
 */
public class WenkuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	MainActivity activity;
	/** 文件列表的容器，WenkuFileListFragment.back() 在文库根目录时把它收起 */
	public FrameLayout fileListLayout;
	WenkuAdapter adapter;
	TextView tipsText;
	private ListView listView;
	private Animation pushInAnimation;
	private Animation pushOutAnimation;

	/**
	 * Created with the fragment, so loadLibraries can hand it to the request and back can post
	 * CLOSE to it; it keeps the fragment in order to update its views.
	 */
	Handler handler = new WenkuLibraryHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means the fragment works only inside MainActivity; any other host throws
		// ClassCastException here.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both slides last 300 ms, overriding the duration set in the animation resources.
		pushInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
		pushInAnimation.setDuration(300);
		pushOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
		pushOutAnimation.setDuration(300);
		View view = inflater.inflate(R.layout.app_wenku, container, false);
		((ImageView) view.findViewById(R.id.wenku_back)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.wenku_shenhe)).setOnClickListener(this);
		tipsText = (TextView) view.findViewById(R.id.wenku_tips);
		listView = (ListView) view.findViewById(R.id.wenku_list);
		adapter = new WenkuAdapter(activity);
		listView.setAdapter(adapter);
		// Because of this, the loading text, error texts and the empty-list text all show only
		// while the adapter holds no rows.
		listView.setEmptyView(tipsText);
		listView.setOnItemClickListener(this);
		fileListLayout = (FrameLayout) view.findViewById(R.id.wenku_filelist_layout);
		fileListLayout.setVisibility(View.GONE);
		loadLibraries();
		return view;
	}

	final void loadLibraries() {
		tipsText.setText("正在加载中...");
		// Replies come back to handler as what 0 or 1; the loading text stays until one arrives.
		CloudApi.getInstance(activity).showLib(handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProjectInfo2 wenkuInfo = (ProjectInfo2) parent.getAdapter().getItem(position);
		WenkuFileListFragment fileList = new WenkuFileListFragment();
		Bundle arg = new Bundle();
		arg.putSerializable("wenkuInfo", wenkuInfo);
		fileList.setArguments(arg);
		// replace drops any file list already in the container, and the transaction is not put on
		// the back stack.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.wenku_filelist_layout, fileList, "wenkuFilelist").commit();
		fileListLayout.setVisibility(View.VISIBLE);
		fileListLayout.startAnimation(pushInAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wenku_back:
			back();
			break;
		case R.id.wenku_shenhe:
			startActivity(new Intent(activity, OutShenheActivity.class));
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 与云文件页的其他入口一样：收起内容框，动画结束后弹出返回栈，回到云文件首页。
	 */
	public void back() {
		View contentFrame = activity.findViewById(R.id.yunfile_content);
		if (contentFrame != null) {
			contentFrame.startAnimation(pushOutAnimation);
			contentFrame.setVisibility(View.GONE);
		}
		// The 350 ms delay outlasts the 300 ms slide-out, so CLOSE pops the back stack in
		// WenkuLibraryHandler only after the animation's time has passed.
		handler.sendEmptyMessageDelayed(WenkuLibraryHandler.CLOSE, 350);
	}
}
