package com.huawei.phoneplus.db.contact;

import android.net.Uri;

/**
 * Uri of the card table of PhonePlusContactsProvider.
 */
final class CardContactUris {
    static final Uri CONTENT_URI = Uri.parse("content://" + PhonePlusContactsProvider.AUTHORITY
            + "/" + PhonePlusContactsProvider.TABLE_CARD);

    private CardContactUris() {
    }
}
