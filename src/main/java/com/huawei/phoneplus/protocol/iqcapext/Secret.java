/*
 * Builds an empty "secret" element in "hotalk:iq:secretkey" as the IQ child. A key string can be
 * held on the packet through setEncryKey and getEncryKey.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import org.jivesoftware.smack.packet.IQ;

public class Secret extends IQ
{
  private String encrykey;

  public String getEncryKey()
  {
    return this.encrykey;
  }

  public void setEncryKey(String encrykey)
  {
    this.encrykey = encrykey;
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<secret xmlns=\"hotalk:iq:secretkey\"/>");
    return builder.toString();
  }
}
