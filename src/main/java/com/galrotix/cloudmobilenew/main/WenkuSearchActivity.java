/*
 * Shows search results for the given project info as file-list fragments in one container.
 * onCreate reads wenkuInfo, para, searchKey and rootPermission from the intent and fills an empty
 * query title with rootPermission. bindServices then puts the outer list in place.
 * showInnerFileList swaps in a nested list for a given query and pushes it on the back stack, so
 * back returns to the previous list.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.ProjectInfo2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.share.WenkuFileListFragment2;
import com.galrotix.cloudmobilenew.share.WenkuFileListFragment3;
import com.galrotix.cloudmobilenew.util.StringUtils;

/**
 * 搜索
 */

public class WenkuSearchActivity extends BaseActivity {
	private FrameLayout outFileListLayout;
	public SelectState viewMode = SelectState.normal;
	
	
	private ProjectInfo2 wenkuInfo;
	

	private SearchQuery searchParams;
	private String searchKey;
	private String rootPermission;
	
	public void showInnerFileList(SearchQuery query) {
		// The inner list gets only the project info and the passed query; searchKey and
		// rootPermission are not forwarded.
		WenkuFileListFragment2 inSearchFilelist = new WenkuFileListFragment2();
		Bundle arg = new Bundle();
		arg.putSerializable("wenkuInfo", wenkuInfo);
		arg.putSerializable("para", query);
		inSearchFilelist.setArguments(arg);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.wenku_search_out_filelist, inSearchFilelist, "wenkuSearchInFilelist").addToBackStack(null).commit();
	}
	
	public void bindServices() {
		WenkuFileListFragment3 outFileListFragment = new WenkuFileListFragment3();
		Bundle arg = new Bundle();
		arg.putSerializable("wenkuInfo", wenkuInfo);
		arg.putSerializable("para", searchParams);
		arg.putString("searchKey", searchKey);
		arg.putString("rootPermission", rootPermission);
		outFileListFragment.setArguments(arg);
		// The first list is not pushed to the back stack, so back from it closes the screen.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.wenku_search_out_filelist, outFileListFragment, "wenkuSearchOutFilelist").commit();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenku_search);
		
		outFileListLayout = (FrameLayout) this.findViewById(R.id.wenku_search_out_filelist);
		wenkuInfo = (ProjectInfo2) this.getIntent().getSerializableExtra("wenkuInfo");
		searchParams = (SearchQuery) getIntent().getSerializableExtra("para");
		searchKey = getIntent().getStringExtra("searchKey");
		rootPermission = getIntent().getStringExtra("rootPermission");
		
		// para must be present in the intent, because getTitle is called on it without a null
		// check; an empty title is replaced by rootPermission before the fragment receives it.
		if (StringUtils.isEmpty(searchParams.getTitle())) {
			searchParams.setTitle(rootPermission);
		}
		
		bindServices();
	}
}
