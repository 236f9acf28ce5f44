/*
 * Records a reviewer's decision on the application named by the "applyId" extra. Agree and refuse
 * act as a two-way choice with agree preselected. Commit sends the id, the typed opinion and the
 * choice code through getUserFileList to resultHandler. Back reopens ShenheInfoActivity for the
 * same id instead of only finishing.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

public class ShenheActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backView;
	private RelativeLayout agreeLayout;
	private RelativeLayout refuseLayout;
	private ImageView agreeIcon;
	private ImageView refuseIcon;
	private EditText opinionInput;
	private Button commitButton;

	private String applyId;

	Handler resultHandler = new ShenheHandler(this);

	private void bindServices() {
		backView = (ImageView) findViewById(R.id.shenhe_back);
		backView.setOnClickListener(this);
		agreeLayout = (RelativeLayout) findViewById(R.id.shenhe_agree);
		agreeLayout.setOnClickListener(this);
		refuseLayout = (RelativeLayout) findViewById(R.id.shenhe_refuse);
		refuseLayout.setOnClickListener(this);
		agreeIcon = (ImageView) findViewById(R.id.shenhe_agree_selected);
		refuseIcon = (ImageView) findViewById(R.id.shenhe_refuse_selected);
		// Exactly one icon is selected from here on, because each choice handler sets one true and
		// the other false.
		agreeIcon.setSelected(true);
		refuseIcon.setSelected(false);
		opinionInput = (EditText) findViewById(R.id.shenhe_yijian);
		commitButton = (Button) findViewById(R.id.shenhe_commit);
		commitButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(commitButton, true);
	}

	private void setupContentLayout() {
		showLoadingDialog();
		// With one icon always selected, result becomes 1 for agree or 2 for refuse; the -1
		// default is never left by the clicks shown here.
		int result = -1;
		if (agreeIcon.isSelected()) {
			result = 1;
		} else if (refuseIcon.isSelected()) {
			result = 2;
		}

		CloudApi.getInstance(this).getUserFileList(applyId,
				opinionInput.getText().toString(), result, resultHandler);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.shenhe_back:
			// ShenheInfoActivity finishes itself when it opens this screen, so going back starts a
			// new instance with the same id.
			intent = new Intent(getApplicationContext(),
					ShenheInfoActivity.class);
			intent.putExtra("applyId", applyId);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		case R.id.shenhe_agree:
			agreeIcon.setSelected(true);
			refuseIcon.setSelected(false);
			break;
		case R.id.shenhe_refuse:
			agreeIcon.setSelected(false);
			refuseIcon.setSelected(true);
			break;
		case R.id.shenhe_commit:
			setupContentLayout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenhe);
		applyId = getIntent().getStringExtra("applyId");
		bindServices();
	}

}
