/*
 * Handles taps on a call-log row's call action. The tapped view's tag carries an Intent that
 * CallLogViewAdapter sets for each row, and that Intent's action chooses between showing a call
 * dialog and opening a chat.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.content.Intent;
import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.util.PhonePlusLog;

class ActionClickListener implements View.OnClickListener {

	final CallLogViewAdapter adapter;

	ActionClickListener(CallLogViewAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		Intent intent = (Intent) view.getTag();
		// A null tag means the row had no number, so the tap does nothing.
		if (intent != null) {
			PhonePlusLog.logInfo("CallLogViewAdapter onclick");
			String action = intent.getAction();
			String action_call = "android.intent.action.CALL";
			// Any action other than CALL is treated as a chat request, keyed by the jid extra.
			if(action_call.equals(action)){
				String phonenum = intent.getStringExtra("phonenum");
				CallPlusDialog.showCsDialog(adapter.activity, phonenum, phonenum,null);
			}else{
				String jid = intent.getStringExtra("phonenum_jid");
				String phonenum = intent.getStringExtra("phonenum");
				ContactActionHelper.startChat(adapter.activity, phonenum, jid);
			}
		}
	}
}
