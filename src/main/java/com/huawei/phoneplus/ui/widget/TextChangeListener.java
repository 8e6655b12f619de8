package com.huawei.phoneplus.ui.widget;

/**
 * Listener contract for text being submitted or changed, each returning a boolean.
 */
public interface TextChangeListener {

	public abstract boolean onTextSubmit(String s);

	public abstract boolean onTextChange(String s);

}
