/*
 * An IQ subclass whose getChildElementXML always returns null, adding no child element.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.packet.IQ;

final class EmptyIq extends IQ {
	public String getChildElementXML() {
		return null;
	}
}
