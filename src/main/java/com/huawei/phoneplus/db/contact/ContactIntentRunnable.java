/*
 * Runnable that, when run, passes the Intent it was built with to the owning ContactHandler's
 * dispatchIntent.
 */
package com.huawei.phoneplus.db.contact;

import android.content.Intent;

class ContactIntentRunnable implements Runnable {

	final ContactHandler owner;
	private final Intent intent;

	ContactIntentRunnable(ContactHandler owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		owner.dispatchIntent(intent);
	}

}
