/*
 * Constants for an address book index query. The content URI, the projection and the three query
 * values are read from ContactDataHelper when the class first loads. The INDEX_TYPE values are
 * positions 0 to 4, and the KEY_ strings are fixed string keys.
 */
package com.huawei.phoneplus.db.model;

import android.net.Uri;

import com.huawei.phoneplus.contact.ContactDataHelper;

import java.util.Arrays;
import java.util.List;

public class AddressBookIndexColumns {
	
	public static final Uri ADDRESS_BOOK_INDEX_URI = ContactDataHelper.getContactsUri();
    public static final int INDEX_TYPE_TITLE = 0;
    public static final int INDEX_TYPE_COUNT = 1;
    public static final int INDEX_TYPE_EXTRAS = 2;
    public static final int INDEX_TYPE_ID = 3;
    public static final int INDEX_TYPE_LABEL = 4;
	public static final String KEY_EXTRAS = "address_book_index_extras";
	public static final String KEY_TITLES = "address_book_index_titles";
	public static final String KEY_COUNTS = "address_book_index_counts";
	private static final String[] INDEX_PROJECTION = ContactDataHelper.getContactLookupProjection();
    /**
     * Arrays.asList gives a fixed-size view over the projection array, so add and remove throw.
     */
    public static final List INDEX_PROJECTION_LIST = Arrays.asList(INDEX_PROJECTION);
    /**
     * These take ContactDataHelper's maximum email, phone and group counts, in that order.
     */
    public static final int QUERY_FLAG_ONE = ContactDataHelper.getMaxEmailCount();
    public static final int QUERY_FLAG_TWO = ContactDataHelper.getMaxPhoneCount();
    public static final int QUERY_FLAG_THREE = ContactDataHelper.getMaxGroupCount();
    public static final String DIRECTORY_PARAM = "directory";
}
