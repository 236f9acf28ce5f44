/*
 * Collects a reminder note for a task whose id arrives as the "taskId" extra. Tapping the commit
 * button runs bindServices, which checks that the note holds something other than whitespace and
 * shows a toast when it does not.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.TouchHelper;

public class TaskRemindActivity extends BaseActivity implements View.OnClickListener {
	private String taskId;
	private EditText remindInput;
	private Button commitButton;

	private void bindServices() {

		String note = this.remindInput.getText().toString();
		// Every whitespace character is removed, not just those at the ends, so "  \n " becomes
		// empty and triggers the toast while " a b " becomes "ab"; the stripped text lives only in
		// this local.
		note = note.replaceAll("\\s", "");
		if (TextUtils.isEmpty(note)) {

			Toast.makeText(getApplicationContext(), "催办说明不能为空", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_remind_commit:
			bindServices();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_remind);
		taskId = this.getIntent().getStringExtra("taskId");

		remindInput = (EditText) findViewById(R.id.task_remind_instruction);

		commitButton = (Button) this.findViewById(R.id.task_remind_commit);
		commitButton.setOnClickListener(this);

		TouchHelper.applyBlockedTouch(commitButton, true);
	}

}
