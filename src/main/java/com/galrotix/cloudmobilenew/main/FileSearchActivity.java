/*
 * Shows search results in one container. onCreate reads the search key and type and places a
 * FileSearchListFragment there. showSearchFragment later replaces it with a detail fragment for
 * the chosen result.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.share.CloudFileSearchFragment;
import com.galrotix.cloudmobilenew.share.FileSearchFragment;
import com.galrotix.cloudmobilenew.share.FileSearchListFragment;

public class FileSearchActivity extends BaseActivity {
	//初始化参数
	private String searchKey;//搜索关键词
	private int searchType;   //搜索类型
	public SelectState  searchMode = SelectState.normal;//记录选择状态

	/**
	 * 显示搜索出的文件
	 * file搜索结果
	 */
	public void showSearchFragment(FileNode2 searchInfo) {
		// Type 0, which is also the default when the extra is missing, uses FileSearchFragment;
		// any other type uses CloudFileSearchFragment. Both get the result under "searchInfo" with
		// the same tag. Both are added to the back stack, so back returns to the list.
		if(searchType==0){
			FileSearchFragment searchFragment=new FileSearchFragment();
			Bundle fileInfo = new Bundle();
			fileInfo.putSerializable("searchInfo", searchInfo);
			searchFragment.setArguments(fileInfo);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.file_search_filelist,searchFragment,
					"fileSearchInFilelist").addToBackStack(null).commit();
		}else{
			CloudFileSearchFragment searchFragment=new CloudFileSearchFragment();
			Bundle fileInfo = new Bundle();
			fileInfo.putSerializable("searchInfo", searchInfo);
			searchFragment.setArguments(fileInfo);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.file_search_filelist,searchFragment,
					"fileSearchInFilelist").addToBackStack(null).commit();
		}
	}

	public void bindServices() {
		FileSearchListFragment mainDrawerFragment = new FileSearchListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("searchKey", searchKey);
		bundle.putInt("type", searchType);
		mainDrawerFragment.setArguments(bundle);
		// The list fragment is not added to the back stack, so back from it leaves the activity
		// rather than emptying the container.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.file_search_filelist, mainDrawerFragment,
				"fileSearchOutFilelist").commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_search);
		searchKey=getIntent().getStringExtra("searchKey");
		searchType=getIntent().getIntExtra("type", 0);
		bindServices();
	}
}
