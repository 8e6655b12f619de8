package com.huawei.phoneplus.ui.contact;

import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

class ContactQueries {

    /**
     * The individual contact related indexes of the Contacts projection columns. All indexes are
     * zero relative.
     */
    static final int CONTACT_ID_INDEX = 0;

    static final int DISPLAY_NAME_INDEX = 1;

    static final int PHOTO_ID_INDEX = 2;

    /**
     * The individual contact related indexes of the account projection columns. All indexes are
     * zero relative.
     */
    static final int ACCOUNT_ROW_ID_INDEX = 0;

    static final int ACCOUNT_TYPE_INDEX = 1;

    static final int ACCOUNT_EXTRA_INDEX = 2;

    static final Uri RAW_CONTACTS_URI = RawContacts.CONTENT_URI;

    static final Uri CONTACTS_URI = Contacts.CONTENT_URI;

    /**
     * Order must match CONTACT_ID_INDEX, DISPLAY_NAME_INDEX and PHOTO_ID_INDEX. Reordering breaks
     * cursor reads by those indexes.
     */
    static final String[] CONTACT_PROJECTION = { Contacts._ID, // 0
            Contacts.DISPLAY_NAME, // 1
            Contacts.PHOTO_ID, // 2
    };

    /**
     * Order must match ACCOUNT_ROW_ID_INDEX and ACCOUNT_TYPE_INDEX.
     */
    static final String[] ACCOUNT_PROJECTION = { RawContacts._ID, // 0
            RawContacts.ACCOUNT_TYPE, // 1
    };

    /**
     * Holds constants only and cannot be instantiated.
     */
    private ContactQueries() {
    }
}
