/*
 * Watches the system contacts Uri. On any change it posts message 0 to the detail activity's
 * handler after 1.5 seconds, and that message makes the activity reload the contact.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.database.ContentObserver;
import android.os.Handler;

class ContactChangeObserver extends ContentObserver
{

    public ContactChangeObserver(ContactDetailActivity contactDetailActivity, Handler handler)
    {
        super(handler);
        activity = contactDetailActivity;
    }

    final ContactDetailActivity activity;

    @Override
    public void onChange(boolean flag)
    {
        super.onChange(flag);
        activity.handler.sendEmptyMessageDelayed(0, 1500L);
    }
}
