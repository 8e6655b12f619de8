/*
 * Holds the provider authority and the root URI used for change notifications.
 */
package com.huawei.phoneplus.db.pushmsg;

import android.net.Uri;

public class PushMessageContract {
    
	public final static String AUTHORITY = "phoneplus_push_msg";

	public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

}
