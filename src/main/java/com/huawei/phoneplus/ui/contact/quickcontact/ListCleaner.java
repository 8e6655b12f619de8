/*
 * Deduplicates in place by comparing each kept action with every later one.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import java.util.List;

/**
 * Collapses a list of actions: an action equivalent to an earlier one is removed, so each entry
 * is shown once. The list keeps its first entry.
 */
class ListCleaner {

	static void clearAll(List actions) {
		for (int i = 0; i < actions.size(); i++) {
			ContactAction kept = (ContactAction) actions.get(i);
			// Walking j down from the end means a removal never shifts an index still to be
			// visited. For example, in [a, b, a'] with a' equivalent to a, index 2 is removed.
			for (int j = actions.size() - 1; j > i; j--) {
				if (kept.isEquivalentTo((ContactAction) actions.get(j))) {
					actions.remove(j);
				}
			}
		}
	}
}
