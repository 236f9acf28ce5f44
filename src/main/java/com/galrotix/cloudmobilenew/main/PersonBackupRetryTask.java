/*
 * Runnable that PersonBackupHandler starts for code 3; it calls the activity's saveContacts on
 * that new thread.
 */
package com.galrotix.cloudmobilenew.main;

class PersonBackupRetryTask implements Runnable {

    final PersonBackupHandler handler;

    PersonBackupRetryTask(PersonBackupHandler personBackupHandler) {
        handler = personBackupHandler;
    }

    @Override
    public void run() {
        handler.activity.saveContacts();
    }
}
