package org.jivesoftware.smackx.geopoke.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ$Type;

/**
 * The GeoPoke packet.<br>
 * The Format<br>
 * <iq id='mm_16' type='set'>
 * <geopoke xmlns="hotalk:iq:geopoke">
 * <item>
 * <lat>30.388</lat>
 * <lon>114.034158</lon>
 * <loctype>base</loctype>
 * <timestamp>3333</timestamp>
 * </item>
 * ..
 * <item>
 * <lat>60</lat>
 * <lon>80</lon>
 * <loctype>wifi</loctype>
 * <timestamp>3333</timestamp>
 * </item>
 * ..
 * </geopoke>
 * </iq>
 */
public class GeoPoke extends IQ
{
    /** element name */
    public static final String ELEMENT_NAME = "geopoke";
    
    /** name space */
    public static final String NAMESPACE = "hotalk:iq:geopoke";
    
    /**
     * This is a raw list of GeoPoke$Item. setItems can replace it with null, and both serializers
     * allow for that.
     */
    private List items = new ArrayList();
    
    /**
     * @return get elementName
     */
    public static String getElementName()
    {
        return ELEMENT_NAME;
    }
    
    /**
     * @return get nameSpace
     */
    public static String getNamespace()
    {
        return NAMESPACE;
    }
    
    public GeoPoke()
    {
        super();
        // Both constructors set the same IQ type, so a packet built by the provider carries it
        // too.
        this.setType(IQ$Type.b);
    }
    
    /**
     * @param latitude latitude
     * @param longitude longitude
     * @param locType locType
     * @param timestamp timestamp
     */
    public GeoPoke(double latitude, double longitude, int locType, long timestamp)
    {
        super();
        this.setType(IQ$Type.b);
        // Numbers become text through String.valueOf. For example, 30.388 gives "30.388" and
        // locType 1 gives "1". Very small doubles come out in exponent form, such as 0.00001
        // giving "1.0E-5".
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        String loctype = String.valueOf(locType);
        String timeTemp = String.valueOf(timestamp);
        GeoPoke$Item item = new GeoPoke$Item(lat, lon, loctype, timeTemp);
        this.addItem(item);
    }
    
    public List getItems()
    {
        return items;
    }
    
    public void setItems(List items)
    {
        this.items = items;
    }
    
    /**
     * @param item GeoPoke$Item
     */
    public void addItem(GeoPoke$Item item)
    {
        this.items.add(item);
    }
    
    /**
     * @param item GeoPoke$Item
     */
    public void removeItem(GeoPoke$Item item)
    {
        this.items.remove(item);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName());
        buf.append(" xmlns=\"").append(getNamespace()).append("\">");
        // A null list and null entries are skipped, so an empty packet still writes an empty
        // geopoke element.
        if (this.items != null)
        {
            Iterator i = items.iterator();
            while (i.hasNext())
            {
                // Any entry that is not a GeoPoke$Item causes a ClassCastException here.
                GeoPoke$Item item = (GeoPoke$Item)i.next();
                if (item != null)
                {
                    buf.append(item.toXML());
                }
            }
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Each item is followed by one space, so the result ends with a trailing space. An empty
        // or null list gives "".
        StringBuilder buf = new StringBuilder();
        if (this.items != null)
        {
            Iterator i = items.iterator();
            while (i.hasNext())
            {
                GeoPoke$Item item = (GeoPoke$Item)i.next();
                if (item != null)
                {
                    buf.append(item.toString()).append(" ");
                }
            }
        }
        return buf.toString();
    }
}
