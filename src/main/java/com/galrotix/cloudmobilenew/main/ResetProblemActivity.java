/*
 * Security-question step of the reset flow. onCreate reads userName, domain and type, then
 * initViews shows a loading dialog and requests the questions from CloudApi, with
 * ResetProblemHandler receiving the reply. submit requires all three answers and sends each one
 * with the value of the matching entry among the first three in questionList. The validate button
 * gets a listener built with this activity.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.KeyValue;
import com.galrotix.cloudmobilenew.response.MemberListHolder;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

/**
 * 问题方式验证
 *
 */
public class ResetProblemActivity extends BaseActivity {

	// 数据定义
	String userName, domain;
	/**
	 * No method in this class assigns it. submit casts members 0, 1 and 2 to KeyValue, so the
	 * field must hold at least three KeyValue entries before submit runs, or the call throws.
	 */
	MemberListHolder questionList;
	int type;

	// UI定义
	private EditText answer1Input, answer2Input, answer3Input;
	TextView problemText1, problemText2, problemText3;
	private Button validateButton;

	Handler handler = new ResetProblemHandler(ResetProblemActivity.this);

	private void initViews() {
		problemText1 = (TextView) findViewById(R.id.reset_problem_1);
		problemText2 = (TextView) findViewById(R.id.reset_problem_2);
		problemText3 = (TextView) findViewById(R.id.reset_problem_3);

		answer1Input = (EditText) findViewById(R.id.reset_problem_answer_1);
		answer2Input = (EditText) findViewById(R.id.reset_problem_answer_2);
		answer3Input = (EditText) findViewById(R.id.reset_problem_answer_3);

		validateButton = (Button) findViewById(R.id.reset_problem_validate);
		validateButton.setOnClickListener(new ResetProblemClickListener(ResetProblemActivity.this));
		TouchHelper.applyBlockedTouch(validateButton, true);

		// The dialog is shown before the question request, so the screen is blocked while the
		// questions load.
		showLoadingDialog();

		CloudApi.getInstance(ResetProblemActivity.this).getSecurityQuestion(userName,
					domain, handler);
	}

	/**
	 * 提交
	 */
	final void submit() {
		// Answers are checked in order and only the first empty one is reported; whitespace counts
		// as an answer.
		if ("".equals(answer1Input.getText().toString()))
			Toast.makeText(ResetProblemActivity.this, "问题一答案不能为空",
					Toast.LENGTH_SHORT).show();
		else if ("".equals(answer2Input.getText().toString()))
			Toast.makeText(ResetProblemActivity.this, "问题二答案不能为空",
					Toast.LENGTH_SHORT).show();
		else if ("".equals(answer3Input.getText().toString()))
			Toast.makeText(ResetProblemActivity.this, "问题三答案不能为空",
					Toast.LENGTH_SHORT).show();
		else {
			showLoadingDialog();
			// Each answer is paired with the value of the question at the same index, 0 to 2.
			CloudApi.getInstance(ResetProblemActivity.this)
					.checkSecurityQuestions(
							userName,
							domain,
							((KeyValue) questionList.getMembers().get(0)).getValue(),
							answer1Input.getText().toString(),
							((KeyValue) questionList.getMembers().get(1)).getValue(),
							answer2Input.getText().toString(),
							((KeyValue) questionList.getMembers().get(2)).getValue(),
							answer3Input.getText().toString(), handler);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_problem);
		userName = getIntent().getStringExtra("userName");
		domain = getIntent().getStringExtra("domain");
		type = getIntent().getIntExtra("type", 0);
		initViews();
	}
}
