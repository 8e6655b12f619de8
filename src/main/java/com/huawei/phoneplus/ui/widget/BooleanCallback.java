/*
 * Callback contract with one parameterless method returning a boolean result.
 */
package com.huawei.phoneplus.ui.widget;

public interface BooleanCallback {

	public abstract boolean execute();
}
