/*
 * Orders contact items by descending rank, so the best matches from queryFilter come first.
 */
package com.huawei.phoneplus.ui.call;

import java.util.Comparator;

import com.huawei.phoneplus.db.model.LocalContactItem;

class WeightComparator implements Comparator {
	final CallListAdapter adapter;

	WeightComparator(CallListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(final Object o1, final Object o2) {

		return compareWeight((LocalContactItem) o1, (LocalContactItem) o2);
	}

	/**
	 * E.g. comparing an item of rank 6 with one of rank 3 gives 3 - 6 = -3, placing the rank-6
	 * item first.
	 */
	public int compareWeight(final LocalContactItem o1, final LocalContactItem o2) {
		// return weight of o2 subtract weight of o1
		return o2.rank - o1.rank;
	}
}
