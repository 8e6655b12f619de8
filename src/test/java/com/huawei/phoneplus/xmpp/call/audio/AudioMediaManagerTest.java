/*
 * Checks which codecs the audio media manager offers, depending on whether the device-util shadow
 * reports NEON support. The shadow reports support by default, so the first list has two entries.
 */
package com.huawei.phoneplus.xmpp.call.audio;

import static org.junit.Assert.assertEquals;

import com.huawei.phoneplus.stubs.device.ShadowDeviceUtil;

import java.util.List;

import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioMediaManagerTest {

	/**
	 * Of the engine's codecs, iLBC is always offered; opus only on a CPU with NEON, and then
	 * first, as the preferred codec.
	 */
	@Test
	public void offersIlbcAndOpusOnlyWithNeon() {
		// A null argument is enough to build the manager for listing its payloads.
		List payloads = new AudioMediaManager(null).getPayloads();
		assertEquals(2, payloads.size());
		assertEquals("opus", ((PayloadType) payloads.get(0)).getName());
		assertEquals("iLBC", ((PayloadType) payloads.get(1)).getName());

		// This is a static flag on the shadow; the finally block resets it so later tests see the
		// default again.
		ShadowDeviceUtil.supportNeon = false;
		try {
			payloads = new AudioMediaManager(null).getPayloads();
			assertEquals(1, payloads.size());
			PayloadType.Audio ilbc = (PayloadType.Audio) payloads.get(0);
			assertEquals("iLBC", ilbc.getName());
			// The iLBC payload is offered at a clock rate of 8000 Hz.
			assertEquals(8000, ilbc.getClockRate());
		} finally {
			// Robolectric does not run the resetter of a shadow named in robolectric.properties
			ShadowDeviceUtil.reset();
		}
	}
}
