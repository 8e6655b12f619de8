package com.huawei.phoneplus.ui.widget;

/**
 * Listener contract for an index being selected or changed, each returning a boolean.
 */
public interface IndexChangeListener {

	public abstract boolean onIndexSelected(int i);

	public abstract boolean onIndexChanged(int i);

}
