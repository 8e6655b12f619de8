/*
 * Base of the payload negotiators of a content. It keeps the media manager, a copy of the local
 * payload types, the peer's types, the chosen best common type and the parent content negotiator.
 * The negotiation entry a forwards to negotiate, and c forwards to onInit, so start() runs onInit
 * once. Listeners that implement PayloadListener learn of chosen or rejected payloads.
 */
package org.jivesoftware.smackx.jingle.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.jingle.JingleException;
import org.jivesoftware.smackx.jingle.ContentNegotiator;
import org.jivesoftware.smackx.jingle.TransportStatus;
import org.jivesoftware.smackx.jingle.JingleNegotiator;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.listeners.PayloadListener;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.MediaParameters;

/**
 * Negotiates the payload type of one content: the local payload types of its
 * media manager against those the peer offers.
 */
public abstract class MediaHandler extends JingleNegotiator {

	protected final JingleMediaManager mediaManager;

	protected final List<PayloadType> localPayloads = new ArrayList<PayloadType>();

	protected final List<PayloadType> remotePayloads = new ArrayList<PayloadType>();

	protected PayloadType bestCommonPayload;

	protected final ContentNegotiator parentNegotiator;

	protected final Context context;

	public MediaHandler(JingleSession session, JingleMediaManager mediaManager, List<PayloadType> payloads,
			ContentNegotiator parentNegotiator, Context context) {
		super(session);
		this.mediaManager = mediaManager;
		if (payloads != null) {
			// The list is copied, so later changes to the caller's list do not alter the local
			// offer; null leaves the offer empty.
			localPayloads.addAll(payloads);
		}
		this.parentNegotiator = parentNegotiator;
		this.context = context;
	}

	/**
	 * The media negotiator for a media type, or null when there is none.
	 */
	public static MediaHandler createMediaNegotiator(String mediaType, JingleSession session, JingleMediaManager mediaManager,
			List payloads, ContentNegotiator parentNegotiator, Context context) {
		// Exact, case-sensitive match; any other type gives null, so callers must check before
		// starting the result.
		if ("audio".equals(mediaType)) {
			return new AudioMediaNegotiator(session, mediaManager, payloads, parentNegotiator, context);
		} else if ("video".equals(mediaType)) {
			return new VideoMediaNegotiator(session, mediaManager, payloads, parentNegotiator, context);
		}
		return null;
	}

	@Override
	public List a(IQ iq, String id) throws JingleException {
		return negotiate(iq, id);
	}

	public abstract List<IQ> negotiate(IQ iq, String id) throws JingleException;

	/** The description of the content: the chosen payload type, or all local ones. */
	public abstract MediaParameters createMediaContent();

	public abstract IQ doMediaNegotiation(JinglePacket jinglePacket, MediaParameters mediaContent)
			throws JingleException;

	protected abstract void onInit();

	@Override
	protected void c() {
		onInit();
	}

	public JingleMediaManager getMediaManager() {
		return mediaManager;
	}

	/**
	 * Null until a subclass sets it.
	 */
	public PayloadType getBestCommonPayload() {
		return bestCommonPayload;
	}

	/** Whether the negotiation has ended, one way or the other. */
	public boolean isFullyEstablished() {
		// Both conditions matter: a negotiator not yet started, or started and still UNKOWNED,
		// reads false. Once the state is SUCCEEDED or FAILED it reads true, so failure also counts
		// as ended.
		return isStarted() && (getNegotiatorState() == TransportStatus.SUCCEEDED || getNegotiatorState() == TransportStatus.FAILED);
	}

	protected void notifyPayloadSelected(PayloadType payload) {
		// Iterates a copy of the listeners; those that are not PayloadListeners are skipped.
		for (Object l : getListenersList()) {
			if (l instanceof PayloadListener) {
				((PayloadListener) l).onPayloadSelected(payload);
			}
		}
	}

	protected void notifyPayloadRejected(PayloadType payload) {
		for (Object l : getListenersList()) {
			if (l instanceof PayloadListener) {
				((PayloadListener) l).onPayloadRejected(payload);
			}
		}
	}
}
