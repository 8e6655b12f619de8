/*
 * Posts a tapped row's item, read from the view tag set in bindItem, to the adapter's handler as
 * message 2; taps during binding or on untagged rows are ignored.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Message;
import android.view.View;

import com.huawei.phoneplus.db.model.LocalContactItem;

class ItemClickListener implements View.OnClickListener {

	final CallListAdapter adapter;

	ItemClickListener(CallListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickable) {
			LocalContactItem checkedItem = (LocalContactItem) v.getTag();

			if (checkedItem != null) {
				Message m = adapter.handler.obtainMessage(2);
				m.obj = checkedItem;
				m.sendToTarget();
			}
		}
	}
}
