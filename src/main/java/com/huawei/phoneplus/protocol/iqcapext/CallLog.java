/*
 * Builds an XMPP IQ of type SET whose child is a "callog" element in the "hotalk:iq:callog"
 * namespace, with one fragment per call log entry. Callers fill the entry list with
 * addCallLogItem, removeCallLogItem or setCallLogItems. Smack calls getChildElementXML when it
 * writes the packet, so the list's contents at that moment decide the payload.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import com.huawei.phoneplus.protocol.service.CallLogItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

public class CallLog extends IQ
{
  public static final String NODENAME = "callog";
  public static final String NAMESPACE = "hotalk:iq:callog";
  /**
   * Raw list, so any element that is neither null nor a CallLogItem makes the cast in
   * getChildElementXML throw ClassCastException.
   */
  private List callLogItems = new ArrayList();

  public static String getElementName()
  {
    return "callog";
  }

  public static String getNamespace()
  {
    return "hotalk:iq:callog";
  }

  /**
   * Every new instance starts with type Type.SET, so callers don't need to set it.
   */
  public CallLog()
  {
    setType(Type.SET);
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
    Iterator iterator = this.callLogItems.iterator();
    while (iterator.hasNext())
    {
      CallLogItem item = (CallLogItem)iterator.next();
      // Null entries are skipped, so an all-null or empty list yields just the empty callog
      // element.
      if (item != null)
        builder.append(item.toXML());
    }
    builder.append("</").append(getElementName()).append(">");
    return builder.toString();
  }
}
