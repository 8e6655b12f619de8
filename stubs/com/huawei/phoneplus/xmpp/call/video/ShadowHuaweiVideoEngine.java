/*
 * Stand-in for the native video engine (libHME-Video + libHuaweiVideoEngine): a Robolectric shadow of
 * the native methods of HuaweiVideoEngine only. Nothing is captured, encoded or drawn. It offers one
 * H264 codec and the quality presets of video modes 1-5, and keeps the camera in use and the last
 * rotation. Its cameras are Robolectric's (ShadowCamera.addCameraInfo); with none added it has one,
 * id 0. (The Java side only asks it for codecs on a CPU with NEON; see DeviceUtil.isSupportNeon.)
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.huawei.phoneplus.xmpp.call.IVideoEventListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Keeps its state in static fields that every test shares: the Resetter restores them, and the
 * native exit does the same, so after exit getCameraId answers -1 again and the event listener is
 * dropped. startCaptrue and switchCamera answer -1 and keep the previous camera for an id outside
 * 0 up to the camera count. getCameraOrientation answers 0 for an id that Robolectric has no info
 * for, which includes the default camera 0 when no camera was added. queryNetQuality answers 2
 * whatever connectInfo it is given.
 */
@Implements(HuaweiVideoEngine.class)
public class ShadowHuaweiVideoEngine {

	public static final int H264_PAYLOAD = 98;

	private static int videoQuality = 2;
	private static int cameraId = -1;
	private static int rotation;
	private static IVideoEventListener listener;

	@Resetter
	public static synchronized void reset_() {
		videoQuality = 2;
		cameraId = -1;
		rotation = 0;
		listener = null;
	}

	/** The camera capture last started on or switched to, -1 before any. */
	public static synchronized int getCameraId() {
		return cameraId;
	}

	/** The capture rotation last set, in degrees. */
	public static synchronized int getRotation() {
		return rotation;
	}

	private static int cameras() {
		int count = Camera.getNumberOfCameras();
		return count > 0 ? count : 1;
	}

	@Implementation
	protected static String getVersion() {
		return "stand-in";
	}

	@Implementation
	protected static int getCaptureDeviceCount() {
		return cameras();
	}

	@Implementation
	protected static void getCaptureDeviceInfo() {
	}

	@Implementation
	protected static int getCameraOrientation(int cameraId) {
		if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
			return 0;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.orientation;
	}

	@Implementation
	protected static int setRenderView(SurfaceView surfaceView, int width, int height) {
		return 0;
	}

	@Implementation
	protected static byte[] getSessionInfo() {
		return null;
	}

	@Implementation
	protected static VideoSessionInfo decodeSessionInfo(byte[] infoBuf) {
		return new VideoSessionInfo(infoBuf);
	}

	@Implementation
	protected static synchronized int startRender() {
		return 0;
	}

	@Implementation
	protected static int pauseRender() {
		return 0;
	}

	@Implementation
	protected static int resumeRender() {
		return 0;
	}

	@Implementation
	protected static synchronized int startDecoder() {
		return 0;
	}

	@Implementation
	protected static synchronized int startEncoder(int iSendMode) {
		return 0;
	}

	@Implementation
	protected static int exit() {
		reset_();
		return 0;
	}

	@Implementation
	protected static void ice_data_rcv_reg() {
	}

	@Implementation
	protected static synchronized void setVideoEventListener(IVideoEventListener videoEventListener) {
		listener = videoEventListener;
	}

	@Implementation
	protected static int init(Context context, String path, int type) {
		return 0;
	}

	@Implementation
	protected static int configSystemPara(int i, int j, int k) {
		return 0;
	}

	@Implementation
	protected static int creatChn() {
		return 0;
	}

	@Implementation
	protected static int deleteChn() {
		return 0;
	}

	@Implementation
	protected static int setEncodeCodecParam(String codecName, int payloadType, int width, int height,
			int initFrameRate, int maxFrameRate, int initBitRate, int minBitRate, int maxBitRate, int minFramerate,
			int codecProjectType, int resizeAlgorithm, boolean arsEnabled, boolean arsCtrlFrameSizeEnabled,
			boolean arsCtrlFramerateEnabled, boolean arsCtrlFecEnabled, int protectionType, int fecMethod) {
		return 0;
	}

	@Implementation
	protected static int setDecodeCodecParam(String codecName, int payloadType, int codecProjectType) {
		return 0;
	}

	@Implementation
	protected static synchronized void stopEncoder() {
	}

	@Implementation
	protected static synchronized void stopRender() {
	}

	@Implementation
	protected static synchronized void stopDecoder() {
	}

	/** Presets per video mode: 1 QVGA for 3G, 2 QVGA, 3 360p, 4 VGA, 5 720p. */
	@Implementation
	protected static VideoQualityParam getVideoQualityParamEx(int mode, String className) {
		switch (mode) {
		case 5:
			return new VideoQualityParam(1280, 720, 15, 10, 25, 1024, 512, 1536);
		case 4:
			return new VideoQualityParam(640, 480, 15, 10, 25, 512, 256, 768);
		case 3:
			return new VideoQualityParam(640, 360, 15, 10, 20, 384, 192, 640);
		case 2:
			return new VideoQualityParam(320, 240, 15, 5, 20, 256, 96, 384);
		default:
			return new VideoQualityParam(320, 240, 10, 5, 10, 128, 64, 192);
		}
	}

	@Implementation
	protected static int getVideoEncodeQP(VideoEncoderQParams encodeQP) {
		return 0;
	}

	@Implementation
	protected static int getVideoDecodeQP(VideoDecoderQParams decodeQP) {
		return 0;
	}

	@Implementation
	protected static void setNetworkType(int networkType, int subType) {
	}

	@Implementation
	protected static int setupRotation() {
		return 0;
	}

	@Implementation
	protected static synchronized int setRotation(int iRotation, boolean mirrorFlag, boolean flipFlag) {
		rotation = iRotation;
		return 0;
	}

	@Implementation
	protected static void updateRenderParam(int width, int height) {
	}

	@Implementation
	protected static int queryNetQuality(int connectInfo) {
		return 2;
	}

	@Implementation
	protected static int setupRenderStream() {
		return 0;
	}

	@Implementation
	protected static int resetRenderStream() {
		return 0;
	}

	@Implementation
	protected static int queryCPUConsume() {
		return 10;
	}

	@Implementation
	protected static synchronized void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	@Implementation
	protected static synchronized int getVideoQuality() {
		return videoQuality;
	}

	@Implementation
	protected static int getDisplayMode() {
		return 0;
	}

	@Implementation
	protected static VideoCodec[] getCodecCapability(String className) {
		return new VideoCodec[] {new VideoCodec(0, H264_PAYLOAD, 480, 640, 25, 90000, H264_PAYLOAD, 0, "H264", false)};
	}

	@Implementation
	protected static int setHookValue(int i) {
		return 0;
	}

	@Implementation
	protected static boolean isCameraAvailable(int cameraId) {
		return cameraId >= 0 && cameraId < cameras();
	}

	@Implementation
	protected static boolean isPreviewSizeSupported(int cameraId, int width, int height) {
		return true;
	}

	@Implementation
	protected static int getPreviewSnapshot(String path) {
		return 0;
	}

	@Implementation
	protected static int getRenderSnapshot(String path) {
		return 0;
	}

	@Implementation
	protected static synchronized void stopCaptrue() {
	}

	@Implementation
	protected static synchronized int startCaptrue(int cameraId, int width, int height, int fps) {
		if (cameraId < 0 || cameraId >= cameras()) {
			return -1;
		}
		ShadowHuaweiVideoEngine.cameraId = cameraId;
		return 0;
	}

	@Implementation
	protected static synchronized int switchCamera(int camerId, int width, int height, int fps) {
		if (camerId < 0 || camerId >= cameras()) {
			return -1;
		}
		cameraId = camerId;
		return 0;
	}
}
