/*
 * Turns a call log IQ into a CallLog by pulling events until the closing callog tag. Each item
 * start tag opens a new CallLogItem, the child tags that follow fill its fields from their text,
 * and the item end tag adds it to the log.
 */
package org.jivesoftware.smackx.jingle.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.jingle.packet.CallLog;
import org.jivesoftware.smackx.jingle.packet.CallLog.CallLogItem;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CallLogProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,XmlPullParserException {
		boolean done = false;
		CallLog callLog = new CallLog();
		// Holds the item being filled; child tags such as sid write into whichever item was opened
		// last, so they must appear inside an item element.
		CallLogItem item = null;
		while(!done){
			int eventType = parser.next();
			if(eventType==XmlPullParser.START_TAG){
				String tagName = parser.getName();
				if("item".equals(tagName)){
					item = new CallLogItem();
				}else if("sid".equals(tagName)){
					// nextText reads the text and leaves the parser on the child's end tag, so
					// those end tags never reach the END_TAG branch.
					item.setSid(parser.nextText());
				}else if("initiator".equals(tagName)){
					item.setInitiator(parser.nextText());
				}else if("responder".equals(tagName)){
					item.setResponder(parser.nextText());
				}else if("calltype".equals(tagName)){
					item.setCalltype(Integer.valueOf(parser.nextText()));
				}else if("type".equals(tagName)){
					item.setType(parser.nextText());
				}else if("calltime".equals(tagName)){
					item.setCalltime(parser.nextText());
				}else if("endtime".equals(tagName)){
					item.setEndtime(parser.nextText());
				}
			}else if(eventType==XmlPullParser.END_TAG){
		        String tagName = parser.getName();
		        if("item".equals(tagName)){
		        	callLog.addCallLogItem(item);
		        }else if("callog".equals(tagName)){
		        	done=true;
		        }
			}
		}
		return callLog;
	}

}
