/*
 * Read-only view of one ProjectDetail, passed as the serializable "info" extra; onCreate must read
 * it before initViews, which fills every label from it. Members are joined into one line, the
 * status code selects a coloured HTML label, and the statusName string drives both the percentage
 * text and the progress bar.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.Notice;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;

import java.util.List;

/**
 * 项目进度
 *
 */
public class ProjectProgressActivity extends BaseActivity {

	// 数据定义
	private ProjectDetail project;
	// UI定义
	private TextView titleView, contentView, startTimeView, endTimeView,
			managerView, memberView, statusView, progressCountView;
	private ProgressBar progressBar;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.project_progress_title);
		contentView = (TextView) findViewById(R.id.project_progress_content);
		startTimeView = (TextView) findViewById(R.id.project_progress_starttime);
		endTimeView = (TextView) findViewById(R.id.project_progress_endtime);
		managerView = (TextView) findViewById(R.id.project_progress_manager);
		memberView = (TextView) findViewById(R.id.project_progress_member);
		statusView = (TextView) findViewById(R.id.project_progress_status);
		progressCountView = (TextView) findViewById(R.id.project_progress_progresscount);
		progressBar = (ProgressBar) findViewById(R.id.project_progress_progressbar);

		titleView.setText("项目进度：" + project.getName());
		contentView.setText(project.getCode());
		startTimeView.setText(
				"开始日期：" + project.getDescription());
		endTimeView.setText("截止日期：" + project.getStartDate());
		managerView.setText("负责人：" + project.getUpdateTime());

		// Joins member contents with 、 between items but not after the last one, so members A, B
		// and C give A、B、C, and an empty list leaves the view empty. getMembers must not return
		// null.
		StringBuffer str = new StringBuffer();
		List<Notice> list = project.getMembers();
		for (int i = 0; i < list.size(); i++) {
			str.append(list.get(i).getContent());
			if (i != list.size() - 1) {
				str.append("、");
			}
		}
		memberView.setText(str);

		// Codes other than 1 to 4 match no case, so statusView keeps whatever text the layout gave
		// it.
		switch (project.getStatus()) {
		case 1: // 正常
			statusView.setText(Html
					.fromHtml("任务状态：<font color='#39b54a'>正常</font>"));
			break;
		case 2: // 暂停
			statusView.setText(Html
					.fromHtml("任务状态：<font color='#ff931e'>暂停</font>"));
			break;
		case 3: // 超时
			statusView.setText(Html
					.fromHtml("任务状态：<font color='#ed1c24'>超时</font>"));
			break;
		case 4: // 关闭
			statusView.setText(Html
					.fromHtml("任务状态：<font color='#ed1c24'>关闭</font>"));
			break;
		}
		// Both an empty value and the literal text "null" count as no progress.
		if (TextUtils.isEmpty(project.getStatusName()) || "null".equals(project.getStatusName())) {
			progressCountView.setText("0%");
			progressBar.setProgress(0);
		} else {
			progressCountView.setText(project.getStatusName());
			// Removes every % sign, parses the rest as a float and truncates it, so "45.8%" shows
			// as 45.8% in the text and 45 on the bar. Text that is not a number after stripping
			// throws NumberFormatException.
			float progress = Float.valueOf(project.getStatusName()
					.replaceAll("%", ""));
			progressBar.setProgress((int) progress);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_progress);
		project = (ProjectDetail) getIntent().getSerializableExtra("info");
		initViews();
	}
}
