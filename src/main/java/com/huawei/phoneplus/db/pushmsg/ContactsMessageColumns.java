/*
 * Defines the contacts_message table's column names, content URI and MIME type, which
 * MessageController uses for its values and selections and PushMessagesProvider uses for its
 * projection map and getType.
 */
package com.huawei.phoneplus.db.pushmsg;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContactsMessageColumns implements BaseColumns {

	public static final String COLUMN_JID = "jid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_IS_READ = "isread";
	public static final String COLUMN_IMG_URL = "imgUrl";
	
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ PushMessageContract.AUTHORITY + "/contacts_message");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/contacts_message";
}
