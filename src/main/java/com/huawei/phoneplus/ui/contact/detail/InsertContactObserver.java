/*
 * Registered only for insert launches, on ContactProviderUris.CONTACTS_URI. Any change posts
 * message 0 at once, so the reload skips the 1.5-second delay that ContactChangeObserver uses.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.database.ContentObserver;
import android.os.Handler;

class InsertContactObserver extends ContentObserver
{

    public InsertContactObserver(ContactDetailActivity contactDetailActivity, Handler handler)
    {
        super(handler);
        activity = contactDetailActivity;
    }

    final ContactDetailActivity activity;

    @Override
    public void onChange(boolean flag)
    {
        super.onChange(flag);
        activity.handler.sendEmptyMessage(0);
    }
}
