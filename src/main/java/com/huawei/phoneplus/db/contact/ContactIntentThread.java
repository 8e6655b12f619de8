/*
 * Thread that holds every argument needed to build an Intent. When the thread runs, it asks the
 * owning ContactHandler to build the Intent and then dispatch it, so both steps happen on this
 * thread rather than on the caller's.
 */
package com.huawei.phoneplus.db.contact;

import android.content.Context;
import android.content.Intent;

import com.huawei.phoneplus.ui.contact.model.EcEntitySet;

class ContactIntentThread extends Thread {
	
    private final Context context;
    final ContactHandler owner;
    private final EcEntitySet deltaList;
    private final String accountName;
    private final int requestCode;
    private final boolean forceSync;
    private final Class targetClass;
    private final String action;

	ContactIntentThread(ContactHandler owner, Context context, EcEntitySet deltaList, String accountName, int requestCode, boolean forceSync, Class targetClass, String action) {
		this.owner = owner;
		this.context = context;
		this.deltaList = deltaList;
		this.accountName = accountName;
		this.requestCode = requestCode;
		this.forceSync = forceSync;
		this.targetClass = targetClass;
		this.action = action;
	}
	
	@Override
	public void run() {
		// Building comes first because dispatchIntentInThread takes the finished Intent, which is
		// passed on as returned by buildIntent.
		Intent intent = owner.buildIntent(context, deltaList, accountName, requestCode, forceSync, targetClass, action);
		owner.dispatchIntentInThread(intent);
	}

}
