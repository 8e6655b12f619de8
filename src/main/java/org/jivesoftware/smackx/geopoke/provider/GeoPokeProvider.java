/*
 * Turns an incoming geopoke IQ into a GeoPoke, adding one Item each time an item element closes.
 */
package org.jivesoftware.smackx.geopoke.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.geopoke.packet.GeoPoke;
import org.jivesoftware.smackx.geopoke.packet.GeoPoke.Item;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The GeoPokeProvider parser
 */
public class GeoPokeProvider implements IQProvider
{
    /**
     * {@inheritDoc}
     */
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        boolean done = false;
        // The no-argument constructor sets the type to SET whatever the incoming stanza's type
        // was.
        GeoPoke geoPoke = new GeoPoke();
        // These values are overwritten only by a later matching tag and are not cleared between
        // items. An item that lacks, say, <lon> carries over the previous item's lon.
        String latitude = null;
        String longitude = null;
        String loctype = null;
        String timestamp = null;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if ("lat".equals(name))
                {
                    latitude = parser.nextText();
                }
                else if ("lon".equals(name))
                {
                    longitude = parser.nextText();
                }
                else if ("loctype".equals(name))
                {
                    loctype = parser.nextText();
                }
                else if ("timestamp".equals(name))
                {
                    timestamp = parser.nextText();
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                // A closing item builds an Item from the current values. A closing geopoke ends
                // the loop, leaving the parser on that end tag.
                if (parser.getName().equals("item"))
                {
                    GeoPoke.Item item = new GeoPoke.Item(latitude, longitude, loctype, timestamp);
                    geoPoke.addItem(item);
                }
                if (parser.getName().equals(GeoPoke.ELEMENT_NAME))
                {
                    done = true;
                }
            }
        }
        return geoPoke;
    }
}
