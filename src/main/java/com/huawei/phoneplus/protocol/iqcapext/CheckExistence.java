/*
 * Asks the server, in the "hotalk:iq:search:existence" namespace, whether a phone number belongs
 * to a service user, and the query carries only that number. The result of the lookup is stored
 * with setHotalkUser and setJid. getExtraData and getServerErrorExtraData then pack the flag and a
 * packet id into an Android Bundle under the "isHotalkUser" and "packetId" keys.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import android.os.Bundle;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class CheckExistence extends IQ
{
  private static final String TAG = "CheckExistence";
  private static final String ns = "hotalk:iq:search:existence";
  private boolean hotalkUser = false;
  private String jid = null;
  private String phone = null;
  private static final String KEY_HOTALKUSER = "isHotalkUser";
  private static final String KEY_PACKETID = "packetId";
  private static final String KEY_TELNUM = "telephoneNum";

  public void setPhoneNum(String phone)
  {
    this.phone = phone;
  }

  public CheckExistence()
  {
  }

  public CheckExistence(String phone)
  {
    setPhoneNum(phone);
  }

  public void setHotalkUser(boolean hotalkUser)
  {
    this.hotalkUser = hotalkUser;
  }

  public boolean isHotalkUser()
  {
    return this.hotalkUser;
  }

  public void setJid(String jid)
  {
    this.jid = jid;
  }

  public String getJid()
  {
    return this.jid;
  }

  /**
   * Reads the packet id from the given packet rather than from this IQ, and pairs it with the
   * current hotalkUser flag, which is false unless setHotalkUser was called.
   */
  public Bundle getExtraData(Packet packet)
  {
    Bundle bundle = new Bundle();
    bundle.putBoolean("isHotalkUser", this.hotalkUser);
    bundle.putString("packetId", packet.getPacketID());
    return bundle;
  }

  /**
   * Carries only this IQ's own packet id, with no user flag.
   */
  public Bundle getServerErrorExtraData()
  {
    Bundle bundle = new Bundle();
    bundle.putString("packetId", getPacketID());
    return bundle;
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<query").append(" xmlns=\"").append("hotalk:iq:search:existence").append("\">");
    // A null number still produces an empty <phone/> element, so the query always has a phone
    // child.
    if (this.phone != null)
      builder.append("<phone>").append(StringUtils.escapeForXML(this.phone)).append("</phone>");
    else
      builder.append("<phone/>");
    builder.append("</query>");
    return builder.toString();
  }
}
