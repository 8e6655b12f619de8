/*
 * Query constants for contact lookups: match-kind codes, filter, sort and display codes, column
 * positions, URIs and projections. Many projections, URIs and counts are read from
 * ContactDataHelper when the class first loads, so their values follow that helper; the rest are
 * literals. Projection arrays are mostly exposed through Arrays.asList as fixed-size lists, whose
 * order gives the column indexes. The PROJECTION array is public itself.
 */
package com.huawei.phoneplus.db.model;

import android.net.Uri;
import android.provider.ContactsContract;

import com.huawei.phoneplus.contact.ContactDataHelper;

import java.util.Arrays;
import java.util.List;

public class ContactQueryColumns {
	
    /**
     * Match-kind codes 0 to 8, each a distinct value.
     */
    public static final int MATCH_NONE = 0;
    public static final int MATCH_PREFIX = 1;
    public static final int MATCH_SUBSTRING = 2;
    public static final int MATCH_FULL = 3;
    public static final int MATCH_PHONETIC = 4;
	public static final int MATCH_DIGITS = 5;
	public static final int MATCH_INITIALS = 6;
	public static final int MATCH_NUMBER = 7;
	public static final int MATCH_EXACT = 8;
	/**
	 * Shares the value 5 with MATCH_DIGITS, so code comparing a match kind cannot tell the two
	 * apart.
	 */
	public static final int MATCH_STRATEGY_5 = 5;
	/**
	 * Literal filter string and no URI; whatever query uses it supplies the URI.
	 */
	public static final String STREQUENT_PHONE_ONLY_FILTER = "strequent_phone_only";
	public static final int SORT_ORDER_0 = 0;
	public static final int SORT_ORDER_1 = 1;
	public static final int SORT_ORDER_3 = 3;
	public static final int SORT_ORDER_4 = 4;
	public static final int DISPLAY_ORDER_7 = 7;
	public static final int DISPLAY_ORDER_8 = 8;
	public static final int DISPLAY_ORDER_2 = 2;
	public static final int DISPLAY_ORDER_5 = 5;
	
    /**
     * The COLUMN_ constants are plain positions 0 to 8, in the order name, phone, email, address,
     * photo, starred, lookup, sort after the id.
     */
    public static final int COLUMN_ID_INDEX = 0;
    public static final int COLUMN_NAME_INDEX = 1;
    public static final int COLUMN_PHONE_INDEX = 2;
    public static final int COLUMN_EMAIL_INDEX = 3;
    public static final int COLUMN_ADDRESS_INDEX = 4;
    public static final int COLUMN_PHOTO_INDEX = 5;
    public static final int COLUMN_STARRED_INDEX = 6;
    public static final int COLUMN_LOOKUP_INDEX = 7;
    public static final int COLUMN_SORT_INDEX = 8;
    /**
     * FILTER_KIND codes run 0 to 15 without gaps; 11 to 15 are declared further down.
     */
    public static final int FILTER_KIND_0 = 0;
    public static final int FILTER_KIND_1 = 1;
    public static final int FILTER_KIND_2 = 2;
    public static final int FILTER_KIND_3 = 3;
    public static final int FILTER_KIND_4 = 4;
    public static final int FILTER_KIND_5 = 5;
    public static final int FILTER_KIND_6 = 6;
    public static final int FILTER_KIND_7 = 7;
    public static final int FILTER_KIND_8 = 8;
    public static final int FILTER_KIND_9 = 9;
    public static final int FILTER_KIND_10 = 10;
    /**
     * Built by appending the path segment as_multi_vcard to the Contacts content URI.
     */
    public static final Uri ALL_CONTACTS_MULTI_VCARD_URI = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,"as_multi_vcard");
	/**
	 * Read once from ContactDataHelper; BASIC_PROJECTION_LIST and PHONE_PROJECTION_LIST are
	 * fixed-size views over helper arrays.
	 */
	private static final String[] PROJECTION_BASIC = ContactDataHelper.getDataProjection();
    public static final List BASIC_PROJECTION_LIST = Arrays.asList(PROJECTION_BASIC);
    public static final List PHONE_PROJECTION_LIST = Arrays.asList(ContactDataHelper.getDataSetProjection());
    public static final int FILTER_KIND_11 = 11;
    public static final int FILTER_KIND_12 = 12;
    public static final int FILTER_KIND_13 = 13;
    public static final int FILTER_KIND_14 = 14;
    public static final int FILTER_KIND_15 = 15;
    /**
     * data2 comes before data1, so position 0 of DATA_PROJECTION_LIST is data2 and position 1 is
     * data1.
     */
    private static final String[] PROJECTION_DATA = new String[] {"data2", "data1"};
    public static final List DATA_PROJECTION_LIST = Arrays.asList(PROJECTION_DATA);
    public static final List NAME_PROJECTION_LIST = Arrays.asList(ContactDataHelper.getLookupProjection());
	/**
	 * Card table column order. For example, index 0 is _id, 1 is jid, 6 is photo_hash and 9 is
	 * card_phone.
	 */
	private static final String[] PROJECTION_CARD = new String[] {"_id", "jid", "card_name", 
		"name_apy", "name_py", "card_ver", 
		"photo_hash", "card_headImg", "card_gender", 
		"card_phone", "card_email", "card_signature",
		"card_birthday", "card_address", 
		"card_company", "card_school"};
    public static final List CARD_PROJECTION_LIST = Arrays.asList(PROJECTION_CARD);
    private static final String[] PROJECTION_PHONE = ContactDataHelper.getContactDetailProjection();
    public static final List PHONE_DETAIL_PROJECTION_LIST = Arrays.asList(PROJECTION_PHONE);
    /**
     * Taken from ContactDataHelper's maximum recent count when the class loads.
     */
    public static final int PROJECTION_MODE_VALUE = ContactDataHelper.getMaxRecentCount();
    private static final String[] PROJECTION_ADDRESS = ContactDataHelper.getFrequentProjection();
    public static final List PROJECTION_ADDRESS_LIST = Arrays.asList(PROJECTION_ADDRESS);
    public static final Uri DATA_URI_VALUE = ContactDataHelper.getStrequentUri();
    /**
     * Minimum phone, email and group counts, also read from ContactDataHelper at class load.
     */
    public static final int MIN_PHONE_COUNT = ContactDataHelper.getMinPhoneCount();
    public static final int MIN_EMAIL_COUNT = ContactDataHelper.getMinEmailCount();
    public static final int MIN_GROUP_COUNT = ContactDataHelper.getMinGroupCount();
    /**
     * Holds the same Uri object as DATA_URI_VALUE.
     */
    public static final Uri DATA_URI = DATA_URI_VALUE;
    /**
     * Columns of the frequent projection, and the label, the last column of the phone detail
     * projection.
     */
    public static final int INDEX_DISPLAY_NAME = 1;
    public static final int INDEX_STARRED = 3;
    public static final int INDEX_LOOKUP_KEY = 4;
    /**
     * Computed once at class load. For example, a six-column phone detail projection gives index
     * 5.
     */
    public static final int INDEX_PHONE_LABEL = PHONE_DETAIL_PROJECTION_LIST.size() - 1;
    /**
     * The quick contact's query of <lookup uri>/data: 0 data id, 1 account type, 3 name, 9 chat
     * capability (set on e-mail rows that are IM addresses too), 10 MIME type, 11 primary, 12
     * super-primary; the data columns follow.
     */
    public static final String[] PROJECTION = new String[] {"_id", "account_type", "data_set",
        "display_name", "starred", "contact_presence", "contact_chat_capability", "mode",
        "status", "chat_capability", "mimetype", "is_primary", "is_super_primary",
        "data1", "data2", "data3", "data5", "data6"};
	
}
