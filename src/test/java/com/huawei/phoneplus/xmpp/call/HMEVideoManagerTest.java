/*
 * Checks how the video manager singleton turns a quality level into the capture size it gives the
 * video engine. The size is read back from the engine's static captureParam after each call. Both
 * tests share one manager instance, so each sets its own quality before rendering.
 */
package com.huawei.phoneplus.xmpp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HMEVideoManagerTest {

	/** The preview is captured at the size of the chosen quality, 720p for level 3. */
	@Test
	public void previewCapturesAtTheQualitySize() {
		HMEVideoManager manager = HMEVideoManager.getVideoManager();
		manager.setVideoQuality(3);

		assertEquals(0, manager.startLocalRender(0, 1, false, false));
		assertEquals(1280, HuaweiVideoEngine.captureParam.width);
		assertEquals(720, HuaweiVideoEngine.captureParam.height);
	}

	/** A camera the engine cannot open is not switched to, and the running capture stays. */
	@Test
	public void switchToMissingCameraKeepsTheCapture() {
		HMEVideoManager manager = HMEVideoManager.getVideoManager();
		manager.setVideoQuality(2);
		manager.startLocalRender(0, 0, false, false);

		assertFalse(manager.switchCamera(1, 0, false, false));
		assertEquals(0, HuaweiVideoEngine.captureParam.cameraId);
		// 640 is the level-2 width of the capture started above, which is still in place after the
		// failed switch.
		assertEquals(640, HuaweiVideoEngine.captureParam.width);
	}
}
