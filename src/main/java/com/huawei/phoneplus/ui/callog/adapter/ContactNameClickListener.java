/*
 * Set on the photo of rows whose number has no lookup URI and isn't a special number; a tap shows
 * the contact options for that stored number in the adapter's activity.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;

class ContactNameClickListener implements View.OnClickListener {

	final CallLogViewAdapter adapter;
	private final String number;

	ContactNameClickListener(CallLogViewAdapter adapter, String number) {
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(View paramView) {
		ContactActionHelper.getInstance().showContactOptions(
				adapter.activity, this.number);
	}
}
