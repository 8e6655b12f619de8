package com.huawei.phoneplus.logic.contact;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The read order in the Parcel constructor must match the write order in writeToParcel exactly.
 * jid is not parceled, so it arrives null.
 */
public class ContactsItem implements Parcelable, Cloneable {
    public String contactId; // contact id

    public String sortKey; // sort key

    public String phoneNumber;

    public String displayName; // display name

    public String jid;

    public String pinyin; // pinyin;

    public byte isPhonePlus; // -1 by default

    public byte type;

    public Uri photoUri; // photo uri;

    public long rawId;

    public boolean selected = false; // if selected status it is true;

    // Not parceled: lookup key, photo id, starred (1 marks the secretary entry) and item type
    // (has_phone_number of the row).
    public String lookupKey;

    public long photoId;

    public byte starred;

    public byte itemType;

    public ContactsItem() {
        // Only this constructor sets -1. An item built from a parcel takes whatever byte was
        // written.
        isPhonePlus = -1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Constructor to use when re-constructing object from a parcel
     * @param in a parcel from which to read the object
     */
    public ContactsItem(Parcel in) {
        this.contactId = in.readString();
        this.displayName = in.readString();
        this.sortKey = in.readString();
        this.photoUri = in.readParcelable(this.getClass().getClassLoader());
        this.rawId = in.readLong();
        this.phoneNumber = in.readString();
        this.isPhonePlus = in.readByte();
        // selected is sent as an int, and any nonzero value reads back as true.
        this.selected = in.readInt() != 0;
        this.pinyin = in.readString();
        this.type = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(contactId);
        out.writeString(displayName);
        out.writeString(sortKey);
        out.writeParcelable(this.photoUri, flags);
        out.writeLong(this.rawId);
        out.writeString(this.phoneNumber);
        out.writeByte(this.isPhonePlus);
        out.writeInt(this.selected ? 1 : 0);
        out.writeString(this.pinyin);
        out.writeByte(this.type);
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling.
     */
    public static final Parcelable.Creator CREATOR = new ContactsItemCreator();

    @Override
    public String toString() {
        return "ContactsItem [contact_id=" + contactId + ", display_name=" + displayName + ", photo_uri=" + photoUri
                + ", isPhonePlus=" + isPhonePlus + "]";
    }

}
