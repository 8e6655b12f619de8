/*
 * Wraps a list of bits-of-binary references in an extension with a caller-chosen element name and
 * an optional namespace. Items are added with addItem and serialised by toXML in insertion order.
 * Each becomes an item element holding an empty bob element that names the content by cid and
 * type. The list is locked on every access.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class MultiMediaPacketExtension implements PacketExtension {
    

    
    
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
            // Returns a snapshot copied under the lock, so later additions do not appear in it.
            return Collections.unmodifiableList(new ArrayList(items));
        }
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();

        buf.append("<").append(elementName);
        // A null namespace drops the xmlns attribute, so the element takes its namespace from the
        // enclosing stanza.
        if (namespace != null)
            buf.append(" xmlns=\"").append(namespace).append("\"");
        buf.append(">");

        
        // Iteration holds the same lock as addItem, so the list cannot change mid-loop.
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
     * References content by cid and a type string only; no binary data is held or written.
     */
    public static class Item {
        private String cid;
        private String type;
        private String jid;



        public Item(String cid, String type) {
            super();
            this.cid = cid;
            this.type = type;
        }


        public String getJid() {
            return jid;
        }


        public void setJid(String jid) {
            this.jid = jid;
        }


        public String getCid() {
            return cid;
        }


        public void setCid(String cid) {
            this.cid = cid;
        }


        public String getType() {
            return type;
        }


        public void setType(String type) {
            this.type = type;
        }


        /**
         * Builds only attributes, escaping each present value, and leaves the body empty. For
         * example, Item("c1","image/png") without a jid gives <item><bob xmlns="urn:xmpp:bob"
         * cid="c1" max-age="0" type="image/png"></bob></item>.
         */
        public String toXml(){
            StringBuilder buf = new StringBuilder();
            buf.append("<item>");


            buf.append("<bob xmlns=\"urn:xmpp:bob\"");

            if (jid != null) {
                buf.append(" jid=\"").append(StringUtils.escapeForXML(jid)).append("\"");
            }
            if (cid != null) {
                buf.append(" cid=\"").append(StringUtils.escapeForXML(cid)).append("\"");
            }

            // max-age is always 0 whatever the item holds, since no field stores it.
            buf.append(" max-age=\"").append(0).append("\"");

            if (type != null) {
                buf.append(" type=\"").append(StringUtils.escapeForXML(type)).append("\"");
            }


            buf.append(">");

            buf.append("</bob>");

            buf.append("</item>");

            return buf.toString();
        }
    }
}
