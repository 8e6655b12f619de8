/*
 * Handles messages from the dialer tabs host. What-code 1 makes sure the list activity has a
 * presenter and reloads it from the contact cache; every message is logged.
 */
package com.huawei.phoneplus.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.util.PhonePlusLog;

public class DialtactsMessageHandler extends Handler
{
	final ContactsListActivity activity;

	public DialtactsMessageHandler(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		PhonePlusLog.logInfo("ContactsList get msg from Dialtacts");
		switch (msg.what)
		{
		case 1:
			PhonePlusLog
					.logInfo("Dialtacts note ContactsList to refresh UI from Cache");
			// ensurePresenter runs before mPresenter is dereferenced on the next line.
			activity.ensurePresenter();
			activity.mPresenter.initFromCache();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}

}
