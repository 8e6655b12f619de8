/*
 * Smack IQ provider that reads a contact search reply into a SearchContacts. It creates one
 * Contactitem per item element and stops at the closing items tag.
 */
package com.huawei.phoneplus.protocol.service;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchContactsProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser xmlPullParser) throws IOException,
			XmlPullParserException {
		boolean done = false;
		SearchContacts searchContacts = new SearchContacts();
		String localName = null;
		Contactitem ci = null;
		while (!done) {
			xmlPullParser.next();
			localName = xmlPullParser.getName();
			if (XmlPullParser.START_TAG == xmlPullParser.getEventType()) {
				// The item is added to the result as soon as it is created, and the later jid,
				// phone, nickname and email tags fill it through the same reference.
				if (localName.equals("item")) {
					ci = new Contactitem();
					searchContacts.addOneContact(ci);
				}
				// nextText consumes the element's text and its end tag. Child tags seen before the
				// first item are ignored because ci is still null.
				if (localName.equals("jid") && null != ci) {
					ci.setJID(xmlPullParser.nextText());
				}
				if (localName.equals("phone") && ci != null) {

					ci.setMobile(xmlPullParser.nextText());
				}
				if (localName.equals("nickname") && ci != null) {

					ci.setName(xmlPullParser.nextText());

				}
				if (localName.equals("email") && ci != null) {

					ci.setEmailaddr(xmlPullParser.nextText());

				}
			} else {
				if (XmlPullParser.END_TAG == xmlPullParser.getEventType()) {
					// Parsing ends only at an items end tag; every other end tag, including item,
					// just continues the loop.
					if (localName.equals("items")) {
						done = true;
					}
				}
			}

		}
		return searchContacts;
	}

}
