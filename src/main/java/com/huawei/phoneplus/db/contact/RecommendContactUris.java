package com.huawei.phoneplus.db.contact;

import android.net.Uri;

/**
 * Uri of the recommend table of PhonePlusContactsProvider.
 */
final class RecommendContactUris {
    static final Uri CONTENT_URI = Uri.parse("content://" + PhonePlusContactsProvider.AUTHORITY
            + "/" + PhonePlusContactsProvider.TABLE_RECOMMEND);

    private RecommendContactUris() {
    }
}
