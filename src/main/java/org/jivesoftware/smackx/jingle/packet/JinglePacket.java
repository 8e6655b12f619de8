/*
 * Holds one Jingle IQ of type set: the action, the session identifiers and sender attributes, the
 * contents, session-info payloads, an optional reason, and two children kept as untyped objects.
 * getChildElementXML writes them in a fixed order: attributes, subject, contents, payloads,
 * reason, carrier, then route rules. JingleProvider fills the same fields when parsing. Contents
 * and payloads each sit behind their own monitor, while the scalar fields have no locking. The
 * carrier and route rules are written through their own toXML(), found by reflection when they are
 * not packet extensions.
 */
package org.jivesoftware.smackx.jingle.packet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.JingleAction;

/**
 * The Jingle IQ: an action on a session (sid, initiator, responder) with its
 * contents, session-info payload, reason, and the caller's carrier and route
 * rules for the NAT library.
 */
public class JinglePacket extends IQ {

	private static final String TAG = "JinglePacket";

	public static final String NAMESPACE = "urn:xmpp:jingle:1";

	public static final String NODENAME = "jingle";

	private JingleAction action;

	private String sid;

	private String initiator;

	private String responder;

	private String version;

	private String vid;

	private String via;

	private String network;

	private String language;

	private String displayText;

	private JingleReason reason;

	/**
	 * Filled in arrival order and written in that order. Guarded by its own monitor.
	 */
	private final List<ContentPacket> contents = new ArrayList<ContentPacket>();

	private final List<PacketExtension> payloads = new ArrayList<PacketExtension>();

	/**
	 * Untyped, so any object can be stored. The generic getter casts to whatever the caller's
	 * variable expects, so a wrong expectation fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	private Object carrier;

	private Object routeRules;

	public JinglePacket(JingleAction action) {
		this.action = action;
		// Every packet built here starts as a set IQ. A reply of another type has to set its type
		// after construction.
		setType(IQ.Type.SET);
	}

	public JinglePacket(JingleAction action, JingleReason reason) {
		this(action);
		this.reason = reason;
	}

	/**
	 * A hash identifying a session by its id and initiator.
	 */
	public static int getSessionHash(String sid, String initiator) {
		// Combines initiator and then sid in the usual 31-based way, with null counting as 0. For
		// example, both null gives 31*(31*1+0)+0 = 961. Equal pairs always hash equally, but
		// different pairs can collide.
		int result = 1;
		result = 31 * result + (initiator == null ? 0 : initiator.hashCode());
		result = 31 * result + (sid == null ? 0 : sid.hashCode());
		return result;
	}

	public JingleAction getAction() {
		return action;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getInitiator() {
		return initiator;
	}

	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	public String getResponder() {
		return responder;
	}

	public void setResponder(String responder) {
		this.responder = responder;
	}

	/** The client version of the sender. */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** The video content id a content-* packet refers to. */
	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	/** How the server reached the callee in session-trying: "forward" or "push". */
	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	/** The sender's network connection type. */
	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/** The text the caller shows to the callee (its subject). */
	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public JingleReason getReason() {
		return reason;
	}

	public void setReason(JingleReason reason) {
		this.reason = reason;
	}

	public void addContent(ContentPacket content) {
		if (content != null) {
			synchronized (contents) {
				contents.add(content);
			}
		}
	}

	public List<ContentPacket> getContents() {
		synchronized (contents) {
			// Returns a fresh copy on each call, so iterating it needs no lock and later adds do
			// not appear in it.
			return new ArrayList<ContentPacket>(contents);
		}
	}

	/** Adds a session-info payload (ringing ...). */
	public void addPayload(PacketExtension payload) {
		if (payload != null) {
			synchronized (payloads) {
				payloads.add(payload);
			}
		}
	}

	/** The first session-info payload, or null. */
	public PacketExtension getPayloadElement() {
		synchronized (payloads) {
			// Only the first payload is returned, although addPayload accepts several and
			// getChildElementXML writes them all.
			return payloads.isEmpty() ? null : payloads.get(0);
		}
	}

	/** The caller's carrier description (a {@code Carrier}), or null. */
	@SuppressWarnings("unchecked")
	public <T> T getCarrier() {
		return (T) carrier;
	}

	public void setCarrier(Object carrier) {
		this.carrier = carrier;
	}

	/** The route rules the caller proposes (a {@code RouteRules}), or null. */
	@SuppressWarnings("unchecked")
	public <T> T getRouteRules() {
		return (T) routeRules;
	}

	public void setRouteRules(Object routeRules) {
		this.routeRules = routeRules;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(NODENAME).append(" xmlns=\"").append(NAMESPACE).append("\"");
		// appendAttribute skips null values, so unset fields produce no attribute. The action is
		// written through its toString().
		TransportCandidate2.appendAttribute(buf, "action", action);
		TransportCandidate2.appendAttribute(buf, "initiator", initiator);
		TransportCandidate2.appendAttribute(buf, "responder", responder);
		TransportCandidate2.appendAttribute(buf, "sid", sid);
		TransportCandidate2.appendAttribute(buf, "version", version);
		TransportCandidate2.appendAttribute(buf, "vid", vid);
		TransportCandidate2.appendAttribute(buf, "via", via);
		TransportCandidate2.appendAttribute(buf, "network", network);
		TransportCandidate2.appendAttribute(buf, "language", language);
		buf.append(">");
		if (displayText != null) {
			// The subject text is escaped with StringUtils.escapeForXML, so markup characters in
			// it stay text.
			buf.append("<subject>").append(StringUtils.escapeForXML(displayText)).append("</subject>");
		}
		// Iterates a copy from getContents, so the contents lock is not held while each content
		// writes itself.
		for (ContentPacket content : getContents()) {
			buf.append(content.toXML());
		}
		synchronized (payloads) {
			for (PacketExtension payload : payloads) {
				buf.append(payload.toXML());
			}
		}
		if (reason != null) {
			buf.append(reason.toXML());
		}
		// childToXML writes nothing for a null child, so an absent carrier or absent route rules
		// add no text.
		buf.append(childToXML(carrier));
		buf.append(childToXML(routeRules));
		buf.append("</").append(NODENAME).append(">");
		return buf.toString();
	}

	/**
	 * The XML of a child held by type-free reference: its toXML(), or "" when it has none.
	 */
	private static String childToXML(Object child) {
		if (child == null) {
			return "";
		}
		if (child instanceof PacketExtension) {
			return ((PacketExtension) child).toXML();
		}
		// Any other object is asked for a public no-argument toXML() by reflection. Its result
		// becomes text through String.valueOf, so a null result is written as "null".
		try {
			Method toXML = child.getClass().getMethod("toXML");
			return String.valueOf(toXML.invoke(child));
		} catch (Exception e) {
			// A missing method, or a failure inside it, is logged and the child is left out rather
			// than failing the whole packet.
			LogUtils.e(TAG, "cannot write " + child.getClass().getName(), e);
			return "";
		}
	}
}
