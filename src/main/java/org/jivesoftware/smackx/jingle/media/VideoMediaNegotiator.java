/*
 * Negotiates the video codec of a Jingle session. negotiate routes each incoming IQ. An error
 * fails the negotiator, reports the current best payload as rejected, and throws. A result only
 * retires an awaited packet id. A Jingle packet hands each content whose description has media
 * type video to doMediaNegotiation, when the action is session-initiate, content-add,
 * content-accept or transport-info. doMediaNegotiation stores the peer's payloads and picks
 * bestCommonPayload, which createMediaContent then puts in the outgoing description.
 */
package org.jivesoftware.smackx.jingle.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleAction;
import org.jivesoftware.smackx.jingle.JingleException;
import org.jivesoftware.smackx.jingle.ContentNegotiator;
import org.jivesoftware.smackx.jingle.TransportStatus;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JingleError;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.MediaParameters;
import org.jivesoftware.smackx.jingle.packet.VideoParameters;

/**
 * Video payload negotiation: picks the first local payload type the peer also
 * offers, from the video content of a session-initiate, content-add or
 * content-accept.
 */
public class VideoMediaNegotiator extends MediaHandler {

	private static final String TAG = "VideoMediaNegotiator";

	public VideoMediaNegotiator(JingleSession session, JingleMediaManager mediaManager, List<PayloadType> payloads,
			ContentNegotiator parentNegotiator, Context context) {
		super(session, mediaManager, payloads, parentNegotiator, context);
	}

	@Override
	public List<IQ> negotiate(IQ iq, String id) throws JingleException {
		// No packet is added to this list anywhere in the method, so callers always receive an
		// empty list.
		List<IQ> packets = new ArrayList<IQ>();
		if (iq.getType().equals(IQ.Type.ERROR)) {
			setNegotiatorState(TransportStatus.FAILED);
			// Runs before the throw so the payload listeners hear of the rejection before the
			// exception unwinds the caller.
			notifyPayloadRejected(getBestCommonPayload());
			throw new JingleException(iq.getError().getMessage());
		}
		if (iq.getType().equals(IQ.Type.RESULT)) {
			// A result whose id is not awaited is ignored rather than treated as an error.
			if (isExpectedId(iq.getPacketID())) {
				removeExpectedId(iq.getPacketID());
			}
		} else if (iq instanceof JinglePacket) {
			JinglePacket jinglePacket = (JinglePacket) iq;
			JingleAction action = jinglePacket.getAction();
			for (ContentPacket cp : jinglePacket.getContents()) {
				MediaParameters mediaContent = cp.getMediaParameters();
				// Contents with no media description, or with another media type such as audio,
				// are skipped.
				if (mediaContent == null || !"video".equals(mediaContent.getMediaType())) {
					continue;
				}
				if (action == JingleAction.SESSION_INITIATE || action == JingleAction.CONTENT_ADD
						|| action == JingleAction.CONTENT_ACCEPT || action == JingleAction.TRANSPORT_INFO) {
					doMediaNegotiation(jinglePacket, mediaContent);
				}
			}
		}
		return packets;
	}

	@Override
	protected void onInit() {
	}

	@Override
	public MediaParameters createMediaContent() {
		// Once a payload has been agreed, only that one is offered; before that, the whole local
		// list goes out as the offer.
		PayloadType type = getBestCommonPayload();
		if (type != null) {
			return new VideoParameters(type);
		}
		VideoParameters content = new VideoParameters();
		content.setPayloads(localPayloads);
		return content;
	}

	@Override
	public IQ doMediaNegotiation(JinglePacket jinglePacket, MediaParameters mediaContent) throws JingleException {
		List<PayloadType> payloads = mediaContent.getPayloads();
		// An empty peer list changes nothing: the remote payloads, the chosen payload and the
		// negotiator state keep their values, and null is returned.
		if (!payloads.isEmpty()) {
			synchronized (remotePayloads) {
				remotePayloads.clear();
				remotePayloads.addAll(payloads);
			}
			// Reset first so that a failed match shows up as null below, instead of an earlier
			// choice surviving.
			bestCommonPayload = null;
			// Local order sets the priority. With local [H264 96, VP8 97] and remote [VP8 97, H264
			// 96], H264 96 matches first and the peer's H264 entry is kept. Ids must be equal and
			// names must match ignoring case; a local entry without a name never matches.
			for (PayloadType local : localPayloads) {
				for (PayloadType remote : payloads) {
					if (local.getId() == remote.getId() && local.getName() != null
							&& local.getName().equalsIgnoreCase(remote.getName())) {
						// The peer's parameters (size, frame rate) are the ones to send with.
						bestCommonPayload = remote;
						break;
					}
				}
				if (bestCommonPayload != null) {
					break;
				}
			}
			// No overlap marks the negotiator failed and throws, leaving bestCommonPayload null.
			if (bestCommonPayload == null) {
				setNegotiatorState(TransportStatus.FAILED);
				throw new JingleException(JingleError.NO_COMMON_PAYLOAD);
			}
			setNegotiatorState(TransportStatus.SUCCEEDED);
			notifyPayloadSelected(bestCommonPayload);
			LogUtils.i(TAG, "Media choice:" + bestCommonPayload.getName());
		}
		return null;
	}
}
