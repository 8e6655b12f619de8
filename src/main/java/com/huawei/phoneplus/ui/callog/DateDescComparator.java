/*
 * Orders ContactMatch objects with the larger contactId first; the activity passed in is only
 * stored.
 */
package com.huawei.phoneplus.ui.callog;

import com.huawei.phoneplus.db.model.ContactMatch;

import java.util.Comparator;

/**
 * Sorts ContactMatches in descending order of their value.
 */
class DateDescComparator implements Comparator {

    final CallDetailActivity activity;

    DateDescComparator(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj, Object otherObj) {
        // Any argument that is not a ContactMatch throws ClassCastException here.
        return compareByTime((ContactMatch) obj, (ContactMatch) otherObj);
    }

    public int compareByTime(ContactMatch first, ContactMatch second) {
        // The arguments are swapped, so ids 5 and 9 sort as 9 before 5.
        return Long.compare(second.contactId, first.contactId);
    }
}
