/*
 * Runs the contacts backup on a worker thread in two steps. The activity first exports its
 * contacts through uploadContacts. Then contacts.vcf under backupPath is uploaded, and the result
 * is posted to the activity's handler.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CloudApi;

class ContactsBackupTask implements Runnable {

    final PersonBackupActivity activity;

    ContactsBackupTask(PersonBackupActivity personBackupActivity) {
        activity = personBackupActivity;
    }

    @Override
    public void run() {
        activity.uploadContacts();
        CloudApi.getInstance(activity.getApplicationContext()).uploadPhoneBackup(activity.backupPath, "contacts.vcf", activity.handler);
    }
}
