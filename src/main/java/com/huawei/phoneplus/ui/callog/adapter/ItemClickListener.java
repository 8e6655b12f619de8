/*
 * Expands or collapses the call-detail panel when a row's photo frame is tapped. It updates the
 * adapter's expansion state and builds a new RecentCallDetailsView; bindCursorRow attaches that
 * view when it next binds the row whose groupSize matches mExpandedPosition.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.content.Intent;
import android.view.View;

import com.huawei.phoneplus.ui.callog.CallLogIntents;
import com.huawei.phoneplus.ui.callog.calldetail.RecentCallDetailsView;
import com.huawei.phoneplus.util.PhonePlusLog;

class ItemClickListener implements View.OnClickListener {

	final CallLogViewAdapter adapter;

	ItemClickListener(CallLogViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		// Detaches the detail view from the previously expanded row first, so it has no parent
		// when it is attached again.
		if (adapter.expandedTag != null ) {
            if(adapter.expandedTag.actionsContainer.getChildCount() > 0){
            	
                adapter.expandedTag.actionsContainer.removeAllViews();
            	
            	adapter.expandedTag = null;
            }
        }
		// The CallViewHolder set on the photo frame by bindCursorRow.
		CallViewHolder holder = (CallViewHolder) v.getTag();
		
		PhonePlusLog.logInfo(4, this, "CallLogViewAdapter itemOnClick position = " + holder.position + ", groupSize = " + holder.groupSize);

		// The intent is used here only to carry the call-log and free-call id arrays for the
		// detail view.
		Intent intent = CallLogIntents.createDetailIntent(adapter.activity,adapter,
				holder.position, holder.id, holder.count);

		int newPosition = holder.itemPosition;
		long[] idList = intent
				.getLongArrayExtra("EXTRA_CALL_LOG_IDS");
		long[] freeCallIdList = intent
				.getLongArrayExtra("EXTRA_FREE_CALL_LOG_IDS");
		
		// Tapping a new row always shows details; tapping the expanded row again toggles them.
		if (newPosition != adapter.mExpandedPosition) {
			CallLogViewAdapter.showDetail = true;
		} else {
			CallLogViewAdapter.showDetail = !CallLogViewAdapter.showDetail;
		}
		adapter.mExpandedPosition = newPosition;
		adapter.detailView = new RecentCallDetailsView(adapter.activity,
				idList, freeCallIdList, holder);
		
		// Lets the detail view report changes back through onDataChanged.
		adapter.detailView.setListener(adapter);
		
	}
}
