/*
 * Sends one or more VCard objects inside an extension whose element name and namespace the caller
 * picks, with an optional receiver element written first. addItem appends to the list under a lock
 * on it. toXML wraps each VCard's child element XML in an item element, in insertion order.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class VCardPacketExtension implements PacketExtension {
    

    //for send data
    private String receiver;

    
    private final List items = new ArrayList();
    private String elementName;
    private String namespace;

    

    public VCardPacketExtension(String elementName, String namespace) {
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


    public void addItem(VCard vCard) {
        synchronized (items) {
            items.add(vCard);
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
            // The copy is taken under the lock, giving a fixed snapshot wrapped as read-only.
            return Collections.unmodifiableList(new ArrayList(items));
        }
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();

        // The element name and namespace are written unescaped; only the receiver text is escaped.
        buf.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\">");
        
        //extension reciever
        if(receiver != null) {
            buf.append("<receiver>").append(StringUtils.escapeForXML(receiver)).append("</receiver>");
        }

        
        // This loop is locked like addItem, so items added concurrently cannot disturb the
        // iteration.
        synchronized (items) {
            Iterator it = items.iterator();
            while( it.hasNext() ){
                VCard item = (VCard)it.next();
                buf.append( toItemXml(item) );
            }
        }

        buf.append("</").append(elementName).append(">");

        return buf.toString();
    }

    
    
    /**
     * A null VCard still yields an empty <item></item>. Otherwise the VCard's own child element
     * XML becomes the item content unchanged.
     */
    public String toItemXml(VCard vcard){
        StringBuilder buf = new StringBuilder();
        buf.append("<item>");

        if (vcard != null) {
            buf.append(vcard.getChildElementXML());
        }

        buf.append("</item>");
      
        return buf.toString();
    }
}
