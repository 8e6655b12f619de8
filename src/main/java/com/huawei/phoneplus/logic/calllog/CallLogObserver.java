/*
 * Callback through which CallLogLoader delivers the call-log cursor and reports data changes.
 */
package com.huawei.phoneplus.logic.calllog;

import android.database.Cursor;

/**
 * Receives the merged, sectioned call log from CallLogLoader.
 */
public interface CallLogObserver {

    void onCallsFetched(Cursor cursor);

    void onDataChanged();
}
