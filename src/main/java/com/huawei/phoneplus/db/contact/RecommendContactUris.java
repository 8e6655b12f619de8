/*
 * Content uri of the recommend table, built from the provider's authority so the two stay in step.
 */
package com.huawei.phoneplus.db.contact;

import android.net.Uri;

/**
 * The recommend table of PhonePlusContactProvider.
 */
public class RecommendContactUris {

	public static final Uri CONTENT_URI = Uri.parse("content://" + PhonePlusContactProvider.AUTHORITY + "/recommend");
}
