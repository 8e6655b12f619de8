/*
 * Forwards focus from the CallLogAdapter header row to the adapter's headerView whenever the row
 * gains focus; losing focus is ignored.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.view.View;

class HeaderFocusListener implements View.OnFocusChangeListener {

	final CallLogAdapter adapter;

	HeaderFocusListener(CallLogAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			adapter.headerView.requestFocus();
		}
	}
}
