package com.huawei.phoneplus.db.contact;

import android.net.Uri;

/**
 * Uri of the upload table of PhonePlusContactsProvider.
 */
final class UploadContactUris {
    static final Uri CONTENT_URI = Uri.parse("content://" + PhonePlusContactsProvider.AUTHORITY
            + "/" + PhonePlusContactsProvider.TABLE_UPLOAD);

    private UploadContactUris() {
    }
}
