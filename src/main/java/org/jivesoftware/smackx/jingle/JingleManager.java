/*
 * Keeps the Jingle sessions of one connection. The constructor registers a packet listener that
 * catches every set-type session-initiate, acknowledges it with a result and hands a new
 * JingleSessionRequest to a snapshot of the request listeners. Outgoing sessions come from
 * createOutgoingSession. Incoming ones come from createIncomingSession, which also records the
 * request-to-session pairing that getSessionForRequest reads. Both go through addSession, which
 * adds the session to the shared list and tells the transport managers that listen for created
 * sessions.
 */
package org.jivesoftware.smackx.jingle;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.listeners.JingleSessionEventListener;
import org.jivesoftware.smackx.jingle.listeners.SessionRequestListener;
import org.jivesoftware.smackx.jingle.listeners.CreatedJingleSessionListener;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * The Jingle manager of a connection: creates the outgoing sessions, turns
 * each incoming session-initiate into a session request for the request
 * listeners, and creates the session that answers a request.
 */
public class JingleManager {

	private static final String TAG = "JingleManager";

	private final Context context;

	private final Connection connection;

	/**
	 * Media managers given to every incoming session, each time as a fresh copied list; outgoing
	 * sessions take theirs from the caller instead.
	 */
	private final List mediaManagers;

	private final List<SessionRequestListener> requestListeners = new ArrayList<SessionRequestListener>();

	private final List sessions = new ArrayList();

	/**
	 * Links each answered request to its session, so later busy or decline replies reuse that
	 * session instead of building another.
	 */
	private final Map<JingleSessionRequest, JingleSession> requestSessions = new HashMap<JingleSessionRequest, JingleSession>();

	public JingleManager(Context context, Connection connection, List mediaManagers) {
		this.context = context;
		this.connection = connection;
		this.mediaManagers = mediaManagers;
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				onSessionInitiate((JinglePacket) packet);
			}
		}, new PacketFilter() {
			// Only set-type Jingle IQs whose action is session-initiate pass, so results, errors
			// and the other actions never reach onSessionInitiate.
			public boolean accept(Packet packet) {
				return packet instanceof JinglePacket && ((IQ) packet).getType() == IQ.Type.SET
						&& ((JinglePacket) packet).getAction() == JingleAction.SESSION_INITIATE;
			}
		});
	}

	/** Adds a listener of incoming session requests. */
	public void addSessionRequestListener(SessionRequestListener listener) {
		synchronized (requestListeners) {
			// A null listener is ignored and one already present is not added twice, so each is
			// called once per request.
			if (listener != null && !requestListeners.contains(listener)) {
				requestListeners.add(listener);
			}
		}
	}

	/** Removes a listener of incoming session requests. */
	public void removeSessionRequestListener(SessionRequestListener listener) {
		synchronized (requestListeners) {
			requestListeners.remove(listener);
		}
	}

	/** The sessions created by this manager. */
	public List getSessions() {
		return sessions;
	}

	/**
	 * Creates an outgoing session to a JID with the given media managers.
	 */
	public JingleSession createOutgoingSession(JingleSessionEventListener listener, String responder, List mediaManagers) throws XMPPException {
		// A null or empty responder is refused before any session exists, so nothing is added to
		// the sessions list.
		if (responder == null || responder.length() == 0) {
			throw new XMPPException("no responder");
		}
		// The local user is the initiator and there is no request; the media managers are the
		// caller's, not the ones this manager holds.
		JingleSession session = new JingleSession(context, connection, (JingleSessionRequest) null, connection.getUser(), responder, mediaManagers);
		session.setCallType(JingleSession.CALL_TYPE_CALLER);
		session.addListener(listener);
		addSession(session);
		return session;
	}

	/**
	 * Creates the session answering an incoming request.
	 */
	public JingleSession createIncomingSession(JingleSessionRequest request) {
		JinglePacket initiate = request.getJinglePacket();
		// Roles are the reverse of an outgoing call: the initiator comes from the received packet
		// and the local user responds.
		JingleSession session = new JingleSession(context, connection, request, initiate.getInitiator(), connection.getUser(),
				new ArrayList(mediaManagers));
		synchronized (requestSessions) {
			requestSessions.put(request, session);
		}
		addSession(session);
		return session;
	}

	/**
	 * The session of a request; one is created when the request has none yet, so
	 * that it can be answered (busy, decline).
	 */
	public JingleSession getSessionForRequest(JingleSessionRequest request) {
		JingleSession session;
		synchronized (requestSessions) {
			session = requestSessions.get(request);
		}
		// When no session was recorded for the request, createIncomingSession builds one and
		// records it, so later calls find it.
		return session != null ? session : createIncomingSession(request);
	}

	private void addSession(JingleSession session) {
		synchronized (sessions) {
			sessions.add(session);
		}
		// The transport managers that follow session creation (ICE) are told of it.
		List media = session.getMediaList();
		if (media != null) {
			for (Object m : media) {
				// Only entries that are JingleMediaManagers with a transport manager implementing
				// CreatedJingleSessionListener are told; other entries, and a null media list, are
				// skipped.
				if (m instanceof JingleMediaManager && ((JingleMediaManager) m).getTransportManager() instanceof CreatedJingleSessionListener) {
					((CreatedJingleSessionListener) ((JingleMediaManager) m).getTransportManager()).sessionCreated(session);
				}
			}
		}
	}

	/**
	 * Acknowledges a session-initiate and hands it to the request listeners.
	 */
	private void onSessionInitiate(JinglePacket initiate) {
		LogUtils.i(TAG, "session-initiate from " + initiate.getFrom() + ", sid=" + initiate.getSid());
		// The result carries the initiate's own packet id, so it acknowledges that packet, and it
		// is sent before any listener runs.
		connection.sendPacket(JingleSession.createPacket(initiate.getPacketID(), initiate.getFrom(), initiate.getTo(),
				IQ.Type.RESULT));
		JingleSessionRequest request = new JingleSessionRequest(this, initiate);
		List<SessionRequestListener> listeners;
		synchronized (requestListeners) {
			// Listeners are copied under the lock and called outside it, so a listener may add or
			// remove listeners during its callback without disturbing the loop.
			listeners = new ArrayList<SessionRequestListener>(requestListeners);
		}
		for (SessionRequestListener l : listeners) {
			l.sessionRequested(request);
		}
	}
}
