/*
 * Requests call log entries with an IQ of type SET that uses the same "callog" element and
 * "hotalk:iq:callog" namespace as CallLog. getChildElementXML writes one item that carries only
 * the calltime given to the constructor. A null calltime is appended as the text "null".
 */
package com.huawei.phoneplus.protocol.iqcapext;

import com.huawei.phoneplus.protocol.service.CallLogItem;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

public class SearchCallLogReq extends IQ
{
  public static final String NODENAME = "callog";
  public static final String NAMESPACE = "hotalk:iq:callog";
  private String calltime = null;
  private List callLogItems = new ArrayList();

  public static String getElementName()
  {
    return "callog";
  }

  public static String getNamespace()
  {
    return "hotalk:iq:callog";
  }

  public SearchCallLogReq(String calltime)
  {
    setType(Type.SET);
    this.calltime = calltime;
  }

  public List getCallLogItems()
  {
    return this.callLogItems;
  }

  public void setCallLogItems(List callLogItems)
  {
    this.callLogItems = callLogItems;
  }

  public void addCallLogItem(CallLogItem item)
  {
    this.callLogItems.add(item);
  }

  public void removeCallLogItem(CallLogItem item)
  {
    this.callLogItems.remove(item);
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<").append(getElementName());
    builder.append(" xmlns=\"").append(getNamespace()).append("\">");
    builder.append("<item>");
    // For example, calltime "100" gives <callog
    // xmlns="hotalk:iq:callog"><item><calltime>100</calltime></item></callog>.
    builder.append("<calltime>").append(this.calltime).append("</calltime>");
    builder.append("</item>");
    builder.append("</").append(getElementName()).append(">");
    return builder.toString();
  }
}
