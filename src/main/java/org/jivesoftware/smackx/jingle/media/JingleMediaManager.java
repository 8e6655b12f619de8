/*
 * Base of the per-kind media managers. It holds the transport manager, name and media type given
 * at construction. Subclasses supply the offered payload types and build the media session for a
 * chosen payload between a remote and a local candidate.
 */
package org.jivesoftware.smackx.jingle.media;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.audio.AudioMediaManager;
import com.huawei.phoneplus.xmpp.call.video.VideoMediaManager;

import java.util.List;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * The media of one kind (audio, video): the payload types it offers, the
 * transport manager its contents use, and the media sessions it creates.
 */
public abstract class JingleMediaManager {

	/**
	 * Read by JingleManager when a session is created, to tell this transport manager of the
	 * session if it listens for that.
	 */
	private final JingleTransportManager transportManager;

	private final String name;

	private final String mediaType;

	public JingleMediaManager(JingleTransportManager transportManager, String name, String mediaType) {
		this.transportManager = transportManager;
		this.name = name;
		this.mediaType = mediaType;
	}

	/**
	 * The media manager of the app for a media type, or null when there is none.
	 */
	public static JingleMediaManager createMediaManager(String mediaType, Context context,
			JingleTransportManager transportManager) {
		// The media type must be exactly audio or video, case included; anything else, null too,
		// gives null. Only the video manager receives the context.
		if ("audio".equals(mediaType)) {
			return new AudioMediaManager(transportManager);
		} else if ("video".equals(mediaType)) {
			return new VideoMediaManager(context, transportManager);
		}
		return null;
	}

	public JingleTransportManager getTransportManager() {
		return transportManager;
	}

	public String getName() {
		return name;
	}

	public String getMediaType() {
		return mediaType;
	}

	/** The payload types offered, best first. */
	public abstract List getPayloads();

	/**
	 * A media session for the chosen payload type between the two candidates.
	 */
	public abstract JingleMediaSession createMediaSession(PayloadType payloadType, TransportCandidate remote,
			TransportCandidate local, JingleSession session);
}
