package com.huawei.phoneplus.protocol.iqcapext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ$Type;

/**
 * Location IQ whose entries are each written as an item element.
 */
public class GeoPoke extends IQ
{
  public static final String NODENAME = "geopoke";
  public static final String NAMESPACE = "hotalk:iq:geopoke";
  private List items = new ArrayList();

  public static String getElementName()
  {
    return "geopoke";
  }

  public static String getNamespace()
  {
    return "hotalk:iq:geopoke";
  }

  public GeoPoke()
  {
    setType(IQ$Type.b);
  }

  /**
   * Builds one item from numbers using String.valueOf, e.g. lat 39.9 gives "39.9" and locType 2
   * gives "2". The timestamp is used as passed, not read from the clock.
   */
  public GeoPoke(double lat, double lon, int locType, long timestamp)
  {
    setType(IQ$Type.b);
    String latText = String.valueOf(lat);
    String lonText = String.valueOf(lon);
    String locTypeText = String.valueOf(locType);
    String timestampText = String.valueOf(timestamp);
    addItem(new GeoPoke$Item(latText, lonText, locTypeText, timestampText));
  }

  public List getItems()
  {
    return this.items;
  }

  public void setItems(List items)
  {
    this.items = items;
  }

  public void addItem(GeoPoke$Item item)
  {
    this.items.add(item);
  }

  public void removeItem(GeoPoke$Item item)
  {
    this.items.remove(item);
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<").append(getElementName());
    builder.append(" xmlns=\"").append(getNamespace()).append("\">");
    Object iterator;
    // A null list yields an empty geopoke element instead of throwing.
    if (this.items != null)
    {
      iterator = this.items.iterator();
      while (((Iterator)iterator).hasNext())
      {
        GeoPoke$Item item = (GeoPoke$Item)((Iterator)iterator).next();
        if (item != null)
          builder.append(item.toXML());
      }
    }
    builder.append("</").append(getElementName()).append(">");
    return builder.toString();
  }

  /**
   * Joins the item strings for logging, each followed by a space. The result is empty when there
   * are no items.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    Object iterator;
    if (this.items != null)
    {
      iterator = this.items.iterator();
      while (((Iterator)iterator).hasNext())
      {
        GeoPoke$Item item = (GeoPoke$Item)((Iterator)iterator).next();
        if (item != null)
          buffer.append(item.toString()).append(" ");
      }
    }
    return buffer.toString();
  }
}
