package org.jivesoftware.smackx.jingle.nat;

import java.util.ArrayList;
import java.util.List;

import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.CarrierCandidate;

/**
 * Hands the candidates gathered by the NAT library to the listeners
 * registered for audio or video.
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

	/** Candidates gathered for the audio. */
	public static void onAudioCandidates(ICECandidate[] candidates, Carrier carrier,
			CarrierCandidate[] carrierCandidates) {
		notify(audioListeners, candidates, carrier, carrierCandidates);
	}

	/** Candidates gathered for the video. */
	public static void onVideoCandidates(ICECandidate[] candidates, Carrier carrier,
			CarrierCandidate[] carrierCandidates) {
		notify(videoListeners, candidates, carrier, carrierCandidates);
	}

	private static void notify(List<ICEGetCandidateListener> listeners, ICECandidate[] candidates,
			Carrier carrier, CarrierCandidate[] carrierCandidates) {
		List<ICEGetCandidateListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<ICEGetCandidateListener>(listeners);
		}
		for (ICEGetCandidateListener l : copy) {
			l.a(candidates, carrier, carrierCandidates);
		}
	}
}
