package com.huawei.phoneplus.protocol.iqcapext;

public class GeoPoke$Item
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

  public GeoPoke$Item(String lat, String lon, String locType)
  {
    this.lat = lat;
    this.lon = lon;
    this.locType = locType;
    // This constructor stamps the item with the current time in milliseconds since the epoch.
    this.timestamp = String.valueOf(System.currentTimeMillis());
  }

  public GeoPoke$Item(String lat, String lon, String locType, String timestamp)
  {
    this.lat = lat;
    this.lon = lon;
    this.locType = locType;
    this.timestamp = timestamp;
  }

  /**
   * A child element is left out when its field is null, so an item with all fields null is just an
   * empty item element. Values are appended as given.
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
   * Here null fields print as "null", whereas toXML leaves them out.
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
