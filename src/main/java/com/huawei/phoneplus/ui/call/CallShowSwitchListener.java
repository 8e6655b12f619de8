/*
 * Stores each change of a toggle as the boolean preference cs_show, through the editor
 * CallPlusDialog keeps in a static field, committing on every change.
 */
package com.huawei.phoneplus.ui.call;

import android.widget.CompoundButton;

import com.huawei.phoneplus.util.PhonePlusLog;

class CallShowSwitchListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PhonePlusLog.logInfo("===isChecked===" + isChecked);
		CallPlusDialog.prefsEditor.putBoolean("cs_show",isChecked);
		CallPlusDialog.prefsEditor.commit();

	}
}
