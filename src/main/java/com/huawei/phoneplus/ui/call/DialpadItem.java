/*
 * Immutable value for one row of the dial pad's in-call list; the constructor sets all three
 * fields once and nothing changes them afterwards.
 */
package com.huawei.phoneplus.ui.call;

/**
 * One row of the dial pad's in-call list: label, icon and the id that onItemClick switches on.
 */
class DialpadItem {
	final String text;

	final int iconRes;

	final int itemId;

	DialpadItem(String text, int iconRes, int itemId) {
		this.text = text;
		this.iconRes = iconRes;
		this.itemId = itemId;
	}
}
