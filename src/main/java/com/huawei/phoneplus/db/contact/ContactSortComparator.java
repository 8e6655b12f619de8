/*
 * Comparator that sorts SectionListItem search results by descending match priority.
 */
package com.huawei.phoneplus.db.contact;

import java.util.Comparator;

import com.huawei.phoneplus.ui.contact.SectionListItem;

/**
 * Orders search results by match priority, highest first (name 3, number 2, matcher only 1).
 */
class ContactSortComparator implements Comparator {

	final ContactDataManager manager;

	ContactSortComparator(ContactDataManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Subtracting lhs from rhs gives descending order. With lhs priority 3 and rhs priority 1
		// the result is 1 - 3 = -2, so the priority-3 item sorts first.
		return ((SectionListItem) rhs).getMatchPriority() - ((SectionListItem) lhs).getMatchPriority();
	}
}
