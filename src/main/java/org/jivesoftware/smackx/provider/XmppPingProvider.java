/*
 * Maps every ping IQ to a new XmppPing of type GET, without reading or advancing the parser.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.XmppPing;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class XmppPingProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser){
		XmppPing xmppPing = new XmppPing(Type.GET);
		return xmppPing;
	}

}
