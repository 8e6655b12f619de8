/*
 * Builds a description element from a list of payload types, with the namespace and media type
 * supplied by subclasses. The list sits behind its own monitor, which addPayloadType, setPayloads,
 * getPayloads and toXML all lock. payloadToXML turns each entry into one payload-type element and
 * is also usable on its own.
 */
package org.jivesoftware.smackx.jingle.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * The description element of a content: the payload types offered for one
 * media type.
 */
public abstract class Parameters implements PacketExtension {

	public static final String NODENAME = "description";

	protected final List<PayloadType> payloads = new ArrayList<PayloadType>();

	public abstract String getMediaType();

	public void addPayloadType(PayloadType payload) {
		if (payload != null) {
			synchronized (payloads) {
				payloads.add(payload);
			}
		}
	}

	/**
	 * Replaces the whole list under one lock, so readers never see a half-replaced list. Passing
	 * null empties it.
	 */
	public void setPayloads(List<PayloadType> list) {
		synchronized (payloads) {
			payloads.clear();
			if (list != null) {
				payloads.addAll(list);
			}
		}
	}

	public List<PayloadType> getPayloads() {
		synchronized (payloads) {
			return new ArrayList<PayloadType>(payloads);
		}
	}

	public String getElementName() {
		return NODENAME;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
		// The media attribute is left out when the subclass returns null. The namespace has no
		// such check, and a null namespace would be written as the text "null".
		if (getMediaType() != null) {
			buf.append(" media=\"").append(getMediaType()).append("\"");
		}
		buf.append(">");
		synchronized (payloads) {
			for (PayloadType pt : payloads) {
				buf.append(payloadToXML(pt));
			}
		}
		buf.append("</").append(getElementName()).append(">");
		return buf.toString();
	}

	/**
	 * One payload-type element with its clock rate and, for video, its parameters.
	 */
	public static String payloadToXML(PayloadType pt) {
		StringBuilder buf = new StringBuilder();
		// id and channels are always written. name is written only when present, and clockrate
		// only for Audio or Video payload types.
		buf.append("<payload-type id=\"").append(pt.getId()).append("\"");
		if (pt.getName() != null) {
			buf.append(" name=\"").append(StringUtils.escapeForXML(pt.getName())).append("\"");
		}
		buf.append(" channels=\"").append(pt.getChannels()).append("\"");
		Map<String, String> params = null;
		if (pt instanceof PayloadType.Audio) {
			buf.append(" clockrate=\"").append(((PayloadType.Audio) pt).getClockRate()).append("\"");
		} else if (pt instanceof PayloadType.Video) {
			buf.append(" clockrate=\"").append(((PayloadType.Video) pt).getClockRate()).append("\"");
			params = ((PayloadType.Video) pt).getParameters();
		}
		// Only video payloads can carry parameters. Audio and plain payload types, and video ones
		// with no parameters, self-close, e.g. <payload-type id="8" channels="1"
		// clockrate="8000"/>.
		if (params == null || params.isEmpty()) {
			buf.append("/>");
		} else {
			buf.append(">");
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each map entry becomes a parameter element in the map's iteration order. A null
				// value is written as the text "null" through String.valueOf.
				buf.append("<parameter name=\"").append(StringUtils.escapeForXML(e.getKey()))
						.append("\" value=\"").append(StringUtils.escapeForXML(String.valueOf(e.getValue())))
						.append("\"/>");
			}
			buf.append("</payload-type>");
		}
		return buf.toString();
	}
}
