/*
 * Holds the single uri of the card table, built from the contact provider's authority.
 */
package com.huawei.phoneplus.db.contact;

import android.net.Uri;

/**
 * The card table of PhonePlusContactProvider.
 */
public class CardContactUris {

	public static final Uri CONTENT_URI = Uri.parse("content://" + PhonePlusContactProvider.AUTHORITY + "/card");
}
