/*
 * Performs a tapped contact action on the thread it is posted to. Outside the PhonePlus list it
 * hands a carrier call or message intent to CallPlusDialog. Inside the list it starts a PhonePlus
 * video or audio call by jid.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.util.PhonePlusLog;

class ActionClickRunnable implements Runnable {
	final QuickContactCallbacks owner;
	private final boolean alternate;
	private final boolean isPhonePlusList;
	private final ContactAction action;

	ActionClickRunnable(QuickContactCallbacks owner, boolean alternate, boolean isPhonePlusList, ContactAction action) {
		this.owner = owner;
		this.alternate = alternate;
		this.isPhonePlusList = isPhonePlusList;
		this.action = action;
	}

	@Override
	public void run() {

		try {
			Intent intent;
			String name;
			PhonePlusLog.logInfo("meiyi onItemClicked alternate=" + alternate + " isPhonePlusList=" + isPhonePlusList);
			// When alternate is set, the message intent is used instead of the call intent, and a
			// null title becomes an empty name.
			if (!isPhonePlusList) {
				if (alternate)
					intent = action.getMessageIntent();
				else {
					intent = action.getCallIntent();
				}

				name = (action.getTitle() == null) ? ""
						: action.getTitle().toString();

				CallPlusDialog.makeCsCall(this.owner.activity, this.owner.activity.lastNumber,
						name, intent);
			} else {

				String jid = action.getJid();

				name = (action.getTitle() == null) ? "" : action
						.getTitle().toString();

				// Both the jid and the name must differ from the empty string before a PhonePlus
				// call starts.
				if ((!"".equals(jid)) && (!"".equals(name))) {
					if (alternate){
						ContactActionHelper.videoCall(
								this.owner.activity, name, jid, 1);
					}
					else
						ContactActionHelper
								.audioCall(this.owner.activity, name, jid);
				}
			}
		} catch (ActivityNotFoundException e) {
			// A missing handler activity shows a short toast instead of ending the action with an
			// exception.
			Toast.makeText(this.owner.activity, "miss app", 0).show();
		}
	}
}
