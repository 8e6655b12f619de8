/*
 * Builds the child XML of an IQ that names a sender id and any number of receivers. e and a fill
 * the state, and getChildElementXML writes the sendid element first, then one item element per
 * receiver in the order added.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Offline file delivery: the sender's id and the receivers.
 * <query xmlns="hotalk:iq:deliverfile"><sendid>..</sendid><item uid=".." id=".."/>..</query>
 */
public class DeliverFile extends IQ {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "hotalk:iq:deliverfile";

    private String sendId;

    private final List<ReceiverItem> items = new ArrayList<ReceiverItem>();

    /** Sets the sender's id. */
    public void e(String sendId) {
        this.sendId = sendId;
    }

    /** Adds a receiver. */
    public void a(ReceiverItem item) {
        // Synchronized on the list, as getChildElementXML is, so a receiver added while the packet
        // is being written cannot break the iteration.
        synchronized (items) {
            items.add(item);
        }
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        // A null sender id leaves out the whole sendid element rather than writing an empty one.
        if (sendId != null) {
            buf.append("<sendid>").append(StringUtils.escapeForXML(sendId)).append("</sendid>");
        }
        synchronized (items) {
            for (ReceiverItem item : items) {
                // A null receiver passed to a is skipped silently.
                if (item != null) {
                    buf.append(item.toXML());
                }
            }
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * One receiver of the file.
     */
    public static class ReceiverItem {
        private String uid;

        private String id;

        public ReceiverItem(String uid, String id) {
            this.uid = uid;
            this.id = id;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<item");
            // Each attribute is written only when set, so ReceiverItem(null, null) gives a bare
            // <item/>.
            if (uid != null) {
                buf.append(" uid=\"").append(StringUtils.escapeForXML(uid)).append("\"");
            }
            if (id != null) {
                buf.append(" id=\"").append(StringUtils.escapeForXML(id)).append("\"");
            }
            buf.append("/>");
            return buf.toString();
        }
    }
}
