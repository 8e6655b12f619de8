/*
 * Models a transport element that collects candidate elements and writes them as XML. The
 * namespace is set by the caller, and a subclass can add attributes through getAttributes(). The
 * candidate list is guarded by its own monitor, so adds, snapshots and serialization from
 * different threads never interleave.
 */
package org.jivesoftware.smackx.jingle.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The transport element of a content, holding its candidates.
 */
public class JingleCandidate implements PacketExtension {

	public static final String NODENAME = "transport";

	protected String namespace;

	/**
	 * Guarded by its own monitor. Null candidates never enter it, so toXML can call toXML() on
	 * every element without a check.
	 */
	protected final List<TransportCandidate2> candidates = new ArrayList<TransportCandidate2>();

	public JingleCandidate() {
	}

	public void addCandidate(TransportCandidate2 candidate) {
		if (candidate != null) {
			synchronized (candidates) {
				candidates.add(candidate);
			}
		}
	}

	public List<TransportCandidate2> getCandidates() {
		synchronized (candidates) {
			// Returns a read-only copy, so later adds do not show in a list already handed out and
			// callers cannot change the original.
			return Collections.unmodifiableList(new ArrayList<TransportCandidate2>(candidates));
		}
	}

	public String getElementName() {
		return NODENAME;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getNamespace() {
		return namespace;
	}

	/**
	 * Attributes of the transport element itself, each with a leading space.
	 */
	protected String getAttributes() {
		return "";
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName());
		// The namespace is optional. With none set, the element takes its namespace from its
		// parent in the XML.
		if (getNamespace() != null) {
			buf.append(" xmlns=\"").append(getNamespace()).append("\"");
		}
		buf.append(getAttributes());
		synchronized (candidates) {
			// With no candidates the element self-closes, e.g. <transport xmlns="ns"/>, instead of
			// writing an empty start and end pair.
			if (candidates.isEmpty()) {
				buf.append("/>");
			} else {
				buf.append(">");
				for (TransportCandidate2 candidate : candidates) {
					buf.append(candidate.toXML());
				}
				buf.append("</").append(getElementName()).append(">");
			}
		}
		return buf.toString();
	}
}
