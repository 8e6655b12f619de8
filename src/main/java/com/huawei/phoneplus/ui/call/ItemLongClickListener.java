/*
 * Posts a long-pressed row's item, read from its view tag, to the adapter's handler as message 3,
 * unless the adapter is binding.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Message;
import android.view.View;

import com.huawei.phoneplus.db.model.LocalContactItem;

class ItemLongClickListener implements View.OnLongClickListener {

	final CallListAdapter adapter;

	ItemLongClickListener(CallListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.clickable) {
			LocalContactItem checkedItem = (LocalContactItem) v.getTag();

			if (checkedItem != null) {
				Message m = adapter.handler.obtainMessage(3);
				m.obj = checkedItem;
				m.sendToTarget();
			}
		}
		// Returns true even when the press is ignored, so the long press is always consumed.
		return true;
	}

}
