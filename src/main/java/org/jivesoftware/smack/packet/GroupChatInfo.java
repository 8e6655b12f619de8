/*
 * Builds the child XML of an IQ listing group chat rooms. a adds Item objects, and
 * getChildElementXML writes one item element per room in the order added, skipping nulls.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Configuration of the group chat rooms.
 * <query xmlns="hotalk:iq:groupchat"><item jid name num iscloud maxSize/>..</query>
 */
public class GroupChatInfo extends IQ {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "hotalk:iq:groupchat";

    private final List<Item> items = new ArrayList<Item>();

    /** Adds a room. */
    public void a(Item item) {
        // Locked on the list so an addition cannot interleave with getChildElementXML iterating
        // it.
        synchronized (items) {
            items.add(item);
        }
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        synchronized (items) {
            for (Item item : items) {
                if (item != null) {
                    buf.append(item.toXML());
                }
            }
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * One room: its jid, name, member count, whether it is kept in the cloud and its largest size.
     */
    public static class Item {
        private String[] values;

        /**
         * NAMES[i] is written with values[i], so this array and the one built in the constructor
         * must keep the same order and length.
         */
        private static final String[] NAMES = {"jid", "name", "num", "iscloud", "maxSize"};

        public Item(String jid, String name, String num, String iscloud, String maxSize) {
            this.values = new String[] {jid, name, num, iscloud, maxSize};
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<item");
            // Null values are left out, e.g. Item("r@x", null, "3", null, null) gives <item
            // jid="r@x" num="3"/>.
            for (int i = 0; i < NAMES.length; i++) {
                if (values[i] != null) {
                    buf.append(" ").append(NAMES[i]).append("=\"")
                            .append(StringUtils.escapeForXML(values[i])).append("\"");
                }
            }
            buf.append("/>");
            return buf.toString();
        }
    }
}
