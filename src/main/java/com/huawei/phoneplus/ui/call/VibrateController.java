/*
 * Gates a fixed 30 ms key vibration behind two flags. configure is called first and fetches the
 * Vibrator only when enabled. start reads the system haptic setting into settingOn, and vibrate
 * checks both flags and the vibrator before each buzz. Until start has run and found the setting
 * on, vibrate does nothing.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Short vibration on dial-pad key presses. It vibrates only when the resource allows it
 * (configure) and the system haptic-feedback setting is on (read again by start on every page
 * show).
 */
class VibrateController {
	private static final long KEY_VIBRATE_MS = 30L;

	private Context context;

	private Vibrator vibrator;

	/**
	 * Set by configure; when false, no vibrator is fetched and both start and vibrate return at
	 * once.
	 */
	private boolean enabled;

	/**
	 * Snapshot of the system setting taken by start; a later change of the setting is not seen
	 * until start runs again.
	 */
	private boolean settingOn;

	void configure(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
		if (enabled) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}

	void start() {
		if (!enabled || context == null) {
			return;
		}
		// A missing setting counts as 0, that is, off.
		settingOn = Settings.System.getInt(context.getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
	}

	void vibrate() {
		if (!enabled || !settingOn || vibrator == null) {
			return;
		}
		try {
			vibrator.vibrate(KEY_VIBRATE_MS);
		} catch (RuntimeException e) {
			PhonePlusLog.logInfo("vibrate failed: " + e);
		}
	}
}
