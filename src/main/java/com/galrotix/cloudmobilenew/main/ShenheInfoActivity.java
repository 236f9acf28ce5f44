/*
 * Shows an application for review. The "applyId" extra is loaded once through getApplyInfo into
 * infoHandler while the views are being bound. showApplyInfo fills the applicant, time, reason and
 * attachment grid, and only then reveals the audit button. The button replaces this screen with
 * ShenheActivity for the same id.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ApprovalInfoAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class ShenheInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView auditButton;
	private TextView applicantView;
	private TextView timeView;
	private TextView reasonView;
	private GridView docGrid;
	private LinearLayout docLayout;
	private ApprovalInfoAdapter docAdapter;

	private String applyId;

	Handler infoHandler = new ShenheInfoHandler(this);

	void showApplyInfo(ApprovalParser parser) {
		// Revealed only once data arrives, so the review screen cannot be opened before the
		// application has loaded.
		auditButton.setVisibility(View.VISIBLE);
		applicantView.setText("申请者：" + parser.getApproval().getNextCursor());
		timeView.setText("申请时间：" + parser.getApproval().getOwnerType());
		reasonView.setText(parser.getApproval().getParentId());

		// Items are appended without clearing; this works because the instance requests the data
		// only once, in bindServices.
		docAdapter.addAll(parser.getApproval().getItems());
		docAdapter.notifyDataSetChanged();
		CommonUtils.fitGridViewHeight(docGrid);
	}

	private void bindServices() {
		auditButton = (TextView) findViewById(R.id.shenhe_info_shenhe);
		auditButton.setOnClickListener(this);
		auditButton.setVisibility(View.GONE);
		applicantView = (TextView) findViewById(R.id.shenhe_info_user);
		timeView = (TextView) findViewById(R.id.shenhe_info_time);

		reasonView = (TextView) findViewById(R.id.shenhe_info_reason_content);

		docGrid = (GridView) findViewById(R.id.shenhe_info_doc_fujian);
		docLayout = (LinearLayout) findViewById(R.id.shenhe_info_doc_total);
		docAdapter = new ApprovalInfoAdapter(this);
		docGrid.setAdapter(docAdapter);

		docGrid.setOnTouchListener(new ShenheInfoTouchListener(this));
		showLoadingDialog();
		// Must follow the adapter and view lookups above, since the response fills those views.
		CloudApi.getInstance(this).getApplyInfo(applyId, infoHandler);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shenhe_info_shenhe:
			Intent intent = new Intent(getApplicationContext(),
					ShenheActivity.class);
			intent.putExtra("applyId", applyId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Because this screen finishes here, ShenheActivity's back button recreates it rather
			// than returning to it.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenhe_info);
		applyId = getIntent().getStringExtra("applyId");
		bindServices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
