/*
 * Sends push settings as an IQ of type SET with a "push" element in the "hotalk:iq:push"
 * namespace. The enable value defaults to 1 and is always written. The app id comes from the
 * constructor and the device token from setDevicetoken; each is written only when it is non-null,
 * so the token must be set before the packet is serialized.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

public class DeviceToken extends IQ
{
  private int enable = 1;
  private String devicetoken = null;
  private String appID = null;

  public DeviceToken(String appID)
  {
    this.appID = appID;
    setType(Type.SET);
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<push xmlns=\"hotalk:iq:push\">");
    builder.append("<enable>").append(this.enable).append("</enable>");
    if (this.devicetoken != null)
      builder.append("<devicetoken>").append(this.devicetoken).append("</devicetoken>");
    if (this.appID != null)
      builder.append("<appid>").append(this.appID).append("</appid>");
    builder.append("</push>");
    return builder.toString();
  }

  public void setEnable(int enable)
  {
    this.enable = enable;
  }

  public int getEnable()
  {
    return this.enable;
  }

  public void setDevicetoken(String devicetoken)
  {
    this.devicetoken = devicetoken;
  }

  public String getDevicetoken()
  {
    return this.devicetoken;
  }
}
