/*
 * Holds the contacts the server recommends in a recommend IQ. Items are added with a, read back
 * with h as a snapshot, and written by getChildElementXML as one item element each. Every Item
 * keeps six strings; each is returned by a one-letter getter and written as an attribute only when
 * non-null.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Contacts the server recommends to the user.
 * <recommend xmlns="hotalk:iq:recommend"><item jid name status ct py apy/>..</recommend>
 */
public class Introduce extends IQ {

    public static final String ELEMENT_NAME = "recommend";

    public static final String NAMESPACE = "hotalk:iq:recommend";

    private final List<Item> items = new ArrayList<Item>();

    /** Adds a recommended contact. */
    public void a(Item item) {
        // Locked on the list, like h and getChildElementXML, so readers never see the list
        // mid-change.
        synchronized (items) {
            items.add(item);
        }
    }

    /** The recommended contacts, as a copy. */
    public Collection<Item> h() {
        synchronized (items) {
            // Copied while the lock is held, so later additions do not show in the returned list,
            // and callers cannot change it.
            return Collections.unmodifiableList(new ArrayList<Item>(items));
        }
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        synchronized (items) {
            for (Item item : items) {
                // Null entries passed to a are skipped rather than written.
                if (item != null) {
                    buf.append(item.toXML());
                }
            }
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * One recommended contact: jid, name, status (1-4), ct, pinyin and abbreviated pinyin of the
     * name.
     */
    public static class Item {
        private String jid;

        private String name;

        private String status;

        private String ct;

        private String py;

        private String apy;

        public Item(String jid, String name, String status, String ct, String py, String apy) {
            this.jid = jid;
            this.name = name;
            this.status = status;
            this.ct = ct;
            this.py = py;
            this.apy = apy;
        }

        /** jid */
        public String a() {
            return jid;
        }

        /** name */
        public String b() {
            return name;
        }

        /** status */
        public String c() {
            return status;
        }

        /** ct */
        public String d() {
            return ct;
        }

        /** pinyin of the name */
        public String e() {
            return py;
        }

        /** abbreviated pinyin of the name */
        public String f() {
            return apy;
        }

        public String toXML() {
            // names and values line up by index; a new field needs an entry in both arrays at the
            // same position.
            String[] names = {"jid", "name", "status", "ct", "py", "apy"};
            String[] values = {jid, name, status, ct, py, apy};
            StringBuilder buf = new StringBuilder();
            buf.append("<item");
            for (int i = 0; i < names.length; i++) {
                // E.g. Item("x@y", "x", "1", null, null, null) writes <item jid="x@y" name="x"
                // status="1"/>.
                if (values[i] != null) {
                    buf.append(" ").append(names[i]).append("=\"")
                            .append(StringUtils.escapeForXML(values[i])).append("\"");
                }
            }
            buf.append("/>");
            return buf.toString();
        }
    }
}
