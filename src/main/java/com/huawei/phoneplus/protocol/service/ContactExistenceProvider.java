/*
 * Turns the reply to a contact existence query into a ContactExistence by pulling parser events
 * until the closing query tag. Each item start tag creates a nested ContactExistItem from its
 * attributes, and the matching end tag appends it to the result; other tags are ignored.
 */
package com.huawei.phoneplus.protocol.service;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析联系人存在性查询的响应，jid 非空的联系人即为已注册用户。
 */
public class ContactExistenceProvider implements IQProvider{

    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        ContactExistence contactExistence = new ContactExistence();

        boolean done = false;
        ContactExistence.ContactExistItem contactExistItem =null;
        while (!done) {
            int type = parser.next();
            if(type == XmlPullParser.START_TAG){
                String name = parser.getName();
                if("item".equals(name)){
                    contactExistItem = new ContactExistence.ContactExistItem();
                    String jid = parser.getAttributeValue(null, "jid");
                    contactExistItem.setJid(jid);
                    // Example: an absent or "" jid marks the entry as not a PhonePlus user, and
                    // any other jid marks it as one.
                    if(jid !=null && !"".equals(jid)){
                        contactExistItem.setPhonePlusUser(true);
                    }else{
                        contactExistItem.setPhonePlusUser(false);
                    }
                    contactExistItem.setPhone(parser.getAttributeValue(null, "phone"));
                    contactExistItem.setNickname(parser.getAttributeValue(null, "nickName"));
                }
            }else if(type == XmlPullParser.END_TAG){
                String name = parser.getName();
                if("item".equals(name)){
                    // Appends the item built at the most recent item start tag; self-closing item
                    // elements still produce this end event.
                    contactExistence.addContactExistItem(contactExistItem);
                }else if ("query".equals(name)){
                    done = true;
                }
            }
        }
        return contactExistence;
    }

}
