/*
 * Smack IQ provider that builds a CallLog holding one CallLogItem for each item element. parseIQ
 * pulls events until the closing callog tag. It fills the current item from its child elements and
 * appends that item when the item element closes.
 */
package com.huawei.phoneplus.protocol.provider;

import com.huawei.phoneplus.protocol.iqcapext.CallLog;
import com.huawei.phoneplus.protocol.service.CallLogItem;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 呼叫记录信息消息解析
 * 
 */
public class CallLogProvider implements IQProvider {

    /**
     * Field elements are expected only inside an item, because callLogItem stays null until the
     * first item start tag. Start tags with other names are ignored, and the parser's later next()
     * calls step over their content.
     */
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        
        CallLog callLog = new CallLog();
        CallLogItem callLogItem = null;        
        boolean done = false;
        
        while (!done) {
            int eventType = parser.next();
            
            if (eventType == XmlPullParser.START_TAG) {

                String tagName = parser.getName();
                if ("item".equals(tagName)) {
                    
                    // A new object for each item, so items already added to callLog are not
                    // changed by later fields.
                    callLogItem = new CallLogItem();
                } 
                else if ("sid".equals(tagName)) {
                    
                    callLogItem.setSid(parser.nextText());
                } 
                else if ("initiator".equals(tagName)) {
                    
                    callLogItem.setInitiator(parser.nextText());
                } 
                else if ("responder".equals(tagName)) {
                    
                    callLogItem.setResponder(parser.nextText());
                } 
                else if ("calltype".equals(tagName)) {
                    
                    // The calltype text must be a decimal integer: "2" becomes 2, while empty or
                    // non-numeric text throws NumberFormatException out of parseIQ.
                    callLogItem.setCalltype(Integer.valueOf(parser.nextText()));
                } 
                else if ("type".equals(tagName)) {
                    
                    callLogItem.setType(parser.nextText());
                } 
                else if ("calltime".equals(tagName)) {
                    
                    callLogItem.setCalltime(parser.nextText());
                }  
                else if ("endtime".equals(tagName)) {
                    
                    callLogItem.setEndtime(parser.nextText());
                }
            } 
            else if (eventType == XmlPullParser.END_TAG) {
                
                if ("item".equals(parser.getName())) {
                    
                    // The object added here is the one the field branches filled since the
                    // matching item start tag.
                    callLog.addCallLogItem(callLogItem);
                }
                else if ("callog".equals(parser.getName())) {
                    
                    // Parsing ends only at an end tag named exactly "callog", and the parser is
                    // left on that tag.
                    done = true;
                }
            }
        }
        
        return callLog;
    }
}
