/*
 * Stand-in for the device's window manager answering KeyguardManager.exitKeyguardSecurely, which
 * Robolectric leaves unanswered: the stand-in device has no secure lock screen, so the exit
 * succeeds at once. The rest of the keyguard is Robolectric's own shadow.
 */
package com.huawei.phoneplus.stubs.device;

import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

@Implements(KeyguardManager.class)
public class ShadowKeyguardExit extends ShadowKeyguardManager {

	@Implementation
	protected void exitKeyguardSecurely(KeyguardManager.OnKeyguardExitResult callback) {
		callback.onKeyguardExitResult(true);
	}
}
