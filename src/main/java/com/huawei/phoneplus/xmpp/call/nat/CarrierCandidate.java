/*
 * One carrier candidate address (type, IP stored as a long, port). Carrier.toXML nests it as a
 * self-closing carrier-candidate element, and CarrierCandidateProvider builds it from that same
 * element.
 */
package com.huawei.phoneplus.xmpp.call.nat;

public class CarrierCandidate
{
  public static final String NODENAME = "carrier-candidate";
  int mCarrierType;
  long mCarrierIP;
  int mCarrierPort;
  
  public CarrierCandidate() {}
  
  public CarrierCandidate(int carrierType, long carrierIP, int carrierPort)
  {
    mCarrierType = carrierType;
    mCarrierIP = carrierIP;
    mCarrierPort = carrierPort;
  }
  
  public static String getElementName()
  {
    return "carrier-candidate";
  }
  
  /**
   * Each attribute starts with a space, and toXML adds another after the name, giving for example
   * <carrier-candidate  type="1" ip="..." port="5000"/>.
   */
  protected String getChildElements()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(" type=\"").append(mCarrierType).append("\"");
    stringBuilder.append(" ip=\"").append(HuaweiNat.long2Ip(mCarrierIP)).append("\"");
    stringBuilder.append(" port=\"").append(mCarrierPort).append("\"");
    
    return stringBuilder.toString();
  }
  
  protected String toXML()
  {
    StringBuilder buf = new StringBuilder();
    String childElements = getChildElements();
    if (childElements != null)
    {
      buf.append("<").append(getElementName()).append(" ");
      buf.append(childElements);
      buf.append("/>");
    }
    return buf.toString();
  }
}
