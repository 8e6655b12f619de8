/*
 * Keeps two static, process-wide listener lists, one for audio and one for video, each with add
 * and clear operations. The class cannot be instantiated. Each list serves as its own lock, so
 * audio and video registrations never block each other.
 */
package org.jivesoftware.smackx.jingle.nat;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners registered for the candidates of audio or video.
 */
public final class ICEGetCandidateCallBack {

	private static final List<ICEGetCandidateListener> audioListeners = new ArrayList<ICEGetCandidateListener>();

	private static final List<ICEGetCandidateListener> videoListeners = new ArrayList<ICEGetCandidateListener>();

	private ICEGetCandidateCallBack() {
	}

	public static void addAudioListener(ICEGetCandidateListener listener) {
		synchronized (audioListeners) {
			audioListeners.add(listener);
		}
	}

	public static void cleanAudioListener() {
		synchronized (audioListeners) {
			audioListeners.clear();
		}
	}

	public static void addVideoListener(ICEGetCandidateListener listener) {
		synchronized (videoListeners) {
			videoListeners.add(listener);
		}
	}

	public static void cleanVideoListener() {
		synchronized (videoListeners) {
			videoListeners.clear();
		}
	}
}
