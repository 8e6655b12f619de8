/*
 * Dialog button handler that sends the stored number an invitation SMS through
 * ContactUtils.sendSms, with its boolean set to true and the context given at construction.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.phoneplus.ui.contact.ContactUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

class InviteJoinCallListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String phoneNumber;

	InviteJoinCallListener(Context context, String number) {
		this.context = context;
		this.phoneNumber = number;
	}

	public void onClick(DialogInterface dialog, int which) {
		PhonePlusLog.logInfo("邀请加入call+");
		ContactUtils.sendSms(context, phoneNumber, true);
	}

}
