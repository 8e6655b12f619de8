/*
 * Turns the config XML into a flat map keyed by server type plus host site. A pull parser walks
 * the events: a nat-server or xmpp-server start tag sets the current prefix. Each later host tag
 * whose first attribute is site then adds an entry from prefix plus site value to the host text.
 * Returns null when the stream is not well-formed XML or cannot be read.
 */
package com.huawei.phoneplus.logic.config;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML parser for config.xml
 */
public class ConfigParser
{

    public static Map parse(InputStream is)
    {
    	Map config = new HashMap();

        try
        {
        	// Carries over across sibling hosts until the next server tag; end tags never clear
        	// it.
        	String current_tag = null;
        	
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is,"UTF-8");
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName is null for text events, but the name is only read for START_TAG.
                String tagName = parser.getName();            
                switch(eventType)
                {
                case XmlPullParser.START_TAG:
                    // Tag names are matched without regard to case.
                    if (tagName.equalsIgnoreCase(TAG_XMPP_SERVER)) {
                    	current_tag = ConfigKeys.KEY_XMPP;
                    }
                    if (tagName.equalsIgnoreCase(TAG_NAT_SERVER)) {
                    	current_tag = ConfigKeys.KEY_NAT;
                    }
                    if (tagName.equalsIgnoreCase(TAG_HOST)) {
                    	// Only attribute index 0 is checked; a host whose site attribute is not
                    	// first is ignored.
                    	if ((parser.getAttributeName(0) != null) &&
                    			(parser.getAttributeName(0).equalsIgnoreCase(ATTR_SITE))) {
                    		String attr = parser.getAttributeValue(0);
                    		// nextText moves the parser onto the host end tag, so the next call to
                    		// next continues after it. Example: a host with site 2 and text h
                    		// inside xmpp-server stores key xmpp2 with value h.
                    		String value = parser.nextText();
                    		config.put(current_tag + attr, value);
                    	}
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                
                eventType = parser.next();
            }
            
            // When a key repeats in the XML, the last value wins.
            return config;
        }
        catch(XmlPullParserException e)
        {
        	PhonePlusLog.logError(8, ConfigLoader.class, e.toString());
        }
        catch(IOException e)
        {
        	PhonePlusLog.logError(8, ConfigLoader.class, e.toString());
        }
        
        return null;
    }
    
    private static final String TAG_CONFIG = "config";
    private static final String TAG_NAT_SERVER = "nat-server";
    private static final String TAG_XMPP_SERVER = "xmpp-server";
    private static final String TAG_HOST = "host";
    private static final String ATTR_SITE = "site";
}
