/*
 * Orders section list items by their contact's sortKey, narrowing the comparison to -1, 0 or 1.
 */
package com.huawei.phoneplus.contact;

import com.huawei.phoneplus.ui.contact.SectionListItem;

import java.util.Comparator;

class SectionComparator implements Comparator<Object> {
	public SectionComparator() {}

	@Override
	public int compare(Object lhs, Object rhs) {
		SectionListItem lsec = (SectionListItem) lhs;
		SectionListItem rsec = (SectionListItem) rhs;
		// A null item compares equal to anything rather than throwing.
		if (lsec == null || rsec == null) {
			return 0;
		}
		return lsec.getContact().sortKey.compareTo(rsec.getContact().sortKey) < 0 ? -1
				: (lsec.getContact().sortKey.compareTo(rsec.getContact().sortKey) > 0 ? 1 : 0);
	}
}
