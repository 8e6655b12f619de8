/*
 * Reads the four attributes of the current carrier element into a Carrier and reads no child
 * elements. Any missing attribute keeps its -1 default, and the result is null unless all four are
 * present. A non-numeric port, type or code throws NumberFormatException.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.xmlpull.v1.XmlPullParser;

public class CarrierProvider
{
  public Carrier parseExtension(XmlPullParser parser)
  {
    long stunIP = -1L;
    int stunPort = -1;
    int carrierType = -1;
    int countryCode = -1;
    if (parser.getAttributeValue("", "stunip") != null) {
      stunIP = HuaweiNat.ip2Long(parser.getAttributeValue("", "stunip"));
    }
    if (parser.getAttributeValue("", "stunport") != null) {
      stunPort = Integer.parseInt(parser.getAttributeValue("", "stunport"));
    }
    if (parser.getAttributeValue("", "type") != null) {
      carrierType = Integer.parseInt(parser.getAttributeValue("", "type"));
    }
    if (parser.getAttributeValue("", "code") != null) {
      countryCode = Integer.parseInt(parser.getAttributeValue("", "code"));
    }
    Carrier result = null;
    if ((stunIP != -1L) && (stunPort != -1) && (carrierType != -1) && (countryCode != -1)) {
      result = new Carrier(stunIP, stunPort, carrierType, countryCode);
    }
    return result;
  }
}
