/*
 * Callback with no arguments, invoked through onEvent when an event occurs.
 */
package com.huawei.phoneplus.logic.call;

public interface EventCallback {
	void onEvent();
}
