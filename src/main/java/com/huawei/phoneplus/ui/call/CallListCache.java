/*
 * Lazily created single holder of the contact list that CallListAdapter clones before filtering.
 */
package com.huawei.phoneplus.ui.call;

import java.util.ArrayList;

/**
 * The singleton holding the cached contact items
 */
public final class CallListCache {

	private static CallListCache instance = null;

	private Object lock = new Object();

	private ArrayList cache;

	private CallListCache() {
		cache = new ArrayList();
	}

	public static synchronized CallListCache getInstance() {
		if (instance == null) {
			instance = new CallListCache();
		}
		return instance;
	}

	/**
	 * Returns the live list, not a copy; buildDisplayList clones it before changing it.
	 */
	public ArrayList getCache() {
		synchronized (lock) {
			return cache;
		}
	}

	public void setCache(ArrayList cache) {
		this.cache = cache;
	}

	public void replaceCache(ArrayList sourceCache) {
		synchronized (sourceCache) {
			// The old list is emptied before it is replaced, so anyone still holding it from
			// getCache sees it empty.
			cache.clear();
			cache = (ArrayList) sourceCache.clone();
		}
	}

}
