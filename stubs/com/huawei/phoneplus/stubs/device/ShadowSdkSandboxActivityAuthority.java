/*
 * Stand-in for the platform's SDK-sandbox check that ActivityThread runs on every activity it
 * launches. On a device it reads the system context; Robolectric's ActivityThread has none, so
 * activities started through LocalActivityManager (the main screen's tabs) failed on a null
 * context. An app's own activity is never a sandbox activity: the check answers false.
 */
package com.huawei.phoneplus.stubs.device;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, with both arguments ignored; the platform check reads the intent.
		return false;
	}
}
