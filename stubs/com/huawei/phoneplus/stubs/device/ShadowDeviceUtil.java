/*
 * Stand-in for the device's CPU description that DeviceUtil.isSupportNeon reads (/proc/cpuinfo):
 * the engine libraries are built for an Arm CPU with NEON, and the engine stand-in offers audio and
 * H264 video, so the stand-in device has NEON. Under Robolectric the file read would be the host's,
 * which lists no "neon" on x86 or arm64 and would switch video off. Tests may set supportNeon to
 * false to play a device without it.
 */
package com.huawei.phoneplus.stubs.device;

import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(DeviceUtil.class)
public class ShadowDeviceUtil {

	public static boolean supportNeon = true;

	@Resetter
	public static void reset() {
		supportNeon = true;
	}

	@Implementation
	protected static boolean isSupportNeon() {
		return supportNeon;
	}
}
