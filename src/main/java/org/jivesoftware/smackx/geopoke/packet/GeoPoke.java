/*
 * Models a set-type IQ that carries location samples. Each sample is an Item holding latitude,
 * longitude, location type and timestamp as strings. Both constructors force the IQ type to SET.
 * The numeric constructor converts its arguments to text and wraps them in a single Item.
 * getChildElementXML places each Item's toXML inside the geopoke element with its namespace, and
 * toString joins the Items' toString forms. GeoPokeProvider rebuilds this structure from incoming
 * XML through addItem.
 */
package org.jivesoftware.smackx.geopoke.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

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
     * This is a raw list of Item. setItems can replace it with null, and both serializers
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
        this.setType(Type.SET);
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
        this.setType(Type.SET);
        // String.valueOf gives Java's shortest decimal form: 30.388 stays "30.388", 60 as a double
        // becomes "60.0", and the int and long become plain digits such as "3333".
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        String loctype = String.valueOf(locType);
        String timeTemp = String.valueOf(timestamp);
        Item item = new Item(lat, lon, loctype, timeTemp);
        this.addItem(item);
    }
    
    public List getItems()
    {
        return items;
    }
    
    public void setItems(List items)
    {
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        // It must hold only Item or null entries for the serializers to work.
        this.items = items;
    }
    
    /**
     * @param item Item
     */
    public void addItem(Item item)
    {
        // Needs a non-null list. After setItems(null) this throws NullPointerException, while the
        // serializers only skip the null list.
        this.items.add(item);
    }
    
    /**
     * @param item Item
     */
    public void removeItem(Item item)
    {
        // List.remove(Object) compares with equals, and Item does not override it, so only the
        // very same Item instance is removed.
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
        if (this.items != null)
        {
            Iterator i = items.iterator();
            while (i.hasNext())
            {
                // Any entry that is not a Item causes a ClassCastException here.
                Item item = (Item)i.next();
                // Null entries are skipped, so an empty list or a list of only nulls still yields
                // just the geopoke open and close tags.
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
        StringBuilder buf = new StringBuilder();
        if (this.items != null)
        {
            Iterator i = items.iterator();
            while (i.hasNext())
            {
                Item item = (Item)i.next();
                if (item != null)
                {
                    // Each item is followed by a space, so the result ends with a trailing space,
                    // or is "" when there are no items.
                    buf.append(item.toString()).append(" ");
                }
            }
        }
        return buf.toString();
    }

    public static class Item
    {
        private String latitude;

        private String longitude;

        private String locType;

        private String timestamp;

        public String getLatitude()
        {
            return latitude;
        }

        public void setLatitude(String latitude)
        {
            this.latitude = latitude;
        }

        public String getLongitude()
        {
            return longitude;
        }

        public void setLongitude(String longitude)
        {
            this.longitude = longitude;
        }

        public String getLocType()
        {
            return locType;
        }

        public void setLocType(String locType)
        {
            this.locType = locType;
        }

        public String getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(String timestamp)
        {
            this.timestamp = timestamp;
        }

        /**
         * @param latitude latitude
         * @param longitude longitude
         * @param locType locType
         */
        public Item(String latitude, String longitude, String locType)
        {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
            this.locType = locType;
            // The timestamp is the current time in milliseconds, as decimal text, taken when the
            // Item is built rather than when it is sent.
            this.timestamp = "" + System.currentTimeMillis();
        }

        /**
         * @param latitude latitude
         * @param longitude longitude
         * @param locType locType
         * @param timestamp timestamp
         */
        public Item(String latitude, String longitude, String locType, String timestamp)
        {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
            this.locType = locType;
            this.timestamp = timestamp;
        }

        /**
         * @return the item as XML
         */
        public String toXML()
        {
            StringBuilder xml = new StringBuilder();
            xml.append("<item>");
            // Each child element is written only for a non-null field, so an Item with all fields
            // null serializes as <item></item>.
            if (this.latitude != null)
            {
                xml.append("<lat>").append(this.latitude).append("</lat>");
            }
            if (this.longitude != null)
            {
                xml.append("<lon>").append(this.longitude).append("</lon>");
            }
            if (this.locType != null)
            {
                xml.append("<loctype>").append(this.locType).append("</loctype>");
            }
            if (this.timestamp != null)
            {
                xml.append("<timestamp>").append(this.timestamp).append("</timestamp>");
            }
            xml.append("</item>");
            return xml.toString();
        }

        @Override
        public String toString()
        {
            // Unlike toXML, null fields appear as the text null, for example "[latitude:null,
            // longitude:1.0, loctype:null, timestamp:5]".
            StringBuffer sb = new StringBuffer();
            sb.append("[latitude:").append(this.latitude).append(", ");
            sb.append("longitude:").append(this.longitude).append(", ");
            sb.append("loctype:").append(this.locType).append(", ");
            sb.append("timestamp:").append(this.timestamp).append("]");
            return sb.toString();
        }
    }
}
