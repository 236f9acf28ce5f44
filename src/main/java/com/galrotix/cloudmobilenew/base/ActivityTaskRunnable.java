/*
 * Runnable that, when run, hands its stored activity to BaseActivity.bindActivityServices and
 * keeps no other state.
 */
package com.galrotix.cloudmobilenew.base;

class ActivityTaskRunnable implements Runnable
{
    final BaseActivity activity;

    ActivityTaskRunnable(BaseActivity paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void run()
    {
        BaseActivity.bindActivityServices(this.activity);
    }
}
