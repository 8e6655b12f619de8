/*
 * Callback for data changes; CallLogViewAdapter implements it by calling notifyDataSetChanged.
 */
package com.huawei.phoneplus.ui.callog.adapter;

public interface OnDataChangedListener {
	public void onDataChanged();

}
