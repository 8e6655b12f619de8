/*
 * Holds the common state of a Jingle negotiator. This is the owning session, through which the
 * connection is reached, and a negotiation state that starts at UNKOWNED. It also keeps a list of
 * packet ids whose replies are awaited, and the listeners. Subclasses implement a and c; start()
 * calls c the first time only, and later calls do nothing.
 */
package org.jivesoftware.smackx.jingle;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.listeners.JingleEventListener;

/**
 * Base of the Jingle negotiators (the session, its content negotiators and
 * their transport negotiators): the session they belong to, the negotiation
 * state, the ids of the packets whose replies are awaited, and listeners.
 */
public abstract class JingleNegotiator {

	private static final String TAG = "JingleNegotiator";

	private JingleSession session;

	private TransportStatus state = TransportStatus.UNKOWNED;

	private final List expectedAckId = new ArrayList();

	private final List<JingleEventListener> listeners = new ArrayList<JingleEventListener>();

	private boolean started = false;

	public JingleNegotiator() {
		this(null);
	}

	public JingleNegotiator(JingleSession session) {
		this.session = session;
	}

	/** Sets the session this negotiator belongs to. */
	public void setSession(JingleSession session) {
		this.session = session;
	}

	/** The session this negotiator belongs to. */
	public JingleSession getSession() {
		return session;
	}

	/** The connection of the session. */
	public Connection getConnection() {
		// Null until a session is set, so callers must handle a negotiator that has none.
		return session != null ? session.getConnection() : null;
	}

	/** The negotiation state. */
	public TransportStatus getNegotiatorState() {
		return state;
	}

	/** Sets the negotiation state. */
	public void setNegotiatorState(TransportStatus newState) {
		LogUtils.i(TAG, getClass().getSimpleName() + " state " + state + " -> " + newState);
		state = newState;
	}

	/** Records the id of a sent packet whose reply is awaited. */
	public void addExpectedId(String id) {
		synchronized (expectedAckId) {
			expectedAckId.add(id);
		}
	}

	/** Whether a reply with this id is awaited. */
	public boolean isExpectedId(String id) {
		synchronized (expectedAckId) {
			// A null id is never reported as expected, even if null was added.
			return id != null && expectedAckId.contains(id);
		}
	}

	/** Forgets an awaited reply id. */
	public void removeExpectedId(String id) {
		synchronized (expectedAckId) {
			// List.remove drops one occurrence only, so an id added twice stays expected after a
			// single removal.
			expectedAckId.remove(id);
		}
	}

	/** Adds a listener. */
	public void addListener(JingleEventListener listener) {
		synchronized (listeners) {
			// Null and duplicate listeners are ignored.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/** Removes a listener. */
	public void removeListener(JingleEventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** A copy of the listeners. */
	public List<JingleEventListener> getListenersList() {
		synchronized (listeners) {
			// Callers iterate this copy, so notifications run without holding the lock and a
			// listener may change the list meanwhile.
			return new ArrayList<JingleEventListener>(listeners);
		}
	}

	/**
	 * Handles an incoming packet (or null) and returns the packets to send in answer.
	 */
	public abstract List a(IQ packet, String id) throws JingleException;

	/** Starts the negotiator once. */
	public void start() {
		// The flag is set before c runs, so a call to start from within c does not run c again.
		if (!started) {
			started = true;
			c();
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** What start() does the first time. */
	protected abstract void c();

	/** Stops the negotiator. */
	public void close() {
	}
}
