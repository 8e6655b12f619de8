package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Extension carrying geoloc items and an optional receiver. The element name and namespace come
 * from the caller.
 */
public class GeolocPacketExtension implements PacketExtension {
    

    //for send data
    private String receiver;

    
    /**
     * Every access to items synchronizes on the list. New methods must do the same.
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


    public void addItem(GeolocPacketExtension$Item item) {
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
            // The copy is taken under the lock, so later addItem calls do not change the returned
            // view.
            return Collections.unmodifiableList(new ArrayList(items));
        }
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();

        buf.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\">");
        
        //extension reciever
        if(receiver != null) {
            // receiver comes before the items and is left out when null.
            buf.append("<receiver>").append(StringUtils.g(receiver)).append("</receiver>");
        }

        
        // Holding the lock while iterating keeps addItem from changing the list mid-loop, which
        // would throw ConcurrentModificationException.
        synchronized (items) {
            Iterator it = items.iterator();
            while( it.hasNext() ){
                GeolocPacketExtension$Item item = (GeolocPacketExtension$Item)it.next();
                buf.append( item.toXml() );
            }
        }

        buf.append("</").append(elementName).append(">");

        return buf.toString();
    }

    

}
