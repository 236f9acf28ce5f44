/*
 * Screen for choosing files to send to the users and groups named in the userIds and groupIds
 * extras. A pager holds three fragments: cloud, received and local files. Pager swiping is turned
 * off, so the tab bar is the only way to switch pages. Tab changes, select all, send and back
 * become string actions that notifyListeners passes, with the current tab index, to every
 * registered ValueCallback.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.FilePagerAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.MyViewPager;
import com.galrotix.cloudmobilenew.lib.ValueCallback;
import com.galrotix.cloudmobilenew.share.LocalFileFragment;
import com.galrotix.cloudmobilenew.share.MyCloudFileFragment;
import com.galrotix.cloudmobilenew.share.ShareSyncFileFragment;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.List;

public class FileSendChoiceFileActivity extends BaseActivity implements View.OnClickListener{

	//控件
	private MyViewPager viewPager;
	private RelativeLayout tab1Layout;
	private RelativeLayout tab2Layout;
	private RelativeLayout tab3Layout;
	private TextView tab1Title;
	private TextView tab2Title;
	private TextView tab3Title;
	private LinearLayout tabBar;
	public TextView selectAllText;

	private ArrayList<Fragment> fragments;//fragment集合
	/**
	 * currentTab is the tab the user picked; updateTabs copies it into pageIndex as the pager
	 * position.
	 */
	int currentTab=0;
	int pageIndex=0;
	private Button sendButton;
	public String userIds,groupIds;
	private List<ValueCallback> listeners;
	Handler handler = new FileSendChoiceHandler(this);

	//绑定控件
	private void bindServices() {
		// The listener list is created first because updateTabs, at the end of this method, calls
		// notifyListeners, which would fail on a null list.
		listeners = new ArrayList<ValueCallback>();
		sendButton=(Button)this.findViewById(R.id.filesend_choicefile_send);
		sendButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(sendButton, true);
		selectAllText=(TextView)this.findViewById(R.id.filesend_choicefile_selectall);
		selectAllText.setOnClickListener(this);
		viewPager=(MyViewPager)findViewById(R.id.filesend_choicefile_viewpager);
		//初始化禁止viewPager滑动
		viewPager.setScrollable(false);
		//三个tab
		tab1Layout=(RelativeLayout)this.findViewById(R.id.filesend_choicefile_tabbar_1);
		tab1Layout.setOnClickListener(this);
		tabBar=(LinearLayout)this.findViewById(R.id.filesend_choicefile_tabbar);
		tab2Layout=(RelativeLayout)this.findViewById(R.id.filesend_choicefile_tabbar_2);
		tab2Layout.setOnClickListener(this);
		tab3Layout=(RelativeLayout)this.findViewById(R.id.filesend_choicefile_tabbar_3);
		tab3Layout.setOnClickListener(this);
		tab1Title=(TextView)this.findViewById(R.id.filesend_choicefile_tabbar_1_title);
		tab2Title=(TextView)this.findViewById(R.id.filesend_choicefile_tabbar_2_title);
		tab3Title=(TextView)this.findViewById(R.id.filesend_choicefile_tabbar_3_title);
		//设置fragment
		setupContentLayout();

		updateTabs();

	}

	/**
	 * viewpager设置三个fragment
	 */
	private void setupContentLayout() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyCloudFileFragment());
		fragments.add(new ShareSyncFileFragment());
		fragments.add(new LocalFileFragment());
		viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager(), fragments));
		// pageIndex is still 0 here, so the first page is shown without a scroll animation. With
		// three pages, the offscreen limit of 3 below keeps all of them attached to the pager.
		viewPager.setCurrentItem(pageIndex, false);
		viewPager.setOnPageChangeListener(new FileSendChoicePageListener(this));
		//预加载数量
		viewPager.setOffscreenPageLimit(3);
	}

	private void sendSelected() {
		notifyListeners("send",null);
	}

	final void updateTabs() {
		// Each case sets the tab bar background, marks one title as selected and sets pageIndex.
		// Tab 2 leaves the select-all and send visibility as the previous tab left it. Any other
		// currentTab value changes nothing, but the page is still re-set and listeners are still
		// notified.
		switch (currentTab) {
		case 0://我的云盘
			tabBar.setBackgroundResource(R.drawable.noti_tab1_bg);
			tab1Title.setSelected(true);
			tab2Title.setSelected(false);
			tab3Title.setSelected(false);
			selectAllText.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			pageIndex=0;
			break;
		case 1://接收文件
			tabBar.setBackgroundResource(R.drawable.noti_tab2_bg);
			tab1Title.setSelected(false);
			tab2Title.setSelected(true);
			tab3Title.setSelected(false);
			selectAllText.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			pageIndex=1;
			break;
		case 2://本地文件
			tabBar.setBackgroundResource(R.drawable.noti_tab3_bg);
			tab1Title.setSelected(false);
			tab2Title.setSelected(false);
			tab3Title.setSelected(true);
			pageIndex=2;
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(pageIndex, false);
		// Every tab change ends by sending "isSelectAll" to the listeners together with the new
		// tab index.
		notifyListeners("isSelectAll", null);
	}

	/**
	 * len is the selected count. A count of 0 disables the button with the plain label, while 3,
	 * for example, enables it as 发送(3).
	 */
	public void showDownloadNotification(int len){
		if(len==0){
			sendButton.setEnabled(false);
			sendButton.setText("发送");
		}else{
			sendButton.setEnabled(true);
			sendButton.setText("发送("+len+")");
		}

	}

	public void addListener(ValueCallback listener) {
		// contains uses equals, so a listener already in the list is not added twice.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyListeners(String action, Object item) {
		// Listeners are called in the order they were added. The size is read on each pass, so a
		// listener added during the loop is also called.
		for (int i=0; i<listeners.size(); i++) {
			listeners.get(i).onValue(action, item,currentTab);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filesend_choicefile_tabbar_1://我的云盘
			if(currentTab!=0){
				currentTab=0;
				updateTabs();
			}
			break;
		case R.id.filesend_choicefile_tabbar_2://接收文件的
			if(currentTab!=1){
				currentTab=1;
				updateTabs();
			}
			break;
		case R.id.filesend_choicefile_tabbar_3://本地文件
			if(currentTab!=2){
				currentTab=2;
				updateTabs();
			}
			break;
		case R.id.filesend_choicefile_selectall://全选
			// The current label picks the action: 全选 sends selectAll, and any other text sends
			// selectAllNot.
			if("全选".equals(selectAllText.getText())){
				notifyListeners("selectAll",null);
			}else{
				notifyListeners("selectAllNot",null);
			}
			break;
		case R.id.filesend_choicefile_send://发送
			sendSelected();
			break;
		default:
			break;
		}
	}

	/**
	 * Overrides the base back handling. It only sends "back" to the listeners and does not finish
	 * the activity itself.
	 */
	@Override
	public void back(View v){
		notifyListeners("back",null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filesend_choicefile);
		userIds=getIntent().getStringExtra("userIds");
		groupIds=getIntent().getStringExtra("groupIds");
		bindServices();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to back(null), so leaving the screen also goes through the
		// listeners. Returning true stops the default finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
