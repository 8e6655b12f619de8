package org.jivesoftware.smackx.jingle.media;

import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.jingle.h;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * The media stream of a content once negotiated: payload type, the two
 * candidates, and transmit/receive control.
 */
public abstract class JingleMediaSession {

	private final PayloadType payloadType;

	private final TransportCandidate remote;

	private final TransportCandidate local;

	private final String mediaLocator;

	private final h jingleSession;

	private final List<MediaReceivedListener> mediaReceivedListeners = new ArrayList<MediaReceivedListener>();

	public JingleMediaSession(PayloadType payloadType, TransportCandidate remote, TransportCandidate local,
			String mediaLocator, h jingleSession) {
		this.payloadType = payloadType;
		this.remote = remote;
		this.local = local;
		this.mediaLocator = mediaLocator;
		this.jingleSession = jingleSession;
	}

	public PayloadType getPayloadType() {
		return payloadType;
	}

	public TransportCandidate getRemote() {
		return remote;
	}

	public TransportCandidate getLocal() {
		return local;
	}

	public String getMediaLocator() {
		return mediaLocator;
	}

	public h getJingleSession() {
		return jingleSession;
	}

	public void addMediaReceivedListener(MediaReceivedListener listener) {
		synchronized (mediaReceivedListeners) {
			if (listener != null) {
				mediaReceivedListeners.add(listener);
			}
		}
	}

	public void removeMediaReceivedListener(MediaReceivedListener listener) {
		synchronized (mediaReceivedListeners) {
			mediaReceivedListeners.remove(listener);
		}
	}

	/** Tells the listeners that media from the participant arrives. */
	public void mediaReceived(String participant) {
		List<MediaReceivedListener> copy;
		synchronized (mediaReceivedListeners) {
			copy = new ArrayList<MediaReceivedListener>(mediaReceivedListeners);
		}
		for (MediaReceivedListener l : copy) {
			l.mediaReceived(participant);
		}
	}

	public abstract void initialize();

	public abstract void startTrasmit() throws MediaTransmitException;

	public abstract void startReceive();

	public abstract void setTrasmit(boolean active);

	public abstract void stopTrasmit();

	public abstract void stopReceive();
}
