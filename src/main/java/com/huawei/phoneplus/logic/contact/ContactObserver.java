/*
 * Marks the manager's contacts as changed whenever the observed contacts table reports a change,
 * but only while observing is enabled; changes that happen while it is disabled are not
 * remembered.
 */
package com.huawei.phoneplus.logic.contact;

import android.database.ContentObserver;
import android.os.Handler;

class ContactObserver extends ContentObserver {

    final ContactManager manager;

    public ContactObserver(ContactManager manager2, Handler handler) {
        super(handler);
        manager = manager2;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (manager.isObserveEnabled())
            manager.setContactsChanged(true);
    }

}
