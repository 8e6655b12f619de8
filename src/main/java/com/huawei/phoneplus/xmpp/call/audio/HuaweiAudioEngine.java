/*
 * Java-side bridge to a native audio engine, plus a few device checks written in plain Java.
 * loadLibrary must succeed before any native method can be called. After that, init_if starts the
 * engine with a network code it normalizes first, and the other native methods run a call session
 * and control routing, mute, volume, recording and processing flags. The Java helpers check for an
 * ongoing cellular call, whether the microphone can record, and two system properties, none of
 * them calling native code.
 */
package com.huawei.phoneplus.xmpp.call.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.telephony.TelephonyManager;

import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.jivesoftware.smack.util.LogUtils;

public final class HuaweiAudioEngine {

	private static final String TAG = "HuaweiAudioEngine";

	public static final int LOG_LEVEL_NONE = 0;
	public static final int LOG_LEVEL_ERROR = 1;
	public static final int LOG_LEVEL_INFO = 2;

	public static String preferedCodec = "opus";

	public static int modeAudienceVoip = -1;

	public static final int HME_EC_STATUS_DISABLE = 0x0;
	public static final int HME_EC_STATUS_PC = 0x1; // PC-PC
	public static final int HME_EC_STATUS_MOBILE = 0x2; // PC-Mobile

	/**
	 * Tries three ways to load the libraries, in order: the app data directory's lib folder, the
	 * system lib folder, then a platform lookup by short name. It returns 0 at the first way where
	 * both libraries load, or -1 after logging all three failures. In each attempt the audio
	 * library loads before the engine library, and a failure of either one moves on to the next
	 * way, which loads both again. Throwable is caught because load failures arrive as
	 * UnsatisfiedLinkError, an Error rather than an Exception.
	 */
	public static int loadLibrary(Context context) {
		String filepath = context.getApplicationInfo().dataDir + "/lib";
		try {
			System.load(filepath + "/libHME-Audio.so");
			System.load(filepath + "/libHuaweiAudioEngine.so");
			return 0;
		} catch (Throwable e) {
			LogUtils.e(TAG, "error when load library", e);
			try {
				System.load("/system/lib/libHME-Audio.so");
				System.load("/system/lib/libHuaweiAudioEngine.so");
				return 0;
			} catch (Throwable e1) {
				LogUtils.e(TAG, "error when load library", e1);
				try {
					System.loadLibrary("HME-Audio");
					System.loadLibrary("HuaweiAudioEngine");
					return 0;
				} catch (Throwable e2) {
					LogUtils.e(TAG, "error when load library", e2);
					return -1;
				}
			}
		}
	}

	/**
	 * Maps the caller's network code to the native one: 1 or 2 become 2, 3 or 4 become 1, and
	 * anything else becomes 0. For example, netType 4 passes 1 and netType 7 passes 0.
	 */
	public static int init_if(String options, int netType) {
		int type = 0;
		if (netType == 1 || netType == 2)
			type = 2;
		if (netType == 3 || netType == 4)
			type = 1;
		return init(options, type);
	}

	/**
	 * Dots are replaced with slashes because JNI class lookup expects the internal form of the
	 * Codec class name.
	 */
	public static Codec[] getSupporedCodecs() {
		return getSupporedCodecsEx(Codec.class.getName().replace('.', '/'));
	}

	private native static int init(String options, int netType);

	public native static void terminate();
	
	public native static void enableNetATE(int type, boolean enable);

	public native static Codec[] getSupporedCodecsEx(String classPath);

	public native static int getNofCodecs();

	public native static byte[] getSessionInfo();

	public native static int decodeSessionInfo(byte[] sessionInfo);

	public native static boolean start(String audioInfo, int inputRate, String videoInfo, int vretryFlag, String sessionInfo, int ecMethod);

	public native static void stop();

	public native static void reset();

	public native static int getAudioQPStatistics(AudioQParams audioQParams);

	public native static long getAssistantCallBytes();

	public native static boolean startViaICE(int localAddress, String localCheckList, int iceRouter);

	public native static void setBluetoothEnabled(boolean enable);

	public native static boolean isBluetoothEnabled();

	public native static int getAudioRoute();

	public native static boolean setAudioRoute(int route);

	public native static boolean setChannelMute(int mute);

	public native static int getChannelMute();

	public native static void pauseRecording(int pause);

	public native static void startRecording(String fileType, String path, int maxSize, int recordTime);

	public native static int getSpeakerVolume();

	public native static boolean setSpeakerVolume(int volume);

	public native static void stopRecording();

	public native static void setVadEnabled(boolean enable);

	public native static float getSpeakerVolumeScale();

	public native static void setSpeakerVolumeScale(float volumeScale);

	public native static void setNetworkStatus(int status);

	public native static void setAGC(int flag);

	public native static void setNR(int flag);

	public native static void setECStatus(int flag);

	public native static void setSampleTraceEnabled(int duration);

	public native static int getSampleTraceStatus();

	public native static float getMicVolumeScale();

	public native static void setMicVolumeScale(float volumeSale);

	public native static int getNetQuality();

	/**
	 * True whenever the telephony call state is anything but idle, that is, ringing or off-hook.
	 */
	public static boolean isInCsCall(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * Probes the microphone by opening an 8000 Hz 16-bit PCM recorder at the minimum buffer size
	 * and starting it, returning true only if it reaches the recording state. Any exception gives
	 * false, including the one the constructor throws when getMinBufferSize returns a negative
	 * error code. Once a recorder was created, finally stops and releases it and ignores errors
	 * there, so the microphone is released again.
	 */
	public static boolean isAudioRecordAvailable() {
		final int samplingRate = 8000;
		final int channelConfig = 2;
		final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		long start = System.currentTimeMillis();
		LogUtils.i(TAG, "isAudioRecordAvailable begin");
		int minBufferSize = AudioRecord.getMinBufferSize(samplingRate, channelConfig, audioFormat);
		AudioRecord audioRecord = null;
		boolean ret = false;
		try {
			// 定义录音对象
			audioRecord = new AudioRecord(AudioSource.DEFAULT, samplingRate,
					channelConfig, audioFormat, minBufferSize);
			audioRecord.startRecording();
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				ret = true;
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "error when start recording", e);
			ret = false;
		} finally {
			if (audioRecord != null) {
				try {
					audioRecord.stop();
					audioRecord.release();
				} catch (Exception e) {
				}
			}
		}
		LogUtils.i(TAG, "isAudioRecordAvailable end, ret=" + ret + ", time=" + (System.currentTimeMillis() - start));
		return ret;
	}

	/**
	 * True only when both properties read exactly "1"; if DeviceUtil returns null or any other
	 * value, comparing against the literal still gives false.
	 */
	public static boolean isSupportVoip3A() {
		String mAudienceEs305 = DeviceUtil.getSystemProperty("service.media.audience_es305");
		String mSupportVoip3A = DeviceUtil.getSystemProperty("service.media.support_VOIP_3A");
		LogUtils.i(TAG, "audience service.media.audience_es305=" + mAudienceEs305 + ", service.media.support_VOIP_3A="
				+ mSupportVoip3A);
		return ("1".equals(mAudienceEs305) && "1".equals(mSupportVoip3A));
	}

}
