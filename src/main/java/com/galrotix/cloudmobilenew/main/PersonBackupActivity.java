/*
 * Contact backup screen with three actions: toggling automatic backup, which is stored under the
 * "autoBackup" preference, uploading, and downloading then restoring. Turning the toggle on also
 * starts BackUpService. Upload shows a loading dialog and runs ContactsBackupTask on a new thread,
 * handing it this activity. Download asks CloudApi to fetch contacts.vcf into backupPath and
 * report to the shared handler. saveContacts imports vCard entries, adds each contact, and then
 * signals that same handler with message 5 on success or 4 on failure.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.ContactInfo;
import com.galrotix.cloudmobilenew.bean.ContactManager;
import com.galrotix.cloudmobilenew.service.BackUpService;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.TouchHelper;

/**
 * 通讯录备份
 *
 */
public class PersonBackupActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout uploadButton, downloadButton;
	private ImageView autoBackupIcon;

	/**
	 * This is the target file for the downloaded backup, built from the external storage root; the
	 * download call passes this path together with the file name contacts.vcf.
	 */
	String backupPath = CommonUtils.getExternalStoragePath()
			+ "/galrotix/cache/contacts.vcf";

	/**
	 * Both saveContacts and the download request report through this one handler.
	 */
	Handler handler = new PersonBackupHandler(PersonBackupActivity.this);
	
	private void initViews() {
		autoBackupIcon = (ImageView) findViewById(R.id.backup_auto);
		autoBackupIcon.setOnClickListener(this);
		uploadButton = (LinearLayout) findViewById(R.id.backup_upload);
		uploadButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(uploadButton, true);
		downloadButton = (LinearLayout) findViewById(R.id.backup_download);
		downloadButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(downloadButton, true);

		Object autoBackup = PrefsHelper.getInstance(PersonBackupActivity.this).get(
				"autoBackup", Boolean.class);
		// The value is cast and unboxed, so the preference must yield a non-null Boolean here and
		// in onClick; a null would throw on unboxing.
		if ((Boolean) autoBackup == true) {
			autoBackupIcon.setImageResource(R.drawable.backup_auto);
		} else {
			autoBackupIcon.setImageResource(R.drawable.backup_unauto);
		}
	}

	/**
	 * Reads the device contacts and passes them straight to exportVCard, so both steps run on
	 * whichever thread calls this method.
	 */
	public void uploadContacts() {
		ContactManager contactManager = ContactManager.getInstance();
		contactManager.exportVCard(this, contactManager.readContacts(this));
	}

	/**
	 * An exception from importing or adding stops the loop, so contacts added before the failure
	 * stay added and message 4 is sent.
	 */
	public void saveContacts() {
		ContactManager contactManager = ContactManager.getInstance();
		try {
			for (ContactInfo contactInfo : contactManager.importVCard()) {
				contactManager.addContact(this, contactInfo);
			}
			handler.sendEmptyMessage(5);
		} catch (Exception e) {
			handler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backup_auto:
			Object autoBackup = PrefsHelper
					.getInstance(PersonBackupActivity.this).get("autoBackup", Boolean.class);
			if ((Boolean) autoBackup == true) {
				// Turning the option off only clears the flag; this branch does not stop any
				// service.
				PrefsHelper.getInstance(getApplicationContext()).put("autoBackup", false);
				autoBackupIcon.setImageResource(R.drawable.backup_unauto);
			} else {
				PrefsHelper.getInstance(getApplicationContext()).put("autoBackup", true);
				startService(new Intent(getApplicationContext(), BackUpService.class));
				autoBackupIcon.setImageResource(R.drawable.backup_auto);
			}
			break;

		case R.id.backup_upload:
			// The loading dialog is shown before the work starts; nothing in this method hides it
			// again.
			showLoadingDialog();
			new Thread(new ContactsBackupTask(this)).start();
			break;

		case R.id.backup_download:
			showLoadingDialog();
			CloudApi.getInstance(getApplicationContext()).downloadPhoneBackup(
					backupPath, "contacts.vcf", handler);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_backup);
		initViews();
	}
}
