/*
 * Reacts to the mute toggle by storing its checked state in UiConfig.isMuted and updating the call
 * manager's mute setting; it does nothing without a call manager.
 */
package com.huawei.phoneplus.ui.call;

import android.widget.CompoundButton;

import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.PhonePlusLog;

class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InCallButtomBtn owner;

	MuteCheckListener(InCallButtomBtn owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean checked) {
		PhonePlusLog.logInfo("=== onCheckedChanged mute==="+checked);
		if (owner.callManager != null) {
			UiConfig.isMuted = checked;
			if (!checked) {
				owner.callManager.setMute(true);
			} else {
				owner.callManager.setMute(false);
			}
		}
	}
}
