/*
 * Holds one contact lookup entry, made of a jid, phone number and nickname, plus a flag for
 * whether it belongs to a PhonePlus user. toXML renders the three strings as attributes of a
 * self-closing item element. The Parcel methods carry the same three strings in a fixed order. The
 * flag is not parcelled, so an item rebuilt from a Parcel always reports false.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactExistItem implements Parcelable{
    private String jid;
    private String phone;
    private String nickName;
    //是否是PhonePlus用户
    private boolean isPhonePlusUser = false;

    public ContactExistItem() {
    };

    /**
     * Example: jid u1, phone 123 and an unset nickname give <item jid="u1" phone="123"
     * nickname="null"/>, because a null value is appended as the text null.
     */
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
        // Double quotes must be escaped because values sit in double-quoted attributes. & goes
        // first so later entities are not escaped twice. Example: Tom "T" & Co becomes Tom
        // &quot;T&quot; &amp; Co.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    /**
     * Reads jid, phone and nickName in the order writeToParcel writes them, so the two methods
     * must change together.
     */
    ContactExistItem(Parcel parcel) {
        jid = parcel.readString();
        phone = parcel.readString();
        nickName = parcel.readString();
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(jid);
        out.writeString(phone);
        out.writeString(nickName);
    }
  
    public static final Parcelable.Creator CREATOR = new ContactExistItemCreator();
    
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
