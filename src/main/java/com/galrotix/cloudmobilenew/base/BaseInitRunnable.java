/*
 * Runnable started on a new thread by BaseActivity_1.onCreate; it binds that activity's download
 * and upload services.
 */
package com.galrotix.cloudmobilenew.base;

class BaseInitRunnable implements Runnable
{
    final BaseActivity_1 activity;

    BaseInitRunnable(BaseActivity_1 paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void run()
    {
        BaseActivity_1.bindServicesOf(this.activity);
    }
}
