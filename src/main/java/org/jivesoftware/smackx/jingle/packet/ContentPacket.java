/*
 * Models one Jingle content element and builds its XML. Creator and name are fixed at
 * construction; vid, the description and the transports are filled in later. Readers of the
 * description tell MediaParameters, Parameters and PayloadDescription forms apart. The transport
 * list is guarded by its own lock, and only copies are handed out.
 */
package org.jivesoftware.smackx.jingle.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A content element of a Jingle packet: who created it, its name ("audio",
 * "video"), the video id, the description and the transports.
 */
public class ContentPacket implements PacketExtension {

	public static final String NODENAME = "content";

	private final String creator;

	private final String name;

	private String vid;

	private PacketExtension description;

	/**
	 * Guarded by its own lock in every method, with toXML holding it while writing.
	 */
	private final List<JingleCandidate> transports = new ArrayList<JingleCandidate>();

	public ContentPacket(String creator, String name) {
		this.creator = creator;
		this.name = name;
	}

	public ContentPacket(String creator, String name, String vid) {
		this(creator, name);
		this.vid = vid;
	}

	public String getCreator() {
		return creator;
	}

	public String getName() {
		return name;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setDescription(PacketExtension description) {
		this.description = description;
	}

	/**
	 * The description when it is a media description, else null.
	 */
	public MediaParameters getMediaParameters() {
		// Also returns null when no description is set, or when it is of any other class.
		return description instanceof MediaParameters ? (MediaParameters) description : null;
	}

	/**
	 * The media type of the description, or the content name when there is none.
	 */
	public String getMediaType() {
		// Checks Parameters first, then PayloadDescription. With neither, for instance when no
		// description is set, the content name such as "video" is returned.
		if (description instanceof Parameters) {
			return ((Parameters) description).getMediaType();
		} else if (description instanceof PayloadDescription) {
			return ((PayloadDescription) description).getMediaType();
		}
		return name;
	}

	public void addTransport(JingleCandidate transport) {
		// A null transport is dropped without error.
		if (transport != null) {
			synchronized (transports) {
				transports.add(transport);
			}
		}
	}

	public List<JingleCandidate> getTransports() {
		synchronized (transports) {
			return new ArrayList<JingleCandidate>(transports);
		}
	}

	public void removeAllTransports() {
		synchronized (transports) {
			transports.clear();
		}
	}

	public String getElementName() {
		return NODENAME;
	}

	public String getNamespace() {
		return JinglePacket.NAMESPACE;
	}

	public String toXML() {
		// Writes the creator, name and vid attributes, then the description, then each transport
		// in insertion order. The lock is held for the transport loop, so concurrent additions
		// wait until the XML is built.
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(NODENAME);
		TransportCandidate2.appendAttribute(buf, "creator", creator);
		TransportCandidate2.appendAttribute(buf, "name", name);
		TransportCandidate2.appendAttribute(buf, "vid", vid);
		buf.append(">");
		if (description != null) {
			buf.append(description.toXML());
		}
		synchronized (transports) {
			for (JingleCandidate transport : transports) {
				buf.append(transport.toXML());
			}
		}
		buf.append("</").append(NODENAME).append(">");
		return buf.toString();
	}
}
