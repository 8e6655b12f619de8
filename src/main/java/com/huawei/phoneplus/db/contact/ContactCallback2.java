package com.huawei.phoneplus.db.contact;

/**
 * Answer of ContactManager.queryJid: the app user's jid for the number, or null.
 */
public interface ContactCallback2 {

	void onJidResult(String jid, String number);
}
