/*
 * Column layout for a call-log cursor that carries one extra section column. The base projection
 * and the named indexes come from CallLogCompat when the class loads. The static block copies the
 * projection into an array one slot longer and puts section in the last slot, so the section
 * column's index equals PROJECTION_SIZE. isSectionRow reads that column, so it needs a cursor
 * queried with PROJECTION_WITH_SECTION and placed on a row.
 */
package com.huawei.phoneplus.db.model;

import android.database.Cursor;

import com.huawei.phoneplus.contact.CallLogCompat;

import java.util.Arrays;
import java.util.List;

public class ContactSectionColumns {
	
    public static final int MAX_ITEMS = 3;
    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";
	private static final String[] PROJECTION = CallLogCompat.callLogColumns();
    public static final List PROJECTION_LIST = Arrays.asList(PROJECTION);
    /**
     * These indexes are whatever CallLogCompat returns for the name, number type, number label,
     * traffic, jid and session id columns.
     */
    public static final int SOURCE_ID_INDEX = CallLogCompat.getNameIndex();
    public static final int RAW_ID_INDEX = CallLogCompat.getNumberTypeIndex();
    public static final int SORT_KEY_INDEX = CallLogCompat.getNumberLabelIndex();
    /**
     * Each EXTRA_INDEX holds CallLogCompat.getEffectiveIndex for one of the values 11 through 16.
     */
    public static final int EXTRA_INDEX_11 = CallLogCompat.getEffectiveIndex(11);
    public static final int EXTRA_INDEX_12 = CallLogCompat.getEffectiveIndex(12);
    public static final int EXTRA_INDEX_13 = CallLogCompat.getEffectiveIndex(13);
    public static final int EXTRA_INDEX_14 = CallLogCompat.getEffectiveIndex(14);
    public static final int EXTRA_INDEX_15 = CallLogCompat.getEffectiveIndex(15);
    public static final int EXTRA_INDEX_16 = CallLogCompat.getEffectiveIndex(16);
    public static final int LABEL_INDEX = CallLogCompat.getTrafficIndex();
    public static final int DISPLAY_INDEX = CallLogCompat.getJidIndex();
    public static final int PHONETIC_INDEX = CallLogCompat.getSessionIdIndex();
    // index of the appended section column
    public static final int PROJECTION_SIZE = PROJECTION.length;
    public static final String SECTION_COLUMN = "section";
    public static final int SECTION_TYPE_NORMAL = 0;
    public static final int SECTION_TYPE_HEADER = 1;
    public static final int SECTION_TYPE_FOOTER = 2;
    public static final int SECTION_TYPE_EMPTY = 3;
    /**
     * The COLUMN_ constants are fixed positions 0 to 8, independent of the CallLogCompat
     * projection above.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_NUMBER = 2;
    public static final int COLUMN_TYPE = 3;
    public static final int COLUMN_LABEL = 4;
    public static final int COLUMN_PHOTO = 5;
    public static final int COLUMN_STARRED = 6;
    public static final int COLUMN_LOOKUP_KEY = 7;
    public static final int COLUMN_SORT_KEY = 8;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Sized PROJECTION.length + SECTION_TYPE_HEADER, which is one more than the projection because
     * that constant is 1. A 20-column projection gives 21 slots.
     */
    private static final String[] PROJECTION_WITH_SECTION_ARRAY = new String[PROJECTION.length + SECTION_TYPE_HEADER];
    public static final List PROJECTION_WITH_SECTION;

    static {
        // SECTION_TYPE_NORMAL serves as offset 0 for both source and destination. The copy must
        // run before the next line fills the final slot.
        System.arraycopy(PROJECTION, SECTION_TYPE_NORMAL, PROJECTION_WITH_SECTION_ARRAY, SECTION_TYPE_NORMAL, PROJECTION.length);
        PROJECTION_WITH_SECTION_ARRAY[PROJECTION.length] = SECTION_COLUMN;
        PROJECTION_WITH_SECTION = Arrays.asList(PROJECTION_WITH_SECTION_ARRAY);
    }

    public static boolean isSectionRow(Cursor cursor) {
        int sectionType = cursor.getInt(PROJECTION_SIZE);
        // Returns true for 0 (normal) and 2 (footer), and false for 1 (header), 3 (empty) or any
        // other value. For example, a row whose section column holds 2 counts as true.
        return sectionType == SECTION_TYPE_NORMAL || sectionType == SECTION_TYPE_FOOTER;
    }
}
