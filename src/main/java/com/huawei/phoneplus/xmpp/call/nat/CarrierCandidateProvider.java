/*
 * Builds a CarrierCandidate from the element at the parser's current position without advancing
 * the parser. Only a start tag (event 2, START_TAG) named carrier-candidate yields a result. Any
 * other start tag is rethrown as a checked Exception through sneakyThrow, and every other event
 * returns null.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CarrierCandidateProvider
{
  public CarrierCandidate parseExtension(XmlPullParser parser) throws XmlPullParserException
  {
    String currentTag = parser.getName();
    boolean done = false;
    int carrierType = -1;
    long carrierIP = -1L;
    int carrierPort = -1;
    int eventType = parser.getEventType();
    if (eventType == 2)
    {
      if (currentTag.equals("carrier-candidate"))
      {
        done = true;
        // Type and port go through Integer.parseInt, so a missing or non-numeric attribute throws
        // NumberFormatException; the ip text is converted by ip2Long.
        carrierType = Integer.parseInt(parser.getAttributeValue("", "type"));
        carrierIP = HuaweiNat.ip2Long(parser.getAttributeValue("", "ip"));
        carrierPort = Integer.parseInt(parser.getAttributeValue("", "port"));
      }
      else
      {
        throw sneakyThrow(new Exception("Unknow element \"" + currentTag + "\" in carrier-candidate."));
      }
    }
    else if ((eventType == 3) && 
      (currentTag.equals("carrier-candidate"))) {
    }
    CarrierCandidate result = null;
    if (done) {
      result = new CarrierCandidate(carrierType, carrierIP, carrierPort);
    }
    return result;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
