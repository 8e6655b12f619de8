/*
 * Callback that reports the result of looking up the jid of a phone number.
 */
package com.huawei.phoneplus.db.contact;

public interface JidLookupCallback {

	/**
	 * Receives the jid found for a number; both are null when none was found.
	 */
	void onQueryResult(String jid, String number);
}
