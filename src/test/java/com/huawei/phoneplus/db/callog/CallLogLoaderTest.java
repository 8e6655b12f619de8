/*
 * Runs CallLogLoader against Robolectric-registered providers for the phone's call log and the
 * app's call log. Both are seeded at fixed offsets from NOW, and the test checks the merged,
 * sectioned cursor and its grouping. The test class is itself the CallLogObserver, so the fetched
 * cursor lands in a field.
 */
package com.huawei.phoneplus.db.callog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.huawei.phoneplus.db.model.ContactSectionColumns;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.logic.calllog.CallLogObserver;
import com.huawei.phoneplus.ui.callog.CallLogGrouper;
import com.huawei.phoneplus.ui.callog.GroupListener;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLogLoaderTest implements CallLogObserver {

    /**
     * Taken once, so every seeded date is measured from the same instant.
     */
    private static final long NOW = System.currentTimeMillis();
    private static final long DAY = 24L * 3600 * 1000;

    private ContentResolver resolver;
    private Cursor fetched;

    @Before
    public void setUp() {
        LoginInfo.saveCurrentJid("me@example/res");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        resolver = AppState.appContext.getContentResolver();
        phoneCall("111", NOW - 1000, Calls.INCOMING_TYPE);
        phoneCall("111", NOW - 3000, Calls.MISSED_TYPE);
        phoneCall("333", NOW - 3 * DAY, Calls.OUTGOING_TYPE);
        // older than the nearest week: not listed
        phoneCall("444", NOW - 8 * DAY, Calls.OUTGOING_TYPE);
        CallLogManager manager = CallLogManager.getInstance();
        // Free-call types 101 and 103 come back unchanged in the type column, as the expected rows
        // show.
        manager.addCallLog("a@example", "111", 101, NOW - 2000, 30, 100);
        manager.addCallLog("b@example", "222", 103, NOW - 2 * DAY, 0, 0);
    }

    private void phoneCall(String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.DATE, date);
        values.put(Calls.TYPE, type);
        resolver.insert(Calls.CONTENT_URI, values);
    }

    @Override
    public void onCallsFetched(Cursor cursor) {
        fetched = cursor;
    }

    @Override
    public void onDataChanged() {
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        // Rewinds, so reading starts at the first row wherever the cursor stood.
        fetched.moveToPosition(-1);
        while (fetched.moveToNext()) {
            // The section sits in the extra last column. Header rows print as #section, call rows
            // as number/type taken from columns 1 and 4.
            int section = fetched.getInt(ContactSectionColumns.PROJECTION_SIZE);
            rows.add(ContactSectionColumns.isSectionRow(fetched) ? "#" + section
                    : fetched.getString(1) + "/" + fetched.getInt(4));
        }
        return rows;
    }

    @Test
    public void mergesBothLogsNewestFirstInTodayAndWeekSections() {
        new CallLogLoader(resolver, this).fetchCalls(0);
        assertNotNull(fetched);
        // Newest first: phone now-1000, free now-2000 and phone now-3000 fall under today; free
        // two days ago and phone three days ago fall under the week header; phone eight days ago
        // is dropped.
        assertEquals("[#0, 111/1, 111/101, 111/3, #2, 222/103, 333/2]", rows().toString());

        final List<String> groups = new ArrayList<String>();
        new CallLogGrouper(new GroupListener() {
            @Override
            public void onGroup(int position, int size, boolean collapsed) {
                groups.add(position + "+" + size);
            }
        }).groupRows(fetched);
        // The one group reported starts at position 1 and spans 3 rows: the three calls of number
        // 111 under the today header.
        assertEquals("[1+3]", groups.toString());
    }
}
