/*
 * Runs on the controller's handler thread, where it replaces the controller's items with the
 * delivered list and redraws.
 */
package com.huawei.phoneplus.ui.contact;

import java.util.ArrayList;

class CacheRefreshRunnable implements Runnable {

	final CacheDataCallback owner;

	private final ArrayList list;

	CacheRefreshRunnable(CacheDataCallback callback, ArrayList arraylist) {
		owner = callback;
		list = arraylist;
	}

	@Override
	public void run() {
		owner.controller.items.clear();
		// The copy is taken before list.clear(), so items keeps every entry.
		owner.controller.items.addAll((ArrayList) list.clone());
		list.clear();
		owner.controller.refreshUIForChanged();
	}
}
