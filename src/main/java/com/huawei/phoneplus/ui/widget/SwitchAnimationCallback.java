/*
 * Plain holder of one pop menu's settings. The constructor copies its eleven arguments into final
 * fields without checking any of them. Code in the package reads menu, width, height, textSizeRes
 * and nonFocusable as fields and the rest through getters. The items and labels arrays are kept by
 * reference, so later changes the caller makes to them show through.
 */
package com.huawei.phoneplus.ui.widget;

/**
 * Settings of one PopMenu as its constructor received them: where it is shown, its size, and its
 * items (string resource ids) or labels.
 */
class SwitchAnimationCallback {

	final PopMenu menu;
	private final int anchorId;
	final int width;
	final int height;
	private final int gravity;
	private final int offsetX;
	private final int offsetY;
	private final int[] items;
	final int textSizeRes;
	private final String[] labels;
	final boolean nonFocusable;

	SwitchAnimationCallback(PopMenu menu, int anchorId, int width, int height,
			int gravity, int offsetX, int offsetY, int[] items, int textSizeRes,
			String[] labels, boolean nonFocusable) {
		this.menu = menu;
		this.anchorId = anchorId;
		this.width = width;
		this.height = height;
		this.gravity = gravity;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.items = items;
		this.textSizeRes = textSizeRes;
		this.labels = labels;
		this.nonFocusable = nonFocusable;
	}

	int getAnchorId() {
		return anchorId;
	}

	int getGravity() {
		return gravity;
	}

	int getOffsetX() {
		return offsetX;
	}

	int getOffsetY() {
		return offsetY;
	}

	int[] getItems() {
		return items;
	}

	String[] getLabels() {
		return labels;
	}
}
