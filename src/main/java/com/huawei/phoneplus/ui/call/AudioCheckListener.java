/*
 * Turns the in-call speaker on or off when the audio toggle changes. It keeps the activity,
 * UiConfig.isSpeakerOn and the call manager's speaker mode in step, and does nothing until the
 * owner has both a call activity and a call manager.
 */
package com.huawei.phoneplus.ui.call;

import android.widget.CompoundButton;

import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.PhonePlusLog;

class AudioCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InCallButtomBtn owner;

	AudioCheckListener(InCallButtomBtn owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		PhonePlusLog.logInfo("=== onCheckedChanged audio==="+isChecked);
		if (owner.callActivity == null || owner.callManager == null) {
			return;
		}

		if (isChecked == false) {
			PhonePlusLog.logInfo("=== onCheckedChanged false ===");
			// An uncheck while UiConfig.isSpeakerOpening is set only clears that flag and leaves
			// the speaker as it is.
			if(UiConfig.isSpeakerOpening){
				PhonePlusLog.logInfo("=== Speaker being open===");
				UiConfig.isSpeakerOpening = false;
			}else{
				owner.callActivity.setSpeakerOn(false);
				UiConfig.isSpeakerOn = false;
				owner.callManager.setSpeakerMode(0);
			}
		} else {
			PhonePlusLog.logInfo("=== onCheckedChanged true ===");
			owner.callActivity.setSpeakerOn(true);
			UiConfig.isSpeakerOn = true;
			owner.callManager.setSpeakerMode(1);
		}
	}
}
