package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Extension listing bob items, with the element name and namespace given by the caller.
 */
public class MultiMediaPacketExtension implements PacketExtension {
    

    
    
    /**
     * Every access to items synchronizes on the list. New methods must keep that.
     */
    private final List items = new ArrayList();
    private String elementName;
    private String namespace;

    

    public MultiMediaPacketExtension(String elementName, String namespace) {
        super();
        this.elementName = elementName;
        this.namespace = namespace;
    }

    
    

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }


    public void addItem(MultiMediaPacketExtension$Item item) {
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
            // The copy is taken under the lock, so the returned view ignores later additions.
            return Collections.unmodifiableList(new ArrayList(items));
        }
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();

        buf.append("<").append(elementName);
        // A null namespace leaves out the xmlns attribute entirely.
        if (namespace != null)
            buf.append(" xmlns=\"").append(namespace).append("\"");
        buf.append(">");

        
        // Iterating under the lock keeps concurrent addItem calls from breaking the loop.
        synchronized (items) {
            Iterator it = items.iterator();
            while( it.hasNext() ){
                MultiMediaPacketExtension$Item item = (MultiMediaPacketExtension$Item)it.next();
                buf.append( item.toXml() );
            }
        }

        buf.append("</").append(elementName).append(">");

        return buf.toString();
    }

    

}
