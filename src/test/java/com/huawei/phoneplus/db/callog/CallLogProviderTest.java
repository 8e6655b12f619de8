/*
 * Exercises CallLogProvider through the ContentResolver. Insert notifies an observer on
 * CONTENT_URI, update works on a single-row URI, and query and delete take bound selection
 * arguments. The observer's flag is only checked after the main looper is idled, so that step must
 * come between the inserts and the assertion.
 */
package com.huawei.phoneplus.db.callog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Every row gets the same date and new=1; only number and type vary, and the returned URI
     * carries the row id that update uses later.
     */
    private Uri insert(String number, int type) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", type);
        values.put("date", 1000L);
        values.put("new", 1);
        return resolver.insert(CallLogProvider.CONTENT_URI, values);
    }

    @Test
    public void storesFreeCallsAndNotifiesItsWatchers() {
        final boolean[] changed = {false};
        resolver.registerContentObserver(CallLogProvider.CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        // The number holds quotes and SQL text. Reading it back unchanged, with the table still
        // answering queries, shows that values are stored as data rather than spliced into SQL.
        Uri missed = insert("123'; DROP TABLE calls; --", 103);
        insert("456", 101);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed[0]);

        ContentValues read = new ContentValues();
        read.put("new", 0);
        // Updating the row URI touches only that one row, so exactly one row changes.
        assertEquals(1, resolver.update(missed, read, null, null));

        Cursor cursor = resolver.query(CallLogProvider.CONTENT_URI, new String[] {"number", "new"},
                "type = ?", new String[] {"103"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("123'; DROP TABLE calls; --", cursor.getString(0));
        assertEquals(0, cursor.getInt(1));
        cursor.close();

        assertEquals(1, resolver.delete(CallLogProvider.CONTENT_URI, "number = ?", new String[] {"456"}));
        // An id that was never inserted deletes nothing and returns 0 rather than failing;
        // afterwards only the missed row is left.
        assertEquals(0, resolver.delete(ContentUris.withAppendedId(CallLogProvider.CONTENT_URI, 999), null, null));
        cursor = resolver.query(CallLogProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
