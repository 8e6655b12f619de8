/*
 * Smack IQ provider that reads a geopoke payload into a GeoPoke. It collects the lat, lon, loctype
 * and timestamp texts, then adds one GeoPoke.Item built from them each time an item element
 * closes.
 */
package com.huawei.phoneplus.protocol.provider;

import com.huawei.phoneplus.protocol.iqcapext.GeoPoke;


import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GeoPokeProvider implements IQProvider {
    
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        
        GeoPoke geoPoke = new GeoPoke();
        
        // These strings are not reset between items, so an item without a field reuses the
        // previous item's value. For example, if the second item has no loctype, it gets the first
        // item's loctype. A field never seen so far stays null.
        String lat = null;
        String lon = null;
        String loctype = null;
        String timestamp = null;
        
        boolean done = false;
        
        while (!done) {
            
            int eventType = parser.next();
            
            if (eventType == XmlPullParser.START_TAG) {
                
                String tagName = parser.getName();
                if ("lat".equals(tagName)) {
                    
                    lat = parser.nextText();
                }
                else if ("lon".equals(tagName)) {
                    
                    lon = parser.nextText();
                }
                else if ("loctype".equals(tagName)) {
                    
                    loctype = parser.nextText();
                }
                else if ("timestamp".equals(tagName)) {
                    
                    timestamp = parser.nextText();
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                
                // The item is built at its end tag from whatever values have been read up to that
                // point, in constructor order lat, lon, loctype, timestamp.
                if (parser.getName().equals("item")) {
                    
                    geoPoke.addItem(new GeoPoke.Item(lat, lon, loctype, timestamp));
                } 
                
                // This is a separate if rather than else-if, but an end tag cannot be named both
                // item and geopoke, so at most one branch runs.
                if (parser.getName().equals("geopoke")) {
                    
                    done = true;
                }
            }
        }
        
        return geoPoke;
    }

}
