package org.jivesoftware.smackx.jingle.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ$Type;

/**
 * 上报呼叫日志
 *
 */
public class CallLog extends IQ {
    public static final String NAMESPACE = "hotalk:iq:callog";

    public static final String NODENAME = "callog";
    
    public static String getElementName(){
        return NODENAME;
    }
    
    public static String getNamespace(){
        return NAMESPACE;
    }
    
    /**
     * Static, so it applies to every item built after it is set. It is read in
     * CallLogItem.constructAudioVideoTransInfo when the item is built, not later in
     * getChildElementXML.
     */
    static boolean needUploadVideoTrackInfo = false;

    public static void setNeedUploadVideoTrackInfo(boolean needUpload) {
         needUploadVideoTrackInfo = needUpload;
    }

    public CallLog() {
       super();
       setType(IQ$Type.b);
    }
    
    private List callLogItems = new ArrayList();

    public List getCallLogItems() {
        return callLogItems;
    }

    /**
     * Keeps the given list by reference. A null list makes addCallLogItem and getChildElementXML
     * throw NullPointerException.
     */
    public void setCallLogItems(List callLogItems) {
        this.callLogItems = callLogItems;
    }
    
    public void addCallLogItem(CallLog$CallLogItem item) {
        this.callLogItems.add(item);
    }
    
    public void removeCallLogItem(CallLog$CallLogItem item) {
        this.callLogItems.remove(item);
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName());
        buf.append(" xmlns=\"").append(getNamespace()).append("\">");
        // The list is raw, so every non-null entry must be a CallLogItem or the cast throws
        // ClassCastException. Null entries are skipped, and an empty list still yields the empty
        // namespaced element.
        for (Iterator iterator = callLogItems.iterator(); iterator.hasNext();) {
            CallLog$CallLogItem callLogItem = (CallLog$CallLogItem) iterator.next();
            if(callLogItem != null){
                buf.append(callLogItem.toXML());
            }
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

}
