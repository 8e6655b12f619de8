/*
 * Returns the code attribute of a specific-net start tag at the parser's current position, without
 * advancing the parser. Any other start tag is rethrown as a checked Exception, and every other
 * event returns -1, which addSpecNetCountryCodes ignores. A missing or non-numeric code throws
 * NumberFormatException.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CarrierSpecificNetProvider
{
  public static final String TAG = "CarrierSpecificNetProvider";
  
  public int parseExtension(XmlPullParser parser) throws XmlPullParserException
  {
    String currentTag = parser.getName();
    int countryCode = -1;
    int eventType = parser.getEventType();
    if (eventType == 2)
    {
      if (currentTag.equals("specific-net"))
      {
        countryCode = Integer.parseInt(parser.getAttributeValue("", "code"));
      }
      else
      {
        throw sneakyThrow(new Exception("Unknow element \"" + currentTag + "\" in specific-net."));
      }
    }
    else if ((eventType == 3) && 
      (currentTag.equals("carrier-candidate"))) {
    }
    return countryCode;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
