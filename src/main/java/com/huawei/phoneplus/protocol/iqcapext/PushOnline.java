/*
 * Builds a Jingle IQ of type SET with action "session-online" for an existing session id. The
 * constructor takes the other party's jid first, and that jid becomes the initiator attribute; the
 * local jid becomes the responder.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

public class PushOnline extends IQ
{
  private String myJid = null;
  private String otherJid = null;
  private String SessionId = null;

  public PushOnline(String otherJid, String myJid, String sessionId)
  {
    setType(Type.SET);
    this.myJid = myJid;
    this.otherJid = otherJid;
    this.SessionId = sessionId;
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<jingle xmlns=\"urn:xmpp:jingle:1\" initiator=\"").append(this.otherJid).append("\" responder=\"").append(this.myJid).append("\" action=\"session-online\" sid=\"").append(this.SessionId).append("\"/>");
    return builder.toString();
  }
}
