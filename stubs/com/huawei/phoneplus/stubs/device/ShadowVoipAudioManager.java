/*
 * Stand-in for the device's audio HAL parameter interface (AudioManager.setParameters). A device
 * takes "key=value" pairs separated by ';', the last one with or without a trailing ';', as the
 * audio engine sends its voice-processing switch ("AUDIENCE_VOIP=on"/"=off"). Robolectric's audio
 * manager only takes pairs that end in ';'; this shadow adds the missing ';' and keeps the rest of
 * Robolectric's behaviour.
 */
package com.huawei.phoneplus.stubs.device;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class ShadowVoipAudioManager extends ShadowAudioManager {

	@Implementation
	@Override
	protected void setParameters(String keyValuePairs) {
		// An empty string passes through unchanged; only a nonempty one that lacks the final ';'
		// gets one added.
		if (!keyValuePairs.isEmpty() && !keyValuePairs.endsWith(";")) {
			keyValuePairs = keyValuePairs + ";";
		}
		super.setParameters(keyValuePairs);
	}
}
