/*
 * Collects attribute name/value pairs for one empty element and writes them with the given element
 * name and namespace. A LinkedHashMap keeps attributes in the order first set, and every access is
 * synchronized on the instance.
 */
package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

/**
 * A packet extension of name/value pairs written as attributes, e.g. the vCard version a presence
 * carries: <x xmlns="vcard-temp" ver="3"/>.
 */
public class MyDefaultPacketExtension implements PacketExtension {

    private final String elementName;

    private final String namespace;

    /**
     * Insertion order fixes the attribute order in toXML; setting an existing name again keeps its
     * first position.
     */
    private final Map<String, String> map = new LinkedHashMap<String, String>();

    public MyDefaultPacketExtension(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public String getElementName() {
        return elementName;
    }

    public String getNamespace() {
        return namespace;
    }

    /** The value of the named attribute, or null. */
    public synchronized String b(String name) {
        return map.get(name);
    }

    /** Sets the named attribute; a null value leaves the last one set in place. */
    public synchronized void b(String name, String value) {
        // As null values are ignored, an attribute can never be removed once set.
        if (value != null) {
            map.put(name, value);
        }
    }

    public synchronized String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\"");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Keys are written unescaped, so names must already be valid XML attribute names; only
            // values are escaped.
            buf.append(" ").append(entry.getKey()).append("=\"")
                    .append(StringUtils.escapeForXML(entry.getValue())).append("\"");
        }
        buf.append("/>");
        return buf.toString();
    }
}
