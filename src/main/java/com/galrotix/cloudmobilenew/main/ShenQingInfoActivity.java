/*
 * Shows one application, identified by the "applyId" extra, and loads it through getApplyInfo into
 * infoHandler each time the screen resumes. showApplyInfo fills the applicant, time, reason and
 * attachment grid from a parsed approval. It then uses the status number to pick the result text
 * and colour, the action button and whether the review-result section appears. For statuses 1 to 3
 * it also issues a second getApplyInfo with the approval's last id into docHandler. The action
 * button either asks to cancel a pending application or opens TiquActivity for an approved one.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.adapter.ApprovalInfoAdapter;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;

public class ShenQingInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView actionButton;
	private TextView applicantView;
	private TextView timeView;
	private TextView reasonView;
	private TextView resultView; // 审核结果（待审核、通过、驳回等状态文字换颜色）
	TextView managerView;
	TextView opinionView;
	private GridView docGrid;
	private LinearLayout docLayout;
	private LinearLayout resultLayout;
	private ApprovalInfoAdapter docAdapter;

	/**
	 * Stays -1 until the first response arrives, so a click before then matches neither branch in
	 * onClick.
	 */
	private int auditStatus = -1;
	String applyId;
	DeleteDialog cancelDialog;

	Handler infoHandler = new ShenQingInfoResultHandler(this);
	Handler docHandler = new ShenQingInfoLoadHandler(this);

	void showApplyInfo(ApprovalParser parser) {
		applicantView.setText("申请者：" + parser.getApproval().getNextCursor());
		timeView.setText("申请时间：" + parser.getApproval().getOwnerType());
		reasonView.setText(parser.getApproval().getParentId());

		// Cleared first because onResume reloads on every resume; appending alone would repeat the
		// attachments.
		docAdapter.clear();
		docAdapter.addAll(parser.getApproval().getItems());
		docAdapter.notifyDataSetChanged();
		CommonUtils.fitGridViewHeight(docGrid);

		auditStatus = parser.getApproval().getTotal();
		// The status values follow the texts below: 0 pending, 1 approved, 2 rejected, 3
		// extracted, 4 terminated. A value outside 0 to 4 changes none of these views.
		switch (auditStatus) {
		case 0:
			resultView.setText(Html
					.fromHtml("审核结果：<font color='#ff931e'>待审核</font>"));
			actionButton.setText("取消申请");
			actionButton.setVisibility(View.VISIBLE);

			resultLayout.setVisibility(View.GONE);
			break;
		case 1:
			resultView.setText(Html
					.fromHtml("审核结果：<font color='#39b54a'>通过</font>"));
			actionButton.setText("提取文档");
			actionButton.setVisibility(View.VISIBLE);

			resultLayout.setVisibility(View.VISIBLE);
			CloudApi.getInstance(this).getApplyInfo(parser.getApproval().getLastId(), docHandler);
			break;
		case 2:
			resultView.setText(Html
					.fromHtml("审核结果：<font color='#ed1c24'>驳回</font>"));
			actionButton.setVisibility(View.GONE);

			resultLayout.setVisibility(View.VISIBLE);
			CloudApi.getInstance(this).getApplyInfo(parser.getApproval().getLastId(), docHandler);
			break;
		case 3:
			resultView.setText(Html
					.fromHtml("审核结果：<font color='#39b54a'>已提取</font>"));
			actionButton.setVisibility(View.GONE);

			resultLayout.setVisibility(View.VISIBLE);
			CloudApi.getInstance(this).getApplyInfo(parser.getApproval().getLastId(), docHandler);
			break;
		case 4:
			resultView.setText(Html
					.fromHtml("审核结果：<font color='#ed1c24'>已终止</font>"));
			actionButton.setVisibility(View.GONE);

			resultLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void bindServices() {
		actionButton = (TextView) findViewById(R.id.shenqing_info_btn);
		actionButton.setOnClickListener(this);
		// Hidden until a status is known, so no action is offered before the first load.
		actionButton.setVisibility(View.GONE);

		applicantView = (TextView) findViewById(R.id.shenqing_info_user);
		timeView = (TextView) findViewById(R.id.shenqing_info_time);

		reasonView = (TextView) findViewById(R.id.shenqing_info_reason_content);

		resultView = (TextView) findViewById(R.id.shenqing_info_result);
		managerView =  (TextView) findViewById(R.id.shenqing_info_manager);
		opinionView =  (TextView) findViewById(R.id.shenqing_info_opinion);
		docLayout = (LinearLayout) findViewById(R.id.shenqing_info_doc_total);
		resultLayout = (LinearLayout) findViewById(R.id.shenqing_info_result_total);
		// Hidden until a status of 1, 2 or 3 shows it.
		resultLayout.setVisibility(View.GONE);

		docGrid = (GridView) findViewById(R.id.shenqing_info_doc_fujian);
		docAdapter = new ApprovalInfoAdapter(this);
		docGrid.setAdapter(docAdapter);

		docGrid.setOnTouchListener(new ShenQingInfoTouchListener(this));
	}

	private void setupContentLayout() {
		// Confirmation dialog with No and Yes buttons; what Yes does is left to
		// ShenQingInfoDialogListener.
		cancelDialog = new DeleteDialog(this);
		cancelDialog.setContent("是否取消申请？");
		cancelDialog.setButtonTitles("否", "是");
		cancelDialog.setListener(new ShenQingInfoDialogListener(this));
		cancelDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shenqing_info_btn:
			// The button is visible only for status 0 and 1, and each leads to its own path: the
			// cancel confirmation or the extraction screen with the same applyId.
			if (auditStatus == 0) {
				setupContentLayout();
			} else if (auditStatus == 1) {
				Intent intent = new Intent(this, TiquActivity.class);
				intent.putExtra("applyId", applyId);
				intent.putExtra("sourcePath", "电子文库");
				intent.putExtra("type", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenqing_info);
		applyId = getIntent().getStringExtra("applyId");
		bindServices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (auditStatus != 1) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets the status and buttons pick up changes made while another
		// screen was in front.
		showLoadingDialog();
		CloudApi.getInstance(this).getApplyInfo(applyId, infoHandler);
	}
}
