/*
 * Abstract media stream of one negotiated content. Subclasses prepare it with initialize, start
 * and stop transmitting and receiving, and toggle transmission with setTrasmit;
 * MediaReceivedListeners registered here are kept in its own list.
 */
package org.jivesoftware.smackx.jingle.media;

import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * The media stream of a content once negotiated: transmit/receive control.
 */
public abstract class JingleMediaSession {

	private final List<MediaReceivedListener> mediaReceivedListeners = new ArrayList<MediaReceivedListener>();

	public JingleMediaSession(PayloadType payloadType, TransportCandidate remote, TransportCandidate local,
			String mediaLocator, JingleSession jingleSession) {
	}

	public void addMediaReceivedListener(MediaReceivedListener listener) {
		synchronized (mediaReceivedListeners) {
			// Null listeners are skipped, but the same listener may be added more than once.
			if (listener != null) {
				mediaReceivedListeners.add(listener);
			}
		}
	}

	public abstract void initialize();

	public abstract void startTrasmit() throws MediaTransmitException;

	public abstract void startReceive();

	public abstract void setTrasmit(boolean active);

	public abstract void stopTrasmit();

	public abstract void stopReceive();
}
