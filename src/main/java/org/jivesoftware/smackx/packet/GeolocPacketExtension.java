/*
 * Carries location items in an extension whose element name and namespace the caller chooses, with
 * an optional receiver. Items are added through addItem and kept in insertion order, and every
 * access to the list locks on it. toXML writes the receiver first and then each item's geoloc XML
 * from one consistent pass over the list.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class GeolocPacketExtension implements PacketExtension {
    

    //for send data
    private String receiver;

    
    /**
     * This is a raw list, but addItem only accepts Item, which toXML relies on when it casts each
     * element.
     */
    private final List items = new ArrayList();
    private String elementName;
    private String namespace;

    

    public GeolocPacketExtension(String elementName, String namespace) {
        super();
        this.elementName = elementName;
        this.namespace = namespace;
    }

    
    /**
     * Set receiver
     * 
     * @param receiver
     */
    public void setReceiver( String receiver ){
        this.receiver = receiver;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }


    public void addItem(Item item) {
        synchronized (items) {
            items.add(item);
        }
    }



    /**
     * Returns the number of items sent or received.
     * 
     * @return the number of items sent or received.
     */
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }
    
    /**
     * Returns an unmodifiable collection of the items sent or received.
     * 
     * @return an unmodifiable collection of the items sent or received.
     */
    public Collection getItems() {
        synchronized (items) {
            // The copy is taken under the lock, so the returned view does not change when items
            // are added later.
            return Collections.unmodifiableList(new ArrayList(items));
        }
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();

        // elementName and namespace are written without escaping, unlike the receiver and item
        // values.
        buf.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\">");
        
        //extension reciever
        if(receiver != null) {
            buf.append("<receiver>").append(StringUtils.escapeForXML(receiver)).append("</receiver>");
        }

        
        // Holding the lock while iterating stops addItem on another thread from changing the list
        // mid-loop, which would make the iterator throw ConcurrentModificationException.
        synchronized (items) {
            Iterator it = items.iterator();
            while( it.hasNext() ){
                Item item = (Item)it.next();
                buf.append( item.toXml() );
            }
        }

        buf.append("</").append(elementName).append(">");

        return buf.toString();
    }

    

    /**
     * One location entry. Each field is a string written as given, so the formats of latitude and
     * longitude are up to the caller.
     */
    public static class Item {
        private String lat;
        private String position;
        private String cid;
        private String lon;




        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCid() {
            return cid;
        }


        public void setPosition(String position) {
            this.position = position;
        }

        public String getPosition() {
            return position;
        }

        public String getLat() {
            return lat;
        }


        public void setLat(String lat) {
            this.lat = lat;
        }


        public String getLon() {
            return lon;
        }


        public void setLon(String lon) {
            this.lon = lon;
        }


        public Item(String lat, String lon) {
            super();
            this.lat = lat;
            this.lon = lon;
        }





        public Item(String lat, String lon, String position, String cid) {
            super();
            this.lat = lat;
            this.lon = lon;
            this.position = position;
            this.cid = cid;
        }

        /**
         * Null fields are omitted and the rest appear in the fixed order lat, lon, position, cid.
         * For example, Item("1.5","2.5") gives <item><geoloc
         * xml:lang="en"><lat>1.5</lat><lon>2.5</lon></geoloc></item>.
         */
        public String toXml(){
            StringBuilder buf = new StringBuilder();
            buf.append("<item>");
            buf.append("<geoloc xml:lang=\"en\">");

            if (lat != null) {
                buf.append("<lat>").append(StringUtils.escapeForXML(lat)).append("</lat>");
            }

            if (lon != null) {
                buf.append("<lon>").append(StringUtils.escapeForXML(lon)).append("</lon>");
            }

            if (position != null) {
                buf.append("<position>").append(StringUtils.escapeForXML(position)).append("</position>");
            }

            if (cid != null) {
                buf.append("<cid>").append(StringUtils.escapeForXML(cid)).append("</cid>");
            }

            buf.append("</geoloc>");
            buf.append("</item>");


            return buf.toString();
        }
    }
}
