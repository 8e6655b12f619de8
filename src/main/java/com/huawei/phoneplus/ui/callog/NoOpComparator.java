/*
 * Returns 0 for every pair, so a stable sort keeps the input order.
 */
package com.huawei.phoneplus.ui.callog;

import com.huawei.phoneplus.db.model.ContactMatch;

import java.util.Comparator;

/**
 * A comparator that treats all items as equal.
 */
class NoOpComparator implements Comparator {

    final CallDetailActivity activity;

    @Override
    public int compare(Object obj, Object otherObj) {
        // The casts still run, so any argument that is not a ContactMatch throws
        // ClassCastException before compareNone is reached.
        return compareNone((ContactMatch) obj, (ContactMatch) otherObj);
    }

    NoOpComparator(CallDetailActivity activity) {
        this.activity = activity;
    }

    public int compareNone(ContactMatch credential, ContactMatch localContactWrapper) {
        return 0;
    }
}
