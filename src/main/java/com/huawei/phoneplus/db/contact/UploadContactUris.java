/*
 * Content uri of the upload table, built from the provider's authority constant.
 */
package com.huawei.phoneplus.db.contact;

import android.net.Uri;

/**
 * The upload table of PhonePlusContactProvider.
 */
public class UploadContactUris {

	public static final Uri CONTENT_URI = Uri.parse("content://" + PhonePlusContactProvider.AUTHORITY + "/upload");
}
