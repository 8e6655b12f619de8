/*
 * Stand-in for the native audio engine (libHME-Audio + libHuaweiAudioEngine): a Robolectric shadow of
 * the native methods of HuaweiAudioEngine only. No sound is captured or played. It offers an iLBC and
 * an opus codec, starts and stops the one audio channel, keeps route, mute and volume settings, and
 * answers a network quality of 1-4 (the value in netQuality, 2 unless a test sets another).
 */
package com.huawei.phoneplus.xmpp.call.audio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Answers the engine's native calls from static fields that every test shares, so the Resetter
 * restores them before each test, while the native reset clears only the ICE flag, mute and byte
 * count and keeps route, Bluetooth and volume settings. getNofCodecs answers 2 to match the array
 * that getSupporedCodecsEx builds, and isStartedViaIce lets a test see whether the last start went
 * through startViaICE rather than start.
 */
@Implements(HuaweiAudioEngine.class)
public class ShadowHuaweiAudioEngine {

	public static final int ILBC_PAYLOAD = 102;
	public static final int OPUS_PAYLOAD = 111;

	/** What getNetQuality answers: 1 best .. 4 poor (5 means no data and makes the call hang up). */
	public static volatile int netQuality = 2;

	/** What init answers: 0 success, anything else a failed engine start. */
	public static volatile int initResult = 0;

	private static boolean startedViaIce;
	private static int mute;
	private static int route = 3;
	private static boolean bluetooth;
	private static int speakerVolume = 5;
	private static float speakerVolumeScale = 1.0f;
	private static float micVolumeScale = 1.0f;
	private static long bytes;

	@Resetter
	public static synchronized void reset_() {
		netQuality = 2;
		initResult = 0;
		startedViaIce = false;
		mute = 0;
		route = 3;
		bluetooth = false;
		speakerVolume = 5;
		speakerVolumeScale = 1.0f;
		micVolumeScale = 1.0f;
		bytes = 0;
	}

	public static synchronized boolean isStartedViaIce() {
		return startedViaIce;
	}

	@Implementation
	protected static synchronized int init(String options, int netType) {
		return initResult;
	}

	@Implementation
	protected static synchronized void terminate() {
	}

	@Implementation
	protected static void enableNetATE(int type, boolean enable) {
	}

	/** The native side builds Codec objects through the class named by classPath. */
	@Implementation
	protected static Codec[] getSupporedCodecsEx(String classPath) {
		return new Codec[] {new Codec(ILBC_PAYLOAD, "iLBC", 1, 8000), new Codec(OPUS_PAYLOAD, "opus", 1, 16000)};
	}

	@Implementation
	protected static int getNofCodecs() {
		return 2;
	}

	@Implementation
	protected static byte[] getSessionInfo() {
		return null;
	}

	@Implementation
	protected static int decodeSessionInfo(byte[] sessionInfo) {
		return 0;
	}

	@Implementation
	protected static synchronized boolean start(String localIp, int localPort, String remoteIp, int remotePort,
			String codec, int net) {
		startedViaIce = false;
		return true;
	}

	@Implementation
	protected static synchronized boolean startViaICE(int mediaId, String codec, int net) {
		startedViaIce = true;
		return true;
	}

	@Implementation
	protected static synchronized void stop() {
		startedViaIce = false;
	}

	@Implementation
	protected static synchronized void reset() {
		startedViaIce = false;
		mute = 0;
		bytes = 0;
	}

	@Implementation
	protected static int getAudioQPStatistics(AudioQParams audioQParams) {
		return 0;
	}

	@Implementation
	protected static synchronized long getAssistantCallBytes() {
		return bytes;
	}

	@Implementation
	protected static synchronized void setBluetoothEnabled(boolean enable) {
		bluetooth = enable;
	}

	@Implementation
	protected static synchronized boolean isBluetoothEnabled() {
		return bluetooth;
	}

	@Implementation
	protected static synchronized int getAudioRoute() {
		return route;
	}

	@Implementation
	protected static synchronized boolean setAudioRoute(int newRoute) {
		route = newRoute;
		return true;
	}

	@Implementation
	protected static synchronized boolean setChannelMute(int newMute) {
		mute = newMute;
		return true;
	}

	@Implementation
	protected static synchronized int getChannelMute() {
		return mute;
	}

	@Implementation
	protected static void pauseRecording(int pause) {
	}

	@Implementation
	protected static void startRecording(String fileType, String path, int maxSize, int recordTime) {
	}

	@Implementation
	protected static void stopRecording() {
	}

	@Implementation
	protected static synchronized int getSpeakerVolume() {
		return speakerVolume;
	}

	@Implementation
	protected static synchronized boolean setSpeakerVolume(int volume) {
		speakerVolume = volume;
		return true;
	}

	@Implementation
	protected static void setVadEnabled(boolean enable) {
	}

	@Implementation
	protected static synchronized float getSpeakerVolumeScale() {
		return speakerVolumeScale;
	}

	@Implementation
	protected static synchronized void setSpeakerVolumeScale(float volumeScale) {
		speakerVolumeScale = volumeScale;
	}

	@Implementation
	protected static void setNetworkStatus(int status) {
	}

	@Implementation
	protected static void setAGC(int flag) {
	}

	@Implementation
	protected static void setNR(int flag) {
	}

	@Implementation
	protected static void setECStatus(int flag) {
	}

	@Implementation
	protected static void setSampleTraceEnabled(int duration) {
	}

	@Implementation
	protected static int getSampleTraceStatus() {
		return 0;
	}

	@Implementation
	protected static synchronized float getMicVolumeScale() {
		return micVolumeScale;
	}

	@Implementation
	protected static synchronized void setMicVolumeScale(float volumeScale) {
		micVolumeScale = volumeScale;
	}

	@Implementation
	protected static int getNetQuality() {
		return netQuality;
	}
}
