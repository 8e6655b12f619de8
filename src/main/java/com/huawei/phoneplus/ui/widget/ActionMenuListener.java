/*
 * Implemented by the code that opens a PopMenu and acts on the choice.
 */
package com.huawei.phoneplus.ui.widget;

/**
 * Callback of PopMenu: the position of the tapped item in the menu as shown.
 */
public interface ActionMenuListener {
	void onItemClick(int position);
}
