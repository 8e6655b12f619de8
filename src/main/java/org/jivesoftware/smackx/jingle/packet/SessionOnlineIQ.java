/*
 * Builds an XMPP set IQ whose child is a self-closing Jingle element with action session-online,
 * carrying the initiator, responder and session id given to the constructor.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

public class SessionOnlineIQ extends IQ {
	private String initiator  = null;
	private String responder  = null;
	private String sid 	  = null;
	
	public SessionOnlineIQ (String initiator, String responder, String sid){
		this.initiator = initiator;
		this.responder = responder;
		this.sid  = sid;
		// The type is fixed to SET here, so every instance goes out as a set request.
		this.setType(Type.SET);
	}
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
        buf.append("<jingle xmlns=\"urn:xmpp:jingle:1\" ").append("initiator=\"").append(this.initiator).append("\"")
        	.append(" responder=\"").append(this.responder).append("\"")
        	.append(" action=\"session-online\" sid=\"").append(this.sid).append("\"/>");

        return buf.toString();
	}

}
