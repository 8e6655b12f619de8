/*
 * Builds an XMPP IQ of type SET whose child is a query element in the hotalk:iq:search:existences
 * namespace, wrapping an items list. Callers add entries of the nested ContactExistItem class, and
 * getChildElementXML renders each non-null entry with its own toXML. ContactExistenceProvider
 * fills the same class when parsing the reply, so one type serves both the request and the
 * response.
 */
package com.huawei.phoneplus.protocol.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 对手机通讯录中的联系人号码进行比对，查询其是否为已注册用户，如果是则返回其 jid。
 * 每个联系人使用一个 item 元素表示其信息和结果。
 */
public class ContactExistence extends IQ {

    public static final String NODENAME = "query";
    public static final String NAMESPACE = "hotalk:iq:search:existences";

    /**
     * Inside this class, the simple name ContactExistItem means the nested class below, not the
     * parcelable class of the same name in this package, so this list holds the nested type.
     */
    private List contactExistItems;
    
    public ContactExistence() {
        super();
        contactExistItems = new ArrayList();
        setType(Type.SET);
    }
    
    public static String getElementName() {
        return NODENAME;
    }

    public static String getNamespace() {
        return NAMESPACE;
    }

    public List getContactExistItems() {
        return contactExistItems;
    }

    /**
     * The replacement must not be null, because addContactExistItem and getChildElementXML use the
     * list without a null check.
     */
    public void setContactExistItems(List contactExistItems) {
        this.contactExistItems = contactExistItems;
    }
    
    public void addContactExistItem(ContactExistItem item) {
        contactExistItems.add(item);
    }
    public void removeContactExistItem(ContactExistItem item){
        contactExistItems.remove(item);
    }
    /**
     * Example: one item with jid u1 and phone 123 gives <query
     * xmlns="hotalk:iq:search:existences"><items><item jid="u1" phone="123"
     * nickname="null"/></items></query>; with no items, the items element is empty.
     */
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<items>");
        for(Iterator it = this.contactExistItems.iterator(); it.hasNext();){
            ContactExistItem item = (ContactExistItem)it.next();
            // Null entries are skipped rather than written, so they leave no trace in the request.
            if(item != null){
                buf.append(item.toXML());
            }
        }
        buf.append("</items>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * Plain holder with the same XML form as the top-level parcelable ContactExistItem, but with
     * no Parcel support.
     */
    public static class ContactExistItem {
        private String jid;
        private String nickName;
        private String phone;
        //是否是PhonePlus用户
        private boolean isPhonePlusUser = false;

        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<item jid=\"").append(escapeXml(jid)).append("\" ");
            buf.append("phone=\"").append(escapeXml(phone)).append("\" ");
            buf.append("nickname=\"").append(escapeXml(nickName)).append("\"/>");
            return buf.toString();
        }

        // 转义属性值中的 XML 特殊字符，null 原样返回
        private static String escapeXml(String value) {
            if (value == null) {
                return null;
            }
            // & is replaced first so that the ampersands in entities produced by the later
            // replacements are not escaped again.
            return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickName;
        }

        public void setNickname(String nickName) {
            this.nickName = nickName;
        }

        public boolean isPhonePlusUser() {
            return isPhonePlusUser;
        }

        public void setPhonePlusUser(boolean isPhonePlusUser) {
            this.isPhonePlusUser = isPhonePlusUser;
        }
    }
}
