/*
 * Sends one or more location samples as an IQ of type SET: a "geopoke" element in
 * "hotalk:iq:geopoke" with one <item> per sample holding latitude, longitude, location type and
 * timestamp. The four-argument constructor turns the numbers into text and adds a single Item,
 * while the no-argument constructor starts empty for addItem. getChildElementXML and toString walk
 * the same list, skip nulls, and treat a null list, which setItems(null) can produce, as empty.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

public class GeoPoke extends IQ
{
  public static final String NODENAME = "geopoke";
  public static final String NAMESPACE = "hotalk:iq:geopoke";
  /**
   * Raw list, so every non-null element must be an Item, because serialization casts each one.
   */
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
    setType(Type.SET);
  }

  /**
   * String.valueOf makes the text, so for example lat 31.5, lon 121.25, locType 2 and timestamp
   * 1000 give
   * <item><lat>31.5</lat><lon>121.25</lon><loctype>2</loctype><timestamp>1000</timestamp></item>.
   */
  public GeoPoke(double lat, double lon, int locType, long timestamp)
  {
    setType(Type.SET);
    String latText = String.valueOf(lat);
    String lonText = String.valueOf(lon);
    String locTypeText = String.valueOf(locType);
    String timestampText = String.valueOf(timestamp);
    addItem(new Item(latText, lonText, locTypeText, timestampText));
  }

  public List getItems()
  {
    return this.items;
  }

  public void setItems(List items)
  {
    this.items = items;
  }

  public void addItem(Item item)
  {
    this.items.add(item);
  }

  public void removeItem(Item item)
  {
    this.items.remove(item);
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<").append(getElementName());
    builder.append(" xmlns=\"").append(getNamespace()).append("\">");
    Object iterator;
    if (this.items != null)
    {
      iterator = this.items.iterator();
      while (((Iterator)iterator).hasNext())
      {
        Item item = (Item)((Iterator)iterator).next();
        if (item != null)
          builder.append(item.toXML());
      }
    }
    builder.append("</").append(getElementName()).append(">");
    return builder.toString();
  }

  /**
   * Joins each non-null item's bracketed description, each followed by a space, for example
   * "[latitude:1.0, longitude:2.0, loctype:0, timestamp:5] ". An empty or null list gives "".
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
        Item item = (Item)((Iterator)iterator).next();
        if (item != null)
          buffer.append(item.toString()).append(" ");
      }
    }
    return buffer.toString();
  }

    public static class Item
    {
      private String lat;
      private String lon;
      private String locType;
      private String timestamp;

      public String getLat()
      {
        return this.lat;
      }

      public void setLat(String lat)
      {
        this.lat = lat;
      }

      public String getLon()
      {
        return this.lon;
      }

      public void setLon(String lon)
      {
        this.lon = lon;
      }

      public String getLocType()
      {
        return this.locType;
      }

      public void setLocType(String locType)
      {
        this.locType = locType;
      }

      public String getTimestamp()
      {
        return this.timestamp;
      }

      public void setTimestamp(String timestamp)
      {
        this.timestamp = timestamp;
      }

      /**
       * The timestamp is System.currentTimeMillis in milliseconds at construction time, not at
       * send time.
       */
      public Item(String lat, String lon, String locType)
      {
        this.lat = lat;
        this.lon = lon;
        this.locType = locType;
        this.timestamp = String.valueOf(System.currentTimeMillis());
      }

      public Item(String lat, String lon, String locType, String timestamp)
      {
        this.lat = lat;
        this.lon = lon;
        this.locType = locType;
        this.timestamp = timestamp;
      }

      /**
       * Each child element is written only when its field is non-null. Values are appended as they
       * are, without XML escaping.
       */
      public String toXML()
      {
        StringBuilder builder = new StringBuilder();
        builder.append("<item>");
        if (this.lat != null)
          builder.append("<lat>").append(this.lat).append("</lat>");
        if (this.lon != null)
          builder.append("<lon>").append(this.lon).append("</lon>");
        if (this.locType != null)
          builder.append("<loctype>").append(this.locType).append("</loctype>");
        if (this.timestamp != null)
          builder.append("<timestamp>").append(this.timestamp).append("</timestamp>");
        builder.append("</item>");
        return builder.toString();
      }

      /**
       * Unlike toXML, null fields appear here as the text "null".
       */
      public String toString()
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[latitude:").append(this.lat).append(", ");
        buffer.append("longitude:").append(this.lon).append(", ");
        buffer.append("loctype:").append(this.locType).append(", ");
        buffer.append("timestamp:").append(this.timestamp).append("]");
        return buffer.toString();
      }
    }
}
