/*
 * Stand-in for the native half of the HME audio device service (setAndroidObjects in libHME-Audio):
 * a Robolectric shadow of that native method only. It records the Java class the native side would
 * bind to; no audio device is opened.
 */
package com.huawei;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioDeviceAndroidService.class)
public class ShadowAudioDeviceAndroidService {

	public static volatile String boundClass;

	@Implementation
	protected void setAndroidObjects(String jniName) {
		boundClass = jniName;
	}
}
